package com.google.android.exoplayer2.d;

import android.os.Looper;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.analytics.PlayerId;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.DrmSessionManager;

/**
 * Stands in for ExoPlayer's DrmSessionManager under its shrunk name, handing on to
 * DrmSessionManager.DRM_UNSUPPORTED.
 */
public final class f implements DrmSessionManager {

    private final DrmSessionManager manager = DrmSessionManager.DRM_UNSUPPORTED;

    private f() {
    }

    /** getDummyDrmSessionManager */
    public static f c() {
        return new f();
    }

    @Override
    public void setPlayer(Looper playbackLooper, PlayerId playerId) {
        manager.setPlayer(playbackLooper, playerId);
    }

    @Override
    public DrmSession acquireSession(DrmSessionEventListener.EventDispatcher eventDispatcher, Format format) {
        return manager.acquireSession(eventDispatcher, format);
    }

    @Override
    public int getCryptoType(Format format) {
        return manager.getCryptoType(format);
    }
}
