/*
 * Lets the user pick one of five doorbell ringtones for the current camera. Each tap on the list
 * plays the matching bundled sound locally and sends a setBellKeyBellType CGI command with the
 * tapped index and the last known bell type. On create the current values are fetched with
 * getBellKeyBellType. The reply's BellTone picks the highlighted row, and its BellType is kept for
 * later set commands. Playback is stopped and released when the screen pauses.
 */
package com.zendevo.zendevo.module.setting;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.sdk.CameraCommands;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CommentInfo;
import com.zendevo.zendevo.module.doorbell.adapter.CommentAdapter;

import java.util.ArrayList;

public class RingtoneActivity extends BaseActivity {

    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.navigate_title)
    TextView navigateTitle;
    /**
     * The order here is the BellTone index sent to the camera and also picks the raw sound in
     * playRingtone.
     */
    private ArrayList<CommentInfo> ringtones = new ArrayList<>();
    CommentAdapter adapter;
    private CameraCommands cmdTask;
    private Camera camera;
    private MediaPlayer mediaPlayer;
    /**
     * Filled from the get reply. It stays 0 if no BellType arrives before a tap.
     */
    private int bellType;

    @Override
    public void create() {
        camera = (Camera) ZendevoApplication.getInstance().getExtra("global_current_camera", false);
        cmdTask = new EllaRaMethodImpl();
        setContentView(R.layout.activity_ringtone);
        ButterKnife.bind(this);
        setupRingtones();
    }

    private void setupRingtones() {
        CommentInfo commentInfo = new CommentInfo();
        commentInfo.setName(getString(R.string.ringtone1));
        ringtones.add(commentInfo);
        CommentInfo commentInfo1 = new CommentInfo();
        commentInfo1.setName(getString(R.string.ringtone2));
        ringtones.add(commentInfo1);
        CommentInfo commentInfo2 = new CommentInfo();
        commentInfo2.setName(getString(R.string.ringtone3));
        ringtones.add(commentInfo2);
        CommentInfo commentInfo3 = new CommentInfo();
        commentInfo3.setName(getString(R.string.ringtone4));
        ringtones.add(commentInfo3);
        CommentInfo commentInfo4 = new CommentInfo();
        commentInfo4.setName(getString(R.string.ringtone5));
        ringtones.add(commentInfo4);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                playRingtone(position);
                // The sound starts before the command is sent, so it plays whatever the camera
                // answers.
                sendBellSetting(camera, "cmd=setBellKeyBellType&BellTone=" + position + "&" + "BellType=" + bellType, position);
            }
        });
        adapter = new CommentAdapter(this, ringtones);
        listview.setAdapter(adapter);
        navigateTitle.setText(R.string.ringtone);
        // The fetch runs after the adapter is set, because its reply selects a row in that
        // adapter.
        fetchBellSettings(camera, "cmd=getBellKeyBellType");
    }

    @OnClick(R.id.btn_navigate_left)
    public void onViewClicked() {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    public void fetchBellSettings(Camera camera, String cmd) {
        showProgress();
        cmdTask.sendCgiCommand(camera, cmd, new TaskCallback() {
            @Override
            public void onStart() {
                // Each callback hides the progress indicator, starting with onStart.
                hideProgress("");
            }

            @Override
            public void onProgress(Object data) {
                hideProgress("");
                // For a reply containing <BellTone>2</BellTone><BellType>1</BellType>, pos becomes
                // 2 and bellType becomes 1.
                String ss = data.toString();
                Logger.error("", "getBellKeyBellType" + ss);
                // Row 0 is selected when the BellTone tag is absent.
                int pos = 0;
                try {
                    if (ss.contains("<BellTone>") && ss.contains("</BellTone>")) {
                        pos = Integer.parseInt(ss.substring(ss.indexOf("<BellTone>") + "<BellTone>".length(), ss.indexOf("</BellTone>")));
                    }
                    if (ss.contains("<BellType>") && ss.contains("</BellType>")) {
                        bellType = Integer.parseInt(ss.substring(ss.indexOf("<BellType>") + "<BellType>".length(), ss.indexOf("</BellType>")));
                    }
                } catch (Exception e) {
                    // If BellType fails to parse, bellType keeps its old value and pos keeps what
                    // was already parsed. If BellTone fails, pos stays 0.
                    e.printStackTrace();
                }
                adapter.selectItem(pos);
            }

            @Override
            public void onResult(Object data, int rst) {
                hideProgress("");
            }
        });
    }

    public void sendBellSetting(Camera camera, String cmd, final int position) {
        showProgress();
        cmdTask.sendCgiCommand(camera, cmd, new TaskCallback() {
            @Override
            public void onStart() {
                hideProgress("");
            }

            @Override
            public void onProgress(Object data) {
                hideProgress("");
                Logger.error("", "setBellKeyBellType" + data.toString());
                // The row is highlighted only once the camera answers, not when it is tapped.
                adapter.selectItem(position);
            }

            @Override
            public void onResult(Object data, int rst) {
                hideProgress("");
            }
        });
    }

    private void playRingtone(int position) {
        // Any earlier sound is stopped and released first, so only one player exists at a time.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        mediaPlayer = null;
        try {
            // Positions 0 to 4 map to ringtone1 to ringtone5.
            if (position == 0) {
                mediaPlayer = MediaPlayer.create(this, R.raw.ringtone1);
            } else if (position == 1) {
                mediaPlayer = MediaPlayer.create(this, R.raw.ringtone2);
            } else if (position == 2) {
                mediaPlayer = MediaPlayer.create(this, R.raw.ringtone3);
            } else if (position == 3) {
                mediaPlayer = MediaPlayer.create(this, R.raw.ringtone4);
            } else if (position == 4) {
                mediaPlayer = MediaPlayer.create(this, R.raw.ringtone5);
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // When the sound finishes, the player is released and the field cleared, so onPause
            // and the next tap skip it.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
            // MediaPlayer.create() returns an already prepared player
            mediaPlayer.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops any sound still playing and frees the player.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        mediaPlayer = null;
    }

    @Override
    public void destroy() {

    }
}
