/*
 * Runs the app's launch sequence. onCreate starts background device logins and a 3 s LAN scan and
 * marks the launch in AppLaunchGate. create() runs initLaunch, which either forwards a tapped push
 * notification and finishes, or shows the splash, migrates old file layouts and schedules the
 * shared runnable. That runnable is the exit of the normal path: the 3 s timer posts it, or, when
 * the storage permission has to be asked, onRequestPermissionsResult does after the timer was
 * removed.
 */
package com.zendevo.zendevo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.jpush.sms.SMSSDK;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.check.AppDatabaseDao;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.preference.PreferenceHelper;
import com.zendevo.zendevo.common.userwidget.DisplayStorageUtil;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.util.FileUtil;
import com.zendevo.zendevo.util.PasswordCrypto;
import com.zendevo.zendevo.util.PermissionUtils;
import com.zendevo.zendevo.util.TaskGroup;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.BpiInfo;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.module.doorbell.DoorbellCallActivity;
import com.zendevo.zendevo.module.login.LoginActivity;
import com.zendevo.zendevo.module.message.AlarmMessageActivity2;
import com.zendevo.zendevo.module.security.FingerprintUnlockActivity;
import com.zendevo.zendevo.module.security.GestureUnlockActivity;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ivyio.sdk.DiscoveryNode;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Launch screen. It starts device logins and a LAN search, migrates old file layouts, and routes
 * push-notification taps. After the 3 s timer or the storage-permission answer, it moves on to the
 * intro (GuideActivity, until it has been seen once), an unlock screen, MainActivity or LoginActivity.
 */
public class LoadActivity extends BaseActivity {

	/**
	 * Holds the 3 s timer for runnable; initLaunch posts and may remove it, and
	 * onRequestPermissionsResult posts the same runnable, so both paths lead to the same next
	 * screen.
	 */
	private Handler handler = new Handler();
	/**
	 * Picks the next screen from configVersion: a stored value below 515 opens GuideActivity,
	 * anything else goes through gotoMainActivity's login and unlock checks. E.g. 300 opens the
	 * guide, 515 goes on.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {

			if (515 > configVersion) {
				ActivityNavigator.startActivity(LoadActivity.this, GuideActivity.class, true);
			} else {
				gotoMainActivity();
			}
		}
	};
	/**
	 * Read from PreferenceHelper in initLaunch before the runnable is posted; it also gates the
	 * file migrations, which run only below 258.
	 */
	int configVersion;

	@Override
	public void destroy() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// During a registration none of these steps run, so no logins or scan start and
		// AppLaunchGate is not marked here; once marked with 1, launchLoadIfNeeded returns false
		// instead of restarting this screen.
		if (!AppGlobals.isRegistering) {
			// 异步通信登录
			AppGlobals.cachedThreadPool.submit(new LoginTask());
			searchCameras();
			//设置app启动成功
			AppLaunchGate.getInstance().setState(1);
			// 获取屏幕像素
			DisplayStorageUtil.getScreenSize(this);
		}
		super.onCreate(savedInstanceState);
		// 请求全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Initialises the SMS SDK with the application context outside the isRegistering check, so
		// it runs on every creation.
		SMSSDK.getInstance().initSdk(getApplicationContext());
	}

	private void searchCameras() {

		AppGlobals.cachedThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				// 3秒内每隔100毫秒搜索一次局域网
				long beginTime = System.currentTimeMillis();
				List<String> searchedMacAddrs = new ArrayList<>();
				// Polls every 100 ms until more than 3000 ms have passed, about 30 rounds; the
				// do-while runs at least one round even if the first call takes longer.
				do {
					// 搜索摄像机
					DiscoveryNode[] discoveryNodes = new DiscoveryNode[50];

					// Discovery2 fills up to 50 slots and returns a count; zero, a negative count
					// or one above the array length skips the round.
					int resultSize = EllaRaJNI.Discovery2(discoveryNodes, discoveryNodes.length);
					if (resultSize > 0 && resultSize <= discoveryNodes.length) {
						for (int i = 0; i < resultSize; i++) {
							// Only nodes of type 1000, 0 or 1004 with a non-empty MAC are
							// considered.
							if (discoveryNodes[i] != null && (discoveryNodes[i].type == 1000
									|| discoveryNodes[i].type == 0 || discoveryNodes[i].type == 1004)
									&& !TextUtils.isEmpty(discoveryNodes[i].mac)) {
								// A MAC is recorded only after it matches a known camera, so each
								// camera is handled at most once per scan, while unmatched MACs
								// are looked up again every round.
								if (!searchedMacAddrs.contains(discoveryNodes[i].mac)) {
									Camera camera = CommonUtils.findCameraByMac(discoveryNodes[i].mac);
									// A camera whose MAC equals AppGlobals.cloudToken is not
									// relogged; it only sets AppGlobals.isCloudSubscribed.
									if (camera != null) {
										// 重新登录摄像机
										if (!discoveryNodes[i].mac.equals(AppGlobals.cloudToken)) {
											reloginCamera(camera);
										} else {
											AppGlobals.isCloudSubscribed = true;
										}
										searchedMacAddrs.add(discoveryNodes[i].mac);
									}
								}
							}
						}
					}
					SystemClock.sleep(100);

				} while (System.currentTimeMillis() - beginTime <= 3000);
			}
		});
	}

	/**
	 * Runs release then login as its own pool task, so a slow login does not stall the 100 ms scan
	 * loop.
	 */
	private void reloginCamera(final Camera camera) {
		AppGlobals.cachedThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				Logger.debug("LoadActivity", "局域网中搜索到Camera " + "mac:" + camera.getMacAddr() + " relogin");
				camera.release();
				camera.login();
			}
		});
	}

	@Override
	public void create() {
		initLaunch();
	}

	/**
	 * Not logged in leads to LoginActivity. Logged in with unlock enabled goes to
	 * FingerprintUnlockActivity when security mode is on, else to GestureUnlockActivity when the
	 * current user has a stored gesture password; every other case opens MainActivity. E.g. logged
	 * in, unlock on, security mode off, empty gesture password gives MainActivity. Both unlock
	 * screens get KEY_UNLOCK_ON_LAUNCH set to true.
	 */
	private void gotoMainActivity() {
		if (Account.getInstance().getIsLogin()) {
			if (Account.getInstance().isEnableUnlock()) {
				if (CommonUtils.isSecurityModeOn()) {
					Map<String, Serializable> params = new HashMap<>();
					params.put(AppConstants.KEY_UNLOCK_ON_LAUNCH, true);
					ActivityNavigator.startActivity(this, FingerprintUnlockActivity.class, true, params);
				} else {
					String userName = Account.getInstance().getUserName();
					if (!TextUtils.isEmpty(userName)) {
						PreferenceHelper helper = new PreferenceHelper(this);
						if (!TextUtils.isEmpty(helper.getGesturePassword(userName))) {
							Map<String, Serializable> params = new HashMap<>();
							params.put(AppConstants.KEY_UNLOCK_ON_LAUNCH, true);
							ActivityNavigator.startActivity(this, GestureUnlockActivity.class, true, params);
						} else {
							ActivityNavigator.startActivity(this, MainActivity.class, true);
						}
					} else {
						ActivityNavigator.startActivity(this, MainActivity.class, true);
					}
				}
			} else {
				ActivityNavigator.startActivity(this, MainActivity.class, true);
			}
		} else {
			ActivityNavigator.startActivity(this, LoginActivity.class, true);
		}
	}

	private void initLaunch() {
		setTheme(android.R.style.Theme_Light_NoTitleBar);
		boolean isLogin = Account.getInstance().getIsLogin();
		// Push routing applies only to a logged-in account; otherwise the splash path always runs.
		if (isLogin) {
			// 如果点击的不是推送消息,msg键为空
			if ((getIntent().getExtras()) != null && getIntent().getExtras().containsKey("msg")) {
				// 如果是推送消息,拿到数据
				String notificationResult = (String) getIntent().getExtras().get("msg");
				// The "msg" extra is Base64-decoded; if it decodes to an empty string, the method
				// falls through to the splash path and the jpush flag is not checked.
				final String pushMsg = new String(Base64.decode(notificationResult, Base64.DEFAULT));
				Logger.error("LoadActivity", pushMsg);
				if (!TextUtils.isEmpty(pushMsg)) {
					AppGlobals.appVisible = true;
					// Logger is initialised here only outside a registration, before
					// parsePushMessage handles the message; the activity then finishes without
					// showing the splash.
					if (!AppGlobals.isRegistering) {
						Logger.initContext(getApplicationContext());
						Logger.initActivity(this);
						Logger.init();
					}
					CommonUtils.parsePushMessage(pushMsg, true, false, this);
					finish();
					return;
				}
			} else if (getIntent().getBooleanExtra("jpush", false)) // 点击推送
			{
				Logger.initContext(getApplicationContext());
				Logger.initActivity(this);
				Logger.init();

				Logger.error("LoadActivity", "FosCryptInit result=" + AppGlobals.selectedIndex);
				// The launch intent is reused with setClass, so its extras reach the target.
				// msgType 0, which is also the default when the extra is missing, opens
				// AlarmMessageActivity2, 17 opens OneTouchCallActivity and 18 opens
				// DoorbellCallActivity; any other value goes through gotoMainActivity.
				Intent intent = getIntent();
				int msgType = intent.getIntExtra("msgType", 0);
				if (msgType == 0) {
					intent.setClass(this, AlarmMessageActivity2.class);
				} else if (msgType == 17) {
					intent.setClass(this, OneTouchCallActivity.class);
				} else if (msgType == 18) {
					intent.setClass(this, DoorbellCallActivity.class);
				} else {
					gotoMainActivity();
					finish();
					return;
				}
				startActivity(intent);
				finish();
				return;
			}
		}
		setContentView(R.layout.loadactivity);
		ImageView iv_app_loading_bg = (ImageView) findViewById(R.id.iv_app_loading_bg);
		// themeStyle 0 picks the lm_loading image; any other value picks dm_loading.
		iv_app_loading_bg.setImageResource(AppGlobals.appSetting.themeStyle == 0 ? R.drawable.lm_loading : R.drawable.dm_loading);
		configVersion = new PreferenceHelper(this).getConfigVersion();
		// Starts the 3 s wait before the next screen; it is removed below when the permission has
		// to be asked.
		handler.postDelayed(runnable, 3000);
		EllaRaJNI.RestartDiscovery();
		// The three migrations run only for a stored config version below 258, directly on this
		// thread and before the permission check.
		if (configVersion < 258) {
			syncImageDirs();
			syncAlarmPics();
			syncFrameCaches();
		}
		// A false result cancels the timer and leaves navigation to onRequestPermissionsResult
		// with request code 2.
		if (PermissionUtils.checkPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
				2)) {
			Logger.initContext(getApplicationContext());
			Logger.initActivity(this);
			Logger.init();
		} else {
			handler.removeCallbacks(runnable);
		}
		reportAlarmTab();
	}

	/**
	 * Moves each camera's old Image and Video folders to the current directories.
	 */
	private void syncImageDirs() {
		// Iterates a copy of AppGlobals.cameras, so a null list gives no work and later changes to
		// the global list do not affect the loop.
		List<Camera> cameras = new ArrayList<>();
		if (AppGlobals.cameras != null)
			cameras.addAll(AppGlobals.cameras);
		for (Camera camera : cameras) {
			// Image
			String pre = AppGlobals.userName;
			// The old source is <userName>Image/<cameraId>/, and Video follows the same shape;
			// CommonUtils gives the destination for each camera.
			String fromDirectory = pre + "Image" + File.separator + camera.getId() + File.separator;
			String toDirectory = CommonUtils.getImageDirectory(camera);
			FileUtil.moveDirectoryContents(fromDirectory, toDirectory);
			// Video
			pre = AppGlobals.userName;
			fromDirectory = pre + "Video" + File.separator + camera.getId() + File.separator;
			toDirectory = CommonUtils.getVideoDirectory(camera);
			FileUtil.moveDirectoryContents(fromDirectory, toDirectory);
		}
	}

	/**
	 * Copies alarm pictures from the encoded MAC folder to the plain MAC folder.
	 */
	private void syncAlarmPics() {
		List<Camera> cameras = new ArrayList<>();
		if (AppGlobals.cameras != null)
			cameras.addAll(AppGlobals.cameras);
		for (Camera camera : cameras) {
			if (!TextUtils.isEmpty(camera.getMacAddr())) {
				// The source folder is named by PasswordCrypto.encrypt of the MAC and the target
				// by the plain MAC; files are copied, so the old folder remains. Cameras without a
				// MAC are skipped.
				String from = AppGlobals.userName + "AlarmPic" + File.separator + PasswordCrypto.encrypt(camera.getMacAddr())
						+ File.separator;
				String to = AppGlobals.userName + "AlarmPic" + File.separator + camera.getMacAddr() + File.separator;
				FileUtil.copyDirectory(from, to);
			}
		}
	}

	/**
	 * .FrameCache/cameraId.jpg to cameraMac.jpg
	 */
	private void syncFrameCaches() {
		List<Camera> cameras = new ArrayList<>();
		if (AppGlobals.cameras != null)
			cameras.addAll(AppGlobals.cameras);
		for (Camera camera : cameras) {
			if (!TextUtils.isEmpty(camera.getMacAddr())) {
				// E.g. camera id 7 with MAC m: <userName>.FrameCache/7.jpg moves to
				// <userName>.FrameCache/m.jpg.
				String from = AppGlobals.userName + ".FrameCache" + File.separator + camera.getId() + ".jpg";
				String to = AppGlobals.userName + ".FrameCache" + File.separator + camera.getMacAddr() + ".jpg";
				FileUtil.moveJpgFile(from, to);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permission,
			@NonNull final int[] grantResults) {
		if (requestCode == 2) {
			// Granted or not, the runnable is posted, so the launch always moves on; only a grant
			// initialises Logger, and a denial shows a toast.
			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Logger.initContext(getApplicationContext());
				Logger.initActivity(this);
				Logger.init();
				Logger.error("LoadActivity", "FosCryptInit result=" + AppGlobals.selectedIndex);
				handler.post(runnable);
			} else {
				ToastUtil.show("Permissions were not granted.");
				handler.post(runnable);
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permission, grantResults);
		}
	}

	/**
	 * Submitted from onCreate. For a logged-in account it adds one login task per camera, base
	 * station and NVR to a TaskGroup. Station BPI data is loaded from the database before the
	 * station tasks are added, and station MACs are saved and BPI infos reloaded afterwards. When
	 * not logged in, nothing is added.
	 */
	private class LoginTask implements Runnable {
		@Override
		public void run() {
			Account account = Account.getInstance();
			TaskGroup taskGroup = new TaskGroup();
			if (account.getIsLogin()) {
				for (final Camera camera : AppGlobals.cameras) {
					taskGroup.addTask(new Runnable() {
						@Override
						public void run() {

							Logger.debug("LoadActivity", "Camera预登录:ip=" + camera.getIp() + ":" + camera.getIpPort()
									+ ",," + "mac=" + camera.getMacAddr() + ",," + "ddns=" + camera.getDdns() + ",,uid="
									+ camera.getIpcUid());
							camera.login();
							Logger.debug("LoadActivity", "Camera预登录成功");
						}
					});
				}
				loadBpiInfos();
				for (final BaseStation station : AppGlobals.baseStations) {
					taskGroup.addTask(new Runnable() {
						@Override
						public void run() {
							Logger.debug("LoadActivity", "BPI预登录:ip=" + station.getIp() + ":" + station.getPort()
									+ ",," + "mac=" + station.getMacAddr() + ",," + "ddns=" + station.getDdns() + ",,uid="
									+ station.getUid());
							station.login();
						}
					});
				}
				CommonUtils.saveStationMacs(AppGlobals.baseStations, Account.getInstance().getUserName());
				CommonUtils.reloadBpiInfos();
				for (final NVR nvr : AppGlobals.nvrs) {
					taskGroup.addTask(new Runnable() {
						@Override
						public void run() {
							Logger.debug("LoadActivity",
									"NVR预登录:ip=" + nvr.getIp() + ":" + nvr.getIpPort() + ",," + "mac="
											+ nvr.getMacAddr() + ",," + "ddns=" + nvr.getDdns() + ",,uid="
											+ nvr.getUid());
							nvr.login();
						}
					});
				}
			}
		}

		/**
		 * For each station, stores every BpiInfo row in the station's array at its channel index
		 * and counts rows whose isOnline is not -1. E.g. rows on channels 0, 1 and 2 with isOnline
		 * 1, -1 and 0 give a device count of 2. A null or empty result leaves that station's array
		 * and count unchanged.
		 */
		private void loadBpiInfos() {
			for (BaseStation baseStation : AppGlobals.baseStations) {
				ArrayList<BpiInfo> bpiInfoList = AppDatabaseDao.queryBpiByStation(baseStation.getMacAddr(),
						Account.getInstance().getUserName());
				if ((bpiInfoList != null) && (bpiInfoList.size() > 0)) {
					int bpiDeviceCount = 0;
					for (BpiInfo bpiInfo : bpiInfoList) {
						if (bpiInfo.isOnline() != -1) {
							bpiDeviceCount++;
						}
						baseStation.getBpiInfos()[bpiInfo.getChannel()] = bpiInfo;
					}
					baseStation.setDeviceCount(bpiDeviceCount);
				}
			}
		}
	}

	/**
	 * Returning true consumes every key, including Back, so the splash stays until it navigates on
	 * its own.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

	/**
	 * Runs AppDatabaseDao.trimOldAlarmMsgs for tab_alarmmsg on a pool thread, so the database work
	 * stays off the main thread during launch.
	 */
	private void reportAlarmTab() {
		AppGlobals.cachedThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				AppDatabaseDao.trimOldAlarmMsgs("tab_alarmmsg");
			}
		});
	}
}
