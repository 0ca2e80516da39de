// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): called members only.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

public class NativeAd implements Ad {
    public enum MediaCacheFlag { ALL }

    // Shown as a solid placeholder of one colour.
    public static class Image {
        final int color;

        Image(int color) {
            this.color = color;
        }
    }

    private static int served;
    private final String placementId;
    private AdListener adListener;
    private String adTitle;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        loadAd(null);
    }

    public void loadAd(MediaCacheFlag flag) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener == null) {
                    return;
                }
                AdError error = NativeAdsManager.check(placementId);
                if (error != null) {
                    adListener.onError(NativeAd.this, error);
                } else {
                    fill();
                    adListener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    void fill() {
        // Titles here are the placement id plus a serial shared by all ads, so the third fill
        // overall, for "x", gives "x #3"; the SDK's titles come from the server.
        adTitle = placementId + " #" + (++served);
    }

    public String getAdTitle() {
        return adTitle;
    }

    public Image getAdIcon() {
        return new Image(Color.BLUE);
    }

    public Image getAdCoverImage() {
        return new Image(Color.DKGRAY);
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        // Paints a solid color at once, with no download.
        imageView.setImageDrawable(new ColorDrawable(image.color));
    }

    public void registerViewForInteraction(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdClicked(NativeAd.this);
                }
            }
        });
    }

    public void destroy() {
        adListener = null;
    }
}
