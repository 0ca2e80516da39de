/*
 * Displays the ad MainApplication currently holds, full screen, and chooses which view reports ad
 * clicks. onCreate fills in the title and icon. It then shows either the live MediaView or a
 * downloaded cover image and hides the other; the view left visible becomes adView. A true
 * com.jb.is_full_click_ad extra narrows the clickable area from the whole adRoot to that one view.
 * Every close path ends in the finish override, which sends the dismissal broadcast.
 */
package com.lordaren.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.clockliveart.wallclocklive.R;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

/**
 * Shows MainApplication's current ad full screen; finishing it broadcasts the dismissal.
 */
public class TmeAdsInterstitialActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tme_ads_interstitial);

        CustomAd customAd = MainApplication.getInstance().getCurrentAd();
        NativeAd nativeAd = customAd.getNativeAd();
        ((TextView) findViewById(R.id.adTitle)).setText(nativeAd.getAdTitle());
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), findViewById(R.id.nativeAdIcon));

        MediaView mediaView = findViewById(R.id.nativeAdMedia);
        ImageView cover = findViewById(R.id.nativeAdCover);
        View adView;
        if (customAd.isShowMediaView()) {
            mediaView.setNativeAd(nativeAd);
            cover.setVisibility(View.GONE);
            adView = mediaView;
        } else {
            NativeAd.downloadAndDisplayImage(nativeAd.getAdCoverImage(), cover);
            mediaView.setVisibility(View.GONE);
            adView = cover;
        }

        // With full click disabled only the media or cover view counts as an ad interaction.
        boolean disableFullClick = getIntent().getBooleanExtra("com.jb.is_full_click_ad", false);
        nativeAd.registerViewForInteraction(disableFullClick ? adView : findViewById(R.id.adRoot));

        findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        // Any caller of finish triggers this broadcast, not only the close button.
        super.finish();
        sendBroadcast(new Intent("TmeAdsInterstitialActivityFinish"));
    }
}
