/*
 * Shows an incoming call screen. handleIntent finds the calling camera by the MAC extra, keeps the
 * call tag and starts a looping ringtone and vibration with a 45 s timeout. Accept opens
 * LiveVideoActivity for that camera, and refuse returns to MainActivity; both buttons and the
 * timeout stop the ringing first. Keys are swallowed, so only the two buttons or the timeout end
 * the screen.
 */
package com.zendevo.zendevo;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.check.AlarmKeys;
import com.zendevo.zendevo.common.check.AlarmStore;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.StatusBarUtils;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.live.LiveVideoActivity;
import com.zendevo.zendevo.module.message.AlarmMessageActivity2;

import java.io.IOException;

public class OneTouchCallActivity extends BaseActivity {

	private Vibrator vibrator;
	/** 通话开启超时定时器 */
	private Handler handler = new Handler();
	private MediaPlayer mediaPlayer;
	/**
	 * Ends an unanswered call 45 s after handleIntent posts it; destroy removes it so it cannot
	 * fire after teardown.
	 */
	Runnable timeoutRunnable = new Runnable() {
		@Override
		public void run() {
			stopRinging();
			finish();
		}
	};

	private Camera camera;
	/**
	 * Call tag from EXTRA_CALL_TAG; on accept, when not empty, it builds the AlarmKeys entry
	 * passed to AlarmStore.
	 */
	private String uid;

	@Override
	public void destroy() {
		handler.removeCallbacks(timeoutRunnable);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void create() {
		setTheme(android.R.style.Theme_Light_NoTitleBar);
		StatusBarUtils.setStatusBar(this, false, R.color.dark_navigate_bar_bg);
		setContentView(R.layout.one_touch_call_view);
		ButterKnife.bind(this);
		handleIntent();
	}

	private void handleIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			String mac = intent.getStringExtra(AppConstants.EXTRA_DEVICE_MAC);
			uid = intent.getStringExtra(AppConstants.EXTRA_CALL_TAG);
			// The first camera whose MAC equals the extra is used; with no match, camera stays
			// null and accept only closes the screen.
			if (!TextUtils.isEmpty(mac)) {
				if (AppGlobals.cameras != null && AppGlobals.cameras.size() > 0) {
					for (Camera camera : AppGlobals.cameras) {
						if (camera.getMacAddr().equals(mac)) {
							this.camera = camera;
							break;
						}
					}
				}
			}
		}
		handler.postDelayed(timeoutRunnable, 45000);
		startRinging();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@OnClick({ R.id.ib_call_accept, R.id.ib_call_refuse })
	public void onClick(View view) {
		AlarmMessageActivity2.shouldUpdateOnResume = true;
		switch (view.getId()) {
		case R.id.ib_call_accept:
			stopRinging();
			if (camera != null) {
				if (!TextUtils.isEmpty(uid)) {
					AlarmStore.getInstance().execute(AlarmKeys.build(uid));
				}
				Intent intent = new Intent(this, LiveVideoActivity.class);
				// LiveVideoActivity gets only isOpenDoubleAudio in its intent; the camera is
				// handed over through ZendevoApplication extras.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("isOpenDoubleAudio", true);
				startActivity(intent);
				ZendevoApplication.getInstance().putExtra("global_current_camera", camera);
				ZendevoApplication.getInstance().putExtra(AppConstants.EXTRA_CAMERA, camera);
			}
			finish();
			break;

		case R.id.ib_call_refuse:
			stopRinging();
			// During a registration, refusing just closes the screen instead of opening
			// MainActivity.
			if(!AppGlobals.isRegistering){
				ActivityNavigator.startActivity(this, MainActivity.class, true);
			}else{
				finish();
			}
			break;
		}
	}

	private void startRinging() {
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
			mediaPlayer.prepare();
			mediaPlayer.start();
			mediaPlayer.setLooping(true);
		} catch (IOException e) {
			e.printStackTrace();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		// Pattern {1000, 1000} with repeat index 0 waits 1 s, vibrates 1 s and loops until cancel.
		vibrator.vibrate(new long[] { 1000, 1000 }, 0);
	}

	private void stopRinging() {
		if (mediaPlayer != null) {
			mediaPlayer.setLooping(false);
			mediaPlayer.stop();
			// Both fields are cleared, so a second stopRinging, such as from the timeout after a
			// tap, does nothing.
			mediaPlayer = null;
		}
		if (vibrator != null) {
			vibrator.cancel();
			vibrator = null;
		}
	}

	/**
	 * Returning true swallows every key, including Back.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}
}
