package com.google.android.exoplayer2;

/**
 * Stands in for ExoPlayer's DefaultLoadControl under its shrunk name.
 */
public class h_2 extends DefaultLoadControl {
}
