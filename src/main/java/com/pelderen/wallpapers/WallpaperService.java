/*
 * Runs a GL live wallpaper in which every engine gets a small numeric id that the native rendering
 * calls are keyed by. Engines and their ids live in static lists shared across service instances
 * and guarded by synchronizing on those lists. The service sets up configuration once per process
 * and starts a tick that pushes the clock time to native code, and tears the tick down on destroy.
 * Each engine sets up an OpenGL ES 2 surface, creates its renderer and native engine under its id,
 * then forwards scroll offsets, visibility and touches to them.
 */
package com.pelderen.wallpapers;

import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.pelderen.livewallpaper.ConfigUtils;
import com.pelderen.livewallpaper.Native;
import com.pelderen.livewallpaper.Utils;
import com.pelderen.livewallpaper.widgets.TheTick;
import com.pelderen.livewallpaper.widgets.TheTickCallback;

import java.util.ArrayList;

public class WallpaperService extends GLWallpaperService {
    /**
     * Static so the one-time configuration setup is not repeated when the service is recreated in
     * the same process.
     */
    private static boolean firstTime = true;

    private static ArrayList<MyEngine> engines = new ArrayList<MyEngine>();
    private static ArrayList<Integer> engineIds = new ArrayList<Integer>();
    private TheTick theTick;

    private TheTickCallback mTheTickCallback = new TheTickCallback() {
        @Override
        public void onTick(int hours, int minutes, int seconds) {
            // Time is sent without an engine id, so every engine shares one clock.
            Native.setCurrentTime(hours, minutes, seconds);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        if (firstTime) {
            firstTime = false;
            ConfigUtils.initialize(getApplicationContext());
        }

        theTick = new TheTick(getApplicationContext(), mTheTickCallback);
    }

    @Override
    public void onDestroy() {
        theTick.teardown(getApplicationContext());
        super.onDestroy();
    }

    @Override
    public Engine onCreateEngine() {
        int id = getEmptySlot();
        MyEngine engine = new MyEngine(id);

        synchronized (engines) {
            engines.add(engine);
            return engine;
        }
    }

    // Reserves a free engine id: a gap below the highest used id, or the next one above it
    private int getEmptySlot() {
        // Worked cases: no ids gives 0; ids {0} give 1; ids {0,2,3} give 1; ids {1,3} give 2.
        int maxId = 0;
        int emptySlot = -1;

        synchronized (engineIds) {
            for (Integer i : engineIds) {
                if (maxId < i) {
                    maxId = i;
                }
            }

            // The scan runs upward and overwrites, so the highest gap wins, and an empty list
            // yields 0 because 0 is checked.
            for (int i = 0; i <= maxId; ++i) {
                if (!engineIds.contains(i)) {
                    emptySlot = i;
                }
            }

            if (emptySlot == -1) {
                emptySlot = maxId + 1;
            }

            // Reserved while the lock is held so concurrent callers cannot receive the same id.
            engineIds.add(emptySlot);
        }

        return emptySlot;
    }

    class MyEngine extends GLEngine {
        TMERenderer renderer;
        int id;

        public MyEngine(int id) {
            super();
            this.id = id;
        }

        @Override
        public void onDestroy() {
            synchronized (engines) {
                // Engines are found by identity because two engines could otherwise look alike;
                // the id and the list entry are removed together.
                int index = 0;

                for (int i = 0; i < engines.size(); ++i) {
                    MyEngine me = engines.get(i);

                    if (me == this) {
                        index = i;
                        break;
                    }
                }

                // The cast to Integer selects remove(Object), so the id value is removed instead
                // of the element at that index.
                engineIds.remove((Integer) engines.get(index).id);
                engines.remove(index);
            }

            if (renderer != null) {
                renderer.release();
                renderer = null;
            }

            setTouchEventsEnabled(false);
            super.onDestroy();
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            renderer.onTouchEvent(event);
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);

            // OpenGL ES 2 with 8-bit RGBA and no depth or stencil buffer; the context is kept over
            // pauses so GL resources survive visibility changes.
            setEGLContextClientVersion(2);
            setEGLConfigChooser(8, 8, 8, 8, 0, 0);
            setPreserveEGLContextOnPause(true);

            renderer = new TMERenderer(getApplicationContext(), id);
            setRenderer(renderer);

            setTouchEventsEnabled(true);

            // The native engine uses the same id as the renderer, and settings are sent only after
            // it exists.
            Native.createEngine(id);
            Utils.sendSettingsToNative(getApplicationContext());
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset,
                                     float xOffsetStep, float yOffsetStep, int xPixelOffset,
                                     int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
            boolean noScroll = false;

            // Launcher without page scrolling: keep the wallpaper centered
            if (xOffsetStep <= (1 / 10000.0)) {
                // A launcher reporting a step of 0 gets offset 0.5 and noScroll true, while a
                // five-page launcher with step 0.25 passes its offset through.
                xOffset = 0.5f;
                noScroll = true;
            }

            Native.onOffsetsChanged(id, xOffset, noScroll);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            Native.onVisibilityChanged(id, visible);
        }
    }
}
