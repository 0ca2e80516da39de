/*
 * Pushes the local hour, minute and second to a callback, once at construction and again on each
 * time-tick, time-set or time-zone broadcast. The receiver stays registered on the given context
 * until teardown. Teardown must be called once, with that same context, because Android throws
 * when asked to unregister a receiver it does not hold.
 */
package com.pelderen.livewallpaper.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Calendar;

/**
 * Reports the time at once, then on each time tick and time or time-zone change until teardown.
 */
public class TheTick {
    private TheTickCallback callback;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            tick();
        }
    };

    public TheTick(Context context, TheTickCallback callback) {
        this.callback = callback;
        tick();

        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        context.registerReceiver(receiver, filter);
    }

    private void tick() {
        Calendar now = Calendar.getInstance();
        // Time ticks come once a minute, so seconds is wherever in the minute delivery happened.
        callback.onTick(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE),
                now.get(Calendar.SECOND));
    }

    public void teardown(Context context) {
        context.unregisterReceiver(receiver);
    }
}
