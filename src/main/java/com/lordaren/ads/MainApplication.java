/*
 * Holds one lazily created shared instance that carries the current ad from the ad loader to the
 * interstitial screen.
 */
package com.lordaren.ads;

public class MainApplication {
    private CustomAd currentAd;
    private static MainApplication singleton;

    public static MainApplication getInstance() {
        if (singleton == null) {
            singleton = new MainApplication();
        }
        return singleton;
    }

    public CustomAd getCurrentAd() {
        return currentAd;
    }

    public void setCurrentAd(CustomAd currentAd) {
        this.currentAd = currentAd;
    }
}
