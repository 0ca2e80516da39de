/*
 * Gives each wallpaper engine a GLSurfaceView that draws on the engine's surface rather than on a
 * window of its own. The engine creates that view in onCreate, resumes or pauses its GL thread as
 * the wallpaper shows or hides, and detaches it in onDestroy. The protected setters only forward
 * to the view, so a subclass may call them only after super.onCreate. setRenderer must come after
 * the EGL version and config setters, because GLSurfaceView refuses those once a renderer is set.
 */
package com.pelderen.wallpapers;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

/**
 * Live wallpaper service whose engines draw through a GLSurfaceView bound to the engine's surface.
 */
public abstract class GLWallpaperService extends android.service.wallpaper.WallpaperService {

    public class GLEngine extends Engine {
        private WallpaperGLSurfaceView glSurfaceView;

        // Draws on the engine's surface instead of a window of its own.
        class WallpaperGLSurfaceView extends GLSurfaceView {
            WallpaperGLSurfaceView() {
                super(GLWallpaperService.this);
            }

            @Override
            public SurfaceHolder getHolder() {
                return getSurfaceHolder();
            }

            // Ends the GL thread, as removing the view from a window would.
            void detach() {
                onDetachedFromWindow();
            }
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Built only after super.onCreate, because the view's constructor already asks
            // getHolder for the engine's surface holder.
            glSurfaceView = new WallpaperGLSurfaceView();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                glSurfaceView.onResume();
            } else {
                glSurfaceView.onPause();
            }
        }

        @Override
        public void onDestroy() {
            // Detached before super.onDestroy, so the GL thread stops first.
            glSurfaceView.detach();
            super.onDestroy();
        }

        protected void setEGLContextClientVersion(int version) {
            glSurfaceView.setEGLContextClientVersion(version);
        }

        protected void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize,
                                           int depthSize, int stencilSize) {
            glSurfaceView.setEGLConfigChooser(redSize, greenSize, blueSize, alphaSize, depthSize,
                    stencilSize);
        }

        protected void setPreserveEGLContextOnPause(boolean preserveOnPause) {
            glSurfaceView.setPreserveEGLContextOnPause(preserveOnPause);
        }

        protected void setRenderer(GLSurfaceView.Renderer renderer) {
            glSurfaceView.setRenderer(renderer);
        }
    }
}
