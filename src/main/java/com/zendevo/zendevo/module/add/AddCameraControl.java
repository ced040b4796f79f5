/*
 * Runs the add-device screen: it reads the uid, device type and camera type from the launching
 * intent, binds the views, and starts AddCameraPresenter once a network is connected. The
 * presenter reports back through the AddCameraView callbacks, each of which switches between the
 * loading, failed, unknown-failure and success panels or opens another screen. After success the
 * user picks a name, which is checked and sent with renameCamera before navigating away. The flags
 * isAdding and canGoBack gate back presses, and the static isResumed decides whether a delayed
 * launch of the account screen may still open.
 */
package com.zendevo.zendevo.module.add;

import android.annotation.SuppressLint;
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
import com.zendevo.zendevo.common.userwidget.FlowLayout;
import com.zendevo.zendevo.common.userwidget.TipPopupWindow;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CurrentCloudServcer;
import com.zendevo.zendevo.entity.EAddCameraType;
import com.zendevo.zendevo.module.add.presenter.AddCameraPresenter;
import com.zendevo.zendevo.module.add.service.EZLinkService;
import com.zendevo.zendevo.module.add.view.AddCameraVideo;
import com.zendevo.zendevo.module.add.view.AddCameraView;
import com.zendevo.zendevo.module.login.LoginActivity;
import com.zendevo.zendevo.module.pay.FreeCloudServiceDetailActivity;
import com.zendevo.zendevo.module.pay.ThirdWebActivity;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.CommonUtils;
import com.ivyio.crypto.IvyCryptoJni;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddCameraControl extends BaseActivity implements AddCameraView {
    @BindView(R.id.add_progress_describe)
    TextView add_progress_describe;// 添加进度描述
    @BindView(R.id.tv_add_camera_progress)
    TextView tv_add_camera_progress;// 百分比
    @BindView(R.id.pb_add_camera)
    ProgressBar pb_add_camera;
    @BindView(R.id.ll_add_faild)
    LinearLayout ll_add_faild;
    @BindView(R.id.add_faild_error)
    TextView add_faild_error;// 添加失败错误
    @BindView(R.id.ll_add_loading)
    LinearLayout ll_add_loading;
    @BindView(R.id.tv_add_success)
    TextView tv_add_success;
    @BindView(R.id.ll_add_success)
    LinearLayout ll_add_success;
    @BindView(R.id.ipcamera_add_anim)
    ImageView ipcamera_add_anim;
    @BindView(R.id.navigate_title)
    TextView navigate_title;// 顶部标题设置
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
    AddCameraVideo a_vv_add_camera_video;// 添加教程录播放像
    @BindView(R.id.tv_how_add_a_camera)
    TextView tv_how_add_a_camera;// 添加教程
    @BindView(R.id.tv_set_device_name_tip)
    TextView tv_set_device_name_tip;//设置名称tip
    @BindView(R.id.add_device_control_describe)
    TextView add_device_control_describe;
    /**
     * This view is looked up by hand in initViews rather than bound, and both failure views reuse
     * it to show or hide the help link.
     */
    private TextView tvLearnMore;//了解更多的点击区域
    /**
     * Starts as the navigate_bar_id view. showError and showScanFailed replace it with the
     * ly_include view, so later code that shows the bar acts on whichever view was found last.
     */
    View navigateBarView;
    private AddCameraPresenter presenter;
    private Intent intent;
    /**
     * Request code for the account-modification screen; onActivityResult matches it to know the
     * result carries a new user name and password.
     */
    private final int requestCode = 1000;
    private MessageHandler handler;
    private TipPopupWindow popup;
    /**
     * Static, so every instance of this screen shares it. It turns true once onCameraAuth starts
     * the info query, and onBackPressed then ignores back presses.
     */
    private static boolean isAdding ;
    /**
     * 添加设备的UID
     */
    private String addDeviceUid = "";
    /**
     * Compared against 2 in initViews and showError, and forwarded to AddCameraChooseWay by the
     * wired-connection button.
     */
    private int addDeviceType;
    /**
     * Holds an EAddCameraType ordinal and defaults to TYPE_IPC when the intent has no extra.
     * TYPE_DOORBELL switches the titles, name suggestions, default name and post-add destination;
     * any other value takes the camera path.
     */
    private int addCameraType;
    /**
     * Static flag set in onResume and cleared in onStop and when leaving. The account-screen
     * launches check it so they do not start an activity after this one has stopped.
     */
    private static boolean isResumed;
    private Camera camera = null;
    /**
     * False while a connection or naming step is running; onKeyDown then consumes the back key.
     */
    public boolean canGoBack = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.add_camera_control);
        // The screen stays on for the whole add flow, which can run for a while with no touches.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        popup = new TipPopupWindow(this);

        intent = getIntent();
        // This replaces the empty default; getStringExtra returns null when the extra is absent.
        addDeviceUid = intent.getStringExtra("add_device_uid");
        addDeviceType = intent.getIntExtra("add_device_type", 0);
        addCameraType = intent.getIntExtra("add_camera_type", EAddCameraType.TYPE_IPC.ordinal());
        // initViews must run before checkNetworkAndStart, which can call showError at once and so
        // needs the bound views.
        initViews();

        presenter = new AddCameraPresenter(this, getIntent());
        // The handler holds only a weak reference to this activity, so what-messages queued on it,
        // such as the delayed one from logoutAndRedirect, do not keep it alive.
        handler = new MessageHandler(this);

        // 1.检测网络状态
        checkNetworkAndStart();
    }

    // ---------------- GUI 组件 EVENT BEGIN ---------------------

    private void initViews() {
        // Assigns every @BindView field through AddCameraControl$$ViewBinder and attaches its six
        // click listeners; all the view code below depends on this call.
        ButterKnife.bind(this);



        tvLearnMore=(TextView)findViewById(R.id.tv_learn_more);

        // Opens ThirdWebActivity with a fixed FAQ address passed as the redirectUrl extra.
        tvLearnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent();
                mIntent.setClass(AddCameraControl.this,ThirdWebActivity.class);
                mIntent.putExtra("redirectUrl", "http://www.ipcam-vendor.example/appfaq?hideTit=1");
                startActivity(mIntent);
            }
        });


        // 2.刷新UI
        navigateBarView = findViewById(R.id.navigate_bar_id);
        navigate_title.setText(R.string.add_camera_title);
        btn_navigate_right.setVisibility(View.GONE);
        ipcamera_add_anim.setImageResource(R.drawable.add_camera_progress);
        // The progress image is an AnimationDrawable resource; the cast throws ClassCastException
        // if the resource becomes another drawable type.
        AnimationDrawable animationDrawable = (AnimationDrawable) ipcamera_add_anim
                .getDrawable();
        animationDrawable.start();
        // Both branches hide the tutorial link. The device type only decides whether the left
        // navigation button is hidden as well.
        if (2 == addDeviceType) {
            // 关闭了添加界面的cancel按钮
            findViewById(R.id.btn_navigate_left).setVisibility(View.GONE);
            tv_how_add_a_camera.setVisibility(View.GONE);
        } else {
            tv_how_add_a_camera.setVisibility(View.GONE);
        }
        // Tapping the link first hooks the video's full-screen callbacks, which hide and restore
        // the navigation bar, and then starts playback.
        tv_how_add_a_camera.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        a_vv_add_camera_video.setActivity(AddCameraControl.this);
                        a_vv_add_camera_video.setOnClickFullScreen(new AddCameraVideo.FullScreenListener() {

                            @Override
                            public void onEnterFullScreen() {
                                if (navigateBarView != null) {
                                    navigateBarView.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onExitFullScreen() {
                                if (navigateBarView != null) {
                                    navigateBarView.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        a_vv_add_camera_video.play();
                    }
                });

        // Rejects an insertion when the inserted text holds any listed ASCII or full-width
        // punctuation. Returning an empty string drops the whole inserted chunk, while null keeps
        // it unchanged. For example, pasting "Door#2" inserts nothing, and typing "Door 2" passes.
        InputFilter inputFilter = new InputFilter() {
           @Override
           public CharSequence filter(CharSequence source, int start, int end, android.text.Spanned dest, int dstart, int dend) {
               String regexStr="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）+|{}【】‘；：”“’。，、？]"; // Build a regular expression
               Pattern p = Pattern.compile(regexStr);
               Matcher m = p.matcher(source.toString());
               if (m.find()){
                   return "";
               } else{
                   return null;
               }
           }
       };
        et_camera_name.setFilters(new InputFilter[]{inputFilter});

        //判断是 ipc 还是 doorbell 的添加配网
        if (addCameraType == EAddCameraType.TYPE_DOORBELL.ordinal()){
            navigate_title.setText(R.string.add_device);
            add_device_control_describe.setText(R.string.add_device_control_describe);
            tv_set_device_name_tip.setText(getString(R.string.tv_set_device_name_tip));
            et_camera_name.setHint(getString(R.string.my_doorbell));
            fl_camera_name.setVisibility(View.GONE);
            fl_doorbell_name.setVisibility(View.VISIBLE);
            fl_doorbell_name.setOnCheckChangeListener(new FlowLayout.OnCheckChangeListener() {
                @Override
                public void onCheckChanged(View checkBox) {
                    et_camera_name.setText(((CheckBox)checkBox).getText());
                }
            });
        } else {
            fl_doorbell_name.setVisibility(View.GONE);
            fl_camera_name.setVisibility(View.VISIBLE);
            fl_camera_name.setOnCheckChangeListener(new FlowLayout.OnCheckChangeListener() {
                @Override
                public void onCheckChanged(View checkBox) {
                    et_camera_name.setText(((CheckBox)checkBox).getText());
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            if (a_vv_add_camera_video != null) {
                a_vv_add_camera_video.setViewLandscape(this);
            }
            // 不显示标题
            if (navigateBarView != null) {
                navigateBarView.setVisibility(View.GONE);
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            if (a_vv_add_camera_video != null) {
                a_vv_add_camera_video.setViewPortrait(this);
            }
            // 显示标题
            if (navigateBarView != null) {
                navigateBarView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        // isResumed is static, so it reflects whichever instance of this screen was last resumed
        // or stopped.
        isResumed = true;
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isResumed = false;
        // Stopping the screen also stops the presenter's work, so leaving the app midway ends the
        // flow. The popup is hidden so it does not stay attached to a stopped window.
        presenter.stop();
        if (a_vv_add_camera_video != null) {
            if (a_vv_add_camera_video.getVideoView() != null) {
                a_vv_add_camera_video.getVideoView().pause();
                a_vv_add_camera_video.getVideoView().stopPlayback();
            }
        }
        if (popup != null) {
            popup.hide();
        }
    }

    /**
     * 2.启动检测进程
     */
    private void checkNetworkAndStart() {
        // Resets isAdding so back presses work until authentication begins. With no connected
        // active network, the presenter is never started and the no-network error shows instead.
        isAdding = false;
        if (isNetworkConnected()) {
            presenter.start(this, System.currentTimeMillis());
        } else {
            showError(R.string.add_camera_no_net_tip);
        }
    }

    @OnClick()
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:// 返回就结束
                // Only this button clears isResumed here, so a pending delayed launch of the
                // account screen does not fire after the user leaves.
                isResumed = false;
                finish();
                break;

            case R.id.btn_unknown_cancel:// 返回就结束
            case R.id.btn_try_again:
                finish();
                break;
            case R.id.btn_cancel:
                finish();
                CommonUtils.finishMainActivities();
                break;
            case R.id.btn_wired_connection:
                // Reopens AddCameraChooseWay with the same uid and device type after calling
                // CommonUtils.finishMainActivities.
                CommonUtils.finishMainActivities();
                Map<String,Serializable> maps = new HashMap<>();
                maps.put("add_device_uid",addDeviceUid);
                maps.put("add_device_type",addDeviceType);
                ActivityNavigator.startActivity(this,AddCameraChooseWay.class,true, maps);
                break;
            case R.id.btn_add_camera_name_commit:
                // An empty or blank name falls back to the localized default for the device type
                // before it is validated.
                String cameraName = et_camera_name.getText().toString().trim();
                if (TextUtils.isEmpty(cameraName)) {
                    if (addCameraType == EAddCameraType.TYPE_DOORBELL.ordinal()){
                        cameraName = this.getString(R.string.my_doorbell);
                    } else {
                        cameraName = this.getString(R.string.s_my_camera);
                    }
                }
                //非法字符
                if(!cameraName.matches("[ 0-9a-zA-Z+_\\-\\s\u4e00-\u9fa5]{1,20}")){
                    ToastUtil.showResourceLong(R.string.alexa_devicename);
                    return;
                }
                // showRenameError, onAddSuccessNavigate and onCloudServiceSelected each take the
                // progress indicator down with hideProgress.
                showProgress();
                presenter.renameCamera(cameraName);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key first closes any open tip popup. It is then consumed while
                // canGoBack is false, and otherwise falls through to the default key handling.
                if (popup != null && popup.isShowing()) {
                    popup.hide();
                }
                if (!canGoBack) {
                    return true;
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. Only an OK result for this request code, with a known camera,
        // applies the new credentials and rechecks migration. Any result other than OK and -1001
        // finishes this screen, while -1001 leaves it open.
        if (-1 == resultCode) {
            if (requestCode == AddCameraControl.this.requestCode) {// 修改成功
                // The extra is read as an array holding the user name at index 0 and the password
                // at index 1.
                String[] usrpwd = data.getStringArrayExtra("add_device_new_usrpwd");
                if (camera != null) {
                    camera.setUsername(usrpwd[0]);
                    camera.setPassword(usrpwd[1]);
                    showLoading();
                    presenter.checkMigration(camera);
                }
            }
        } else if (-1001 != resultCode) {
            finish();
        }
    }

    // ---------------- GUI 组件 EVENT END ----------------------

    // ---------------- AddCameraView 的接口 EVENT BEGIN ---------------------

    @Override
    public void destroy() {
    }

    @Override
    public void showError(int errorMessageId) {
        // Every failure path resets isAdding and canGoBack so the user can leave. It also makes
        // the navigation bar and left button visible again, even if they were hidden earlier in
        // the flow.
        isAdding = false;
        ipcamera_add_anim.setImageResource(R.drawable.addcamera_fail);
        ll_add_faild.setVisibility(View.VISIBLE);
        ll_add_loading.setVisibility(View.GONE);
        add_faild_error.setText(errorMessageId);
        add_faild_error.setGravity(Gravity.CENTER);
        canGoBack = true;
        // Looks the bar up again by the ly_include id, so navigateBarView refers to that view for
        // all later callers.
        navigateBarView = findViewById(R.id.ly_include);
        if (navigateBarView != null) {
            navigateBarView.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.btn_navigate_left).setVisibility(View.VISIBLE);
        if (2 == addDeviceType && TextUtils.isEmpty("3000")) {
            tvLearnMore.setVisibility(View.VISIBLE);
        }else {
            tvLearnMore.setVisibility(View.GONE);
        }
    }

    @SuppressLint("RtlHardcoded")
    @Override
    public void showScanFailed(boolean isRetry) {
        isAdding = false;
        ipcamera_add_anim.setImageResource(R.drawable.addcamera_fail);
        ll_add_faild.setVisibility(View.VISIBLE);
        ll_add_loading.setVisibility(View.GONE);
        add_faild_error.setGravity(Gravity.LEFT);
        // A retry also sends the EZLink broadcast. Otherwise both branches show the failed panel
        // with left-aligned text and the unknown-failure panel hidden.
        if (isRetry) {
            // 点击重试
            sendEzLinkBroadcast();
            ll_add_unknown_fail.setVisibility(View.GONE);
            // The character at index 20 of the uid picks the message. 'H' or 'h' there selects the
            // 5G Wi-Fi tip; any other character, or a uid of 20 characters or fewer, selects the
            // generic tip. For a 24-character uid whose 21st character is 'h', the 5G text is
            // shown.
            if (!TextUtils.isEmpty(addDeviceUid) && addDeviceUid.length()>20 &&  (addDeviceUid.charAt(20) == 'H'|| addDeviceUid.charAt(20) == 'h') ){
                // 5G的Wifi
                add_faild_error.setText(R.string.add_camera_scan_failed_tip_5g);
            }else {
                // 其他
                add_faild_error.setText(R.string.add_camera_scan_failed_tip);
            }
            if (TextUtils.isEmpty("3000")){
                tvLearnMore.setVisibility(View.VISIBLE);
            }else {
                tvLearnMore.setVisibility(View.GONE);
            }
        } else {
            ll_add_unknown_fail.setVisibility(View.GONE);
            ll_add_faild.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(addDeviceUid)  && addDeviceUid.length()>20 && (addDeviceUid.charAt(20) == 'H'|| addDeviceUid.charAt(20) == 'h') ){
                add_faild_error.setText(R.string.add_camera_scan_failed_tip_5g);
            }else {
                add_faild_error.setText(R.string.add_camera_scan_failed_tip);
            }
            tvLearnMore.setVisibility(View.GONE);
        }
        canGoBack = true;
        navigateBarView = findViewById(R.id.ly_include);
        if (navigateBarView != null) {
            navigateBarView.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.btn_navigate_left).setVisibility(View.VISIBLE);

    }

    @Override
    public void updateProgress(int progress, int msgResId) {
        // Each view is null-checked, so an update that arrives before binding is ignored. For
        // example, progress 45 sets the bar to 45 and the label to "45%".
        if (pb_add_camera != null) {
            pb_add_camera.setProgress(progress);
        }
        if (add_progress_describe != null) {
            add_progress_describe.setText(msgResId);
        }
        if (tv_add_camera_progress != null) {
            tv_add_camera_progress.setText(progress + "%");
        }
    }

    @Override
    public void showSuccess(int progress) {
        // Switches to the naming step with only the success panel left visible. canGoBack turns
        // false, so the back key is consumed until a later callback sets it true again.
        pb_add_camera.setProgress(progress);
        isAdding = false;
        ll_add_faild.setVisibility(View.GONE);
        ll_add_unknown_fail.setVisibility(View.GONE);
        ll_add_loading.setVisibility(View.GONE);
        ll_add_success.setVisibility(View.VISIBLE);
        ipcamera_add_anim.setImageResource(R.drawable.addcamera_ok);// 动画
        canGoBack = false;
        navigate_title.setText(R.string.add_camera_set_name_title);
    }

    @Override
    public void onCameraSaved(Camera camera) {
        // The saved camera goes into the application's global extras under global_current_camera
        // before IPCWiFiConnectionActivity starts.
        ZendevoApplication.getInstance().putExtra(
                "global_current_camera", camera);
        Map<String,Serializable> maps = new HashMap<>();
        maps.put("add_camera_type",addCameraType);
        ActivityNavigator.startActivity(this, IPCWiFiConnectionActivity.class, false, maps, true);
        // showSuccess(100) runs 500 ms later. The posted Runnable refers to this activity directly
        // until it runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSuccess(100);
            }
        }, 500);
    }

    @Override
    public void onCameraAuth(Camera camera, int authResult) {
        // From authentication on, isAdding is true, so onBackPressed does nothing. showError,
        // showScanFailed and showSuccess set it back to false.
        isAdding = true;
        findViewById(R.id.btn_navigate_left).setVisibility(View.GONE);
        if (camera != null) {
            presenter.queryCameraInfo(camera);
        }
    }

    private void  showLoading (){
        // The animation is restarted because the failure and success paths replace the image with
        // a static drawable.
        ll_add_loading.setVisibility(View.VISIBLE);
        ll_add_faild.setVisibility(View.GONE);
        ll_add_unknown_fail.setVisibility(View.GONE);
        ll_add_success.setVisibility(View.GONE);
        ipcamera_add_anim.setImageResource(R.drawable.add_camera_progress);
        AnimationDrawable animationDrawable = (AnimationDrawable) ipcamera_add_anim
                .getDrawable();
        animationDrawable.start();
    }
    /**
     * 判断网络是否连接
     */
    private boolean isNetworkConnected() {
        // Returns true only for an active network that reports connected. A missing
        // ConnectivityManager or no active network counts as offline.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager
                    .getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Static, with a weak reference, so queued messages do not keep the activity alive. A message
     * that arrives after the activity is collected is dropped.
     */
    private static class MessageHandler extends Handler {

        private WeakReference<AddCameraControl> activityRef;

        MessageHandler(AddCameraControl activiy) {
            activityRef = new WeakReference<>(activiy);
        }

        public void handleMessage(Message msg) {
            AddCameraControl addCameraControl = activityRef.get();
            if (addCameraControl == null) {
                return;
            }

            try {
                // Message 1622 calls finishMainActivities and opens MainActivity, and 1623, sent
                // by logoutAndRedirect, opens LoginActivity. Other what values do nothing. Any
                // exception during navigation shows the add-device error on this screen.
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1622:
                        CommonUtils.finishMainActivities();
                        ActivityNavigator.startActivity(addCameraControl, MainActivity.class, true);
                        break;

                    case 1623:
                        ActivityNavigator.startActivity(addCameraControl, LoginActivity.class, true);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                addCameraControl.showError(R.string.s_err_add_device);
            }
        }
    }
// ---------------- AddCameraView 的接口 EVENT END   ----------------------


    // ---------------- 内部逻辑处理  BEGIN   ----------------------

    @Override
    public void verifyCameraAccount(Camera camera) {
        // The camera is kept so that onActivityResult can apply the new credentials to it.
        this.camera = camera;
        // An empty password goes straight to the account screen. So does a password equal to the
        // one generated from an ipcUid made of 22 letters or digits, then one of 8, 9, A, a, B or
        // b, then at least one more letter or digit. Any other non-empty password shows the
        // credentials error, and the account screen opens 1000 ms later.
        if (!camera.getPassword().equals("") && (
                TextUtils.isEmpty(camera.getIpcUid()) || !camera.getIpcUid().matches("^[0-9A-Za-z]{22}[89AaBb][0-9A-Za-z]+$") ||
                !camera.getPassword().equals(IvyCryptoJni.generatePassword(camera.getIpcUid()))
        )) {
            showError(R.string.s_err_userorpwd);
            // Try-again and cancel are hidden because the account screen opens by itself after the
            // delay.
            findViewById(R.id.btn_try_again).setVisibility(View.GONE);
            findViewById(R.id.btn_cancel).setVisibility(View.GONE);
            /**
             * 错误提示显示1000毫秒之后，调出修改界面
             */
            new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // If the user has left in the meantime, isResumed is false and nothing
                            // opens.
                            if (isResumed) {
                                Intent intent = new Intent(AddCameraControl.this, AddCameraModifyAccount.class);
                                intent.putExtra("add_camera_type",addCameraType);
                                startActivityForResult(intent, requestCode);
                            }
                        }
                    }, 1000);
        } else {
            if (isResumed) {
                Intent intent = new Intent(AddCameraControl.this, AddCameraModifyAccount.class);
                intent.putExtra("add_camera_type",addCameraType);
                startActivityForResult(intent, requestCode);
            }
        }

    }

    @Override
    public void retryAdd(Camera camera) {
        // 1000毫秒后重试
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.connectCamera(camera);
            }
        }, 1000);

    }

    @Override
    public void logoutAndRedirect() {
        // Account data is cleared at once, and the switch to the login screen follows 2000 ms
        // later through message 1623.
        Account.getInstance().cleanAccountInfo(this);
        handler.sendEmptyMessageDelayed(1623, 2000);
    }

    @Override
    public void onCameraReady(Camera camera) {
        if (camera == null){
            return;
        }
        this.camera = camera;
        // Runs the presenter's post-add steps in this order for the ready camera, then lets the
        // user go back and shows the title bar.
        presenter.requestDeviceStorage(camera);
        presenter.activateCloudServices(camera);
        presenter.checkWifiConfig(camera);
        presenter.syncRegion(camera);
        presenter.sendSubToken(camera);
        canGoBack = true;
        //显示标题栏
        if (navigateBarView != null) {
            navigateBarView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showMessage(boolean saveTime, String message) {
        if (!TextUtils.isEmpty(message)) {
            // The message text itself is the preference key, and saveTime is stored under it. An
            // empty or null message stores nothing.
            new PreferenceHelper(this).putBoolean(message, saveTime);
        }
    }

    @Override
    public void connectByUidType(Camera camera) {
        // The Wi-Fi name and password come from the launching intent and are null if those extras
        // are absent.
        String wifiSSID = intent.getStringExtra("add_wifi_ssid");
        String wifiPwd = intent.getStringExtra("add_wifi_pwd");

        // The mode character is fourth from the end, after at least 20 letters or digits and
        // before exactly three more. A, C, E or 5 starts smart link with the intent's encryption
        // byte (-1 if missing), B starts AP add, and F or G starts soft AP with -1. For example, a
        // 24-character uid ending "B123" takes the AP branch. Anything else, including a shorter
        // uid, shows the uid format error.
        if (addDeviceUid.matches("[a-zA-Z0-9]{20,}[AaCcEe5][a-zA-Z0-9]{3}")) {
            canGoBack = false;
            byte encType = intent.getByteExtra("add_wifi_encrypt_type", (byte) -1);
            presenter.startSmartLink(this, wifiSSID, wifiPwd, addDeviceUid, encType, camera);


        } else if (addDeviceUid.matches("[a-zA-Z0-9]{20,}[Bb][a-zA-Z0-9]{3}")) {

            canGoBack = false;
            presenter.startApAdd(this, wifiSSID, wifiPwd, addDeviceUid, camera);

        } else if (addDeviceUid.matches("[a-zA-Z0-9]{20,}[FfGg][a-zA-Z0-9]{3}")) {

            canGoBack = false;
            presenter.startSoftAp(this, wifiSSID, wifiPwd, addDeviceUid, (byte) -1, camera);

        } else {
            showError(R.string.s_err_uid_reg_err);
        }
    }

    @Override
    public void onBackPressed() {
        // While isAdding is true the press is ignored entirely. Otherwise isResumed is cleared
        // first so a pending delayed account-screen launch does not fire.
        if (!isAdding) {
            isResumed = false;
            super.onBackPressed();
        }
    }

    private void sendEzLinkBroadcast() {
        if (tv_how_add_a_camera!=null && TextUtils.isEmpty("3000")){
            tv_how_add_a_camera.setVisibility(View.VISIBLE);
        }

        // Sends EZLinkService.EZLINK_ACTION with no extras to any receiver registered for that
        // action.
        Intent intent = new Intent(EZLinkService.EZLINK_ACTION);
        sendBroadcast(intent);
    }

    @Override
    public void onAddSuccessNavigate() {
        hideProgress("");
        //跳转到安装视频
        if (addCameraType == EAddCameraType.TYPE_DOORBELL.ordinal()){
            ZendevoApplication.getInstance().putExtra("global_current_camera", camera);
            CommonUtils.finishMainActivities();
            ActivityNavigator.startActivity(this, InstallDoorbellVideoActivity.class, true);
        } else {
            CommonUtils.finishMainActivities();
            ActivityNavigator.startActivity(this, MainActivity.class, true);
        }
    }

    @Override
    public void showRenameError(int resultCode) {
        hideProgress("");
        // Result code 20216 gets its own failure text, and any other code shows the generic rename
        // failure. Without a popup or bar view, nothing beyond hiding progress happens.
        if(resultCode ==20216){
            if(popup!=null&&navigateBarView!=null){
                navigateBarView.setVisibility(View.VISIBLE);
                popup.show(navigateBarView,R.string.camera_alexa_modification_failed);
            }
        }else{
            if(popup!=null&&navigateBarView!=null){
                navigateBarView.setVisibility(View.VISIBLE);
                popup.show(navigateBarView,R.string.camera_list_update_dev_name_fail);
            }
        }

    }

    @Override
    public void onCloudServiceSelected(CurrentCloudServcer cloudService) {
        hideProgress("");
        CommonUtils.finishMainActivities();
        Map<String, java.io.Serializable> map = new HashMap<String, java.io.Serializable>();
        // The chosen service is passed to FreeCloudServiceDetailActivity under
        // current_free_cloud_service. It has to be Serializable to fit this map.
        map.put(
                "current_free_cloud_service", cloudService);
        ActivityNavigator.startActivity(this, FreeCloudServiceDetailActivity.class, true, map);
    }

// ---------------- 内部逻辑处理   END  ----------------------
}
