package com.google.android.exoplayer2.upstream;

import android.content.Context;

/**
 * Stands in for ExoPlayer's DefaultDataSourceFactory under its shrunk name, handing on to one.
 */
public final class o implements DataSource.Factory {

    private final DefaultDataSourceFactory factory;

    public o(Context context, String userAgent, TransferListener listener) {
        factory = new DefaultDataSourceFactory(context, userAgent, listener);
    }

    @Override
    public DataSource createDataSource() {
        return factory.createDataSource();
    }
}
