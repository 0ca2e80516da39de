// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): called members only.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class NativeAdsManager {
    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }

    private final Context context;
    private final String placementId;
    private final int count;
    private Listener listener;
    private final List<NativeAd> ads = new ArrayList<NativeAd>();
    private int next;

    public NativeAdsManager(Context context, String placementId, int count) {
        this.context = context;
        this.placementId = placementId;
        this.count = count;
    }

    static AdError check(String placementId) {
        return placementId == null || placementId.isEmpty() ? new AdError("No placement id") : null;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds() {
        loadAds(null);
    }

    public void loadAds(NativeAd.MediaCacheFlag flag) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdError error = check(placementId);
                if (error != null) {
                    listener.onAdError(error);
                    return;
                }
                ads.clear();
                // Always exactly count ads here; the SDK may return fewer than asked.
                for (int i = 0; i < count; i++) {
                    ads.add(new NativeAd(context, placementId));
                    ads.get(i).fill();
                }
                listener.onAdsLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return !ads.isEmpty();
    }

    public NativeAd nextNativeAd() {
        return ads.get(next++ % ads.size());
    }
}
