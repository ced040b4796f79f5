/*
 * Shows live video from one camera of a base station and turns its buttons into presenter calls.
 * Each resume opens the stream, and each pause stops it in a fixed order. The presenter answers
 * through the LiveStreamListener callbacks below, which switch the button states and the status
 * text. The channel and the station are read once in create and are shared by every later call;
 * onStationUpdated may replace the station. The talk state is known only from those callbacks, so
 * the talk button always asks for the opposite of the last state the presenter reported.
 */
package com.zendevo.zendevo.module.live;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.liveframe.VideoSurfaceView_Bpi;
import com.zendevo.zendevo.entity.CustomDateCalendar;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.EDeviceType;
import com.zendevo.zendevo.module.live.callback.LiveStreamListener;
import com.zendevo.zendevo.module.live.presenter.BpiLiveVideoPresentor;

/**
 * Live video of one camera of a base station: the station comes from the application extra
 * "global_current_station" and the camera's channel from the intent's "curren_channel". Sound,
 * talk, recording and snapshots go through BpiLiveVideoPresentor; the settings button opens the
 * station's setup wizard.
 */
public class BpiLiveVideoActivity extends BaseActivity implements LiveStreamListener, View.OnClickListener {

    /**
     * The date picked in the cloud video calendar; static like LiveVideoActivity's, since the
     * calendar cards read it from here.
     */
    public static CustomDateCalendar selectedDate;

    /**
     * Made in create and used by every lifecycle step and button, so none of them may run before
     * create.
     */
    private BpiLiveVideoPresentor presenter;
    private BaseStation station;
    /**
     * Index into the station's BpiInfo array, and -1 when the intent carries no "curren_channel"
     * extra.
     */
    private int channel;
    private TextView title;
    private TextView status;
    private VideoSurfaceView_Bpi surfaceView;
    private Button audioButton;
    private Button talkButton;
    private Button recordButton;
    /**
     * Set only by onTalkStarted and onTalkStopped, not by the button, so a talk request that never
     * starts leaves it false.
     */
    private boolean talking;

    @Override
    public void create() {
        setContentView(R.layout.activity_bpi_live_video);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppGlobals.activityStack.add(this);
        title = (TextView) findViewById(R.id.tv_bpi_live_title);
        status = (TextView) findViewById(R.id.tv_bpi_live_status);
        surfaceView = (VideoSurfaceView_Bpi) findViewById(R.id.bpi_live_surface_view);
        audioButton = (Button) findViewById(R.id.btn_bpi_live_audio);
        talkButton = (Button) findViewById(R.id.btn_bpi_live_talk);
        recordButton = (Button) findViewById(R.id.btn_bpi_live_record);
        audioButton.setOnClickListener(this);
        talkButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        findViewById(R.id.btn_bpi_live_snapshot).setOnClickListener(this);
        findViewById(R.id.btn_bpi_live_setting).setOnClickListener(this);
        // Made again on each create, so a new visit starts without the previous screen's picked
        // date.
        selectedDate = new CustomDateCalendar();
        channel = getIntent().getIntExtra("curren_channel", -1);
        station = (BaseStation) ZendevoApplication.getInstance().getExtra("global_current_station", false);
        presenter = new BpiLiveVideoPresentor(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        status.setText(R.string.live_video_conn_device);
        status.setVisibility(View.VISIBLE);
        // Called on every resume, and not only on the first one, because onPause closes the
        // stream; the status text stays visible until onVideoOpened or a timer tick hides it.
        presenter.openLiveVideo(channel, 0, 0, 0, 0, station);
    }

    @Override
    protected void onPause() {
        // Teardown runs in reverse of opening. The timer stops first, which ends onTimerTick calls
        // that read the surface's flow value; decoding then stops, and only after that are the
        // device released and the stream closed.
        super.onPause();
        presenter.stopTimer();
        surfaceView.stopDecoding();
        presenter.releaseDevice(station, channel);
        presenter.closeLiveVideo(station, channel);
    }

    @Override
    public void destroy() {
        AppGlobals.activityStack.remove(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_bpi_live_audio) {
            presenter.toggleLive(station, channel);
        } else if (id == R.id.btn_bpi_live_talk) {
            presenter.setTalkMode(station, channel, !talking);
        } else if (id == R.id.btn_bpi_live_record) {
            presenter.toggleRecording(station, channel);
        } else if (id == R.id.btn_bpi_live_snapshot) {
            presenter.showRecordPath(station, channel, surfaceView);
        } else if (id == R.id.btn_bpi_live_setting) {
            // The setup wizard (quality, then detection) works on the current base station.
            AppGlobals.currentBaseStation = station;
            startActivity(new Intent(this, SettingWizardActivity.class));
        }
    }

    @Override
    public void setDeviceName(String name) {
        title.setText(name);
    }

    @Override
    public void onStationUpdated(BaseStation baseStation) {
        station = baseStation;
    }

    @Override
    public void onVideoOpened(int handle) {
        status.setVisibility(View.GONE);
        // The channel read in create indexes the station's BpiInfo array, which is the same slot
        // the setup wizard checks for getIsConnected.
        presenter.markConnected(station.getBpiInfos()[channel]);
        surfaceView.startDecoding(handle);
        // The timer starts only once decoding has begun, so that its ticks report real flow.
        presenter.startTimer();
    }

    @Override
    public void showError(int messageRes) {
        status.setText(messageRes);
        status.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPermissionDenied(String macAddr) {
        showError(R.string.fs_setup_permission_err);
    }

    @Override
    public void onPermissionRestored() {
        status.setVisibility(View.GONE);
    }

    /**
     * The station refused the stored user name or password: they are asked for again.
     */
    @Override
    public void onAuthFailed(String macAddr) {
        // Stored again under the key that create reads, so the screen that asks for the account
        // sees this same station object.
        ZendevoApplication.getInstance().putExtra("global_current_station", station);
        Intent intent = new Intent(this, LiveAccountConfirmActivity.class);
        intent.putExtra("live_device_type", EDeviceType.BASE_STATION.getValue());
        startActivity(intent);
    }

    @Override
    public void onDeviceReleased(BaseStation baseStation) {
        // Only audio and record are cleared; the talk button keeps following onTalkStarted and
        // onTalkStopped.
        audioButton.setSelected(false);
        recordButton.setSelected(false);
    }

    @Override
    public void onAudioStarted() {
        audioButton.setSelected(true);
    }

    @Override
    public void onAudioStopped() {
        audioButton.setSelected(false);
    }

    @Override
    public void onTalkStarted() {
        talking = true;
        talkButton.setSelected(true);
    }

    @Override
    public void onTalkStopped() {
        talking = false;
        talkButton.setSelected(false);
    }

    @Override
    public void onVoiceLevel(int level) {
        // A negative level is clamped to zero: a reported level of -5 shows the talk label
        // followed by "0 dB".
        talkButton.setText(getString(R.string.bpi_live_talk) + " " + Math.max(0, level) + " dB");
    }

    @Override
    public void onRecordStarted() {
        recordButton.setSelected(true);
    }

    @Override
    public void onRecordStopped() {
        recordButton.setSelected(false);
        // The label is put back because updateRecordTime may have left the text empty when
        // recording stopped.
        recordButton.setText(R.string.bpi_live_record);
    }

    /**
     * Blinks the record button's text while recording.
     */
    @Override
    public void updateRecordTime() {
        // Each call flips the text between empty and the record label, so calls at a steady pace
        // make it blink.
        recordButton.setText(recordButton.getText().length() == 0 ? getString(R.string.bpi_live_record) : "");
    }

    @Override
    public void onTimerTick() {
        // The status only hides here, once the surface reports a flow above zero; otherwise it
        // keeps its visibility, so an error text from showError stays on screen while no data
        // arrives.
        status.setVisibility(surfaceView.getCurrFlowValue() > 0 ? View.GONE : status.getVisibility());
    }

    @Override
    public void onFrameReceived(String cameraUid, byte[] data, int width, int height) {
    }

    @Override
    public void onAudioDataReceived(byte[] data, int length) {
    }

    @Override
    public void onSnapshotTaken(Bitmap bitmap) {
    }

    @Override
    public void onSnapshotSaved(String path, Bitmap thumbnail) {
    }
}
