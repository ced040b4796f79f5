package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;

import java.io.IOException;
import java.util.Collections;

/**
 * Stands in for ExoPlayer's DefaultLoadErrorHandlingPolicy under its shrunk name: the player asks a
 * for the retry delay, and a's own answer is the served policy's.
 */
public class r extends DefaultLoadErrorHandlingPolicy {

    @Override
    public final long getRetryDelayMsFor(LoadErrorInfo info) {
        return a(info.mediaLoadData.dataType, info.loadEventInfo.loadDurationMs, info.exception, info.errorCount);
    }

    /** getRetryDelayMsFor */
    public long a(int dataType, long loadDurationMs, IOException exception, int errorCount) {
        LoadEventInfo load = new LoadEventInfo(LoadEventInfo.getNewId(), new DataSpec(Uri.EMPTY), Uri.EMPTY,
                Collections.emptyMap(), 0, loadDurationMs, 0);
        return super.getRetryDelayMsFor(new LoadErrorInfo(load, new MediaLoadData(dataType), exception, errorCount));
    }
}
