/*
 * Stand-in for the JNI face of the native clock renderer (not rebuilt): it draws nothing, but keeps
 * what it is told, for runs and tests to read back.
 */
package com.pelderen.livewallpaper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each per-engine call stores its arguments under a key in the map that createEngine made for that
 * id, and is silently dropped for an id never created or already released.
 */
public class Native {
    public static final Map<Integer, Map<String, Object>> engines = new ConcurrentHashMap<>();
    public static final Map<String, String> settings = new ConcurrentHashMap<>();
    public static volatile int[] currentTime;

    public static void createEngine(int id) {
        engines.put(id, new ConcurrentHashMap<String, Object>());
    }

    public static void release(int id) {
        engines.remove(id);
    }

    public static void setCurrentTime(int hours, int minutes, int seconds) {
        currentTime = new int[] {hours, minutes, seconds};
    }

    public static void setSetting(String key, String value) {
        settings.put(key, value);
    }

    public static void onOffsetsChanged(int id, float xOffset, boolean noScroll) {
        tell(id, "xOffset", xOffset);
        tell(id, "noScroll", noScroll);
    }

    public static void onVisibilityChanged(int id, boolean visible) {
        tell(id, "visible", visible);
    }

    public static void onTouchEvent(int id, int action, float x, float y) {
        tell(id, "touch", new float[] {action, x, y});
    }

    public static void onSurfaceCreated(int id) {
        tell(id, "surfaceCreated", true);
    }

    public static void onSurfaceChanged(int id, int width, int height) {
        tell(id, "size", new int[] {width, height});
    }

    public static void onDrawFrame(int id) {
        tell(id, "drawn", true);
    }

    private static void tell(int id, String key, Object value) {
        Map<String, Object> state = engines.get(id);
        if (state != null) {
            state.put(key, value);
        }
    }
}
