/*
 * Passes each GLSurfaceView renderer callback, along with touches and release, to native code
 * keyed by the engine id fixed at construction. The three GL callbacks arrive on GLSurfaceView's
 * render thread; onTouchEvent and release run on whatever thread calls them.
 */
package com.pelderen.wallpapers;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.pelderen.livewallpaper.Native;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Hands each GL call, touch and the release of one engine to native code.
 */
public class TMERenderer implements GLSurfaceView.Renderer {
    private int id;

    public TMERenderer(Context context, int id) {
        this.id = id;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Native.onSurfaceCreated(id);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Native.onSurfaceChanged(id, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        Native.onDrawFrame(id);
    }

    public void onTouchEvent(MotionEvent event) {
        // Only the raw action and the first pointer's x and y are passed on.
        Native.onTouchEvent(id, event.getAction(), event.getX(), event.getY());
    }

    public void release() {
        Native.release(id);
    }
}
