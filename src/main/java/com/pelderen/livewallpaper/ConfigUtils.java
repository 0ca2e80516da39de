/*
 * Seeds the default shared preferences from the settings XML.
 */
package com.pelderen.livewallpaper;

import android.content.Context;
import android.preference.PreferenceManager;

import com.clockliveart.wallclocklive.R;

public class ConfigUtils {
    // Stores the default of each setting that has no value yet.
    public static void initialize(Context context) {
        // With readAgain false, Android applies the XML once and skips the call on later runs.
        PreferenceManager.setDefaultValues(context, R.xml.settings, false);
    }
}
