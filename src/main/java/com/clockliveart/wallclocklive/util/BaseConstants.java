/*
 * Holds the placement id that the settings screen's banner row loads its ad with.
 */
package com.clockliveart.wallclocklive.util;

public class BaseConstants {
    // Placeholder: put the app's own Facebook placement id for the settings banner here.
    public static final String FACEBOOK_NATIVE_AD_ACTIVITY = "YOUR_PLACEMENT_ID";
}
