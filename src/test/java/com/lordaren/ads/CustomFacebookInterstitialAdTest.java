/*
 * Drives CustomFacebookInterstitialAd under Robolectric and checks what its listener hears. Ad
 * loads are posted to the main looper, so a result reaches the listener only once a test calls
 * idle(). A proxy listener records every callback into events by method name, in order. Each test
 * loops over settings that must behave alike and clears events on every pass.
 */
package com.lordaren.ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.clockliveart.wallclocklive.R;
import com.facebook.ads.InterstitialAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class CustomFacebookInterstitialAdTest {
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();

    private CustomFacebookInterstitialAd helper(String placementId, int count, boolean disableFullClick) {
        CustomFacebookInterstitialAd ad = new CustomFacebookInterstitialAd(caller, placementId, count, disableFullClick);
        // Records the name of each listener call.
        ad.setAdListener((InterstitialAdListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {InterstitialAdListener.class}, (proxy, method, args) -> events.add(method.getName())));
        return ad;
    }

    /**
     * Runs every task waiting on the main looper; posted ad loads and sent broadcasts are
     * delivered here.
     */
    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    // The title of the ad that show() hands to the interstitial.
    private static String shownTitle(CustomFacebookInterstitialAd ad) {
        ad.show();
        return MainApplication.getInstance().getCurrentAd().getNativeAd().getAdTitle();
    }

    @Test
    public void batchServesEachAdThenReloads() {
        // A count of 0 must act like 3 here: each batch still serves three distinct ads.
        for (int count : new int[] {3, 0}) {
            events.clear();
            CustomFacebookInterstitialAd ad = helper("batch", count, false);
            ad.loadAd();
            ad.loadAd(); // dropped: a load is in flight
            idle();
            assertEquals(Arrays.asList("onAdLoaded"), events);

            Set<String> batch = new HashSet<>();
            batch.add(shownTitle(ad));
            ad.loadAd();
            batch.add(shownTitle(ad));
            ad.loadAd();
            batch.add(shownTitle(ad));
            // The loads between shows needed no idle(), yet each show gave a different ad from the
            // batch.
            assertEquals(3, batch.size());

            // Three events are already in without any idling, but this load must wait for the
            // looper, so its event arrives only after idle().
            ad.loadAd();
            assertEquals(3, events.size());
            idle();
            assertEquals(4, events.size());
            // The ad after the refill must be new; NativeAd numbers every fill, so titles never
            // repeat.
            assertFalse(batch.contains(shownTitle(ad)));
        }
    }

    @Test
    public void errorsReachListenerAndDoNotBlockLaterLoads() {
        for (int count : new int[] {1, 3}) {
            events.clear();
            CustomFacebookInterstitialAd ad = helper("", count, false);
            new CustomFacebookInterstitialAd(caller, "", count, false).loadAd(); // no listener
            // An empty placement id makes every load fail. The listener-less ad's failure must add
            // nothing, and a load after an error must run rather than be dropped, giving exactly
            // two onError.
            ad.loadAd();
            idle();
            ad.loadAd();
            idle();
            assertEquals(Arrays.asList("onError", "onError"), events);
        }
    }

    @Test
    public void showOpensInterstitialWhoseClickAndCloseReachListener() {
        for (boolean disableFullClick : new boolean[] {false, true}) {
            events.clear();
            CustomFacebookInterstitialAd ad = helper("show", 1, disableFullClick);
            // With the media view shown, nativeAdMedia is the view that takes clicks when full
            // click is off.
            ad.setShowMediaView(true);
            ad.loadAd();
            idle();
            String title = shownTitle(ad);
            Intent intent = shadowOf(caller).getNextStartedActivity();
            assertEquals(TmeAdsInterstitialActivity.class.getName(), intent.getComponent().getClassName());

            Activity shown = Robolectric.buildActivity(TmeAdsInterstitialActivity.class, intent).setup().get();
            assertEquals(title, ((TextView) shown.findViewById(R.id.adTitle)).getText().toString());
            // With full click disabled only the media view takes the click.
            shown.findViewById(R.id.adRoot).performClick();
            assertEquals(!disableFullClick, events.contains("onAdClicked"));
            // In either pass exactly one of the two clicks reaches the listener, so a single
            // onAdClicked is expected.
            shown.findViewById(R.id.nativeAdMedia).performClick();
            assertNull(MainApplication.getInstance().getCurrentAd());
            // The close button's finish broadcast, delivered on idle(), must reach the listener as
            // onInterstitialDismissed.
            shown.findViewById(R.id.closeButton).performClick();
            idle();
            assertEquals(Arrays.asList("onAdLoaded", "onAdClicked", "onInterstitialDismissed"), events);
            // Clicks after the listener is cleared must not throw, and destroy ends this pass's ad
            // before the next pass.
            ad.setAdListener(null);
            shown.findViewById(R.id.nativeAdMedia).performClick();
            ad.destroy();
        }
    }

    @Test
    public void destroyUnregistersAndFreesTheAd() {
        CustomFacebookInterstitialAd ad = helper("destroy", 1, false);
        ad.loadAd();
        idle();
        // A second destroy must do no harm, and after destroy the finish broadcast must no longer
        // reach the listener.
        ad.destroy();
        ad.destroy();
        caller.sendBroadcast(new Intent("TmeAdsInterstitialActivityFinish"));
        idle();
        assertEquals(Arrays.asList("onAdLoaded"), events);
        // show() after destroy still hands MainApplication a CustomAd, but one holding no
        // NativeAd.
        ad.show();
        assertNull(MainApplication.getInstance().getCurrentAd().getNativeAd());
    }
}
