// Host side of a run under Robolectric (no part of the app): stands in for the drawing surface
// that a device's window gives a SurfaceView. Robolectric's own holder has no Surface, so a view
// that waits for a valid Surface before drawing video never starts; this holder gives one (backed
// by a SurfaceTexture) whose canvas can be locked and posted. Tests that show video name it in
// their @Config(shadows = ...).
package com.zendevo.host;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class ShadowWindowSurfaceView extends ShadowSurfaceView {

    private final WindowSurfaceHolder holder = new WindowSurfaceHolder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    /** As a window does, creates the surface when the view is attached and tells the callbacks. */
    @Implementation
    @Override
    protected void onAttachedToWindow() {
        // Only surfaceCreated is sent. On a device, surfaceChanged with the format and size always
        // follows it at least once, and surfaceDestroyed comes when the surface goes; neither
        // happens here.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    /** A holder whose surface is valid and takes drawing. */
    public static class WindowSurfaceHolder extends FakeSurfaceHolder {
        private final Surface surface = new Surface(new SurfaceTexture(0));

        @Override
        public Surface getSurface() {
            return surface;
        }

        @Override
        public Canvas lockCanvas() {
            return surface.lockCanvas(null);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return surface.lockCanvas(dirty);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            surface.unlockCanvasAndPost(canvas);
        }
    }
}
