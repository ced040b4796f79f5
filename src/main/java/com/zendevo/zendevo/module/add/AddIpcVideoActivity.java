/*
 * One VideoView, set up in create, carries the whole screen. It plays from the URI that videoUrl
 * returns, so subclasses change only the source, and it is stopped in destroy.
 */
package com.zendevo.zendevo.module.add;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.base.BaseActivity;

/**
 * Plays the video on how to add a camera, in a loop; a tap pauses or resumes it.
 */
public class AddIpcVideoActivity extends BaseActivity implements View.OnClickListener {
    private VideoView videoView;

    @Override
    public void create() {
        setContentView(R.layout.activity_add_ipc_video);
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.vdeo_guide);
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        videoView = (VideoView) findViewById(R.id.vv_guide);
        videoView.setOnClickListener(this);
        // Restarting on completion makes the video loop until the screen closes.
        videoView.setOnCompletionListener(mp -> videoView.start());
        videoView.setVideoURI(Uri.parse(videoUrl()));
        videoView.start();
    }

    /** Where the video is. */
    protected String videoUrl() {
        return "https://media.example/user-guide/add_ipc.mp4";
    }

    @Override
    public void destroy() {
        // stopPlayback releases the media player so playback does not outlive the screen.
        videoView.stopPlayback();
    }

    @Override
    public void onClick(View v) {
        // The video is the only view that does not close the screen. The back arrow does.
        if (v.getId() != R.id.vv_guide) {
            finish();
        } else if (videoView.isPlaying()) {
            videoView.pause();
        } else {
            videoView.start();
        }
    }
}
