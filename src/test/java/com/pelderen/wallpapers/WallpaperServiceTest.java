/*
 * Runs the wallpaper service under Robolectric and reads back from Native's static maps what each
 * engine forwarded. Every test starts from a freshly created service. engine() does the system's
 * part of making and creating an engine, and the engines a test makes are destroyed again so their
 * ids are freed.
 */
package com.pelderen.wallpapers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.pelderen.livewallpaper.Native;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.Calendar;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WallpaperServiceTest {
    private ServiceController<WallpaperService> controller = Robolectric.buildService(WallpaperService.class).create();

    // Plays the system's part: asks the service for an engine and creates it on its surface.
    private WallpaperService.MyEngine engine() {
        WallpaperService.MyEngine engine = (WallpaperService.MyEngine) controller.get().onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        return engine;
    }

    @Test
    public void engineForwardsToNativeAndReleasesOnDestroy() {
        WallpaperService.MyEngine engine = engine();
        // The engine's state map exists from creation on, so the test can hold it and read it
        // after each call.
        Map<String, Object> state = Native.engines.get(engine.id);

        // With an offset step of 0.25 the launcher pages, so the offset 0.25 is passed on as is.
        engine.onOffsetsChanged(0.25f, 0, 0.25f, 0, 0, 0);
        assertEquals(0.25f, state.get("xOffset"));
        assertEquals(false, state.get("noScroll"));
        // A launcher that does not scroll: the wallpaper is centered.
        engine.onOffsetsChanged(0f, 0, 0f, 0, 0, 0);
        assertEquals(0.5f, state.get("xOffset"));
        assertEquals(true, state.get("noScroll"));

        engine.onVisibilityChanged(true);
        assertEquals(true, state.get("visible"));
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 3, 4, 0));
        assertArrayEquals(new float[] {MotionEvent.ACTION_DOWN, 3, 4}, (float[]) state.get("touch"), 0);

        // Destroy must release the id on the native side.
        engine.onDestroy();
        assertFalse(Native.engines.containsKey(engine.id));
    }

    @Test
    public void idsStartAtZeroAndFreedIdIsReused() {
        // On a fresh service, ids are handed out from 0 in creation order.
        WallpaperService.MyEngine[] engines = {engine(), engine(), engine(), engine()};
        assertEquals(0, engines[0].id);
        assertEquals(3, engines[3].id);
        engines[2].onDestroy();
        // Ids {0,1,3} are in use: the gap is taken.
        engines[2] = engine();
        assertEquals(2, engines[2].id);
        // Destroying every engine leaves no id behind in Native.engines.
        for (WallpaperService.MyEngine engine : engines) {
            engine.onDestroy();
        }
    }

    @Test
    public void clockTicksUntilServiceIsDestroyed() {
        Calendar now = Calendar.getInstance();
        // The service pushed the current time while being created, before any broadcast.
        assertEquals(now.get(Calendar.HOUR_OF_DAY), Native.currentTime[0]);
        assertEquals(now.get(Calendar.MINUTE), Native.currentTime[1]);

        // Cleared so the next assertion shows the broadcast itself reached the receiver.
        Native.currentTime = null;
        controller.get().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(getMainLooper()).idle();
        assertEquals(now.get(Calendar.HOUR_OF_DAY), Native.currentTime[0]);

        // Destroying the service unregisters the clock receiver, so the same broadcast must now
        // leave currentTime null.
        controller.destroy();
        Native.currentTime = null;
        controller.get().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(getMainLooper()).idle();
        assertNull(Native.currentTime);
    }

    @Test
    public void storedSettingsReachNativeWhenEngineIsCreated() {
        // commit() writes at once, so the setting is stored before the engine exists.
        PreferenceManager.getDefaultSharedPreferences(controller.get()).edit()
                .putBoolean("showSeconds", true).commit();
        // Creating the engine sends every stored setting as text, and destroying it does not take
        // them back.
        engine().onDestroy();
        assertEquals("true", Native.settings.get("showSeconds"));
    }
}
