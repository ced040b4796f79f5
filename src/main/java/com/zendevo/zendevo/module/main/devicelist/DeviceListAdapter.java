/*
 * Binds a pull-to-refresh list of cameras, NVRs, base stations and free-service placeholders to
 * row views and keeps their status current. getView picks one of five row layouts per device. Each
 * layout has a view holder that handles clicks, swipes and renames and reports actions to the
 * hosting screen through the shared Handler. When scrolling settles, visible rows start background
 * tasks that log into each device, reconcile device settings with the cloud, load cover frames
 * into a shared LruCache and check for unread alarms. Maps keyed by device or frame key allow only
 * one such task per key at a time. Static preference flags and server promotion data decide how
 * the cloud purchase icon is drawn.
 */
package com.zendevo.zendevo.module.main.devicelist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import androidx.collection.LruCache;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseDevice;
import com.zendevo.zendevo.common.check.AppDatabaseDao;
import com.zendevo.zendevo.common.log.CameraLoginStats;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.preference.PreferenceHelper;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.FlowCallback;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.net.StationGrantFlow;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.sdk.NvrMethodImpl;
import com.zendevo.zendevo.common.sdk.SimpleCallback;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.common.userwidget.BpiStatusView;
import com.zendevo.zendevo.common.userwidget.FloodlightSirenDialog;
import com.zendevo.zendevo.common.userwidget.MarqueeTextView;
import com.zendevo.zendevo.common.userwidget.SwipeListLayout;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.common.userwidget.pulltorefresh.PullToRefreshListView;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudRecordService;
import com.zendevo.zendevo.entity.EAlexaState;
import com.zendevo.zendevo.entity.ESharedType;
import com.zendevo.zendevo.entity.ZendevoRtmpInfo;
import com.zendevo.zendevo.entity.NewDevName;
import com.zendevo.zendevo.entity.PanicBuyingInfo;
import com.zendevo.zendevo.entity.PushConfigInfo;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.CloudServiceInfo;
import com.zendevo.zendevo.entity.basestation.DevInfoModel;
import com.zendevo.zendevo.entity.basestation.EDeviceType;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.module.cloudvideo.CloudVideoPlayActivity;
import com.zendevo.zendevo.module.cloudvideo.view.CalendarUtils;
import com.zendevo.zendevo.module.live.LiveVideoActivity;
import com.zendevo.zendevo.module.live.ShareLiveVideoActivity;
import com.zendevo.zendevo.module.main.holder.BaseStationViewHolder;
import com.zendevo.zendevo.module.main.holder.FreeServiceViewHolder;
import com.zendevo.zendevo.module.main.holder.NvrViewHolder;
import com.zendevo.zendevo.module.message.AlarmMessageActivity2;
import com.zendevo.zendevo.module.pay.CloudServiceProductActivity;
import com.zendevo.zendevo.module.pay.CloudServiceProductH5Activity;
import com.zendevo.zendevo.request.ActivePermissionRequest;
import com.zendevo.zendevo.request.MarketActivityStatusRequest;
import com.zendevo.zendevo.request.SetPushCloseRequest;
import com.zendevo.zendevo.request.SetPushOpenRequest;
import com.zendevo.zendevo.request.UpdateIPCSupportRequest;
import com.zendevo.zendevo.request.UpdateNvrUserTagEntity;
import com.zendevo.zendevo.request.UpdateStationRequest;
import com.zendevo.zendevo.util.AnalyticsTracker;
import com.zendevo.zendevo.util.BitmapUtil;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.util.DateUtil;
import com.ellara.command.EllaRaCommand;
import com.ellara.sdk.ipc.DDNSConfig;
import com.ellara.sdk.ipc.DevInfo;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.ipc.MotionDetectConfig;
import com.ellara.sdk.ipc.MotionDetectConfig1;
import com.ellara.sdk.ipc.PortInfo;
import com.ellara.sdk.nvr.FosNVRJNI;
import com.ellara.sdk.ipc.ProductAllInfo;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceListAdapter extends BaseAdapter implements OnScrollListener {

	private static final String TAG = "DeviceListAdapter";
	private Context context;
	private ArrayList<BaseDevice> devices;
	/**
	 * Last values reported by onScroll. The load and refresh methods walk list positions
	 * firstVisibleItem to firstVisibleItem+visibleItemCount-1 and map position i to devices index
	 * i-1, so position 0 never maps to a device.
	 */
	private int firstVisibleItem;

	private int visibleItemCount;

	/**
	 * 因为刷新机制，需要全局记录 预加载时是否是第一次加载
	 */
	public static boolean initialLoad = true;

	/**
	 * Caches the video frames normally 1 frame per camera
	 */
	private static LruCache<String, Bitmap> bitmapCache;

	/**
	 * One running status task per device. A key is added when its task starts and removed in that
	 * task's handleResult or onCancelled, so a device whose login is still running is skipped when
	 * the rows are loaded again.
	 */
	private Map<NVR, NvrStatusTask> nvrTasks;

	private Map<Camera, CameraStatusTask> cameraTasks;
	/**
	 * Keyed by frame identifier string rather than by device, because a base station row loads one
	 * frame per BPI channel and each channel has its own identifier.
	 */
	private Map<String, FrameLoadTask> frameTasks;
	private Map<BaseStation, BaseStationStatusTask> baseStationTasks;
	/**
	 * Shared by every BaseStationStatusTask to query and update stations through the NVR SDK
	 * wrapper.
	 */
	private final NvrMethodImpl cloudClient;

	/**
	 * Receives numbered messages from the row holders and static helpers, for example 1007 with
	 * the camera to delete, 1700 with a NewDevName, and 1008/1009 around push and sleep changes.
	 */
	public Handler handler;
	private PullToRefreshListView listView;
	/**
	 * The caller's list is sorted in place, so the caller's own ArrayList is reordered too. The
	 * LruCache is sized from the heap, and the adapter registers itself as the list's scroll
	 * listener so that scrolling drives status loading.
	 */
	public DeviceListAdapter(Context context, ArrayList<BaseDevice> devices,
			Handler handler, PullToRefreshListView listView) {
		this.context = context;
		this.handler = handler;
		this.devices = devices;
		// Sorts with BaseDevice's natural ordering. The log loop below prints each device's
		// priority and createTime so the resulting order can be checked.
		Collections.sort(this.devices);
		for (int i = 0; i < this.devices.size(); i++) {
			Logger.debug(TAG, "devices.get（" + i + ")="
					+ this.devices.get(i).getDeviceName() + ",priority="
					+ this.devices.get(i).getPriority() + ",,createTime="
					+ this.devices.get(i).getCreateTime());
		}
		this.listView = listView;
		cameraTasks = new HashMap<Camera, CameraStatusTask>();
		frameTasks = new HashMap<String, FrameLoadTask>();
		baseStationTasks = new HashMap<BaseStation, BaseStationStatusTask>();
		nvrTasks = new HashMap<NVR, NvrStatusTask>();
		cloudClient = new NvrMethodImpl();

		// One eighth of the heap limit, in bytes, the same unit that sizeOf returns. With a
		// 268435456-byte limit the cache holds 33554432 bytes, which is about nine 1280x720
		// ARGB_8888 frames of 3686400 bytes each.
		final int cacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
		Logger.debug(TAG, "cacheSize------------->>>" + cacheSize);
		// The static field is replaced every time an adapter is built, which drops frames cached
		// by an earlier adapter. CameraViewHolder, a static class, reaches this same field to
		// evict a camera's frame before live view.
		bitmapCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return getBitmapSize(key, bitmap);
			}

			protected int getBitmapSize(String key, Bitmap bitmap) {
				// getByteCount exists only from HONEYCOMB_MR1 on. Older platforms use
				// rowBytes*height, which gives the same byte size for an unpadded bitmap.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
					return bitmap.getByteCount();
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
		// Without a list view no scroll callbacks arrive, so no status or frame tasks start. The
		// load and refresh methods also dereference listView and would fail.
		if (this.listView != null) {
			this.listView.setOnScrollListener(this);
		}
		
		// The two panic flags are static and read from preferences here. cloudPanicEnabled is set
		// once the user opens the cloud purchase page. panicDateIsToday compares the stored
		// yyyyMMdd stamp with today's stamp, and it decides whether the cloud tip icon shows.
		PreferenceHelper preferenceHelper = new PreferenceHelper(ZendevoApplication.getInstance());
		cloudPanicEnabled = preferenceHelper.getPanicEnabled();
		String currentDate = DateUtil.formatNow("yyyyMMdd");
		panicDateIsToday = currentDate.equals(new PreferenceHelper(ZendevoApplication.getInstance()).getPanicDate());
	}

	/**
	 * Unlike the constructor, this does not sort the new list. The task maps are kept, so tasks
	 * already running for devices that are still listed finish normally.
	 */
	public void updateDevices(ArrayList<BaseDevice> devices) {
		this.devices = devices;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (this.devices != null) {
			return this.devices.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int arg0) {
		// Out-of-range positions give null instead of throwing. getItemViewType and getView index
		// devices directly and expect a valid position.
		if (this.devices != null && arg0 < this.devices.size()) {
			return this.devices.get(arg0);
		}
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public int getViewTypeCount() {
		return 5;
	}

	/**
	 * Type 1 is a camera that is not SHARED, has a MAC address and has hasusertag 2. It gets the
	 * extra notification, cloud and Alexa controls. Any other camera is type 2. Separate types
	 * matter because getCameraView sets those controls' visibility only when it inflates a row, so
	 * a recycled row must come from the same type.
	 */
	@Override
	public int getItemViewType(int position) {
		BaseDevice device = this.devices.get(position);
		if (device.getType() == EDeviceType.CAMERA) { // Camera
			Camera camera = (Camera) device;
			if (camera.getShareType() == ESharedType.SHARED) {
				return 2;
			} else {
				if (!TextUtils.isEmpty(camera.getMacAddr())
						&& camera.getHasusertag() == 2) {
					return 1;
				} else {
					return 2;
				}
			}
		} else if (device.getType() == EDeviceType.NVR) { // NVR
			return 3;
		} else if (device.getType() == EDeviceType.Free) { // 空设备
			return 4;
		} else { // BaseStation
			return 0;
		}
	}

	/**
	 * Dispatches on getItemViewType. Each getXxxView inflates and wires a holder only when
	 * convertView is null; otherwise it reuses the holder stored in the row tag and only rebinds
	 * data.
	 */
	@SuppressLint("NewApi")
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		View rowView = convertView;
		switch (type) {
		case 3:
			rowView = getNvrView(position, convertView);
			break;
		case 0:
			rowView = getBaseStationView(position, convertView);
			break;
		case 1:
			rowView = getCameraView(position, convertView, true);
			break;
		case 2:
			rowView = getCameraView(position, convertView, false);
			break;
		case 4:
			rowView = getFreeServiceView(position, convertView);
			break;
		default:
			break;
		}
		return rowView;
	}

	/**
	 * Builds or rebinds a base station row. While the station is upgrading firmware or restarting,
	 * the title line shows which of the two applies, and renaming, the setting and buzzer buttons,
	 * and swiping are blocked.
	 */
	private View getBaseStationView(int position, View convertView) {
		BaseStationViewHolder holder = null;
		View rowView = null;
		BaseStation baseStation = (BaseStation) this.devices.get(position);

		if (convertView == null) {
			holder = new BaseStationViewHolder(context, handler);

			rowView = LayoutInflater.from(context).inflate(
					R.layout.item_base_station_list, null);

			holder.deviceNameEdit = (EditText) rowView
					.findViewById(R.id.et_station_name);
			holder.titleText = (TextView) rowView
					.findViewById(R.id.tv_bs_isupgrading);
			holder.buzzerButton = (Button) rowView
					.findViewById(R.id.bt_bpi_alarm);
			holder.settingButton = (ImageButton) rowView
					.findViewById(R.id.ib_bpi_setting);
			holder.bpiContainer = (LinearLayout) rowView
					.findViewById(R.id.ll_bpi_item);
			holder.deleteText = (TextView) rowView.findViewById(R.id.tv_delete);
			holder.swipeLayout = (SwipeListLayout) rowView
					.findViewById(R.id.sl_base_station);

			holder.buzzerButton.setOnClickListener(holder);
			holder.settingButton.setOnClickListener(holder);
			holder.deviceNameEdit.setOnEditorActionListener(holder);
			holder.swipeLayout.setOnClickListener(holder);
			holder.deleteText.setOnClickListener(holder);
			holder.swipeLayout
					.setOnSwipeStatusListener(new SwipeStatusListener(
							holder.swipeLayout));

			rowView.setTag(holder);
		} else {
			rowView = convertView;
			holder = (BaseStationViewHolder) rowView.getTag();
		}
		// Every holder receives the adapter's single set of open swipe layouts, so opening or
		// deleting from one row can affect the others through SwipeStatusListener and
		// closeOpenSwipes.
		holder.setOpenSwipeLayouts(this.expandedSwipeLayouts);

		holder.deviceNameEdit.setText(baseStation.getDeviceName());
		// A restart takes precedence: when both flags are set, the restarting text is shown.
		holder.titleText.setVisibility(((baseStation.getIsFirmwareUpgrading() || baseStation
				.isReStarting()) ? View.VISIBLE : View.GONE));
		if (baseStation.isReStarting()) {
			holder.titleText.setText(context
					.getString(R.string.bs_is_restarting));
		} else if ((baseStation.getIsFirmwareUpgrading())) {
			holder.titleText.setText(context
					.getString(R.string.bs_is_upgrading));
		}
		holder.deviceNameEdit.setFocusable(!(baseStation
				.getIsFirmwareUpgrading() || baseStation.isReStarting()));
		holder.deviceNameEdit.setFocusableInTouchMode(!(baseStation
				.getIsFirmwareUpgrading() || baseStation.isReStarting()));
		holder.settingButton.setClickable(!(baseStation
				.getIsFirmwareUpgrading() || baseStation.isReStarting()));
		holder.buzzerButton.setClickable(!(baseStation
				.getIsFirmwareUpgrading() || baseStation.isReStarting()));
		holder.swipeLayout.setSwipeDisable(!(baseStation
				.getIsFirmwareUpgrading() || baseStation.isReStarting()));
		// The holder redraws the station's own content, including the BPI channel children that
		// loadBaseStationStatus later walks to load frames.
		holder.refresh(baseStation, context);
		return rowView;
	}

	/**
	 * Builds or rebinds an NVR row. The message entry appears under the same MAC-plus-hasusertag-2
	 * rule that cameras use, and the unread badge follows the flag that NvrUnreadTask sets.
	 */
	private View getNvrView(int position, View convertView) {
		NvrViewHolder holder = null;
		View rowView = null;
		NVR nvr = (NVR) this.devices.get(position);

		if (convertView == null) {
			holder = new NvrViewHolder(context, this.handler);

			rowView = LayoutInflater.from(this.context).inflate(
					R.layout.nvr_list_item, null);

			holder.messageLayout = (RelativeLayout) rowView
					.findViewById(R.id.rl_nvr_msg);
			holder.messageIcon = (ImageView) rowView
					.findViewById(R.id.imgbtn_msg);
			holder.unreadBadge = (ImageView) rowView
					.findViewById(R.id.iv_msgcount);
			holder.nameText = (TextView) rowView.findViewById(R.id.tv_nvr_name);
			holder.deleteText = (TextView) rowView.findViewById(R.id.tv_delete);
			holder.playLayout = (FrameLayout) rowView
					.findViewById(R.id.fl_nvr_play);
			holder.pictureButton = (ImageButton) rowView
					.findViewById(R.id.imgbtn_pic);
			holder.channelText = (TextView) rowView
					.findViewById(R.id.tv_nvr_channel);
			holder.playButton = (ImageView) rowView
					.findViewById(R.id.imgbtn_cameraplay);
			holder.playBg = (ImageView) rowView.findViewById(R.id.iv_play_bg);
			holder.swipeLayout = (SwipeListLayout) rowView
					.findViewById(R.id.fl_nvr);
			holder.itemLayout = (RelativeLayout) rowView
					.findViewById(R.id.rl_nvr_item);

			holder.messageLayout.setOnClickListener(holder);
			holder.deleteText.setOnClickListener(holder);
			holder.playLayout.setOnClickListener(holder);
			holder.playBg.setOnClickListener(holder);
			holder.playButton.setOnClickListener(holder);
			holder.pictureButton.setOnClickListener(holder);
			holder.itemLayout.setOnClickListener(holder);
			holder.swipeLayout
					.setOnSwipeStatusListener(new SwipeStatusListener(
							holder.swipeLayout));

			rowView.setTag(holder);
		} else {
			rowView = convertView;
			holder = (NvrViewHolder) rowView.getTag();
		}
		// Theme style 0 picks the light placeholder and any other value the dark one. This is
		// reapplied on each bind, so a recycled row follows a theme change.
		holder.playBg
				.setBackgroundResource(AppGlobals.appSetting.themeStyle == 0 ? R.drawable.lm_home_nvr_pic
						: R.drawable.dm_home_nvr_pic);
		holder.setOpenSwipeLayouts(this.expandedSwipeLayouts);

		// The holder needs the current NVR before any click is handled, because reused holders
		// otherwise still point at the device they were last bound to.
		holder.setNvr(nvr);

		holder.nameText.setText(nvr.getDeviceName());
		holder.channelText.setText("channels:" + nvr.getChannelCount());

		if (!TextUtils.isEmpty(nvr.getMacAddr()) && nvr.getHasusertag() == 2) {
			holder.messageLayout.setVisibility(View.VISIBLE);
		} else {
			holder.messageLayout.setVisibility(View.GONE);
		}

		holder.messageIcon.setSelected(nvr.getHasGetPushScribeStatus());
		if (nvr.isExistUnreadMsg()) {
			holder.unreadBadge.setVisibility(View.VISIBLE);
		} else {
			holder.unreadBadge.setVisibility(View.GONE);
		}
		return rowView;
	}

	/**
	 * Free-service placeholder rows only need delete, swipe and the free service button. setItem
	 * gives the holder the device so that delete reports the right item.
	 */
	private View getFreeServiceView(int position, View convertView) {
		FreeServiceViewHolder holder = null;
		View rowView = null;

		if (convertView == null) {
			holder = new FreeServiceViewHolder(context, this.handler);

			rowView = LayoutInflater.from(this.context).inflate(
					R.layout.free_service_list_item, null);
			holder.deleteText = (TextView) rowView.findViewById(R.id.tv_delete);
			holder.swipeLayout = (SwipeListLayout) rowView
					.findViewById(R.id.fl_free_service);
			holder.freeServiceButton = (Button) rowView
					.findViewById(R.id.btn_go_free_service);

			holder.deleteText.setOnClickListener(holder);
			holder.freeServiceButton.setOnClickListener(holder);
			holder.swipeLayout
					.setOnSwipeStatusListener(new SwipeStatusListener(
							holder.swipeLayout));

			rowView.setTag(holder);
		} else {
			rowView = convertView;
			holder = (FreeServiceViewHolder) rowView.getTag();
		}
		holder.setItem(this.devices.get(position));
		holder.setOpenSwipeLayouts(this.expandedSwipeLayouts);
		return rowView;
	}

	/**
	 * Builds or rebinds a camera row. isNVRIPC comes from view type 1 and is used only when the
	 * row is inflated. The share type then decides which controls show, the panic state decides
	 * how the cloud purchase icon looks, and online and sleep state decide the status text, play
	 * icon and private-mode overlay.
	 */
	private View getCameraView(int position, View convertView, boolean isNVRIPC) {
		CameraViewHolder holder = null;
		View rowView = null;

		Camera camera = (Camera) this.devices.get(position);
		if (convertView == null) {
			holder = new CameraViewHolder(handler, context);

			rowView = LayoutInflater.from(context).inflate(
					R.layout.camera_list_item, null);
			holder.moreFunIcon = (ImageView) rowView.findViewById(R.id.more_fun);
			holder.nameEdit = (EditText) rowView
					.findViewById(R.id.et_cameraname);
			holder.messageLayout = (RelativeLayout) rowView
					.findViewById(R.id.rl_msg);
			holder.cloudBuyLayout = (RelativeLayout) rowView
					.findViewById(R.id.rl_cloud_buy);
			holder.activeTipText = (MarqueeTextView) rowView.findViewById(R.id.tv_active_tip_text);
			holder.unreadBadge = (ImageView) rowView
					.findViewById(R.id.iv_msgcount);
			holder.messageButton = (ImageButton) rowView
					.findViewById(R.id.imgbtn_msg);
			holder.pictureButton = (ImageView) rowView
					.findViewById(R.id.imgbtn_pic);
			holder.swipeLayout = (SwipeListLayout) rowView
					.findViewById(R.id.fl_camera);
			holder.coverImage = (ImageView) rowView
					.findViewById(R.id.imgv_cameraframe);
			holder.playButton = (ImageView) rowView
					.findViewById(R.id.imgbtn_cameraplay);
			holder.onlineText = (TextView) rowView
					.findViewById(R.id.tv_online);
			holder.cloudBuyIcon = (ImageView) rowView
					.findViewById(R.id.iv_cloud_buy);
			holder.cloudTipIcon = (ImageView) rowView
					.findViewById(R.id.iv_cloudtip);
			holder.deleteText = (TextView) rowView.findViewById(R.id.tv_delete);
			holder.alexaText = (TextView) rowView
					.findViewById(R.id.tv_alexa_state);
			holder.notificationText = (TextView) rowView
					.findViewById(R.id.tv_notification_switch);
			holder.shareIcon = (ImageView) rowView
					.findViewById(R.id.iv_share_device);
			holder.privateModeBg = rowView
					.findViewById(R.id.private_mode_bg);

       		// These three controls are set only here, on inflation. Rows of type 1 and type 2
       		// never swap convertViews, so the setting holds for every later bind.
       		holder.notificationText.setVisibility(isNVRIPC ? View.VISIBLE : View.GONE);
            holder.cloudBuyLayout.setVisibility(isNVRIPC ? View.VISIBLE : View.GONE);
            holder.alexaText.setVisibility(isNVRIPC ? View.VISIBLE : View.GONE);

			// The cover height is AppGlobals.baseStationCount*9/16 with integer division, for
			// example 1080 gives 607, and the width matches the parent.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, AppGlobals.baseStationCount * 9
							/ 16);
			holder.coverImage.setLayoutParams(params);

			holder.playButton.setOnClickListener(holder);
			holder.messageLayout.setOnClickListener(holder);
			holder.pictureButton.setOnClickListener(holder);
			holder.moreFunIcon.setOnClickListener(holder);
			holder.cloudBuyIcon.setOnClickListener(holder);
			holder.swipeLayout.setOnClickListener(holder);
			holder.coverImage.setOnClickListener(holder);
			holder.nameEdit.setOnClickListener(holder);

			// Rejects the whole inserted chunk when it contains any of the listed ASCII or
			// full-width punctuation. Returning "" drops it and returning null keeps the input.
			// Typing "ab" passes, while pasting "a#b" inserts nothing.
			InputFilter nameFilter = new InputFilter() {
				@Override
				public CharSequence filter(CharSequence source, int start,
						int end, Spanned dest, int dstart, int dend) {
					CharSequence newname = "";
					Pattern p = Pattern
							.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）+|{}【】‘；：”“’。，、？]");
					Matcher m = p.matcher(source.toString());
					if (m.find()) {
						return newname;
					} else {
						return null;
					}
				}
			};
			holder.nameEdit.setFilters(new InputFilter[] { nameFilter });
			holder.nameEdit.setOnEditorActionListener(holder);
			holder.deleteText.setOnClickListener(holder);
			holder.notificationText.setOnClickListener(holder);
			holder.alexaText.setOnClickListener(holder);
			holder.swipeLayout
					.setOnSwipeStatusListener(new SwipeStatusListener(
							holder.swipeLayout));

			holder.messageLayout.setVisibility(View.GONE);
			rowView.setTag(holder);
		} else {
			rowView = convertView;
			holder = (CameraViewHolder) rowView.getTag();
			// A recycled row may still show the sleep overlay from its previous camera. It is
			// hidden here and shown again below only if this camera is online and asleep.
			holder.privateModeBg.setVisibility(View.GONE);
		}

		// Set before any binding so that clicks and renames act on the camera now shown, not the
		// one the recycled holder last held.
		holder.setCamera(camera);

		holder.nameEdit.setText(camera.getDeviceName());
		// Re-enabled on each bind because the SHARED branch below disables it, and a recycled row
		// would otherwise keep that state.
		holder.nameEdit.setEnabled(true);

        // The extra-functions icon is shown only for UIDs that CommonUtils classes as version N or
        // K.
        if (CommonUtils.isUidVersionN(camera.getIpcUid()) ||
            CommonUtils.isUidVersionK(camera.getIpcUid()))
            holder.moreFunIcon.setVisibility(View.VISIBLE);
        else
            holder.moreFunIcon.setVisibility(View.GONE);

        // This visibility is provisional: each share-type branch below sets messageLayout again,
        // so the final value comes from the branch taken.
        if (!TextUtils.isEmpty(camera.getMacAddr())
				&& camera.getHasusertag() == 2) {
			holder.messageLayout.setVisibility(View.VISIBLE);
		} else {
			holder.messageLayout.setVisibility(View.GONE);
		}

		// The SHARE and unmarked branches bind the same controls and differ only in the share
		// icon. Playback needs getSupportStore()==1. The cloud icons appear only when purchase is
		// allowed, and the Alexa entry follows reserve bit 5.
		if (ESharedType.SHARE == camera.getShareType()) {
			holder.shareIcon.setVisibility(View.VISIBLE);
			holder.pictureButton.setVisibility(camera.getSupportStore() == 1 ? View.VISIBLE
					: View.GONE);
			holder.messageLayout.setVisibility(View.VISIBLE);

			if (camera.isAllowablePurchase()) {
                holder.cloudBuyIcon.setVisibility(View.VISIBLE);
				// During an active promotion the icon becomes an animated drawable and is started;
				// the cast holds only because cloud_buy_progress is an animation list. Otherwise
				// the static selector is restored with the theme tint, so a recycled row stops
				// showing the animation.
				if (isPanicActive()) {
					holder.cloudBuyIcon.setImageResource(R.drawable.cloud_buy_progress);
					holder.cloudBuyIcon.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(AppGlobals.appSetting.themeStyle == 0 ? R.color.light_blue : R.color.dark_blue)));
					AnimationDrawable drawable = (AnimationDrawable) holder.cloudBuyIcon.getDrawable();
					drawable.start();
				} else {
					holder.cloudBuyIcon.clearAnimation();
					holder.cloudBuyIcon.setImageResource(R.drawable.a_sel_camera_cloud_buy);
					holder.cloudBuyIcon.setImageTintList(context.getResources().getColorStateList(AppGlobals.appSetting.themeStyle == 0 ? R.color.sel_light_image_view_style_1_tint : R.color.sel_dark_image_view_style_1_tint));
				}

				// The tip marker shows while the promotion switch is on and the stored panic date
				// is not today, and it disappears once the purchase page has been opened today.
				if (isNewDayPending()) {
                    holder.cloudTipIcon.setVisibility(View.VISIBLE);
				} else {
                    holder.cloudTipIcon.setVisibility(View.GONE);
				}
			} else {
                holder.cloudBuyIcon.setVisibility(View.GONE);
                holder.cloudTipIcon.setVisibility(View.GONE);
			}

			holder.alexaText.setVisibility(CommonUtils.isReserve0Bit5(camera) ? View.VISIBLE
					: View.GONE);
		} else if (ESharedType.SHARED == camera.getShareType()) {
			holder.shareIcon.setVisibility(View.VISIBLE);
            holder.cloudBuyIcon.setVisibility(View.GONE);
            holder.cloudTipIcon.setVisibility(View.GONE);
			holder.messageLayout.setVisibility(View.GONE);
			holder.pictureButton.setVisibility(View.GONE);
			holder.nameEdit.setEnabled(false);
			holder.alexaText.setVisibility(View.GONE);
		} else {
			holder.shareIcon.setVisibility(View.GONE);
			holder.pictureButton.setVisibility(camera.getSupportStore() == 1 ? View.VISIBLE
					: View.GONE);
			holder.messageLayout.setVisibility(View.VISIBLE);

			if (camera.isAllowablePurchase()) {
				holder.cloudBuyIcon.setVisibility(View.VISIBLE);

				if (isPanicActive()) {
					holder.cloudBuyIcon.setImageResource(R.drawable.cloud_buy_progress);
					holder.cloudBuyIcon.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(AppGlobals.appSetting.themeStyle == 0 ? R.color.light_blue : R.color.dark_blue)));
					AnimationDrawable drawable = (AnimationDrawable) holder.cloudBuyIcon.getDrawable();
					drawable.start();
				} else {
					holder.cloudBuyIcon.clearAnimation();
					holder.cloudBuyIcon.setImageResource(R.drawable.a_sel_camera_cloud_buy);
					holder.cloudBuyIcon.setImageTintList(context.getResources().getColorStateList(AppGlobals.appSetting.themeStyle == 0 ? R.color.sel_light_image_view_style_1_tint : R.color.sel_dark_image_view_style_1_tint));
				}

				if (isNewDayPending()) {
					holder.cloudTipIcon.setVisibility(View.VISIBLE);
				} else {
                    holder.cloudTipIcon.setVisibility(View.GONE);
				}
			} else {
                holder.cloudBuyIcon.setVisibility(View.GONE);
                holder.cloudTipIcon.setVisibility(View.GONE);
			}

			holder.alexaText.setVisibility(CommonUtils.isReserve0Bit5(camera) ? View.VISIBLE
					: View.GONE);
		}

        // The frame key comes from getCameraIdentifier, the same key loadCameraStatus and
        // FrameLoadTask use, so a frame cached by the task is what this bind shows.
        showFrame(CommonUtils.getCameraIdentifier(camera), holder.coverImage);

		if (camera.isExistUnreadMsg()) {
			holder.unreadBadge.setVisibility(View.VISIBLE);
		} else {
			holder.unreadBadge.setVisibility(View.GONE);
		}

		// The selected state drives the status styling. When online, sleep mode overrides the
		// online text, play icon and Alexa toggle and shows the private-mode overlay.
		holder.onlineText.setSelected(camera.isOnline());
		if (camera.isOnline()) {
            holder.activeTipText.setVisibility(View.GONE);
			if ((camera.getAlexaState() != null)
					&& (camera.getAlexaState() == EAlexaState.SLEEP)) {
				holder.onlineText.setText(context.getString(R.string.s_sleep));
				holder.playButton
						.setBackgroundResource(R.drawable.home_sleep_mode);
				holder.alexaText.setText(context
						.getString(R.string.device_sleep_on));
				holder.alexaText.setSelected(true);
				holder.privateModeBg.setVisibility(View.VISIBLE);
			} else {
				holder.alexaText.setText(context
						.getString(R.string.device_sleep_off));
				holder.alexaText.setSelected(false);
				holder.privateModeBg.setVisibility(View.GONE);
				holder.onlineText.setText(R.string.s_on);
				holder.playButton
						.setBackgroundResource(R.drawable.camera_online_play);
			}
		} else {
			// For an offline camera the active tip shows if any cloud record service has the
			// active grant status. getActiveGrant must be non-null here, because there is no check
			// as in hasActiveCloudRecordService.
			int count = 0;
			List<CloudRecordService> serviceList = camera.getActiveGrant().getCloudRecordServiceList();
			for(CloudRecordService service : serviceList) {
				if(AppConstants.GRANT_STATUS_ACTIVE.equals(service.get_grantStatus())) {
					count++;
				}
			}
			if(count == 0) {
				holder.activeTipText.setVisibility(View.GONE);
			} else {
				holder.activeTipText.setVisibility(View.VISIBLE);
			}
			holder.onlineText.setText(R.string.s_off);
			holder.playButton
					.setBackgroundResource(R.drawable.camera_unline_play);
		}

		// Both the message icon and the notification toggle follow the subscription flag. The
		// toggle's selected state is what CameraViewHolder reads to choose between turning push
		// off or on.
		holder.messageButton.setSelected(camera.getHasGetPushScribeStatus());
	      if(camera.getHasGetPushScribeStatus()){
	            holder.notificationText.setText(R.string.camera_list_notification_on);
	            holder.notificationText.setSelected(true);
	        } else{
	            holder.notificationText.setText(R.string.camera_list_notification_off);
	            holder.notificationText.setSelected(false);
	        }
		return rowView;
	}

	/**
	 * Shows the cached frame, or the theme's default image if none is cached.
	 * 
	 * @param frameKey
	 *            key of the frame in the cache
	 */
	private void showFrame(String frameKey, ImageView imageView) {
		// A cache miss decodes the theme's default image on every bind; that placeholder is never
		// put in the LruCache.
		Bitmap image = this.getCachedBitmap(frameKey);
		if (image != null) {
			imageView.setImageBitmap(image);
		} else {
			int resId = (AppGlobals.appSetting.themeStyle == 0) ? R.drawable.lm_no_snap_frame
					: R.drawable.camera_video_default_bg;
			Bitmap defaultBitmap = BitmapUtil.decodeResource(context, resId);
			imageView.setImageBitmap(defaultBitmap);
		}
	}

	/**
	 * Keeps the first bitmap stored under a key. A newer frame replaces it only after the entry is
	 * evicted, for example by the live-view click in CameraViewHolder.
	 */
	private void cacheBitmap(String key, Bitmap bitmap) {
		if (getCachedBitmap(key) == null)
			bitmapCache.put(key, bitmap);
	}

	private Bitmap getCachedBitmap(String cameraId) {
		Bitmap bitmap = bitmapCache.get(cameraId);
		return bitmap;
	}

	/**
	 * Starts loading for each visible position. Position i maps to devices[i-1], so position 0 and
	 * positions past the list are skipped. Free-service rows start nothing. Any exception, such as
	 * a holder of the wrong class, is printed and stops the remaining positions.
	 */
	private void loadVisibleItems(int firstVisibleItem, int visibleItemCount) {
		Logger.debug(TAG, "firstVisibleItem=" + firstVisibleItem
				+ ",,visibleItemCount=" + visibleItemCount);
		try {
			for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
				if (i > 0 && i < (this.devices.size() + 1)) {
					BaseDevice baseDevice = this.devices.get(i - 1);
					if (baseDevice.getType() == EDeviceType.CAMERA) {
						this.loadCameraStatus(i);
					} else if (baseDevice.getType() == EDeviceType.BASE_STATION) {
						loadBaseStationStatus(i);
					} else if (baseDevice.getType() == EDeviceType.NVR) {
						loadNvrStatus(i);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts a login task unless one is running for this station, then loads a frame for every BPI
	 * channel child the row holder currently contains.
	 */
	private void loadBaseStationStatus(int i) {
		BaseStation baseStation = (BaseStation) this.devices.get(i - 1);

		if (!this.baseStationTasks.containsKey(baseStation)) {
			BaseStationStatusTask task = new BaseStationStatusTask(baseStation);
			this.baseStationTasks.put(baseStation, task);

			if (Build.VERSION.SDK_INT > 10)
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						baseStation);
			else
				task.execute(baseStation);
		}

		// May be a freshly inflated row when the position has scrolled off screen; frames then
		// load into views that are not displayed.
		View itemView = getItemView(i, (ListView) listView.getRefreshableView());
		BaseStationViewHolder itemViewHolder = (BaseStationViewHolder) itemView
				.getTag();
		for (int j = 0; j < itemViewHolder.bpiContainer.getChildCount(); j++) {
			BpiStatusView bpiStatusView = (BpiStatusView) itemViewHolder.bpiContainer
					.getChildAt(j);
			String identifier = CommonUtils.getChannelIdentifier(baseStation,
					bpiStatusView.getChannelCount());
			this.loadFrame(identifier, bpiStatusView.getFrame());
		}
	}

	/**
	 * The NVR login task is deduplicated through nvrTasks. The unread check is not, so it runs on
	 * every call. AsyncTask.execute runs it on the serial executor, after any unread tasks already
	 * queued.
	 */
	private void loadNvrStatus(int i) {
		NVR nvr = (NVR) this.devices.get(i - 1);
		View itemView = getItemView(i, (ListView) listView.getRefreshableView());
		NvrViewHolder itemViewHolder = (NvrViewHolder) itemView.getTag();
		if (!nvrTasks.containsKey(nvr)) {
			NvrStatusTask task = new NvrStatusTask(nvr, itemViewHolder.playButton);
			nvrTasks.put(nvr, task);

			if (Build.VERSION.SDK_INT > 10) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, nvr);
			} else {
				task.execute(nvr);
			}
		}

		NvrUnreadTask unreadTask = new NvrUnreadTask(nvr,
				itemViewHolder.unreadBadge);
		unreadTask.execute(nvr.getMacAddr());
	}

	/**
	 * Starts the login and compensation task once per camera, loads the cover frame, and queues an
	 * unread-alarm check. The status task receives this row's play icon and status text, which it
	 * updates when it finishes.
	 */
	private void loadCameraStatus(int i) {
		Camera camera = (Camera) this.devices.get(i - 1);
		if (camera == null) {
			return;
		}

		View itemView = getItemView(i, (ListView) listView.getRefreshableView());
		CameraViewHolder itemViewHolder = (CameraViewHolder) itemView.getTag();
		if (!this.cameraTasks.containsKey(camera)) {
			CameraStatusTask task = new CameraStatusTask(camera,
					itemViewHolder.playButton, itemViewHolder.onlineText);
			this.cameraTasks.put(camera, task);

			// Above API 10 the status tasks use the shared thread pool, so several cameras log in
			// in parallel instead of queueing behind each other on the serial executor.
			if (Build.VERSION.SDK_INT > 10)
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, camera);
			else
				task.execute(camera);
		}

		String identifier = CommonUtils.getCameraIdentifier(camera);
		this.loadFrame(identifier, itemViewHolder.coverImage);

		CameraUnreadTask unreadTask = new CameraUnreadTask(camera,
				itemViewHolder.unreadBadge);
		unreadTask.execute(camera.getMacAddr());
	}

	/**
	 * An empty key or a load already running for the key does nothing. A cached frame is applied
	 * at once. Otherwise a FrameLoadTask reads the frame file from disk and caches it.
	 */
	private void loadFrame(String cameraId, ImageView bitmap) {
		if (bitmap == null) {
			Logger.debug(TAG, "ImageView is null.");
			return;
		}
		if (!TextUtils.isEmpty(cameraId)
				&& !this.frameTasks.containsKey(cameraId)) {
			Bitmap frame = this.getCachedBitmap(cameraId);
			if (frame == null) {
				FrameLoadTask frameTask = new FrameLoadTask(cameraId, bitmap);
				this.frameTasks.put(cameraId, frameTask);

				if (Build.VERSION.SDK_INT > 10)
					frameTask.executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, cameraId);
				else
					frameTask.execute(cameraId);

			} else {
				bitmap.setImageBitmap(frame);
			}
		}
	}

	/**
	 * Visible positions return the live child at position minus first visible position, for
	 * example position 5 with first visible 3 gives child 2. Other positions get a detached row
	 * built by the adapter, so updates to it never appear on screen.
	 */
	private View getItemView(int position, ListView listView) {
		int firstVisibleItem = listView.getFirstVisiblePosition();
		int lastVisibleItem = firstVisibleItem + listView.getChildCount() - 1;
		if (position < firstVisibleItem || position > lastVisibleItem) {
			return listView.getAdapter().getView(position, null, listView);
		} else {
			return listView.getChildAt(position - firstVisibleItem);
		}
	}

	/**
	 * cancel(false) does not interrupt a running doInBackground. A login in progress runs to its
	 * end, and onCancelled is called instead of onPostExecute, which removes the map entry.
	 */
	public void cancelTasks() {
		if ((this.cameraTasks != null) && (this.cameraTasks.size() > 0)) {
			for (CameraStatusTask task : this.cameraTasks.values()) {
				task.cancel(false);
			}
		}

		if ((this.frameTasks != null) && (this.frameTasks.size() > 0)) {
			for (FrameLoadTask task : this.frameTasks.values()) {
				task.cancel(false);
			}
		}

		if ((this.baseStationTasks != null)
				&& (this.baseStationTasks.size() > 0)) {
			for (BaseStationStatusTask task : this.baseStationTasks.values()) {
				task.cancel(false);
			}
		}
	}

	/**
	 * True only when the camera has an active grant holding at least one rich media service whose
	 * grant status equals GRANT_STATUS_ACTIVE. A null camera, null grant or empty list gives
	 * false.
	 */
	private boolean hasActiveRichMediaService(Camera camera) {
		if (camera == null) {
			return false;
		}
		if (camera.getActiveGrant() == null) {
			return false;
		}
		if (camera.getActiveGrant().getRichMediaServiceList().size() == 0) {
			return false;
		}
		for (CloudRecordService service : camera.getActiveGrant().getRichMediaServiceList()) {
			if (AppConstants.GRANT_STATUS_ACTIVE.equals(service.get_grantStatus())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same rule as hasActiveRichMediaService, applied to the cloud record service list.
	 */
	private boolean hasActiveCloudRecordService(Camera camera) {
		if (camera == null) {
			return false;
		}
		if (camera.getActiveGrant() == null) {
			return false;
		}
		if (camera.getActiveGrant().getCloudRecordServiceList().size() == 0) {
			return false;
		}
		for (CloudRecordService service : camera.getActiveGrant().getCloudRecordServiceList()) {
			if (AppConstants.GRANT_STATUS_ACTIVE.equals(service.get_grantStatus())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Logs into one camera off the main thread and, on a fresh login, reconciles its settings with
	 * the cloud. Back on the main thread it updates the row's status text and icon and records the
	 * online state.
	 */
	private class CameraStatusTask extends AsyncTask<Camera, Void, Boolean> {
		private Camera camera;

		private ImageView statusIcon;
		private TextView statusText;

		CameraStatusTask(Camera camera, ImageView statusImage,
				TextView statusTextView) {
			this.camera = camera;
			this.statusIcon = statusImage;
			this.statusText = statusTextView;
		}

		@Override
		protected Boolean doInBackground(Camera... cameras) {
			return this.login(cameras);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			this.handleResult(result);
		}

		/**
		 * Login code 0 runs compensation on this background thread before reporting online. Code 3
		 * reports online without compensation. Any other code releases the camera and reports
		 * offline.
		 */
		protected Boolean login(Camera... cameras) {
			int logincode = this.camera.login();

			if (0 == logincode) {
                compensateCamera();
				return true;
			} else if (3 == logincode) {
				return true;
			} else {
				this.camera.release();
				return false;
			}
		}

		/**
		 * Calls notifyDataSetChanged first, then updates the captured views directly. setOnline is
		 * the step that later binds and refreshOnlineStatus read. Removing the map entry last lets
		 * a later scroll start a new task.
		 */
		protected void handleResult(Boolean result) {
			super.onPostExecute(result);
			notifyDataSetChanged();
			if (this.statusText != null) {
				this.statusText.setSelected(result);
				if (result) {
					if ((this.camera.getAlexaState() != null)
							&& (this.camera.getAlexaState() == EAlexaState.SLEEP)) {
						this.statusText.setText(context
								.getString(R.string.s_sleep));
					} else {
						this.statusText.setText(R.string.s_on);
					}
				} else {
					this.statusText.setText(R.string.s_off);
				}
			}

			if (this.statusIcon != null) {
				if (result) {
					if ((this.camera.getAlexaState() != null)
							&& (this.camera.getAlexaState() == EAlexaState.SLEEP)) {
						this.statusIcon
								.setBackgroundResource(R.drawable.home_sleep_mode);
					} else {
						this.statusIcon
								.setBackgroundResource(R.drawable.camera_online_play);
					}
				} else {
					this.statusIcon
							.setBackgroundResource(R.drawable.camera_unline_play);
				}
			}

			this.camera.setOnline(result.booleanValue());

			DeviceListAdapter.this.cameraTasks.remove(camera);
		}

		@Override
		protected void onCancelled() {
			DeviceListAdapter.this.cameraTasks.remove(camera);
			super.onCancelled();
		}

		/**
		 * Runs once per fresh login, blocking on SDK calls. It reads product and device info (each
		 * cached on the camera after the first success), sends the account token, and repairs
		 * DDNS, push and cloud storage configuration. It then collects every value that differs
		 * from the cloud record in updateMap and sends them in one update request.
		 */
		private void compensateCamera() {
			Logger.debug(TAG, this.camera.getDeviceName()
					+ " compensationIPCAndCloud start");
			// The compensation flag stops a second task for the same camera from running
			// compensation at the same time; it is cleared at the end of this method.
			if (this.camera.isSettingCompensation()) {
				Logger.debug(TAG, this.camera.getDeviceName()
						+ " compensationIPCAndCloud is already start, return.");
				return;
			}
			this.camera.setSettingCompensation(true);

			DevInfo devInfo = null;
			// Cached only when the call returns 0, reserve is present and reserve[0] is not -1.
			// Otherwise it stays null, and every later step that needs product info is skipped on
			// this pass and retried on the next login.
			com.ellara.sdk.ipc.ProductAllInfo productAllInfo = this.camera.getProductAllInfo();
			if (null == productAllInfo) {
				productAllInfo = new com.ellara.sdk.ipc.ProductAllInfo();
				int result = EllaRaJNI.GetProductAllInfo(this.camera.getHandlerNO(), 30000,
						productAllInfo);
				// ret 0:成功，非0：失败,reserve1 -1：不支持，0：为支持
				if ((0 == result) && (null != productAllInfo.reserve)
						&& (-1 != productAllInfo.reserve[0])) {
					this.camera.setProductAllInfo(productAllInfo);
				} else {
					productAllInfo = null;
				}
				Logger.debug(TAG, this.camera.getDeviceName()
						+ " getProductAllInfo=" + (null != productAllInfo));
			}
			// Device info is kept only when the call succeeds and the MAC is not "-1"; a null
			// devInfo skips the version, product name and MAC reconciliation below.
			devInfo = this.camera.getDeviceInfo();
			if (null == devInfo) {
				devInfo = new DevInfo();
				int result = EllaRaJNI.GetDevInfo(this.camera.getHandlerNO(), 30000, devInfo);
				if ((0 == result) && (!"-1".equals(devInfo.mac))) {
					this.camera.setDeviceInfo(devInfo);
				} else {
					devInfo = null;
				}
				Logger.debug(TAG, this.camera.getDeviceName() + " getDevInfo="
						+ (null != devInfo));
			}

			// 设置私有云
			HashMap<String, Object> map = new HashMap<String, Object>();

			// Sends the account's sub-token to the camera with command 34023; the response is not
			// checked.
			map.put("token", Account.getInstance().getSubToken());

			Logger.debug(TAG, "setCloudConfig start.");
			JSONObject param = new JSONObject(map);
			EllaRaCommand.execute(this.camera.getHandlerNO(), 34023, param.toString());
			Logger.debug(TAG, "setCloudConfig end.");

			JSONObject json = null;
			// Collects only the fields whose device value differs from the cloud record. If it
			// stays empty, no update request is sent at the end.
			HashMap<String, String> updateMap = new HashMap<String, String>(0);
			// IPC DDNS端口更新
			if (!this.camera.isDDNSPortUpdated) {
				boolean b1 = false;
				boolean b2 = false;
				DDNSConfig ddnsConfig = new DDNSConfig();
				if (EllaRaJNI.GetDDNSConfig(this.camera.getHandlerNO(), ddnsConfig) == 0) {
					// 获取成功后更新 DDNS 的域名和端口
					// ddnsServer: 0—— factroyDDNS为域名; 1 —— hostName 为域名
					if (ddnsConfig.ddnsServer == 0) {
						// ddnsServer 0 takes the domain from factoryDDNS and any other value from
						// hostName. The value is URL-decoded and its http or https prefix removed,
						// then compared with the stored domain ignoring case. A change is stored
						// and reported as "ddns".
						String ddns = URLDecoder.decode(ddnsConfig.factoryDDNS)
								.replace("https://", "").replace("http://", "");
						if (!this.camera
								.getDdns()
								.toLowerCase(Locale.US)
								.equals(ddns.toLowerCase(Locale.US))) {
							this.camera.setDdns(ddns);
							updateMap.put("ddns", this.camera.getDdns());
						}
					} else {
						String ddns = URLDecoder.decode(ddnsConfig.hostName)
								.replace("https://", "").replace("http://", "");
						if (!this.camera
								.getDdns()
								.toLowerCase(Locale.US)
								.equals(ddns.toLowerCase(Locale.US))) {
							this.camera.setDdns(ddns);
							updateMap.put("ddns", this.camera.getDdns());
						}
					}
					b1 = true;
				}

				PortInfo info = new PortInfo();
				if (EllaRaJNI.GetPortInfo(this.camera.getHandlerNO(), info) == 0) {
					// The empty branch keeps the current port when the camera already has a DDNS
					// port and the domain did not change, or when that port equals webPort.
					// Otherwise webPort is stored with setIpPort and reported as ddnsPort. For
					// example, a DDNS port of 0 with webPort 88 gives ddnsPort "88".
					if (((this.camera.getDdnsPort() > 0) && (TextUtils
							.isEmpty((CharSequence) updateMap.get("ddns"))))
							|| (this.camera.getDdnsPort() == info.webPort)) {
					} else {
						this.camera.setIpPort(info.webPort);
						updateMap.put("ddnsPort", "" + info.webPort);
					}
					b2 = true;
				}

				if ((b1) && (b2))
					this.camera.isDDNSPortUpdated = true;
			}

			// Alexa, push and cloud storage compensation all depend on reserve bits read from
			// product info, so they run only once that info is available.
			if (null != productAllInfo) {
				JSONObject req = null;
				JSONObject response = null;
				// Alexa状态更新
				if (CommonUtils.isReserve0Bit5(this.camera)
						&& (this.camera.getAlexaState() == null)) {
					response = EllaRaCommand.execute(this.camera.getHandlerNO(), 34039,
							(req = new JSONObject()).toString());
					if (null != response) {
						Logger.debug(TAG, "getAlexaState result="
								+ response.toString());
						int ret = -1;
						int state = -1;
						try {
							if (!response.isNull("ret")) {
								ret = response.getInt("ret");
								if ((ret == 0) && (!response.isNull("state"))) {
									state = response.getInt("state");
									this.camera
											.setAlexaState(EAlexaState
													.getElexaState(state));
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				// 检查IPC端的推送地址
				req = new JSONObject();
				// Reads the camera's current push settings with command 34021. Fields missing from
				// the reply keep their PushConfigInfo defaults. A missing ret or a null reply
				// leaves pushConfigInfo null, and the push branches below treat that as unknown.
				response = EllaRaCommand.execute(this.camera.getHandlerNO(), 34021, req.toString());
				PushConfigInfo pushConfigInfo = null;

				if (null != response) {
					Logger.debug(TAG, "getPushConfig result="
							+ response.toString());
					try {
						if (!response.isNull("ret")) {
							int ret = response.getInt("ret");
							if (ret == 0) {
								pushConfigInfo = new PushConfigInfo();
								if (!response.isNull("isEnable")) {
									pushConfigInfo.isEnable = response
											.getInt("isEnable");
								}
								if (!response.isNull("statusMsg")) {
									pushConfigInfo.statusMsg = response
											.getString("statusMsg");
								}
								if (!response.isNull("pushServer")) {
									pushConfigInfo.pushServer = response
											.getInt("pushServer");
								}
								if (!response.isNull("tag")) {
									pushConfigInfo.tag = response.getString("tag");
								}
								if (!response.isNull("fosTag")) {
									pushConfigInfo.FosTag = response
											.getString("fosTag");
								}
								if (!response.isNull("server")) {
									pushConfigInfo.server = response
											.getString("server");
								}
								if (!response.isNull("port")) {
									pushConfigInfo.port = response.getInt("port");
								}
								if (!response.isNull("securityServer")) {
									pushConfigInfo.securityServer = response
											.getString("securityServer");
								}
								if (!response.isNull("securityPort")) {
									pushConfigInfo.securityPort = response
											.getInt("securityPort");
								}
								if (!response.isNull("richMediaEnable")) {
									pushConfigInfo.richMediaEnable = response
											.getInt("richMediaEnable");
								}
								if (!response.isNull("richMediaType")) {
									pushConfigInfo.richMediaType = response
											.getInt("richMediaType");
								}
							}
						} else {
							pushConfigInfo = null;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					pushConfigInfo = null;
				}

				// Logs a diagnostic record the first time push settings are read for this camera,
				// that is while no config is cached. It compares the camera's fosTag with the
				// account user tag instead of logging the tag.
				if ((this.camera.getPushConfigInfo() == null)
						&& (pushConfigInfo != null)) {
					String sBuilder = "enable="
							+ pushConfigInfo.isEnable
							+ "#statusMsg="
							+ pushConfigInfo.statusMsg
							+ "#pushServer="
							+ pushConfigInfo.pushServer
							+ "#server="
							+ pushConfigInfo.server
							+ "#userTagCompare="
							+ pushConfigInfo.FosTag.equals(Account.getInstance()
									.getUserTag())
							+ "#tag="
							+ pushConfigInfo.tag
							+ "#richMediaEnable="
							+ pushConfigInfo.richMediaEnable
							+ "#richMediaType="
							+ pushConfigInfo.richMediaType
							+ "#securityServer="
							+ pushConfigInfo.securityServer;
					CameraLoginStats.record(this.camera.getMacAddr(),
							"richMedia", sBuilder);
				}

				String apiHost, webHost;
				// Picks a host pair depending on whether the current API host is the default one.
				// parseHostAndPort returns an array whose element 0 is sent as a server and
				// element 1 as a port in the push maps below.
				if (CloudApiUrls.defaultApiHost.equals(CloudApiUrls.apiHost)) {
					apiHost = "https://gateway.vendor.example";
					webHost = "https://secure-gateway.vendor.example";
				} else {
					apiHost = "https://gateway.regional.example";
					webHost = "https://gateway.regional.example";
				}
				Object[] webAddrArr = CommonUtils.parseHostAndPort(webHost,
						false);
				Object[] apiAddrArr = CommonUtils.parseHostAndPort(apiHost,
						false);

				// Reserve bit 4 set: if the grant lists rich media services, push is set up with
				// rich media through command 34019. Otherwise, if push is known to be off, plain
				// push is enabled. In all other cases hasusertag is only brought to 2.
				if (1 == CommonUtils.getReserve0Bit4(this.camera)) {
					// 支持富媒体推送
					if (this.camera.getActiveGrant().getRichMediaServiceList()
							.size() > 0) {
						Logger.debug(TAG, this.camera.getDeviceName()
								+ " 需要补偿富媒体推送");
						HashMap<String, Object> pushMap = new HashMap<String, Object>();
						pushMap.put("isEnable", 1);
						pushMap.put("pushServer", 255);
						pushMap.put("fosTag", Account.getInstance().getUserTag());
						pushMap.put("server", apiAddrArr[0]);
						pushMap.put("port", apiAddrArr[1]);
						if (CloudApiUrls.defaultApiHost.equals(CloudApiUrls.apiHost)) {
							pushMap.put("securityServer", webAddrArr[0]);
							pushMap.put("securityPort", webAddrArr[1]);
						}
						pushMap.put("richMediaEnable", 1);
						pushMap.put("richMediaType", 1);
						pushMap.put("supportRichMedia", 1);

						req = new JSONObject(pushMap);
						json = EllaRaCommand.execute(this.camera.getHandlerNO(), 34019, req.toString());
						boolean result = false;
						String errMsg = "";
						// Success means the reply's ret read as a string equals "0". errMsg keeps
						// that ret value, "unknow exception" when ret is absent, or "time out" for
						// a null reply, and it is reported below when the command did not succeed.
						if (json != null) {
							try {
								if (!json.isNull("ret")) {
									errMsg = json.getString("ret");
									result = errMsg.equals("0");
								} else {
									errMsg = "unknow exception";
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							errMsg = "time out";
						}
						Logger.debug(TAG, this.camera.getDeviceName()
								+ " IPC端的补偿结果=" + result);
						// With an active rich media service, each active grant is activated on the
						// cloud and the push config is stored only when that request succeeds.
						// Without one, it is stored at once. The stored config is the one read
						// before command 34019 was sent.
						if (result) {
                            // 更新云上富媒体服务的状态
							List<CloudRecordService> services = this.camera
									.getActiveGrant().getRichMediaServiceList();
							if (hasActiveRichMediaService(this.camera)) {
								for (CloudRecordService item : services) {
									if (AppConstants.GRANT_STATUS_ACTIVE
											.equals(item.get_grantStatus())) {
										ActivePermissionRequest activeRequest = new ActivePermissionRequest(
												item.get_grantID(),
												this.camera.getMacAddr());
										// Copied into a final local so the asynchronous response
										// listener can store it after this method has returned.
										final PushConfigInfo configToSave = pushConfigInfo;
										RequestManager
												.getInstance()
												.enqueue(RequestManager.newRequest(
                                                                new ResponseListener() {
                                                                    @Override
                                                                    public void onResponseSucceed(
                                                                            ApiRequest request,
                                                                            Object result) {
                                                                        CameraStatusTask.this.camera
                                                                                .setPushConfigInfo(configToSave);
                                                                    }

                                                                    @Override
                                                                    public void onResponseFailed(
                                                                            ApiRequest request,
                                                                            int errCode,
                                                                            String errMsg) {
                                                                    }
                                                                },
												        activeRequest)
												.build());
									}
								}
							} else {
								this.camera.setPushConfigInfo(pushConfigInfo);
							}
						} else if (!TextUtils.isEmpty(errMsg)) {
							// 上报补偿失败的原因
							List<CloudRecordService> services = this.camera
									.getActiveGrant()
									.getRichMediaServiceList();
							for (CloudRecordService item : services) {
								if (AppConstants.GRANT_STATUS_ACTIVE
										.equals(item.get_grantStatus())) {
									ActivePermissionRequest activeRequest = new ActivePermissionRequest(
											item.get_grantID(),
											this.camera.getMacAddr(),
											errMsg);
									RequestManager.getInstance()
											.enqueue(RequestManager
													.newRequest(null,
															activeRequest)
													.build());
								}
							}
						}
						// Only a successful rich media setup moves hasusertag to 2; a failure
						// leaves it unchanged on this path.
						if (result) {
							Logger.debug(TAG, this.camera.getDeviceName()
									+ " 需要补偿富媒体推送");
							if (camera.getHasusertag() != 2) {
								updateMap.put("hasusertag", "2");
							}
						}
					} else if ((pushConfigInfo != null)
							&& (pushConfigInfo.isEnable == 0)) {
						// 关推送
						Logger.debug(TAG, this.camera.getDeviceName()
								+ " 需要补偿文本推送");
						// Plain push setup, used when the camera reports push disabled. Success
						// reports hasusertag 2 and failure reports 1, each only when the stored
						// value differs.
						HashMap<String, Object> pushMap = new HashMap<String, Object>();
						pushMap.put("isEnable", 1);
						pushMap.put("pushServer", 255);
						pushMap.put("fosTag", Account.getInstance().getUserTag());
						pushMap.put("server", apiAddrArr[0]);
						pushMap.put("port", apiAddrArr[1]);
						if (CloudApiUrls.defaultApiHost.equals(CloudApiUrls.apiHost)) {
							pushMap.put("securityServer", webAddrArr[0]);
							pushMap.put("securityPort", webAddrArr[1]);
						}
						pushMap.put("supportRichMedia", 0);
						req = new JSONObject(pushMap);
						json = EllaRaCommand.execute(this.camera.getHandlerNO(), 34019, req.toString());
						boolean result = false;
						if (json != null) {
							try {
								if (!json.isNull("ret")) {
									result = json.getString("ret").equals("0");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						Logger.debug(TAG, this.camera.getDeviceName()
								+ " setFosPushServer结果=" + result);
						if (result) {
							if (this.camera.getHasusertag() != 2) {
								updateMap.put("hasusertag", "2");
							}
						} else if (this.camera.getHasusertag() != 1) {
							updateMap.put("hasusertag", "1");
						}
					} else if (this.camera.getHasusertag() != 2) {
						// Push is already enabled or its state is unknown, so the cloud record is
						// only brought to 2.
						updateMap.put("hasusertag", "2");
					}
				} else {
					// Without reserve bit 4, cameras that pass the firmware version check get the
					// same plain-push repair, while older firmware is reported with hasusertag 0.
					if (CommonUtils.isFirmwareVersionAtLeast(this.camera)) {
						if ((pushConfigInfo != null)
								&& (pushConfigInfo.isEnable == 0)) {
							// 关推送
							Logger.debug(TAG, this.camera.getDeviceName()
									+ " 需要补偿文本推送");
							HashMap<String, Object> pushMap = new HashMap<String, Object>();
							// Here the security server and port are put unconditionally, so unlike
							// the other branches they are also sent when the API host is not the
							// default. The conditional put below writes the same values again.
							pushMap.put("securityServer", webAddrArr[0]);
							pushMap.put("securityPort", webAddrArr[1]);
							pushMap.put("isEnable", 1);
							pushMap.put("pushServer", 255);
							pushMap.put("fosTag", Account.getInstance()
									.getUserTag());
							pushMap.put("server", apiAddrArr[0]);
							pushMap.put("port", apiAddrArr[1]);
							if (CloudApiUrls.defaultApiHost.equals(CloudApiUrls.apiHost)) {
								pushMap.put("securityServer", webAddrArr[0]);
								pushMap.put("securityPort", webAddrArr[1]);
							}
							pushMap.put("supportRichMedia", 0);
							req = new JSONObject(pushMap);
							json = EllaRaCommand.execute(this.camera.getHandlerNO(), 34019, req.toString());
							boolean result = false;
							if (json != null) {
								try {
									if (!json.isNull("ret"))
										result = json.getString("ret").equals("0");
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							Logger.debug(TAG, this.camera.getDeviceName()
									+ " setFosPushServer结果=" + result);
							if (result) {
								if (this.camera.getHasusertag() != 2) {
									updateMap.put("hasusertag", "2");
								}
							} else if (this.camera.getHasusertag() != 1) {
								updateMap.put("hasusertag", "1");
							}
						} else if (this.camera.getHasusertag() != 2) {
							updateMap.put("hasusertag", "2");
						}
					} else {
						if (this.camera.getHasusertag() != 0) {
							updateMap.put("hasusertag", "0");
						}
					}
				}

				Log.e("IPCStateTask_camera", this.camera.toString());
				// Cloud storage repair runs when reserve bit 3 is set and the grant lists at least
				// one cloud record service. It first reads the RTMP settings and cloud error code
				// once for diagnostics, then always sends the storage configuration with command
				// 34027.
				if (1 == CommonUtils.getReserve0Bit3(camera)
						&& this.camera.getActiveGrant().getCloudRecordServiceList().size() > 0) {
					// 支持云存储
					ZendevoRtmpInfo rtmpInfo = this.camera.getZendevoRtmpInfo();
					// A cached rtmpInfo skips both diagnostic reads. It is cached only after a
					// successful repair, so these reads repeat on every login until then.
					if (null == rtmpInfo) {
						req = new JSONObject();
						response = EllaRaCommand.execute(this.camera.getHandlerNO(), 34029,
								req.toString());

						if (null != response) {
							Logger.debug(TAG, "getZendevoRtmp result received.");
							try {
								if (!response.isNull("ret")) {
									int ret = response.getInt("ret");
									if (ret == 0) {
										rtmpInfo = new ZendevoRtmpInfo();
										if (!response.isNull("isEnable")) {
											rtmpInfo.isEnable = response
													.getInt("isEnable");
										}
										if (!response.isNull("iProperty")) {
											rtmpInfo.iProperty = response
													.getInt("iProperty");
										}
										if (!response.isNull("isEnableAudio")) {
											rtmpInfo.isEnableAudio = response
													.getInt("isEnableAudio");
										}
										if (!response.isNull("szStreamId")) {
											rtmpInfo.szStreamId = response
													.getString("szStreamId");
										}
										if (!response.isNull("isMainStream")) {
											rtmpInfo.isMainStream = response
													.getInt("isMainStream");
										}
										if (!response.isNull("szPublishToken")) {
											rtmpInfo.szPublishToken = response
													.getInt("szPublishToken");
										}
										if (!response.isNull("szGuid")) {
											rtmpInfo.szGuid = response
													.getInt("szGuid");
										}
										if (!response.isNull("szDevId")) {
											rtmpInfo.szDevId = response
													.getString("szDevId");
										}
										if (!response.isNull("szAccessToken")) {
											rtmpInfo.szAccessToken = response
													.getString("szAccessToken");
										}
										if (!response.isNull("szRefreshToken")) {
											rtmpInfo.szPortal = response.getString(
													"szRefreshToken");
										}
										if(!response.isNull("szSecurityPortal")) {
	                                        rtmpInfo.szSecurityPortal = response.getString("szSecurityPortal");
	                                    }
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						req = new JSONObject();
						response = EllaRaCommand.execute(this.camera.getHandlerNO(), 30072,
								req.toString());

						// Defaults to 1 and is replaced only when command 30072 replies with ret 0
						// and an errCode.
						int errCode = 1;
						if (null != response) {
							Logger.debug(TAG, "getCloudError result="
									+ response.toString());
							try {
								if (!response.isNull("ret")) {
									int ret = response.getInt("ret");
									if ((ret == 0) && (!response.isNull("errCode"))) {
										errCode = response.getInt("errCode");
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						// Builds a '#'-separated key=value record that compares the camera's
						// stream id and access token with the grant's, then appends the motion
						// detection settings and logs it under "cloudService".
						if ((null != rtmpInfo)
								&& (this.camera.getActiveGrant()
										.getCloudRecordServiceList().size() > 0)) {
							StringBuilder sBuilder = new StringBuilder();
							sBuilder.append("enable=").append(rtmpInfo.isEnable)
									.append("#")
									.append("iProperty=")
									.append(rtmpInfo.iProperty)
									.append("#")
									.append("isEnableAudio=")
									.append(rtmpInfo.isEnableAudio)
									.append("#")
									.append("streamCompare=")
									.append(rtmpInfo.szStreamId
											.equals(this.camera.getActiveGrant()
													.getStramId())).append("#")
									.append("isMainStream=")
									.append(rtmpInfo.isMainStream).append("#")
									.append("szPublishToken=")
									.append(rtmpInfo.szPublishToken)
									.append("#").append("szGuid=")
									.append(rtmpInfo.szGuid).append("#")
									.append("szDevId=").append(rtmpInfo.szDevId)
									.append("#")
									.append("TokenCompare=")
									.append(rtmpInfo.szAccessToken.equals(this
											.camera.getActiveGrant()
											.getCloudRecordServiceList().get(0)
											.get_userTag())).append("#")
									.append("szPortal=")
									.append(rtmpInfo.szPortal).append("#")
		                            .append("szSecurityPortal=")
		                            .append(rtmpInfo.szSecurityPortal).append("#")
									.append("errCode=").append(errCode);

							String s = DeviceListAdapter.this
									.buildMotionConfigString(this.camera)
									.toString();
							sBuilder.append(s);

							CameraLoginStats.record(
									this.camera.getMacAddr(), "cloudService",
									sBuilder.toString());
						}
					}

					JSONObject rtmp = null;

					Logger.debug(TAG, this.camera.getDeviceName()
							+ " 需要补偿云存储");
					HashMap<String, Object> storageMap = new HashMap<String, Object>();
					// Always true here because the enclosing condition already requires a cloud
					// record service. The access token comes from the first service's user tag and
					// the device id is the camera MAC.
					if (this.camera.getActiveGrant().getCloudRecordServiceList()
							.size() > 0) {
						storageMap.put("isEnable", 1);
						storageMap.put("iProperty", 5);
						storageMap.put("isEnableAudio", 1);
						storageMap.put("szStreamId", this.camera.getActiveGrant()
								.getStramId());
						storageMap.put("isMainStream", 1);
						storageMap.put("szPublishToken", "1");
						storageMap.put("szGuid", "1");
						storageMap.put("szDevId", this.camera.getMacAddr());
						storageMap.put("szAccessToken", this.camera.getActiveGrant()
								.getCloudRecordServiceList().get(0)
								.get_userTag());
						// The portal URLs append CloudApiUrls.httpsPort. The security portal is
						// sent only when the API host is the default one.
						if (CloudApiUrls.defaultApiHost.equals(CloudApiUrls.apiHost)) {
							storageMap.put("szPortal", "https://gateway.vendor.example:" + CloudApiUrls.httpsPort);
							storageMap.put("szSecurityPortal", "https://secure-gateway.vendor.example:" + CloudApiUrls.httpsPort);
						} else {
							storageMap.put("szPortal", "https://gateway.regional.example:" + CloudApiUrls.httpsPort);
	                    }
					} else {
						storageMap = null;
					}

					boolean result = false;
					String errMsg = "";
					if(storageMap != null) {
						rtmp = new JSONObject(storageMap);
						json = EllaRaCommand.execute(this.camera.getHandlerNO(), 34027,
								rtmp.toString());
						if (json != null) {
							try {
								if (!json.isNull("ret")) {
									errMsg = json.getString("ret");
									result = errMsg.equals("0");
								} else {
									errMsg = "unknow exception storage.";
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							errMsg = "time out storage.";
						}

						Logger.debug(TAG, this.camera.getDeviceName()
								+ " IPC端的补偿结果=" + result);
					}

					// Mirrors the push flow: with an active cloud record service each active grant
					// is activated and rtmpInfo is cached when the cloud accepts. Otherwise it is
					// cached at once. A null rtmpInfo keeps the diagnostic reads running on later
					// logins.
					if (result) {
						List<CloudRecordService> services = this.camera
								.getActiveGrant()
								.getCloudRecordServiceList();
						if (hasActiveCloudRecordService(this.camera)) {
							for (CloudRecordService item : services) {
								if (AppConstants.GRANT_STATUS_ACTIVE
										.equals(item.get_grantStatus())) {
									ActivePermissionRequest activeRequest = new ActivePermissionRequest(
											item.get_grantID(),
											this.camera.getMacAddr());
									final ZendevoRtmpInfo rtmpToSave = rtmpInfo;
									RequestManager
											.getInstance()
											.enqueue(
											        RequestManager
													.newRequest(
															new ResponseListener() {
																@Override
																public void onResponseSucceed(
																		ApiRequest request,
																		Object result) {
																	CameraStatusTask.this.camera
																			.setZendevoRtmpInfo(rtmpToSave);
																}

																@Override
																public void onResponseFailed(
																		ApiRequest request,
																		int errCode,
																		String errMsg) {
																}
															},
															activeRequest)
													.build());
								}
							}
						} else {
							this.camera.setZendevoRtmpInfo(rtmpInfo);
						}
					} else if (!TextUtils.isEmpty(errMsg)) {
						// Reports errMsg (the ret value, "unknow exception storage." or "time out
						// storage.") with each active grant; the result is ignored.
						List<CloudRecordService> services = this.camera
								.getActiveGrant()
								.getCloudRecordServiceList();
						for (CloudRecordService item : services) {
							if (AppConstants.GRANT_STATUS_ACTIVE
									.equals(item.get_grantStatus())) {
								ActivePermissionRequest activeRequest = new ActivePermissionRequest(
										item.get_grantID(),
										this.camera.getMacAddr(), errMsg);
								RequestManager.getInstance().enqueue(
										RequestManager
												.newRequest(null, activeRequest)
												.build());
							}
						}
					}
				}
			}

			// Reports reserve bits 4 and 3 as supportRichMedia and supportStore ("0" or "1") when
			// they differ from the stored flags.
			if (null != productAllInfo) {
				if (this.camera.getSupportRichMedia() != CommonUtils
						.getReserve0Bit4(this.camera)) {
					updateMap.put("supportRichMedia",
							"" + CommonUtils.getReserve0Bit4(this.camera));
				}
				if (this.camera.getSupportStore() != CommonUtils
						.getReserve0Bit3(this.camera)) {
					updateMap.put("supportStore",
							"" + CommonUtils.getReserve0Bit3(this.camera));
				}
			}

			// Hardware version, firmware version and product name are reported and stored only
			// when they are non-empty, not "-1" and different from what the camera object already
			// holds.
			if (null != devInfo) {
				String hardWare = devInfo.hardwareVer;
				if ((!TextUtils.isEmpty(hardWare)) && (!hardWare.equals("-1"))
						&& (!hardWare.equals(this.camera.getSysVersion()))) {
					updateMap.put("sysVersion", hardWare);
					this.camera.setSysVersion(hardWare);
				}

				String firmware = devInfo.firmwareVer;
				if ((!TextUtils.isEmpty(firmware))
						&& (!firmware.equals("-1"))
						&& (!firmware.equals(this.camera.getAppVersion()))) {
					updateMap.put("appVersion", firmware);
					this.camera.setAppVersion(firmware);
				}

				String prod = devInfo.productName;
				if ((!TextUtils.isEmpty(prod)) && (!prod.equals("-1"))
						&& (!prod.equals(this.camera.getProductName()))) {
					updateMap.put("productName", prod);
					this.camera.setProductName(prod);
				}

				String mac = devInfo.mac;
				Logger.error("", "当前ipc为："
						+ this.camera.getDeviceName()
						+ " ipcMac为："
						+ mac
						+ " 云上mac为：" + this.camera.getMacAddr());
				// The device MAC is used only if it is exactly 12 hex digits. Case is ignored in
				// the comparison, so "A1B2C3D4E5F6" against a stored "a1b2c3d4e5f6" causes no
				// update.
				if ((!TextUtils.isEmpty(mac)) && (mac.matches("^[0-9a-fA-F]{12}$"))) {
					if (!mac.toUpperCase(Locale.US).equals(
							this.camera.getMacAddr().toUpperCase(Locale.US))) {
						updateMap.put("macAddr", mac);
						this.camera.setMacAddr(mac);
					}
				}
			}

			if (null != productAllInfo) {
				if (!this.camera.isDetectConfigUpdated) {
					// The flag is set before the read, so motion detection settings are sent at
					// most once per camera even when the SDK call fails.
					this.camera.isDetectConfigUpdated = true;
					// Hisi and Amba platforms use different config structures but report the same
					// three fields; other platforms report nothing.
					switch (CommonUtils.getPlatformByModel(productAllInfo)) {
					case Hisi:
						MotionDetectConfig hisiConfig = new MotionDetectConfig();
						if (EllaRaJNI.GetMotionDetectConfig(this.camera.getHandlerNO(),
								hisiConfig) == 0) {
							updateMap.put("enable", "" + hisiConfig.enable);
							updateMap.put("isMoveAlarmEnable",
									"" + hisiConfig.moveAlarmEnable);
							updateMap.put("isPirAlarmEnable",
									"" + hisiConfig.pirAlarmEnable);
						}
						break;
					case Amba:
						MotionDetectConfig1 ambaConfig = new MotionDetectConfig1();
						if (EllaRaJNI.GetMotionDetectConfig1(this.camera.getHandlerNO(),
								ambaConfig) == 0) {
							updateMap.put("enable", "" + ambaConfig.enable);
							updateMap.put("isMoveAlarmEnable",
									"" + ambaConfig.moveAlarmEnable);
							updateMap.put("isPirAlarmEnable",
									"" + ambaConfig.pirAlarmEnable);
						}
						break;
					default:
						break;
					}
				}
			}

			// Adds the client version string and the camera id to the collected changes and sends
			// them in one request. Both callbacks only log.
			if (updateMap.size() > 0) {
				updateMap.put("appClientVersion", "Android_2.4.3_515");
				Logger.debug(TAG, this.camera.getDeviceName() + " 需要更新云上数据");
				updateMap.put("id", this.camera.getId());
				UpdateIPCSupportRequest iRequest = new UpdateIPCSupportRequest(
						updateMap);
				RequestManager.getInstance().enqueue(
						RequestManager.newRequest(
								new ResponseListener() {
									@Override
									public void onResponseSucceed(
											ApiRequest arg0, Object arg1) {
										Logger.debug(TAG, CameraStatusTask.this.camera.getDeviceName() + " 需要更新云上数据,成功");
									}

									@Override
									public void onResponseFailed(
											ApiRequest arg0, int arg1,
											String arg2) {
										Logger.debug(TAG, CameraStatusTask.this.camera.getDeviceName() + " 需要更新云上数据,失败");
									}
								}, iRequest).build());
			}

			// Reached on every normal path, so a later login can run compensation again.
			this.camera.setSettingCompensation(false);
			Logger.debug(TAG, this.camera.getDeviceName()
					+ " compensationIPCAndCloud end");
		}
	}

	/**
	 * Logs into a base station off the main thread and, on a fresh login, reconciles its cloud
	 * recording, push and device info. Only the task map entry changes when it finishes; the row
	 * is redrawn elsewhere.
	 */
	private class BaseStationStatusTask extends
			AsyncTask<BaseStation, Void, Boolean> {
		private BaseStation baseStation;

		BaseStationStatusTask(BaseStation baseStation) {
			this.baseStation = baseStation;
		}

		@Override
		protected Boolean doInBackground(BaseStation... params) {
			return this.login(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			handleResult(result);
		}

		/**
		 * Code 0 runs compensation. Codes 3, 7 and 8 log out again but still count as reachable.
		 * Every other code reports false.
		 */
		protected Boolean login(BaseStation... baseStations) {
			int login = this.baseStation.login();
			if (0 == login) {
                compensateBaseStation();
				return true;
			}
			if ((3 == login) || (7 == login) || (8 == login)) {
				this.baseStation.logout();
				return true;
			}
			return false;
		}

		protected void handleResult(Boolean result) {
			super.onPostExecute(result);
			DeviceListAdapter.this.baseStationTasks.remove(this.baseStation);
		}

		@Override
		protected void onCancelled() {
			DeviceListAdapter.this.baseStationTasks.remove(this.baseStation);
			super.onCancelled();
		}

		/**
		 * Starts callback-driven updates through cloudClient and StationGrantFlow. The decisions
		 * use the settings already cached on the station, so values fetched by callbacks here are
		 * used on a later pass. The compensation flag is cleared once device info is saved, or in
		 * the device-info callbacks when it must first be fetched.
		 */
		private void compensateBaseStation() {
			if (this.baseStation.isSettingCompensation()) {
				Logger.debug(TAG, this.baseStation.getDeviceName()
						+ " compensationBaseStationAndCloud is already start, return.");
				return;
			}
			this.baseStation.setSettingCompensation(true);

			Logger.debug(TAG, this.baseStation.getDeviceName()
					+ " begin compensationBaseStationAndCloud");

			StationGrantFlow stationFlow = null;

			// 获取私有云信息
			if (this.baseStation.getCloudServiceInfo() == null) {
				// When no cloud service info is cached, cloudClient.disablePush is called. Its
				// success callback parses the reply into a CloudServiceInfo, and missing fields
				// keep their defaults.
				cloudClient.disablePush(this.baseStation,
						new SimpleCallback() {
							@Override
							public void onSuccess(Object object) {
								if (null == object) {
									return;
								}
								JSONObject response = (JSONObject) object;
								CloudServiceInfo serviceInfo = new CloudServiceInfo();
								try {
									if (!response.isNull("isEnable"))
										serviceInfo.isEnable = response
												.getInt("isEnable");
									if (!response.isNull("channelSvrNum")) {
										serviceInfo.channelSvrNum = response
												.getInt("channelSvrNum");
									}
									if (!response.isNull("channelSvrEnableBits")) {
										serviceInfo.channelSvrEnableBits = response
												.getInt("channelSvrEnableBits");
									}
									if (!response.isNull("szStreamId")) {
										serviceInfo.streamId = response
												.getString("szStreamId");
									}
									if (!response.isNull("szAccessToken")) {
										serviceInfo.userTag = response
												.getString("szAccessToken");
									}
									if (!response.isNull("szPortal")) {
										serviceInfo.portal = response
												.getString("szPortal");
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								BaseStationStatusTask.this.baseStation
										.setCloudServiceInfo(serviceInfo);
							}

							@Override
							public void onSuccessCode(Object object, int code) {
							}

							@Override
							public void onFailure(Object object, int code) {
							}
						});
			}

			// The portal the station is expected to report: the default API host joined with the
			// HTTPS port.
			String domainAdress = CloudApiUrls.defaultApiHost + ":" + CloudApiUrls.httpsPort;
			// Cloud recording is re-activated when any cloud service is active. It is also
			// re-activated when the grant lists services and the cached info differs in channel
			// count, stream id, user tag or portal. A null cached info skips the comparison.
			boolean needActiveCloud = (hasActiveCloudService(this.baseStation))
					|| ((baseStation.getActiveGrant()
							.getCloudRecordServiceList().size() > 0) && (baseStation
							.getCloudServiceInfo() != null)
							&& ((baseStation.getCloudServiceInfo().channelSvrNum != baseStation
									.getActiveGrant()
									.getCloudRecordServiceList().get(0)
									.getChannelSvrNum())
							|| ((!TextUtils.isEmpty(baseStation.getActiveGrant()
									.getStramId())) && (!baseStation
									.getActiveGrant().getStramId()
									.equals(baseStation.getCloudServiceInfo().streamId)))
							|| ((!TextUtils.isEmpty(baseStation
									.getActiveGrant().getCloudRecordServiceList()
									.get(0).get_userTag())) && (!baseStation
									.getActiveGrant().getCloudRecordServiceList()
									.get(0).get_userTag()
									.equals(baseStation.getCloudServiceInfo().userTag)))
									|| (!domainAdress.equals(baseStation.getCloudServiceInfo().portal))));
			if (needActiveCloud) {
				stationFlow = new StationGrantFlow();
				stationFlow.activateCloudRecord(
						this.baseStation, new FlowCallback() {
							@Override
							public void onSuccess() {
								// Clearing the cached info makes the next pass fetch it again and
								// compare against the re-activated settings.
								BaseStationStatusTask.this.baseStation
										.setCloudServiceInfo(null);
							}

							@Override
							public void onFailure() {
							}
						});
			}

			PushConfigInfo pushConfigInfo = null;
			// 获取推送信息
			pushConfigInfo = baseStation.getPushConfigInfo();
			// Only the cached config is checked below. A config fetched here is stored for the
			// next pass, because the local variable is not updated by the callback.
			if (pushConfigInfo == null) {
				DeviceListAdapter.this.cloudClient.getPushConfig(
						this.baseStation.getSDKHandler(), new SimpleCallback() {
							@Override
							public void onSuccess(Object object) {
								if (null == object) {
									return;
								}
								PushConfigInfo configInfo = new PushConfigInfo();
								JSONObject response = (JSONObject) object;
								try {
									if (!response.isNull("isEnable"))
										configInfo.isEnable = response
												.getInt("isEnable");
									if (!response.isNull("fosTag")) {
										configInfo.FosTag = response
												.getString("fosTag");
									}
									if (!response.isNull("port")) {
										configInfo.port = response.getInt("port");
									}
									if (!response.isNull("pushServer")) {
										configInfo.pushServer = response
												.getInt("pushServer");
									}
									if (!response.isNull("richMediaEnable")) {
										configInfo.richMediaEnable = response
												.getInt("richMediaEnable");
									}
									if (!response.isNull("richMediaType")) {
										configInfo.richMediaType = response
												.getInt("richMediaType");
									}
									if (!response.isNull("server"))
										configInfo.server = response
												.getString("server");
									if (!response.isNull("securityServer")) {
										configInfo.securityServer = response
												.getString("securityServer");
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								BaseStationStatusTask.this.baseStation
										.setPushConfigInfo(configInfo);
							}

							@Override
							public void onSuccessCode(Object object, int code) {
							}

							@Override
							public void onFailure(Object object, int code) {
							}
						});
			}
			// update push config
			boolean needActiveMedia = hasRichMediaService(this.baseStation)
					|| ((pushConfigInfo != null)
							&& ((pushConfigInfo.isEnable == 0)
							|| ((pushConfigInfo.richMediaEnable == 0) && (baseStation
									.getActiveGrant()
									.getRichMediaServiceList().size() > 0))
							|| (!CloudApiUrls.defaultApiHost.equals(pushConfigInfo.server))
							|| (!Account.getInstance().getUserTag()
									.equals(pushConfigInfo.FosTag))))
					|| (baseStation.getHasusertag() != 2);
			// Rich media push is re-activated when the grant lists rich media services, or the
			// cached push config is disabled or differs in server or tag, or hasusertag is not 2.
			// One StationGrantFlow serves both cloud and push activation.
			if (needActiveMedia) {
				if (null == stationFlow) {
					stationFlow = new StationGrantFlow();
				}
				stationFlow.activateRichMedia(
						this.baseStation, true, new FlowCallback() {
							@Override
							public void onSuccess() {
								// Clearing the cached push config makes the next pass read it from
								// the station again.
								BaseStationStatusTask.this.baseStation
										.setPushConfigInfo(null);
							}

							@Override
							public void onFailure() {
							}
						});
			}

			// Cached device info is saved at once. Otherwise it is fetched first, and the
			// compensation flag is cleared in the callback.
			final DevInfoModel devInfoModel = baseStation.getDevInfoModel();
			if (devInfoModel == null) {
				DeviceListAdapter.this.cloudClient.getStationOption(
						this.baseStation.getSDKHandler(), new SimpleCallback() {
							@Override
							public void onSuccess(Object object) {
								if (null == object) {
									return;
								}
								DevInfoModel m = null;
								try {
									JSONObject response = (JSONObject) object;
									m = new DevInfoModel();
									m.result = "";
									if (!response.isNull("devName")) {
										// The station returns its name Base64-encoded. It is
										// decoded with the platform default charset.
										m.devName = new String(Base64.decode(
												response.getString("devName"),
												Base64.DEFAULT));
									}
									if (!response.isNull("productName")) {
										m.productType = response
												.getString("productName");
									}
									if (!response.isNull("firmwareVersion")) {
										m.firmwareVersion = response
												.getString("firmwareVersion");
									}
									if (!response.isNull("hardwareVersion")) {
										m.hardwareVersion = response
												.getString("hardwareVersion");
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								BaseStationStatusTask.this.baseStation
										.setDevInfo(m);
								saveDevInfo(m);
								Logger.debug(TAG,
										BaseStationStatusTask.this.baseStation
												.getDeviceName()
												+ " compensationBaseStationAndCloud end");
								BaseStationStatusTask.this.baseStation
										.setSettingCompensation(false);
							}

							@Override
							public void onFailure(Object object, int code) {
								BaseStationStatusTask.this.baseStation
										.setSettingCompensation(false);
							}

							@Override
							public void onSuccessCode(Object object, int code) {
							}
						});
			} else {
				saveDevInfo(devInfoModel);
				this.baseStation.setSettingCompensation(false);
			}
		}

		/**
		 * True when any cloud record service in the active grant has the active status. Unlike the
		 * camera version, getActiveGrant is assumed non-null.
		 */
		private boolean hasActiveCloudService(BaseStation station) {
			if (station.getActiveGrant().getCloudRecordServiceList().size() > 0) {
				List<CloudRecordService> cloudServers = station.getActiveGrant()
						.getCloudRecordServiceList();
				for (CloudRecordService item : cloudServers) {
					if (item.get_grantStatus().equals(
							AppConstants.GRANT_STATUS_ACTIVE)) {
						return true;
					}
				}
			}
			return false;
		}

		/**
		 * Counts listed rich media services regardless of their grant status.
		 */
		private boolean hasRichMediaService(BaseStation station) {
			return station.getActiveGrant().getRichMediaServiceList().size() > 0;
		}

		/**
		 * Reports hardware and firmware version changes using the same empty and "-1" rules as
		 * cameras. supportRichMedia and supportStore are always reported as "1" when the station
		 * holds another value. Nothing is sent when the map stays empty.
		 */
		private void saveDevInfo(DevInfoModel devInfoModel) {
			if (null == devInfoModel) {
				return;
			}
			HashMap<String, String> map = new HashMap<String, String>();

			String hardWare = devInfoModel.hardwareVersion;
			if ((!TextUtils.isEmpty(hardWare)) && (!hardWare.equals("-1"))
					&& (!hardWare.equals(this.baseStation.getSysVersion()))) {
				map.put("sysVersion", hardWare);
				this.baseStation.setSysVersion(hardWare);
			}

			String firmware = devInfoModel.firmwareVersion;
			if ((!TextUtils.isEmpty(firmware)) && (!firmware.equals("-1"))
					&& (!firmware.equals(this.baseStation.getAppVersion()))) {
				map.put("appVersion", firmware);
				this.baseStation.setAppVersion(firmware);
			}

			if (this.baseStation.getSupportRichMedia() != 1) {
				map.put("supportRichMedia", "1");
			}

			if (this.baseStation.getSupportStor() != 1) {
				map.put("supportStore", "1");
			}

			if (map.size() > 0) {
				UpdateStationRequest stationRequest = new UpdateStationRequest(
						this.baseStation, map);
				RequestManager.getInstance().enqueue(
						RequestManager.newRequest(new ResponseListener() {
							@Override
							public void onResponseSucceed(ApiRequest arg0,
									Object arg1) {
								Logger.debug(TAG, BaseStationStatusTask.this.baseStation
										.getDeviceName()
										+ " 需要更新云上数据,成功");
							}

							@Override
							public void onResponseFailed(ApiRequest arg0,
									int arg1, String arg2) {
								Logger.debug(TAG, BaseStationStatusTask.this.baseStation
										.getDeviceName()
										+ " 需要更新云上数据,失败");
							}
						}, stationRequest).build());
			}
		}
	}

	/**
	 * Logs into an NVR off the main thread and, on a fresh login, repairs its push settings. The
	 * result only switches the play icon between online and offline.
	 */
	private class NvrStatusTask extends AsyncTask<NVR, Void, Boolean> {
		private NVR nvr;
		private ImageView statusIcon;

		NvrStatusTask(NVR nvr, ImageView statusIcon) {
			this.nvr = nvr;
			this.statusIcon = statusIcon;
		}

		@Override
		protected Boolean doInBackground(NVR... nvrs) {
			return this.login(nvrs);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			this.handleResult(result);
		}

		/**
		 * Same code handling as cameras: 0 compensates, 3 counts as online without compensation,
		 * and anything else releases the NVR.
		 */
		protected Boolean login(NVR... nvrs) {
			int logincode = nvr.login();

			if (0 == logincode) {
                compensateNvr();
				return true;
			} else if (3 == logincode) {
				return true;
			} else {
				nvr.release();
				return false;
			}
		}

		protected void handleResult(Boolean result) {
			super.onPostExecute(result);
			if (this.statusIcon != null) {
				if (result) {
					this.statusIcon.setSelected(true);
					this.statusIcon
							.setBackgroundResource(R.drawable.camera_online_play);
				} else {
					this.statusIcon.setSelected(false);
					this.statusIcon
							.setBackgroundResource(R.drawable.camera_unline_play);
				}
			}
			DeviceListAdapter.this.nvrTasks.remove(nvr);
		}

		@Override
		protected void onCancelled() {
			DeviceListAdapter.this.nvrTasks.remove(nvr);
			super.onCancelled();
		}

		/**
		 * Runs only when product info marks Zendevo cloud push as enabled and the NVR's hasusertag
		 * is not 2. It sends the push settings through EllaRaCommand with the NVR's SDK handle,
		 * then always reports a new hasusertag.
		 */
		private void compensateNvr() {
			if (this.nvr.isSettingCompensation()) {
				Logger.debug(TAG, this.nvr.getDeviceName()
						+ " compenstationNVRAndCloud is already start, return.");
				return;
			}
			this.nvr.setSettingCompensation(true);

			ProductAllInfo productAllInfo = this.nvr.getProductAllInfo();
			if (null == productAllInfo) {
				productAllInfo = new ProductAllInfo();
				int result = FosNVRJNI.GetProductAllInfo(nvr.getSDKHandler(), 30000,
						productAllInfo);
				if ((0 == result) && (null != productAllInfo.reserve)
						&& (-1 != productAllInfo.reserve[0])) {
					// ret 0:成功，非0：失败,reserve1 -1：不支持，0：为支持
					this.nvr.setProductAllInfo(productAllInfo);
				} else {
					productAllInfo = null;
				}
				Logger.debug(TAG, this.nvr.getDeviceName()
						+ " getProductAllInfo=" + (null != productAllInfo));
			}
			// Product info is read through FosNVRJNI and cached under the same rule as cameras:
			// ret 0, reserve present and reserve[0] not -1.
			if (null != productAllInfo && 1 == productAllInfo.isEnableZendevoCloudPush
					&& 2 != this.nvr.getHasusertag()) {
                Logger.debug(TAG, this.nvr.getDeviceName()
                        + " 需要补偿文本推送");
                Object[] webAddrArr;
                Object[] apiAddrArr;
                if (CloudApiUrls.defaultApiHost.equals(CloudApiUrls.apiHost)) {
                    webAddrArr = CommonUtils.parseHostAndPort("https://secure-gateway.vendor.example", false);
                    apiAddrArr = CommonUtils.parseHostAndPort("https://gateway.vendor.example", false);
                } else {
                    webAddrArr = CommonUtils.parseHostAndPort("https://gateway.regional.example", false);
                    apiAddrArr = CommonUtils.parseHostAndPort("https://gateway.regional.example", false);
                }

                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("securityServer", webAddrArr[0]);
                map.put("securityPort", webAddrArr[1]);
                map.put("isEnable", 1);
                map.put("pushServer", 255);
                map.put("fosTag", Account.getInstance().getUserTag());
                map.put("server", apiAddrArr[0]);
                map.put("port", apiAddrArr[1]);
                if (CloudApiUrls.defaultApiHost.equals(CloudApiUrls.apiHost)) {
                    map.put("securityServer", webAddrArr[0]);
                    map.put("securityPort", webAddrArr[1]);
                }
                map.put("supportRichMedia", 0);
                JSONObject req = new JSONObject(map);
                JSONObject response = EllaRaCommand.execute(this.nvr.getSDKHandler(), 34019, req.toString());
                boolean result = false;
                if (response != null) {
                    try {
                        if (!response.isNull("ret")) {
                            result = response.getString("ret").equals("0");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Logger.debug(TAG, this.nvr.getDeviceName()
                        + " setFosPushServer结果=" + result);
                // On success the result is always 2, because the enclosing check already excludes
                // 2. On failure, a stored 1 becomes 0 and any other value becomes 1; for example 0
                // gives 1 and 1 gives 0.
                int userTag = 1;
                if (result) {
                    if (this.nvr.getHasusertag() != 2) {
                        userTag = 2;
                    } else {
                        userTag = 0;
                    }
                } else if (this.nvr.getHasusertag() == 1) {
                    userTag = 0;
                }
                UpdateNvrUserTagEntity request = new UpdateNvrUserTagEntity(this.nvr, userTag);
                // Sent without a listener, so the NVR object's hasusertag is not changed here and
                // the outcome is ignored.
                RequestManager.getInstance().enqueue(RequestManager.newRequest(null, request).build());
			}
			this.nvr.setSettingCompensation(false);
		}
	}

	/**
	 * Checks the local alarm database for unread messages of one camera and shows or hides the
	 * badge it was given.
	 */
	private class CameraUnreadTask extends AsyncTask<String, Void, Boolean> {
		private Camera camera;
		private ImageView badgeView;

        CameraUnreadTask(Camera camera, ImageView badgeView) {
            this.camera = camera;
            this.badgeView = badgeView;
        }

		@Override
		protected Boolean doInBackground(String... params) {
			return this.checkUnread(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			this.handleResult(result);
		}

		/**
		 * The camera MAC goes in the first lookup argument with "" in the second; NvrUnreadTask
		 * swaps them. An empty MAC gives false without touching the database.
		 */
		protected Boolean checkUnread(String... params) {
            return camera != null && !TextUtils.isEmpty(camera.getMacAddr())
                    && AppDatabaseDao.hasUnreadAlarmMsg(camera.getMacAddr(),
                    "");
		}

		/**
		 * Stores the result on the camera so later binds and refreshUnreadBadges show the same
		 * badge. A null camera or badge leaves both unchanged.
		 */
		protected void handleResult(Boolean result) {
			if (camera != null && this.badgeView != null) {
                camera.setExistUnreadMsg(result);

				if (result) {
					this.badgeView.setVisibility(View.VISIBLE);
				} else {
					this.badgeView.setVisibility(View.GONE);
				}
			} else {
				return;
			}
		}
	}

	/**
	 * Same as CameraUnreadTask for an NVR, with the MAC passed as the second lookup argument.
	 */
	private class NvrUnreadTask extends AsyncTask<String, Void, Boolean> {
		private NVR nvr;
		private ImageView badgeView;

		NvrUnreadTask(NVR nvr, ImageView badgeView) {
			this.nvr = nvr;
			this.badgeView = badgeView;
		}

		@Override
		protected Boolean doInBackground(String... params) {
			return this.checkUnread(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			this.handleResult(result);
		}

		protected Boolean checkUnread(String... params) {
			return nvr != null && !TextUtils.isEmpty(nvr.getMacAddr())
					&& AppDatabaseDao.hasUnreadAlarmMsg("", nvr.getMacAddr());
		}

		protected void handleResult(Boolean result) {
			if (nvr != null && this.badgeView != null) {
				nvr.setExistUnreadMsg(result);

				if (result) {
					this.badgeView.setVisibility(View.VISIBLE);
				} else {
					this.badgeView.setVisibility(View.GONE);
				}
			} else {
				return;
			}
		}
	}

	/**
	 * Reads the motion detection settings from the camera, a blocking SDK call, and formats them
	 * as '#'-prefixed key=value pairs for the diagnostic record. A null camera, a failed read or
	 * an unknown platform returns an empty builder.
	 */
	public StringBuilder buildMotionConfigString(Camera camera) {
		StringBuilder sb = new StringBuilder();
		if (null == camera) {
			return sb;
		}
		switch (CommonUtils.getPlatformByModel(camera.getProductAllInfo())) {
		case Hisi:
			Logger.debug(TAG, "getHisiMotionDetectConfig start.");
			MotionDetectConfig hisiConfig = new MotionDetectConfig();
			int result = EllaRaJNI.GetMotionDetectConfig(camera.getHandlerNO(), hisiConfig);
			Logger.debug(TAG, "getHisiMotionDetectConfig end. result=" + result);
			if (result == 0) {
				sb.append("#enable=").append(hisiConfig.enable)
						.append("#isMoveAlarmEnable=")
						.append(hisiConfig.moveAlarmEnable)
						.append("#isPirAlarmEnable=")
						.append(hisiConfig.pirAlarmEnable).append("#linkage=")
						.append(hisiConfig.linkage).append("#snapInterval=")
						.append(hisiConfig.snapInterval)
						.append("#triggerInterval=")
						.append(hisiConfig.triggerInterval).append("#schedules=");
				// List fields are joined with '_', for example schedules {1,2,3} give "1_2_3". A
				// null array leaves the value empty.
				int count;
				if (null != hisiConfig.schedule) {
					count = hisiConfig.schedule.length;
					for (int i = 0; i < count; i++) {
						if (i == 0) {
							sb.append(hisiConfig.schedule[i]);
						} else {
							sb.append("_").append(hisiConfig.schedule[i]);
						}
					}
				}
				sb.append("#areas=");
				if (null != hisiConfig.area) {
					count = hisiConfig.area.length;
					for (int i = 0; i < count; i++) {
						if (i == 0) {
							sb.append(hisiConfig.area[i]);
						} else {
							sb.append("_").append(hisiConfig.area[i]);
						}
					}
				}
				// The Hisi config has a single sensitivity and no per-area flag, so "valid=" ends
				// the record empty.
				sb.append("#sensitivity=").append(hisiConfig.sensitivity)
						.append("#valid=");
			}
			break;
		case Amba:
			MotionDetectConfig1 ambaConfig = new MotionDetectConfig1();
			result = EllaRaJNI.GetMotionDetectConfig1(camera.getHandlerNO(), ambaConfig);
			Logger.debug(TAG, "getAmbaMotionDetectConfig end. result=" + result);
			if (result == 0) {
				sb.append("#enable=").append(ambaConfig.enable)
						.append("#isMoveAlarmEnable=")
						.append(ambaConfig.moveAlarmEnable)
						.append("#isPirAlarmEnable=")
						.append(ambaConfig.pirAlarmEnable).append("#linkage=")
						.append(ambaConfig.linkage).append("#snapInterval=")
						.append(ambaConfig.snapInterval)
						.append("#triggerInterval=")
						.append(ambaConfig.triggerInterval).append("#schedules=");
				int count;
				if (null != ambaConfig.schedule) {
					count = ambaConfig.schedule.length;
					for (int i = 0; i < count; i++) {
						if (i == 0) {
							sb.append(ambaConfig.schedule[i]);
						} else {
							sb.append("_").append(ambaConfig.schedule[i]);
						}
					}
				}
				sb.append("#areas=");
				// Each Amba area is written as x+y+width+height. Two areas (0,0,10,10) and
				// (5,5,20,20) give "0+0+10+10_5+5+20+20". Sensitivity and valid are then listed
				// per area in the same order.
				if (null != ambaConfig.area) {
					count = ambaConfig.area.length;
					for (int i = 0; i < count; i++) {
						if (i == 0) {
							sb.append(ambaConfig.area[i].x).append("+");
							sb.append(ambaConfig.area[i].y).append("+");
							sb.append(ambaConfig.area[i].width).append("+");
							sb.append(ambaConfig.area[i].height);
						} else {
							sb.append("_").append(ambaConfig.area[i].x)
									.append("+");
							sb.append(ambaConfig.area[i].y).append("+");
							sb.append(ambaConfig.area[i].width).append("+");
							sb.append(ambaConfig.area[i].height);
						}
					}
				}
				sb.append("#sensitivity=");
				if (null != ambaConfig.area) {
					count = ambaConfig.area.length;
					for (int i = 0; i < count; i++) {
						if (i == 0) {
							sb.append(ambaConfig.area[i].sensitivity);
						} else {
							sb.append("_").append(ambaConfig.area[i].sensitivity);
						}
					}
				}
				sb.append("#valid=");
				if (null != ambaConfig.area) {
					count = ambaConfig.area.length;
					for (int i = 0; i < count; i++) {
						if (i == 0) {
							sb.append(ambaConfig.area[i].enable);
						} else {
							sb.append("_").append(ambaConfig.area[i].enable);
						}
					}
				}
			}
			break;
		default:
			break;
		}
		return sb;
	}

	/**
	 * Reads a cached frame file from disk in the background and puts it in the bitmap cache. It is
	 * applied to the row only if that view still belongs to the same frame key.
	 */
	private class FrameLoadTask extends AsyncTask<String, Void, Bitmap> {
		private String frameKey;
		private ImageView frameView;

		FrameLoadTask(String frameKey, ImageView frameView) {
			this.frameKey = frameKey;
			this.frameView = frameView;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			return this.loadCachedFrame(params);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			this.handleResult(result);
		}

		/**
		 * A decoded frame is cached even when it is never shown, so the next bind of that camera
		 * gets it through showFrame.
		 */
		protected Bitmap loadCachedFrame(String... params) {
			Bitmap bitmap = this.readFrameFile(this.frameKey);
			if (null != bitmap)
				DeviceListAdapter.this.cacheBitmap(this.frameKey, bitmap);
			return bitmap;
		}

		/**
		 * The tag check keeps a recycled ImageView, now showing another device, from receiving
		 * this frame. A view without a matching tag is left alone.
		 */
		protected void handleResult(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			if (this.frameView != null && bitmap != null
					&& this.frameView.getTag() != null
					&& this.frameView.getTag().equals(this.frameKey)) {
				this.frameView.setImageBitmap(bitmap);
			}
			DeviceListAdapter.this.frameTasks.remove(frameKey);
		}

		@Override
		protected void onCancelled() {
			DeviceListAdapter.this.frameTasks.remove(frameKey);
			super.onCancelled();
		}

		/**
		 * Frames are stored as <frame cache dir><identifier>.jpg and decoded with
		 * BitmapUtil.decodeFile using argument 1. A missing file gives null, and the caller
		 * neither caches nor applies it.
		 */
		private Bitmap readFrameFile(String cameraId) {

			String filePath = CommonUtils.getFrameCacheDir() + cameraId
					+ ".jpg";
			File file = new File(filePath);
			Bitmap bitmap = null;
			if (file.exists()) {
				bitmap = BitmapUtil.decodeFile(filePath, 1);
				Logger.info(TAG, cameraId + "  frame exist :  " + filePath);
			}
			return bitmap;
		}
	}

	/**
	 * Holds one camera row's views and handles its clicks and name edits. It is static, so it
	 * reaches the adapter only through the static cache and panic flags and through the handler.
	 */
	private static class CameraViewHolder implements OnClickListener,
			OnEditorActionListener {
		public CameraViewHolder(Handler handler, Context context) {
			this.handler = handler;
			this.context = context;
		}

		Camera camera;
		private Handler handler;
		private Context context;

		EditText nameEdit;
		RelativeLayout messageLayout;
		ImageButton messageButton;
		ImageView unreadBadge;
		ImageView pictureButton;
		SwipeListLayout swipeLayout;
		ImageView coverImage;
		ImageView playButton;
		TextView onlineText;
		ImageView cloudBuyIcon;
		ImageView cloudTipIcon;
		RelativeLayout cloudBuyLayout;
		TextView deleteText;
		TextView notificationText;
		TextView alexaText;
		ImageView shareIcon;
		View privateModeBg;
		ImageView moreFunIcon;
		MarqueeTextView activeTipText;
		public void setCamera(Camera camera) {
			this.camera = camera;
		}

		/**
		 * Opening a screen stores the camera in ZendevoApplication extras. The calls come right
		 * after startActivity on the main thread, before the new screen can start and read them.
		 */
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			// Closes the swipe, then passes the camera to the screen as message 1007; nothing is
			// deleted here.
			case R.id.tv_delete:
				swipeLayout.setState(SwipeListLayout.SwipeState.Close, true);
				if (this.handler != null) {
					Message msg = new Message();
					msg.obj = this.camera;
					msg.what = 1007;
					this.handler.sendMessage(msg);
				}
				break;
			case R.id.imgbtn_pic:
				ZendevoApplication.getInstance()
						.putExtra("global_current_camera", this.camera);
				ZendevoApplication.getInstance().putExtra(
						"current_custom_date",
						CalendarUtils.getCurrentDate());
				Intent playBackIntent = new Intent(this.context,
						CloudVideoPlayActivity.class);
				this.context.startActivity(playBackIntent);
				break;
			// Tapping play or the cover while the swipe is open only closes it. For an online
			// camera the cached frame is evicted before live view opens; shared cameras use the
			// share live screen.
			case R.id.imgbtn_cameraplay:
			case R.id.imgv_cameraframe:
				if (swipeLayout.getStatus()) {
					swipeLayout.setState(SwipeListLayout.SwipeState.Close, true);
				} else {
					if (this.camera.isOnline()) {
						String identifier = CommonUtils
								.getCameraIdentifier(this.camera);
						bitmapCache.remove(identifier);
					}
					if (ESharedType.SHARED == this.camera.getShareType()) {
						Intent previewIntent = new Intent(this.context,
								ShareLiveVideoActivity.class);
						previewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						this.context.startActivity(previewIntent);
						ZendevoApplication.getInstance().putExtra(
								"global_current_camera", this.camera);
						ZendevoApplication.getInstance().putExtra(
								AppConstants.EXTRA_CAMERA, this.camera);
					} else {
						Intent previewIntent = new Intent(this.context,
								LiveVideoActivity.class);
						previewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						this.context.startActivity(previewIntent);
						ZendevoApplication.getInstance().putExtra(
								"global_current_camera", this.camera);
						ZendevoApplication.getInstance().putExtra(
								AppConstants.EXTRA_CAMERA, this.camera);
					}
				}
				break;
			// Sets the three alarm flags before opening the alarm list, so that screen starts with
			// today's messages and with refresh and panic off.
			case R.id.rl_msg:
				AppConstants.alarmRefreshFlag = false;
				AppConstants.alarmPanicFlag = false;
				AppConstants.alarmTodayFlag = true;
				Intent msgIntent = new Intent(this.context,
						AlarmMessageActivity2.class);
				msgIntent.putExtra("alarmmessage_from", "ipc_meaasge");
				msgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.context.startActivity(msgIntent);
				ZendevoApplication.getInstance().putExtra(
						AppConstants.EXTRA_CAMERA, this.camera);
				break;
			case R.id.iv_cloud_buy:
                Intent iCloud;
                if (CommonUtils.isChinaServer() || !TextUtils.isEmpty("3000")) {
                    iCloud = new Intent(this.context, CloudServiceProductH5Activity.class);
                    iCloud.putExtra("fromPg", "DeviceListAdapter");
                    iCloud.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    AppGlobals.currentTab = 2;
                    Bundle param = new Bundle();
                    param.putString("item_name", "首页设备入口用户访问数");
                    param.putString("item_id", "1012");
                    AnalyticsTracker.getInstance().logEvent("Home_cloud", param);
                    iCloud = new Intent(this.context, CloudServiceProductActivity.class);
                    iCloud.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    iCloud.putExtra("fromPg", "DeviceListAdapter");
                }
				this.context.startActivity(iCloud);
				ZendevoApplication.getInstance().putExtra(
						AppConstants.EXTRA_CAMERA, this.camera);
				// Opening the purchase page sets the panic preference and today's stamp, in
				// storage and in the static flags. This hides the tip icon and makes isPanicActive
				// depend on panicInTime for every row.
				PreferenceHelper pHelper = new PreferenceHelper(ZendevoApplication.getInstance());
				pHelper.setPanicEnabled(true);
				cloudPanicEnabled = true;
				String currentDate = DateUtil.formatNow("yyyyMMdd");
				pHelper.setPanicDate(currentDate);
				panicDateIsToday = true;
				break;
            case R.id.more_fun:
                new FloodlightSirenDialog(this.context, R.style.wifi_dialog, this.camera).show();
                break;
			// The toggle's selected state mirrors the subscription flag set when the row was
			// bound, so a selected toggle turns push off.
			case R.id.tv_notification_switch:
				swipeLayout.setState(SwipeListLayout.SwipeState.Close, true);
                if (this.notificationText.isSelected()) {
                    turnOffPushNotification(this.camera, this.handler);
                } else {
                    turnOnPushNotification(this.camera, this.handler);
                }
				break;
			// A selected Alexa toggle means the camera was bound as sleeping, so the tap wakes it;
			// otherwise it puts the camera to sleep.
			case R.id.tv_alexa_state:
				swipeLayout.setState(SwipeListLayout.SwipeState.Close, true);
				if (alexaText.isSelected()) {
					wakeCamera(this.camera, this.handler);
				} else {
					sleepCamera(this.camera, this.handler);
				}
				break;
			default:
				break;
			}
		}

		/**
		 * Any editor action, not only done, clears focus and submits the trimmed text. Returning
		 * false leaves the default handling in place.
		 */
		@Override
		public boolean onEditorAction(TextView arg0, int actionId,
				KeyEvent event) {
			arg0.clearFocus();
			renameDevice(this.camera, arg0.getText().toString().trim());
			return false;
		}

		/**
		 * Validates the new name and passes it to the screen as message 1700 with id, name and
		 * MAC. The camera itself is not renamed here.
		 */
		private void renameDevice(Camera camera, String newDevName) {
			if (camera == null) {
				return;
			}
			if (TextUtils.isEmpty(newDevName)) {
				ToastUtil.showResourceLong(R.string.camera_list_new_device_name);
				return;
			} else if (!newDevName.matches("[ 0-9a-zA-Z+_\\-\\s\u4e00-\u9fa5]{1,20}")) {
				ToastUtil.showResourceLong(R.string.alexa_devicename);
			} else {
				String id = camera.getId();
				NewDevName newName = new NewDevName();
				newName.ipcID = id;
				newName.newDevName = newDevName;
				newName.mac = camera.getMacAddr();

				Message msg = Message.obtain();
				msg.obj = newName;
				msg.what = 1700;
				this.handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Sends message 1008 before the request and 1009 after either outcome. A failure restores the
	 * subscribed flag to true, so the toggle matches the device again when the screen refreshes.
	 */
	private static void turnOffPushNotification(Camera camera, Handler handler) {
		if (camera == null) {
			return;
		}
		if (TextUtils.isEmpty(camera.getMacAddr())) {
			return;
		}
		if (handler == null) {
			return;
		}
		// 正在添加或删除
		handler.sendEmptyMessage(1008);
		SetPushCloseRequest iRequest = new SetPushCloseRequest(
				camera.getMacAddr());
		RequestManager.getInstance().enqueue(
				RequestManager.newRequest(new ResponseListener() {
					@Override
					public void onResponseSucceed(ApiRequest arg0, Object arg1) {
						camera.setHasGetPushScribeStatus(false);
						handler.sendEmptyMessage(1009);
					}

					@Override
					public void onResponseFailed(ApiRequest arg0, int arg1,
							String arg2) {
						camera.setHasGetPushScribeStatus(true);
						handler.sendEmptyMessage(1009);
					}
				}, iRequest).build());
	}

	/**
	 * Mirror of turnOffPushNotification. Success marks the camera subscribed and failure leaves it
	 * unsubscribed, and message 1009 follows either way.
	 */
	private static void turnOnPushNotification(Camera camera, Handler handler) {
		if (camera == null) {
			return;
		}
		if (TextUtils.isEmpty(camera.getMacAddr())) {
			return;
		}
		if (handler == null) {
			return;
		}
		// 正在添加或删除
		handler.sendEmptyMessage(1008);

		SetPushOpenRequest iRequest = new SetPushOpenRequest(camera.getMacAddr());
		RequestManager.getInstance().enqueue(
				RequestManager.newRequest(new ResponseListener() {
					@Override
					public void onResponseSucceed(ApiRequest arg0, Object arg1) {
						camera.setHasGetPushScribeStatus(true);
						handler.sendEmptyMessage(1009);
					}

					@Override
					public void onResponseFailed(ApiRequest arg0, int arg1,
							String arg2) {
						camera.setHasGetPushScribeStatus(false);
						handler.sendEmptyMessage(1009);
					}
				}, iRequest).build());
	}

	/**
	 * Sends message 1008, then calls getCameraIntOption11 on the camera's SDK handle. onStart and
	 * onProgress both send message 1009, and onProgress also records the sleep state.
	 */
	private static void sleepCamera(Camera camera, Handler handler) {
		if (camera == null) {
			return;
		}
		if (TextUtils.isEmpty(camera.getMacAddr())) {
			return;
		}
		if (handler == null) {
			return;
		}
		// 正在添加或删除
		handler.sendEmptyMessage(1008);

		EllaRaMethodImpl ellaRaMethodImpl = new EllaRaMethodImpl();
		ellaRaMethodImpl.getCameraIntOption11(camera.getHandlerNO(),
				new TaskCallback() {
					@Override
					public void onResult(Object object, int code) {
					}

					@Override
					public void onProgress(Object object) {
						handler.sendEmptyMessage(1009);
						camera.setAlexaState(EAlexaState.SLEEP);
					}

					@Override
					public void onStart() {
						handler.sendEmptyMessage(1009);
					}
				});
	}

	/**
	 * Same flow as sleepCamera using getCameraIntOption10; onProgress records the wake state.
	 */
	private static void wakeCamera(Camera camera, Handler handler) {
		if (camera == null) {
			return;
		}
		if (TextUtils.isEmpty(camera.getMacAddr())) {
			return;
		}
		if (handler == null) {
			return;
		}
		// 正在添加或删除
		handler.sendEmptyMessage(1008);

		EllaRaMethodImpl ellaRaMethodImpl = new EllaRaMethodImpl();
		ellaRaMethodImpl.getCameraIntOption10(camera.getHandlerNO(),
				new TaskCallback() {
					@Override
					public void onResult(Object object, int code) {
					}

					@Override
					public void onProgress(Object object) {
						handler.sendEmptyMessage(1009);
						camera.setAlexaState(EAlexaState.WAKE);
					}

					@Override
					public void onStart() {
						handler.sendEmptyMessage(1009);
					}
				});
	}

	/**
	 * 根据camera的状态判断是否更改在线离线
	 */
	public void refreshOnlineStatus() {
		// Updates visible camera rows in place, without notifyDataSetChanged, using the handle
		// check that checkHandle(true) performs. A null device or a row without a tag stops the
		// whole pass, so later rows keep their old state.
		if (this.devices == null) {
			return;
		}

		for (int i = this.firstVisibleItem; i < this.firstVisibleItem
				+ this.visibleItemCount; i++) {
			if (i > this.devices.size() || i <= 0) {
			} else {
				BaseDevice baseDevice = this.devices.get((i - 1));
				if (baseDevice == null) {
					return;
				} else if (EDeviceType.CAMERA == baseDevice.getType()) {
					Camera camera = (Camera) baseDevice;
					// The online flag is rewritten before the row is touched, so binds after this
					// pass use the same value.
					camera.setOnline(camera
							.checkHandle(true));
					View itemView = getItemView(i, (ListView) listView.getRefreshableView());

					Object tag = itemView.getTag();
					if (tag == null) {
						return;
					}
					if (tag instanceof CameraViewHolder) {
						CameraViewHolder holder = (CameraViewHolder) tag;
                        if (camera.isOnline()) {
                            holder.activeTipText.setVisibility(View.GONE);
                            if ((camera.getAlexaState() != null)
                                    && (camera.getAlexaState() == EAlexaState.SLEEP)) {
                                holder.onlineText.setText(context.getString(R.string.s_sleep));
                                holder.playButton.setBackgroundResource(R.drawable.home_sleep_mode);
                                holder.alexaText.setText(context.getString(R.string.device_sleep_on));
                                holder.alexaText.setSelected(true);
                                holder.privateModeBg.setVisibility(View.VISIBLE);
                            } else {
                                holder.alexaText.setText(context.getString(R.string.device_sleep_off));
                                holder.alexaText.setSelected(false);
                                holder.privateModeBg.setVisibility(View.GONE);
                                holder.onlineText.setText(R.string.s_on);
                                holder.playButton.setBackgroundResource(R.drawable.camera_online_play);
                                holder.onlineText.setSelected(true);
                            }
                        } else {
                            int count = 0;
                            List<CloudRecordService> serviceList = camera.getActiveGrant().getCloudRecordServiceList();
                            for(CloudRecordService service : serviceList) {
                                if(AppConstants.GRANT_STATUS_ACTIVE.equals(service.get_grantStatus())) {
                                    count++;
                                }
                            }
                            if(count == 0) {
                                holder.activeTipText.setVisibility(View.GONE);
                            } else {
                                holder.activeTipText.setVisibility(View.VISIBLE);
                            }
                            holder.onlineText.setSelected(false);
                            holder.onlineText.setText(R.string.s_off);
                            holder.playButton.setBackgroundResource(R.drawable.camera_unline_play);
                        }
					}
				}
			}
		}
	}

	/**
	 * Finds the first visible NVR row whose MAC matches and sets its play icon from
	 * nvr.checkHandle(). It then returns. A null device in the range also ends the search.
	 */
	public void refreshNvrStatus(NVR nvr) {
		for (int i = this.firstVisibleItem; i < this.firstVisibleItem + this.visibleItemCount; i++) {
			if (i > this.devices.size() || i <= 0) {
				continue;
			} else {
				BaseDevice baseDevice = this.devices.get(i - 1);
				if (baseDevice == null) {
					return;
				} else if (EDeviceType.NVR == baseDevice.getType()
						&& baseDevice.getMacAddr().equals(nvr.getMacAddr())) {
					View itemView = getItemView(i, (ListView) listView.getRefreshableView());
					Object tag = itemView.getTag();
					if (tag instanceof NvrViewHolder) {
						NvrViewHolder holder = (NvrViewHolder) tag;
						if (nvr.checkHandle()) {
							holder.playButton
									.setBackgroundResource(R.drawable.camera_online_play);
						} else {
							holder.playButton
									.setBackgroundResource(R.drawable.camera_unline_play);
						}
						return;
					}
				}
			}
		}
	}

	/**
	 * Records the visible range for later refresh calls. The static initialLoad flag lets only the
	 * first callback with visible rows, across all adapters, start loading; later loads wait for
	 * the list to come to rest.
	 */
	@Override
	public void onScroll(AbsListView arg0, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		if (initialLoad && visibleItemCount > 0) {
			this.loadVisibleItems(firstVisibleItem, visibleItemCount);
			initialLoad = false;
		}
	}

	/**
	 * 指定刷新baseStation对应子设备的view
	 * 
	 * @param station
	 */
	public void refreshBaseStation(BaseStation station, Context context) {
		// Redraws the first visible base station row whose MAC matches, using the passed station
		// object, then stops.
		for (int i = this.firstVisibleItem; i < this.firstVisibleItem + this.visibleItemCount; i++) {
			if (i > this.devices.size() || i <= 0) {
				continue;
			} else {
				BaseDevice baseDevice = this.devices.get(i - 1);
				if (baseDevice == null) {
					return;
				} else if (EDeviceType.BASE_STATION == baseDevice.getType()
						&& baseDevice.getMacAddr().equals(station.getMacAddr())) {
					View itemView = getItemView(i, (ListView) listView.getRefreshableView());
					Object tag = itemView.getTag();
					if (tag instanceof BaseStationViewHolder) {
						BaseStationViewHolder
								holder = (BaseStationViewHolder) tag;
						holder.refresh(station, context);
						return;
					}
				}
			}
		}
	}

	/**
	 * The open swipe layouts shared by all holders and listeners. SwipeStatusListener closes the
	 * others whenever one opens, so normally it holds at most one layout.
	 */
	private Set<SwipeListLayout> expandedSwipeLayouts = new HashSet<SwipeListLayout>();

	/**
	 * Refreshes the unread-message badges of the visible items; for base
	 * stations, marks the channel whose tag equals hangUpMac.
	 */
	public void refreshUnreadBadges(String hangUpMac) {
		// Camera and NVR badges follow their stored unread flags. For base stations, the first BPI
		// channel whose tag equals hangUpMac shows its message marker and the whole pass ends. An
		// empty hangUpMac ends it at the first base station reached.
		if (this.devices == null) {
			return;
		}
		for (int i = this.firstVisibleItem; i < this.firstVisibleItem
				+ this.visibleItemCount; i++) {
			if (i > this.devices.size() || i <= 0) {
			} else {
				BaseDevice baseDevice = this.devices.get((i - 1));
				if (baseDevice == null) {
					return;
				}

				if (EDeviceType.CAMERA == baseDevice.getType()) {
					Camera camera = (Camera) baseDevice;
					View itemView = getItemView(i, (ListView) listView.getRefreshableView());

					Object tag = itemView.getTag();
					if (tag == null) {
						return;
					}

					if (tag instanceof CameraViewHolder) {
						CameraViewHolder holder = (CameraViewHolder) tag;
						if (camera.isExistUnreadMsg()) {
							holder.unreadBadge.setVisibility(View.VISIBLE);
						} else {
							holder.unreadBadge.setVisibility(View.GONE);
						}
					}
				} else if (EDeviceType.BASE_STATION == baseDevice.getType()) {
					View itemView = getItemView(i, (ListView) listView.getRefreshableView());

					Object tag = itemView.getTag();
					if (tag == null) {
						return;
					}
					if (TextUtils.isEmpty(hangUpMac)) {
						return;
					}
					if (tag instanceof BaseStationViewHolder) {
						BaseStationViewHolder holder = (BaseStationViewHolder) tag;
						if (null != holder.bpiContainer
								&& holder.bpiContainer.getChildCount() > 0) {
							for (int j = 0; j < holder.bpiContainer
									.getChildCount(); j++) {
								if (((BpiStatusView) holder.bpiContainer
										.getChildAt(j)).getTag().equals(hangUpMac)) {
									((BpiStatusView) holder.bpiContainer
											.getChildAt(j)).setMsgVisible(true);
									return;
								}
							}
						}
					}
				} else if (EDeviceType.NVR == baseDevice.getType()) {
					NVR nvr = (NVR) baseDevice;
					View itemView = getItemView(i, (ListView) listView.getRefreshableView());
					Object tag = itemView.getTag();
					if (tag == null) {
						return;
					}

					if (tag instanceof NvrViewHolder) {
						NvrViewHolder holder = (NvrViewHolder) tag;
						if (nvr.isExistUnreadMsg()) {
							holder.unreadBadge.setVisibility(View.VISIBLE);
						} else {
							holder.unreadBadge.setVisibility(View.GONE);
						}
					}
				}
			}
		}
	}

	/**
	 * When the list comes to rest on a new first position, open swipes close and the visible rows
	 * load. Any scrolling state cancels camera, frame and base station tasks so they can be
	 * started again for the rows visible once it settles.
	 */
	@Override
	public void onScrollStateChanged(AbsListView arg0, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			// Compares with the position from the last idle state, so coming to rest at the same
			// place does not load the same rows again.
			if (this.lastFirstVisibleItem != arg0.getFirstVisiblePosition()) {
				closeOpenSwipes();
				this.loadVisibleItems((int) this.firstVisibleItem,
						this.visibleItemCount);
			}
			this.lastFirstVisibleItem = this.firstVisibleItem;
		} else {
			this.cancelTasks();
		}
	}

	/**
	 * Closes every open layout and removes it from the shared set.
	 */
	public void closeOpenSwipes() {
		if (expandedSwipeLayouts.size() > 0) {
			for (SwipeListLayout lay : expandedSwipeLayouts) {
				if (lay.getStatus()) {
					lay.setState(SwipeListLayout.SwipeState.Close, true);
					expandedSwipeLayouts.remove(lay);
				}
			}
		}
	}

	/**
	 * First visible position at the last idle scroll state, starting at 0.
	 */
	private int lastFirstVisibleItem = 0;

	/**
	 * One per row layout. Opening a row closes all previously open layouts and records this one as
	 * the only open one; any other state removes it from the set.
	 */
	private class SwipeStatusListener implements
			SwipeListLayout.SwipeStatusListener {
		private SwipeListLayout layout;

		SwipeStatusListener(SwipeListLayout layout) {
			this.layout = layout;
		}

		@Override
		public void onSwipeStart() {
		}

		@Override
		public void onSwipeEnd() {
		}

		@Override
		public void onSwipeStateChanged(SwipeListLayout.SwipeState state) {
			if (state == SwipeListLayout.SwipeState.Open) {
				if (expandedSwipeLayouts.size() > 0) {
					for (SwipeListLayout lay : expandedSwipeLayouts) {
						lay.setState(SwipeListLayout.SwipeState.Close, true);
						expandedSwipeLayouts.remove(lay);
					}
				}
				expandedSwipeLayouts.add(layout);
			} else {
				expandedSwipeLayouts.remove(layout);
			}
		}
	}

	/**
	 * Static, so the holders' static click code can update them. They are loaded from preferences
	 * in the constructor and set when the purchase page is opened.
	 */
	private static boolean cloudPanicEnabled = false;
	private static boolean panicDateIsToday = false;
	/**
	 * Server promotion data and the two flags derived from it. They are filled asynchronously by
	 * loadPanicBuyingInfo and read during each camera bind.
	 */
	private PanicBuyingInfo panicBuyingInfo;
	private boolean panicBuyingSwitchOn = false;
	private boolean panicInTime = false;

    /**
     * The promotion switch is on only when the server's switch status equals 1; a failed request
     * turns it off. Nothing is redrawn here, so rows show the new state on their next bind.
     */
    public void loadPanicBuyingInfo() {
        MarketActivityStatusRequest request = new MarketActivityStatusRequest();
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                    private int expectedSwitch = 1;

                    @Override
                    public void onResponseSucceed(ApiRequest apiRequest, Object response) {
                        PanicBuyingInfo info = (PanicBuyingInfo) response;
                        if (info != null) {
                            panicBuyingInfo = info;
                            panicBuyingSwitchOn = (this.expectedSwitch == panicBuyingInfo.getSwichStatus());
                            updatePanicState();
                        }
                    }

                    @Override
                    public void onResponseFailed(ApiRequest apiRequest, int errorCode, String errorMsg) {
                        panicBuyingSwitchOn = false;
                    }
                }, request).build());
    }

	/**
	 * Computes param from the cycle value and end time. The promotion counts as in time only when
	 * param is positive and the day count from start to end is at least param. For example, param
	 * 7 with a 10-day span is in time, while a 5-day span or param 0 is not.
	 */
	public void updatePanicState() {
		if (panicBuyingInfo != null) {
			int param = DateUtil.getCycleDays(panicBuyingInfo.getCycleValue(), panicBuyingInfo.getPanicEndTime());
			if (param > 0) {
				int dayDiff = DateUtil.getDaysBetween(panicBuyingInfo.getPanicStartTime(), panicBuyingInfo.getPanicEndTime());
				panicInTime = dayDiff >= param;
			} else {
				panicInTime = false;
			}
		} else {
			panicInTime = false;
		}
	}

	/**
	 * With the switch off the icon never animates. With it on, it animates while the purchase page
	 * has not been opened, and after that only while the promotion is in time.
	 */
	private boolean isPanicActive() {
		if (panicBuyingSwitchOn) {
			if (!cloudPanicEnabled) {
				return true;
			} else {
				return panicInTime;
			}
		} else {
			return false;
		}
	}

	/**
	 * The tip shows only while the switch is on and the stored panic date is not today's.
	 */
	private boolean isNewDayPending() {
		if (panicBuyingSwitchOn) {
			return !panicDateIsToday;
		}
		return false;
	}
}
