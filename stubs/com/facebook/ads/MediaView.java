// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): called members only.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MediaView extends ImageView {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
        // Only the cover image here; the SDK's view can also play video.
        NativeAd.downloadAndDisplayImage(nativeAd.getAdCoverImage(), this);
    }
}
