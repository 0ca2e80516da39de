/*
 * Loads Facebook native ads and shows the current one as a full-screen interstitial by storing it
 * in the shared MainApplication instance and starting TmeAdsInterstitialActivity. With a preload
 * count of 1 it loads one NativeAd per request; with more it loads a batch through
 * NativeAdsManager and hands out one ad per loadAd call until the batch is used up. Both paths end
 * in beginPreload, which clears the loading flag and tells the delegated listener an ad is ready,
 * so show should follow that callback. Dismissal arrives as a broadcast from the interstitial
 * activity, which is why destroy must be called to unregister the receiver.
 */
package com.lordaren.ads;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;

public class CustomFacebookInterstitialAd implements NativeAdsManager.Listener {
    private Activity mDelegate = null;
    private String mFacebookId;
    private NativeAd nativeAd;
    private InterstitialAdListener delegatedListener = null;
    private int currentAdIndex = 0;
    private int maxAdCount = 3;
    private boolean disableFullClick;
    private boolean loading = false;
    private boolean preloadImages = true;
    private boolean showMediaView = false;
    private NativeAdsManager manager;

    public CustomFacebookInterstitialAd(Activity delegate, String placementId, int preloadedAdsCount, boolean disableFullClick) {
        this.disableFullClick = disableFullClick;
        mDelegate = delegate;
        mFacebookId = placementId;

        // Non-positive counts fall back to 3; a count of 1 stays 1 and selects single-ad mode.
        maxAdCount = preloadedAdsCount <= 0 ? 3 : preloadedAdsCount;
        // The manager exists only in batch mode, and loadAd's single-ad path returns before any
        // manager access.
        if (maxAdCount > 1) {
            manager = new NativeAdsManager(mDelegate, mFacebookId, maxAdCount);
            manager.setListener(this);
        }

        // Assigned here although the field is declared further down; the receiver reports
        // dismissal with a null ad.
        br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("Jorund", "onInterstitialDismissed");
                if (delegatedListener != null) {
                    delegatedListener.onInterstitialDismissed(null);
                }
            }
        };

        if (mDelegate != null) {
            mDelegate.registerReceiver(br, new IntentFilter("TmeAdsInterstitialActivityFinish"));
        }
    }

    /**
     * Turning preloading off forces the media view on, since setShowMediaView is ignored while
     * preloading is off.
     */
    public void setPreloadImages(boolean preloadImages) {
        this.preloadImages = preloadImages;
        Log.d("Jorund", "CustomFacebookInterstitialAd + setPreloadImages + " + preloadImages);
        if (!this.preloadImages) {
            showMediaView = true;
        }
    }

    /**
     * Order matters: setPreloadImages(false) followed by setShowMediaView(false) still leaves the
     * media view shown.
     */
    public void setShowMediaView(boolean showMediaView) {
        if (this.preloadImages) {
            this.showMediaView = showMediaView;
        }
    }

    public void setAdListener(InterstitialAdListener adListener) {
        delegatedListener = adListener;
    }

    /**
     * One listener shared by the single ad and by every ad taken from a batch.
     */
    private AdListener facebookListener = new AdListener() {
        @Override
        public void onError(Ad ad, AdError adError) {
            loading = false;
            if (delegatedListener != null) {
                delegatedListener.onError(ad, adError);
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            Log.d("Jorund", "facebookListener onAdLoaded");
            beginPreload();
        }

        @Override
        public void onAdClicked(Ad ad) {
            Log.d("Jorund", "facebookListener onAdClicked");
            // A click clears the shared current ad so the interstitial no longer holds it.
            MainApplication.getInstance().setCurrentAd(null);
            if (delegatedListener != null) {
                delegatedListener.onAdClicked(ad);
            }
        }
    };

    public void loadAd() {
        // Repeat calls are dropped until beginPreload, onError or onAdError clears the flag.
        if (loading)
            return;

        loading = true;
        Log.d("Jorund", "Required new ad");
        // Cleared so that a failed load cannot leave an older ad for show to display.
        nativeAd = null;

        if (maxAdCount <= 1) {
            nativeAd = new NativeAd(mDelegate, mFacebookId);
            nativeAd.setAdListener(facebookListener);
            if (preloadImages) {
                nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
            } else {
                nativeAd.loadAd();
            }
            return;
        }

        // onAdsLoaded raises the index before taking an ad, so with a count of 3 the calls serve
        // indices 1, 2 and 3, and the fourth call finds 3 < 3 false and fetches a new batch.
        if (currentAdIndex < maxAdCount && manager.isLoaded()) {
            onAdsLoaded();
        } else {
            Log.d("Jorund", "Loading another batch");
            // Reset because the new batch's onAdsLoaded callback raises it to 1 for its first ad.
            currentAdIndex = 0;

            if (preloadImages) {
                manager.loadAds(NativeAd.MediaCacheFlag.ALL);
            } else {
                manager.loadAds();
            }
        }

    }

    public void show() {
        // The interstitial activity reads the ad and its media-view flag from the shared instance;
        // nativeAd is null here if no load has succeeded.
        MainApplication.getInstance().setCurrentAd(new CustomAd(nativeAd, showMediaView));
        Intent intent = new Intent(mDelegate, TmeAdsInterstitialActivity.class);

        intent.putExtra("com.jb.is_full_click_ad", disableFullClick);
        mDelegate.startActivity(intent);
    }

    protected void beginPreload() {
        // Called only on success; the listener gets a null ad and must call show to display it.
        loading = false;
        if (delegatedListener != null) {
            delegatedListener.onAdLoaded(null);
        }
    }

    private BroadcastReceiver br;

    /**
     * The catch covers a receiver that is not registered, such as on a second destroy.
     */
    public void destroy() {
        if (br != null && mDelegate != null) {
            try {
                mDelegate.unregisterReceiver(br);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd.setAdListener(null);
            facebookListener = null;
            nativeAd = null;
        }
    }

    @Override
    public void onAdsLoaded() {
        if (manager != null && manager.isLoaded()) {
            currentAdIndex++;
            nativeAd = manager.nextNativeAd();
            nativeAd.setAdListener(facebookListener);
            beginPreload();
        }
    }

    @Override
    public void onAdError(AdError adError) {
        // A batch failure clears the loading flag and reports with a null ad, as no single ad
        // exists.
        loading = false;
        if (delegatedListener != null) {
            delegatedListener.onError(null, adError);
        }
    }
}
