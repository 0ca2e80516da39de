/*
 * Receives local time from TheTick, with hours from 0 to 23.
 */
package com.pelderen.livewallpaper.widgets;

public interface TheTickCallback {
    void onTick(int hours, int minutes, int seconds);
}
