/*
 * Sends every stored setting to native code as a key and string pair.
 */
package com.pelderen.livewallpaper;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.Map;

public class Utils {
    public static void sendSettingsToNative(Context context) {
        Map<String, ?> settings = PreferenceManager.getDefaultSharedPreferences(context).getAll();
        for (Map.Entry<String, ?> setting : settings.entrySet()) {
            // String.valueOf turns each typed value into text, so a stored true arrives as "true".
            Native.setSetting(setting.getKey(), String.valueOf(setting.getValue()));
        }
    }
}
