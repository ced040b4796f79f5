/*
 * Binds an array of alarm messages to list rows, drawing each row's icon and colors from its read
 * state and the current theme, and loading alarm pictures in the background only for rows on
 * screen once scrolling stops. getView tags each row's views with a prefix plus "_" plus the
 * alarm's unique ID, so loader tasks can find a row again and check it still shows their alarm
 * after recycling. The checked array runs parallel to alarms for multi-select deletion, with
 * deleteCount kept beside it. Scroll callbacks start one BitmapLoadTask per alarm on a shared
 * pool; bitmapTasks holds each task until it finishes or is cancelled, and any scroll movement
 * cancels them all. A tap in normal mode marks the alarm read in storage, then shows an expiry
 * dialog or opens the picture detail screen.
 */
package com.zendevo.zendevo.module.message.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.check.AlarmKeys;
import com.zendevo.zendevo.common.check.AlarmStore;
import com.zendevo.zendevo.common.check.MacKeys;
import com.zendevo.zendevo.common.check.SqlStatement;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.MessageAlarm;
import com.zendevo.zendevo.entity.UsingCloudService;
import com.zendevo.zendevo.entity.basestation.EDeviceType;
import com.zendevo.zendevo.module.message.AlarmMessageActivity2;
import com.zendevo.zendevo.module.message.BitmapCache;
import com.zendevo.zendevo.module.message.MessagePicDetailActivity;
import com.zendevo.zendevo.module.pay.FreeCloudServiceIntroduceActivity;
import com.zendevo.zendevo.request.CloudServerTokenRequest;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.util.DateUtil;
import com.zendevo.zendevo.util.FileUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.HttpClient;

/**
 * The adapter is also the list's scroll listener, and the constructor registers it as such, so
 * picture loading follows the list's scrolling.
 */
public class AlarmMessageAdapter extends BaseAdapter implements
		AbsListView.OnScrollListener {

	private final String tag = "AlarmMessageAdapter2";
	private AlarmMessageActivity2 activity;
	private LayoutInflater inflater;
	private ListView listView;
	/** 消息列表*/
	private MessageAlarm[] alarms;

	/** 删除多选 */
	private boolean[] checked;

	/**
	 * Count of selected rows, kept by row taps and setAllChecked and overwritable through
	 * setDeleteCount; it is never recounted from the checked array.
	 */
	private int deleteCount;

	/**
	 * In-flight loader tasks keyed by alarm unique ID; while an entry exists no second task starts
	 * for that alarm. Entries are removed by the task itself in showBitmap or onCancelled.
	 */
	private Map<String, BitmapLoadTask> bitmapTasks;

	/**
	 * Tag prefixes; getView joins each with "_" and the unique ID, so an alarm with ID "a1" gives
	 * its picture view the tag "WarningPicTag_a1".
	 */
	private String warningViewTag = "WarningViewTag";
	private String warningPicTag = "WarningPicTag";
	private String downloadFailTag = "DOWNLOADFAILTag";
	private String warningPicOutViewTag = "WarningPicOutViewTag";
	private String loadingTag = "WarningLoadingTag";

	/* excute on the display of current screen. */
	private int firstVisible;
	/**
	 * Written by onScroll and read later by posted runnables, so loads use the latest scroll
	 * position rather than the one at posting time.
	 */
	private int visibleCount;

	/* worker threads count. */
	private final int threadCount = 5;

	/* thread pool. */
	private static ExecutorService executor;

	/**
	 * A pending token request under this tag is cancelled before a new one is queued, so at most
	 * one refresh waits under it.
	 */
	private String cloudTokenTag = "getCloudServerTokenTag";// Get the token of the cloud server


	/**
	 * Requires a non-null alarms array, since its length sizes checked. The listView passed in
	 * gets this adapter as its scroll listener. The five-thread pool is static: it is made by the
	 * first adapter and shared by every later one.
	 */
	@SuppressLint("NewApi")
	public AlarmMessageAdapter(AlarmMessageActivity2 activity,
			MessageAlarm[] alarms, ListView listView) {
		this.activity = activity;
		this.listView = listView;
		this.alarms = alarms;
		inflater = LayoutInflater.from(activity);
		listView.setOnScrollListener(this);
		bitmapTasks = new HashMap<String, BitmapLoadTask>();
		checked = new boolean[alarms.length];
		if (executor == null)
			executor = Executors.newFixedThreadPool(threadCount);
	}

	/**
	 * Replaces the data and makes a fresh checked array, so every selection is cleared;
	 * deleteCount keeps its old value. The array must not be null.
	 */
	public void setAlarms(MessageAlarm[] alarms) {
		this.alarms = alarms;
		checked = new boolean[this.alarms.length];
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null array shows as an empty list.
		if (this.alarms != null)
			return this.alarms.length;
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (this.alarms != null)
			return this.alarms[position];
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Row position doubles as the item id.
		return position;
	}

	/**
	 * Check/uncheck all of the alarm message items.
	 * 
	 * */
	public void setAllChecked(boolean allChecked) {
		// alarms.length equals checked.length here, since both arrays are always set together.
		if (allChecked) {
			for (int i = 0; i < checked.length; i++)
				checked[i] = true;
			this.deleteCount = this.alarms.length;
		} else {
			for (int i = 0; i < checked.length; i++)
				checked[i] = false;
			this.deleteCount = 0;
		}
		notifyDataSetChanged();
	}

	/**
	 * Sets only the count; the checked flags are left as they are.
	 */
	public void setDeleteCount(int num) {
		this.deleteCount = num;
	}

	public int getDeleteCount() {
		return deleteCount;
	}

	// 全部已读
	public void markAllRead() {
		// Only the in-memory read flags change here; unlike openAlarm, nothing is written to
		// AlarmStore.
		for (MessageAlarm alarm : this.alarms) {
			alarm.setRead(true);
		}
		notifyDataSetChanged();
	}

	public void deleteSelected() {
		SqlStatement key = null;
		SqlStatement keyTem = null;
		List<SqlStatement> keys = null;
		// Each checked item gets its own key list and is deleted on its own. A face alarm (type
		// 19) also carries its message ID key, so its two keys are executed together. The
		// alarms array and deleteCount are left unchanged; only storage and the check flags
		// change.
		for (int i = 0; i < checked.length; i++) {
			// A fresh list for each index; an unchecked row leaves it empty, and the size checks
			// below then execute nothing for it.
			keys = new ArrayList<SqlStatement>(checked.length);
			if (checked[i]) {
				MessageAlarm alarm = this.alarms[i];
				// Storage key of the alarm record, built from the IPC time and the MAC.
				keyTem = AlarmKeys.keyOf(alarm.getIPCTimes(), alarm.getMac());
				// 人脸识别报警
				if (19 == alarm.getType()) {
					// The message ID key is added before the alarm key, so the face record is
					// listed first when both run together.
					key = MacKeys.keyOf(alarm.getMsgId());
					keys.add(key);
				}
				keys.add(keyTem);
				// 删除本地的报警图片
				int isPic = alarm.getIsPic();
				String strMediaFileName = "";
				if (isPic == 1) {
					strMediaFileName = AppGlobals.userName + "AlarmPic"
							+ File.separator + alarm.getMac() + File.separator
							+ alarm.getIPCTimes() + alarm.getMediaPre() + ".jpg";
					File mediaFile = new File(strMediaFileName);

                    if (mediaFile.exists()) {
						FileUtil.deleteRecursive(mediaFile);
                    }
				} else if (isPic == 2) {
					File file = FileUtil.getAlarmPicDirIfExists(alarm.getMac() + File.separator
							+ alarm.getIPCTimes()+ alarm.getMediaPre());
					if (file != null && file.exists()) {
						FileUtil.deleteRecursive(file);
					}
				}
			}
			// One key runs on its own; two keys go through the list form of execute with the flag
			// set to true.
			if (keys.size() == 1) {
				keyTem = keys.get(0);
				AlarmStore.getInstance().execute(keyTem);
			} else if (keys.size() > 1) {
				AlarmStore.getInstance().execute(keys, true);
			}
		}
		// Selections are cleared once every checked row has been handled.
		for (int i = 0; i < checked.length; i++) {
			checked[i] = false;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflated with a null parent; new rows get a ViewHolder stored as the view's tag, and
		// recycled rows reuse it.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.alarm_message_adapter, null);
			holder = new ViewHolder();
			holder.detectImage = (ImageView) convertView
					.findViewById(R.id.iv_detect_image);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.cb_delete);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.tv_message_time);
			holder.typeView = (TextView) convertView
					.findViewById(R.id.tv_message_type);
			holder.deviceNameView = (TextView) convertView
					.findViewById(R.id.tv_message_devicename);
			holder.picView = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.picFailIcon = (ImageView) convertView
					.findViewById(R.id.iv_pic_downloadfail);
			holder.loadingIcon = (ImageView) convertView
					.findViewById(R.id.iv_loading);
			holder.childLayout = convertView.findViewById(R.id.child_layout);
			holder.bottomView = convertView.findViewById(R.id.view_bottom);
			holder.topView = convertView.findViewById(R.id.view_top);
			holder.bitmapLayout = convertView.findViewById(R.id.ly_bitmap);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The last row hides its bottom divider.
		if (position == this.alarms.length - 1) {
			holder.bottomView.setVisibility(View.GONE);
		} else {
			holder.bottomView.setVisibility(View.VISIBLE);
		}
		final MessageAlarm alarm = this.alarms[position];
		// Locks the alarm object, the same monitor loadVisibleBitmaps takes before starting a task
		// for it.
		synchronized (alarm) {
			// Tags are rewritten on every bind, so a recycled row now names the new alarm; tasks
			// still running for its old alarm compare tags and leave it alone.
			final String uniqueID = alarm.getUniqueID();
			holder.picView.setTag(warningPicTag + "_" + uniqueID);
			holder.picFailIcon.setTag(downloadFailTag + "_" + uniqueID);
			holder.bitmapLayout.setTag(warningPicOutViewTag + "_" + uniqueID);
			holder.loadingIcon.setTag(loadingTag + "_" + uniqueID);
			holder.childLayout.setTag(warningViewTag + "_" + uniqueID);

			// The cached picture is shown if present, or the background is cleared so a recycled
			// row does not keep the previous alarm's picture; the loading icon stays hidden until
			// a task shows it.
			if (alarm.getIsPic() != 0) {
				holder.loadingIcon.setVisibility(View.GONE);
				holder.bitmapLayout.setVisibility(View.VISIBLE);
				Bitmap bitmap = BitmapCache.getInstance().get(uniqueID);
                if (bitmap != null)
					holder.picView.setBackground(
							new BitmapDrawable(activity.getResources(), bitmap));
                else holder.picView.setBackground(null);
			} else {
				// INVISIBLE rather than GONE keeps the row height the same with or without a
				// picture.
				holder.bitmapLayout.setVisibility(View.INVISIBLE);
			}

			// 多选删除
			if (AlarmMessageActivity2.selectMode) {
				holder.detectImage.setVisibility(View.INVISIBLE);
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.checkBox.setChecked(checked[position]);
			} else {
				holder.detectImage.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.INVISIBLE);
			}

			// Sets the type icon and the time color from read state; the type text color is
			// replaced below by the theme attribute.
			updateIconAndColors(alarm, holder.detectImage, holder.timeView,
					holder.typeView);

			holder.timeView.setText(getDisplayDate(alarm));
			holder.typeView.setText(alarm.getTitle());
			// Device type 2 adds the channel, so channel 3 shows as "Name-CH3".
			if (2 == alarm.getDeviceType()) {
				holder.deviceNameView.setText(CommonUtils.getDeviceNameByMac(
						alarm.getMac(), alarm.getBaseMac())
						+ "-CH" + alarm.getChn());
			} else {
				holder.deviceNameView.setText(CommonUtils.getDeviceNameByMac(
						alarm.getMac(), alarm.getBaseMac()));
			}

			// Final copy so the click listener can reach this row's views.
			final ViewHolder clickHolder = holder;
			holder.childLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Normal mode: updateBottomBar's result says whether all devices are selected,
					// and openAlarm passes it on to the detail screen.
					if (!AlarmMessageActivity2.selectMode) {
						boolean isSelectAllDevice = activity
								.updateBottomBar();
						openAlarm(alarm, isSelectAllDevice);
						// 已读报警
						clickHolder.timeView
								.setTextColor(activity.getResources().getColor(
										R.color.input_text));
						// Runs again after openAlarm, so the time color set just above is replaced
						// by the read or unread color, depending on whether openAlarm managed to
						// store the read flag.
						updateIconAndColors(alarm, clickHolder.detectImage,
								clickHolder.timeView, clickHolder.typeView);
					} else {
						// Select mode: toggles this position's flag and keeps deleteCount in step,
						// one up or one down.
						if (!checked[position]) {
							checked[position] = true;
							clickHolder.checkBox.setChecked(true);
							deleteCount++;

							Logger.debug(tag, "delete-----deleteCount---true------>"
									+ deleteCount);
						} else {
							checked[position] = false;
							clickHolder.checkBox.setChecked(false);
							deleteCount--;
						}
					}
				}
			});

			// Theme attributes are resolved on each bind: index 0 is the divider color, 1 the
			// checkbox background, 2 the type text color, 3 the device name color, with 0 as the
			// color fallback. The TypedArray is recycled after use.
			if (activity != null) {
				TypedArray typedArray = activity
						.obtainStyledAttributes(new int[] {
								R.attr.left_menu_divide_line_bg,
								R.attr.message_check_bg,
								R.attr.text_style_4_text_color,
								R.attr.text_style_9_text_color });
				int lineColor = typedArray.getColor(0, 0);
				Drawable checkBg = typedArray.getDrawable(1);
				int type = typedArray.getColor(2, 0);
				int name = typedArray.getColor(3, 0);
				holder.topView.setBackgroundColor(lineColor);
				holder.bottomView.setBackgroundColor(lineColor);
				holder.checkBox.setBackground(checkBg);
				holder.typeView.setTextColor(type);
				holder.deviceNameView.setTextColor(name);
				typedArray.recycle();
			}
		}
        return convertView;
	}

	/**
	 * Update the icon and colors related to alarm message via Theme.
	 * @param alarm
	 * 			parameter from supper
	 * @param detectImage
	 * 			parameter from view
	 * @param timeView
	 * 			parameter from view
	 * @param typeView
	 * 			parameter from view
	 * */
	// 更新已读、未读的颜色和图标
	private void updateIconAndColors(MessageAlarm alarm, ImageView detectImage,
			TextView timeView, TextView typeView) {
		// Read alarms get the style-3 time color and unread ones the orange color; themeStyle 0
		// picks the light_ and lm_ resources, any other value the dark_ and dm_ ones. Both
		// branches choose the same icon for each type: 19 and 21 share the face icon, 17 and 18
		// pick accepted or refused by isAnswer in either theme, and unlisted types get the
		// other-alarm icon.
		if (alarm.getRead()) {
			/* 设置文字样式 */
			if (AppGlobals.appSetting.themeStyle == 0)
				timeView.setTextColor(activity.getResources().getColor(R.color.light_text_style_3));
			else timeView.setTextColor(activity.getResources().getColor(R.color.dark_text_style_3));
			/* 设置已读警报图标 */
			switch (alarm.getType()) {
			case 7: // 人形检测
					detectImage.setBackground(activity.getResources().getDrawable(
							AppGlobals.appSetting.themeStyle == 0 ? R.drawable.lm_human_alarm
									: R.drawable.dm_human_alarm));
				break;
			case 1: // 运动侦测
				detectImage.setBackground(activity.getResources().getDrawable(
						AppGlobals.appSetting.themeStyle == 0 ? R.drawable.lm_motion_alarm
							: R.drawable.dm_motion_alarm));
				break;
			case 2: // 声音侦测
				detectImage.setBackground(activity.getResources().getDrawable(
						AppGlobals.appSetting.themeStyle == 0 ? R.drawable.lm_sound_alarm
								: R.drawable.dm_sound_alarm));
				break;
			case 3: // 温度报警
				detectImage.setBackground(activity.getResources()
						.getDrawable(AppGlobals.appSetting.themeStyle == 0 ?
								R.drawable.lm_temperature_alarm
										: R.drawable.dm_temperature_alarm));
				break;
			case 4: // 湿度报警
				detectImage.setBackground(activity.getResources().getDrawable(
						AppGlobals.appSetting.themeStyle == 0 ? R.drawable.lm_humidity_alarm
								: R.drawable.dm_humidity_alarm));
				break;
			case 5: // IO报警
				detectImage.setBackground(activity.getResources().getDrawable(
						AppGlobals.appSetting.themeStyle == 0 ?
								R.drawable.lm_io_alarm : R.drawable.dm_io_alarm));
				break;
			case 19:// 人脸识别
			case 21:
				detectImage.setBackground(activity.getResources().getDrawable(
						AppGlobals.appSetting.themeStyle == 0 ?
								R.drawable.lm_face_alarm : R.drawable.dm_face_alarm));
				break;
			case 20:// 门铃（0x14）
				detectImage
						.setBackground(activity
								.getResources()
								.getDrawable(
										AppGlobals.appSetting.themeStyle == 0
												? R.drawable.lm_doorbell_message
												: R.drawable.dm_doorbell_message));
				break;
			case 17:// 接听报警
			case 18:// 拒绝报警
				if (alarm.isAnswer())// 是否接听
					detectImage.setBackground(activity.getResources().getDrawable(
							R.drawable.call_alarm_accepted));
				else
					detectImage.setBackground(activity.getResources().getDrawable(
							R.drawable.call_alarm_refused));
				break;
			default:
				detectImage.setBackground(activity.getResources().getDrawable(
						AppGlobals.appSetting.themeStyle == 0 ?
								R.drawable.lm_other_alarm : R.drawable.dm_other_alarm));
				break;
			}
		} else {
			// Unread branch: only the time color differs from the read branch above.
			if (AppGlobals.appSetting.themeStyle == 0) {
				timeView.setTextColor(activity.getResources().getColor(R.color.light_orange));
			} else timeView.setTextColor(activity.getResources().getColor(R.color.dark_orange));
			switch (alarm.getType()) {
				case 7: // 人形检测
					detectImage
							.setBackground(activity.getResources().getDrawable(
									AppGlobals.appSetting.themeStyle
											== 0 ?
											R.drawable.lm_human_alarm
											: R.drawable.dm_human_alarm));
					break;
				case 1: // 运动侦测
					detectImage
							.setBackground(activity.getResources().getDrawable(
									AppGlobals.appSetting.themeStyle
											== 0 ?
										R.drawable.lm_motion_alarm
										: R.drawable.dm_motion_alarm));
					break;
				case 2: // 声音侦测
					detectImage
							.setBackground(activity.getResources().getDrawable(
									AppGlobals.appSetting.themeStyle
											== 0 ?
											R.drawable.lm_sound_alarm
											: R.drawable.dm_sound_alarm));
					break;
				case 3: // 温度报警
					detectImage
							.setBackground(activity.getResources().getDrawable(
									AppGlobals.appSetting.themeStyle
											== 0 ?
											R.drawable.lm_temperature_alarm
											: R.drawable.dm_temperature_alarm));
					break;
				case 4: // 湿度报警
					detectImage
							.setBackground(activity.getResources().getDrawable(
									AppGlobals.appSetting.themeStyle
											== 0 ?
										R.drawable.lm_humidity_alarm
										: R.drawable.dm_humidity_alarm));
					break;
				case 5: // IO报警
					detectImage
							.setBackground(
									activity.getResources()
											.getDrawable(
													AppGlobals.appSetting.themeStyle
															== 0 ?
													R.drawable.lm_io_alarm
										: R.drawable.dm_io_alarm));
					break;
				case 19:// 人脸识别
				case 21:
					detectImage
							.setBackground(activity.getResources().getDrawable(
									AppGlobals.appSetting.themeStyle
											== 0 ?
											R.drawable.lm_face_alarm
											: R.drawable.dm_face_alarm));
					break;
				case 20:// 门铃（0x14）
					detectImage
							.setBackground(activity.getResources().getDrawable(
									AppGlobals.appSetting.themeStyle
											== 0 ?
											R.drawable.lm_doorbell_message
											: R.drawable.dm_doorbell_message));
					break;
				case 17:// 接听报警
				case 18:// 拒绝报警
					if (alarm.isAnswer())// 是否接听
						detectImage.setBackground(activity.getResources()
								.getDrawable(R.drawable.call_alarm_accepted));
					else
						detectImage.setBackground(activity.getResources().getDrawable(
								R.drawable.call_alarm_refused));
					break;
				default:
					detectImage
							.setBackground(activity.getResources().getDrawable(
									AppGlobals.appSetting.themeStyle
											== 0 ?
											R.drawable.lm_other_alarm
											: R.drawable.dm_other_alarm));
					break;
			}
		}
	}


	/**
	 * Runs on every scroll step and on layout; it only stores the window and, through the posted
	 * runnable, makes the first load.
	 */
	@Override
	public void onScroll(AbsListView view, final int firstVisibleItem,
			final int visibleItemCount, int totalItemCount) {
		this.firstVisible = firstVisibleItem;
		this.visibleCount = visibleItemCount;

		// Posted so it runs after the list has laid out its rows. The runnable reads the fields
		// when it runs, so it uses the latest first and count. needInitialLoad makes this fire
		// once for each list that is shown, for its first screen, where no idle scroll state
		// change arrives.
		view.post(new Runnable() {
			@Override
			public void run() {
				// needInitialLoad is a static flag, cleared after the first load; a zero visible
				// count skips loading and leaves the flag set for a later call.
				if (AppConstants.needInitialLoad && visibleItemCount > 0) {
					Logger.debug(tag,
							"loadBitmaps---------------loadBitmaps----->");
					loadVisibleBitmaps(firstVisible, visibleCount);
					AppConstants.needInitialLoad = false;
				}
			}
		});
	}

	/**
	 * Idle posts a load of the visible rows; touch scrolling or flinging cancels every in-flight
	 * task, whose onCancelled frees its bitmapTasks entry so the next idle pass can start it
	 * again.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		if (scrollState == SCROLL_STATE_IDLE) {
			view.post(new Runnable() {

				@Override
				public void run() {
					loadVisibleBitmaps(firstVisible, visibleCount);
				}
			});

		} else {
			cancelLoading();
		}
	}

	/**
	 * Visits positions start through start + count - 1, e.g. start 3 and count 4 gives 3, 4, 5 and
	 * 6. Only items whose class is exactly MessageAlarm are loaded, so other list items are
	 * skipped.
	 */
	@SuppressLint("NewApi")
	private void loadVisibleBitmaps(int start, int count) {

		try {
			for (int i = start; i < count + start; i++) {
				if (!listView.getItemAtPosition(i).getClass().equals(MessageAlarm.class))
					continue;

				MessageAlarm alarm = (MessageAlarm) listView
						.getItemAtPosition(i);
				String strUniqueID = alarm.getUniqueID();
				if (alarm.getIsPic() != 0) {
					synchronized (alarm) {
						// A task starts only if none is recorded for this alarm, and is recorded
						// before it runs.
						if (bitmapTasks.get(strUniqueID) == null) {
							// Each lookup returns null when no laid-out row carries the tag; the
							// task checks each view before using it.
							ImageView loadingIcon = (ImageView) listView
									.findViewWithTag(loadingTag + "_"
											+ strUniqueID);
							ImageView picView = (ImageView) listView
									.findViewWithTag(warningPicTag + "_"
											+ strUniqueID);
							ImageView downloadFailIcon = (ImageView) listView
									.findViewWithTag(downloadFailTag + "_"
											+ strUniqueID);
							View picOutView = listView
									.findViewWithTag(warningPicOutViewTag + "_"
											+ strUniqueID);
							BitmapLoadTask task = new BitmapLoadTask(alarm,
									loadingIcon, picView, downloadFailIcon,
									picOutView);
							bitmapTasks.put(strUniqueID, task);
							// Runs on the shared pool, so at most five tasks load at once across
							// all adapters; the parameter array is empty.
							task.executeOnExecutor(executor, new String[0]);
						}
					}
				}
			}
		} catch (OutOfMemoryError oom) {
			// Out of memory ends this pass; rows not reached wait for the next idle state.
			System.gc();
		} catch (Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Process for clicking on the view of Alarm Message item.
	 * @param alarm
	 * 			one single item of Alarm Message
	 * @param isSelectedAllDevice
	 * 			whether all of the devices are selected to display the alarm message
	 * @see AlarmMessageActivity2#updateBottomBar()
	 * */
	private void openAlarm(MessageAlarm alarm, boolean isSelectedAllDevice) {
		// The read flag is written to storage first; if that fails nothing else happens and the
		// row stays unread.
		boolean isSuccess = AlarmStore.getInstance().execute(AlarmKeys.keyOfAlarm(alarm));
		Logger.info(tag, "update setRead isSucc-->" + isSuccess
				+ ",alarm.getDeviceType()=" + alarm.getDeviceType());
		if (isSuccess) {
			alarm.setRead(true);
			// Services are looked up by MAC; with no entry, isRichMediaExpired returns false.
			UsingCloudService usingCloudService = AppGlobals.cloudServices
					.get(alarm.getMac());
			//IHECK THE SUBSCRIBTION EXPIRED OR NOT
			if(this.isRichMediaExpired( usingCloudService, alarm)){
				this.showExpiredDialog(usingCloudService);
			}else if (!TextUtils.isEmpty(alarm.getMedia())
					&& this.getBitmapByteCount(activity, alarm) > 0) {
					// The alarm and the whole alarm array go through the application's extras
					// store; the intent carries only the all-devices flag.
					ZendevoApplication.getInstance().putExtra(AppConstants.EXTRA_NAME_MESSAGE_ALARM,
							alarm);
					ZendevoApplication.getInstance().putExtra(AppConstants.EXTRA_NAME_MESSAGE_PIC_ALARM,
							this.alarms);
				Intent intent = new Intent(this.activity,
						MessagePicDetailActivity.class);
				// NEW_TASK makes the detail screen start in a new task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("isSelectAllDevice", isSelectedAllDevice);
				activity.startActivity(intent);

			}
		}
	}
	
	/**
	 * check checks alarm is expired or not.
	 */
	private boolean isRichMediaExpired(UsingCloudService usingCloudService,
			MessageAlarm alarm) {

		// A cached picture counts as not expired; otherwise expiry means the time since the
		// alarm's cloud date is greater than the service's rich-media expire time.
		Bitmap bitmap=BitmapCache.getInstance().get(alarm.getUniqueID());
		//return TRUE if expired
		if (bitmap == null && usingCloudService != null) {
			long nowTime = Account.getInstance().getServiceSystemTime();
			long lastPayedTime = DateUtil.parseTime(alarm.getCloudDate(), "yyyy-MM-dd HH:mm:ss");
			long expirTime = usingCloudService.getRichMediaExpireTime();

			// e.g. server time 10,000,000, cloud date parsed to 4,000,000 and expire time
			// 5,000,000: elapsed 6,000,000 exceeds 5,000,000, so true. An expire time of zero or
			// less never expires.
			if (expirTime > 0 && nowTime - lastPayedTime > expirTime) {
				return true;
			}else{
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * get the display date of alarm.
	 */
	private String getDisplayDate(MessageAlarm alarm) {
		 // cloud date in alarm, its format is  "yyyy-MM-dd HH:mm:ss".
		String date = alarm.getCloudDate();
		// In 12-hour mode DateUtil formats the value; otherwise the last eight characters are
		// kept, so "yyyy-MM-dd HH:mm:ss" becomes "HH:mm:ss". Null or empty is returned as is.
		if (CommonUtils.isUse12HourFormat()) {
			date = DateUtil.formatAlarmTime(date);
		} else {
			// only the time part "HH:mm:ss"
			if (!TextUtils.isEmpty(date))
				   date = date.substring(date.length() - 8);
		}
		return date;
	}
	
	/**
	 * Get the byte count of the single pic, or the image count of multiple pics.
	 */
	@SuppressLint("NewApi")
	private int getBitmapByteCount(Context context, MessageAlarm alarm) {
		Bitmap bitmap = null;
		if (alarm.getIsPic() == 1) {// Single pic
			bitmap = FileUtil.loadAlarmPic(alarm);
		} else if (alarm.getIsPic() == 2) {// mulitple pics
			int count_pic = FileUtil.countAlarmImages(alarm);
			return count_pic;
		}
		if (bitmap == null)
			return 0;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			return bitmap.getAllocationByteCount();
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
			return bitmap.getByteCount();
		else
			return bitmap.getRowBytes() * bitmap.getHeight();
	}

	/**
	 * Cancel BitmapLoadTask.
	 * */
	public void cancelLoading() {
		// cancel(true) also interrupts a running task; the entries stay in the map until each
		// task's onCancelled removes them.
		if (bitmapTasks != null && bitmapTasks.size() > 0) {
			for (BitmapLoadTask task : bitmapTasks.values()) {
				task.cancel(true);
			}
		}
	}

	/**
	 * Show expired time on dialog on the item view of Alarm Message.
	 * @param usingCloudService
	 * 			info about the message alarm passed by usingCloudService
	 * */
	@SuppressLint("StringFormatInvalid")
	private void showExpiredDialog(final UsingCloudService usingCloudService) {
		// Reuses the confirm dialog layout: the cancel button and delete title are hidden, and the
		// expired title and text shown.
		final Dialog dialog = new Dialog(activity, R.style.myDialog);
		dialog.setContentView(R.layout.common_confirm_dialog);
		dialog.show();
		TextView tv_cancel = (TextView) dialog.findViewById(R.id.delete_cancel);
		TextView tv_ok = (TextView) dialog.findViewById(R.id.delete_ok);
		TextView tv_delete_title = (TextView) dialog.findViewById(R.id.tv_delete_title);
		TextView forDeleteView = (TextView) dialog.findViewById(R.id.tv_expired_title);
		TextView forExpiredView = (TextView) dialog.findViewById(R.id.tv_expired_content);
		tv_ok.setText(R.string.cloud_product_group_more);
		tv_cancel.setVisibility(View.GONE);
		tv_delete_title.setVisibility(View.GONE);
		forDeleteView.setVisibility(View.VISIBLE);
		forExpiredView.setVisibility(View.VISIBLE);
		forDeleteView.setText(R.string.rich_media_image_expired_title);
		// For a Chinese locale the tip is formatted with an empty string; otherwise the product
		// description fills it.
		String strContext = ZendevoApplication.getInstance().getResources().getConfiguration().locale.getLanguage().endsWith("zh") ?
							this.activity.getString(R.string.rich_media_image_expired_tip, "")
							: this.activity.getString(R.string.rich_media_image_expired_tip, usingCloudService.getProductDesc());
		forExpiredView.setText(strContext);
		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The OK button closes the dialog and opens the free cloud service screen for the
				// service's device MAC.
				dialog.dismiss();
				Map<String, Serializable> map = new HashMap<>();
				map.put(AppConstants.EXTRA_DEVICE_MAC, usingCloudService.getMacAddr());
				ActivityNavigator.startActivity(activity, FreeCloudServiceIntroduceActivity.class, false, map);
			}
		});
	}

	/** The specified view of he adapter. */
	class BitmapLoadTask extends AsyncTask<String, Integer, Bitmap> {

		/**
		 * doInBackground runs on a pool thread and onPostExecute on the main thread; both only
		 * delegate, so the work is in loadBitmap and showBitmap.
		 */
		@Override
		protected Bitmap doInBackground(String... params) {

			return loadBitmap(params);
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {

			showBitmap(result);
		}

		private MessageAlarm alarm;
		private String uniqueId;
		private ImageView loadingView;
		private ImageView picView;
		private ImageView failView;
		private View outerView;
		private HttpClient httpClient = null;
		private String errorCode = "";

		/**
		 * Filled in onPreExecute from the cache or local file; when set, loadBitmap returns it
		 * without downloading.
		 */
		private Bitmap bitmap = null;

		/**
		 * Any view may be null when its row was not laid out at load time.
		 */
		BitmapLoadTask(MessageAlarm alarm, ImageView loadingView,
				ImageView picView, ImageView failView, View outerView) {
			this.alarm = alarm;
			this.uniqueId = alarm.getUniqueID();
			this.loadingView = loadingView;
			this.picView = picView;
			this.failView = failView;
			this.outerView = outerView;
		}

		@Override
		protected void onPreExecute() {
			// Each view is touched only if its tag still names this alarm, so a row recycled for
			// another alarm is left unchanged.
			if (this.outerView != null
					&& this.outerView.getTag() != null
					&& this.outerView.getTag().equals(
							AlarmMessageAdapter.this.warningPicOutViewTag
									+ "_" + this.uniqueId)) {
				this.outerView.setVisibility(View.VISIBLE);
			}
			if (this.failView != null
					&& this.failView.getTag() != null
					&& this.failView.getTag().equals(
							AlarmMessageAdapter.this.downloadFailTag + "_"
									+ this.uniqueId)) {
				this.failView.setVisibility(View.GONE);
			}
			// Cache first, then local storage, read on the main thread before the background work
			// starts; the loading animation shows only when both miss.
			this.bitmap = BitmapCache.getInstance().get(this.uniqueId);
			if (bitmap == null) {
				if (this.alarm.getIsPic() == 1) {
						this.bitmap = FileUtil.loadAlarmPic(this.alarm);
				} else if (alarm.getIsPic() == 2) {
					this.bitmap = FileUtil
							.loadFirstValidImage(this.alarm);
				}
			}

			if (bitmap == null) {
				this.showLoading();
			}
			super.onPreExecute();
		}

		protected Bitmap loadBitmap(String... params) {
			// A task cancelled before starting returns null, and onCancelled then runs in place of
			// showBitmap.
			if (this.isCancelled()) {
				return null;
			}
			// A picture found in onPreExecute is put into the shared cache and returned without
			// downloading.
			if (this.bitmap != null) {
				BitmapCache.getInstance().put(this.uniqueId, this.bitmap);
				return bitmap;
			}
			Logger.v(tag,
					"Account.getInstance().getSubsign() isEmpty-->"
							+ TextUtils.isEmpty(Account.getInstance().getSubsign()));
			Logger.v(tag,
					"Account.getInstance().getRichMediaUrl()-->"
							+ Account.getInstance().getRichMediaUrl());
			if (alarm.getIsPic() != 0) {
				Logger.info(tag, "doInBackground  _alarm.getMac()-->" + alarm.getMac());
				String strURL = "";
				// The media URL uses the camera's own MAC, or the base MAC for the other type
				// handled here; other device types keep an empty URL.
				if (EDeviceType.CAMERA.getValue() == alarm.getDeviceType()) {
					strURL = CloudApiUrls.buildMediaUrl(alarm.getMac(),
							this.alarm.getMediaRes(), this.alarm.getMediaId(),
							this.alarm.getMediaPre());
				}else if(EDeviceType.BPI.getValue() == alarm.getDeviceType()){
					strURL = CloudApiUrls.buildMediaUrl(alarm.getBaseMac(),
							this.alarm.getMediaRes(), this.alarm.getMediaId(),
							this.alarm.getMediaPre());
				}
				if (this.alarm.getIsPic() == 1) {// Single pic.
					// Single pictures of type 19 go through fetchAlarmImage without the URL;
					// others use the secure download unless debug mode picks the plain variant.
					if (19 == this.alarm.getType()) {
						this.bitmap = FileUtil.fetchAlarmImage(this.alarm);
					}else {
						if(!AppGlobals.isDebugMode)
							this.bitmap = FileUtil.downloadAndCacheSecureImage(strURL, this.alarm);
 						else
							this.bitmap = FileUtil.downloadAndCacheImage(strURL, this.alarm);
					}
				} else if (this.alarm.getIsPic() == 2) {// Multiple pics.
					if(!AppGlobals.isDebugMode)
						this.bitmap = FileUtil.downloadSecureImage(strURL, this.alarm);
					else
						this.bitmap = FileUtil.downloadImage(strURL, this.alarm);
				}
				Logger.info(tag, "doInBackground  errorCode-->" + errorCode);
				// These two codes cancel any queued token request under cloudTokenTag and enqueue
				// a new CloudServerTokenRequest.
				if (errorCode.equals("040402")
						|| errorCode.equals("040403")) {
					RequestManager.getInstance().cancel(cloudTokenTag);
					CloudServerTokenRequest getCloudServerTokenRequest = new CloudServerTokenRequest();					
					RequestManager.getInstance().enqueue(
							RequestManager.newRequest(null,
									getCloudServerTokenRequest).build(),
									cloudTokenTag);
				}
			}
			return this.bitmap;
		}

		/**
		 * Main thread: a picture is shown only on the view still tagged for this alarm; a null
		 * result clears it and shows the failure state. The task then hides the loading icon and
		 * removes itself from bitmapTasks, so a later idle pass can retry.
		 */
		protected void showBitmap(Bitmap result) {
			super.onPostExecute(result);
			// A task started for a row that was not laid out yet (the list changed before its
			// idle pass ran) has no views; the row bound since then is looked up for the picture.
			if (this.picView == null && result != null)
				this.picView = (ImageView) listView.findViewWithTag(warningPicTag + "_" + this.uniqueId);
			if (this.picView != null
					&& this.picView.getTag() != null
					&& this.picView.getTag().equals(
							AlarmMessageAdapter.this.warningPicTag + "_"
									+ this.uniqueId)) {
				if (result != null) {
					this.picView.setBackground(new BitmapDrawable(
							activity.getResources(), result));
				} else {
                    this.picView.setBackground(null);
					this.showLoadFailure(this.errorCode);
				}
			}
			hideLoading();
			AlarmMessageAdapter.this.bitmapTasks.remove(this.uniqueId);
		}

		/**
		 * After cancellation only the loading icon is hidden and the map entry freed; the picture
		 * view is not touched.
		 */
		@Override
		protected void onCancelled() {

			hideLoading();
			AlarmMessageAdapter.this.bitmapTasks.remove(this.uniqueId);
			super.onCancelled();
		}

		/**
		 * Process for loading failure.
		 * @param errorCode
		 * 			errorCode of pic
		 * */
		private void showLoadFailure(String errorCode) {
			Logger.debug(tag, "loadFailUI  picView==null---> " + (this.picView == null));
			if (this.picView != null) {
				this.outerView.setVisibility(View.VISIBLE);
				this.loadingView.setVisibility(View.GONE);
				this.failView.setVisibility(View.VISIBLE);
				Logger.debug(tag, "loadFailUI  errorCode---> " + errorCode);

				// These two codes mark the alarm expired and show the expired icon; any other code
				// marks it as a failed load with the download-fail icon.
				if (errorCode.equals("040402")
						|| errorCode.equals("040403")) {
					this.alarm.setIsExpired(true);
					this.alarm.setIsLoadFail(false);
					this.failView
							.setBackgroundResource(R.drawable.cloud_service_expired);
				} else {
					this.alarm.setIsExpired(false);
					this.alarm.setIsLoadFail(true);
					Logger.debug(tag, "loadFailUI  alarmpic_download_fail--alarmpic_download_fail-> ");
					this.failView
							.setBackgroundResource(R.drawable.alarmpic_download_fail);
				}
			}
		}

		/**
		 * Shows the icon with a rotate animation and a linear interpolator for constant speed, and
		 * hides the fail icon, only while the tag matches.
		 */
		@SuppressLint("NewApi")
		void showLoading() {
			if (this.loadingView != null
					&& this.loadingView.getTag() != null
					&& this.loadingView.getTag().equals(
							AlarmMessageAdapter.this.loadingTag + "_"
									+ this.uniqueId)) {
				this.loadingView.setVisibility(View.VISIBLE);
				this.failView.setVisibility(View.GONE);
				Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
						AlarmMessageAdapter.this.activity, R.anim.dialog_rotate);
				LinearInterpolator lin = new LinearInterpolator();
				hyperspaceJumpAnimation.setInterpolator(lin);
				this.loadingView.startAnimation(hyperspaceJumpAnimation);
			}
		}

		/**
		 * clearAnimation stops the rotation started in showLoading, again only on the view still
		 * tagged for this alarm.
		 */
		void hideLoading() {
			if (this.loadingView != null
					&& 	this.loadingView.getTag() != null
					&& this.loadingView.getTag().equals(AlarmMessageAdapter.this.loadingTag + "_"
									+ this.uniqueId)) {
				this.loadingView.setVisibility(View.GONE);
				this.loadingView.clearAnimation();
			}
		}
	}

	/**
	 * Holds the row's views, found once when a row is inflated and kept as the row view's tag.
	 */
	private class ViewHolder {
		ImageView detectImage;
		TextView timeView, typeView, deviceNameView;
		ImageView picView;
		ImageView picFailIcon;
		ImageView loadingIcon;
		View childLayout;
		CheckBox checkBox;
		View bitmapLayout;
		View bottomView;
		View topView;
	}
}
