/*
 * Only the video source differs from the camera video screen. Layout, looping and tap handling are
 * all inherited unchanged.
 */
package com.zendevo.zendevo.module.add;

/**
 * Plays the video on how to add a doorbell, as AddIpcVideoActivity does for a camera.
 */
public class AddDoorbellVideoActivity extends AddIpcVideoActivity {

    @Override
    protected String videoUrl() {
        return "https://media.example/user-guide/add_doorbell.mp4";
    }
}
