/*
 * Gathers the app's static helpers around one shared state: the AppGlobals device lists and flags,
 * the CloudApiUrls host fields, and a few static fields here (notification manager, loading
 * dialog, background timer, alarm store). Push handling starts in parsePushMessage. It parses the
 * JSON, matches the sender against the cached cameras, base-station channels and NVRs, and stores
 * the alarm through AlarmStore. It then opens a call or alarm screen, or falls back to
 * sendPushNotification, showPushActivity and sendNotification. Push-server login and logout pick
 * one of two request chains by account zone. Logout runs showLoadingDialogIfNeeded, then
 * resetAccountSession blocking on a semaphore that the logout callback releases, then
 * onLogoutComplete on the main thread. Most capability checks read ProductAllInfo flags or single
 * bits of its reserve array through getBit, and the path helpers build per-device folders under
 * AppGlobals.userName.
 */
package com.zendevo.zendevo.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import cn.jpush.android.api.JPushInterface;

import com.zendevo.apppush.PushService;
import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.AppLaunchGate;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.LoadActivity;
import com.zendevo.zendevo.OneTouchCallActivity;
import com.zendevo.zendevo.base.BaseDevice;
import com.zendevo.zendevo.common.check.AlarmStore;
import com.zendevo.zendevo.common.check.AppDatabaseDao;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.preference.PreferenceHelper;
import com.zendevo.zendevo.common.userwidget.LoadingDialog;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.sync.station.CameraStreamManager;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.ECameraPlatform;
import com.zendevo.zendevo.entity.EDefinitionMode;
import com.zendevo.zendevo.entity.EFosCloudZone;
import com.zendevo.zendevo.entity.EPhoneResolutionMode;
import com.zendevo.zendevo.entity.ESensorType;
import com.zendevo.zendevo.entity.ESharedType;
import com.zendevo.zendevo.entity.MessageAlarm;
import com.zendevo.zendevo.entity.RegisterCountry;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.BpiInfo;
import com.zendevo.zendevo.entity.basestation.EDeviceType;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.module.about.AboutActivity;
import com.zendevo.zendevo.module.doorbell.DoorbellCallActivity;
import com.zendevo.zendevo.module.family.MyFamilyActivity;
import com.zendevo.zendevo.module.message.AlarmMessageActivity2;
import com.zendevo.zendevo.module.pay.CloudServiceDetailActivity;
import com.zendevo.zendevo.module.pay.MyCouponActivity;
import com.zendevo.zendevo.module.pay.ThirdWebActivity;
import com.zendevo.zendevo.module.roll.RollActivity;
import com.zendevo.zendevo.module.security.unlock.UnlockHelper;
import com.zendevo.zendevo.module.security.unlock.UnlockManager;
import com.zendevo.zendevo.module.support.SupportActivity;
import com.zendevo.zendevo.request.AddBpiEntity;
import com.zendevo.zendevo.request.CloudServerInfoRequest;
import com.zendevo.zendevo.request.DeviceListQuery;
import com.zendevo.zendevo.request.FrontAddressByAccessRequest;
import com.zendevo.zendevo.request.JPushAddressRequest;
import com.zendevo.zendevo.request.JPushServerLoginEntity;
import com.zendevo.zendevo.request.JPushServerLogoutEntity;
import com.zendevo.zendevo.request.PushServerLoginRequest;
import com.zendevo.zendevo.request.PushServerLogoutRequest;
import com.ellara.sdk.ipc.DevState;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.ipc.MotionDetectConfig1;
import com.ellara.sdk.ipc.ProductAllInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.Semaphore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
	
	/**
	 * Fetched lazily by sendPushNotification and handleJumpLink before sendNotification posts
	 * through it; onLogoutComplete cancels every notification through it only when it has been
	 * set.
	 */
	public static NotificationManager notificationManager;

	/**
	 * Holds the dialog opened by startLoadingDialog until dismissLoadingDialog dismisses it and
	 * sets it back to null; only one dialog is tracked at a time.
	 */
	private static LoadingDialog loadingDialog;


	/**
	 * Set to true by the check that checkNotchScreen posts to the decor view once a display cutout
	 * is found; nothing in this class sets it back to false, so later calls return true at once.
	 */
	private static boolean isNotchScreen;

	/**
	 * Schedules one background timeout; when a timer is already pending the call does nothing, so
	 * repeated background events never stack tasks. The task fires after 180000 ms (three minutes)
	 * on the Timer's own thread, stops device discovery in the native SDK and then releases device
	 * connections. Because run() leaves backgroundTimer set, no new timer is scheduled after a
	 * timeout until cancelBackgroundTimer has reset the field.
	 */
	public static void startBackgroundTimer(Context context) {
        if (backgroundTimer == null) {
        	Logger.info("CommonUtils", "进入后台CommonUtils.isFrontground(this)-->"+!isAppForeground(context));
            backgroundTimer = new Timer();
            backgroundTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                	Logger.error("CommonUtils", "Background 3mins EllaRaJNI.StopDiscovery() = "+EllaRaJNI.StopDiscovery());
                	
                    // Releases connections but keeps the device objects in the AppGlobals lists,
                    // so the same entries are still there when the app returns.
                    onBackgroundTimeout();
                }
            }, 180000L);
        }
    }

    /**
     * Passes false so only connections are released; the logout path in resetAccountSession passes
     * true to also empty the lists.
     */
    private static void onBackgroundTimeout() {
        releaseDevices(false);
    }

    /**
     * Meant for the return to foreground: cancelling the Timer drops the pending task and ends its
     * thread, and nulling the field lets the next startBackgroundTimer create a fresh one; with no
     * timer pending it does nothing.
     */
    public static void cancelBackgroundTimer(Context context) {
        if (backgroundTimer != null) {
        	Logger.info("CommonUtils", "----从后台唤醒----");
            backgroundTimer.cancel();
            backgroundTimer = null;
        }
    }

    /**
     * Finds this app's own process among the running processes by package name and reports
     * foreground only when its importance is exactly IMPORTANCE_FOREGROUND; visible, service and
     * cached importances all count as background. A missing ActivityManager, a null process list
     * or no matching process also yield false.
     */
    public static boolean isAppForeground(Context context){
		ActivityManager activityManager=(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (activityManager==null) {
			return false;
		}
		List<ActivityManager.RunningAppProcessInfo> appProcesses=activityManager.getRunningAppProcesses();
		if (appProcesses==null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo app:appProcesses) {
			// Only the process named exactly after the package matches, so a secondary process
			// named like "package:remote" is never the one examined.
			if (app.processName.equals(context.getPackageName())) {
				Logger.debug("CommonUtils", "此appimportace ="+app.importance+",context.getClass().getName()="+context.getClass().getName());
				if (app.importance!=ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {//判断只要不是前台则都是后台
					
					Logger.debug("CommonUtils", "处于后台"+app.processName);
					return false;
				}else {
					Logger.debug("CommonUtils", "处于前台"+app.processName);
					return true;
				}
			}
		}
		
		return false;
	}

	
	/**
	 * Random UUID in its 36-character hyphenated text form, so each call yields a new identifier.
	 */
	public static String generateUuid() {
		return UUID.randomUUID().toString();
	}
	
	/**
	 * peekDecorView returns null while the window has no decor yet, and then there is nothing to
	 * hide; otherwise the soft keyboard tied to the window's token is hidden, flag 0 hiding it
	 * however it was opened.
	 */
	public static void hideKeyboard(Activity activity) {
		View view = activity.getWindow().peekDecorView();
		if (null != view)
		{
			InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputmanger != null)
			{
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}


	/**
	 * Connected means an active network that reports isConnected and is in state CONNECTED; any
	 * exception from the system service, such as a missing network-state permission, is swallowed
	 * and reported as not connected.
	 */
	public static boolean isNetworkConnected(Context ctx) {
		boolean isConnected = false;

		try {
			ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null)
			{
				NetworkInfo networkInfo = cm.getActiveNetworkInfo();
				isConnected = networkInfo != null && networkInfo.isConnected() && networkInfo.getState() == NetworkInfo.State.CONNECTED;
			}
		} catch (Exception e) {
		}

		return isConnected;
	}

	/**
	 * Points CloudApiUrls at the zone's API host and language code: CN selects the CN host with
	 * "CHS", every other non-null zone selects the international host with "ENU", and null changes
	 * nothing.
	 */
	public static void setCloudZone(EFosCloudZone zone) {
		if (zone != null)
		{
			if (zone == EFosCloudZone.CN)
			{
				CloudApiUrls.defaultApiHost = CloudApiUrls.cnApiHost;
				CloudApiUrls.defaultLanguage = "CHS"; // Simplified Chinese
			}
			else
			{
				CloudApiUrls.defaultApiHost = CloudApiUrls.apiHost;
				CloudApiUrls.defaultLanguage = "ENU"; // English
			}
		}
	}

	/**
	 * Both zone checks read the Account singleton at call time, so a null zone gives false from
	 * isComZone and isCnZone alike.
	 */
	public static boolean isComZone() {
		return Account.getInstance().getZone() != null && Account.getInstance().getZone() == EFosCloudZone.COM;
	}
	
	public static boolean isCnZone() {
		return Account.getInstance().getZone() != null && Account.getInstance().getZone() == EFosCloudZone.CN;
	}

	/**
	 * Finishes every activity recorded in AppGlobals.activityStack and then empties the list;
	 * finish() only asks each activity to close, so clearing here stops the list from holding
	 * activities that are on their way out.
	 */
	public static void finishMainActivities() {
		for (Activity activity: AppGlobals.activityStack) {
			activity.finish();
		}
		AppGlobals.activityStack.clear();
	}


	/**
	 * Same pattern as finishMainActivities, applied to AppGlobals.foregroundActivities.
	 */
	public static void finishOtherActivities() {
		for (Activity activity: AppGlobals.foregroundActivities) {
			activity.finish();
		}
		AppGlobals.foregroundActivities.clear();
	}

	/**
	 * 判断固件版本号是否达到平台对应的最低版本，否则看 reserve[0] 的第2位
	 */
	public static boolean isFirmwareVersionAtLeast(Camera camera) {
		// A null camera or missing product info gives false before any version or bit test.
		if (camera != null && camera.getProductAllInfo() != null) {
			ProductAllInfo info = camera.getProductAllInfo();
			String appVer = info.appVer;
			// The version comparison runs only when reserveFlag exists and its first element is
			// not 100; otherwise the decision falls straight to bit 2 of reserve[0] below.
			if(!(info.reserveFlag==null ||  info.reserveFlag[0]==100) ){

				String[] arr = appVer.split("\\.");
				String currentVersion = "";
				if (arr.length == 4) {
					currentVersion = arr[0]+"."+arr[2]+"."+arr[3];
				}
				// The thresholds compare as plain strings: sorting the pair puts the larger one
				// second, so "2.1.6" against "2.1.5" sorts to ["2.1.5", "2.1.6"] and passes, and
				// an equal string passes too. Platforms other than Amba and Hisi skip the
				// comparison.
				if (ECameraPlatform.Amba == getPlatformByModel(info)){
					ArrayList<String> strList = new ArrayList<>(2);
					strList.add("2.1.5");
					strList.add(currentVersion);
					Collections.sort(strList);
					if (strList.get(1).equals(currentVersion)) {
						return true;
					}
				}else if(ECameraPlatform.Hisi == getPlatformByModel(info)){
					ArrayList<String> strList = new ArrayList<>(2);
					strList.add("2.2.5");
					strList.add(currentVersion);
					Collections.sort(strList);
					if (strList.get(1).equals(currentVersion)) {
						return true;
					}
				}
			}

			// When the version test is skipped or fails, bit 2 of reserve[0] (value 4) decides; a
			// null reserve array, or a negative reserve[0] for which getBit returns -1, gives
			// false.
			if (info.reserve == null) {
				return false;
			}
			return getBit(info.reserve[0], 2) == 1;
		}
		else {
			return false;
		}
	}

	/**
	 * Returns bit 4 of reserve[0] (value 16) as 0 or 1. It returns 0 when the camera, product info
	 * or reserve array is missing, and -1 when reserve[0] is negative, because getBit reports that
	 * case.
	 */
	public static int getReserve0Bit4(Camera camea) {
		if (camea != null && camea.getProductAllInfo() != null) {
			ProductAllInfo info = camea.getProductAllInfo();

			if (info.reserve == null) {
				return 0;
			}
			return getBit(info.reserve[0], 4);
		}
		return 0;
	}

	/**
	 * Same contract as getReserve0Bit4 for bit 3 (value 8).
	 */
	public static int getReserve0Bit3(Camera camea) {
		if (camea != null && camea.getProductAllInfo() != null) {
			ProductAllInfo info = camea.getProductAllInfo();

			if (info.reserve == null) {
				return 0;
			}
			return getBit(info.reserve[0], 3);
		}
		return 0;
	}



	public static Object[] parseHostAndPort(String host, boolean containsPort) {
		Object[] hostAndPort = null;
		String https = "https://";
		String http = "http://";
		if (!TextUtils.isEmpty(host)) {
			try {
				boolean isHttps = true;
				//确认包含https
				if (host.contains(https)) {
					host = host.substring(host.indexOf(https) + https.length());
				}
				//确认包含http
				if (host.contains(http)) {
					host = host.substring(host.indexOf(http) + http.length());
					isHttps = false;
				}
				//确认包含端口
				if (host.contains(":")) {
					//有端口
					String[] arr = host.split(":");
					if (!containsPort) {
						if (isHttps) {
							host = https + arr[0];
						} else {
							host = http + arr[0];
						}
					} else {
						host = arr[0];
					}
					hostAndPort = new Object[2];
					hostAndPort[0] = host;
					hostAndPort[1] = Integer.parseInt(arr[1]);
				} else {
					hostAndPort = new Object[2];
					if (!containsPort) {
						if (isHttps) {
							hostAndPort[0] = https + host;
						} else {
							hostAndPort[0] = http + host;
						}
					} else {
						hostAndPort[0] = host;
					}
					// Without an explicit port, the default comes from CloudApiUrls, chosen by the
					// remembered scheme.
					if (isHttps) {
						hostAndPort[1] = CloudApiUrls.httpsPort;
					} else {
						hostAndPort[1] = CloudApiUrls.httpPort;
					}
				}

			} catch (Exception e) {
				Logger.error("CommonUtils", "methodName:" + "parseHostAndPort" + "\r\n" + e.getMessage());
				e.printStackTrace();
			}
		}
		return hostAndPort;
	}

	/**
	 * Chooses the logout route by zone: only the COM zone uses logoutFcmServer, and CN, any other
	 * zone and a null zone use logoutJPushServer. Each route releases the semaphore once its
	 * request finishes, or at once when it has nothing to send, and resetAccountSession waits for
	 * that release.
	 */
	public static void logoutPushServer(final Semaphore semaphore) {
		if (isComZone()) {
			logoutFcmServer(semaphore);
		} else {
			logoutJPushServer(semaphore);
		}
	}

	/**
	 * Uses the debug or release push address held in CloudApiUrls and needs both it and
	 * AppConstants.pushToken to be non-empty; with either one empty, no request is sent and the
	 * semaphore is released immediately. Success and failure callbacks both release it, so the
	 * waiting logout continues whatever the server answers.
	 */
	private static void logoutFcmServer(final Semaphore semaphore) {
		String url;
		if (AppGlobals.isDebugMode) {
			url = CloudApiUrls.reservedText;
		} else {
			url = CloudApiUrls.reservedSecret;
		}
		String pushToken = AppConstants.pushToken;
		if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(pushToken)) {
			try {
                Logger.info("CommonUtils","登出FCM服务器");
				PushServerLogoutRequest logoutRequest = new PushServerLogoutRequest(url, pushToken);
				RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
					@Override
					public void onResponseSucceed(ApiRequest request, Object response) {
						if (semaphore != null) {
							semaphore.release();
						}
					}

					@Override
					public void onResponseFailed(ApiRequest request, int e, String error) {
						if (semaphore != null) {
							semaphore.release();
						}
					}
				}, logoutRequest).build());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (semaphore != null) {
				semaphore.release();
			}
		}


		// Runs right after the request is queued, not when it completes, and runs whether or not a
		// request was sent.
		Intent intent = new Intent(ZendevoApplication.getInstance(), PushService.class);
		ZendevoApplication.getInstance().stopService(intent);
	}

	/**
	 * Identifies the phone to the server by the registration ID from the JPush SDK. The address
	 * fields read here differ from the ones logoutFcmServer uses, and the semaphore is released
	 * the same way on success, on failure or when there is nothing to send.
	 */
	private static void logoutJPushServer(final Semaphore semaphore) {
		String url;
		if (AppGlobals.isDebugMode) {
			url = CloudApiUrls.reservedValue;
		} else {
			url = CloudApiUrls.richMediaHost;
		}
		String registrationId = JPushInterface.getRegistrationID(ZendevoApplication.getInstance());
		if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(registrationId)) {
			try {
				Logger.info("CommonUtils","登出极光推送服务器");
				JPushServerLogoutEntity logoutEntity = new JPushServerLogoutEntity(url, registrationId);
				RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
					@Override
					public void onResponseSucceed(ApiRequest request, Object response) {
						if (semaphore != null) {
							semaphore.release();
						}
					}

					@Override
					public void onResponseFailed(ApiRequest request, int e, String error) {
						if (semaphore != null) {
							semaphore.release();
						}
					}
				}, logoutEntity).build());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (semaphore != null) {
				semaphore.release();
			}
		}
	}

	/**
	 * Logs in with as few requests as the cached addresses allow. With the push address known it
	 * logs in directly; with only CloudApiUrls.pushHost known it first requests the push address
	 * from that host; with neither it fetches server info, then the push address, then logs in.
	 * Empty clientID or openID returns at once. A failure at any step ends the chain silently, and
	 * the login requests carry no listener, so their outcome is not observed here.
	 */
	public static void loginFcmServer(final String clientID, final String openID) {
		if (TextUtils.isEmpty(clientID) || TextUtils.isEmpty(openID)) {
			return;
		}
		String pushUrl;
		if (AppGlobals.isDebugMode) {
			pushUrl = CloudApiUrls.reservedText;
		} else {
			pushUrl = CloudApiUrls.reservedSecret;
		}
		if (!TextUtils.isEmpty(pushUrl)) {
			Logger.error("", "已经获取到推送前置地址，可以直接login");
			PushServerLoginRequest loginRequest = new PushServerLoginRequest(pushUrl, clientID, openID);
			RequestManager.getInstance().enqueue(RequestManager.newRequest(null, loginRequest).build());
		} else if (!TextUtils.isEmpty(CloudApiUrls.pushHost)) {
			Logger.error("", "已经获取过access服务器地址，但未获取到推送前置地址，所以先获取前置地址，再login");
			FrontAddressByAccessRequest addressRequest = new FrontAddressByAccessRequest(CloudApiUrls.pushHost, openID);
			RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
				@Override
				public void onResponseSucceed(ApiRequest request, Object response) {
					Logger.error("", "获取前置地址OK，准备login");
					// The address is read again inside the callback, after the address request has
					// completed, instead of reusing the empty value read on entry.
					String pushUrl;
					if (AppGlobals.isDebugMode) {
						pushUrl = CloudApiUrls.reservedText;
					} else {
						pushUrl = CloudApiUrls.reservedSecret;
					}
					PushServerLoginRequest loginRequest = new PushServerLoginRequest(pushUrl, clientID, openID);
					RequestManager.getInstance().enqueue(RequestManager.newRequest(null, loginRequest).build());
				}

				@Override
				public void onResponseFailed(ApiRequest request, int e, String error) {

				}
			}, addressRequest).build());

		} else {
			Logger.error("", "先获取access地址，再根据access地址获取推送前置地址，最后根据推送前置地址进行login");
			CloudServerInfoRequest serverInfoRequest = new CloudServerInfoRequest();
			RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
				@Override
				public void onResponseSucceed(ApiRequest request, Object response) {
					Logger.error("", "获取access地址成功，再根据access地址获取推送前置地址");
					// pushHost is read here, after the server-info request has completed, rather
					// than at the start of the method when it was empty.
					FrontAddressByAccessRequest addressRequest = new FrontAddressByAccessRequest(CloudApiUrls.pushHost, openID);
					RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
						@Override
						public void onResponseSucceed(ApiRequest request, Object response) {
							Logger.error("", "获取前置地址OK，准备login");
							String pushUrl;
							if (AppGlobals.isDebugMode) {
								pushUrl = CloudApiUrls.reservedText;
							} else {
								pushUrl = CloudApiUrls.reservedSecret;
							}
							PushServerLoginRequest loginRequest = new PushServerLoginRequest(pushUrl, clientID, openID);
							RequestManager.getInstance().enqueue(RequestManager.newRequest(null, loginRequest).build());
						}

						@Override
						public void onResponseFailed(ApiRequest request, int e, String error) {

						}
					}, addressRequest).build());
				}

				@Override
				public void onResponseFailed(ApiRequest request, int e, String error) {

				}
			}, serverInfoRequest).build());
		}
	}

	/**
	 * Mirrors loginFcmServer with the JPush registration ID and the JPush request types. It reads
	 * reservedValue or richMediaHost as the push address, fields separate from those the other
	 * route uses.
	 */
	public static void loginJPushServer(final String registrationId, final String openID) {
		if (TextUtils.isEmpty(registrationId) || TextUtils.isEmpty(openID)) {
			return;
		}
		String pushUrl;
		if (AppGlobals.isDebugMode) {
			pushUrl = CloudApiUrls.reservedValue;
		} else {
			pushUrl = CloudApiUrls.richMediaHost;
		}
		if (!TextUtils.isEmpty(pushUrl)) {
			Logger.error("", "已经获取到推送前置地址，可以直接login");
			JPushServerLoginEntity loginEntity = new JPushServerLoginEntity(pushUrl, registrationId, openID);
			RequestManager.getInstance().enqueue(RequestManager.newRequest(null, loginEntity).build());
		} else if (!TextUtils.isEmpty(CloudApiUrls.pushHost)) {
			Logger.error("", "已经获取过access服务器地址，但未获取到推送前置地址，所以先获取前置地址，再login");
			JPushAddressRequest addressRequest = new JPushAddressRequest(CloudApiUrls.pushHost, openID);
			RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
				@Override
				public void onResponseSucceed(ApiRequest request, Object response) {
					Logger.error("", "获取前置地址OK，准备login");
					String pushUrl;
					if (AppGlobals.isDebugMode) {
						pushUrl = CloudApiUrls.reservedValue;
					} else {
						pushUrl = CloudApiUrls.richMediaHost;
					}
					JPushServerLoginEntity loginEntity = new JPushServerLoginEntity(pushUrl, registrationId, openID);
					RequestManager.getInstance().enqueue(RequestManager.newRequest(null, loginEntity).build());
				}

				@Override
				public void onResponseFailed(ApiRequest request, int e, String error) {

				}
			}, addressRequest).build());
		} else {
			Logger.error("", "先获取access地址，再根据access地址获取推送前置地址，最后根据推送前置地址进行login");
			CloudServerInfoRequest serverInfoRequest = new CloudServerInfoRequest();
			RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
				@Override
				public void onResponseSucceed(ApiRequest request, Object response) {
					Logger.error("", "获取access地址成功，再根据access地址获取推送前置地址");
					JPushAddressRequest addressRequest = new JPushAddressRequest(CloudApiUrls.pushHost, openID);
					RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
						@Override
						public void onResponseSucceed(ApiRequest request, Object response) {
							Logger.error("", "获取前置地址OK，准备login");
							String pushUrl;
							if (AppGlobals.isDebugMode) {
								pushUrl = CloudApiUrls.reservedValue;
							} else {
								pushUrl = CloudApiUrls.richMediaHost;
							}
							JPushServerLoginEntity loginEntity = new JPushServerLoginEntity(pushUrl, registrationId, openID);
							RequestManager.getInstance().enqueue(RequestManager.newRequest(null, loginEntity).build());
						}

						@Override
						public void onResponseFailed(ApiRequest request, int e, String error) {

						}
					}, addressRequest).build());
				}

				@Override
				public void onResponseFailed(ApiRequest request, int e, String error) {

				}
			}, serverInfoRequest).build());
		}
	}

	/**
	 * Releases every camera, base station and NVR on AppGlobals.cachedThreadPool and returns
	 * before that work finishes, so callers cannot assume the lists are empty on return. BPI
	 * entries are not released one by one; with shouldClear, all four device lists, bpiInfos
	 * included, are emptied after the releases. A failure to submit the task is caught and
	 * printed.
	 */
	public static void releaseDevices(final boolean shouldClear) {
		try {
			AppGlobals.cachedThreadPool.submit(new Runnable() {
				@Override
				public void run() {
					for (Camera camera: AppGlobals.cameras) {
						camera.release();
					}
					for (BaseStation baseStation: AppGlobals.baseStations) {
						baseStation.release();
					}
					for (NVR nvr: AppGlobals.nvrs) {
						nvr.release();
					}
					// Clearing comes after every release, so each object in the lists is released
					// before its reference is dropped.
					if (shouldClear) {
						AppGlobals.cameras.clear();
						AppGlobals.baseStations.clear();
						AppGlobals.bpiInfos.clear();
						AppGlobals.nvrs.clear();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Like the other ProductAllInfo flag checks below, a feature counts only when its flag equals
	 * exactly 1, and null info reads as unsupported.
	 */
	public static boolean isAudioSupported(ProductAllInfo info) {
		if (info == null) {
			return false;
		}
		return 1 == info.audioFlag;
	}
	
	public static boolean isTalkSupported(ProductAllInfo info) {
		if (info == null) {
			return false;
		}
		return 1 == info.talkFlag;
	}
	
	/**
	 * True when pan-tilt is supported or rs485Flag equals 1.
	 */
	public static boolean isPtOrRs485Supported(ProductAllInfo info) {
		if (info == null) {
			return false;
		}
		return isPtSupported(info) || 1 == info.rs485Flag;
	}
	
	public static boolean isPtSupported(ProductAllInfo info) {
		if (info == null) {
			return false;
		}
		return 1 == info.ptFlag;
	}
	
	/**
	 * Uses getPlatform rather than getPlatformByModel, so models 10001 to 10999, which getPlatform
	 * reports as SigMstar, give false here.
	 */
	public static boolean isAmbaPlatform(ProductAllInfo info) {
		if (info == null) {
			return false;
		}
		return getPlatform(info, true) == ECameraPlatform.Amba;
	}
	
	/**
	 * Tests only whether reserveFlag[1] is odd: 3 gives true and 4 false; in Java -1 % 2 is -1, so
	 * a negative odd value also gives true.
	 */
	public static boolean hasReserveFlag1(ProductAllInfo info) {
		if (info == null || info.reserveFlag == null) {
			return false;
		}
		return info.reserveFlag[1] % 2 == 0 ? false : true;
	}


	public static boolean isZoomSupported(ProductAllInfo info) {
		if (info == null)
			return false;
		
		return 1 == info.zoomFlag;
	}
	
	/**
	 * Unlike the neighbouring checks, it dereferences camera without a null test, so callers must
	 * pass a camera object.
	 */
	public static boolean isNightVisionSchedule(Camera camera) {
		ProductAllInfo productAllInfo = camera.getProductAllInfo();
		if (productAllInfo == null) {
			return false;
		}
		return productAllInfo.bNightVisionSchedule;
	}
	
	public static boolean isLedOnOffEnabled(Camera camera) {
		if (camera != null && camera.getProductAllInfo() != null) {
			return 1 == camera.getProductAllInfo().isEnableLedOnOff;
		}
		return false;
	}

	public static boolean isNightLightEnabled(Camera camera) {
		if (camera != null && camera.getProductAllInfo() != null) {
			return 1 == camera.getProductAllInfo().isEnableNightLight;
		}
		return false;
	}
	
	/**
	 * Tests bit 5 (value 32) of reserve[1]; a missing camera, product info or reserve array gives
	 * false.
	 */
	public static boolean isReserve1Bit5(Camera camera) {
		if (camera != null && camera.getProductAllInfo() != null) {
			if (camera.getProductAllInfo().reserve == null) {
				return false;
			}
			return getBit(camera.getProductAllInfo().reserve[1], 5) == 1;
		} else {
			return false;
		}
	}
	
	/**
	 * Coarse two-way split by model number: 4000 to 5999 and 20000 to 29999 are Amba, and every
	 * other model, including 0, negatives and 30000 or more, is Hisi; only null info gives Unknow.
	 * For example 4500 is Amba and 7100 is Hisi here, although getPlatform reports 7100 as Mstar.
	 */
	public static ECameraPlatform getPlatformByModel(ProductAllInfo info) {
		if (info == null) {
			return ECameraPlatform.Unknow;
		} else {
			if (info.model >= 1 && info.model < 4000 ||
					info.model >= 6000 && info.model < 7000 ||
					info.model >= 7000 && info.model < 8000 ||
					info.model >= 8000 && info.model < 20000) {
				return ECameraPlatform.Hisi;
			} else if (info.model >= 4000 && info.model < 6000 ||
					info.model >= 20000 && info.model < 30000) {
				return ECameraPlatform.Amba;
			} else {
				return ECameraPlatform.Hisi;
			}
		}
	}
	
	/**
	 * Finer split than getPlatformByModel: 10001 to 10999 is tested first as SigMstar, before the
	 * Hisi branch whose 9000 to 19999 range would otherwise take those models. Then 7000 to 7999
	 * is Mstar, 8001 to 8999 Jzheng, and 4000 to 5999 and 20000 to 29999 Amba. The rest, including
	 * 8000 and 10000, is Hisi.
	 */
	public static ECameraPlatform getPlatform(ProductAllInfo info, boolean isTutk) {
		if (info == null) {
			return ECameraPlatform.Unknow;
		} else {
			if (info.model >= 10001 && info.model <= 10999) {
				return ECameraPlatform.SigMstar;
			} else {
				if (info.model >= 1 && info.model < 4000 ||
						info.model >= 6000 && info.model < 7000 ||
						info.model >= 9000 && info.model < 20000) {
					return ECameraPlatform.Hisi;
				} else if (info.model >= 7000 && info.model < 8000) {
					return ECameraPlatform.Mstar;
				} else if (info.model >= 8001 && info.model < 9000) {
					return ECameraPlatform.Jzheng;
				} else if (info.model >= 4000 && info.model < 6000 ||
						info.model >= 20000 && info.model < 30000) {
					return ECameraPlatform.Amba;
				} else {
					return ECameraPlatform.Hisi;
				}
			}
		}
	}
	
	/**
	 * Covers models 1 to 999 inclusive; 0 and negatives give false.
	 */
	public static boolean isModelBelow1000(ProductAllInfo info) {
		if (info == null) {
			return false;
		} else {
			return info.model >= 1 && info.model < 1000;
		}
	}



	/**
	 *  增加补位的规则
	 *  规则一：如果第3bit为0，则增加8，反之不改变
	 *  规则二：如果第7bit为0，则增加128，反之不改变
	 */
	public static int fillReserveBits(int currentNumber) {
		// Worked examples: 0 becomes 8 and then 136; 8 skips the first step and becomes 136; 200
		// already has both bits (128 + 64 + 8) and is returned as is. For a negative input getBit
		// returns -1, not 0, so neither value is added.
		if (getBit(currentNumber, 3) == 0) {
			currentNumber += 8;
		}
		return getBit(currentNumber, 7) == 0 ? (128 + currentNumber) : currentNumber;
	}
	/**
	 * Covers models 6200 to 6299 inclusive.
	 */
	public static boolean isModel6200Series(ProductAllInfo info) {
		if(info == null) {
			return false;
		}else {
			return info.model >= 6200 && info.model <= 6299;
		}
	}
	
	/**
	 * Branch order matters: 6200 to 6399 is tested before the wider 6000 to 6999 range, so those
	 * models get the 1080 mode. The Jzheng test is strict, 8001 to 8999. Models no range matches
	 * (0, 2000 to 2999, 8000, 9000 to 19999 and so on) fall to the last branch, which chooses by
	 * sensor type. Null info returns null.
	 */
	public static EDefinitionMode getDefinitionMode(ProductAllInfo productInfo) {
		if (productInfo == null) {
			return null;
		}

		if (productInfo.model >= 1000 && productInfo.model < 2000) {
			return EDefinitionMode.HISI_3518C;
		} else if (productInfo.model >= 6200 && productInfo.model < 6400) {
			return EDefinitionMode.HISI_3518E_200_1080;
		} else if ((productInfo.model >= 6000 && productInfo.model < 6200)
				|| (productInfo.model >= 6400 && productInfo.model < 7000)) {
			return EDefinitionMode.HISI_3518E_200;
		} else if (productInfo.model >= 3000 && productInfo.model < 4000) {
			return EDefinitionMode.HISI_3518E_100;
		} else if (productInfo.model > 8000 && productInfo.model < 9000) {
			return EDefinitionMode.JZHENG;
		} else if ((productInfo.model >= 4000 && productInfo.model < 6000)
				|| (productInfo.model >= 7000 && productInfo.model < 8000)
				|| (productInfo.model >= 20000 && productInfo.model < 30000)) {
			// sensorType is compared with the enum constant's ordinal, so the declaration order of
			// ESensorType must match the codes devices report; a model such as 5000 with that
			// sensor gets Anba_400, any other sensor Anba_200.
			if (ESensorType.SENSOR_OMNI_OV4689_DC_QHD_25FPS
					.ordinal() == productInfo.sensorType) {
				return EDefinitionMode.Anba_400;
			} else {
				return EDefinitionMode.Anba_200;
			}
		} else {
			if (productInfo.sensorType == ESensorType.SENSOR_APTINA_AR0130_DC_960P_30FPS
					.ordinal()) {
				return EDefinitionMode.HISI_3518A;
			} else {
				return EDefinitionMode.HISI_3518C;
			}
		}
	}
	
	/**
	 * Ready means a non-null camera that is connected and has product info; the checks run in this
	 * order so later ones never see a null camera.
	 */
	public static boolean isCameraReady(Camera camera) {
		if (camera == null) {
			return false;
		}
		if (!camera.getIsConnected()) {
			return false;
		}
		if (camera.getProductAllInfo() == null) {
			return false;
		}
		return true;
	}
	
	public static boolean isBpiConnected(BpiInfo bpi) {
		if (bpi == null) {
			return false;
		}
		return bpi.getIsConnected();
	}
	
	/**
	 * Pending background timeout; null means none is scheduled.
	 */
	private static Timer backgroundTimer;
	/**
	 * Set by the first sendNotification call; afterwards only cloud pushes produce notifications,
	 * and this class never sets it back to false.
	 */
	private static boolean notificationShown;
	/**
	 * AlarmStore instance fetched on first use in parsePushMessage; its finally block closes it
	 * after each parse, and the field keeps the same instance for the next call.
	 */
	private static AlarmStore database;

	/**
	 * Class-level synchronization processes one push at a time, since each parse reads and writes
	 * the shared database field and AppGlobals.appController. Returns true only when the alarm row
	 * was stored, except that message type 101 returns true after routing its link without storing
	 * anything. Blank input returns false, and any parse or runtime exception is logged and also
	 * gives false.
	 */
	public static synchronized boolean parsePushMessage(String message, boolean forCloud, boolean clicked, Context context) {
		
		if (TextUtils.isEmpty(message)) {
			return false;
		}
		boolean messageStored = false;
		try {

			JSONObject obj = new JSONObject(message);

			// 告警消息
			String date;
			String msgId;
			String mac = "";
			long alarmTime = 0;

			String title = "";
			String text = "";
			String times = "";
			String imageBaseInfoId = "";
			String mediaId = "";
			String mediaRes = "";
			String mediaPre = "";
			String media = "";
			int chn = 0;
			String stationMac = "";

			// Cloud messages are flat: msgTime is in seconds and multiplied by 1000 for formatting
			// and for alarmTime, and msgId is numeric. When msgTime is missing, alarmTime stays 0,
			// so the later one-minute tests see the call as older than 60 s.
			if (forCloud) {
				if (!obj.isNull("msgTime")) {
					date = DateUtil.format("yyyy-MM-dd HH:mm:ss", obj.getLong("msgTime") * 1000L);
					alarmTime = obj.getLong("msgTime")*1000L;
				}else {
					date = DateUtil.formatNow("yyyy-MM-dd HH:mm:ss");
				}
				msgId = obj.isNull("msgId") ? "" : obj.getLong("msgId") + "";
			} else {
				// Other pushes wrap the payload: the date comes from msgTime2 in seconds, else
				// from a preformatted msgTime string, else now. msgId is read as a string, and the
				// real fields are parsed from the JSON string under "content".
				if (!obj.isNull("msgTime2")) {
					date = DateUtil.format("yyyy-MM-dd HH:mm:ss", obj.getLong("msgTime2") * 1000L);
				}else {
					if (!obj.isNull("msgTime")) {
						// The string is used unchanged; when no message time is recorded for the
						// mac, the today test below reads its first eight digits after removing
						// hyphens, so it must start in yyyy-MM-dd form or the parse ends with
						// false.
						date = obj.getString("msgTime");
					}else {
						date = DateUtil.formatNow("yyyy-MM-dd HH:mm:ss");
					}
				}
				msgId = obj.isNull("msgId") ? "" : obj.getString("msgId");
				// From here on, every field is read from the inner content object.
				obj = new JSONObject(obj.getString("content"));
			}

			int msgType = 0;
			if (!obj.isNull("msg_type")) {
				msgType = obj.getInt("msg_type");
			}
			if (!obj.isNull("times")) {
				times = obj.getString("times");
			}
			if (!obj.isNull("title")) {
				title = obj.getString("title");
			}
			if (!obj.isNull("description")) {
				text = obj.getString("description");
			}
			if (!obj.isNull("mac")) {
				mac = obj.getString("mac");
			}
			if (!obj.isNull("imageBaseInfoId")) {
				imageBaseInfoId = obj.getString("imageBaseInfoId");
			}
			if (!obj.isNull("media")) {
				media = obj.getString("media");
				if (!TextUtils.isEmpty(media)) {
					JSONObject mediaObj = new JSONObject(media);
					if (!mediaObj.isNull("id")) {
						mediaId = mediaObj.getString("id");
						Logger.info("CommonUtils","push message mediaId-->"+mediaId);
					}
					if (!mediaObj.isNull("res")) {
						// The res array's JSON text is flattened to a comma list by removing
						// brackets and quotes: ["a","b"] becomes a,b, the form stored as mediaRes.
						mediaRes = mediaObj.getJSONArray("res").toString();
						if (mediaRes.contains("[")) {
							mediaRes = mediaRes.replace("[", "");
						}
						if (mediaRes.contains("]")) {
							mediaRes = mediaRes.replace("]", "");
						}
						if (mediaRes.contains("\"")) {
							mediaRes = mediaRes.replace("\"", "");
						}
						Logger.info("CommonUtils","push message mediaRes-->"+mediaRes);
					}
					if (!mediaObj.isNull("pre")) {
						// pre is read as a number and kept as text, later appended to picture file
						// names.
						mediaPre = mediaObj.getInt("pre") + "";
						Logger.info("CommonUtils","push message mediaPre-->"+mediaPre);
					}

				}
			}
			int devType = 0;
			if (!obj.isNull("devType")) {
				devType = obj.getInt("devType");
			}

			if (!obj.isNull("stationMac")) {
				stationMac = obj.getString("stationMac");
			}

			if (!obj.isNull("chn")) {
				chn = obj.getInt("chn");
			}

			// For devType 2 the nvrMac field replaces stationMac, and that value becomes the
			// stored device mac, the NVR lookup key and the broadcast mac.
			if (2 == devType && !obj.isNull("nvrMac")) {
				stationMac = obj.getString("nvrMac");
			}

			Logger.info("CommonUtils","push message mac-->"+mac+" msgId-->"+ msgId +"  cloudPushDate-->"+ date+"  timesIPC-->"+ times+"====="+ text);

			// 多媒体推送，通知栏跳转
			if (msgType == 101) {
				if (!obj.isNull("jumpType")) {
					String jumpType = obj.getString("jumpType");
					JSONObject jsonParams = null;
					if (!obj.isNull("params")) {
						jsonParams = obj.getJSONObject("params");
					}
					switch (jumpType) {
						case "h5":
							if (jsonParams != null && !jsonParams.isNull("url")) {
								String url = jsonParams.getString("url");
								Logger.info("PushLink", "to h5 url=" + url);
								handleJumpLink(title, text, jumpType, url, context);
							}
							break;
						case "nav":
							if (jsonParams != null && !jsonParams.isNull("page")) {
								String page = jsonParams.getString("page");
								Logger.info("PushLink", "to native page =" + page);
								handleJumpLink(title, text, jumpType, page, context);
							}
							break;
						case "store":
							if (jsonParams != null && !jsonParams.isNull("url")) {
								String url = jsonParams.getString("url");
								Logger.info("PushLink", "to store url=" + url);
								handleJumpLink(title, text, jumpType, url, context);
							}
							break;
						default:
							break;
					}
				}
				return true;
			}

			Logger.error("CommonUtils","当前设备的记录个数-->"+AppGlobals.cameras.size()+"+"+AppGlobals.baseStations.size());
			// With no cameras, stations or NVRs cached, the sender cannot be matched.
			// appController is cleared, listeners get the broadcast, and a notification is posted
			// unless the user tapped the push; the null appController then ends the parse with
			// false below.
			if(AppGlobals.cameras.size()==0 && (AppGlobals.baseStations.size()==0 && AppGlobals.nvrs.size()==0)){

				AppGlobals.appController = null;

				Intent intent = new Intent();
				intent.setAction("com.zendevo.cloudipc.action_warning_msg_received");
				intent.putExtra(AppConstants.EXTRA_DEVICE_MAC, mac);

				ZendevoApplication.getInstance().sendBroadcast(intent);
				if (!clicked) {

					sendPushNotification(forCloud, title, text, mac, false, false, 0);
				}

			} else {

				// Search order is cameras, then every channel of every base station, then NVRs;
				// appController is only reassigned on a match, so with no match it keeps the
				// device from an earlier push.
				boolean isfind = false;

				for (Camera camera : AppGlobals.cameras) {
					if (camera.getMacAddr().equals(mac)) {
						AppGlobals.appController = camera;
						Logger.info("CommonUtils","查找到Global.pushCamera="+AppGlobals.appController.getMacAddr());

						isfind = true;
						break;
					}
				}

				if(!isfind && AppGlobals.baseStations.size()!=0){
					for (BaseStation baseStation:AppGlobals.baseStations) {
						for (int i = 0; i < baseStation.getChannelCount(); i++) {
							BpiInfo bpiInfo = baseStation.getBpiInfos()[i];
							if (bpiInfo != null && bpiInfo.getMacAddr() != null && bpiInfo.getMacAddr().equals(mac)) {
								AppGlobals.appController = bpiInfo;
								Logger.info("CommonUtils","查找到Global.pushBpi="+AppGlobals.appController.getMacAddr());
								// This break leaves only the channel loop of the current station;
								// isfind stays false, so remaining stations and the NVR search
								// below still run and a later match replaces this one.
								break;
							}
						}

					}
				}

				if(!isfind && AppGlobals.nvrs.size() != 0){
					for (NVR nvr: AppGlobals.nvrs) {
						// NVRs are matched against stationMac, which for devType 2 holds nvrMac,
						// not against mac.
						if(nvr.getMacAddr().equals(stationMac)){
							AppGlobals.appController = nvr;
							Logger.info("CommonUtils","查找到Global.pushNVR="+AppGlobals.appController.getMacAddr());
							break;
						}
					}
				}

			}

			if (AppGlobals.appController == null) {
				Logger.info("CommonUtils","Global.pushDevice == null");
				return messageStored;
			}

			// 没有记录过消息时间且消息不是今天的，则不处理
			PreferenceHelper helper = new PreferenceHelper(ZendevoApplication.getInstance());
			// Per-mac record of the highest message ID seen. 0 means nothing is recorded, and then
			// only messages dated today pass, by comparing the first eight digits of the date with
			// today's yyyyMMdd.
			long msgTime = helper.getMsgTime(mac);
			if (msgTime == 0 && !date.replace("-", "").subSequence(0, 8).equals(DateUtil.formatNow("yyyyMMdd"))) {
				return messageStored;
			} else {
				Logger.info("CommonUtils","记录的消息日期为:" + date);
				// For non-cloud pushes, msgId must parse as a long: a higher ID is saved for the
				// mac, and an empty or non-numeric ID throws, which ends the parse with false.
				// Cloud pushes don't update the record in this method.
				if (!forCloud) {
					if (msgTime < Long.parseLong(msgId)) {
						new PreferenceHelper(ZendevoApplication.getInstance()).setMsgTime(mac, Long.parseLong(msgId));
					}
				}
			}

			if (database == null) {
				database = AlarmStore.getInstance();
			}

			// Type 8 only notifies with gotoMain set and is not stored; type 0 is dropped
			// silently.
			if (msgType == 8) {
				sendPushNotification(forCloud, title, text, mac, true, false, 0);
				return messageStored;
			} else if (msgType == 0) {
				return messageStored;
			}

			// MAC values, the user tag and the media JSON go through PasswordCrypto.encrypt before
			// storage, so lookups such as buildMacSqlList must match the encrypted form; title,
			// text, date and the media id fields stay plain.
			ContentValues values = new ContentValues();
			values.put("type", msgType);
			if (2 == devType) {
				values.put("mac", PasswordCrypto.encrypt(stationMac));
			} else {
				values.put("mac",PasswordCrypto.encrypt(mac));
			}
			// BPI pushes and NVR pushes (devType 2) also record the station mac and the channel
			// number.
			if (EDeviceType.BPI.getValue() == devType || 2 == devType) {
				values.put("stationMac", PasswordCrypto.encrypt(stationMac));
				values.put("chn", chn);
			}
			values.put("title", title);
			values.put("message", text);
			values.put("date", date);
			values.put("times", times);

			if (!TextUtils.isEmpty(msgId)) {
				values.put("msgId", msgId);
			}
			values.put("usertag", PasswordCrypto.encrypt(Account.getInstance().getUserTag()));

			values.put("media", PasswordCrypto.encrypt(media));
			values.put("mediaId", mediaId);
			values.put("mediaRes", mediaRes);
			values.put("mediaPre", mediaPre);
			values.put("devType", devType);

			long result;
			// insertOrUpdate is keyed by msgId plus the device mac, the NVR mac for devType 2; a
			// result of 0 or more counts as stored and is reused below as the call tag.
			if (2 == devType) {
				result = database.insertOrUpdate(values, msgId, stationMac);
			} else {
				result = database.insertOrUpdate(values, msgId, mac);
			}

			messageStored = result >= 0;
			Logger.info("CommonUtils","insert warning msg isSucc? = "+messageStored);
			// A store failure still opens the alarm list or the launch screen when the app is
			// flagged as in background or visible, then returns false without a broadcast or
			// notification.
			if (!messageStored) {
				if (AppGlobals.appInBackground) {
					AppGlobals.appInBackground = false;
					Intent alarmIntent = new Intent();
					alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					if (AppGlobals.isRegistering) {
						alarmIntent.setClass(context, AlarmMessageActivity2.class);
					} else {
						alarmIntent.putExtra("jpush", true);
						alarmIntent.setClass(context, LoadActivity.class);
					}
					context.startActivity(alarmIntent);
				} else if (AppGlobals.appVisible) {
					AppGlobals.appVisible = false;
					Intent alarmIntent = new Intent();
					alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					alarmIntent.setClass(context, AlarmMessageActivity2.class);
					context.startActivity(alarmIntent);
				}
				return messageStored;
			}

			// The broadcast carries the device mac and alarm type so screens already open can
			// refresh; for devType 2 the NVR mac is sent.
			Intent intent = new Intent();
			intent.setAction("com.zendevo.cloudipc.action_warning_msg_received");
			if (2 == devType) {
				intent.putExtra(AppConstants.EXTRA_DEVICE_MAC, stationMac);
			} else {
				intent.putExtra(AppConstants.EXTRA_DEVICE_MAC, mac);
			}
			intent.putExtra(AppConstants.Constant_AlarmType, msgType);

			ZendevoApplication.getInstance().sendBroadcast(intent);

			if (AppGlobals.appController != null && AppGlobals.appController.getType() == EDeviceType.BPI) {
				((BpiInfo) AppGlobals.appController).setExistUnreadMsg(-1);
			}

			// Type 19 uploads the face picture to a path built from the user root, "AlarmPic", the
			// mac, and times followed by mediaPre, so times "123" and mediaPre "1" give a file
			// named 1231.jpg.
			if (msgType == 19) {
				FileUtil.uploadFaceDetect(imageBaseInfoId, mac, msgId,
						AppGlobals.userName + "AlarmPic" + File.separator + mac + File.separator + times + mediaPre + ".jpg", date);
			}

			// Type 17 is handled here only for cloud pushes; others fall through to the
			// notification at the end. When the app is visible or the push was tapped, a call
			// under 60 s old opens the call screen, or the launch screen with jpush and msgType
			// extras when the app is in background and not registering; an older call opens the
			// launch screen or the alarm list. Otherwise the call screen is started through a
			// PendingIntent with NEW_TASK and CLEAR_TOP.
			if (msgType == 17) {
				if (forCloud) {
					String callTime = "" + result;
					// appVisible is cleared here so only this push acts on the visible state; a
					// later push takes the other paths until something sets the flag again.
					if (AppGlobals.appVisible || clicked) {
						AppGlobals.appVisible = false;
						Intent callIntent = new Intent();
						// 一分钟内的呼叫直接进入通话界面
						if (System.currentTimeMillis() - alarmTime < 60000L) {
							callIntent.putExtra(AppConstants.EXTRA_DEVICE_MAC, mac);
							callIntent.putExtra(AppConstants.EXTRA_CALL_TAG, callTime);
							if (AppGlobals.appInBackground && !AppGlobals.isRegistering) {
								AppGlobals.appInBackground = false;
								callIntent.putExtra("jpush", true);
								callIntent.putExtra("msgType", 17);
								callIntent.setClass(context, LoadActivity.class);
							} else {
								callIntent.setClass(context, OneTouchCallActivity.class);
							}
						} else if (AppGlobals.appInBackground && !AppGlobals.isRegistering) {
							AppGlobals.appInBackground = false;
							callIntent.putExtra("jpush", true);
							callIntent.setClass(context, LoadActivity.class);
						} else {
							callIntent.setClass(context, AlarmMessageActivity2.class);
						}
						callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(callIntent);
					} else {
						Intent callIntent = new Intent(ZendevoApplication.getInstance(), OneTouchCallActivity.class);
						callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						callIntent.putExtra(AppConstants.EXTRA_CALL_TAG, callTime);
						callIntent.putExtra(AppConstants.EXTRA_DEVICE_MAC, mac);
						PendingIntent pendingIntent = PendingIntent.getActivity(ZendevoApplication.getInstance(), 0, callIntent, PendingIntent.FLAG_UPDATE_CURRENT);
						try {
							pendingIntent.send();
						} catch (PendingIntent.CanceledException e) {
							e.printStackTrace();
						}
					}
					return messageStored;
				}
			} else if (msgType == 18) {
				// Type 18 takes the doorbell path only for cloud pushes while
				// AppGlobals.cloudToken is empty, with the same visible, background and age rules
				// as type 17. The MessageAlarm holding the media fields is parked in the
				// application extras under KEY_DOORBELL_ALARM for the doorbell screen. Other
				// type-18 pushes clear both app flags and continue to the notification.
				if (forCloud && TextUtils.isEmpty(AppGlobals.cloudToken)) {
					String callTime = "" + result;
					MessageAlarm alarm = new MessageAlarm();
					if (AppGlobals.appVisible || clicked) {
						AppGlobals.appVisible = false;
						Intent callIntent = new Intent();
						// 一分钟内的门铃呼叫直接进入通话界面
						if (System.currentTimeMillis() - alarmTime < 60000L) {
							callIntent.putExtra(AppConstants.EXTRA_DEVICE_MAC, mac);
							alarm.setMediaId(mediaId);
							alarm.setMediaRes(mediaRes);
							alarm.setMediaPre(mediaPre);
							alarm.setMac(mac);
							AppDatabaseDao.setAlarmPicType(alarm);
							ZendevoApplication.getInstance().putExtra(AppConstants.KEY_DOORBELL_ALARM, alarm);
							callIntent.putExtra(AppConstants.EXTRA_CALL_TAG, callTime);
							if (AppGlobals.appInBackground && !AppGlobals.isRegistering) {
								AppGlobals.appInBackground = false;
								callIntent.putExtra("jpush", true);
								callIntent.putExtra("msgType", 18);
								callIntent.setClass(context, LoadActivity.class);
							} else {
								callIntent.setClass(context, DoorbellCallActivity.class);
							}
						} else if (AppGlobals.appInBackground && !AppGlobals.isRegistering) {
							AppGlobals.appInBackground = false;
							callIntent.putExtra("jpush", true);
							callIntent.setClass(context, LoadActivity.class);
						} else {
							callIntent.setClass(context, AlarmMessageActivity2.class);
						}
						callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(callIntent);
					} else {
						alarm.setMediaId(mediaId);
						alarm.setMediaRes(mediaRes);
						alarm.setMediaPre(mediaPre);
						alarm.setMac(mac);
						AppDatabaseDao.setAlarmPicType(alarm);
						ZendevoApplication.getInstance().putExtra(AppConstants.KEY_DOORBELL_ALARM, alarm);
						Intent callIntent = new Intent(ZendevoApplication.getInstance(), DoorbellCallActivity.class);
						callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						callIntent.putExtra(AppConstants.EXTRA_CALL_TAG, callTime);
						callIntent.putExtra(AppConstants.EXTRA_DEVICE_MAC, mac);
						PendingIntent pendingIntent = PendingIntent.getActivity(ZendevoApplication.getInstance(), 0, callIntent, PendingIntent.FLAG_UPDATE_CURRENT);
						try {
							pendingIntent.send();
						} catch (PendingIntent.CanceledException e) {
							e.printStackTrace();
						}
					}
					return messageStored;
				}
				AppGlobals.appVisible = false;
				AppGlobals.appInBackground = false;
			} else {
				// Every other type: a visible app opens the alarm list, and an app in background
				// opens the launch screen with the jpush extra, or the alarm list while
				// registering. Each path clears its flag and returns before a notification is
				// posted.
				if (AppGlobals.appVisible) {
					AppGlobals.appVisible = false;
					Intent alarmIntent = new Intent();
					alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					alarmIntent.setClass(context, AlarmMessageActivity2.class);
					context.startActivity(alarmIntent);
					return messageStored;
				}
				if (AppGlobals.appInBackground) {
					AppGlobals.appInBackground = false;
					Intent alarmIntent = new Intent();
					alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					if (AppGlobals.isRegistering) {
						alarmIntent.setClass(context, AlarmMessageActivity2.class);
					} else {
						alarmIntent.putExtra("jpush", true);
						alarmIntent.setClass(context, LoadActivity.class);
					}
					context.startActivity(alarmIntent);
					return messageStored;
				}
			}

			// A tapped push already brought the user in, so only untapped ones post a
			// notification.
			if (!clicked) {
				sendPushNotification(forCloud, title, text, mac, false, false, 0);
			}
			return messageStored;
		}catch (Exception e){
			Logger.debug("CommonUtils", "parsePushMessage Exception");
			e.printStackTrace();
		} finally {
			// Closes the cached store whenever the field is set, including on returns that happen
			// before this call fetched it.
			if (database != null) {
				database.close();
			}
		}

		return messageStored;
	}
	
	/**
	 * Clears first so BPIs no longer in the database disappear, then reloads the list for the
	 * current user name.
	 */
	public static void reloadBpiInfos() {
		AppGlobals.bpiInfos.clear();
		AppGlobals.bpiInfos.addAll(AppDatabaseDao.queryBpiList(Account.getInstance().getUserName()));
	}
	
	/**
	 * Lazily fetches the notification manager, then shows the notification. When both device lists
	 * are null, the device list is requested first, and showPushActivity gets true, true on
	 * success or false, false on failure. Otherwise it runs at once, with the device list treated
	 * as cached and forCloud passed through.
	 */
	@SuppressLint("InlinedApi")
	private static void sendPushNotification(boolean forCloud, final String msgTitle,
			final String msgText, final String mac, final boolean gotoMain, final boolean gotoCall, final long callTime) {
		if (notificationManager == null) {
			notificationManager = (NotificationManager) ZendevoApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		}
		
		Logger.debug("CommonUtils", "push message!!!!!!!!!!");

		// 若设备列表为空，先获取设备列表再展示，否则直接展示
		if (AppGlobals.cameras == null && AppGlobals.baseStations == null) {
			DeviceListQuery query = new DeviceListQuery();
			RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
				@Override
				public void onResponseSucceed(ApiRequest request, Object response) {
					showPushActivity(true, true, msgTitle, msgText, mac, gotoMain, gotoCall, callTime);
				}

				@Override
				public void onResponseFailed(ApiRequest request, int e, String error) {
					showPushActivity(false, false, msgTitle, msgText, mac, gotoMain, gotoCall, callTime);
				}
			}, query).build());
		} else {
			showPushActivity(true, forCloud, msgTitle, msgText, mac, gotoMain, gotoCall, callTime);
		}
	}
	
	/**
	 * Builds the intent that a notification tap opens. gotoCall opens the call screen when the app
	 * is in the foreground with a cached device list, else the main-activity action with a cleared
	 * task; gotoMain always goes to that action. For a known device, a foreground app opens the
	 * message action when CLEAR_TASK is set and the alarm list otherwise, and a background app
	 * gets the message action with a cleared task. Most paths set GOTO_MESSAGE and CLEAR_TASK to
	 * match the target, and every intent gets the MyCamera tab extra.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private static void showPushActivity(boolean forCacheDeviceList, boolean forCloud, final String msgTitle, final String msgText, 
			final String mac, final boolean gotoMain, final boolean gotoCall, final long callTime) {
		Intent intent = new Intent();
		if (AppGlobals.appController == null || gotoMain || gotoCall) {
			if (gotoCall) {
				if (isAppForeground(ZendevoApplication.getInstance()) && forCacheDeviceList) {
					intent.putExtra(AppConstants.EXTRA_DEVICE_MAC, mac);
					intent.putExtra(AppConstants.EXTRA_CALL_TAG, callTime);
					intent.setClass(ZendevoApplication.getInstance(), OneTouchCallActivity.class);
				} else {
					AppConstants.GOTO_MESSAGE = false;
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.setAction("com.zendevo.cloudipc.action.GOTO_MAIN_ACTIVITY");
					AppConstants.CLEAR_TASK = false;
				}
			} else if (gotoMain) {
				AppConstants.GOTO_MESSAGE = false;
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.setAction("com.zendevo.cloudipc.action.GOTO_MAIN_ACTIVITY");
				AppConstants.CLEAR_TASK = false;
			}
		} else {
			if (isAppForeground(ZendevoApplication.getInstance()) && forCacheDeviceList) {
				if (AppConstants.CLEAR_TASK) {
					AppConstants.GOTO_MESSAGE = true;
					intent.setAction("com.zendevo.cloudipc.action.GOTO_MESSAGE_ACTIVITY");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					AppConstants.CLEAR_TASK = true;
				} else {
					Logger.info("CommonUtils","Constant_Add.CLEAR_TASK="+AppConstants.CLEAR_TASK);
					AppConstants.GOTO_MESSAGE = false;
					intent.setClass(ZendevoApplication.getInstance(), AlarmMessageActivity2.class);
				}
			} else {
				AppConstants.GOTO_MESSAGE = true;
				intent.setAction("com.zendevo.cloudipc.action.GOTO_MESSAGE_ACTIVITY");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				AppConstants.CLEAR_TASK = true;
			}
		}
		intent.putExtra("tabSelection", "MyCamera");
		sendNotification(ZendevoApplication.getInstance(), intent, forCloud, msgTitle, msgText, mac);
	}
	
	/**
	 * Opens the link at once when the app is flagged visible and a context is given, clearing
	 * appVisible; otherwise it posts a notification whose tap opens the link. When the app is not
	 * in the foreground and either GOTO_MAIN_ON_PUSH is set or AppLaunchGate is in state -1 (set
	 * by setAppExit(true)), the tap goes to the main-activity action instead. An unknown jumpType
	 * or an unrecognised nav page returns with nothing shown.
	 */
	public static void handleJumpLink(String msgTitle, String msgText, String jumpType, String url, Context context) {
		Intent intent = new Intent();
		if (AppGlobals.appVisible && context != null) {
			switch (jumpType) {
				case "h5":
					intent.putExtra("redirectUrl", url);
					intent.putExtra("extra_desktop_push", true);
					intent.setClass(ZendevoApplication.getInstance(), ThirdWebActivity.class);
					break;
				case "nav":
					boolean routeSuccess = routeToPage(url, intent);
					if (!routeSuccess) {
						return;
					}
					break;
				case "store":
					intent.setData(Uri.parse(url.trim()));
					intent.setAction(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					break;
				default:
					return;
			}
			AppGlobals.appVisible = false;
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			if (notificationManager == null) {
				notificationManager = (NotificationManager) ZendevoApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
			}
			if (!isAppForeground(ZendevoApplication.getInstance()) && (AppConstants.GOTO_MAIN_ON_PUSH || AppLaunchGate.getInstance().getState() == -1)) {
				AppConstants.GOTO_MESSAGE = false;
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.setAction("com.zendevo.cloudipc.action.GOTO_MAIN_ACTIVITY");
				AppConstants.CLEAR_TASK = false;
			} else {
				switch (jumpType) {
					case "h5":
						intent.putExtra("redirectUrl", url);
						intent.putExtra("extra_desktop_push", true);
						intent.setClass(ZendevoApplication.getInstance(), ThirdWebActivity.class);
						break;
					case "nav":
						boolean routeSuccess = routeToPage(url, intent);
						if (!routeSuccess) {
							return;
						}
						break;
					case "store":
						intent.setData(Uri.parse(url.trim()));
						intent.setAction(Intent.ACTION_VIEW);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						break;
					default:
						return;
				}
			}
			// forCloud is passed as true, so link notifications are posted even after
			// notificationShown is set.
			sendNotification(ZendevoApplication.getInstance(), intent, true, msgTitle, msgText, null);
		}
	}

	/**
	 * Fills the intent for a named in-app page, matching case-insensitively, and returns false for
	 * unknown names so callers show nothing. "home" uses the main-activity action with a cleared
	 * task; the other names set a target activity, with mall and faq opening web pages inside
	 * ThirdWebActivity.
	 */
	public static boolean routeToPage(String url, Intent intent) {
		switch (url.toLowerCase()) {
			case "mall":
				String mallUrl = getMallUrl();
				if (!TextUtils.isEmpty(mallUrl)) {
					intent.putExtra("redirectUrl", mallUrl);
					intent.setClass(ZendevoApplication.getInstance(), ThirdWebActivity.class);
				}
				break;
			case "cloudservice":
				intent.putExtra(AppConstants.SERVICE_ENTRY_TYPE, 1);
				intent.setClass(ZendevoApplication.getInstance(), CloudServiceDetailActivity.class);
				break;
			case "home":
				AppConstants.GOTO_MESSAGE = false;
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.setAction("com.zendevo.cloudipc.action.GOTO_MAIN_ACTIVITY");
				AppConstants.CLEAR_TASK = false;
				break;
			case "album":
				intent.setClass(ZendevoApplication.getInstance(), RollActivity.class);
				break;
			case "support":
				intent.setClass(ZendevoApplication.getInstance(), SupportActivity.class);
				break;
			case "family":
				intent.setClass(ZendevoApplication.getInstance(), MyFamilyActivity.class);
				break;
			case "faq":
				intent.putExtra("redirectUrl", "http://www.vendor.example/appfaq?hideTit=1");
				intent.setClass(ZendevoApplication.getInstance(), ThirdWebActivity.class);
				break;
			case "appsettings":
				intent.setClass(ZendevoApplication.getInstance(), AboutActivity.class);
				break;
			case "mycoupon":
				intent.setClass(ZendevoApplication.getInstance(), MyCouponActivity.class);
				break;
			default:
				return false;
		}
		return true;
	}
	
	/**
	 * Cloud pushes always pass the gate; other pushes pass only until the first notification sets
	 * notificationShown. On Android O and later, the alarm channel must already exist, since
	 * getNotificationChannel returns null for an unknown ID, and a channel the user turned off
	 * (importance NONE) suppresses the notification.
	 */
	private static void sendNotification(Context context, Intent intent, boolean forCloud, String msgTitle, String msgText, String mac) {
		if (forCloud || !notificationShown) {
			notificationShown = true;
			NotificationManager channelManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
					&& channelManager.getNotificationChannel("com.zendevo.cloudipc_alarm_message_notification_channel_id")
					.getImportance() == NotificationManager.IMPORTANCE_NONE) {
				return;
			}
			
			// Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
			// PendingIntent, whose extras are replaced by the newest intent.
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationCompat.Builder builder;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				builder = new NotificationCompat.Builder(context, "com.zendevo.cloudipc_alarm_message_notification_channel_id");
			} else {
				builder = new NotificationCompat.Builder(context);
			}
			builder.setAutoCancel(true);
			builder.setContentIntent(contentIntent);
			
			// Before Lollipop the launcher icon is the small icon; later versions use a separate
			// drawable.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				builder.setSmallIcon(R.drawable.ic_launcher);
			} else {
				builder.setSmallIcon(R.drawable.my_plan_cloud_logo);
			}
			builder.setTicker(msgTitle);
			builder.setWhen(System.currentTimeMillis());
			builder.setContentTitle(msgTitle);
			builder.setContentText(msgText);
			Notification notification = builder.build();
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			Logger.info("CommonUtils", "当前手机的模式是："+audioManager.getRingerMode());
			// Ringer mode picks the alert: vibrate mode clears the vibration pattern, normal mode
			// plays the default sound, and silent mode uses DEFAULT_ALL.
			switch (audioManager.getRingerMode()) {
				case AudioManager.RINGER_MODE_VIBRATE:
					notification.vibrate = null;
					break;
				case AudioManager.RINGER_MODE_NORMAL:
					notification.defaults = Notification.DEFAULT_SOUND;
					break;
				default:
					notification.defaults = Notification.DEFAULT_ALL;
					break;
			}
			// Cancelling everything and reusing ID 0 keeps only the newest alarm notification in
			// the shade.
			notificationManager.cancelAll();
			notificationManager.notify(0, notification);
			Logger.debug("CommonUtils", "send notification succ , msgTitle = " + msgTitle + " ,  msgText = " + msgText);
		}
	}

	/**
	 * Searches cameras, base stations, the flat bpiInfos list and NVRs in that order and returns
	 * the first device whose mac equals the argument; an empty mac returns null. Device macs in
	 * the lists must be non-null, since equals is called on them.
	 */
	public static BaseDevice findDeviceByMac(String mac) {
		BaseDevice temp = null;

		if (TextUtils.isEmpty(mac))
			return null;

		if(AppGlobals.cameras != null && AppGlobals.cameras.size() > 0) {
			for (Camera camera: AppGlobals.cameras) {
				if (camera.getMacAddr().equals(mac)) {
					temp = camera;
					return temp;
				}
			}
		}

		if(AppGlobals.baseStations != null && AppGlobals.baseStations.size() > 0) {
			for (BaseStation station: AppGlobals.baseStations) {
				if (station.getMacAddr().equals(mac)) {
					temp = station;
					return temp;
				}
			}
		}

		if(AppGlobals.bpiInfos != null && AppGlobals.bpiInfos.size() > 0) {
			for (BpiInfo bpi: AppGlobals.bpiInfos) {
				if (bpi.getMacAddr().equals(mac)) {
					temp = bpi;
					return temp;
				}
			}
		}

		if(AppGlobals.nvrs != null && AppGlobals.nvrs.size() > 0) {
			for (NVR nvr: AppGlobals.nvrs) {
				if (nvr.getMacAddr().equals(mac)) {
					temp = nvr;
					return temp;
				}
			}
		}

		return null;
	}

	/**
	 * Returns the first station with an equal mac, or null for an empty mac or no match.
	 */
	public static BaseStation findStationByMac(String mac) {
		BaseStation baseStation = null;
		if (AppGlobals.baseStations != null && AppGlobals.baseStations.size() > 0 && !TextUtils.isEmpty(mac)) {
			for (BaseStation station: AppGlobals.baseStations) {
				if (station.getMacAddr().equals(mac)) {
					baseStation = station;
					break;
				}
			}
		}
		return baseStation;
	}

	/**
	 * Same contract as findStationByMac, over AppGlobals.nvrs.
	 */
	public static NVR findNvrByMac(String mac) {
		NVR nvr = null;
		if (AppGlobals.nvrs != null && AppGlobals.nvrs.size() > 0 && !TextUtils.isEmpty(mac)) {
			for (NVR nvr1: AppGlobals.nvrs) {
				if (nvr1.getMacAddr().equals(mac)) {
					nvr = nvr1;
					break;
				}
			}
		}
		return nvr;
	}
	
	/**
	 * Cameras and NVRs match on mac alone, while a BPI must match mac and also belong to the
	 * station whose mac equals toMac; with no match the result is an empty string rather than
	 * null.
	 */
	public static String getDeviceNameByMac(String mac, String toMac) {
		if(AppGlobals.cameras != null && AppGlobals.cameras.size() > 0) {
			for (Camera camera: AppGlobals.cameras) {
				if (camera.getMacAddr().equals(mac)) {
					return camera.getDeviceName();
				}
			}
		}

		if(AppGlobals.baseStations != null && AppGlobals.baseStations.size() > 0) {
			for (BaseStation station: AppGlobals.baseStations) {
				for (int i = 0; i < station.getChannelCount(); i++) {
					if (station.getBpiInfos()[i] != null) {
						if (station.getBpiInfos()[i].getMacAddr().equals(mac) && station.getMacAddr().equals(toMac)) {
							return station.getBpiInfos()[i].getDeviceName();
						}
					}
				}
			}


		}

		if(AppGlobals.nvrs != null && AppGlobals.nvrs.size() > 0) {
			for (NVR nvr: AppGlobals.nvrs) {
				if (nvr.getMacAddr().equals(mac)) {
					return nvr.getDeviceName();
				}
			}
		}

		return "";
	}

	/**
	 * Returns null for an empty mac or when no cached camera has that mac.
	 */
	public static Camera findCameraByMac(String deviceMac) {
		if (!TextUtils.isEmpty(deviceMac)) {
			if(AppGlobals.cameras != null && AppGlobals.cameras.size() > 0) {
				for (Camera camera: AppGlobals.cameras) {
					if (camera.getMacAddr().equals(deviceMac)) {
						return camera;
					}
				}
			}
		}
		return null;

	}
	
	/**
	 * The argument is upper-cased with Locale.US before comparing, so a match needs the stored UID
	 * in upper case: "abc" finds a camera whose UID is "ABC" but not one stored as "abc".
	 */
	public static Camera findCameraByUid(String uid) {
		if (!TextUtils.isEmpty(uid)) {
			if(AppGlobals.cameras != null && AppGlobals.cameras.size() > 0) {
				for (Camera camera: AppGlobals.cameras) {
					if (camera.getIpcUid().equals(uid.toUpperCase(Locale.US))) {
						return camera;
					}
				}
			}
		}
		return null;

	}
	
	/**
	 * Chooses the camera's picture folder under AppGlobals.userName + "Image" without creating it.
	 * If a folder named after the device ID exists, the mac folder is used; otherwise an existing
	 * UID folder wins over the mac folder. A camera with no ID, or with neither mac nor UID, gets
	 * the shared ".default" folder, and a null camera gives an empty string.
	 */
	public static String getImageDirectory(Camera camera) {
    	if (camera == null) {
        	return "";
    	}

		String deviceId = camera.getId();
		
		if (!TextUtils.isEmpty(deviceId)) {
			File cacheIdDir = new File(AppGlobals.userName + "Image" + File.separator + deviceId + File.separator);
			
			String cacheMacDir = camera.getMacAddr();
			String cacheUidDir = camera.getIpcUid();
			
			String imageMacDir = AppGlobals.userName + "Image" + File.separator + cacheMacDir + File.separator;
			String imageUidDir = AppGlobals.userName + "Image" + File.separator + cacheUidDir + File.separator;
			if (cacheIdDir.exists()) {
				if (!TextUtils.isEmpty(cacheMacDir)) {
					return imageMacDir;
				} else if (!TextUtils.isEmpty(cacheUidDir)) {
					return AppGlobals.userName + "Image" + File.separator + cacheMacDir + File.separator;
				}
			} else {
				if (!TextUtils.isEmpty(cacheUidDir) && (new File(imageUidDir)).exists()) {
					return imageUidDir;
				} else if (!TextUtils.isEmpty(cacheMacDir)) {
					return imageMacDir;
				}
			}
		}
		
		return AppGlobals.userName + "Image" + File.separator + ".default" + File.separator;
	}
	
	/**
	 * Mac folder first, then UID folder, else an empty string, which createBpiSnapshotPath treats
	 * as having no folder.
	 */
	static String getBpiImageDirectory(BpiInfo bpiInfo) {
		if (bpiInfo == null) {
			return "";
		}
		
		String imageMacDir = AppGlobals.userName + "Image" + File.separator + bpiInfo.getMacAddr() + File.separator;
		String imageUidDir = AppGlobals.userName + "Image" + File.separator + bpiInfo.getUid() + File.separator;
		if (!TextUtils.isEmpty(bpiInfo.getMacAddr())) {
			return imageMacDir;
		} else if (!TextUtils.isEmpty(bpiInfo.getUid())) {
			return imageUidDir;
		}
		return "";
	}
	
	/**
	 * Same rule as getBpiImageDirectory, applied to NVRs.
	 */
	static String getNvrImageDirectory(NVR nvr) {
		if (nvr == null) {
			return "";
		}

		String imageMacDir = AppGlobals.userName + "Image" + File.separator + nvr.getMacAddr() + File.separator;
		String imageUidDir = AppGlobals.userName + "Image" + File.separator + nvr.getUid() + File.separator;
		if (!TextUtils.isEmpty(nvr.getMacAddr())) {
			return imageMacDir;
		} else if (!TextUtils.isEmpty(nvr.getUid())) {
			return imageUidDir;
		}
		return "";
	}

	/**
	 * Names have one-second resolution, so two snapshots taken in the same second get the same
	 * name.
	 */
	private static String createTimestampJpgName() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US);
        String timestamp = formatter.format(new Date());
        return timestamp + ".jpg";
	}
	
	/**
	 * Same folder rules as getImageDirectory, under the "Video" root instead of "Image".
	 */
	public static String getVideoDirectory(Camera camera) {
		if (camera == null) {
			return "";
		}

		String deviceId = camera.getId();

		if (!TextUtils.isEmpty(deviceId)) {
			File cacheIdDir = new File(AppGlobals.userName + "Video" + File.separator + deviceId + File.separator);
			
			String cacheMacDir = camera.getMacAddr();
			String cacheUidDir = camera.getIpcUid();
			
			String videoMacDir = AppGlobals.userName + "Video" + File.separator + cacheMacDir + File.separator;
			String videoUidDir = AppGlobals.userName + "Video" + File.separator + cacheUidDir + File.separator;
			
			if (cacheIdDir.exists()) {
				if (!TextUtils.isEmpty(cacheMacDir)) {
					return videoMacDir;
				} else if (!TextUtils.isEmpty(cacheUidDir)) {
					return AppGlobals.userName + "Video" + File.separator + cacheMacDir + File.separator;
				}
			} else {
				if (!TextUtils.isEmpty(cacheUidDir) && (new File(videoUidDir)).exists()) {
					return videoUidDir;
				} else if (!TextUtils.isEmpty(cacheMacDir)) {
					return videoMacDir;
				}
			}
		}
		
		return AppGlobals.userName + "Video" + File.separator + ".default" + File.separator;
	}
	
	/**
	 * With external storage mounted, the folder is under AppGlobals.userName; otherwise it is
	 * under the app's internal files directory at CloudIpc/Video/<uid>/. The folder is created
	 * when missing, and the path is returned even if mkdirs fails; an empty uid gives "".
	 */
	public static String getOrCreateVideoDir(String uid) {
		if (TextUtils.isEmpty(uid)) {
			return "";
		}
		
		File dir = null;
		String dirPath = null;
		boolean hasSdCard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (hasSdCard) {
			dirPath = AppGlobals.userName + "Video" + File.separator + uid + File.separator;
		} else {
			dirPath = ZendevoApplication.getInstance().getFilesDir().getAbsolutePath()
					+ "/CloudIpc/Video" + File.separator + uid + File.separator;
		}
		dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		return dirPath;
	}
	
	/**
	 * Null when external storage is not mounted; otherwise a per-mac folder under the public
	 * Movies/CloudIpc directory, ensured through FileUtil. The device must be non-null.
	 */
	public static String getDeviceCacheDir(BaseDevice device) {
		String dir = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			dir = getMoviesDir("/CloudIpc/") + File.separator + device.getMacAddr() + File.separator;
			FileUtil.ensureDirectory(dir);
		}
		return dir;
	}

	

	/**
	 * mkdirs also returns false when the folder already exists, so the error log appears in that
	 * ordinary case too.
	 */
	public static File getMoviesDir(String albumName) {
		File file = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_MOVIES), albumName);
		
		if (!file.mkdirs()) {
			Logger.error("CommonUtils", "Directory not created");
		}
		return file;
	}	
	
	public static String getCurrentTimestamp() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US);
        return formatter.format(new Date());
	}
	
	/**
	 * Resolves the folder, creates it through FileUtil, then appends a timestamped .jpg name; an
	 * empty folder path returns "".
	 */
	public static String createSnapshotPath(Camera camera) {
    	if (camera == null) {
    		return "";
    	}
    	
    	String dirPath = getImageDirectory(camera);
    	if (TextUtils.isEmpty(dirPath)) {
    		return "";
    	}
    	FileUtil.ensureDirectory(dirPath);
		return dirPath + createTimestampJpgName();
	}
	
	public static String createBpiSnapshotPath(BpiInfo bpiInfo) {
		if (bpiInfo == null) {
			return "";
		}
		
		String dirPath = getBpiImageDirectory(bpiInfo);
		if (TextUtils.isEmpty(dirPath)) {
			return "";
		}
		FileUtil.ensureDirectory(dirPath);
		return dirPath + createTimestampJpgName();
	}
	
	public static String createNvrSnapshotPath(NVR nvr) {
		if (nvr == null) {
			return "";
		}

		String dirPath = getNvrImageDirectory(nvr);
		if (TextUtils.isEmpty(dirPath)) {
			return "";
		}
		FileUtil.ensureDirectory(dirPath);
		return dirPath + createTimestampJpgName();
	}
	
	/**
	 * Unlike the snapshot helpers, the returned path has no extension, only the timestamp after
	 * the folder.
	 */
	public static String createVideoPath(Camera camera) {
    	if (camera == null) {
        	return "";
    	}
		
    	String dirPath = getVideoDirectory(camera);
    	if (TextUtils.isEmpty(dirPath)) {
    		return "";
    	}
    	FileUtil.ensureDirectory(dirPath);
		return dirPath + getCurrentTimestamp();
	}

	
	public static void shareFiles(Context mContext, ArrayList<Uri> imageUris) {
		if (imageUris == null) {
			return;
		}
		if (mContext == null) {
			return;
		}

		Intent share = new Intent();
		if (imageUris.size() == 1) {
			share.setAction(Intent.ACTION_SEND);
			share.putExtra(Intent.EXTRA_STREAM, imageUris.get(0));

			if (!TextUtils.isEmpty(imageUris.get(0).getPath())
					&& imageUris.get(0).getPath().endsWith(".mp4")) {
				share.setType("video/*");
			} else {
				share.setType("image/*");
			}
		} else {
			share.setAction(Intent.ACTION_SEND_MULTIPLE);
			share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
			share.setType("*/*");
		}
		
		if (Build.VERSION.SDK_INT >= 24) {
			share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		
		mContext.startActivity(Intent.createChooser(share, mContext.getResources().getString(R.string.share_title)));
	}
	
	/**
	 * Builds a SQL IN-list of encrypted macs for cameras and for every non-empty BPI mac on the
	 * base stations; stations themselves and NVRs are left out. Two cameras give ('e1','e2') with
	 * their encrypted macs, and no devices give (), because the trailing-comma check then sees the
	 * opening parenthesis.
	 */
	public static String buildMacSqlList() {
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		
		String mac;
		for (Camera c : AppGlobals.cameras) {
			mac = PasswordCrypto.encrypt(c.getMacAddr());
			sb.append("'");
			sb.append(mac);
			sb.append("',");
		}

		for (BaseStation b: AppGlobals.baseStations) {
			for (int k = 0; k < b.getChannelCount(); k++) {
				BpiInfo bpiInfo = b.getBpiInfos()[k];
				if (null != bpiInfo) {
					if(!TextUtils.isEmpty(bpiInfo.getMacAddr())) {
						mac = PasswordCrypto.encrypt(bpiInfo.getMacAddr());
						sb.append("'");
						sb.append(mac);
						sb.append("',");
					}
				}

			}

		}
		// Drops the trailing comma left by the last entry, if any.
		if (sb.charAt(sb.length() - 1) == ',') {
			sb.deleteCharAt(sb.length() - 1);
		}
		sb.append(")");
		return sb.toString();
	}

	/**
	 * From API 24 the file is shared through the app's FileProvider authority with a read grant,
	 * because file URIs can't be passed to other apps there; earlier versions share a file URI.
	 */
	public static void shareImageFile(Context context, String filePath) {
		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND);
		
		Uri uri = null;
		if (Build.VERSION.SDK_INT >= 24) {
			share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			uri = FileProvider.getUriForFile(ZendevoApplication.getInstance(), "com.zendevo.cloudipc.provider", new File(filePath));
		} else {
			uri = Uri.fromFile(new File(filePath));
		}
		
		share.putExtra(Intent.EXTRA_STREAM, uri);
		share.setType("image/*");

		context.startActivity(Intent.createChooser(share, context.getResources().getString(R.string.share_title)));
	}

	/**
	 * Same as shareImageFile, with the video type.
	 */
	public static void shareVideoFile(Context context, String filePath) {
		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND);
		
		Uri uri = null;
		if (Build.VERSION.SDK_INT >= 24) {
			share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			uri = FileProvider.getUriForFile(ZendevoApplication.getInstance(), "com.zendevo.cloudipc.provider", new File(filePath));
		} else {
			uri = Uri.fromFile(new File(filePath));
		}
		
		share.putExtra(Intent.EXTRA_STREAM, uri);
		share.setType("video/*");
		
		context.startActivity(Intent.createChooser(share, context.getResources().getString(R.string.share_title)));
	}

	/**
	 * Parses a yyyy-MM-dd-HH-mm-ss file timestamp and returns day and full month name in US
	 * English, so day 05 of month 03 gives "05 March"; empty or unparsable input gives "".
	 */
	public static String formatDateToDayMonth(String originDateString) {
		if (TextUtils.isEmpty(originDateString)) {
			return "";
		}
		
		String fileTimeFormat = "yyyy-MM-dd-HH-mm-ss";
		SimpleDateFormat fileNamePattern = new SimpleDateFormat(fileTimeFormat, Locale.US);
		
		Date dt = null;
		try {
			dt = fileNamePattern.parse(originDateString);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		
		String format = "dd MMMM";
		SimpleDateFormat destPattern = new SimpleDateFormat(format, Locale.US);
		return destPattern.format(dt);
	}
	
	/**
	 * Returns the time of a yyyy-MM-dd-HH-mm-ss timestamp in the phone's clock style: 14:05
	 * becomes "02:05 PM" in 12-hour mode and "14:05" otherwise; empty or unparsable input gives
	 * "".
	 */
	public static String formatTime(String originDateString) {
		if (TextUtils.isEmpty(originDateString)) {
			return "";
		}
		
		String originTimeFormat = "yyyy-MM-dd-HH-mm-ss";
		SimpleDateFormat originPattern = new SimpleDateFormat(originTimeFormat, Locale.US);
		
		Date dt = null;
		try {
			dt = originPattern.parse(originDateString);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		
		SimpleDateFormat destPattern = null;
		boolean timeFormat12 = CommonUtils.isUse12HourFormat();
		if (timeFormat12) {
			String destFormat = "hh:mm a";
			destPattern = new SimpleDateFormat(destFormat, Locale.US);
		} else {
			String destFormat = "HH:mm";
			destPattern = new SimpleDateFormat(destFormat, Locale.US);
		}
		return destPattern.format(dt);
	}

	/**
	 * Returns weekday names only when every non-zero day holds the same value, taken from the
	 * first non-zero day. {0,5,5,0,5,0,0} gives DateUtil.getWeekdayNames(5), {3,5,0,0,0,0,0} gives
	 * null, and all zeros give the names for 0. The array needs at least seven entries; null
	 * returns null.
	 */
	public static ArrayList<String> getScheduleWeekdays(long[] schedule) {
		if (schedule == null) {
			return null;
		}

		long tempValue = 0;
		for(int i = 0; i < 7; i++) {
			if(schedule[i] != 0) {
				tempValue = schedule[i];
				break;
			}
		}

		boolean equal = true;
		long currentValue = 0;
		if(tempValue != 0) {
			for(int i = 0; i < 7; i++) {
				if(schedule[i] != 0) {
					if(tempValue != schedule[i]) {
						equal = false;
						break;
					}
					currentValue = tempValue;
				}
			}
		} else {
			currentValue = tempValue;
		}

		if (equal) {
			return DateUtil.getWeekdayNames(currentValue);
		}

		return null;
	}
	
	/**
	 * Any non-zero wifiType counts.
	 */
	public static boolean hasMotionWifi(Camera device) {
		if (device != null) {
			ProductAllInfo productAllInfo = device.getProductAllInfo();
			if (productAllInfo != null) {
				int wifiType = productAllInfo.wifiType;
				boolean hasMotionWifi = wifiType != 0;
				Logger.debug("CommonUtils", device.getDeviceName() + " wifiType = " + wifiType);
				return hasMotionWifi;
			}
		}
		return false;
	}
	
	/**
	 * Unlike isAudioSupported, this also requires the reserve array to be present before reading
	 * audioFlag.
	 */
	public static boolean isCameraAudioEnabled(Camera camera) {
		if (camera == null) {
			return false;
		}
		
		if (camera.getProductAllInfo() == null) {
			return false;
		}
		
		if (camera.getProductAllInfo().reserve == null) {
			return false;
		}
		
		return camera.getProductAllInfo().audioFlag == 1;
	}

	/**
	 * An odd reserve[2] means the flag is set: 5 gives true, 4 false.
	 */
	public static boolean hasReserve2Flag(Camera camera) {
		if (camera == null || camera.getProductAllInfo() == null || camera.getProductAllInfo().reserve == null) {
			return false;
		}

		boolean reserve2Flag = camera.getProductAllInfo().reserve[2] % 2 != 0;
		Logger.debug("CommonUtils", camera.getDeviceName() + " reserve3 = " + camera.getProductAllInfo().reserve[2]);

		return reserve2Flag;
	}

	/**
	 * The -1 defaults make missing info read as off; either humidity or temperature detection
	 * equal to 1 is enough.
	 */
	public static boolean hasEnvironmentDetect(Camera camera) {
		int isEnableHumidityDetect = -1;
		int isEnableTemperatureDetect = -1;
		if (camera != null && camera.getProductAllInfo() != null) {
			isEnableHumidityDetect = camera.getProductAllInfo().isEnableHumidityDetect;
			isEnableTemperatureDetect = camera.getProductAllInfo().isEnableTemperatureDetect;
		}
		
		return 1 == isEnableHumidityDetect || 1 == isEnableTemperatureDetect;
	}

	public static boolean isPirDetectEnabled(Camera camera) {
		if (camera != null && camera.getProductAllInfo() != null) {
			return 1 == camera.getProductAllInfo().isEnablePIRDetect;
		}
		return false;
	}

	public static boolean isAudioDetectEnabled(Camera camera) {
		if (camera != null && camera.getProductAllInfo() != null) {
			return 1 == camera.getProductAllInfo().isEnableAudioDetect;
		}
		return false;
	}

	public static boolean isTemperatureDetectEnabled(Camera camera) {
		if (camera != null && camera.getProductAllInfo() != null) {
			return 1 == camera.getProductAllInfo().isEnableTemperatureDetect;
		}
		return false;
	}

	public static boolean isHumidityDetectEnabled(Camera camera) {
		if (camera != null && camera.getProductAllInfo() != null) {
			return 1 == camera.getProductAllInfo().isEnableHumidityDetect;
		}
		return false;
	}
	
	public static boolean isIoAlarmEnabled(Camera camera) {
		if (camera != null && camera.getProductAllInfo() != null) {
			return 1 == camera.getProductAllInfo().ioAlarmFlag;
		}
		return false;
	}

	/**
	 * Maps the UI language to the server's language code by how the language tag ends. Every
	 * Chinese locale, Traditional included, gives "CHS", and unlisted languages or a missing
	 * application give "". getLanguageCodeWithRegion distinguishes Traditional Chinese.
	 */
	public static String getLanguageCode() {
		if (ZendevoApplication.getInstance() != null) {
			String language = ZendevoApplication.getInstance().getResources().getConfiguration().locale.getLanguage();
			if (language.endsWith("zh")) {
				// Simplified Chinese
				return "CHS";
			} else if (language.endsWith("en")) {
				// English
				return "ENU";
			} else if (language.endsWith("de")) {
				// German
				return "GER";
			} else if (language.endsWith("fr")) {
				// French
				return "FRA";
			} else if (language.endsWith("es")) {
				// Spanish
				return "ESP";
			} else if (language.endsWith("nl")) {
				// Dutch
				return "NLD";
			} else if (language.endsWith("it")) {
				// Italian
				return "ITL";
			}
		}
		return "";
	}
	
	/**
	 * Keys are the country codes; every entry targets the "com" zone except CN, which targets
	 * "cn". A null context returns an empty map.
	 */
	public static HashMap<String, RegisterCountry> buildRegisterCountries(Context context) {
		HashMap<String, RegisterCountry> result = new HashMap<String, RegisterCountry>();
		if (context != null) {
			result.put("US", new RegisterCountry("US", context.getString(R.string.america), "com"));
			result.put("NL", new RegisterCountry("NL", context.getString(R.string.netherlands), "com"));
			result.put("DE", new RegisterCountry("DE", context.getString(R.string.germany), "com"));
			result.put("FR", new RegisterCountry("FR", context.getString(R.string.french), "com"));
			result.put("UK", new RegisterCountry("UK", context.getString(R.string.united_kingdom), "com"));
			result.put("ES", new RegisterCountry("ES", context.getString(R.string.spain), "com"));
			result.put("IT", new RegisterCountry("IT", context.getString(R.string.italy), "com"));
			result.put("IR", new RegisterCountry("IR", context.getString(R.string.iran), "com"));
			result.put("JP", new RegisterCountry("JP", context.getString(R.string.japan), "com"));
			result.put("KR", new RegisterCountry("KR", context.getString(R.string.korea), "com"));
			result.put("BR", new RegisterCountry("BR", context.getString(R.string.brazil), "com"));
			result.put("CA", new RegisterCountry("CA", context.getString(R.string.canada), "com"));
			result.put("AU", new RegisterCountry("AU", context.getString(R.string.australia), "com"));
			result.put("GR", new RegisterCountry("GR", context.getString(R.string.greece), "com"));
			result.put("AR", new RegisterCountry("AR", context.getString(R.string.argentina), "com"));
			result.put("SG", new RegisterCountry("SG", context.getString(R.string.singapore), "com"));
			result.put("CL", new RegisterCountry("CL", context.getString(R.string.chile), "com"));
			result.put("HK", new RegisterCountry("HK", context.getString(R.string.hong_kong), "com"));
			result.put("MY", new RegisterCountry("MY", context.getString(R.string.malaysia), "com"));
			result.put("IL", new RegisterCountry("IL", context.getString(R.string.israel), "com"));
			result.put("MX", new RegisterCountry("MX", context.getString(R.string.mexico), "com"));
			result.put("PL", new RegisterCountry("PL", context.getString(R.string.poland), "com"));
			result.put("VN", new RegisterCountry("VN", context.getString(R.string.vietnam), "com"));
			result.put("CO", new RegisterCountry("CO", context.getString(R.string.colombia), "com"));
			result.put("HU", new RegisterCountry("HU", context.getString(R.string.hungary), "com"));
			result.put("RO", new RegisterCountry("RO", context.getString(R.string.romania), "com"));
			result.put("BE", new RegisterCountry("BE", context.getString(R.string.belgium), "com"));
			result.put("AE", new RegisterCountry("AE", context.getString(R.string.united_arab_emirates), "com"));
			result.put("PH", new RegisterCountry("PH", context.getString(R.string.philippines), "com"));
			result.put("ID", new RegisterCountry("ID", context.getString(R.string.indonesia), "com"));
			result.put("TH", new RegisterCountry("TH", context.getString(R.string.thailand), "com"));
			result.put("SI", new RegisterCountry("SI", context.getString(R.string.slovenia), "com"));
			result.put("BY", new RegisterCountry("BY", context.getString(R.string.russia), "com"));
			result.put("CN", new RegisterCountry("CN", context.getString(R.string.china), "cn"));
			result.put("OTH", new RegisterCountry("OTH", context.getString(R.string.other), "com"));
		}
		return result;
	}
	
	/**
	 * The returned link is fixed and does not depend on the account.
	 */
	public static String getMallUrl() {
		String userName = Account.getInstance().getUserName();
		try {
			if (!TextUtils.isEmpty(userName)) {
				URLEncoder.encode(userName, "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "https://www.mall.example/#utm_source=app&utm_medium=app&utm_campaign=direct";
	}
	
	/**
	 * Only the COM zone has a community link; other zones get "". The user name is URL-encoded,
	 * while user ID, open ID and access token are appended as they are, followed by fixed client
	 * parameters.
	 */
	public static String getCommunityUrl() {
		if (!isComZone()) {
			return "";
		}
		
		String userName = Account.getInstance().getUserName();
		try {
			if (!TextUtils.isEmpty(userName)) {
				userName = URLEncoder.encode(userName, "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = "https://community.vendor.example/member.php?mod=logging&action=login"
				+ "&username=" + userName;
		
		url += "&userid=" + Account.getInstance().getUserId() + "&openid=" + Account.getInstance().getOpenID() 
				+ "&token=" + Account.getInstance().getAccessToken() + "&cli=Android&ent=ab&ver=2.4.3_515&hideTit=1";
		
		return url;
	}

	

	public static boolean hasSdCard(Camera camera) {
		if (camera == null || camera.getProductAllInfo() == null) {
			return false;
		}
		return 1 == camera.getProductAllInfo().sdFlag;
	}

	/**
	 * Compares by mac within the list that matches the device's own type; a BaseDevice of any
	 * other type, a null device or a null mac gives false.
	 */
	public static boolean isDeviceInList(BaseDevice device) {
		if (device == null || device.getMacAddr() == null)
			return false;

		if (device instanceof BaseStation) {
			for (BaseStation station: AppGlobals.baseStations) {
				if (station.getMacAddr().equals(device.getMacAddr())) {
					return true;
				}
			}
		} else if (device instanceof Camera) {
			for (Camera camera: AppGlobals.cameras) {
				if (camera.getMacAddr().equals(device.getMacAddr())) {
					return true;
				}
			}
		} else if (device instanceof BpiInfo) {
			for (BpiInfo bpiInfo: AppGlobals.bpiInfos) {
				if (bpiInfo.getMacAddr().equals(device.getMacAddr())) {
					return true;
				}
			}
		} else if (device instanceof NVR) {
			for (NVR nvr: AppGlobals.nvrs) {
				if (nvr.getMacAddr().equals(device.getMacAddr())) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Hidden ".FrameCache" folder under the user root, created when missing; the path is returned
	 * even if creation failed, which is only logged.
	 */
	public static String getFrameCacheDir() {
		String dirPath = AppGlobals.userName + ".FrameCache" + File.separator;
		File file = new File(dirPath);
		if (!file.exists()) {
			boolean result = file.mkdirs();
			if (!result) {
				Logger.error("CommonUtils", "文件夹创建失败：" + dirPath);
			}
		}
		return dirPath;
	}


	/**
	 * Prefers the mac, then the UID, else an empty string; getBpiIdentifier applies the same
	 * order.
	 */
	public static String getCameraIdentifier(Camera camera) {
		if (camera == null) {
			return "";
		}
		String mac = camera.getMacAddr();
		if (!TextUtils.isEmpty(mac)) {
			return mac;
		}
		String uid = camera.getIpcUid();
		if (!TextUtils.isEmpty(uid)) {
			return uid;
		}
		return "";
	}

	public static String getBpiIdentifier(BpiInfo bpi) {
		if (bpi == null) {
			return "";
		}
		String mac = bpi.getMacAddr();
		if (!TextUtils.isEmpty(mac)) {
			return mac;
		}
		String uid = bpi.getUid();
		if (!TextUtils.isEmpty(uid)) {
			return uid;
		}
		return "";
	}
	
	/**
	 * Any language tag ending in "zh" counts; isChineseLanguage below does the same from a given
	 * context and returns false for null.
	 */
	public static boolean isChineseLocale() {
		String language = ZendevoApplication.getInstance().getResources().getConfiguration().locale.getLanguage();
		return language.endsWith("zh");
	}
	
	/**
	 * @return true if the system-wide 'use 24-hour time format' setting is off, otherwise false
	 */
	public static boolean isUse12HourFormat() {
		return !DateFormat.is24HourFormat(ZendevoApplication.getInstance());
	}
	
	public static boolean isTipVoiceEnabled(Camera camera) {
		if (camera == null) {
			return false;
		}
		if (camera.getProductAllInfo() == null) {
			return false;
		}
		return 1 == camera.getProductAllInfo().isEnableIpcTipVoice;
	}
	
	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}
	
	/**
	 * The channel's BPI mac comes first, then the station's own UID rather than the BPI's; channel
	 * must be a valid index whose BPI entry is non-null.
	 */
	public static String getChannelIdentifier(BaseStation baseStation, int channel) {
		if (baseStation == null) {
			return "";
		}
		String mac = baseStation.getBpiInfos()[channel].getMacAddr();
		if (!TextUtils.isEmpty(mac)) {
			return mac;
		}
		String uid = baseStation.getUid();
		if (!TextUtils.isEmpty(uid)) {
			return uid;
		}
		return "";
	}

	/**
	 * Finds the list position whose mac equals the device's; a null device or no match also
	 * returns 0, which callers can't tell from a match at the first position.
	 */
	public static int indexOfDevice(ArrayList<BaseDevice> deviceList, BaseDevice device) {
		if (device == null) {
			return 0;
		}
		for (int i = 0; i < deviceList.size(); i++) {
			if (deviceList.get(i).getMacAddr().equals(device.getMacAddr())) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Collects the macs of the given stations and hands them with the user name to
	 * AppDatabaseDao.deleteRedundancyBpiInfo.
	 */
	public static void saveStationMacs(ArrayList<BaseStation> stationList, String userName) {
		ArrayList<String> macList = new ArrayList<String>();
		for (BaseStation station: stationList) {
			macList.add(station.getMacAddr());
		}

		AppDatabaseDao.deleteRedundancyBpiInfo(macList, userName);
	}
	
	/**
	 * Picks the nearest of 480, 720, 1080 and 1440 and returns the EPhoneResolutionMode constant
	 * at the same position, so the enum needs at least four constants in that order. Ties keep the
	 * lower value because the test is strict: 900 is 180 from both 720 and 1080 and maps to index
	 * 1, and 2000 maps to 1440, index 3.
	 */
	public static EPhoneResolutionMode getNearestResolutionMode(int iOriginVer) {
		int[] numbers = { 480, 720, 1080, 1440 };
		
		int nearest = numbers[0];
		int index = 0;
		for (int i = 0; i < numbers.length; i++) {
			int currentNumber = numbers[i];
			
			if (Math.abs(iOriginVer - nearest) > Math.abs(iOriginVer - currentNumber)) {
				nearest = currentNumber;
				index = i;
			}
		}
		return EPhoneResolutionMode.values()[index];
	}
	
	/**
	 * The array must be non-null; an empty array gives false.
	 */
	public static boolean hasUnreadAlarm(MessageAlarm[] messageAlarm) {
		for (MessageAlarm message: messageAlarm) {
			if (!message.getRead()) {
				return true;
			}
		}
		return false;
	}
	
	public static boolean isChineseLanguage(Context context) {
		if (context != null) {
			String language = context.getResources().getConfiguration().locale.getLanguage();
			return language.endsWith("zh");
        }
		return false;
	}

	/**
	 * A new UnlockManager is created for each call, and its errors are only logged.
	 */
	public static boolean isSecurityModeOn() {
		return (new UnlockManager(ZendevoApplication.getInstance(),new UnlockHelper.UnlockErrorListener() {
			@Override
			public void onError(Throwable throwable) {
				Logger.error("CommonUtils", "Exception：" + throwable.getLocalizedMessage());
			}
		})).isEnabled();
	}
	
	/**
	 * Same construction as isSecurityModeOn, reporting isVerified instead.
	 */
	public static boolean isSecurityVerified() {
		return (new UnlockManager(ZendevoApplication.getInstance(), new UnlockHelper.UnlockErrorListener()  {
			@Override
			public void onError(Throwable throwable) {
				Logger.error("CommonUtils", "Exception：" + throwable.getLocalizedMessage());
			}
		})).isVerified();
	}
	
	/**
	 * Logout entry point. The optional dialog opens on the caller's thread, which must be able to
	 * show UI. The pool task then runs resetAccountSession, which blocks until the push logout
	 * finishes, and posts the rest to the main looper: dismiss the dialog, stop and release the
	 * stream manager when base stations are cached, then run onLogoutComplete.
	 */
	public static void showLoadingDialogIfNeeded(Context context, final boolean show) {
		if (show) {
			startLoadingDialog(context);
		}
		
		AppGlobals.cachedThreadPool.submit(new Runnable() {
			
			@Override
			public void run() {
				synchronized (this) {
					resetAccountSession();
					
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							if (show) {
								dismissLoadingDialog();
							}
							if(AppGlobals.baseStations.size()> 0) {
								CameraStreamManager.getInstance().stop();
								CameraStreamManager.getInstance().release();
							}

							onLogoutComplete();

						}
					});
				}
			}
		});
	}
	
	/**
	 * The semaphore starts with no permits, so acquire blocks until the push logout callback, or
	 * its no-request path, releases one. Queued requests are cancelled first so the logout request
	 * queued next is not among them. The logout reads its push address before the address fields
	 * are cleared, so clearing them afterwards does not affect it.
	 */
	private static void resetAccountSession() {
		final Semaphore semaphore = new Semaphore(0);
		
		RequestManager.getInstance().cancelAll();
		logoutPushServer(semaphore);
		releaseDevices(true);
		CloudApiUrls.pushHost = "";
		CloudApiUrls.reservedText = "";
		CloudApiUrls.reservedSecret = "";
		try {
			semaphore.acquire();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Order of teardown: clear notifications, wipe the stored account, and open the logout screen
	 * by action, with NEW_TASK because the application context has no task. Then finish the main
	 * activity kept in the application extras and every stopped activity.
	 */
	private static void onLogoutComplete() {
		if (CommonUtils.notificationManager != null) {
			CommonUtils.notificationManager.cancelAll();
		}

		Account.getInstance().cleanAccountInfo(ZendevoApplication.getInstance());

		Intent logout = new Intent();
		logout.setAction("com.zendevo.cloudipc.logout");
		logout.addCategory(Intent.CATEGORY_DEFAULT);
		logout.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ZendevoApplication.getInstance().startActivity(logout);

		Activity mainActivity = (Activity) ZendevoApplication.getInstance().popExtra(AppConstants.MAIN_ACTIVITY);
		if (mainActivity != null) {
			mainActivity.finish();
		}

		for (Activity activity : AppGlobals.stoppedActivities) {
			activity.finish();
		}
		AppGlobals.stoppedActivities.clear();
	}

	/**
	 * Sends the station registration request without a listener, so its outcome isn't observed
	 * here.
	 */
	public static void loginStation(BaseStation baseStation) {
		AddBpiEntity bpiEntity = new AddBpiEntity(baseStation);
		RequestManager.getInstance().enqueue(RequestManager.newRequest(null, bpiEntity).build());
	}

	/**
	 * Asks the media scanner to index the file so galleries list it.
	 */
	public static void scanMediaFile(File file) {
		Uri data = Uri.fromFile(file);
		Intent scanFileIntent
				= new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data);

		ZendevoApplication.getInstance().sendBroadcast(scanFileIntent);
	}

	/**
	 * 1 and 2 map to SHARE and SHARED; 0 and any other value map to NOT_SHARE.
	 */
	public static ESharedType getSharedType(int sharedType) {
		ESharedType type = ESharedType.NOT_SHARE;
		switch (sharedType) {
		case 0:
			type = ESharedType.NOT_SHARE;
			break;
		case 1:
			type = ESharedType.SHARE;
			break;
		case 2:
			type = ESharedType.SHARED;
			break;
		default:
			type = ESharedType.NOT_SHARE;
			break;
		}
		return type;
	}
	
	/**
	 * Bit 5 (value 32) of reserve[0]; missing data or a negative value gives false.
	 */
	public static boolean isReserve0Bit5(Camera camera) {
		if (camera != null && camera.getProductAllInfo() != null) {
			if (camera.getProductAllInfo().reserve == null) {
				return false;
			}
			return getBit(camera.getProductAllInfo().reserve[0], 5) == 1;
		} else {
			return false;
		}
	}
	
	/**
	 * Bit 6 (value 64) of reserve[0], same null and negative rules.
	 */
	public static boolean isReserve0Bit6(Camera camera) {
		if (camera != null && camera.getProductAllInfo() != null) {
			if (camera.getProductAllInfo().reserve == null) {
				return false;
			}
			return getBit(camera.getProductAllInfo().reserve[0], 6) == 1;
		} else {
			return false;
		}
	}
	
	/**
	 * Bit 8 (value 256) of reserve[0], same null and negative rules.
	 */
	public static boolean isReserve0Bit8(Camera camera) {
		if (camera != null && camera.getProductAllInfo() != null) {
			if (camera.getProductAllInfo().reserve == null) {
				return false;
			}
			return getBit(camera.getProductAllInfo().reserve[0], 8) == 1;
		} else {
			return false;
		}
	}

	

	/**
	 * The context must be an Activity. Any other context makes the cast throw after the dialog is
	 * built; that is caught and printed, and the dialog stays unshown. The key listener returns
	 * false for every key, back included, so keys go on to the dialog's own handling. Nothing is
	 * shown when the activity is finishing.
	 */
	private static void startLoadingDialog(Context context) {
		try {
			loadingDialog = new LoadingDialog(context, false);
			loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						return false;
					}
					return false;
				}
			});

			loadingDialog.reset();
			if (!((Activity) context).isFinishing()) {
				loadingDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Swaps in a pass-through key listener, dismisses the dialog and drops it. An exception, such
	 * as one from a window that is already gone, is printed and leaves the field as it was.
	 */
	private static void dismissLoadingDialog() {
		try {
			if (loadingDialog != null) {
				loadingDialog.setOnKeyListener(null);
				loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {

						return false;
					}
				});
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sums every entry and compares the sum with the full-day total: equal means full-time, and
	 * any positive smaller sum means a schedule. Zero, negative or larger sums, or a null array,
	 * mean closed.
	 */
	public static String getScheduleDescription(Context context, long[] schedule) {

		if (schedule == null) {
			return context.getString(R.string.schedule_close);
		}

		long totalNumber = 0L;
		for (long singleSchedule: schedule) {
			totalNumber += singleSchedule;
		}

		// 全天计划时各段之和
		if (totalNumber == 1970324836974585L) {
			return context.getString(R.string.full_time_mode);
		} else if (totalNumber < 1970324836974585L && totalNumber > 0) {
			return context.getString(R.string.schedule_mode);
		} else {
			return context.getString(R.string.schedule_close);
		}
	}


	/**
	 * 设置NavigationBar状态栏的样式
	 */
	@TargetApi(Build.VERSION_CODES.P)
	public static void applyNavigationBarStyle(Activity activity) {
		// Runs the notch check first so its posted measurement can start, then colours the
		// navigation bar: themeStyle 0 gets the light colour with the light flag, and any other
		// theme gets the dark colour.
		checkNotchScreen(activity);

		if(AppGlobals.appSetting.themeStyle == 0) {
			StatusBarUtils.setNavigationBarColor(activity, true, R.color.light_navigate_bar_bg);
		}else{
			StatusBarUtils.setNavigationBarColor(activity,false, R.color.dark_navigate_bar_bg);
		}
	}


	/**
	 * Returns true at once after an earlier detection. Otherwise, on Android P and later, the
	 * inset check is posted to the decor view because insets are known only once the view is
	 * attached, so the first call returns false even on a notched phone. When a cutout is found,
	 * the task sets isNotchScreen and stores 30 and 20 in AppGlobals.pendingTaskCount and
	 * failedTaskCount. It then replaces the first with the bottom safe inset for two or more
	 * rects, or the second with the top inset for one, and saves the display's longer real side in
	 * AppGlobals.cameraCount.
	 */
	@TargetApi(Build.VERSION_CODES.P)
	public static boolean checkNotchScreen(final Activity activity) {
		if (isNotchScreen)
			return true;


		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			final View decorView = activity.getWindow().getDecorView();
			decorView.post(new Runnable() {
				@Override
				public void run() {
					WindowInsets windowInsets = decorView.getRootWindowInsets();
					if (windowInsets != null) {
						DisplayCutout displayCutout = windowInsets.getDisplayCutout();
						if (displayCutout != null) {//返回不为 null，说明有刘海屏
							List<Rect> rects = displayCutout.getBoundingRects();
							Logger.error("TAG","刘海屏数量:"+(rects.size()));
							if (rects == null || rects.size() < 0) {
								return;
							} else {
								isNotchScreen = true;
								Logger.error("TAG","bottom:"+displayCutout.getSafeInsetBottom());
								Logger.error("TAG","top:"+displayCutout.getSafeInsetTop());
								Logger.error("TAG","刘海屏区域："+displayCutout.getBoundingRects());
								AppGlobals.pendingTaskCount = 30;
								AppGlobals.failedTaskCount = 20;
								if (rects.size() >= 2) {
									//边偏移距离
									AppGlobals.pendingTaskCount = displayCutout.getSafeInsetBottom();
								} else if (rects.size() == 1) {
									//顶部偏移距离
									AppGlobals.failedTaskCount = displayCutout.getSafeInsetTop();
								}


								Display display = ((WindowManager)activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
								Point point = new Point();
								display.getRealSize(point);

								AppGlobals.cameraCount = point.x > point.y ? point.x : point.y;


								Logger.info("","当前的分辨率 point.x："+point.x+" point.y："+point.y);
								Logger.info("","当前的分辨率 Global.screenHeight："+AppGlobals.cameraCount);


							}
						}
					}
				}
			});

		}
		Logger.info("CommonUtils","rects.size()------isNorchScreen--------->"+isNotchScreen);
		return isNotchScreen;
	}

	/**
	 * 让其内容全屏显示在刘海屏手机
	 */
	@TargetApi(Build.VERSION_CODES.P)
	public static void enableNotchMode(Activity activity) {
		// From Android P on, hides the system bars in sticky immersive mode with a layout that
		// extends under them, and lets content use the cutout on the short edges; earlier versions
		// are left unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			// 设置页面全屏显示
			final View decorView = activity.getWindow().getDecorView();
			decorView.setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			//延伸显示区域到耳朵区
			final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			activity.getWindow().setAttributes(lp);
		}

	}

	/**
	 * 关闭其内容显示在刘海屏手机耳朵区
	 */
	@TargetApi(Build.VERSION_CODES.P)
	public static void disableNotchMode(Activity activity) {
		// From Android P on, undoes enableNotchMode: system UI visible again, default cutout
		// handling, system bar backgrounds drawn by the window, and the theme's navigation bar
		// colour reapplied.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			// 恢复系统UI显示
			final View decorView = activity.getWindow().getDecorView();
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
			//恢复默认的刘海区域显示方式
			final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
			activity.getWindow().setAttributes(lp);
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

			if(AppGlobals.appSetting.themeStyle == 0) {
				StatusBarUtils.setNavigationBarColor(activity, true, R.color.light_navigate_bar_bg);
			}else{
				StatusBarUtils.setNavigationBarColor(activity,false, R.color.dark_navigate_bar_bg);
			}

		}

	}

	/**
	 * Sets the debug flag and recomputes the hosts. The test compares defaultApiHost with apiHost
	 * before apiHost is reassigned, so an account on the international host moves to the debug or
	 * release international host, while any other default becomes the CN host. pushHost is
	 * reloaded from the stored account URL.
	 */
	public static void switchServerZone(boolean isDebugModeOn) {
		AppGlobals.isDebugMode = isDebugModeOn? true:false;
		if (CloudApiUrls.defaultApiHost.equals(CloudApiUrls.apiHost)) {
			CloudApiUrls.defaultApiHost = isDebugModeOn? "https://security-api.cloud.example":"https://api.cloud.example";
		} else {
			CloudApiUrls.defaultApiHost = "https://api.cloud-cn.example";
		}
		CloudApiUrls.apiHost =isDebugModeOn? "https://security-api.cloud.example":"https://api.cloud.example";
		CloudApiUrls.cnApiHost = "https://api.cloud-cn.example";

		CloudApiUrls.pushHost = Account.getInstance().getUrl();
	}

	/**
	 * Matches running services by class name, and an empty list returns false. On Android O and
	 * later, getRunningServices reports only the caller's own services.
	 */
	public static boolean isServiceRunning(Context context, String className) {
		boolean isRunning = false;

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> servicesList = am.getRunningServices(Integer.MAX_VALUE);

		if (servicesList.size() <= 0) {
			return false;
		}
		for (int i = 0; i < servicesList.size(); i++) {
			if (servicesList.get(i).service.getClassName().equals(className)) {
				isRunning = true;
				break;

			}
		}
		return isRunning;
	}

	/**
	 * Needs exactly three areas. Returns the first that is enabled with positive width and height,
	 * and 0 otherwise, which looks the same as a match on area 0.
	 */
	public static int getFirstActiveAreaIndex(MotionDetectConfig1 config) {
		if (config == null) {
			return 0;
		}
		if (config.area == null || config.area.length != 3) {
			return 0;
		}
		for (int i = 0; i < config.area.length; i++) {
			if (config.area[i].width > 0 && config.area[i].height > 0 && config.area[i].enable == 1) {
				return i;
			}
		}
		return 0;
	}



	/**
	 * Full screen means the first active area is exactly x 0, y 0, width 10000, height 10000.
	 * config must be non-null, because its area field is read after the helper returns.
	 */
	public static boolean isFullScreenMotionArea(MotionDetectConfig1 config) {
		boolean result = false;
		int areaIndex = getFirstActiveAreaIndex(config);
		if (config.area == null) {
			return result;
		}
		int ltX = config.area[areaIndex].x;
		int ltY = config.area[areaIndex].y;
		int width = config.area[areaIndex].width;
		int height = config.area[areaIndex].height;
		
		return ltX == 0 && ltY == 0 && width == 10000 && height == 10000;
	}

	/**
	 * Converts the 10 mask values into a 10 x 10 bit matrix and checks whether the whole matrix is set.
	 *
	 * @param masks array containing the motion detection masks.
	 * @return true if all conditions are satisfied; false otherwise.
	 */
	public static boolean isFullMotionMask(int[] masks) {
		if(null == masks){
			return false;
		}
		// Each of the first ten masks is one row, and its low ten bits, read by repeated % 2 and /
		// 2, are columns 0 to 9. 1023 gives ten 1s, 1022 clears column 0, and higher bits are
		// ignored, so 2047 still reads as a full row. masks needs at least ten entries.
		int area[][] = new int [10] [10];
		for( int i = 0;i < 10;i++){
			int mask = masks[i];
			for(int j = 0;j < 10;j++){
				area[i][j] = mask % 2;
				mask  = mask / 2;
			}
		}
		
		// max becomes the run length at the first 1 in row-major order.
		int max = 0;
		// n x n 数组，值为大于0表示以此为起点的连续1个数
		
		int [][] degree = computeRunLengths(area);
		
		// 正方形左上角位置
		int startRow = -1;
		int startColumn = -1;
		// 找到第一个比0大的（就是找到第一个1），该位置作为正方形左上角
		outer_loop: for (int i = 0; i < degree.length; i++) {
			for (int j = 0; j < degree[0].length; j++) {
				if (degree[i][j] > 0) {
					startRow = i;
					startColumn = j;
					max = degree[i][j];
					break outer_loop;
				}
			}
		}
		// 从起点开始逐行判断是否有不小于 max 的值
		int nCol = 0; // 含有不小于 max 的值的行数
		// A row counts when it has a run of at least max starting at or after startColumn. The
		// result is true only for a start at (0,0), a first run of 10 and all 10 rows counted,
		// which happens exactly when every row's low ten bits are set.
		if (startRow != -1 && startColumn != -1) {
			for (int i = startRow; i < degree.length; i++) {
				for (int j = startColumn; j < degree[0].length; j++) {
					if (degree[i][j] >= max && degree[i][j] != 0) {
						nCol++;
						break;
					}
				}
			}
		} else {
			startRow = 0;
			startColumn = 0;
		}
		// 判定是否是一个n行n列的区域，且值全为1
		boolean isFullMotionMask = startColumn == 0  && startRow == 0 && max == 10 && nCol == 10;  
		return isFullMotionMask;
	}

	/**
	 * Computes, for each position of the matrix, the number of successive 1 values in the same row
	 * starting at that position.
	 *
	 * @param matrix matrix containing pixel values, each value is equal to either 0 or 1.
	 * @return an integer array containing the run length of each pixel matching exactly with pixels in the matrix.
	 */
	public static int[][] computeRunLengths(int[][] matrix) {
		// For each cell, counts 1s from that column rightwards until the first 0, so row 0,1,1,0,1
		// gives 0,2,1,0,1. The inner loop's column bound is the row count, so the matrix must be
		// square, as the 10 by 10 caller's is.
		int[][] runLengths = new int[matrix.length][matrix[0].length];
		for (int i = 0; i < matrix.length; i++) {
			for (int j = 0; j < matrix[0].length; j++) {
				int runLength = 0;
				for (int k = j; k < matrix.length && matrix[i][k] == 1; k++) {
					runLength++;
				}
				runLengths[i][j] = runLength;
			}
		}
		return runLengths;
	}

	/**
	 * Reads bit 6 (value 64) of reserve[1]; a missing camera, product info or reserve array gives
	 * false.
	 */
	public static boolean isNvrAlarmEnabled(Camera camera) {
		if (camera == null) {
			return false;
		}

		if (camera.getProductAllInfo() == null) {
			return false;
		}

		if (camera.getProductAllInfo().reserve == null) {
			return false;
		}

		if (camera != null && camera.getProductAllInfo() != null) {
			if (camera.getProductAllInfo().reserve == null) {
				return false;
			}
			return getBit(camera.getProductAllInfo().reserve[1], 6) == 1;
		} else {
			return false;
		}
	}
	
	/**
	 * Only models 9001, 9002 and 9003.
	 */
	public static boolean isModel9001Series(Camera camera) {
		if (camera != null && camera.getProductAllInfo() != null) {
			ProductAllInfo productAllInfo = camera.getProductAllInfo();
			return 9001 == productAllInfo.model || 9002 == productAllInfo.model || 9003 == productAllInfo.model;
		}
		return false;
	}
	
	/**
	 * Models 7001 to 8000 inclusive with sensor type 21.
	 */
	public static boolean isSensor21Model(Camera camera) {
		if (camera != null && camera.getProductAllInfo() != null) {
			ProductAllInfo productAllInfo = camera.getProductAllInfo();
			return 7001 <= productAllInfo.model && 8000>= productAllInfo.model && 21 == productAllInfo.sensorType;
		}
		return false;
	}
	
	public static boolean isModel8002(Camera camera) {
		if (camera != null && camera.getProductAllInfo() != null) {
			return 8002 == camera.getProductAllInfo().model;
		}
		return false;
	}

	/**
	 * Same answer as isCnZone.
	 */
	public static boolean isChinaServer() {
		return isCnZone();
	}
	
	/**
	 * Bit 0, the lowest bit, of reserve[0].
	 */
	public static boolean isReserve0Bit0(Camera camera) {
		if (camera != null) {
			ProductAllInfo productAllInfo = camera.getProductAllInfo();
			if (productAllInfo != null) {
				if (productAllInfo.reserve == null) {
					return false;
				}
				return CommonUtils.getBit(productAllInfo.reserve[0], 0) == 1;
			}
		}
		return false;
	}

	/**
	 * Like getLanguageCode, except a Chinese locale with country TW or HK gives "CHT".
	 */
	public static String getLanguageCodeWithRegion() {
		if (ZendevoApplication.getInstance() != null) {
			Locale locale = ZendevoApplication.getInstance().getResources().getConfiguration().locale;
			String language = locale.getLanguage();
			if (language.endsWith("zh")) {
				// Simplified Chinese or Traditional Chinese
				if ("TW".equals(locale.getCountry()) || "HK".equals(locale.getCountry())) {
					return "CHT";
				} else {
					return "CHS";
				}
			} else if (language.endsWith("en")) {
				// English
				return "ENU";
			} else if (language.endsWith("de")) {
				// German
				return "GER";
			} else if (language.endsWith("fr")) {
				// French
				return "FRA";
			} else if (language.endsWith("es")) {
				// Spanish
				return "ESP";
			} else if (language.endsWith("nl")) {
				// Dutch
				return "NLD";
			} else if (language.endsWith("it")) {
				// Italian
				return "ITL";
			}
		}
		return "";
	}

	/**
	 * Starts from the framework's config_showNavigationBar resource, then lets the
	 * qemu.hw.mainkeys system property override it through reflection. "1" means no navigation
	 * bar, "0" means one, and anything else keeps the resource value. A reflection failure is
	 * ignored.
	 */
	public static boolean hasNavigationBar(Context context) {
		boolean hasNavigationBar = false;
		Resources rs = context.getResources();
		int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
		if (id > 0) {
			hasNavigationBar = rs.getBoolean(id);
		}
		try {
			Class systemPropertiesClass = Class
					.forName("android.os.SystemProperties");
			Method m = systemPropertiesClass.getMethod("get", String.class);
			String navBarOverride = (String) m.invoke(systemPropertiesClass,
					"qemu.hw.mainkeys");
			if ("1".equals(navBarOverride)) {
				hasNavigationBar = false;
			} else if ("0".equals(navBarOverride)) {
				hasNavigationBar = true;
			}
		} catch (Exception e) {

		}
		return hasNavigationBar;
	}


	/**
	 * Accepts exactly 11 digits starting with 1. matches() needs the whole string to be digits, so
	 * "1234567890a" fails, and so does a 10-digit number starting with 1.
	 */
	public static boolean isValidPhoneNumber(String phoneNumber) {
		if (TextUtils.isEmpty(phoneNumber)) {
			return false;
		}
		Pattern pattern = Pattern.compile("[0-9]*");

		Matcher isNum = pattern.matcher(phoneNumber);
		if (!isNum.matches()) {
			return false;
		}

		if (phoneNumber.length() != 11) {
			return false;
		}

		char top =  phoneNumber.toCharArray()[0];

		if ( '1' != top) {
			return false;
		}

		return true;
	}
	
	/**
	 * Bit 7 (value 128) of reserve[2].
	 */
	public static boolean isReserve2Bit7(Camera camera) {
		if (camera != null && camera.getProductAllInfo() != null) {
			if (camera.getProductAllInfo().reserve == null) {
				return false;
			}
			return getBit(camera.getProductAllInfo().reserve[2], 7) == 1;
		} else {
			return false;
		}
	}

	/**
	 * Counts only cameras; cached base stations and NVRs don't make this true.
	 */
	public static boolean hasCameras() {
		return AppGlobals.cameras.size() > 0;
	}

	public static boolean isWdrEnabled(Camera camera) {
		if (camera != null && camera.getProductAllInfo() != null) {
			return 1 == camera.getProductAllInfo().isEnableWdr;
		}
		return false;
	}

	/**
	 * Null when the path is empty or the file does not exist; otherwise it decodes through
	 * BitmapUtil with the requested width.
	 */
	public static Bitmap loadThumbnail(String path, int requestWidth) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		File file = new File(path);
		Bitmap bitmap = null;
		if (file.exists()) {
			bitmap = BitmapUtil.decodeFile(path, requestWidth);
		}
		return bitmap;
	}

	public static boolean isSdCardFormatSupported(ProductAllInfo info) {
		if (info == null) {
			return false;
		}
		return 1 == info.isEnableSDCardFormat;
	}
	
	/**
	 * Bit 8 (value 256) of reserve[2].
	 */
	public static boolean isReserve2Bit8(Camera camera) {
		if (camera != null && camera.getProductAllInfo() != null) {
			if (camera.getProductAllInfo().reserve == null) {
				return false;
			}
			return getBit(camera.getProductAllInfo().reserve[2], 8) == 1;
		} else {
			return false;
		}
	}
	
	/**
	 * Bit 7 (value 128) of reserve[3].
	 */
	public static boolean isReserve3Bit7(Camera camera) {
		if (camera != null && camera.getProductAllInfo() != null) {
			if (camera.getProductAllInfo().reserve == null) {
				return false;
			}
			return getBit(camera.getProductAllInfo().reserve[3], 7) == 1;
		} else {
			return false;
		}
	}

	/**
	 * A version-7 UID has 24 characters with '7' at index 20, the 21st character; the K and N
	 * checks below use the same position and accept either case.
	 */
	public static boolean isUidVersion7(String uid) {
		if (!TextUtils.isEmpty(uid) && uid.length() == 24) {
			if ('7' == uid.charAt(20)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isUidVersionK(String uid) {

		if (!TextUtils.isEmpty(uid) && uid.length() == 24) {
			if ('K' == uid.charAt(20)||'k' == uid.charAt(20)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isUidVersionN(String uid) {
		if (!TextUtils.isEmpty(uid) && uid.length() == 24) {
			if ('N' == uid.charAt(20)||'n' == uid.charAt(20)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds 0.5 before truncating, so positive results round to the nearest pixel: 10 dp at density
	 * 2.75 gives 27.5 + 0.5 = 28.
	 */
	public static int dpToPx(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5F);
	}

	/**
	 * The Cleared checks report true only when the bit is 0 in present data. A missing camera,
	 * product info or reserve array gives false, and so does a negative value, because getBit
	 * returns -1.
	 */
	public static boolean isReserve4Bit0Cleared(Camera camera) {
		if (camera != null && camera.getProductAllInfo() != null) {
			if (camera.getProductAllInfo().reserve == null) {
				return false;
			}
			return getBit(camera.getProductAllInfo().reserve[4], 0) == 0;
		} else {
			return false;
		}
	}

	/**
	 * Same contract as isReserve4Bit0Cleared for bit 1 (value 2) of reserve[4].
	 */
	public static boolean isReserve4Bit1Cleared(Camera camera) {
		if (camera != null && camera.getProductAllInfo() != null) {
			if (camera.getProductAllInfo().reserve == null) {
				return false;
			}
			return getBit(camera.getProductAllInfo().reserve[4], 1) == 0;
		} else {
			return false;
		}
	}

	/**
	 * Same contract as isReserve4Bit0Cleared, applied to reserve[5] bit 0 here and bit 1 in the
	 * next check.
	 */
	public static boolean isReserve5Bit0Cleared(Camera camera) {
		if (camera != null && camera.getProductAllInfo() != null) {
			if (camera.getProductAllInfo().reserve == null) {
				return false;
			}
			return getBit(camera.getProductAllInfo().reserve[5], 0) == 0;
		} else {
			return false;
		}
	}

	public static boolean isReserve5Bit1Cleared(Camera camera) {
		if (camera != null && camera.getProductAllInfo() != null) {
			if (camera.getProductAllInfo().reserve == null) {
				return false;
			}
			return getBit(camera.getProductAllInfo().reserve[5], 1) == 0;
		} else {
			return false;
		}
	}

	/**
	 * Bit 0 of reserve[6] set; missing data or a negative value gives false.
	 */
	public static boolean isReserve6Bit0(Camera camera) {
		if (camera != null && camera.getProductAllInfo() != null) {
			if (camera.getProductAllInfo().reserve == null) {
				return false;
			}
			return getBit(camera.getProductAllInfo().reserve[6], 0) == 1;
		} else {
			return false;
		}
	}

	/**
	 * The four reserve[7] checks here and below test bits 0 to 3, values 1, 2, 4 and 8.
	 */
	public static boolean isReserve7Bit0(Camera camera) {
		if (camera != null && camera.getProductAllInfo() != null) {
			if (camera.getProductAllInfo().reserve == null) {
				return false;
			}
			return getBit(camera.getProductAllInfo().reserve[7], 0) == 1;
		} else {
			return false;
		}
	}

	public static boolean isReserve7Bit1(Camera camera) {
		if (camera != null && camera.getProductAllInfo() != null) {
			if (camera.getProductAllInfo().reserve == null) {
				return false;
			}
			return getBit(camera.getProductAllInfo().reserve[7], 1) == 1;
		} else {
			return false;
		}
	}

	public static boolean isReserve7Bit2(Camera camera) {
		if (camera != null && camera.getProductAllInfo() != null) {
			if (camera.getProductAllInfo().reserve == null) {
				return false;
			}
			return getBit(camera.getProductAllInfo().reserve[7], 2) == 1;
		} else {
			return false;
		}
	}

	public static boolean isReserve7Bit3(Camera camera) {
		if (camera != null && camera.getProductAllInfo() != null) {
			if (camera.getProductAllInfo().reserve == null) {
				return false;
			}
			return getBit(camera.getProductAllInfo().reserve[7], 3) == 1;
		} else {
			return false;
		}
	}

	/**
	 * True only when the device state is present and sdState equals 1.
	 */
	public static boolean isSdCardReady(Camera camera) {
		if (camera != null) {
			DevState deviceState = camera.getDeviceState();
			if (deviceState != null && deviceState.sdState == 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Bits 2 (value 4) and 3 (value 8) of reserve[5] are tested in this and the next check.
	 */
	public static boolean isReserve5Bit2(Camera camera) {
		if (camera != null && camera.getProductAllInfo() != null) {
			if (camera.getProductAllInfo().reserve == null) {
				return false;
			}
			return getBit(camera.getProductAllInfo().reserve[5], 2) == 1;
		} else {
			return false;
		}
	}

	public static boolean isReserve5Bit3(Camera camera) {
		if (camera != null && camera.getProductAllInfo() != null) {
			if (camera.getProductAllInfo().reserve == null) {
				return false;
			}
			return getBit(camera.getProductAllInfo().reserve[5], 3) == 1;
		} else {
			return false;
		}
	}

	/**
	 * 替换 url 中指定参数的值
	 */
	public static String replaceUrlParam(String url, String name, String value) {
		// name is matched literally through Pattern.quote, and the replacement goes through
		// Matcher.quoteReplacement, so $ or \ in the value stay as text. Each name= up to the next
		// & is replaced: ("p?x=1&y=2", "x", "9") gives "p?x=9&y=2". An empty url or name returns
		// url unchanged.
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
			return url;
		}
		return url.replaceAll("(" + Pattern.quote(name) + "=[^&]*)", Matcher.quoteReplacement(name + "=" + value));
	}

	/**
	 * Extracts one bit as 0 or 1 from a non-negative int; a negative n returns -1, so tests for 1
	 * and for 0 both fail on it. For n 40 (binary 101000) and bit 3, 40 & 8 is 8, and shifting
	 * right by 3 gives 1.
	 */
	public static int getBit(int n, int bit) {
		if (n < 0) {
			return -1;
		}
		return (n & (1 << bit)) >> bit;
	}

	
	/**
	 * Only the codes 6, 99 and 9999 give true.
	 */
	public static boolean isSpecialErrorCode(int respError) {
		switch (respError) {
		case 6:
		case 99:
		case 9999:
			return true;
		default:
			break;
		}
		
		return false;
	}

	
	/**
	 * 错误码->  验证问题
	 */
	public static boolean isAuthErrorCode(int errorCode) {
		// Eight codes between 30010 and 30051 give true; any other code gives false.
		switch (errorCode) {
		case 30010:
		case 30020:
		case 30030:
		case 30031:
		case 30040:
		case 30041:
		case 30050:
		case 30051:
		return true;
		default:
		return false;
		}
	}



	/**
	 * Marks the app as closed by the user (or open again): while closed, a tapped push opens the
	 * launch screen first, as before the first start.
	 */
	public static void setAppExit(boolean exit) {
		// State -1 is what handleJumpLink tests to send a tap on a link notification to the
		// main-activity action; false stores 1.
		AppLaunchGate.getInstance().setState(exit ? -1 : 1);
	}

	/**
	 * Starts true until setDoubleChannelEnabled changes it.
	 */
	private static boolean doubleChannelEnabled = true;

	/**
	 * Set from the cloud's "doubleSwitch" setting.
	 */
	public static void setDoubleChannelEnabled(boolean enabled) {
		doubleChannelEnabled = enabled;
	}

	/**
	 * The bundled settings say which kinds of device can be added; type 1 allows cameras only.
	 */
	public static boolean supportsStationAndNvr() {
		// Any addDeviceType other than 1, including 0, gives true.
		return AppGlobals.appSetting.addDeviceType != 1;
	}
}
