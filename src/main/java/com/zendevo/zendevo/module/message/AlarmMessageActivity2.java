/*
 * Shows the stored alarm messages of one device, or of all cameras at once, filtered by device,
 * alert type and date. For devices with face AI it adds a second tab with family members and
 * recent stranger faces. initFromIntent picks the device from the launching intent or from
 * AppGlobals.appController. initViews then builds the selector lists and the calendar, starts the
 * first load and queues cloud requests whose replies arrive in responseCallback. Every alarm load
 * reads the local database on AppGlobals.cachedThreadPool and posts the result through handler to
 * showAlarms. The filters live as text on three buttons, and updateQueryParams copies them into
 * deviceMac, stationMac, selectedDateText and alertTypeCode before store queries, deletes and
 * mark-read run.
 */
package com.zendevo.zendevo.module.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.base.BaseDevice;
import com.zendevo.zendevo.common.check.AlarmKeys;
import com.zendevo.zendevo.common.check.AlarmStore;
import com.zendevo.zendevo.common.check.AppDatabaseDao;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.preference.PreferenceHelper;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.userwidget.MyGridView;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.common.userwidget.gif.GifView;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.BaseFaceInfo;
import com.zendevo.zendevo.entity.FaceDetectMessage;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CustomDateCalendar;
import com.zendevo.zendevo.entity.DateUtilCalendar;
import com.zendevo.zendevo.entity.ESharedType;
import com.zendevo.zendevo.entity.MessageAlarm;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.BpiInfo;
import com.zendevo.zendevo.entity.basestation.EDeviceType;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.module.about.GeneralActivity;
import com.zendevo.zendevo.module.cloudvideo.adaper.CalendarViewAdapter;
import com.zendevo.zendevo.module.cloudvideo.view.CalendarUtils;
import com.zendevo.zendevo.module.face.FamilyMemberDeleteActivity;
import com.zendevo.zendevo.module.face.StrangersActivity;
import com.zendevo.zendevo.module.message.adapter.AlarmMessageAdapter;
import com.zendevo.zendevo.module.message.adapter.AlertTypeAdapter;
import com.zendevo.zendevo.module.message.adapter.CameraSelectAdapter;
import com.zendevo.zendevo.module.message.adapter.FaceFamilyAdapter;
import com.zendevo.zendevo.module.message.adapter.StrangersAdapter;
import com.zendevo.zendevo.module.pay.ThirdWebActivity;
import com.zendevo.zendevo.request.CloudServerInfoRequest;
import com.zendevo.zendevo.request.CloudServerTokenRequest;
import com.zendevo.zendevo.request.CloudSystemTimeRequest;
import com.zendevo.zendevo.request.FaceActiveStatusRequest;
import com.zendevo.zendevo.request.GetPushSubscribeStatusEntity;
import com.zendevo.zendevo.request.GetRichMediaServerEntity;
import com.zendevo.zendevo.request.OfflineMessageRequest;
import com.zendevo.zendevo.request.QueryUserImageBaseInfoRequest;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.util.PermissionUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click handler for the bound views, the item handler of lv_tip and the callback of
 * every VideoCalendarView it creates. Clicks are dispatched by view id, list picks by listMode and
 * calendar events through onMonthChanged and onDateSelected.
 */
public class AlarmMessageActivity2 extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, VideoCalendarView.CalendarCallback
{

    private static final String TAG = "AlarmMessageActivity2";

    @BindView(R.id.btn_chose_camera)
    Button btn_chose_camera;

    @BindView(R.id.btn_chose_alert)
    Button        btn_chose_alert;
    @BindView(R.id.btn_chose_date)
    Button        btn_chose_date;
    @BindView(R.id.lv_tip)
    ListView      lv_tip;
    @BindView(R.id.navigate_title)
    TextView      navigate_title;
    @BindView(R.id.btn_navigate_left)
    ImageView     iv_navigate_left;
    @BindView(R.id.btn_navigate_right)
    View          btn_navigate_right;
    @BindView(R.id.ly_navigate_rightselect_pic)
    View          ly_navigate_rightselect_pic;
    /**
     * Its tag holds either the s_select or the s_cancel string and marks whether select mode is
     * on. The select toggle, showAlarms, onAlarmsQueried and applyTheme compare or write this tag,
     * so the tag and the image must change together.
     */
    @BindView(R.id.img_navigate_rightselect)
    ImageView     img_navigate_rightselect;
    @BindView(R.id.gif)
    GifView       gif;
    @BindView(R.id.btn_mark_allread)
    Button        btn_mark_allread;
    /**
     * Shares the bottom bar with btn_mark_allread. Outside select mode the bar offers
     * mark-all-read; inside it, select-all and delete take its place.
     */
    @BindView(R.id.btn_select_all_none)
    Button        btn_select_all_none;
    @BindView(R.id.iv_alarm_delete)
    ImageView     iv_alarm_delete;
    @BindView(R.id.ly_delete)
    View          ly_delete;
    @BindView(R.id.lv_alarm)
    ListView      lv_alarm;
    @BindView(R.id.ly_listview)
    View          ly_listview;
    @BindView(R.id.ly_list_button)
    View          ly_list_button;
    @BindView(R.id.ly_bottom)
    View          ly_bottom;
    @BindView(R.id.ly_alert)
    RelativeLayout ly_alert;
    @BindView(R.id.ly_face_add)
    ScrollView ly_face_add;
    @BindView(R.id.ly_calendar_view_richmedia)
    View          ly_calendar_view_richmedia;
    @BindView(R.id.vp_calendarRich)
    ViewPager     vp_calendarRich;
    @BindView(R.id.iv_NextMonthRich)
    ImageView     iv_NextMonthRich;
    @BindView(R.id.tvCurrentMonthRich)
    TextView      tvCurrentMonthRich;
    @BindView(R.id.iv_PreMonthRich)
    ImageView     iv_PreMonthRich;
    /**
     * Paired with ly_view_havemessage: showAlarms and onAlarmsQueried show exactly one of the two,
     * and the push status reply only shows its prompt while this empty view is visible.
     */
    @BindView(R.id.ly_view_no_message)
    View          ly_view_no_message;
    @BindView(R.id.ly_view_havemessage)
    View ly_view_havemessage;
    /**
     * Shown on the face tab in place of ly_face_add while the device's face status is not the
     * active one.
     */
    @BindView(R.id.ly_no_cloud_service)
    View          ly_no_cloud_service;
    @BindView(R.id.tv_ai_face_press_here)
    TextView      tv_ai_face_press_here;
    @BindView(R.id.tv_switch)
    TextView      tv_switch;
    @BindView(R.id.tv_pushclose)
    TextView      tv_pushclose;
    @BindView(R.id.ly_aLert_face)
    LinearLayout ly_aLert_face;
    @BindView(R.id.tv_aLert)
    TextView tv_aLert;
    @BindView(R.id.tv_face)
    TextView tv_face;
    @BindView(R.id.view_line_alert)
    View     line_aler;
    @BindView(R.id.view_line_face)
    View     line_face;
    @BindView(R.id.no_unfamiliar_face)
    View     no_unfamiliar_face;
    @BindView(R.id.ly_view_all)
    View     ly_view_all;
    @BindView(R.id.gridview_strangers)
    MyGridView gridViewStrangers;
    @BindView(R.id.gridview_face_family_members)
    MyGridView gridViewFamilyMembers;
    @BindView(R.id.iv_family_member_delete)
    ImageView  iv_family_member_delete;

    private CalendarViewAdapter calendarAdapter;
    /**
     * Holds the pages returned by calendarAdapter.getViews(). It is filled the first time
     * showCalendar runs and reused after that.
     */
    private VideoCalendarView[] calendarPages;
    /**
     * The three VideoCalendarView instances made in initViews and handed to calendarAdapter;
     * applyTheme refreshes them directly through this array.
     */
    private VideoCalendarView[] calendarViews;
    /**
     * Set just before each programmatic page change so that onPageSelected can tell CalendarUtils
     * which way the months moved. onDateSelected sets it back to NO_SILDE once a date with alarms
     * is picked.
     */
    private CalendarUtils.SlideDirection     slideDirection = CalendarUtils.SlideDirection.NO_SILDE;
    /**
     * Static so the calendar views can read it; getSelectedDate returns it. It is re-parsed from
     * the date button text before the calendar opens or pages by arrow, so the button stays the
     * source of truth.
     */
    public static CustomDateCalendar                 selectedDate;
    /**
     * True while alarms are being checked for deletion. While it is set, WarningReceiver and the
     * offline-message reply do not reload the list, and the back key leaves select mode instead of
     * closing the screen.
     */
    public static boolean                    selectMode;
    /**
     * Read and cleared by onResume, which then reloads the alarms of AppGlobals.appController.
     * onStop clears it too, so only a value set after the screen stopped causes that reload.
     */
    public static boolean                    shouldUpdateOnResume = false;
    private       WarningReceiver            warningReceiver;
    /**
     * Dates that have alarms under the current filters. onDateSelected compares entries against
     * year, two-digit month and two-digit day joined without separators, so entries must use that
     * form.
     */
    public static List<String>               alarmDates     = new ArrayList<>();
    private FaceFamilyAdapter familyAdapter;
    private BaseDevice currentDevice;
    /**
     * Query fields filled by updateQueryParams. An empty deviceMac together with an empty
     * stationMac selects all cameras.
     */
    private String     deviceMac      = "";
    private String     selectedDateText = "";
    /**
     * Filled only for a BPI, with its base station MAC; it is empty for every other device and for
     * all cameras.
     */
    private String     stationMac       = "";
    /**
     * Code returned by getAlertTypeCode for the alert button text, 0 for all alerts.
     */
    private int        alertTypeCode;
    /**
     * Used to turn the fixed 200 dp height of the alert list into pixels.
     */
    private float      displayDensity;
    /**
     * Set when row 0, the all-cameras placeholder, is picked. It then decides how alert changes
     * reload and whether incoming warnings trigger a reload.
     */
    private boolean    allCamerasSelected = false;
    /**
     * Tag under which push status requests are queued. Each new request first cancels any pending
     * one with the same tag, so only the latest reply updates the prompt.
     */
    private String     pushStatusOperation = "GetPushSubscribeStatus";
    private List<BaseDevice> deviceList;
    /**
     * Row 0 is the all-alerts label, which onItemClick relies on. Later changes only remove or
     * append the face detection entry.
     */
    private List<String> alertTypeList;
    private AlarmMessageAdapter alarmAdapter;
    /**
     * Assigned on pool threads in loadAlarms, reloadAlarms and queryAlarms, and read on the UI
     * thread by showAlarms, the select toggle, updateBottomBar and destroy.
     */
    private MessageAlarm[]      alarms;
    private CameraSelectAdapter cameraAdapter;
    private AlertTypeAdapter    alertAdapter;
    private StrangersAdapter    strangerAdapter;
    private int listMode;   // 0: lv_tip shows the device list, 1: lv_tip shows the alert type list
    /**
     * Holds only the night-mode bits of the configuration; applyTheme compares against it to
     * decide whether anything must be restyled.
     */
    private int uiMode;
    private final int CLOUD_TOKEN_TYPE = 1;
    private BaseDevice     allCameraDevice          =new Camera(); // placeholder entry for "all cameras"
    /**
     * String resources used both to build alertTypeList and to map the alert button text back to a
     * type code in getAlertTypeCode. Both sides must refer to the same resources, or a picked type
     * falls back to code 0.
     */
    private int            motionDetectTitle        = R.string.live_video_detect_motion;
    private int            soundDetectTitle         = R.string.live_video_detect_sound;
    private int            temperatureDetectTitle   = R.string.live_video_detect_Temperature;
    private int            humidityDetectTitle      = R.string.live_video_detect_humidity;
    private int            ioDetectTitle            = R.string.live_video_detect_io;
    private int            humanDetectTitle         = R.string.human_detection;
    private int            activityDetectTitle      = R.string.live_video_detect_activity;
    private int            faceDetectTitle          = R.string.face_detection_title;
    private int            doorbellCallTitle        = R.string.doorber_call;
    private int            doorbellMessageTitle     = R.string.doorbell_message;
    private int            faceAiMessageTitle     = R.string.message_type_device_face_ai;
    /**
     * Created with the activity on the main thread. Runnables posted to it from pool threads
     * therefore touch views on that thread.
     */
    private Handler        handler=new Handler();
    private final int FACE_NONE_STATE= 0;
    private final int FACE_ACTIVE_STATE=1;
    /**
     * Set by showFaceAiPanel when the device reports the active face status; while set, onResume
     * reloads the face lists. Choosing the alert tab clears it.
     */
    private boolean faceAiEnabled=false;
    /**
     * Row positions found by scrollToSelectedDevice and scrollToSelectedAlert. They are kept as
     * fields so that the runnables posted to lv_tip can read them later.
     */
    private int cameraListPosition=0;
    private int listPosition =0;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void create()
    {
        // Layout first, then binding, then intent handling: initFromIntent and initViews write to
        // the bound buttons and lists, so they must come after ButterKnife.bind.
        setContentView(R.layout.alarm_message_view);
        ButterKnife.bind(this);
        parseIntentData();
        initFromIntent();
        ly_include = findViewById(R.id.ly_navigate_bar);
        // Only the night-mode bits are stored, to be compared by applyTheme on later configuration
        // changes.
        uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }

    /**
     * Logs the push notification payload the activity was opened with.
     */
    private void parseIntentData()
    {
        Logger.debug(TAG, "\u7528\u6237\u70b9\u51fb\u6253\u5f00\u4e86\u901a\u77e5");
        String str = null;
        // The payload comes from the intent's data URI first; the JMessageExtra extra is read only
        // when that is empty. With neither present the method returns after logging.
        if (getIntent().getData() != null)
        {
            str = getIntent().getData().toString();
        }
        if (TextUtils.isEmpty(str))
        {
            if (getIntent().getExtras() != null)
            {
                str = getIntent().getExtras().getString("JMessageExtra");
            }
        }
        Log.w(TAG, "msg content is " + str);
        if (TextUtils.isEmpty(str))
        {
            return;
        }
        try
        {
            // Missing keys fall back to the optString and optInt defaults, so only malformed JSON
            // reaches the catch, where it is only logged. rom_type is narrowed to a byte before
            // platformName maps it.
            org.json.JSONObject js1 = new org.json.JSONObject(str);
            String msgId = js1.optString("msg_id");
            byte rom_type = (byte) js1.optInt("rom_type");
            String n_title = js1.optString("n_title");
            String n_content = js1.optString("n_content");
            String n_extras = js1.optString("n_extras");
            String platformStr = platformName(rom_type);
            Logger.debug(TAG, "json data ------->>>>" + "msgId:" + msgId + "\n" + "title:" + n_title + "\n" + "content:" + n_content + "\n"
                    + "extras:" + n_extras + "\n" + "platform:" + platformStr);
        }
        catch (org.json.JSONException e)
        {
            Log.w(TAG, "parse notification error");
        }
    }

    private void initFromIntent()
    {
        // The alarmmessage_from extra chooses where the device comes from: the BPI or NVR kept in
        // the application extras for its two values, or the camera for any other value. Without
        // the extra, AppGlobals.appController is used, and if that is null as well the screen
        // closes through goBack. The views and the warning receiver are set up only on the paths
        // that call initViews and registerWarningReceiver.
        if (getIntent() != null)
        {
            String from = getIntent().getStringExtra("alarmmessage_from");
            if (from != null)
            {
                if (from.equals("bpi_meaasge"))
                {
                    loadBpiFromStore();
                }
                else if (from.equals("nvr_meaasge"))
                {
                    currentDevice =(NVR) ZendevoApplication.getInstance().getExtra(AppConstants.EXTRA_NVR,false);
                    if(currentDevice!=null){
                        btn_chose_camera.setText(currentDevice.getDeviceName());
                    }
                }
                else
                {
                    loadCameraFromStore();
                }
                initViews();
                registerWarningReceiver();
            }
            else
            {
                if (currentDevice == null)
                {
                    if (AppGlobals.appController != null)
                    {
                        currentDevice = AppGlobals.appController;
                        initViews();
                        registerWarningReceiver();
                    }
                    else
                    {
                        goBack();
                    }
                }
            }
        } else if(currentDevice==null){
            if (AppGlobals.appController != null)
            {
                currentDevice = AppGlobals.appController;
                initViews();
                registerWarningReceiver();
            }
            else
            {
                goBack();
            }
        }

        // The plain title with hidden alert/face tabs is the default layout. refreshFaceAiState
        // and showFaceAiPanel change it later for devices that support face AI.
        navigate_title.setText(getResources().getString(R.string.alert_title));
        ly_aLert_face.setVisibility(View.GONE);
    }

    /**
     * Takes the BPI passed in through the application extras as the current device.
     */
    private void loadBpiFromStore()
    {
        ZendevoApplication app = ZendevoApplication.getInstance();
        currentDevice = (BpiInfo) app.getExtra(AppConstants.EXTRA_BPI, false);
        if (currentDevice != null)
        {
            // onItemClick writes the same -1 when a BPI is picked from the device list.
            btn_chose_camera.setText(((BpiInfo) currentDevice).getDeviceName());
            ((BpiInfo) currentDevice).setExistUnreadMsg(-1);
        }
    }

    // Shows or hides the face AI panel depending on what the current device supports
    private void refreshFaceAiState(){
        // For a device whose getSupportFaceAi() is 1, the panel is shown at once with the cached
        // status. It is shown again once FaceActiveStatusRequest replies with a fresh status; a
        // failed request leaves the first state. Other devices lose the tabs and the face
        // detection alert type.
        if(currentDevice!= null) {
           if (1==(currentDevice.getSupportFaceAi())) {
                showFaceAiPanel();
                FaceActiveStatusRequest faceActiveStatusRequest = new FaceActiveStatusRequest(currentDevice.getMacAddr());
                RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                    @Override
                    public void onResponseSucceed(ApiRequest request, Object response) {
                        // The reply object is cast straight to int and stored on the device before
                        // the panel is redrawn, so showFaceAiPanel sees the new status.
                        int activeStatus = (int) response;
                        currentDevice.setFaceActiveStatus(activeStatus);
                        showFaceAiPanel();
                    }

                    @Override
                    public void onResponseFailed(ApiRequest request, int errorCode, String errorMsg) {
                    }
                }, faceActiveStatusRequest).build());
            } else {
                navigate_title.setText(getResources().getString(R.string.alert_title));
                ly_aLert_face.setVisibility(View.GONE);

               if(alertTypeList!=null&&alertTypeList.contains(getResources().getString(faceDetectTitle))) {
                   alertTypeList.remove(getResources().getString(faceDetectTitle));
                   alertAdapter.setNames(alertTypeList);
               }
            }
        }
    }

    /**
     * Shows the alert/face tabs for a device with face AI.
     */
    private void showFaceAiPanel(){
        navigate_title.setText("");
        tv_ai_face_press_here.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_ai_face_press_here.getPaint().setAntiAlias(true);
        ly_aLert_face.setVisibility(View.VISIBLE);
        tv_aLert.setSelected(true);
        // A status of -1 leaves the face panels untouched. For any other status, the face list and
        // the no-service view are swapped only when the wrong one is currently on screen, so a
        // second call with the same status changes nothing. Example: the status turns active while
        // ly_no_cloud_service is shown, so the face list is shown and loaded.
        if(-1!=currentDevice.getFaceActiveStatus()) {
            if (AppConstants.FACE_ACTIVE_STATUS == (currentDevice.getFaceActiveStatus())) {
                faceAiEnabled=true;
                if(ly_no_cloud_service.isShown()){
                    ly_no_cloud_service.setVisibility(View.GONE);
                    ly_face_add.setVisibility(View.VISIBLE);

                    loadFaceList();
                }
            } else {
                if (ly_face_add.isShown()) {
                    ly_face_add.setVisibility(View.GONE);
                    ly_no_cloud_service.setVisibility(View.VISIBLE);
                }
            }
        }

        // Appends the face detection type again if refreshFaceAiState removed it. Because it is
        // appended, it then follows doorbell message instead of sitting at its original position.
        if(alertTypeList!=null&&!alertTypeList.contains(getResources().getString(faceDetectTitle))) {
            alertTypeList.add(getResources().getString(faceDetectTitle));
            alertAdapter.setNames(alertTypeList);
        }
    }

    /**
     * Runs once the device is known. It resets the selectors and the calendar and starts the cloud
     * requests needed later: system time, server info when a URL is missing and a token when no
     * subsign is stored. It loads alarms when storage read permission is already granted and
     * requests offline messages newer than the last stored message id.
     */
    private void initViews()
    {
        if (currentDevice != null)
        {
            btn_chose_camera.setText(currentDevice.getDeviceName());
        }
        displayDensity = getResources().getDisplayMetrics().density;

        allCameraDevice.setDeviceName(getResources().getString(R.string.alert_all_camera));
        selectMode = false;
        btn_navigate_right.setVisibility(View.GONE);
        ly_navigate_rightselect_pic.setVisibility(View.VISIBLE);
        tv_switch.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The date button starts at today's date. loadAlarms later replaces it with the first date
        // that has alarms, if any.
        CustomDateCalendar date = new CustomDateCalendar();
        btn_chose_date.setText(CalendarUtils.formatDate(date));
        // The next-month arrow starts disabled while the calendar is on the current month; paging
        // back in onClick enables it again.
        iv_NextMonthRich.setEnabled(false);
        selectedDate = date;
        hidePushPrompt();

        buildDeviceList();
        buildAlertTypeList();
        // Adapters are created only once, so a repeated initViews keeps the existing ones.
        if (cameraAdapter == null)
        {
            cameraAdapter = new CameraSelectAdapter(this, deviceList);
        }
        if (alertAdapter == null)
        {
            alertAdapter = new AlertTypeAdapter(this, alertTypeList);
        }
        lv_tip.setAdapter(cameraAdapter);
        lv_tip.setOnItemClickListener(this);

        // Three calendar views are cycled by the pager; setupCalendarPager attaches their adapter
        // and page listener.
        calendarViews = new VideoCalendarView[3];
        for (int i = 0; i < 3; i++)
        {
            calendarViews[i] = new VideoCalendarView(this, this);
        }
        calendarAdapter = new CalendarViewAdapter(calendarViews);
        setupCalendarPager();

        CloudSystemTimeRequest cloudSystemTimeRequest = new CloudSystemTimeRequest();
        RequestManager.getInstance().enqueue(RequestManager.newRequest(null, cloudSystemTimeRequest).build());

        if (TextUtils.isEmpty(Account.getInstance().getUrl()) || TextUtils.isEmpty(Account.getInstance().getStoreUrl()))
        {
            CloudServerInfoRequest cloudServerInfoRequest = new CloudServerInfoRequest();
            RequestManager.getInstance().enqueue(RequestManager.newRequest(null, cloudServerInfoRequest).build());
        }
        if (TextUtils.isEmpty(Account.getInstance().getSubsign()))
        {
            CloudServerTokenRequest cloudServerTokenRequest = new CloudServerTokenRequest();
            RequestManager.getInstance().enqueue(RequestManager.newRequest(responseCallback, cloudServerTokenRequest).build());
        }
        // onRequestPermissionsResult repeats this same load for request code 1 once the permission
        // is granted, so the list fills on either path.
        if (PermissionUtils.checkPermissions(AlarmMessageActivity2.this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 1) && this.currentDevice != null)
        {
            // The MAC arguments depend on the device type. A BPI passes its own MAC and its base
            // station MAC, an NVR passes its MAC in the station position with an empty first
            // argument, and other devices pass their MAC with an empty station.
            if(this.currentDevice.getType() == EDeviceType.BPI) {
                BpiInfo currentBpi =(BpiInfo) this.currentDevice;
                loadAlarms(this.currentDevice.getMacAddr(),currentBpi.getStation_mac(),0,"");
            }else if(this.currentDevice.getType() == EDeviceType.NVR){
                loadAlarms("",this.currentDevice.getMacAddr(),0,"");
            }else{
                loadAlarms(this.currentDevice.getMacAddr(), "", 0, "");
            }

        }
        // Offline messages are requested from the last message id kept in preferences for this
        // device. A camera is asked only when getHasusertag() is 2, a BPI under its base station
        // MAC and an NVR under its own MAC. The reply arrives in responseCallback as
        // GetMsgIdOfflineMessageEntity.
        if (this.currentDevice !=null && this.currentDevice instanceof Camera) {
            if (((Camera) this.currentDevice).getHasusertag() == 2) {
                PreferenceHelper preferenceHelper = new PreferenceHelper(this);
                long msgid = preferenceHelper.getMsgTime(this.currentDevice.getMacAddr());
                OfflineMessageRequest request = new OfflineMessageRequest(this,this.currentDevice.getMacAddr(),msgid);
                RequestManager.getInstance().enqueue(RequestManager.newRequest(responseCallback,request).build());
            }
        }  else if(this.currentDevice !=null && this.currentDevice instanceof BpiInfo){
            PreferenceHelper preferenceHelper  = new PreferenceHelper(this);
            long msgid=preferenceHelper.getMsgTime(this.currentDevice.getMacAddr());
            Logger.debug(TAG,"msgid="+msgid);
            BpiInfo currentBpi =(BpiInfo) this.currentDevice;
            OfflineMessageRequest request = new OfflineMessageRequest(this,currentBpi.getStation_mac(),msgid);
            RequestManager.getInstance().enqueue(RequestManager.newRequest(responseCallback,request).build());
        } else if(this.currentDevice !=null && this.currentDevice instanceof NVR){
            PreferenceHelper preferenceHelper  = new PreferenceHelper(this);
            long msgid=preferenceHelper.getMsgTime(this.currentDevice.getMacAddr());
            Logger.debug(TAG,"msgid="+msgid);
            OfflineMessageRequest request = new OfflineMessageRequest(this,this.currentDevice.getMacAddr(),msgid);
            RequestManager.getInstance().enqueue(RequestManager.newRequest(responseCallback,request).build());
        }
        // Double tap on the title bar scrolls the alarm list back to the top
        findViewById(R.id.ll_titleanddown).setOnTouchListener(new View.OnTouchListener()
        {
            int tapCount = 0;
            long firstTapTime = 0;
            long secondTapTime = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // ACTION_DOWN events are counted in pairs, and the counter resets after every
                // second tap whether or not it scrolled. Example: downs at 0 ms and 700 ms scroll
                // lv_alarm to the top, while downs at 0 ms and 1500 ms do nothing and the next tap
                // starts a new pair. Returning true consumes every touch on the title bar.
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        tapCount++;
                        if (tapCount == 1)
                        {
                            firstTapTime = System.currentTimeMillis();
                        }
                        else if (tapCount == 2)
                        {
                            secondTapTime = System.currentTimeMillis();
                            if (secondTapTime - firstTapTime < 1000 && lv_alarm != null)
                            {
                                lv_alarm.smoothScrollToPosition(0);
                            }
                            tapCount = 0;
                            firstTapTime = 0L;
                            secondTapTime = 0L;
                        }
                        break;
                }
                return true;
            }
        });

    }

    /**
     * Takes the camera passed in through the application extras as the current device.
     */
    private void loadCameraFromStore()
    {
        ZendevoApplication app = ZendevoApplication.getInstance();
        currentDevice = (Camera) app.getExtra(AppConstants.EXTRA_CAMERA, false);

        if (currentDevice != null)
        {
            btn_chose_camera.setText(currentDevice.getDeviceName());
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Without the bound view or a device, nothing here can load. The else branch therefore
        // starts MainActivity with FLAG_ACTIVITY_CLEAR_TASK and finishes.
        if (btn_navigate_right != null && currentDevice != null)
        {
        	Logger.debug(TAG, "onResumeShouldUpdate-->" + shouldUpdateOnResume);
            // When the public static flag is set, the screen switches to AppGlobals.appController.
            // It resets the alert filter to all alerts and reloads with the type-specific MAC
            // arguments; otherwise the flag is just cleared.
            if (shouldUpdateOnResume && AppGlobals.appController != null)
            {
                shouldUpdateOnResume = false;
                btn_chose_camera.setText(AppGlobals.appController.getDeviceName());
                btn_chose_alert.setText(getResources().getString(R.string.alert_all_alerts));
                this.currentDevice = AppGlobals.appController;
                if(AppGlobals.appController.getType() == EDeviceType.BPI) {
                    BpiInfo bpiInfo = (BpiInfo)AppGlobals.appController;
                    loadAlarms(AppGlobals.appController.getMacAddr(),bpiInfo.getStation_mac(),0,"");
                }else if(AppGlobals.appController.getType() == EDeviceType.NVR){
                    loadAlarms("",AppGlobals.appController.getMacAddr(),0,"");
                }else{
                    loadAlarms(AppGlobals.appController.getMacAddr(), "", 0, "");
                }
            } else {
              shouldUpdateOnResume = false;
            }

            // The push-off prompt is refreshed only while it is visible. Any pending status
            // request is cancelled by tag before the new one is queued.
            if (tv_switch.getVisibility() == View.VISIBLE) {
                RequestManager.getInstance().cancel(pushStatusOperation);
                GetPushSubscribeStatusEntity getPushSubscribeStatusEntity = new GetPushSubscribeStatusEntity();
                RequestManager.getInstance().enqueue(RequestManager.newRequest(responseCallback, getPushSubscribeStatusEntity).build(), pushStatusOperation);
            }
            ly_navigate_rightselect_pic.setEnabled(true);

            // Fetch the rich media server once the cloud token and server url are known
            if (TextUtils.isEmpty(Account.getInstance().getRichMediaUrl()) && !TextUtils.isEmpty(Account.getInstance().getSubsign()) && !TextUtils.isEmpty(Account.getInstance().getUrl()))
            {
                String deviceMac= "";
                // Like in responseCallback, a BPI asks about its base station MAC and every other
                // device about its own MAC.
                if (currentDevice instanceof  BpiInfo){
                    BpiInfo bpiInfo1 = (BpiInfo) currentDevice;
                    deviceMac =bpiInfo1.getStation_mac();
                }else{
                    deviceMac = currentDevice.getMacAddr();
                }
                GetRichMediaServerEntity getRichMediaServerEntity = new GetRichMediaServerEntity(deviceMac);
                RequestManager.getInstance().enqueue(RequestManager.newRequest(responseCallback, getRichMediaServerEntity).build());
            }
            // Reloads the face lists after returning, for example from the member delete or
            // stranger screens.
            if (faceAiEnabled) {
                loadFaceList();
            }
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // Request code 1 is the one initViews passes to checkPermissions. A single permission was
        // asked for, so exactly one grant result is expected.
        if (requestCode == 1)
        {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                if(this.currentDevice !=null) {
                    if(this.currentDevice.getType() == EDeviceType.BPI) {
                        BpiInfo currentBpi =(BpiInfo) this.currentDevice;
                        loadAlarms(this.currentDevice.getMacAddr(),currentBpi.getStation_mac(),0,"");
                    }else if(this.currentDevice.getType() == EDeviceType.NVR){
                        loadAlarms("",this.currentDevice.getMacAddr(),0,"");
                    }else{
                        loadAlarms(this.currentDevice.getMacAddr(), "", 0, "");
                    }
                }
            }
            else
            {
                ToastUtil.show("Permissions were not granted.");
            }
        }
        else
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Loads, on a pool thread, the dates with alarms and the alarms of one date under the given
     * filters. An empty date picks the first entry of the returned dates, formatted for the
     * button, and the button shows today's date when there are none. Empty mac and stationMac
     * query all cameras. The button text and the list are updated on the UI thread through
     * handler.
     */
    private void loadAlarms(final String mac, final String stationMac, final int alertTypeId, final String date)
    {
        AppGlobals.cachedThreadPool.submit(new Runnable()
        {
            @Override
            public void run()
            {
                // alarmDates is static and is replaced here. onDateSelected and the calendar read
                // it to decide which days can be selected.
                alarmDates = AppDatabaseDao.queryAlarmDates(mac, stationMac, alertTypeId);
                String finalDate = date;
                if (TextUtils.isEmpty(finalDate))
                {
                    if (alarmDates.size() == 0)
                    {
                        finalDate = CalendarUtils.formatDate(new CustomDateCalendar());
                    }
                    else
                    {
                        finalDate = CalendarUtils.formatDateString(alarmDates.get(0));
                        alarms = AppDatabaseDao.queryAlarmMsgs(mac, stationMac, alarmDates.get(0), alertTypeId);
                    }
                }
                else
                {
                    alarms = AppDatabaseDao.queryAlarmMsgs(mac, stationMac, date, alertTypeId);
                }
                final String finalDate1 = finalDate;
                handler.post(new Runnable()
                {
                    public void run()
                    {
                        btn_chose_date.setText(finalDate1);
                        showAlarms(alarms);
                    }
                });
            }
        });
    }

    /**
     * One receiver instance is kept and reused for the warning-message broadcast action. It is
     * unregistered in destroy, and errors during registration are only printed.
     */
    private void registerWarningReceiver()
    {
        try
        {
            if (warningReceiver == null)
            {
                warningReceiver = new WarningReceiver();
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.zendevo.cloudipc.action_warning_msg_received");
            this.registerReceiver(warningReceiver, filter);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // Devices offered in the device selector: own cameras, online BPIs and NVRs
    private void buildDeviceList()
    {
        deviceList = new LinkedList<BaseDevice>();

        // The placeholder must stay at index 0: onItemClick treats row 0 as all cameras, and
        // scrollToSelectedDevice scrolls to 0 for it.
        deviceList.add(allCameraDevice);
        if (AppGlobals.cameras != null && AppGlobals.cameras.size() > 0)
        {
            for (Camera device : AppGlobals.cameras)
            {
                if (device.getShareType() == ESharedType.SHARED)
                {
                    continue;
                }
                deviceList.add(device);
            }
        }
        if (AppGlobals.baseStations != null && AppGlobals.baseStations.size() > 0)
        {
            for (BaseStation baseStation : AppGlobals.baseStations)
            {
                // Each base station is scanned by channel index, from 0 to getChannelCount() - 1.
                // A slot is listed when it holds a BPI whose isOnline() is not -1. Example: four
                // channels with BPIs in slots 0 and 2, slot 2 reporting -1, add only the slot 0
                // BPI.
                for (int i = 0; i < baseStation.getChannelCount(); i++)
                {
                    if(baseStation.getBpiInfos()[i] !=null && baseStation.getBpiInfos()[i].isOnline()!=-1 )
                    deviceList.add(baseStation.getBpiInfos()[i]);
                }
            }
        }
        if (AppGlobals.nvrs!= null && AppGlobals.nvrs.size() > 0)
        {
            // NVRs are appended after all cameras and BPIs.
            deviceList.addAll(AppGlobals.nvrs);
        }
    }

    /**
     * Alert types offered in the alert type selector.
     */
    private void buildAlertTypeList()
    {
        // Order matters: row 0 must be all alerts for onItemClick, and scrollToSelectedAlert
        // locates the button text by position. The face detection entry may later be removed and
        // appended again by the face panel logic.
        alertTypeList = new LinkedList<String>();
        alertTypeList.add(getResources().getString(R.string.alert_all_alerts));
        alertTypeList.add(getResources().getString(motionDetectTitle));
        alertTypeList.add(getResources().getString(soundDetectTitle));
        alertTypeList.add(getResources().getString(temperatureDetectTitle));
        alertTypeList.add(getResources().getString(humidityDetectTitle));
        alertTypeList.add(getResources().getString(ioDetectTitle));
        alertTypeList.add(getResources().getString(humanDetectTitle));
        alertTypeList.add(getResources().getString(doorbellCallTitle));
        alertTypeList.add(getResources().getString(faceDetectTitle));
        alertTypeList.add(getResources().getString(doorbellMessageTitle));
    }

    /**
     * One handler for every bound click, dispatched by view id. Several cases also toggle
     * ly_navigate_rightselect_pic so that select mode can't be entered while a list or the
     * calendar is open.
     */
    @OnClick({R.id.btn_navigate_left, R.id.btn_chose_camera,
            R.id.btn_chose_alert, R.id.btn_chose_date, R.id.ly_listview,
            R.id.btn_mark_allread, R.id.btn_select_all_none, R.id.ly_navigate_rightselect_pic,
            R.id.ly_delete, R.id.navigate_title, R.id.tv_switch, R.id.iv_NextMonthRich, R.id.iv_PreMonthRich,
            R.id.ly_aLert, R.id.ly_face, R.id.ly_view_all,R.id.iv_family_member_delete,R.id.ll_ai_face_learn_more,
            R.id.learn_more_face})
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_navigate_left:
                goBack();
                break;

            // Select mode can only be entered while alarms are shown, and the image tag tells
            // which of the two states is active. Entering swaps the bottom bar to select-all and
            // delete. Leaving clears the adapter's checks and delete count, restores the list
            // views and lets updateBottomBar decide from the unread alarms whether the bar stays.
            case R.id.ly_navigate_rightselect_pic:
                if (alarms != null && alarms.length > 0)
                {
                    if (getString(R.string.s_select).equals(img_navigate_rightselect.getTag().toString()))
                    {
                        img_navigate_rightselect.setTag(getString(R.string.s_cancel));
                        img_navigate_rightselect.setImageResource(AppGlobals.appSetting.themeStyle==0 ? R.drawable.a_sel_lm_topnav_cancel : R.drawable.a_sel_dm_topnav_cancel);
                        ly_bottom.setVisibility(View.VISIBLE);
                        btn_mark_allread.setVisibility(View.GONE);
                        btn_select_all_none.setVisibility(View.VISIBLE);
                        ly_delete.setVisibility(View.VISIBLE);

                        selectMode = true;
                        if (alarmAdapter != null)
                        {
                            alarmAdapter.notifyDataSetChanged();
                        }
                    }
                    else if (getString(R.string.s_cancel).equals(img_navigate_rightselect.getTag().toString()))
                    {
                        if (alarmAdapter != null)
                        {
                            alarmAdapter.setDeleteCount(0);
                            alarmAdapter.setAllChecked(false);
                        }
                        selectMode = false;
                        if (alarmAdapter != null)
                        {
                            alarmAdapter.notifyDataSetChanged();
                        }

                        lv_alarm.setVisibility(View.VISIBLE);
                        ly_view_havemessage.setVisibility(View.VISIBLE);
                        ly_view_no_message.setVisibility(View.GONE);
                        updateBottomBar();
                        img_navigate_rightselect.setTag(getString(R.string.s_select));
                        img_navigate_rightselect.setImageResource(AppGlobals.appSetting.themeStyle==0 ? R.drawable.a_sel_lm_alarm_edit : R.drawable.a_sel_dm_alarm_edit);
                        btn_select_all_none.setText(getResources().getString(R.string.s_all_selected));
                        btn_mark_allread.setVisibility(View.VISIBLE);
                        btn_select_all_none.setVisibility(View.GONE);
                        ly_delete.setVisibility(View.GONE);
                    }
                }
                break;
            // lv_tip is shared by the device and alert lists, which gives three cases. If it is
            // open on the alert list, it switches to devices and stays open; if it is closed, it
            // opens on devices; if it is already open on devices, it closes. In every case the
            // device adapter and a WRAP_CONTENT layout are set and listMode becomes 0, even when
            // closing.
            case R.id.btn_chose_camera:
                ly_calendar_view_richmedia.setVisibility(View.GONE);
                if(this.currentDevice ==null){
                    return;
                }
                if(listMode== 1&&lv_tip.getVisibility()==View.VISIBLE){
                    cameraAdapter.setDevices(deviceList);
                    scrollToSelectedDevice();
                    ly_navigate_rightselect_pic.setEnabled(false);
                }else if(lv_tip.getVisibility() != View.VISIBLE){
                    cameraAdapter.setDevices(deviceList);
                    scrollToSelectedDevice();
                    lv_tip.setVisibility(View.VISIBLE);
                    ly_listview.setVisibility(View.VISIBLE);
                    ly_navigate_rightselect_pic.setEnabled(false);
                }else{
                    lv_tip.setVisibility(View.GONE);
                    ly_listview.setVisibility(View.GONE);
                    ly_navigate_rightselect_pic.setEnabled(true);
                }

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.BELOW, R.id.view_horizon_btn);
                lv_tip.setLayoutParams(lp);
                lv_tip.setAdapter(cameraAdapter);
                cameraAdapter.notifyDataSetChanged();
                listMode = 0;
                break;
            case R.id.ly_listview:
                lv_tip.setVisibility(View.GONE);
                ly_listview.setVisibility(View.GONE);
                ly_calendar_view_richmedia.setVisibility(View.GONE);
                ly_navigate_rightselect_pic.setEnabled(true);
                break;
            // Mirrors the device case for the alert list with listMode 1. The selected name is
            // taken from the button text, so the current type is highlighted when the list opens.
            case R.id.btn_chose_alert:
                ly_calendar_view_richmedia.setVisibility(View.GONE);
                if(listMode == 0&& lv_tip.getVisibility()==View.VISIBLE){
                    alertAdapter.setNames(alertTypeList);
                    alertAdapter.setSelectedName(btn_chose_alert.getText().toString().trim());
                    scrollToSelectedAlert();
                    ly_navigate_rightselect_pic.setEnabled(false);
                }else if(lv_tip.getVisibility()!=View.VISIBLE){
                    alertAdapter.setNames(alertTypeList);
                    alertAdapter.setSelectedName(btn_chose_alert.getText().toString().trim());
                    scrollToSelectedAlert();
                    lv_tip.setVisibility(View.VISIBLE);
                    ly_listview.setVisibility(View.VISIBLE);
                    ly_navigate_rightselect_pic.setEnabled(false);
                }else  {
                    lv_tip.setVisibility(View.GONE);
                    ly_listview.setVisibility(View.GONE);
                    ly_navigate_rightselect_pic.setEnabled(true);
                }

                RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                lp2.addRule(RelativeLayout.BELOW, R.id.view_horizon_btn);
                // The alert list height is fixed at 200 dp converted to pixels, for example 600 px
                // at density 3.0, while the device list wraps its content.
                lp2.height = (int) (displayDensity * 200);
                lv_tip.setLayoutParams(lp2);
                lv_tip.setAdapter(alertAdapter);
                alertAdapter.notifyDataSetChanged();
                listMode = 1;
                break;

            // updateQueryParams must run first, so the store marks the alarms of the shown device,
            // date and type. The adapter then updates its rows in memory and the bottom bar is
            // hidden.
            case R.id.btn_mark_allread:
                updateQueryParams();
                AlarmStore.getInstance().execute(AlarmKeys.markAllRead(deviceMac, stationMac, selectedDateText, alertTypeCode));
                if (alarms != null && alarms.length > 0)
                {
                    if (alarmAdapter != null)
                    {
                        alarmAdapter.markAllRead();
                    }
                }
                ly_bottom.setVisibility(View.GONE);
                break;

            // The button text doubles as the state: it shows all-selected until everything is
            // checked, then cancel-all-selected until everything is unchecked again.
            case R.id.btn_select_all_none:
                if (btn_select_all_none.getText().equals(getResources().getString(R.string.s_all_selected)))
                {
                    btn_select_all_none.setText(getResources().getString(R.string.s_cancle_all_selected));
                    if (alarmAdapter != null)
                    {
                        alarmAdapter.setAllChecked(true);
                    }
                }
                else if (btn_select_all_none.getText().equals(getResources().getString(R.string.s_cancle_all_selected)))
                {
                    btn_select_all_none.setText(getResources().getString(R.string.s_all_selected));
                    if (alarmAdapter != null)
                    {
                        alarmAdapter.setAllChecked(false);
                    }
                }
                break;

            // The confirmation dialog opens only when at least one alarm is checked.
            case R.id.ly_delete:
                if (alarmAdapter != null && alarmAdapter.getDeleteCount() > 0)
                {
                    showDeleteDialog();
                }
                break;

            case R.id.navigate_title:
                if (lv_alarm != null)
                {
                    // Posted so the scroll starts after any pending layout of the list; it takes
                    // 400 ms to reach the top.
                    lv_alarm.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            lv_alarm.smoothScrollToPositionFromTop(0, 0, 400);
                        }
                    });
                }
                break;

            case R.id.btn_chose_date:
                // The selector list is closed before the calendar is toggled.
                lv_tip.setVisibility(View.GONE);
                ly_listview.setVisibility(View.GONE);
                if(ly_calendar_view_richmedia.getVisibility()!=View.VISIBLE){
                    showCalendar();
                    ly_navigate_rightselect_pic.setEnabled(false);
                }else{
                    ly_calendar_view_richmedia.setVisibility(View.GONE);
                    ly_navigate_rightselect_pic.setEnabled(true);
                }

                break;

            // The month label, kept as year-MM by onMonthChanged, loses its dash and is split into
            // a four-digit year and the remaining month digits. When that month is the current
            // one, the arrow is greyed and disabled, so paging forward stops there.
            case R.id.iv_NextMonthRich:
                selectedDate = CalendarUtils.parseDate(btn_chose_date);
                slideDirection = CalendarUtils.SlideDirection.RIGHT;
                vp_calendarRich.setCurrentItem(vp_calendarRich.getCurrentItem() + 1);
                String getCurrentMonth = tvCurrentMonthRich.getText().toString().trim().replace("-", "");
                CustomDateCalendar customDate = new CustomDateCalendar();
                customDate.year = Integer.parseInt(getCurrentMonth.substring(0, 4));
                customDate.month = Integer.parseInt(getCurrentMonth.substring(4));
                if (DateUtilCalendar.isCurrentMonth(customDate))
                {
                    // No browsing past the current month
                    iv_NextMonthRich.setBackground(getResources().getDrawable(
                            AppGlobals.appSetting.themeStyle==0? R.drawable.lm_date_rightarrow_disable:R.drawable.dm_date_rightarrow_disable));
                    iv_NextMonthRich.setEnabled(false);
                }
                break;
            case R.id.iv_PreMonthRich:
                selectedDate = CalendarUtils.parseDate(btn_chose_date);
                // Paging back always re-enables the next-month arrow, because at least one later
                // month then exists to return to.
                iv_NextMonthRich.setEnabled(true);
                iv_NextMonthRich.setBackground(getResources().getDrawable(
                        AppGlobals.appSetting.themeStyle==0? R.drawable.a_sel_cloud_video_date_right_arrow_light:R.drawable.a_sel_cloud_video_date_right_arrow_dark));
                slideDirection = CalendarUtils.SlideDirection.LEFT;
                vp_calendarRich.setCurrentItem(vp_calendarRich.getCurrentItem()-1);
                break;

            case R.id.tv_switch:
                ActivityNavigator.startActivity(this, GeneralActivity.class, false);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.ly_aLert:
                // Alert tab: the face content and its no-service view are hidden, and
                // faceAiEnabled is cleared so onResume no longer reloads face lists.
                faceAiEnabled=false;
                ly_face_add.setVisibility(View.GONE);
                ly_alert.setVisibility(View.VISIBLE);
                line_aler.setVisibility(View.VISIBLE);
                line_face.setVisibility(View.GONE);
                tv_aLert.setSelected(true);
                tv_face.setSelected(false);
                ly_navigate_rightselect_pic.setVisibility(View.VISIBLE);
                ly_no_cloud_service.setVisibility(View.GONE);
                break;
            case R.id.ly_face:
                // Face tab: the face lists show when the device's face status is active, otherwise
                // the no-service view does. The select-mode icon is hidden while this tab is
                // shown.
                tv_aLert.setSelected(false);
                tv_face.setSelected(true);
                ly_navigate_rightselect_pic.setVisibility(View.GONE);
                ly_alert.setVisibility(View.GONE);
                line_aler.setVisibility(View.GONE);
                line_face.setVisibility(View.VISIBLE);
                if(AppConstants.FACE_ACTIVE_STATUS == (currentDevice.getFaceActiveStatus())) {
                    ly_face_add.setVisibility(View.VISIBLE);
                    ly_no_cloud_service.setVisibility(View.GONE);
                    loadFaceList();
                }else{
                    ly_face_add.setVisibility(View.GONE);
                    ly_no_cloud_service.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_ai_face_learn_more:
            case R.id.learn_more_face:
                // The learn-more page URL is handed to the web screen under the redirectUrl key.
                Map<String,Serializable> serializableMap =new HashMap<>();
                serializableMap.put("redirectUrl", CloudApiUrls.getFaceAiLearnMoreUrl());
                ActivityNavigator.startActivity(this,ThirdWebActivity.class,false,serializableMap);
                break;
            case R.id.ly_view_all:
                // The stranger list screen receives the current device's MAC under device_mac.
                Intent intent = new Intent(AlarmMessageActivity2.this, StrangersActivity.class);
                intent.putExtra("device_mac", currentDevice.getMacAddr());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.iv_family_member_delete:
                ActivityNavigator.startActivity(this, FamilyMemberDeleteActivity.class, false);
                break;
            default:
                break;
        }
    }

    // Marks the current device in the device list and scrolls to it
    private void scrollToSelectedDevice(){
        // The button text decides the case. With the all-cameras label the placeholder is marked
        // and row 0 is scrolled to. Otherwise the first entry with the current device's MAC is
        // located, falling back to row 0, and scrolling is posted so it runs after the list has
        // taken the new data.
        if(!(btn_chose_camera.getText().equals(getResources().getString(R.string.alert_all_camera)))) {
            cameraAdapter.setSelectedDevice(currentDevice);
            cameraListPosition =0;
            for (int i = 0; i < deviceList.size(); i++) {
                if (deviceList.get(i).getMacAddr().equals(currentDevice.getMacAddr())) {
                    cameraListPosition = i;
                    break;
                }
            }
        }else{
            cameraAdapter.setSelectedDevice(allCameraDevice);
            lv_tip.post(new Runnable() {
                @Override
                public void run() {
                    lv_tip.smoothScrollToPosition(0 );
                }
            });
            return;
        }
        lv_tip.post(new Runnable() {
            @Override
            public void run() {
                lv_tip.smoothScrollToPosition(cameraListPosition);
            }
        });
    }

    private void scrollToSelectedAlert(){
        // Finds the row whose text equals the alert button text, defaulting to row 0 when none
        // matches, and scrolls there after layout.
        listPosition = 0;
        String alertType=btn_chose_alert.getText().toString().trim();
        for (int i = 0; i < alertTypeList.size(); i++) {
            if (alertTypeList.get(i).equals(alertType)) {
                listPosition = i;
                break;
            }
        }
        lv_tip.post(new Runnable() {
            @Override
            public void run() {
                lv_tip.smoothScrollToPosition(listPosition);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int which, long id)
    {
         // Handles a pick in lv_tip according to listMode: 0 changes the device and 1 the alert
         // type. The pending push status request is cancelled and the shown alarms are cleared
         // before the new load starts, and the list is closed at the end.
         RequestManager.getInstance().cancel(pushStatusOperation);

        String selectDate = btn_chose_date.getText().toString().trim();
        if (alarmAdapter != null)
        {
            alarmAdapter.setAlarms(new MessageAlarm[0]);
        }
        Logger.info(TAG, "onItemClick  ~~~~~~~~~~ which = " + listMode);
        if (listMode == 0)
        {
            hidePushPrompt();
            BaseDevice baseDevice = deviceList.get(which);
            if (baseDevice instanceof BaseStation)
            {
                ToastUtil.show("click baseStation Item");
                return;
            }
            else
            {
                // Row 0 is the all-cameras placeholder: both filters reset, the face detection
                // type is offered again and the face tabs are hidden.
                if (which == 0)
                {
                    cameraAdapter.setSelectedDevice(allCameraDevice);
                    btn_chose_camera.setText(getResources().getString(R.string.alert_all_camera));
                    btn_chose_alert.setText(getResources().getString(R.string.alert_all_alerts));
                    loadAlarms("", "", getAlertTypeCode(), selectDate);
                    allCamerasSelected = true;
                    if(alertTypeList!=null&&!alertTypeList.contains(getResources().getString(faceDetectTitle))) {
                        alertTypeList.add(getResources().getString(faceDetectTitle));
                        alertAdapter.setNames(alertTypeList);
                    }
                    navigate_title.setText(getResources().getString(R.string.alert_title));
                    ly_aLert_face.setVisibility(View.GONE);
                } else {
                    if (which < deviceList.size())
                    {
                        allCamerasSelected = false;
                        if (baseDevice != null)
                        {
                            btn_chose_camera.setText(baseDevice.getDeviceName());
                            currentDevice = baseDevice;
                            cameraAdapter.setSelectedDevice(currentDevice);
                            // Picking a device resets the alert filter to all alerts before
                            // loading, so getAlertTypeCode returns 0 for this load.
                            btn_chose_alert.setText(getResources().getString(R.string.alert_all_alerts));
                            if (currentDevice.getType() == EDeviceType.BPI) {
                                BpiInfo currentBpi=(BpiInfo)currentDevice;
                                currentBpi.setExistUnreadMsg(-1);
                                loadAlarms(currentDevice.getMacAddr(),currentBpi.getStation_mac(), getAlertTypeCode(), selectDate);
                            }else if(currentDevice.getType() == EDeviceType.NVR) {
                                loadAlarms("",currentDevice.getMacAddr(), getAlertTypeCode(), selectDate);
                            }else {
                                loadAlarms(currentDevice.getMacAddr(), "", getAlertTypeCode(), selectDate);
                            }
                        }
                        // The face panel is re-evaluated for the newly picked device.
                        refreshFaceAiState();
                        }

                }
            }

        }
        else if (listMode == 1)
        {
            // Row 0 sets the all-alerts label and other rows copy the item text. getAlertTypeCode
            // reads that label back, so the text must be set before the load below. Example:
            // picking the sound row sets its title and loads with code 2.
            if(which==0){
                btn_chose_alert.setText(getResources().getString(R.string.alert_all_alerts));
            }else{
                btn_chose_alert.setText(lv_tip.getItemAtPosition(which).toString());
            }

            if (allCamerasSelected)
            {
                loadAlarms("", "", getAlertTypeCode(), selectDate);
            }
            else
            {
                if(currentDevice !=null) {
                    if(currentDevice.getType() == EDeviceType.BPI) {
                        BpiInfo currentBpi = (BpiInfo) currentDevice;
                        loadAlarms(currentDevice.getMacAddr(),currentBpi.getStation_mac(), getAlertTypeCode(), selectDate);
                    }else if(currentDevice.getType() == EDeviceType.NVR) {
                        loadAlarms("",currentDevice.getMacAddr(), getAlertTypeCode(), selectDate);
                    }else {
                        loadAlarms(currentDevice.getMacAddr(), "", getAlertTypeCode(), selectDate);
                    }
                }
            }
        }
        lv_tip.setVisibility(View.GONE);
        ly_listview.setVisibility(View.GONE);
        ly_navigate_rightselect_pic.setEnabled(true);
    }


    /**
     * Maps the alert type shown on the alert button to its message type code.
     */
    private int getAlertTypeCode() {
        // Codes are not positional: human detection maps to 7, and the doorbell and face types to
        // 18 through 21. Text that matches none of the titles gives 0, the same as the all-alerts
        // label.
        if (btn_chose_alert.getText().equals(getResources().getString(R.string.alert_all_alerts))) {
            return 0;
        } else if (btn_chose_alert.getText().equals(getResources().getString(motionDetectTitle))) {
            return 1;
        } else if (btn_chose_alert.getText().equals(getResources().getString(soundDetectTitle))) {
            return 2;
        } else if (btn_chose_alert.getText().equals(getResources().getString(temperatureDetectTitle))) {
            return 3;
        }else if (btn_chose_alert.getText().equals(getResources().getString(humidityDetectTitle))) {
            return 4;
        }else if (btn_chose_alert.getText().equals(getResources().getString(humanDetectTitle))) {
            return 7;
        }else if (btn_chose_alert.getText().equals(getResources().getString(ioDetectTitle))) {
            return 5;
        }else if (btn_chose_alert.getText().equals(getResources().getString(faceDetectTitle))) {
            return 19;
        }else if (btn_chose_alert.getText().equals(getResources().getString(doorbellMessageTitle))) {
            return 20;
        }else if (btn_chose_alert.getText().equals(getResources().getString(doorbellCallTitle))) {
            return 18;
        }else if (btn_chose_alert.getText().equals(getResources().getString(faceAiMessageTitle))) {
            return 21;
        }
        return 0;
    }

    /**
     * Sets up the month pager of the calendar.
     */
    private void setupCalendarPager()
    {
        vp_calendarRich.setAdapter(calendarAdapter);
        // The pager opens on item 498. showCalendar maps item numbers onto the page array by
        // modulo, for example item 498 with three pages to index 0. Each selection passes the new
        // item, the pages and slideDirection to CalendarUtils.updateCalendarPage.
        vp_calendarRich.setCurrentItem(498);
        vp_calendarRich.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int arg0)
            {
                CalendarUtils.updateCalendarPage(arg0, calendarPages, slideDirection, calendarAdapter);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {
            }

            @Override
            public void onPageScrollStateChanged(int arg0)
            {
            }
        });

    }

    /**
     * Shows the month the calendar is on.
     */
    @Override
    public void onMonthChanged(CustomDateCalendar date)
    {
        // The month is padded to two digits, giving year-MM, which the next-month arrow parses
        // back.
        String month = CalendarUtils.padTwoDigits(date.month);
        tvCurrentMonthRich.setText(date.year + "-" + month);
    }

    /**
     * Handles a click on a calendar day; days with alarms load their messages.
     */
    @Override
    public void onDateSelected(CustomDateCalendar date, int currentIndex)
    {
        selectedDate = date;
        String selectDate = CalendarUtils.padTwoDigits(date.month);
        String selectDay = CalendarUtils.padTwoDigits(date.day);
        // currentIndex -1 or 1 means the tapped day belongs to the previous or next month shown in
        // the grid, so the pager moves one month that way.
        if (currentIndex == -1)
        {
            slideDirection = CalendarUtils.SlideDirection.LEFT;
            vp_calendarRich.setCurrentItem(vp_calendarRich.getCurrentItem() - 1);
        }
        else if (currentIndex == 1)
        {
            slideDirection = CalendarUtils.SlideDirection.RIGHT;
            vp_calendarRich.setCurrentItem(vp_calendarRich.getCurrentItem() + 1);
        }

        // Only days listed in alarmDates react further. The key is the year followed by the
        // two-digit month and day; for example month 3, day 7 makes the year followed by 0307. The
        // button text is then ordered by locale, and the alarms of that date are queried on the
        // calling thread and shown.
        if (CalendarUtils.isSelectable(date) && alarmDates != null)
        {
            if (alarmDates.contains(date.year + selectDate + selectDay))
            {

                if (CommonUtils.isChineseLocale())
                {
                    btn_chose_date.setText(date.year + "-" + selectDate + "-" + selectDay);
                }
                else
                {
                    btn_chose_date.setText(selectDate + "-" + selectDay + "-" + date.year);
                }
                // Clears the slide direction and closes the calendar, since a date has now been
                // chosen.
                slideDirection = CalendarUtils.SlideDirection.NO_SILDE;
                ly_calendar_view_richmedia.setVisibility(View.GONE);
                ly_listview.setVisibility(View.GONE);
                ly_navigate_rightselect_pic.setEnabled(true);
                updateQueryParams();
                alarms = AppDatabaseDao.queryAlarmMsgs(deviceMac, stationMac, selectedDateText, alertTypeCode);

                showAlarms(alarms);
            }
        }

    }

    /**
     * Returns the date selected in the calendar.
     */
    @Override
    public CustomDateCalendar getSelectedDate()
    {
        return selectedDate;
    }

    /**
     * Opens the calendar on the date shown on the date button.
     */
    private void showCalendar()
    {
        ly_calendar_view_richmedia.setVisibility(View.VISIBLE);
        ly_listview.setVisibility(View.VISIBLE);
        if (calendarPages == null)
        {
            // The pages come from the adapter once and are cached. Example: item 499 with three
            // pages gives index 1.
            calendarPages = (VideoCalendarView[]) calendarAdapter.getViews();
        }
        selectedDate = CalendarUtils.parseDate(btn_chose_date);
        VideoCalendarView calendar = calendarPages[vp_calendarRich.getCurrentItem() % calendarPages.length];
        // VideoCalendarView.currentDate is static, so setting it before the refresh makes all
        // three pages show the date from the button.
        VideoCalendarView.currentDate = selectedDate;
        for (int i = 0; i < 3; i++)
        {
            if (calendarPages[i] != null)
            {
                calendarPages[i].refreshCalendar();
            }
        }
        Logger.debug(TAG, "\u88ab\u9009\u4e2d\u7684\u65e5\u671f------->" + selectedDate.year + "--" + selectedDate.month + "--" + selectedDate.day);
    }

    /**
     * Hides the hint that push notifications are off.
     */
    private void hidePushPrompt()
    {
        tv_pushclose.setVisibility(View.GONE);
        tv_switch.setVisibility(View.GONE);

    }

    /**
     * Shows the hint that push notifications are off.
     */
    private void showPushPrompt()
    {
        tv_pushclose.setVisibility(View.VISIBLE);
        tv_switch.setVisibility(View.VISIBLE);
    }

    private void reloadAlarms()
    {
        // Reloads with the filters on the buttons and always jumps to the first date with alarms.
        updateQueryParams();
        AppGlobals.cachedThreadPool.submit(new Runnable()
        {
            @Override
            public void run()
            {
                // The dates are kept for the posted runnable: the static list may by then be
                // replaced by another load, of this screen or another, that found none.
                final List<String> dates = AppDatabaseDao.queryAlarmDates(deviceMac, stationMac, alertTypeCode);
                alarmDates = dates;
                alarms = AppDatabaseDao.queryAlarmMsgs(deviceMac, stationMac, dates.get(0), alertTypeCode);
                handler.post(new Runnable()
                {
                    public void run()
                    {
                        btn_chose_date.setText(CalendarUtils.formatDateString(dates.get(0)));
                        showAlarms(alarms);
                    }
                });
            }
        });
    }

    private void showAlarms(MessageAlarm[] alarms)
    {
        // Displays a result on the UI thread and always leaves select mode. A non-empty result
        // creates the adapter on first use or swaps its data, shows the list and resets the edit
        // icon and bottom bar. An empty result shows the no-message view and asks for the push
        // subscription status, whose reply decides whether the push-off prompt appears.
        selectMode = false;
        if (alarms != null && alarms.length > 0)
        {
            Logger.info(TAG, "showWarningMessages  ~~~~~~~~~~ \u67e5\u8be2 \u51fa warnMsgs.length = " + alarms.length);
            AppConstants.hasAlarmMessages = true;
            if (alarmAdapter == null)
            {
                alarmAdapter = new AlarmMessageAdapter(this, alarms,lv_alarm);
                lv_alarm.setAdapter(alarmAdapter);
            }
            else
            {
                alarmAdapter.setAlarms(alarms);
            }
            AppConstants.needInitialLoad = true;
            alarmAdapter.notifyDataSetChanged();

            lv_alarm.setVisibility(View.VISIBLE);ly_view_havemessage
                    .setVisibility(View.VISIBLE);
            ly_view_no_message.setVisibility(View.GONE);
            updateBottomBar();

            img_navigate_rightselect.setTag(getString(R.string.s_select));
            img_navigate_rightselect.setImageResource(AppGlobals.appSetting.themeStyle==0? R.drawable.a_sel_lm_alarm_edit :R.drawable.a_sel_dm_alarm_edit);
            btn_select_all_none.setText(getResources().getString(R.string.s_all_selected));
            btn_mark_allread.setVisibility(View.VISIBLE);
            btn_select_all_none.setVisibility(View.GONE);
            ly_delete.setVisibility(View.GONE);
        }
        else
        {
            ly_view_havemessage.setVisibility(View.GONE);
            ly_bottom.setVisibility(View.GONE);
            ly_view_no_message.setVisibility(View.VISIBLE);
            RequestManager.getInstance().cancel(pushStatusOperation);
            GetPushSubscribeStatusEntity getPushSubscribeStatusEntity = new GetPushSubscribeStatusEntity();
            RequestManager.getInstance().enqueue(RequestManager.newRequest(responseCallback, getPushSubscribeStatusEntity).build(), pushStatusOperation);
        }
    }

    public boolean updateBottomBar()
    {
        // Shows the bottom bar only when at least one shown alarm is unread. Returns whether the
        // device button currently shows the all-cameras label, or false when nothing has been
        // loaded.
        if (alarms == null)
        {
            return false;
        }
        if (CommonUtils.hasUnreadAlarm(alarms))
        {
            ly_bottom.setVisibility(View.VISIBLE);
        }
        else
        {
            ly_bottom.setVisibility(View.GONE);
        }
        return btn_chose_camera.getText().equals(getResources().getString(R.string.alert_all_camera));
    }

    @Override
    protected void onStop()
    {
        // Stops image loading and pending face tasks while hidden, and drops shouldUpdateOnResume
        // so that only a value set after this point triggers a reload on resume.
        super.onStop();
        shouldUpdateOnResume = false;
        if (alarmAdapter != null)
        {
            alarmAdapter.cancelLoading();
        }
        if(strangerAdapter != null)
        {
            strangerAdapter.cancelTasks();
        }
        if(familyAdapter!=null){
            familyAdapter.cancelTasks();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void destroy()
    {
        // Teardown hook: clears the face image caches and unregisters the warning receiver. An
        // exception there, such as for a receiver that was never registered, is only printed. It
        // then resets the load-fail and expired flags of each shown alarm and releases the gif
        // view.
        if(strangerAdapter != null)
        {
            strangerAdapter.clearCache();
        }
        if (familyAdapter != null)
        {
            familyAdapter.clearCache();
        }
        try
        {
            unregisterReceiver(warningReceiver);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        warningReceiver = null;
        if (alarms != null && alarms.length > 0)
        {
            for (MessageAlarm alarm : alarms)
            {
                alarm.setIsLoadFail(false);
                alarm.setIsExpired(false);
            }
        }
        gif.release();
        gif = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key goes through goBack, so select mode is left first.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            goBack();
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Leaves select mode if active, otherwise closes the activity.
     */
    @SuppressLint("InlinedApi")
    private void goBack()
    {
        // In select mode, back clears the checks and reloads; showAlarms then turns select mode
        // off and the screen stays open. Otherwise MainActivity is started when either return flag
        // is set or no registration is in progress, the activity finishes and both flags are
        // cleared. listMode returns to 0 in both cases.
        if (selectMode)
        {
            if (alarmAdapter != null)
            {
                alarmAdapter.setDeleteCount(0);
                alarmAdapter.setAllChecked(false);
            }
            reloadAlarms();
        }
        else
        {
            if(AppConstants.isReturnToMain|| AppConstants.isExitToMain||!AppGlobals.isRegistering) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
            finish();

            AppConstants.isReturnToMain=false;
            AppConstants.isExitToMain=false;
        }
        listMode =0;
    }

    /**
     * Asks for confirmation before deleting the selected alarms.
     */
    private void showDeleteDialog()
    {
        // The dialog views are looked up after show(). Confirm dismisses the dialog and starts
        // deleteSelectedAlarms; cancel only dismisses it.
        final Dialog alterDialog = new Dialog(this, R.style.myDialog);
        alterDialog.setContentView(R.layout.common_confirm_dialog);
        alterDialog.show();
        TextView delete_ok = (TextView) alterDialog.findViewById(R.id.delete_ok);
        TextView delete_cancel = (TextView) alterDialog.findViewById(R.id.delete_cancel);
        TextView tv_delete_title = (TextView) alterDialog.findViewById(R.id.tv_delete_title);
        delete_ok.setText(R.string.s_delete);
        delete_cancel.setText(R.string.s_cancel);
        tv_delete_title.setText(R.string.delete_select_items);
        delete_ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (alarmAdapter != null)
                {
                    alterDialog.dismiss();
                    deleteSelectedAlarms();
                }
            }
        });
        delete_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                alterDialog.dismiss();
            }
        });
    }

    /**
     * Shared reply handler for the cloud requests this screen queues with it, chosen by the
     * request's getUrl() name; replies for other names are ignored.
     */
    ResponseListener responseCallback = new ResponseListener()
    {
        @Override
        public void onResponseSucceed(ApiRequest request, Object result) {
            boolean isPush = false;
            switch (request.getUrl()) {
                case "GetCloudServerToken":
                    // After a token arrives, server info is fetched if the server URL is still
                    // empty. Otherwise the rich media server is fetched if it is not known yet,
                    // using the base station MAC for a BPI.
                    if (TextUtils.isEmpty(Account.getInstance().getUrl()))
                    {
                        CloudServerInfoRequest cloudServerInfoRequest = new CloudServerInfoRequest();
                        RequestManager.getInstance().enqueue(RequestManager.newRequest(null, cloudServerInfoRequest).build());
                    }
                    else if (currentDevice != null && !TextUtils.isEmpty(Account.getInstance().getSubsign()) && TextUtils.isEmpty(Account.getInstance().getRichMediaUrl()))
                    {
                        String deviceMac= "";
                        if (currentDevice instanceof  BpiInfo){
                             BpiInfo bpiInfo1 = (BpiInfo) currentDevice;
                            deviceMac =bpiInfo1.getStation_mac();
                        }else{
                            deviceMac = currentDevice.getMacAddr();
                        }
                        GetRichMediaServerEntity getRichMediaServerEntity = new GetRichMediaServerEntity(deviceMac);
                        RequestManager.getInstance().enqueue(RequestManager.newRequest(null, getRichMediaServerEntity).build());
                    }
                    break;
                case "GetRichMediaServerEntity":

                    // The reply object is cast to int; only the two listed codes lead to any
                    // action.
                    int rescode = (int) result;
                    if (rescode == 40199 || rescode == 40198) {
                        // The cloud token is no longer valid, fetch a new one
                        CloudServerTokenRequest cloudServerTokenRequest = new CloudServerTokenRequest();
                        RequestManager.getInstance().enqueue(RequestManager.newRequest(null, cloudServerTokenRequest).build());
                    }
                    break;
                case "GetPushSubscribeStatusEntity":

                    // Re-reads the filters so deviceMac matches the shown device. For a single
                    // camera the prompt follows that camera's push flag, and for all cameras
                    // (empty MAC) it appears only when no camera has push on. The prompt is shown
                    // only while the no-message view is visible.
                    updateQueryParams();
                    if (!TextUtils.isEmpty(deviceMac))
                    {
                        BaseDevice ret = CommonUtils.findDeviceByMac(deviceMac);
                        if (ret != null && EDeviceType.CAMERA == ret.getType())
                        {
                            if (!((Camera) ret).getHasGetPushScribeStatus())
                            {
                                if (ly_view_no_message.getVisibility() == View.VISIBLE ){
                                    showPushPrompt();
                                }
                            } else {
                                hidePushPrompt();
                            }
                        }
                    } else {
                        if (AppGlobals.cameras != null && AppGlobals.cameras.size() > 0)
                        {
                            for (Camera camera : AppGlobals.cameras)
                            {
                                if (camera.getHasGetPushScribeStatus())
                                {
                                    isPush = true;
                                    break;
                                }
                            }
                            // Only prompt when no camera has push notifications on
                            if (ly_view_no_message.getVisibility() == View.VISIBLE && !isPush)
                            {
                                showPushPrompt();
                            }
                        }
                    }
                    break;
                case "GetMsgIdOfflineMessageEntity":

                    // Offline messages are ignored in select mode, so the list is not replaced
                    // under checked items. Otherwise each JSON entry is parsed on a pool thread
                    // from the last index to the first, and the list then reloads on the UI thread
                    // with the current filters and an empty date. A parse error ends the loop, but
                    // the reload still runs.
                    if (!selectMode)
                    {
                        final org.json.JSONArray jsonArray = (org.json.JSONArray) result;
                        if (jsonArray!=null&&jsonArray.length()>0) {
                            AppGlobals.cachedThreadPool.submit(new Runnable() {
                                        public void run() {
                                            try {
                                                for (int i = jsonArray.length()-1; i>=0 ; i --) {
                                                    CommonUtils.parsePushMessage(jsonArray.get(i).toString(),false,false,null);
                                                }

                                            } catch (org.json.JSONException e) {
                                                Logger.error(TAG, e.getMessage());
                                            }

                                            handler.post(new Runnable() {
                                                public void run() {
                                                    updateQueryParams();
                                                    loadAlarms(deviceMac, stationMac, alertTypeCode, "");
                                                }
                                            });
                                        }
                                    });
                        }
                    }
                    break;
            }

        }
        @Override
        public void onResponseFailed(ApiRequest request, int what, String msg){
            switch (request.getUrl()) {
                case "GetPushSubscribeStatusEntity":
                    // A failed status request hides the push-off prompt.
                    hidePushPrompt();
                    break;
            }
        }
    };

    // Deletes the selected alarms in the background and reloads the list
    static class QueryAlarmsTask extends AsyncTask
    {
        /**
         * A weak reference, so the pending task does not keep the activity reachable.
         */
        private WeakReference<Activity> activityRef;

        QueryAlarmsTask(AlarmMessageActivity2 activity)
        {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        protected Object doInBackground(Object[] params)
        {
            // Deletes and requeries off the UI thread; onPostExecute then applies the result on
            // the UI thread through onAlarmsQueried.
            return ((AlarmMessageActivity2) activityRef.get()).queryAlarms();
        }

        @Override
        protected void onPostExecute(Object o)
        {
            super.onPostExecute(o);
            ((AlarmMessageActivity2) activityRef.get()).onAlarmsQueried();
        }
    }

    private void updateQueryParams()
    {
        // Copies the filter buttons into the query fields. The all-cameras label clears both MACs,
        // a BPI gives its own MAC plus its base station MAC, and every other device gives its MAC
        // with an empty station. With no device and another label, the MAC fields keep their
        // previous values.
        alertTypeCode = getAlertTypeCode();
        selectedDateText = btn_chose_date.getText().toString().trim();
        if (btn_chose_camera.getText().equals(getResources().getString(R.string.alert_all_camera)))
        {
            stationMac = "";
            deviceMac = "";
        }
        else if (currentDevice != null)
        {
            if(currentDevice.getType() == EDeviceType.BPI) {
                BpiInfo currentBpi = (BpiInfo) currentDevice;
                stationMac = currentBpi.getStation_mac();
            }else{
                stationMac = "";
            }
            deviceMac = currentDevice.getMacAddr();
        }
    }

    public MessageAlarm[] queryAlarms()
    {
        // Removes the checked alarms through the adapter, then re-reads the dates and the alarms
        // for the same date and filters that updateQueryParams set before the task started.
        if (alarmAdapter != null)
        {
            alarmAdapter.deleteSelected();
        }
        alarmDates = AppDatabaseDao.queryAlarmDates(deviceMac, stationMac, alertTypeCode);
        alarms = AppDatabaseDao.queryAlarmMsgs(deviceMac, stationMac, selectedDateText, alertTypeCode);
        return alarms;
    }

    public void onAlarmsQueried()
    {
        // Applies the requery after a delete: checks are cleared and the list replaced. If nothing
        // remains for that date, the empty view shows, select mode ends and push status is
        // requested again. When the shown device is AppGlobals.appController and not all cameras,
        // all notifications are cancelled.
        if (alarmAdapter != null && alarms != null)
        {
            alarmAdapter.setDeleteCount(0);
            alarmAdapter.setAllChecked(false);
            AppConstants.hasAlarmMessages = true;
            alarmAdapter.setAlarms(alarms);
            ly_view_havemessage.setVisibility(View.VISIBLE);
            btn_select_all_none.setText(getResources().getString(R.string.s_all_selected));

            if (alarms.length == 0)
            {
                RequestManager.getInstance().cancel(pushStatusOperation);
                ly_view_havemessage.setVisibility(View.GONE);
                ly_view_no_message.setVisibility(View.VISIBLE);
                ly_bottom.setVisibility(View.GONE);
                hidePushPrompt();
                img_navigate_rightselect.setTag(getString(R.string.s_select));
                img_navigate_rightselect.setImageResource(AppGlobals.appSetting.themeStyle==0? R.drawable.a_sel_lm_alarm_edit : R.drawable.a_sel_dm_alarm_edit);
                selectMode = false;
                GetPushSubscribeStatusEntity getPushSubscribeStatusEntity = new GetPushSubscribeStatusEntity();
                RequestManager.getInstance().enqueue(RequestManager.newRequest(responseCallback, getPushSubscribeStatusEntity).build(), pushStatusOperation);
            }
            if (CommonUtils.notificationManager != null)
            {
                if (AppGlobals.appController != null && !allCamerasSelected && currentDevice.getMacAddr().equals(AppGlobals.appController.getMacAddr()))
                {
                    CommonUtils.notificationManager.cancelAll();
                }
            }
        }
    }

    public void deleteSelectedAlarms()
    {
        // The query fields are filled here on the UI thread before the task starts, because the
        // task reads them from its worker thread.
        updateQueryParams();
        new QueryAlarmsTask(this).execute();
    }

    private class WarningReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context arg0, Intent intent)
        {
            // Incoming warnings are ignored in select mode. Otherwise the list reloads only when
            // all cameras are shown or the shown device is AppGlobals.appController.
            if (intent != null && intent.getAction().equals("com.zendevo.cloudipc.action_warning_msg_received"))
            {
                if (selectMode)
                {
                    return;
                }
                if (allCamerasSelected
                        || (currentDevice != null && AppGlobals.appController != null && currentDevice.getMacAddr().equals(
                        AppGlobals.appController.getMacAddr())))
                {
                    reloadAlarms();
                }
                Log.e("onResumeShouldUpdate",shouldUpdateOnResume+"");
            }
        }
    }

    // Loads family members (local and cloud) and the latest stranger faces
    private void loadFaceList(){
        // Runs two independent pool jobs: one for family members, one for stranger faces.
        AppGlobals.cachedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                // The local faces are read first. The server request is then queued from the UI
                // thread, and its reply is merged with them.
                final ArrayList<BaseFaceInfo> faces = AppDatabaseDao.queryBaseFaces(Account.getInstance().getUserId());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        QueryUserImageBaseInfoRequest queryUserImageBaseInfoRequest = new QueryUserImageBaseInfoRequest();
                        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                            @Override
                            public void onResponseSucceed(ApiRequest request, Object result) {
                                List<BaseFaceInfo> users = (List<BaseFaceInfo>) result;
                                if (users != null) {
                                    // Merges by base id: a server entry inherits the local picture
                                    // path, creation time and row id of its match, and every
                                    // server entry is written. Local entries still in the map
                                    // after the loop are missing on the server.
                                    Map<String,BaseFaceInfo> oldInfoMap=new HashMap<>();
                                    for (BaseFaceInfo info:faces){
                                        oldInfoMap.put(info.getBaseId(),info);
                                    }
                                    for (BaseFaceInfo userInfo : users) {
                                        BaseFaceInfo oldInfo = oldInfoMap.get(userInfo.getBaseId());
                                        if(oldInfo != null) {
                                            userInfo.setPicFilePath(oldInfo.getPicFilePath());
                                            userInfo.setCreateTime(oldInfo.getCreateTime());
                                            userInfo.setId(oldInfo.getId());
                                            oldInfoMap.remove(userInfo.getBaseId());
                                        }
                                        AppDatabaseDao.addOrUpdateBaseFace(userInfo);
                                    }
                                    // Faces no longer on the server are removed locally
                                    for (String baseId:oldInfoMap.keySet()){
                                        BaseFaceInfo info = oldInfoMap.get(baseId);
                                        AppDatabaseDao.deleteBaseFace(info);
                                        AppDatabaseDao.clearFaceDetectBaseId(info.getBaseId());
                                    }
                                    if(users.size()>0){
                                        iv_family_member_delete.setVisibility(View.VISIBLE);
                                    }else{
                                        iv_family_member_delete.setVisibility(View.GONE);
                                    }
                                    // An Add entry is appended while there are at most 7 members,
                                    // so the grid shows at most 8 cells. Example: 7 members give 8
                                    // cells ending in Add; 8 members give 8 cells with no Add.
                                    if(users.size()<=7){
                                        BaseFaceInfo info =  new BaseFaceInfo();
                                        info.setFaceName("Add");
                                        users.add(info);
                                    }

                                    if(familyAdapter == null){
                                        familyAdapter = new FaceFamilyAdapter(AlarmMessageActivity2.this, users, gridViewFamilyMembers);
                                        gridViewFamilyMembers.setAdapter(familyAdapter);
                                    }else{
                                        familyAdapter.setMembers(users);
                                    }

                                }
                            }

                            @Override
                            public void onResponseFailed(ApiRequest request, int what, String msg) {

                                // On failure, the locally stored faces are shown under the same
                                // delete-icon and Add rules.
                                if(faces.size()>0){
                                    iv_family_member_delete.setVisibility(View.VISIBLE);
                                }else{
                                    iv_family_member_delete.setVisibility(View.GONE);
                                }
                                if(faces.size()<=7){
                                    BaseFaceInfo info =  new BaseFaceInfo();
                                    info.setFaceName("Add");
                                    faces.add(info);
                                }

                                if(familyAdapter == null){
                                    familyAdapter = new FaceFamilyAdapter(AlarmMessageActivity2.this, faces, gridViewFamilyMembers);
                                    gridViewFamilyMembers.setAdapter(familyAdapter);
                                }else{
                                    familyAdapter.setMembers(faces);
                                }
                            }
                        }, queryUserImageBaseInfoRequest).build());
                    }
                });
            }
        });

        AppGlobals.cachedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                // Stranger messages of the current device: only the first 8 are shown, but the
                // total count goes to the adapter.
                List<FaceDetectMessage> tempUserList = AppDatabaseDao.queryFaceDetectMessages(currentDevice.getMacAddr(), "0", "");
                // When there are more than 8 messages this is a view over the full list; otherwise
                // it is a copy.
                final List<FaceDetectMessage> subList = tempUserList.size() > 8 ? tempUserList.subList(0, 8) : new ArrayList<>(tempUserList);
                final List<FaceDetectMessage> userList = tempUserList;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (subList.size() == 0) {
                            ly_view_all.setVisibility(View.GONE);
                            gridViewStrangers.setVisibility(View.GONE);
                            no_unfamiliar_face.setVisibility(View.VISIBLE);
                        } else {
                            ly_view_all.setVisibility(View.VISIBLE);
                            gridViewStrangers.setVisibility(View.VISIBLE);
                            no_unfamiliar_face.setVisibility(View.GONE);
                            if(strangerAdapter == null){
                                strangerAdapter = new StrangersAdapter(AlarmMessageActivity2.this, subList, userList.size(), gridViewStrangers);
                                gridViewStrangers.setAdapter(strangerAdapter);
                                gridViewStrangers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // Tapping the eighth cell or any later one (position 7 and
                                        // up) opens the full stranger list.
                                        if(position >= 7){
                                            Intent intent = new Intent(AlarmMessageActivity2.this, StrangersActivity.class);
                                            intent.putExtra("device_mac", currentDevice.getMacAddr());
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        }
                                    }
                                });
                            }else{
                                strangerAdapter.setData(subList, userList.size());
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Restyles the screen when the night mode changes while the activity stays alive.
        applyTheme();
    }

    private void applyTheme()
    {

        // Returns early unless isUiModeChanged reports a change from the stored uiMode. The new
        // night bits are then stored for the next comparison.
        if (!ActivityNavigator.isUiModeChanged(this, uiMode, false, false))
        {
            return;
        }
        uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        // The reads below use indices into this attribute array. Index 2 is read three times, once
        // for each selector button background.
        TypedArray typedArray = obtainStyledAttributes(new int[] { R.attr.navigate_bar_bg, R.attr.text_style_1_text_color,
                R.attr.common_list_item_bg, R.attr.navigate_bar_left_arrow, R.attr.text_style_3_text_color,
                R.attr.alert_arrow_bg, R.attr.left_menu_divide_line_bg, R.attr.delete_alarm_message_bg,R.attr.app_theme_bg,R.attr.text_style_4_text_color, R.attr.date_leftarrow_bg,
                R.attr.date_rightarrow_disable_bg});
        int navigate_bar_bg = typedArray.getColor(0, 0x00000000);
        int mainColor = typedArray.getColor(1, 0x00000000);
        Drawable drawableCamera = typedArray.getDrawable(2);
        Drawable drawableDate = typedArray.getDrawable(2);
        Drawable drawableAlert = typedArray.getDrawable(2);
        Drawable navigateLeft = typedArray.getDrawable(3);
        int navigateRight = typedArray.getColor(4, 0x00000000);
        Drawable alertArrow = typedArray.getDrawable(5);
        int dividerColor = typedArray.getColor(6, 0x00000000);
        Drawable drawableDelete = typedArray.getDrawable(7);
        int appTheme = typedArray.getColor(8,0x000000);
        int curmonthColor=typedArray.getColor(9,0x000000);
        Drawable left=typedArray.getDrawable(10);
        Drawable right=typedArray.getDrawable(11);
        CommonUtils.applyNavigationBarStyle(this);

        // Navigation bar
        findViewById(R.id.ly_navigate_bar).setBackgroundColor(navigate_bar_bg);
        navigate_title.setTextColor(mainColor);
        iv_navigate_left.setImageDrawable(navigateLeft);

        // Device, alert type and date selectors
        btn_chose_camera.setTextColor(navigateRight);
        btn_chose_camera.setBackground(drawableCamera);
        btn_chose_camera.setCompoundDrawablesWithIntrinsicBounds(null,null,alertArrow,null);
        btn_chose_alert.setTextColor(navigateRight);
        btn_chose_alert.setBackground(drawableAlert);
        btn_chose_alert.setCompoundDrawablesWithIntrinsicBounds(null,null,alertArrow,null);
        btn_chose_date.setTextColor(navigateRight);
        btn_chose_date.setBackground(drawableDate);
        btn_chose_date.setCompoundDrawablesWithIntrinsicBounds(null,null,alertArrow,null);
        findViewById(R.id.alarm_divide_line_1).setBackgroundColor(dividerColor);
        findViewById(R.id.alarm_divide_line_2).setBackgroundColor(dividerColor);
        findViewById(R.id.alarm_divide_line_3).setBackgroundColor(dividerColor);
        findViewById(R.id.view_horizon_btn).setBackgroundColor(dividerColor);
        ly_bottom.setBackgroundColor(navigate_bar_bg);

        iv_alarm_delete.setBackground(drawableDelete);

        if(alarmAdapter != null){
            alarmAdapter.notifyDataSetChanged();
        }

        lv_tip.setVisibility(View.GONE);
        ly_listview.setVisibility(View.GONE);

        // Calendar
        for (int i = 0; i < 3; i++)
        {
            if(calendarViews[i] != null)
            {
                calendarViews[i].refreshCalendar();
            }
        }

        // The select icon is redrawn for whichever state its tag holds, so select mode survives
        // the theme change.
        if (getString(R.string.s_select).equals(img_navigate_rightselect.getTag().toString()))
        {
            img_navigate_rightselect.setImageResource(AppGlobals.appSetting.themeStyle==0? R.drawable.a_sel_lm_alarm_edit : R.drawable.a_sel_dm_alarm_edit);
        }
        else if (getString(R.string.s_cancel).equals(img_navigate_rightselect.getTag().toString()))
        {
            img_navigate_rightselect.setImageResource(AppGlobals.appSetting.themeStyle==0? R.drawable.a_sel_lm_topnav_cancel : R.drawable.a_sel_dm_topnav_cancel);
        }
        getWindow().getDecorView().getRootView().setBackgroundColor(appTheme);
        ly_calendar_view_richmedia.setBackgroundColor(navigate_bar_bg);
        tvCurrentMonthRich.setTextColor(curmonthColor);
        iv_PreMonthRich.setBackground(left);
        iv_NextMonthRich.setBackground(right);
        LinearLayout ll_titles = (LinearLayout) findViewById(R.id.ly_date_sevenRich);
        for(int i = 0; i < ll_titles.getChildCount(); i++){
            if(ll_titles.getChildAt(i) instanceof TextView){
                TextView tv_title = (TextView) ll_titles.getChildAt(i);
                tv_title.setTextColor(curmonthColor);
            }
        }

        // Recycled only after every value has been read from it.
        typedArray.recycle();
    }

    /**
     * Maps the push ROM type to the name of the push platform.
     */
    private String platformName(byte rom_type) {
        // Unlisted codes, including 0, keep the default name. Example: rom_type 4 gives its listed
        // name, while 5 gives the default.
        String platform = "jpush";
        switch (rom_type) {
            case 1:
                platform = "xiaomi";
                break;
            case 2:
                platform = "huawei";
                break;
            case 3:
                platform = "meizu";
                break;
            case 4:
                platform = "oppo";
                break;
            case 8:
                platform = "fcm";
                break;
        }
        return platform;
    }

}
