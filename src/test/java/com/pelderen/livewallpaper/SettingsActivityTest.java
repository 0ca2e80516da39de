/*
 * Opens the settings screen under Robolectric and checks that its first preference, a
 * TMEBannerPreference, shows one loaded ad. The row must carry a title built from the configured
 * placement id, plus an icon and a media image. Asking for the row again must return the same
 * view, unchanged and with no new load.
 */
package com.pelderen.livewallpaper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.clockliveart.wallclocklive.R;
import com.clockliveart.wallclocklive.util.BaseConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @Test
    public void bannerRowShowsOneAdOnly() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Idling lets the banner's posted ad load finish before the row is read.
        shadowOf(getMainLooper()).idle();

        TMEBannerPreference banner = (TMEBannerPreference) activity.getPreferenceScreen().getPreference(0);
        ViewGroup row = (ViewGroup) banner.getView(null, activity.getListView());
        TextView title = row.findViewById(R.id.adTitle);
        // Splitting at " #" drops the serial that NativeAd appends to the placement id, so "x #4"
        // gives "x".
        assertEquals(BaseConstants.FACEBOOK_NATIVE_AD_ACTIVITY, title.getText().toString().split(" #")[0]);
        assertNotNull(((ImageView) row.findViewById(R.id.nativeAdIcon)).getDrawable());
        assertNotNull(((ImageView) row.findViewById(R.id.nativeAdMedia)).getDrawable());

        // Asking for the row again neither loads nor adds a second ad.
        int children = row.getChildCount();
        String shown = title.getText().toString();
        assertSame(row, banner.getView(null, activity.getListView()));
        shadowOf(getMainLooper()).idle();
        assertEquals(children, row.getChildCount());
        assertEquals(shown, title.getText().toString());
    }
}
