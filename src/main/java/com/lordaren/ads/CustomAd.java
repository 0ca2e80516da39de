/*
 * Pairs a loaded Facebook native ad with a flag saying whether its media view should be shown, so
 * both travel together.
 */
package com.lordaren.ads;

import com.facebook.ads.NativeAd;

public class CustomAd {
    private NativeAd nativeAd;
    private boolean showMediaView;

    public CustomAd(NativeAd ad, boolean showMV) {
        nativeAd = ad;
        showMediaView = showMV;
    }

    public boolean isShowMediaView() {
        return showMediaView;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }
}
