/*
 * Shows the settings XML as a preference screen. Its values land in the same default shared
 * preferences that ConfigUtils seeds and that Utils forwards to native code.
 */
package com.pelderen.livewallpaper;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.clockliveart.wallclocklive.R;

/**
 * The wallpaper's settings screen, opened from the wallpaper picker.
 */
public class SettingsActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
