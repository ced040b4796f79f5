/*
 * Runs the screen that adds a scanned device and then names it. create reads the device UID and
 * type from the launching intent, binds the views, builds an AddIOTDevicePresenter, asks it to
 * unbind the UID from any account, and starts the flow only if a network is connected. From then
 * on the presenter drives the screen through the AddIOTDeviceView callbacks: progress updates,
 * failure panels, account checks that open AddCameraModifyAccount, delayed login, and the
 * follow-up calls after a save. A success panel then lets the user name the device before
 * bindAccount. The static isForeground and isProcessing flags, together with isFinishable, decide
 * whether back navigation and delayed screen launches happen, and they are shared by every
 * instance of this activity.
 */
package com.zendevo.zendevo.module.add;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.preference.PreferenceHelper;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.userwidget.FlowLayout;
import com.zendevo.zendevo.common.userwidget.TipPopupWindow;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.module.add.presenter.AddIOTDevicePresenter;
import com.zendevo.zendevo.module.add.view.AddIOTDeviceView;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CurrentCloudServcer;
import com.zendevo.zendevo.module.add.service.EZLinkService;
import com.zendevo.zendevo.module.add.view.AddCameraVideo;
import com.zendevo.zendevo.module.login.LoginActivity;
import com.zendevo.zendevo.module.pay.FreeCloudServiceDetailActivity;
import com.zendevo.zendevo.module.pay.ThirdWebActivity;
import com.ivyio.crypto.IvyCryptoJni;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类描述：添加IPCamera設備
 */
public class AddIOTDeviceActivity extends BaseActivity implements AddIOTDeviceView {

    @BindView(R.id.add_progress_describe)
    TextView add_progress_describe;

    @BindView(R.id.tv_add_camera_progress)
    TextView tv_add_camera_progress;

    @BindView(R.id.pb_add_camera)
    ProgressBar pb_add_camera;

    @BindView(R.id.ll_add_faild)
    LinearLayout ll_add_faild;

    @BindView(R.id.add_faild_error)
    TextView add_faild_error;

    @BindView(R.id.ll_add_loading)
    LinearLayout ll_add_loading;

    @BindView(R.id.tv_add_success)
    TextView tv_add_success;

    @BindView(R.id.ll_add_success)
    LinearLayout ll_add_success;

    @BindView(R.id.ipcamera_add_anim)
    ImageView ipcamera_add_anim;

    @BindView(R.id.navigate_title)
    TextView navigate_title;

    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;

    @BindView(R.id.ll_add_unknown_faild)
    LinearLayout ll_add_unknown_fail;

    @BindView(R.id.fl_camera_name)
    FlowLayout fl_camera_name;

    @BindView(R.id.fl_doorbell_name)
    FlowLayout fl_doorbell_name;

    @BindView(R.id.et_camera_name)
    EditText et_camera_name;

    @BindView(R.id.a_vv_add_camera_video)
    AddCameraVideo a_vv_add_camera_video;

    @BindView(R.id.tv_how_add_a_camera)
    TextView tv_how_add_a_camera;

    @BindView(R.id.tv_set_device_name_tip)
    TextView tv_set_device_name_tip;

    /**
     * initViews first sets this to navigate_bar_id. The failure panels then reassign it to
     * ly_include, so later visibility changes and popup anchoring use whichever view was found
     * last.
     */
    View navigateBar;

    private TextView learnMoreText;

    /**
     * Chooses between the doorbell and camera naming chips, the hint, and the default name used
     * when the name field is empty.
     */
    private boolean isDoorbell;
    /**
     * This is static and shared across instances. It is true from onResume until onStop or a back
     * press, and the delayed and direct launches of AddCameraModifyAccount run only while it is
     * true.
     */
    private static boolean isForeground = false;
    /**
     * When this is false, onKeyDown consumes the back key. showAddSuccess sets it to false, and
     * onCameraSaved or a failure panel sets it back to true.
     */
    public boolean isFinishable = true;
    /**
     * This is static. onCameraReady sets it to true, and startAddFlow, success and both failure
     * panels set it to false. onBackPressed ignores the back press while it is true.
     */
    private static boolean isProcessing = false;

    private Intent intent;

    /**
     * 添加设备的类型
     */
    private int addDeviceType;

    /**
     * 設備UID
     */
    private String deviceUid = "";

    /**
     * 常量:修改帳號的請求碼
     */
    private final int modifyAccountRequestCode = 1000;

    /**
     * checkAccount and onCameraSaved set this. The modify-account result and the name commit read
     * it.
     */
    private Camera camera = null;

    /**
     * activity的handler
     */
    private ActivityHandler activityHandler;

    private TipPopupWindow tipPopup;

    private AddIOTDevicePresenter addDeviceManager;

    /**
     * Holds the activity only through a weak reference, so pending delayed messages do not keep a
     * finished activity alive. A message that arrives after the activity has been collected is
     * dropped.
     */
    private static class ActivityHandler extends Handler {

        private WeakReference<AddIOTDeviceActivity> activityRef;

        ActivityHandler(AddIOTDeviceActivity activity) {
            activityRef = new WeakReference<AddIOTDeviceActivity>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            AddIOTDeviceActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            try {
                super.handleMessage(message);
                // onAccountCleared posts 1623 after 2000 ms. Both cases open a new screen through
                // ActivityNavigator, and 1622 also first closes the main activities.
                switch (message.what) {
                    case 1622:
                        CommonUtils.finishMainActivities();
                        ActivityNavigator.startActivity(activity, MainActivity.class, true);
                        break;
                    case 1623:
                        // 返回登录
                        ActivityNavigator.startActivity(activity, LoginActivity.class, true);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while handling a message turns into the generic add failure panel
                // on the activity.
                activity.showAddFailed(R.string.s_err_add_device);
            }
        }
    }

    /**
     * Does nothing beyond the superclass. Layout, intent parsing and presenter setup live in
     * create().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void destroy() {

    }

    @Override
    public void create() {
        // The order matters. The intent is read before initViews because initViews tests
        // addDeviceType, and the handler and presenter exist before startAddFlow, which uses the
        // presenter or shows a failure.
        setContentView(R.layout.add_iot_device_view);

        // Keeps the screen on for as long as this window shows the add flow.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        tipPopup = new TipPopupWindow(this);

        intent = getIntent();
        deviceUid = intent.getStringExtra("add_device_uid");
        addDeviceType = intent.getIntExtra("add_device_type", 0);
        initViews();

        activityHandler = new ActivityHandler(this);

        addDeviceManager = new AddIOTDevicePresenter(this, deviceUid, addDeviceType);

        addDeviceManager.unbindAccount(deviceUid);

        startAddFlow();
    }

    private void initViews() {
        // Must run before any @BindView field is used below.
        ButterKnife.bind(this);

        learnMoreText = (TextView) findViewById(R.id.tv_learn_more);

        // Opens ThirdWebActivity with a fixed redirectUrl extra for help content.
        learnMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(AddIOTDeviceActivity.this, ThirdWebActivity.class);
                intent.putExtra("redirectUrl", "http://www.camvendor.example/appfaq?hideTit=1");
                startActivity(intent);
            }
        });

        navigateBar = findViewById(R.id.navigate_bar_id);

        navigate_title.setText(R.string.add_camera_title);

        btn_navigate_right.setVisibility(View.GONE);

        ipcamera_add_anim.setImageResource(R.drawable.add_camera_progress);

        // The cast needs add_camera_progress to be an animation drawable. Any other drawable type
        // makes it throw ClassCastException here.
        AnimationDrawable drawable = (AnimationDrawable) ipcamera_add_anim.getDrawable();

        drawable.start();

        // Type 2 also hides the back button during setup. Both branches hide the how-to link, and
        // showScanFailed can show it again through showHowToAddButton.
        if (2 == addDeviceType) {

            findViewById(R.id.btn_navigate_left).setVisibility(View.GONE);

            tv_how_add_a_camera.setVisibility(View.GONE);

        } else {
            tv_how_add_a_camera.setVisibility(View.GONE);
        }

        tv_how_add_a_camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                a_vv_add_camera_video.setActivity(AddIOTDeviceActivity.this);
                // While the video is full screen the navigation bar is hidden, and it comes back
                // on exit.
                a_vv_add_camera_video.setOnClickFullScreen(new AddCameraVideo.FullScreenListener() {

                    @Override
                    public void onEnterFullScreen() {
                        if (navigateBar != null) {
                            navigateBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onExitFullScreen() {
                        if (navigateBar != null) {
                            navigateBar.setVisibility(View.VISIBLE);
                        }
                    }
                });
                a_vv_add_camera_video.play();
            }
        });

        // 1.初始化用来过滤输入的InputFilter对象
        InputFilter filter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                Pattern p = Pattern
                        .compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f]");

                Matcher m = p.matcher(source.toString());

                if (m.find()) {
                    return "";// 若包含特殊字符,这返回空字符串表示不接受输入
                }
                return null;// 不然返回null表示接受输入
            }

        };

        // 2.给EditText设置setFilter
        et_camera_name.setFilters(new InputFilter[]{filter});

        // Whichever chip group is shown, checking a chip copies the chip's label into the name
        // field.
        if (isDoorbell) {

            navigate_title.setText(R.string.add_device);

            tv_set_device_name_tip.setText(getString(R.string.tv_set_device_name_tip));

            et_camera_name.setHint(getString(R.string.my_doorbell));

            fl_camera_name.setVisibility(View.GONE);

            fl_doorbell_name.setVisibility(View.VISIBLE);

            fl_doorbell_name.setOnCheckChangeListener(new FlowLayout.OnCheckChangeListener() {

                @Override
                public void onCheckChanged(View view) {
                    CheckBox checkBox = (CheckBox) view;
                    et_camera_name.setText(checkBox.getText());
                }
            });

        } else {

            fl_doorbell_name.setVisibility(View.GONE);

            fl_camera_name.setVisibility(View.VISIBLE);

            fl_camera_name.setOnCheckChangeListener(new FlowLayout.OnCheckChangeListener() {

                @Override
                public void onCheckChanged(View view) {
                    CheckBox checkBox = (CheckBox) view;
                    et_camera_name.setText(checkBox.getText());
                }
            });
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape hides the navigation bar and switches the video to its landscape layout, and
        // portrait does the reverse. Any other orientation value changes nothing.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (a_vv_add_camera_video != null) {
                a_vv_add_camera_video.setViewLandscape(this);
            }

            if (navigateBar != null) {
                navigateBar.setVisibility(View.GONE);
            }

        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (a_vv_add_camera_video != null) {
                a_vv_add_camera_video.setViewPortrait(this);
            }
            if (navigateBar != null) {
                navigateBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Stops video playback and hides the tip popup once the screen is no longer visible.
        // Clearing isForeground makes pending modify-account launches do nothing.
        super.onStop();
        isForeground = false;
        if (a_vv_add_camera_video != null) {
            if (a_vv_add_camera_video.getVideoView() != null) {
                a_vv_add_camera_video.getVideoView().pause();
                a_vv_add_camera_video.getVideoView().stopPlayback();
            }
        }
        if (tipPopup != null) {
            tipPopup.hide();
        }
    }

    /**
     * Resets isProcessing for a fresh attempt. With no connection the presenter is never started
     * and only the failure panel appears. The presenter receives the current time in milliseconds
     * as the start time.
     */
    private void startAddFlow() {
        isProcessing = false;
        if (isNetworkConnected()) {
            addDeviceManager.start(this, System.currentTimeMillis());
        } else {
            showAddFailed(R.string.add_camera_no_net_tip);
        }
    }

    @OnClick({R.id.btn_navigate_left, R.id.btn_try_again, R.id.btn_cancel, R.id.btn_wired_connection,
            R.id.btn_unknown_cancel, R.id.btn_add_camera_name_commit})
    public void onClick(View view) {
        // The left navigation button also clears isForeground, so a delayed modify-account launch
        // does not fire after finish. Cancel closes both this screen and the main activities.
        // Wired connection reopens AddCameraChooseWay with the same UID and type.
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                isForeground = false;
                finish();
                break;
            case R.id.btn_try_again:
                finish();
                break;
            case R.id.btn_cancel:
                finish();
                CommonUtils.finishMainActivities();
                break;
            case R.id.btn_wired_connection:
                CommonUtils.finishMainActivities();
                HashMap<String, Serializable> addHashMap = new HashMap<String, Serializable>();
                addHashMap.put("add_device_uid", deviceUid);
                addHashMap.put("add_device_type", addDeviceType);
                ActivityNavigator.startActivity(this, AddCameraChooseWay.class, true, addHashMap);
                break;
            case R.id.btn_unknown_cancel:
                finish();
                break;
            case R.id.btn_add_camera_name_commit:
                String cameraName = et_camera_name.getText().toString().trim();
                if (TextUtils.isEmpty(cameraName)) {
                    // A name that is empty after trimming falls back to the default doorbell or
                    // camera name string.
                    cameraName = isDoorbell ? getString(R.string.my_doorbell) : getString(R.string.s_my_camera);
                }
                if (!cameraName.matches("[ 0-9a-zA-Z+_\\-\\s\u4e00-\u9fa5]{1,20}")) {
                    ToastUtil.showResourceLong(R.string.alexa_devicename);
                    return;
                }
                // 设置摄像机名称:只允许输入英文名字
                if (cameraName.matches("[ 0-9a-zA-Z+_\\-\\s]{1,20}")) {
                    // The null third argument means this call's result is not observed here.
                    new EllaRaMethodImpl().setDevName(camera.getHandlerNO(), cameraName, null);
                }
                // The progress indicator stays up until goToMain, onFreeCloudService or
                // onNameSetFailed hides it.
                showProgress();

                addDeviceManager.bindAccount(cameraName);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. Index 0 of the returned array is set as the username and index
        // 1 as the password, then the camera is reconnected. Any non-OK result other than -1001
        // finishes this screen.
        if (-1 == resultCode) {
            if (requestCode == modifyAccountRequestCode) {
                String[] account = data.getStringArrayExtra("add_device_new_usrpwd");
                if (camera != null) {
                    camera.setUsername(account[0]);
                    camera.setPassword(account[1]);
                    showLoadingState();
                    // 再次登录摄像机
                    addDeviceManager.connectCamera(camera);
                }
            }
        } else if (-1001 != resultCode) {
            finish();
        }
    }

    @Override
    public void showAddFailed(int msgResId) {
        // Shows the failure panel with the given message, centred, and allows back navigation
        // again through isFinishable, the navigation bar and the left button.
        isProcessing = false;
        ipcamera_add_anim.setImageResource(R.drawable.addcamera_fail);
        ll_add_faild.setVisibility(View.VISIBLE);
        ll_add_loading.setVisibility(View.GONE);
        add_faild_error.setText(msgResId);
        add_faild_error.setGravity(Gravity.CENTER);
        isFinishable = true;
        navigateBar = findViewById(R.id.ly_include);
        if (navigateBar != null) {
            navigateBar.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.btn_navigate_left).setVisibility(View.VISIBLE);

        // The learn-more link appears here only for add type 2.
        if (2 == addDeviceType) {
            learnMoreText.setVisibility(View.VISIBLE);
        } else {
            learnMoreText.setVisibility(View.GONE);
        }

    }

    @Override
    @SuppressLint("RtlHardcoded")
    public void showScanFailed(boolean isShowHtA) {
        isProcessing = false;
        ipcamera_add_anim.setImageResource(R.drawable.addcamera_fail);
        ll_add_faild.setVisibility(View.VISIBLE);
        ll_add_loading.setVisibility(View.GONE);
        add_faild_error.setGravity(Gravity.LEFT);

        // Both branches pick the message the same way. With isShowHtA set, the how-to link is
        // shown, the EZLink broadcast is sent and the learn-more link appears, while the other
        // branch hides learn-more. The message is left-aligned, unlike in showAddFailed.
        if (isShowHtA) {
            showHowToAddButton();

            ll_add_unknown_fail.setVisibility(View.GONE);

            // The length check guards charAt(20). For example, a UID whose 21st character is 'H'
            // or 'h' gets add_camera_scan_failed_tip_5g, and a 20-character UID gets the plain
            // tip.
            if (!TextUtils.isEmpty(deviceUid) && (deviceUid.length() > 20)
                    && (deviceUid.charAt(20) == 'H' || deviceUid.charAt(20) == 'h')) {
                add_faild_error.setText(R.string.add_camera_scan_failed_tip_5g);
            } else {
                add_faild_error.setText(R.string.add_camera_scan_failed_tip);
            }

            learnMoreText.setVisibility(View.VISIBLE);

        } else {
            ll_add_unknown_fail.setVisibility(View.GONE);
            ll_add_faild.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(deviceUid) && (deviceUid.length() > 20)
                    && (deviceUid.charAt(20) == 'H' || deviceUid.charAt(20) == 'h')) {
                add_faild_error.setText(R.string.add_camera_scan_failed_tip_5g);
            } else {
                add_faild_error.setText(R.string.add_camera_scan_failed_tip);
            }

            learnMoreText.setVisibility(View.GONE);

        }

        isFinishable = true;
        navigateBar = findViewById(R.id.ly_include);
        if (navigateBar != null) {
            navigateBar.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.btn_navigate_left).setVisibility(View.VISIBLE);
    }

    @Override
    public void updateProgress(int progress, int progressDescribeResId) {
        // The null checks let the presenter report progress even when the views are not bound. For
        // example, progress 40 sets the bar to 40 and the label to "40%".
        if (pb_add_camera != null) {
            pb_add_camera.setProgress(progress);
        }
        if (add_progress_describe != null) {
            add_progress_describe.setText(progressDescribeResId);
        }
        if (tv_add_camera_progress != null) {
            tv_add_camera_progress.setText(progress + "%");
        }

    }

    @Override
    public void showAddSuccess(int progress) {
        // Switches to the naming panel. Setting isFinishable to false blocks the back key until
        // onCameraSaved or a failure sets it to true again.
        pb_add_camera.setProgress(progress);
        isProcessing = false;
        ll_add_faild.setVisibility(View.GONE);
        ll_add_unknown_fail.setVisibility(View.GONE);
        ll_add_loading.setVisibility(View.GONE);
        ll_add_success.setVisibility(View.VISIBLE);
        ipcamera_add_anim.setImageResource(R.drawable.addcamera_ok);
        isFinishable = false;
        navigate_title.setText(R.string.add_camera_set_name_title);
    }

    @Override
    public void onCameraAdded(Camera camera) {
        // Puts the camera in the application-wide extras before opening IPCWiFiConnectionActivity.
        // The success panel is shown 500 ms later on activityHandler.
        ZendevoApplication.getInstance().putExtra("global_current_camera", camera);
        Map<String, Serializable> hashMap = new HashMap<String, Serializable>();
        hashMap.put("add_device_type", addDeviceType);
        ActivityNavigator.startActivity(this, IPCWiFiConnectionActivity.class, false, hashMap, true);
        activityHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAddSuccess(100);
            }
        }, 500);
    }

    @Override
    public void onCameraReady(Camera camera, int sdkCode) {
        // From this point back presses are ignored and the left button is hidden until a success
        // or failure panel resets them. A null camera skips the permission check.
        isProcessing = true;
        findViewById(R.id.btn_navigate_left).setVisibility(View.GONE);
        if (camera != null) {
            addDeviceManager.checkCameraPermission(camera);
        }
    }

    /**
     * Resets the panels to the loading state and restarts the progress animation before
     * reconnecting with new credentials.
     */
    private void showLoadingState() {
        ll_add_loading.setVisibility(View.VISIBLE);
        ll_add_faild.setVisibility(View.GONE);
        ll_add_unknown_fail.setVisibility(View.GONE);
        ll_add_success.setVisibility(View.GONE);
        ipcamera_add_anim.setImageResource(R.drawable.add_camera_progress);
        AnimationDrawable drawable = (AnimationDrawable) ipcamera_add_anim.getDrawable();
        drawable.start();
    }

    /**
     * Returns true only when an active network exists and reports itself connected. If the
     * connectivity service is missing, the result is false.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
        return false;
    }

    @Override
    public void checkAccount(Camera camera) {
        // The user is sent to AddCameraModifyAccount on every path. It happens at once when the
        // password is empty or passes the checks, and 1 s after a failure panel when it does not.
        // Every launch requires isForeground.
        this.camera = camera;
        if (!camera.getPassword().equals("")) {
            // The UID must have 22 alphanumerics, then one of 8, 9, A, a, B or b, then at least
            // one more alphanumeric, so at least 24 characters. A 'C' at index 22 fails. The
            // password must also equal IvyCryptoJni.generatePassword for that UID.
            if ((TextUtils.isEmpty(camera.getIpcUid()) || !camera.getIpcUid().matches("^[0-9A-Za-z]{22}[89AaBb][0-9A-Za-z]+$") || !camera
                    .getPassword().equals(IvyCryptoJni.generatePassword(camera.getIpcUid())))) {
                showAddFailed(R.string.s_err_userorpwd);
                // Retry and cancel are hidden because this failure moves on to the modify-account
                // screen.
                findViewById(R.id.btn_try_again).setVisibility(View.GONE);
                findViewById(R.id.btn_cancel).setVisibility(View.GONE);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isForeground) {
                            Intent intent = new Intent(AddIOTDeviceActivity.this, AddCameraModifyAccount.class);
                            startActivityForResult(intent, modifyAccountRequestCode);
                        }
                    }
                }, 1000);
                return;
            }
        }

        if (isForeground) {
            Intent intent = new Intent(AddIOTDeviceActivity.this, AddCameraModifyAccount.class);
            startActivityForResult(intent, modifyAccountRequestCode);
        }
    }

    @Override
    public void onCameraSaveDelayed(final Camera camera) {
        // Waits 1000 ms on activityHandler before asking the presenter to log in, so the login
        // call runs on the main thread.
        activityHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                addDeviceManager.loginCamera(camera);
            }
        }, 1000);
    }

    @Override
    public void onAccountCleared() {

        // 清除本地账号数据
        Account.getInstance().cleanAccountInfo(this);

        // 延时返回登陆界面
        activityHandler.sendEmptyMessageDelayed(1623, 2000);
    }

    @Override
    public void goToMain() {
        // Closes the progress indicator and the main activities before reopening MainActivity.
        hideProgress("");
        CommonUtils.finishMainActivities();
        ActivityNavigator.startActivity(this, MainActivity.class, true);
    }

    @Override
    public void onNameSetFailed(int errorCode) {
        hideProgress("");
        // Error code 20216 selects a different message from other codes. In both cases the
        // navigation bar is made visible so the popup has an anchor.
        if (errorCode == 20216) {
            if (tipPopup != null && navigateBar != null) {
                navigateBar.setVisibility(View.VISIBLE);
                tipPopup.show(navigateBar, R.string.camera_alexa_modification_failed);
            }
        } else {
            if (tipPopup != null && navigateBar != null) {
                navigateBar.setVisibility(View.VISIBLE);
                tipPopup.show(navigateBar, R.string.camera_list_update_dev_name_fail);
            }
        }
    }

    @Override
    public void onCameraSaved(Camera camera) {
        // A null camera is ignored. Otherwise the presenter's follow-up calls are issued in this
        // order on the saved camera, and back navigation is allowed again.
        if (camera == null) {
            return;
        }
        this.camera = camera;
        addDeviceManager.removeCamera(camera);
        addDeviceManager.activateRichMedia(camera);
        addDeviceManager.loadWifiStatus(camera);
        addDeviceManager.applyRegion(camera);
        addDeviceManager.refreshSubToken(camera);
        isFinishable = true;
        if (navigateBar != null) {
            navigateBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFreeCloudService(CurrentCloudServcer cloudServcer) {
        // Closes the progress indicator and the main activities, then opens the free cloud service
        // details with the given service attached.
        hideProgress("");
        CommonUtils.finishMainActivities();
        Map<String, Serializable> addHashMap = new HashMap<String, Serializable>();
        addHashMap.put("current_free_cloud_service", cloudServcer);
        ActivityNavigator.startActivity(this, FreeCloudServiceDetailActivity.class, true, addHashMap);
    }

    @Override
    public void onCameraUpdated(Camera camera) {

    }

    @Override
    public void showTip(boolean isError, String content) {
        // Stores isError in preferences under the content string as its key. Empty or null content
        // is not stored.
        if (!TextUtils.isEmpty(content)) {
            new PreferenceHelper(this).putBoolean(content, isError);
        }
    }

    /**
     * 显示how to add a camera按钮
     */
    private void showHowToAddButton() {
        if (tv_how_add_a_camera != null) {
            tv_how_add_a_camera.setVisibility(View.VISIBLE);
        }

        // Along with showing the link, sends the EZLinkService action broadcast.
        Intent intent = new Intent(EZLinkService.EZLINK_ACTION);
        this.sendBroadcast(intent);
    }

    @Override
    public void onBackPressed() {
        // Back presses are dropped while isProcessing is true. Otherwise isForeground is cleared
        // first, so pending modify-account launches skip.
        if (!isProcessing) {
            isForeground = false;
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first hides any tip popup. It is then consumed while isFinishable is false,
        // so the key down never reaches the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (tipPopup != null && tipPopup.isShowing()) {
                tipPopup.hide();
            }
            if (!isFinishable) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
