/*
 * Shows a Facebook native ad inside a settings screen. The first onCreateView keeps the default
 * preference layout as a holder and starts one ad load; when the ad arrives, its icon, title and
 * media are placed into an inflated ad layout that is added to that holder. Later onCreateView
 * calls return the same holder, so the ad view is built once and survives list rebinding.
 */
package com.pelderen.livewallpaper;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.clockliveart.wallclocklive.R;
import com.clockliveart.wallclocklive.util.BaseConstants;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

public class TMEBannerPreference extends Preference {
    private TextView adTitle;
    private ImageView adIcon;
    private MediaView mediaView;
    private LinearLayout mHolder;
    private ViewGroup parent;
    private NativeAd nativeAd;

    public TMEBannerPreference(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public TMEBannerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TMEBannerPreference(Context context) {
        super(context);
        init();
    }

    public void customInitNativeAd() {
        // Only the first call creates and loads an ad, so repeated view creation never requests
        // another.
        if (nativeAd == null) {
            nativeAd = new NativeAd(getContext(), BaseConstants.FACEBOOK_NATIVE_AD_ACTIVITY);
            nativeAd.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Failures are only logged; the holder then shows no ad.
                    Log.d("JORUND", adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.d("JORUND", "adLoaded");
                    LayoutInflater li = LayoutInflater.from(getContext());
                    // Inflated without a parent and attached to the holder below.
                    View adView = li.inflate(R.layout.pref_fbnative, null, false);
                    ImageView icon = adView.findViewById(R.id.nativeAdIcon);
                    TextView title = adView.findViewById(R.id.adTitle);
                    MediaView mediaView = adView.findViewById(R.id.nativeAdMedia);

                    NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), icon);
                    title.setText(nativeAd.getAdTitle());

                    nativeAd.getAdCoverImage();
                    mediaView.setNativeAd(nativeAd);

                    // Registering the whole ad view makes any part of it clickable for the ad.
                    nativeAd.registerViewForInteraction(adView);
                    // mHolder is set before customInitNativeAd runs in onCreateView, so it is
                    // present when the load finishes.
                    mHolder.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }
            });
            nativeAd.loadAd();
        }
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // Returning the cached holder keeps the already attached ad view instead of building a new
        // one.
        if (mHolder != null) {
            return mHolder;
        }

        // The cast relies on the default preference layout having a LinearLayout root.
        mHolder = (LinearLayout) super.onCreateView(parent);
        this.parent = parent;

        customInitNativeAd();

        return mHolder;
    }

    private void init() {
        mHolder = null;
    }
}
