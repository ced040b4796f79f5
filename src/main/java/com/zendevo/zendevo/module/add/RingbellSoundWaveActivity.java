/*
 * Sends Wi-Fi credentials to a battery doorbell as sound. Each onResume reads the SSID, password
 * and encryption type from the launching intent and plays a spoken prompt. When the prompt
 * finishes, the credentials are AES-encrypted, hex-encoded, split into 32-character packets and
 * played one after another through VoicePlayer. onPause clears the shared playing flag, which
 * stops the packet chain, then stops both players and releases the wake lock. Ticking the checkbox
 * enables Next, which restores any forced screen brightness and opens the doorbell naming screen
 * with the same credentials.
 */
package com.zendevo.zendevo.module.add;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltavia.crypt.FosCryptJNI;
import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.entity.EAddCameraType;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.util.RandomUtils;

import voice.encoder.DataEncoder;
import voice.encoder.VoicePlayer;
import voice.encoder.VoicePlayerListener;

/**
 * 电池门铃音波配网
 */

public class RingbellSoundWaveActivity extends BaseActivity implements View.OnClickListener {
	ImageView waveImage;
	CheckedTextView agreeCheckBox;
	TextView beepHintText;
	private MediaPlayer mediaPlayer;
	
	/**
	 * Read from the intent in initViews, then forwarded to the next screen and encoded into the
	 * sound packets.
	 */
	private String wifiSsid;
	private String wifiPassword;
	
	private String payloadText;
	private int qrSize;
	private Button nextButton;
	
	/**
	 * Set to ON_CREATE in create, START_ACTIVITY when Next is tapped, and BACKGROUND on a pause
	 * that happens while still ON_CREATE; playPrompt does nothing once BACKGROUND.
	 */
	private ActivityState state;
	
	/**
	 * Written under lock in onResume and onPause; the packet listener reads it to decide whether
	 * to chain the next packet.
	 */
	private boolean playing = true;
	private final Object lock = new Object();
	private VoicePlayer voicePlayer;
	/**
	 * Stays -1 only if the launching intent passes -1, because a missing extra defaults to 0.
	 */
	private byte encryptType = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	private PowerManager.WakeLock wakeLock = null;
	/**
	 * -1 means there is nothing to restore; otherwise holds the brightness read in onResume before
	 * it was forced to 0.7.
	 */
	private int brightness = -1;
	
	@Override
	public void create() {
		state = ActivityState.ON_CREATE;
		setContentView(R.layout.scan_generate_qr_activity);
		// Paired with the removal in destroy.
		AppGlobals.activityStack.add(this);
		
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		if (pm != null) {
			// Dim wake lock keeps the screen on while the prompt and packets play; acquired in
			// onResume, released in onPause.
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "myApp:myLock");
		}
	}
	
	/**
	 * Called from every onResume, so extras, listeners, payload and the prompt are all redone each
	 * time the screen returns.
	 */
	private void initViews() {
		Intent intent = getIntent();
		wifiSsid = intent.getStringExtra("add_wifi_ssid");
		wifiPassword = intent.getStringExtra("add_wifi_pwd");
		encryptType = intent.getByteExtra("add_wifi_encrypt_type", (byte) 0);
		
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.navigate_title);
		beepHintText = (TextView) findViewById(R.id.hear_beep_sound);
		title.setText(R.string.add_camera_wifi_config);
		findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);
		
		waveImage = (ImageView) findViewById(R.id.iv_sound_wave_anim);
		
		agreeCheckBox = (CheckedTextView) findViewById(R.id.chk_scannext_agree);
		agreeCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the check by hand; Next is enabled only while it is checked.
				agreeCheckBox.setChecked(!agreeCheckBox.isChecked());
				if (agreeCheckBox.isChecked()) {
					nextButton.setEnabled(true);
				} else {
					nextButton.setEnabled(false);
				}
			}
		});
		
		nextButton = (Button) findViewById(R.id.btn_scan_generate_next);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Puts back the brightness saved in onResume, but only when onResume had to force
				// it.
				if (brightness != -1) {
					ActivityNavigator.restoreBrightness(RingbellSoundWaveActivity.this, brightness);
				}
				Intent intent = new Intent(RingbellSoundWaveActivity.this, SetingRingbellNameActivity.class);
				intent.putExtra("add_camera_type", EAddCameraType.TYPE_RINGBELL);
				intent.putExtra("add_device_type", 2);
				intent.putExtra("add_wifi_ssid", wifiSsid);
				intent.putExtra("add_wifi_pwd", wifiPassword);
				intent.putExtra("add_wifi_encrypt_type", encryptType);
				intent.putExtra("scanTimeOut", false);
				// Moves state off ON_CREATE, so the later pause does not mark BACKGROUND and the
				// prompt still plays when this screen resumes.
				state = ActivityState.START_ACTIVITY;
				startActivity(intent);
			}
		});
		
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		if (wm != null) {
			Display display = wm.getDefaultDisplay();
			Point outSize = new Point();
			display.getSize(outSize);
			int screenWidth = outSize.x;
			int screenHeight = outSize.y;
			// Uses the smaller screen side, e.g. 1080x1920 gives 1080, and the next line gives
			// 1080*7/8 = 945; without a WindowManager the previous value (0 at first) is kept.
			qrSize = (screenWidth < screenHeight) ? screenWidth : screenHeight;
		}
		qrSize = qrSize * 7 / 8;
		
		// For SSID "home", password "abc" and type 2 this gives "<S>home</S><P>abc</P><T>2</T>"; a
		// type of -1 is written as 255.
		payloadText = "<S>" + wifiSsid + "</S>" + "<P>" + wifiPassword + "</P>" + "<T>" + (encryptType == -1 ? "255" : encryptType) + "</T>";
		
		// Only the spoken prompt starts here; its completion listener starts the sound packets.
		playPrompt();
		waveImage.setVisibility(View.VISIBLE);
		waveImage.setImageResource(R.drawable.add_camera_sound_wave_anim);
		((AnimationDrawable) waveImage.getDrawable()).start();
		nextButton.setVisibility(View.VISIBLE);
		agreeCheckBox.setVisibility(View.VISIBLE);
		beepHintText.setText(getString(R.string.ringbell_hear_beep_sound));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		synchronized (lock) {
			playing = true;
		}
		initViews();
		// Timeout of 100 minutes, i.e. 6,000,000 ms.
		wakeLock.acquire(100 * 60 * 1000L);
		if (ActivityNavigator.getBrightnessMode(this) == 1) {
			ActivityNavigator.setBrightness(this, 0.7F);
		} else {
			brightness = ActivityNavigator.getBrightness(this);
			// Brightness outside 0.4–0.9 is forced to 0.7 and the old value kept for Next to
			// restore; a value in range is left alone and the saved value reset to -1.
			if (brightness < 0.4F || brightness > 0.9F) {
				ActivityNavigator.setBrightness(this, 0.7F);
			} else {
				brightness = -1;
			}
		}
	}
	
	/**
	 * 播放提示信息
	 */
	private void playPrompt() {
		if (state == ActivityState.BACKGROUND) {
			return;
		}
		try {
			boolean isChina = CommonUtils.isChineseLocale();
			if (isChina) {
				mediaPlayer = MediaPlayer.create(this, R.raw.scan_qr_zh);
			} else {
				mediaPlayer = MediaPlayer.create(this, R.raw.scan_qr_en);
			}
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Releases the prompt player and clears the field before the packets start, so
					// onPause does not stop it again.
					mediaPlayer.stop();
					mediaPlayer.release();
					mediaPlayer = null;
					playVoiceCode();
				}
			});
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mediaPlayer.start();
				}
			});
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 播放声波信息
	 */
	private void playVoiceCode() {
		// Null when the SSID is empty, in which case nothing is played.
		final String[] codes = buildEncodedPackets();
		if (codes != null) {
			if (voicePlayer == null) {
				voicePlayer = new VoicePlayer(44100, 8000);
			}
			// A new listener is attached on every call, so it holds the current packet array and
			// a fresh playIndex.
			voicePlayer.setListener(new VoicePlayerListener() {
				int playIndex = 0;
				
				@Override
				public void onPlayStart() {
				}
				
				@Override
				public void onPlayEnd() {
					// Each finished packet chains the next: with 3 packets, indexes 0, 1, 2 play
					// and index 3 stops the chain; a cleared playing flag stops it early.
					playIndex++;
					if (playing && playIndex < codes.length) {
						voicePlayer.play(codes[playIndex]);
					}
				}
			});
			if (codes.length > 0) {
				voicePlayer.play(codes[0]);
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_navigate_left) {
			finish();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		try {
			synchronized (lock) {
				// Cleared first so a packet ending during shutdown does not start another.
				playing = false;
			}
			if (null != mediaPlayer) {
				mediaPlayer.stop();
				mediaPlayer.release();
			}
			mediaPlayer = null;
			wakeLock.release();
			if (state == ActivityState.ON_CREATE) {
				state = ActivityState.BACKGROUND;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (voicePlayer != null) {
			// Outside the try, so the voice player is stopped even if the lines above throw.
			voicePlayer.stop();
		}
	}
	
	@Override
	public void destroy() {
		AppGlobals.activityStack.remove(this);
	}
	
	private enum ActivityState {
		ON_CREATE,
		BACKGROUND,
		START_ACTIVITY
	}
	
	/**
	 * Encrypts "[S:ssid][P:pwd]" with a random key from RandomUtils, hex-encodes the first
	 * encryptLen output bytes and splits the hex into 32-character packets, each prefixed with the
	 * packet count and its index, then encoded by DataEncoder.
	 */
	private String[] buildEncodedPackets() {
		if (TextUtils.isEmpty(wifiSsid)) {
			return null;
		}
		String info = "[S:" + wifiSsid + "][P:" + wifiPassword + "]";
		String key = RandomUtils.buildKey(RandomUtils.random(16));
		
		byte[] sendParam = new byte[info.length() << 1];
		int encryptLen = FosCryptJNI.AesEncrypt(info.getBytes(), info.getBytes().length, sendParam, key.getBytes());
		String encryptInfo = toHexString(sendParam, encryptLen);
		Logger.error("", "发送的总内容：" + encryptInfo);
		
		// 分包
		int size = 32;
		// Ceiling division: 70 hex chars give (69/32)+1 = 3 packets of 32, 32 and 6 chars; an
		// empty string still gives 1 empty packet.
		int total = ((encryptInfo.length() - 1) / size) + 1;
		String[] voiceInfo = new String[total];
		for (int index = 0; index < total; index++) {
			int end = ((index + 1) == total) ? (encryptInfo.length()) : ((index + 1) * size);
			String text = total + "" + index + encryptInfo.substring(index * size, end);
			voiceInfo[index] = DataEncoder.encodeString(text);
			
			Logger.error("", "总包数：" + total + ";包序：" + index + ";\n发送文本：" + text + "\n编码后文本：" + voiceInfo[index]);
		}
		return voiceInfo;
	}
	
	/**
	 * Returns "" for a null array or len beyond the array; a negative len also yields "" since the
	 * loop never runs.
	 */
	private static String toHexString(byte[] out, int len) {
		if (out == null || len > out.length) {
			return "";
		}
		
		StringBuffer result = new StringBuffer(len * 2);
		for (int i = 0; i < len; ++i) {
			appendHexByte(result, out[i]);
		}
		
		return result.toString();
	}
	
	private static void appendHexByte(StringBuffer result, byte data) {
		String strHex = "0123456789ABCDEF";
		
		// Shifting sign-extends negative bytes, but the mask keeps only the high nibble:
		// (byte)0xA5 appends 'A' then '5'.
		result.append(strHex.charAt((data >> ((byte) 4)) & 0x0F));
		result.append(strHex.charAt(data & 0x0F));
	}
}
