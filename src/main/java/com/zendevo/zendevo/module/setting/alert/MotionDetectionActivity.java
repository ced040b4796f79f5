/*
 * Shows and edits a camera's motion-detection alarm settings and the related human and face
 * detection features. create reads the current camera from global application extras and binds the
 * views. Each onResume then reads the device configs through the command sender and, for some
 * devices, license status from the server, and fills the views from the results. User taps go
 * through onClick, which either opens a sub-screen with the camera stored under the same global
 * key or changes a field in the camera's cached detect config and sends it. Each device callback
 * reverts the toggle on onStart or onResult and applies the new state on onProgress. Motion and
 * face detection turn each other off, and human detection sits behind a license check.
 */
package com.zendevo.zendevo.module.setting.alert;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.sdk.CameraCommands;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.request.HumanDetectLicenseRequest;
import com.zendevo.zendevo.request.HumanDetectLicenseStatusRequest;
import com.zendevo.zendevo.request.SetHumanDetectLicenseStatusRequest;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CurrentCloudServcer;
import com.zendevo.zendevo.entity.ECameraPlatform;
import com.zendevo.zendevo.entity.ECloudServiceStatus;
import com.zendevo.zendevo.module.setting.AlarmAreaSettingActivity;
import com.zendevo.zendevo.module.setting.DoorbellAlarmAreaSettingActivity;
import com.ellara.sdk.ipc.MotionDetectConfig;
import com.ellara.sdk.ipc.MotionDetectConfig1;
import com.ellara.sdk.ipc.PedestrianDetectConfig;
import com.ellara.sdk.ipc.ProductAllInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * onClick is the single dispatcher for every clickable view bound by the generated binder, keyed
 * on view id.
 */
public class MotionDetectionActivity extends BaseActivity implements View.OnClickListener {
  
  @BindView(R.id.tb_detection)
  ToggleButton tb_detection;
  @BindView(R.id.ll_alert_setting)
  View ll_alert_setting;
  @BindView(R.id.tv_sensitivity)
  TextView tv_sensitivity;
  @BindView(R.id.tv_triggered_interval)
  TextView tv_triggered_interval;
  @BindView(R.id.tv_schedule_time)
  TextView tv_schedule_time;
  @BindView(R.id.ly_motion_alarm_warning)
  View ly_motion_alarm_warning;
  @BindView(R.id.tv_detect_area)
  TextView tv_detect_area;
  @BindView(R.id.rg_motion_detection)
  RadioGroup rg_motion_detection;
  @BindView(R.id.rb_motion_detection_option)
  RadioButton rb_motion_detection_option;
  @BindView(R.id.rb_human_detection_option)
  RadioButton rb_human_detection_option;
  @BindView(R.id.ly_specify_detect_area)
  View ly_specify_detect_area;
  @BindView(R.id.item_alarm_recording_duration)
  View item_alarm_recording_duration;
  @BindView(R.id.line)
  View line;
  @BindView(R.id.tv_recording_duration)
  TextView tv_recording_duration;
  @BindView(R.id.ly_alarm_linkage)
  View ly_alarm_linkage;
  @BindView(R.id.tb_alarm_linkage)
  ToggleButton tb_alarm_linkage;
  @BindView(R.id.ly_white_light_linkage)
  View ly_white_light_linkage;
  @BindView(R.id.tb_white_light_linkage)
  ToggleButton tb_white_light_linkage;
  @BindView(R.id.ly_face_detection)
  View ly_face_detection;
  @BindView(R.id.tb_face_detection)
  ToggleButton tb_face_detection;

  /**
   * Read once in create from the global extras. Almost every method returns early when it is null,
   * and later code reads its cached detect config as the source of truth.
   */
  private Camera camera;
  private final String TAG = "MotionDetectionActivity";
  /**
   * Holds -1 until loadHumanDetectOption gets a license status back. Only the value 3 counts as
   * ready for human detection, both in bindOptionListeners and in the label text.
   */
  private int humanDetectState = -1;
  /**
   * Passed to the intro screen as the direct_event extra. openHumanDetectIntro adds the
   * cloud-service flag only when it receives optionCloudService.
   */
  private int optionMotion = 0x01;
  private int optionHuman = 0x02;
  private int optionCloudService = 0x03;
  /**
   * True for Mstar, Jzheng or SigMstar platforms that also have NVR alarms enabled. On the Hisi
   * path of refreshAlarmConfig it sends the flow through loadPedestrianConfig instead of applying
   * the motion config directly.
   */
  private boolean isMstarPlatform = false;
  /**
   * Picks the type string "1" over "2" in pushHumanDetectType.
   */
  private boolean isSensorType21 = false;
  /**
   * Read only in applyMotionConfig, where NO_SERVER forces the motion radio option.
   */
  private ECloudServiceStatus cloudServiceStatus;
  /**
   * Stays null until loadPedestrianConfig receives a config. While non-null, applyMotionConfig
   * shows the motion/human radio group, and setHumanDetectEnabled refuses to run without it.
   */
  private PedestrianDetectConfig pedestrianConfig;
  private CurrentCloudServcer currentCloudService;
  /**
   * Created in initViews. Every device call goes through it, so create must run before onResume.
   */
  CameraCommands commandSender;

  /**
   * Cached from getFaceDetectConfig so that setFaceDetectEnabled can resend every value except
   * isEnable unchanged. They stay 0 until loadFaceDetectConfig parses a reply, and activeState is
   * kept but never sent.
   */
  int faceDetectEnabled, faceTrackEnabled, faceSensitivity, faceLinkage, faceSnapInterval, faceTriggerInterval, faceReserve, faceActiveState;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void create() {
    // The camera must be put under this key by whoever opens the screen; onClick re-puts it before
    // opening sub-screens.
    camera = (Camera) ZendevoApplication.getInstance().getExtra("global_current_camera", false);
    setContentView(R.layout.motiondetection);
    // Binding must come before initViews because initViews uses the bound fields.
    ButterKnife.bind(this);
    initViews();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume, so values changed in the sub-screens opened from onClick show up on
    // return.
    refreshAlarmConfig();

    // Face detection exists only when both the UID version 7 check and reserve5 bit 2 hold.
    // initViews uses the same test to show ly_face_detection.
    if (CommonUtils.isUidVersion7(camera.getIpcUid()) && CommonUtils.isReserve5Bit2(camera)) {
      loadFaceDetectConfig();
    }

    // getPlatform is called up to three times with the same arguments. The value is assigned after
    // refreshAlarmConfig starts, and the Hisi callback there reads it only when the callback
    // fires.
    isMstarPlatform = ((ECameraPlatform.Mstar == CommonUtils.getPlatform(camera.getProductAllInfo(), true))
        || (ECameraPlatform.Jzheng == CommonUtils.getPlatform(camera.getProductAllInfo(), true))
        || (ECameraPlatform.SigMstar == CommonUtils.getPlatform(camera.getProductAllInfo(), true)))
        && CommonUtils.isNvrAlarmEnabled(camera);
  }

  @Override
  public void destroy() {
  }

  /**
   * Reads the face detection config through a CGI command. Only the isEnable value reaches the UI;
   * the other values are cached for setFaceDetectEnabled.
   */
  public void loadFaceDetectConfig() {
    if (camera == null)
      return;
    showProgress();

    // onStart and onResult both take the failure path here: hide progress and show
    // failed_get_device_info. Only onProgress carries the reply.
    commandSender.sendCgiCommand(camera, "cmd=getFaceDetectConfig", new TaskCallback() {
      @Override
      public void onStart() {
        hideProgress("");
        if (popwindow != null) {
          popwindow.show(ly_include, R.string.failed_get_device_info);
        }
      }

      @Override
      public void onResult(Object result, int code) {
        hideProgress("");
        if (popwindow != null) {
          popwindow.show(ly_include, R.string.failed_get_device_info);
        }
      }

      @Override
      public void onProgress(Object result) {
        hideProgress("");
        // The reply is scanned as tagged text without an XML parser. Each tag is read from its
        // first opening tag up to its first closing tag.
        String responseStr = result.toString();
        Logger.error("", "getFaceDetectConfig" + responseStr);
        int x = 0;
        try {

          // Example: "<isEnable>1</isEnable>" gives x just past the opening tag, so the substring
          // is "1" and the toggle becomes checked. A missing tag leaves the cached value as it
          // was.
          if (responseStr.contains("<isEnable>") && responseStr.contains("</isEnable>")) {
            x = responseStr.indexOf("<isEnable>") + "<isEnable>".length();
            faceDetectEnabled = Integer.parseInt(responseStr.substring(x, responseStr.indexOf("</isEnable>")));
            tb_face_detection.setChecked(faceDetectEnabled == 1);
          }

          if (responseStr.contains("<isTrackEnable>") && responseStr.contains("</isTrackEnable>")) {
            x = responseStr.indexOf("<isTrackEnable>") + "<isTrackEnable>".length();
            faceTrackEnabled = Integer.parseInt(responseStr.substring(x, responseStr.indexOf("</isTrackEnable>")));
          }

          if (responseStr.contains("<sensitivity>") && responseStr.contains("</sensitivity>")) {
            x = responseStr.indexOf("<sensitivity>") + "<sensitivity>".length();
            faceSensitivity = Integer.parseInt(responseStr.substring(x, responseStr.indexOf("</sensitivity>")));
          }

          if (responseStr.contains("<linkage>") && responseStr.contains("</linkage>")) {
            x = responseStr.indexOf("<linkage>") + "<linkage>".length();
            faceLinkage = Integer.parseInt(responseStr.substring(x, responseStr.indexOf("</linkage>")));
          }

          if (responseStr.contains("<snapInterval>") && responseStr.contains("</snapInterval>")) {
            x = responseStr.indexOf("<snapInterval>") + "<snapInterval>".length();
            faceSnapInterval = Integer.parseInt(responseStr.substring(x, responseStr.indexOf("</snapInterval>")));
          }

          if (responseStr.contains("<triggerInterval>") && responseStr.contains("</triggerInterval>")) {
            x = responseStr.indexOf("<triggerInterval>") + "<triggerInterval>".length();
            faceTriggerInterval = Integer.parseInt(responseStr.substring(x, responseStr.indexOf("</triggerInterval>")));
          }

          if (responseStr.contains("<reserve>") && responseStr.contains("</reserve>")) {
            x = responseStr.indexOf("<reserve>") + "<reserve>".length();
            faceReserve = Integer.parseInt(responseStr.substring(x, responseStr.indexOf("</reserve>")));
          }

          if (responseStr.contains("<activeState>") && responseStr.contains("</activeState>")) {
            x = responseStr.indexOf("<activeState>") + "<activeState>".length();
            faceActiveState = Integer.parseInt(responseStr.substring(x, responseStr.indexOf("</activeState>")));
          }

        } catch (Exception e) {
          // One non-numeric value throws and skips every tag after it, and those fields keep their
          // earlier values.
          e.printStackTrace();
        }
      }
    });

  }

  /**
   * Sends a full face config in which only isEnable comes from the argument. Called from onClick
   * with the toggle's new state, and from setMotionDetectEnabled with false.
   */
  public void setFaceDetectEnabled(boolean enabled) {
    if (camera == null)
      return;
    showProgress();

    // Captured for the callbacks, which need the requested state to revert the toggle or confirm
    // it.
    final boolean finalState = enabled;

    // Example: enabling with cached track 1, sensitivity 2, linkage 0, snap 5, trigger 10, reserve
    // 0 gives
    // "cmd=setFaceDetectConfig&isEnable=1&isTrackEnable=1&sensitivity=2&linkage=0&snapInterval=5&triggerInterval=10&reserve=0".
    String cmd = "cmd=setFaceDetectConfig&" + "isEnable=" + (enabled ? 1 : 0) + "&"
       + "isTrackEnable=" + faceTrackEnabled + "&" + "sensitivity=" + faceSensitivity + "&"
       + "linkage=" + faceLinkage + "&" + "snapInterval=" + faceSnapInterval + "&"
       + "triggerInterval=" + faceTriggerInterval + "&" + "reserve=" + faceReserve;
    commandSender.sendCgiCommand(camera, cmd, new TaskCallback() {
      @Override
      public void onStart() {
        hideProgress("");
        // The user's tap has already flipped the toggle, so failure restores the opposite of the
        // requested state.
        tb_face_detection.setChecked(!finalState);
        if (popwindow != null) {
          popwindow.show(ly_include, R.string.set_fail);
        }
      }

      @Override
      public void onResult(Object result, int code) {
        hideProgress("");
        if (popwindow != null) {
          popwindow.show(ly_include, R.string.set_fail);
        }
        tb_face_detection.setChecked(!finalState);
      }

      @Override
      public void onProgress(Object result) {
        Logger.error("", "setFaceDetectConfig" + result.toString());

        tb_face_detection.setChecked(finalState);
        
        // 人脸侦测面部打开，需要关闭移动侦测开关
        if (finalState && CommonUtils.isUidVersion7(camera.getIpcUid()) && CommonUtils.isReserve5Bit2(camera)) {
          // Turning face detection on turns motion detection off. That call's success path only
          // turns face detection off when enabling, so the pair does not loop.
          setMotionDetectEnabled(false);
        } else {
          dismissProgress();
        }

      }
    });
  }

  /**
   * Also sets the screen labels and which optional rows are shown, based on the camera's product
   * info and reserve bits.
   */
  private void initViews() {
    // Created before the camera null check, so commandSender exists even when this method returns
    // early.
    commandSender = new EllaRaMethodImpl();

    ((TextView) findViewById(R.id.navigate_title)).setText(getResources().getString(R.string.enable_motion_detection));
    // Without product info, the title keeps the default text set just above and all optional rows
    // keep their layout visibility.
    if(camera == null || camera.getProductAllInfo() == null)
      return;
    ProductAllInfo productAllInfo = camera.getProductAllInfo();
    // Cameras with PIR detection get the activity wording for the title and main toggle, the rest
    // get the motion wording.
    if (productAllInfo != null && productAllInfo.isEnablePIRDetect == 1) {
      ((TextView) findViewById(R.id.navigate_title)).setText(R.string.live_video_detect_activity);
      ((TextView) findViewById(R.id.tv_detection)).setText(R.string.live_video_detect_activity);
    } else{
      ((TextView) findViewById(R.id.navigate_title)).setText(R.string.live_video_detect_motion);
      ((TextView) findViewById(R.id.tv_detection)).setText(R.string.enable_motion_detection);
    }
    isSensorType21 = camera.getProductAllInfo().sensorType == 21;
    // The recording-duration row is the only row here that is both shown and hidden. The linkage
    // and face rows below are only ever made visible.
    item_alarm_recording_duration.setVisibility(CommonUtils.isReserve7Bit1(camera) ? View.VISIBLE : View.GONE);
    // Either reserve7 bit 2 or bit 3 shows both the white-light row and the alarm linkage row
    // together.
    if(CommonUtils.isReserve7Bit2(camera) || CommonUtils.isReserve7Bit3(camera)){
      ly_white_light_linkage.setVisibility(View.VISIBLE); 
      ly_alarm_linkage.setVisibility(View.VISIBLE);
    }
    
    if(CommonUtils.isUidVersion7(camera.getIpcUid()) && CommonUtils.isReserve5Bit2(camera)){
      ly_face_detection.setVisibility(View.VISIBLE); 
    }
  }

  /**
   * Attached only after the license status is known. Until then a radio tap triggers nothing.
   */
  private void bindOptionListeners() {
    if (rb_motion_detection_option == null || rb_human_detection_option == null) {
      return;
    }

    rb_motion_detection_option.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only the newly checked button acts, since the unchecked one also gets a callback with
        // isChecked false.
        if (isChecked) {
          setHumanDetectEnabled(false);
        }
      }
    });

    rb_human_detection_option.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
          // Human detection is switched on only when the license state is 3. Otherwise the intro
          // screen opens and the radio stays checked without any config being sent.
          boolean isHumanDetectReady = (3 == humanDetectState);
          if (isHumanDetectReady) {
            setHumanDetectEnabled(true);
          } else {
            openHumanDetectIntro(optionHuman);
          }
        }
      }
    });
  }

  /**
   * The camera goes into the global extras because the intro screen gets no camera in extraMap.
   */
  private void openHumanDetectIntro(int option) {
    ZendevoApplication.getInstance().putExtra("global_current_camera", camera);
    Map<String, Serializable> extraMap = new HashMap<String, Serializable>();
    extraMap.put("direct_event", option);
    // The only call shown passes optionHuman, so that call never adds the cloud-service flag.
    if (currentCloudService != null && optionCloudService == option) {
      extraMap.put("active_cloud_service", "active_cloud_service");
    }
    ActivityNavigator.startActivity(this, HumanDetectIntroduceActivity.class, false, extraMap);
  }

  @Override
  @OnClick
  public void onClick(View v) {
    // Sub-screens get the camera under the same global key that create reads, and the alertType
    // MOTION extra where they need one.
    switch (v.getId()) {
      case R.id.btn_navigate_left:
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        break;
      case R.id.rl_schedule:
        ZendevoApplication.getInstance().putExtra("global_current_camera", camera);
        Intent intent = new Intent(this, AlertCycleActivity2.class);
        intent.putExtra("alertType", AlertType.MOTION);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        break;
      case R.id.item_sensitivity:
        ZendevoApplication.getInstance().putExtra("global_current_camera", camera);
        Intent intent1 = new Intent(this, AlertSensitivityActivity.class);
        intent1.putExtra("alertType", AlertType.MOTION);
        startActivity(intent1);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        break;
      case R.id.item_triggered_interval:
        ZendevoApplication.getInstance().putExtra("global_current_camera", camera);
        Intent intent2 = new Intent(this, TriggerIntervalActivity.class);
        intent2.putExtra("alertType", AlertType.MOTION);
        startActivity(intent2);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        break;

      case R.id.tb_detection:
        // The toggle has already changed when the click arrives, so isChecked is the requested new
        // state.
        setMotionDetectEnabled(tb_detection.isChecked());
        break;
      case R.id.ly_specify_detect_area:
        if (camera == null) {
          Logger.warn(TAG, "camera is null");
          return;
        }
        // Cameras that pass the version 7, N or K checks use the doorbell area screen;
        // refreshAlarmConfig reads polygon areas for the same group.
        if(CommonUtils.isUidVersion7(camera.getIpcUid()) || CommonUtils.isUidVersionN(camera.getIpcUid()) || CommonUtils.isUidVersionK(camera.getIpcUid())){
          ActivityNavigator.startActivity(this, DoorbellAlarmAreaSettingActivity.class, false);
          
        }else{
          ActivityNavigator.startActivity(this, AlarmAreaSettingActivity.class, false);
        }
        break;
      case R.id.item_alarm_recording_duration:
        ZendevoApplication.getInstance().putExtra("global_current_camera", camera);
        Intent intent4 = new Intent(this, AlarmRecordingDurationActivity.class);
        startActivity(intent4);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        break;
      case R.id.tb_alarm_linkage:
        if(camera == null || camera.getProductAllInfo() == null ||camera.getDetectConfig() == null
            || camera.getDetectConfig().getMotionDetectConfig() == null)
          return;
        
        // Flips bit 0 of linkage in the cached config by arithmetic. Example: linkage 257 has bit
        // 0 set and becomes 256, while 256 becomes 257. The change is written before the device
        // call, so it stays in the cache even if the send fails.
        if(CommonUtils.getBit(camera.getDetectConfig().getMotionDetectConfig().linkage,0) == 1)
          camera.getDetectConfig().getMotionDetectConfig().linkage -= 1;    
        else 
          camera.getDetectConfig().getMotionDetectConfig().linkage += 1;
        toggleAlarmLinkage();
        break;
      case R.id.tb_white_light_linkage:
        if(camera == null || camera.getProductAllInfo() == null ||camera.getDetectConfig() == null
            || camera.getDetectConfig().getMotionDetectConfig() == null)
          return;
        
        // Same flip for bit 8, worth 256. Example: 257 becomes 1 and 1 becomes 257; bit 0 is
        // untouched.
        if(CommonUtils.getBit(camera.getDetectConfig().getMotionDetectConfig().linkage,8) == 1)
          camera.getDetectConfig().getMotionDetectConfig().linkage -= (1 << 8);
        else 
          camera.getDetectConfig().getMotionDetectConfig().linkage += (1 << 8);
        toggleWhiteLightLinkage();
        break;
        
      case R.id.tb_face_detection:
        // Like the motion toggle, the checked state is already the requested one.
        setFaceDetectEnabled(tb_face_detection.isChecked());
        break;

      default:
        break;
    }
  }

  /**
   * Sends the whole cached MotionDetectConfig, with the linkage change onClick already made,
   * through getCameraOption26.
   */
  private void toggleWhiteLightLinkage() {
    if(camera == null || camera.getProductAllInfo() == null)
      return;
    showProgress();
    if (camera.getDetectConfig() == null || camera.getDetectConfig().getMotionDetectConfig() == null) {
      return;
    }
    // Linkage goes through fillReserveBits before every send of a motion config in this class.
    camera.getDetectConfig().getMotionDetectConfig().linkage = CommonUtils.fillReserveBits(camera.getDetectConfig().getMotionDetectConfig().linkage);
    commandSender.getCameraOption26(camera, new TaskCallback() {
      @Override
      public void onStart() {
        tb_white_light_linkage.setChecked(!tb_detection.isChecked());
        dismissProgress();
      }

      @Override
      public void onResult(Object result, int code) {
        tb_white_light_linkage.setChecked(!tb_detection.isChecked());
        dismissProgress();
      }

      @Override
      public void onProgress(Object result) {
        dismissProgress();
      }
    });
  }

  /**
   * Identical flow to toggleWhiteLightLinkage; only the toggle touched on the failure paths
   * differs.
   */
  private void toggleAlarmLinkage() {
    if(camera == null || camera.getProductAllInfo() == null)
      return;
    showProgress();
    if (camera.getDetectConfig() == null || camera.getDetectConfig().getMotionDetectConfig() == null) {
      return;
    }
    camera.getDetectConfig().getMotionDetectConfig().linkage = CommonUtils.fillReserveBits(camera.getDetectConfig().getMotionDetectConfig().linkage);
    commandSender.getCameraOption26(camera, new TaskCallback() {
      @Override
      public void onStart() {
        tb_alarm_linkage.setChecked(!tb_detection.isChecked());
        dismissProgress();
      }

      @Override
      public void onResult(Object result, int code) {
        tb_alarm_linkage.setChecked(!tb_detection.isChecked());
        dismissProgress();
      }

      @Override
      public void onProgress(Object result) {
        dismissProgress();
      }
    });
  }

  /**
   * Writes enable, moveAlarmEnable and pirAlarmEnable together into whichever config type the
   * platform uses, sends it, and on success refreshes the views from that config.
   */
  private void setMotionDetectEnabled(boolean enabled) {
    if(camera == null || camera.getProductAllInfo() == null)
      return;
    showProgress();
    
    switch (CommonUtils.getPlatformByModel(camera.getProductAllInfo())) {
      // Amba models use MotionDetectConfig1 sent by getCameraOption25. Hisi models use
      // MotionDetectConfig sent by getCameraOption26.
      case Amba: {
        if (camera.getDetectConfig() == null || camera.getDetectConfig().getMotionDetectConfig1() == null)
          return;
        camera.getDetectConfig().getMotionDetectConfig1().enable = enabled ? 1 : 0;
        camera.getDetectConfig().getMotionDetectConfig1().moveAlarmEnable = enabled ? 1 : 0;
        camera.getDetectConfig().getMotionDetectConfig1().pirAlarmEnable = enabled ? 1 : 0;
        camera.getDetectConfig().getMotionDetectConfig1().linkage = CommonUtils.fillReserveBits(camera.getDetectConfig().getMotionDetectConfig1().linkage);
        commandSender.getCameraOption25(camera, new TaskCallback() {
          @Override
          public void onStart() {
            // Inverts the toggle's current state, which undoes the user's tap when this call came
            // from onClick.
            tb_detection.setChecked(!tb_detection.isChecked());
            dismissProgress();
          }

          @Override
          public void onResult(Object result, int code) {
            tb_detection.setChecked(!tb_detection.isChecked());
            dismissProgress();
          }

          @Override
          public void onProgress(Object result) {
            // Sets the toggle from the argument, so the call is also right when it comes from code
            // rather than a tap, such as a closed schedule.
            tb_detection.setChecked(enabled);
            applyMotionConfig1(camera.getDetectConfig().getMotionDetectConfig1());
            String scheDes = CommonUtils.getScheduleDescription(MotionDetectionActivity.this, camera.getDetectConfig().getMotionDetectConfig1().schedule);
            updateScheduleWarning(scheDes);
            dismissProgress();
          }
        });
      }
        break;
      case Hisi: {
        if (camera.getDetectConfig() == null || camera.getDetectConfig().getMotionDetectConfig() == null) {
          return;
        }
        camera.getDetectConfig().getMotionDetectConfig().enable = enabled ? 1 : 0;
        camera.getDetectConfig().getMotionDetectConfig().moveAlarmEnable = enabled ? 1 : 0;
        camera.getDetectConfig().getMotionDetectConfig().pirAlarmEnable = enabled ? 1 : 0;
        camera.getDetectConfig().getMotionDetectConfig().linkage = CommonUtils.fillReserveBits(camera.getDetectConfig().getMotionDetectConfig().linkage);
        commandSender.getCameraOption26(camera, new TaskCallback() {
          @Override
          public void onStart() {
            tb_detection.setChecked(!tb_detection.isChecked());
            dismissProgress();
          }

          @Override
          public void onResult(Object result, int code) {
            tb_detection.setChecked(!tb_detection.isChecked());
            dismissProgress();
          }

          @Override
          public void onProgress(Object result) {
            tb_detection.setChecked(enabled);
            
            // 打开移动侦测时，关闭人脸侦测
            if (enabled && CommonUtils.isUidVersion7(camera.getIpcUid()) && CommonUtils.isReserve5Bit2(camera)) {
              setFaceDetectEnabled(!enabled);
            }

            applyMotionConfig(camera.getDetectConfig().getMotionDetectConfig());
            dismissProgress();
          }
        });
      }
        break;
      default:
        // Other platforms send nothing and only clear the progress shown above.
        dismissProgress();
        break;
    }

  }

  /**
   * Loads everything the screen shows. The area and recording-duration reads are started first
   * without progress, then the platform-specific config read. All are asynchronous, so their
   * results can arrive in any order.
   */
  private void refreshAlarmConfig() {
    if(camera == null || camera.getProductAllInfo() == null)
      return;
    
    if(CommonUtils.isUidVersion7(camera.getIpcUid()) || CommonUtils.isUidVersionN(camera.getIpcUid()) || CommonUtils.isUidVersionK(camera.getIpcUid())){
      loadDetectAreaConfig(camera);
    }
    // Result lands in tv_recording_duration and shows "0s" when the reply lacks the value.
    queryAlarmRecordConfig(camera, "cmd=getAlarmRecordConfig");
   
    switch (CommonUtils.getPlatformByModel(camera.getProductAllInfo())) {
      case Amba: {
       
        // The two failure callbacks show failed_get_device_info; onProgress means the camera's
        // cached detect config now holds the fresh values.
        showProgress();
        commandSender.getCameraOption18(camera, new TaskCallback() {
          @Override
          public void onStart() {
            dismissProgress();
            if (popwindow != null) {
              popwindow.show(ly_include, R.string.failed_get_device_info);
            }
          }

          @Override
          public void onResult(Object result, int code) {
            dismissProgress();
            if (popwindow != null) {
              popwindow.show(ly_include, R.string.failed_get_device_info);
            }
          }

          @Override
          public void onProgress(Object result) {
            applyMotionConfig1(camera.getDetectConfig().getMotionDetectConfig1());
            String scheDes = CommonUtils.getScheduleDescription(MotionDetectionActivity.this, camera.getDetectConfig().getMotionDetectConfig1().schedule);
            updateScheduleWarning(scheDes);
            // A schedule that reads as closed makes this screen switch detection off on the
            // device, not just show the warning.
            if (scheDes.equals(getResources().getString(R.string.schedule_close))) {
              setMotionDetectEnabled(false);
            }
            dismissProgress();
            
          }
        });

      }
        break;
      case Hisi: {

        showProgress();
        
        commandSender.getCameraOption19(camera, new TaskCallback() {
          @Override
          public void onStart() {
            dismissProgress();
            if (popwindow != null) {
              popwindow.show(ly_include, R.string.failed_get_device_info);
            }
          }

          @Override
          public void onResult(Object result, int code) {
            dismissProgress();
            if (popwindow != null) {
              popwindow.show(ly_include, R.string.failed_get_device_info);
            }
          }

          @Override
          public void onProgress(Object result) {
            dismissProgress();
            // With pedestrian support, applying the config waits for loadPedestrianConfig and the
            // license lookup, which apply it with pedestrianConfig set.
            if (isMstarPlatform) {
              loadPedestrianConfig();
            } else {
              applyMotionConfig(camera.getDetectConfig().getMotionDetectConfig());

              String scheDes = CommonUtils.getScheduleDescription(MotionDetectionActivity.this, camera.getDetectConfig().getMotionDetectConfig().schedule);
              if (scheDes.equals(getResources().getString(R.string.schedule_close))) {
                setMotionDetectEnabled(false);
              }
            }
          }
        });

      }
        break;
      default:
        break;
    }

  }

  /**
   * Fills the views from a MotionDetectConfig. PIR cameras count as enabled only when enable is 1
   * and at least one of the move or PIR alarms is on; other cameras need only enable to be 1.
   */
  private void applyMotionConfig(MotionDetectConfig config) {
    if (config == null) {
      return;
    }

    if (camera.getProductAllInfo().isEnablePIRDetect == 1) {
      if (config.enable == 1) {
        // Example: move 0 and PIR 1 give 1, so detection shows as on, and enableMotionIfNeeded
        // then turns both alarms on.
        if ((config.moveAlarmEnable | config.pirAlarmEnable) == 1) {
          tb_detection.setChecked(true);
          ll_alert_setting.setVisibility(View.VISIBLE);
          enableMotionIfNeeded(config);
          // Bit 0 of linkage drives the alarm linkage toggle and bit 8 the white-light toggle,
          // matching the flips in onClick.
          tb_alarm_linkage.setChecked(CommonUtils.getBit(config.linkage,0) == 1);
          tb_white_light_linkage.setChecked(CommonUtils.getBit(config.linkage,8) == 1);
          updateSensitivityText(config);
          // Negative intervals become 0, and any value outside 0, 5, 10, 25 and 55 becomes 10. The
          // label adds 5. Example: raw 7 becomes 10 and shows as 15 seconds; raw -3 becomes 0 and
          // shows as 5 seconds.
          int triggerInterval = ((config.triggerInterval < 0) ? 0 : config.triggerInterval);
          triggerInterval = ((triggerInterval == 0 || triggerInterval == 5 || triggerInterval == 10 || triggerInterval == 25 || triggerInterval == 55) ? triggerInterval
              : 10);
          tv_triggered_interval.setText((triggerInterval + 5) + getResources().getString(R.string.second));
          tv_schedule_time.setText(CommonUtils.getScheduleDescription(this, config.schedule));
          // UID version 7 leaves the area text to loadDetectAreaConfig, which refreshAlarmConfig
          // starts for these cameras.
          if(CommonUtils.isUidVersion7(camera.getIpcUid())){
            
          }else{
            tv_detect_area.setText((CommonUtils.isFullMotionMask(config.area)) ? getResources().getString(R.string.detect_area_fullscreen)
                : getResources().getString(R.string.detect_area_somescreen));
          }
         
        } else {
          tb_detection.setChecked(false);
          ll_alert_setting.setVisibility(View.GONE);
        }
      } else {
        tb_detection.setChecked(false);
        ll_alert_setting.setVisibility(View.GONE);
      }
    } else {
      if (config.enable == 1) {
        tb_detection.setChecked(true);
        ll_alert_setting.setVisibility(View.VISIBLE);
        tb_alarm_linkage.setChecked(CommonUtils.getBit(config.linkage,0) == 1);
        tb_white_light_linkage.setChecked(CommonUtils.getBit(config.linkage,8) == 1);
        updateSensitivityText(config);
        int triggerInterval = ((config.triggerInterval < 0) ? 0 : config.triggerInterval);
        triggerInterval = ((triggerInterval == 0 || triggerInterval == 5 || triggerInterval == 10 || triggerInterval == 25 || triggerInterval == 55) ? triggerInterval
            : 10);
        tv_triggered_interval.setText((triggerInterval + 5) + getResources().getString(R.string.second));
        tv_schedule_time.setText(CommonUtils.getScheduleDescription(this, config.schedule));
        if(CommonUtils.isUidVersion7(camera.getIpcUid())){
          
        }else{
          tv_detect_area.setText((CommonUtils.isFullMotionMask(config.area)) ? getResources().getString(R.string.detect_area_fullscreen)
              : getResources().getString(R.string.detect_area_somescreen));
        }
        
      } else {
        tb_detection.setChecked(false);
        ll_alert_setting.setVisibility(View.GONE);
      }
    }

    // The radio group appears only once pedestrianConfig is loaded. With detection on, the motion
    // option is chosen unless pedestrian detection is enabled and the cloud status is not
    // NO_SERVER. The schedule warning is hidden whenever the human option wins.
    if (pedestrianConfig != null) {
      rg_motion_detection.setVisibility(View.VISIBLE);
      line.setVisibility(View.VISIBLE);
      if (1 == config.enable) {
        // Checking a radio here fires the listeners from bindOptionListeners when they are
        // attached and the selection changes.
        if (1 != pedestrianConfig.isEnable || cloudServiceStatus == ECloudServiceStatus.NO_SERVER) {
          rb_motion_detection_option.setChecked(true);
          updateScheduleWarning(CommonUtils.getScheduleDescription(this, config.schedule));
        } else {
          rb_human_detection_option.setChecked(true);
          ly_motion_alarm_warning.setVisibility(View.GONE);
        }
      } else {
        rg_motion_detection.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
      }
    } else {
      updateScheduleWarning(CommonUtils.getScheduleDescription(this, config.schedule));
    }
  }

  /**
   * Same rules as applyMotionConfig for the Amba config type, without linkage toggles or the
   * pedestrian radio group. Sensitivity comes from the area list.
   */
  private void applyMotionConfig1(MotionDetectConfig1 config) {
    if (config == null)
      return;
    if (camera.getProductAllInfo().isEnablePIRDetect == 1) {
      if (config.enable == 1) {
        if ((config.moveAlarmEnable | config.pirAlarmEnable) == 1) {
          tb_detection.setChecked(true);
          ll_alert_setting.setVisibility(View.VISIBLE);
          enableMotionIfNeeded1(config);
          updateAreaSensitivityText(config);

          int triggerInterval = ((config.triggerInterval < 0) ? 0 : config.triggerInterval);
          triggerInterval = ((triggerInterval == 0 || triggerInterval == 5 || triggerInterval == 10 || triggerInterval == 25 || triggerInterval == 55) ? triggerInterval
              : 10);
          tv_triggered_interval.setText((triggerInterval + 5) + getResources().getString(R.string.second));

          tv_schedule_time.setText(CommonUtils.getScheduleDescription(this, config.schedule));
          if(CommonUtils.isUidVersion7(camera.getIpcUid())){
            
          }else{
            tv_detect_area.setText((CommonUtils.isFullScreenMotionArea(config)) ? getResources().getString(R.string.detect_area_fullscreen)
                : getResources().getString(R.string.detect_area_somescreen));
          }
        } else {
          tb_detection.setChecked(false);
          ll_alert_setting.setVisibility(View.GONE);
        }
      } else {
        tb_detection.setChecked(false);
        ll_alert_setting.setVisibility(View.GONE);
      }
    } else {
      if (config.enable == 1) {
        tb_detection.setChecked(true);
        ll_alert_setting.setVisibility(View.VISIBLE);
        updateAreaSensitivityText(config);
        int triggerInterval = ((config.triggerInterval < 0) ? 0 : config.triggerInterval);
        triggerInterval = ((triggerInterval == 0 || triggerInterval == 5 || triggerInterval == 10 || triggerInterval == 25 || triggerInterval == 55) ? triggerInterval
            : 10);
        tv_triggered_interval.setText((triggerInterval + 5) + getResources().getString(R.string.second));
        tv_schedule_time.setText(CommonUtils.getScheduleDescription(this, config.schedule));
        if(CommonUtils.isUidVersion7(camera.getIpcUid())){
          
        }else{
          tv_detect_area.setText((CommonUtils.isFullScreenMotionArea(config)) ? getResources().getString(R.string.detect_area_fullscreen)
              : getResources().getString(R.string.detect_area_somescreen));
        }
      } else {
        tb_detection.setChecked(false);
        ll_alert_setting.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Called only for PIR cameras where exactly one of the two alarms is on. It switches both on,
   * resets area to the fixed array below, and sends the config without a callback.
   */
  private void enableMotionIfNeeded(MotionDetectConfig config) {
    if (config == null)
      return;
    int moveEnabled = config.moveAlarmEnable;
    int pirEnabled = config.pirAlarmEnable;
    // XOR is 1 only when the two flags differ, assuming each is 0 or 1. Example: 1 and 0 give 1,
    // so the fix is sent; 1 and 1 give 0, so nothing is sent.
    if ((moveEnabled ^ pirEnabled) == 1) {

      config.enable = 1;
      config.moveAlarmEnable = 1;
      config.pirAlarmEnable = 1;
      config.linkage = CommonUtils.fillReserveBits(config.linkage);
      // Overwrites any custom area on the device with these ten fixed values.
      int[] area = { 1023, 1023, 1023, 1023, 1023, 1023, 1023, 1023, 1023, 1023 };
      config.area = area;
      camera.getDetectConfig().setMotionDetectConfig(config);
      // A null callback means the result is not observed, and the views already show detection as
      // on.
      commandSender.getCameraOption26(camera, null);

    }
  }

  /**
   * Amba counterpart: it sends through getCameraOption25 and leaves the area list alone.
   */
  private void enableMotionIfNeeded1(MotionDetectConfig1 config) {
    if (config == null)
      return;
    int moveEnabled = config.moveAlarmEnable;
    int pirEnabled = config.pirAlarmEnable;
    if ((moveEnabled ^ pirEnabled) == 1) {
      config.enable = 1;
      config.moveAlarmEnable = 1;
      config.pirAlarmEnable = 1;
      config.linkage = CommonUtils.fillReserveBits(config.linkage);
      camera.getDetectConfig().setMotionDetectConfig1(config);
      commandSender.getCameraOption25(camera, null);
    }
  }

  /**
   * Maps 0 to low, 1 to medium, 2 to high, 3 to lower and 4 to lowest. Any other value leaves the
   * previous text in place.
   */
  private void updateSensitivityText(MotionDetectConfig config) {
    if (tv_sensitivity != null) {
      // The -1 to 0 change is written back into the cached config, so a later send carries 0.
      if (config.sensitivity == -1)
        config.sensitivity = 0;
      switch (config.sensitivity) {
        case 0:
          tv_sensitivity.setText(R.string.low);
          break;
        case 1:
          tv_sensitivity.setText(R.string.medium);
          break;
        case 2:
          tv_sensitivity.setText(R.string.high);
          break;
        case 3:
          tv_sensitivity.setText(R.string.lower);
          break;
        case 4:
          tv_sensitivity.setText(R.string.lowest);
          break;
      }
    }
  }

  /**
   * Reads sensitivity from the first enabled area and falls back to index 0 when none is enabled.
   * It uses the same mapping as updateSensitivityText.
   */
  private void updateAreaSensitivityText(MotionDetectConfig1 config) {
    if (tv_sensitivity != null) {
      MotionDetectConfig1.AreaInfo[] areaInfos = config.area;
      if (areaInfos != null) {
        int index = 0;
        // Example: enable flags 0, 1, 1 give index 1, and that area's sensitivity is shown.
        for (int i = 0; i < areaInfos.length; i++) {
          if (areaInfos[i].enable == 1) {
            index = i;
            break;
          }
        }
        // Like the non-area version, -1 is stored back into the area as 0.
        if (areaInfos[index].sensitivity == -1) {
          areaInfos[index].sensitivity = 0;
        }
        switch (areaInfos[index].sensitivity) {
          case 0:
            tv_sensitivity.setText(R.string.low);
            break;
          case 1:
            tv_sensitivity.setText(R.string.medium);
            break;
          case 2:
            tv_sensitivity.setText(R.string.high);
            break;
          case 3:
            tv_sensitivity.setText(R.string.lower);
            break;
          case 4:
            tv_sensitivity.setText(R.string.lowest);
            break;
        }
      } else {
        // A config without an area list shows low.
        tv_sensitivity.setText(R.string.low);
      }
    }
  }

  /**
   * Compares localized text, so the warning depends on getScheduleDescription returning exactly
   * the schedule_close string for a closed schedule.
   */
  private void updateScheduleWarning(String scheduleTimeText) {
    if (scheduleTimeText.equals(getResources().getString(R.string.schedule_close)))
      ly_motion_alarm_warning.setVisibility(View.VISIBLE);
    else
      ly_motion_alarm_warning.setVisibility(View.GONE);
  }

  /**
   * Every progress indicator in this class is cleared through hideProgress with an empty message.
   */
  private void dismissProgress() {
    hideProgress("");
  }

  /**
   * First step of the human-detection chain: the pedestrian config read by handler number, then
   * the license status lookup, then applying the motion config.
   */
  private void loadPedestrianConfig() {
    if (camera == null) {
      return;
    }

    int handlerNO = camera.getHandlerNO();
    commandSender.getCameraIntOption14(handlerNO, new TaskCallback() {
      @Override
      public void onStart() {
        dismissProgress();
      }

      @Override
      public void onResult(Object result, int code) {
        dismissProgress();
      }

      @Override
      public void onProgress(Object result) {
        dismissProgress();
        // The config is stored only when it is non-null. A null result leaves pedestrianConfig
        // unset, and the motion config is not applied on this path.
        PedestrianDetectConfig config = (PedestrianDetectConfig) result;
        if (config != null) {
          pedestrianConfig = config;
          loadHumanDetectOption(camera.getMacAddr());
        }
      }
    });
  }

  /**
   * Changes the cached pedestrian config and sends it. On Mstar cameras it also runs the license
   * token chain in parallel.
   */
  private void setHumanDetectEnabled(final boolean enabled) {
    if (pedestrianConfig == null) {
      return;
    }
    showProgress();
    pedestrianConfig.isEnable = enabled ? 1 : 0;
    if (!enabled) {
      // Turning human detection off also turns tracking off. Turning it on leaves tracking as it
      // was.
      pedestrianConfig.isTrackEnable = 0;
    }

    // Only plain Mstar qualifies here, unlike isMstarPlatform, which also accepts Jzheng and
    // SigMstar.
    if (ECameraPlatform.Mstar == CommonUtils.getPlatform(camera.getProductAllInfo(), true)) {
      commandSender.getUpnpConfig(camera, new TaskCallback() {
        @Override
        public void onStart() {
        }

        @Override
        public void onResult(Object result, int code) {
        }

        @Override
        public void onProgress(Object result) {
          // The result is unboxed to int without a null check. Any non-zero status starts
          // pushHumanDetectType.
          int status = (int) result;
          if (0 != status) {
            // 上报侦测类型
            pushHumanDetectType();
          }
        }
      });
    }

    // onStart is the failure path: it selects the radio opposite to the requested one. onProgress
    // selects the requested one. Either check can fire the radio listeners again when the
    // selection changes.
    commandSender.setPedestrianConfig(camera.getHandlerNO(), pedestrianConfig, new TaskCallback() {
      @Override
      public void onStart() {
        // Re-applying the motion config after selecting the motion option restores the schedule
        // warning, which the human option hides.
        dismissProgress();
        if (enabled) {
          rg_motion_detection.check(R.id.rb_motion_detection_option);
          applyMotionConfig(camera.getDetectConfig().getMotionDetectConfig());
        } else {
          rg_motion_detection.check(R.id.rb_human_detection_option);
        }
      }

      @Override
      public void onResult(Object result, int code) {
        dismissProgress();
      }

      @Override
      public void onProgress(Object result) {
        if (!enabled) {
          rg_motion_detection.check(R.id.rb_motion_detection_option);
          applyMotionConfig(camera.getDetectConfig().getMotionDetectConfig());
        } else {
          rg_motion_detection.check(R.id.rb_human_detection_option);
        }
        dismissProgress();
      }
    });
  }

  /**
   * Asks the server for the human-detection license state of the device, identified by its MAC
   * address, then updates the label, applies the motion config and attaches the radio listeners.
   */
  private void loadHumanDetectOption(String deviceId) {
    if (TextUtils.isEmpty(deviceId)) {
      return;
    }
    // The project id is sent as the string "1".
    int project = 1;
    HumanDetectLicenseStatusRequest commandEntity = new HumanDetectLicenseStatusRequest(deviceId, String.valueOf(project));
    RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
      @Override
      public void onResponseSucceed(ApiRequest request, Object response) {
        // The response is unboxed straight to int, so the request type must produce an Integer.
        humanDetectState = (int) response;
        if (rb_human_detection_option != null) {
          String desStr = getString(R.string.setting_human_detection_option_des);
          if (3 != humanDetectState) {
            String losStr = getString(R.string.setting_human_detection_not_active);
            String contentDes = desStr + losStr;
            SpannableString spannableString = new SpannableString(contentDes);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ff3732"));
            // The colour span covers just the appended not-active text. Example: a 10-character
            // description and a 4-character suffix give a span from 10 to 14.
            spannableString.setSpan(colorSpan, (contentDes.length() - losStr.length()), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            rb_human_detection_option.setText(spannableString);
          } else {
            rb_human_detection_option.setText(desStr);
          }
        }
        // Runs with pedestrianConfig set, so this call is the one that shows the radio group.
        applyMotionConfig(camera.getDetectConfig().getMotionDetectConfig());
        // Listeners are attached after the radios have their first state, so the initial setup
        // does not send a pedestrian config.
        bindOptionListeners();
        // With human detection off, a closed schedule switches motion detection off, as on the
        // non-pedestrian path.
        if (pedestrianConfig != null && 1 != pedestrianConfig.isEnable
            && CommonUtils.getScheduleDescription(MotionDetectionActivity.this, camera.getDetectConfig().getMotionDetectConfig().schedule).equals(getResources().getString(R.string.schedule_close))) {
          setMotionDetectEnabled(false);
        }
      }

      @Override
      public void onResponseFailed(ApiRequest request, int errorCode, String message) {
        dismissProgress();
        // Error code -1 is treated as silent, so no toast appears.
        if (-1 != errorCode) {
          ToastUtil.show(message);
        }
      }
    }, commandEntity).build());
  }

  /**
   * Gets a token from the camera by handler number and sends it to the server along with the
   * camera's MAC address.
   */
  private void pushHumanDetectType() {
    if (camera == null) {
      Logger.warn(TAG, "camera is null");
      return;
    }
    int handlerNO = camera.getHandlerNO();
    commandSender.getCameraIntOption13(handlerNO, new TaskCallback() {
      @Override
      public void onStart() {
      }

      @Override
      public void onResult(Object result, int code) {
      }

      @Override
      public void onProgress(Object result) {
        String token = (String) result;
        if (!TextUtils.isEmpty(token)) {
          // The type is "1" for sensor type 21 and "2" otherwise.
          sendHumanDetectRequest(token, camera.getMacAddr(), isSensorType21 ? "1" : "2");
        }
      }
    });
  }

  /**
   * Every argument must be non-empty, otherwise nothing is sent and no progress change happens.
   */
  private void sendHumanDetectRequest(String token, String uuid, String type) {
    if (TextUtils.isEmpty(token) || TextUtils.isEmpty(uuid) || TextUtils.isEmpty(type)) {
      return;
    }
    HumanDetectLicenseRequest commandEntity = new HumanDetectLicenseRequest(token, uuid, type);
    RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
      @Override
      public void onResponseSucceed(ApiRequest request, Object response) {
        // A non-empty string from the server is sent on to the camera. An empty one ends the
        // chain.
        String detectToke = (String) response;
        if (!TextUtils.isEmpty(detectToke)) {
          applyDetectToken(detectToke);
        }
      }

      @Override
      public void onResponseFailed(ApiRequest request, int errorCode, String message) {
        dismissProgress();
      }
    }, commandEntity).build());
  }

  /**
   * Writes the server's token to the camera and reports the outcome back to the server.
   */
  private void applyDetectToken(String detectToke) {
    if (TextUtils.isEmpty(detectToke)) {
      return;
    }
    int handlerNO = camera.getHandlerNO();
    commandSender.setCameraTextOption11(handlerNO, detectToke, new TaskCallback() {
      @Override
      public void onStart() {
        // onStart, the failure path of this SDK callback, reports "4". onProgress reports "3", the
        // same value loadHumanDetectOption treats as ready.
        reportDetectStatus(camera.getMacAddr(), "4");
      }

      @Override
      public void onResult(Object result, int code) {
      }

      @Override
      public void onProgress(Object result) {
        reportDetectStatus(camera.getMacAddr(), "3");
      }
    });
  }

  /**
   * Fire and forget: both response callbacks are empty, so nothing on screen changes whatever the
   * result.
   */
  private void reportDetectStatus(String uid, String type) {
    if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(type)) {
      return;
    }
    SetHumanDetectLicenseStatusRequest commandEntity = new SetHumanDetectLicenseStatusRequest(uid, type);
    RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
      @Override
      public void onResponseSucceed(ApiRequest request, Object response) {
      }

      @Override
      public void onResponseFailed(ApiRequest request, int errorCode, String message) {
      }
    }, commandEntity).build());
  }

  /**
   * The shown caller passes getAlarmRecordConfig. The reply is parsed for a single tag in the same
   * way as loadFaceDetectConfig.
   */
  public void queryAlarmRecordConfig(Camera camera, String cmd) {
    commandSender.sendCgiCommand(camera, cmd, new TaskCallback() {
      @Override
      public void onStart() {
      }

      @Override
      public void onResult(Object result, int code) {
      }

      @Override
      public void onProgress(Object result) {
        String responseStr = result.toString();
        Logger.error("", "getAlarmRecordConfig" + responseStr);
        int x = 0;
        // Stays 0 when the tag is missing or not a number, so the label then shows "0s".
        int secs = 0;
        try {
          
          // Example: "<alarmRecordSecs>30</alarmRecordSecs>" yields 30 and the label "30s".
          if (responseStr.contains("<alarmRecordSecs>") && responseStr.contains("</alarmRecordSecs>")) {
            x = responseStr.indexOf("<alarmRecordSecs>") + "<alarmRecordSecs>".length();
            secs = Integer.parseInt(responseStr.substring(x, responseStr.indexOf("</alarmRecordSecs>")));
          }


        } catch (Exception e) {
          e.printStackTrace();
        }
        
          // Runs outside the try, so the label is written even when parsing failed.
          tv_recording_duration.setText(secs + "s");
      }
    });
  }

  /**
   * Reads the polygon detection area and shows full screen or partial area. Coordinates run from 0
   * to 10000 on each axis, and points 0–3 and 8–11 form two polygons.
   */
  public void loadDetectAreaConfig(Camera camera) {

    if (camera == null)
      return;

    commandSender.sendCgiCommand(camera, "cmd=getPolygonAreaConfig", new TaskCallback() {
      @Override
      public void onStart() {
      }

      @Override
      public void onResult(Object result, int code) {
      }

      @Override
      public void onProgress(Object result) {
        // read device alarm setting.
        String responseStr = result.toString();

        Logger.error("", "getPolygonAreaConfig" + responseStr);
        int x = 0;
        try {

          // Any tag that is missing keeps -1, so checks against 0 or 10000 on that point fail.
          int x0 = -1, x1 = -1, x2 = -1, x3 = -1, x8 = -1, x9 = -1, x10 = -1, x11 = -1;
          int y0 = -1, y1 = -1, y2 = -1, y3 = -1, y8 = -1, y9 = -1, y10 = -1, y11 = -1;

          if (responseStr.contains("<X0>") && responseStr.contains("</X0>")) {
            x = responseStr.indexOf("<X0>") + "<X0>".length();
            x0 = Integer.parseInt(responseStr.substring(x, responseStr.indexOf("</X0>")));
          }
          if (responseStr.contains("<X1>") && responseStr.contains("</X1>")) {
            x = responseStr.indexOf("<X1>") + "<X1>".length();
            x1 = Integer.parseInt(responseStr.substring(x, responseStr.indexOf("</X1>")));
          }
          if (responseStr.contains("<X2>") && responseStr.contains("</X2>")) {
            x = responseStr.indexOf("<X2>") + "<X2>".length();
            x2 = Integer.parseInt(responseStr.substring(x, responseStr.indexOf("</X2>")));
          }
          if (responseStr.contains("<X3>") && responseStr.contains("</X3>")) {
            x = responseStr.indexOf("<X3>") + "<X3>".length();
            x3 = Integer.parseInt(responseStr.substring(x, responseStr.indexOf("</X3>")));
          }

          if (responseStr.contains("<X8>") && responseStr.contains("</X8>")) {
            x = responseStr.indexOf("<X8>") + "<X8>".length();
            x8 = Integer.parseInt(responseStr.substring(x, responseStr.indexOf("</X8>")));
          }
          if (responseStr.contains("<X9>") && responseStr.contains("</X9>")) {
            x = responseStr.indexOf("<X9>") + "<X9>".length();
            x9 = Integer.parseInt(responseStr.substring(x, responseStr.indexOf("</X9>")));
          }
          if (responseStr.contains("<X10>") && responseStr.contains("</X10>")) {
            x = responseStr.indexOf("<X10>") + "<X10>".length();
            x10 = Integer.parseInt(responseStr.substring(x, responseStr.indexOf("</X10>")));
          }
          if (responseStr.contains("<X11>") && responseStr.contains("</X11>")) {
            x = responseStr.indexOf("<X11>") + "<X11>".length();
            x11 = Integer.parseInt(responseStr.substring(x, responseStr.indexOf("</X11>")));
          }

          if (responseStr.contains("<Y0>") && responseStr.contains("</Y0>")) {
            x = responseStr.indexOf("<Y0>") + "<Y0>".length();
            y0 = Integer.parseInt(responseStr.substring(x, responseStr.indexOf("</Y0>")));
          }
          if (responseStr.contains("<Y1>") && responseStr.contains("</Y1>")) {
            x = responseStr.indexOf("<Y1>") + "<Y1>".length();
            y1 = Integer.parseInt(responseStr.substring(x, responseStr.indexOf("</Y1>")));
          }
          if (responseStr.contains("<Y2>") && responseStr.contains("</Y2>")) {
            x = responseStr.indexOf("<Y2>") + "<Y2>".length();
            y2 = Integer.parseInt(responseStr.substring(x, responseStr.indexOf("</Y2>")));
          }
          if (responseStr.contains("<Y3>") && responseStr.contains("</Y3>")) {
            x = responseStr.indexOf("<Y3>") + "<Y3>".length();
            y3 = Integer.parseInt(responseStr.substring(x, responseStr.indexOf("</Y3>")));
          }

          if (responseStr.contains("<Y8>") && responseStr.contains("</Y8>")) {
            x = responseStr.indexOf("<Y8>") + "<Y8>".length();
            y8 = Integer.parseInt(responseStr.substring(x, responseStr.indexOf("</Y8>")));
          }
          if (responseStr.contains("<Y9>") && responseStr.contains("</Y9>")) {
            x = responseStr.indexOf("<Y9>") + "<Y9>".length();
            y9 = Integer.parseInt(responseStr.substring(x, responseStr.indexOf("</Y9>")));
          }
          if (responseStr.contains("<Y10>") && responseStr.contains("</Y10>")) {
            x = responseStr.indexOf("<Y10>") + "<Y10>".length();
            y10 = Integer.parseInt(responseStr.substring(x, responseStr.indexOf("</Y10>")));
          }
          if (responseStr.contains("<Y11>") && responseStr.contains("</Y11>")) {
            x = responseStr.indexOf("<Y11>") + "<Y11>".length();
            y11 = Integer.parseInt(responseStr.substring(x, responseStr.indexOf("</Y11>")));
          }

          // Point 0 at (0,0) and point 2 at (10000,10000) means the first polygon spans the frame,
          // and points 8 and 10 do the same for the second. Otherwise the two widths, x2−x0 plus
          // x10−x8, and the two heights must each sum to at least 10000 before the split layouts
          // are checked. Example: x0=0, x2=5000, x8=5000, x10=10000 give a width sum of 10000.
          if (x0 == 0 && y0 == 0 && x2 == 10000 && y2 == 10000) {
            tv_detect_area.setText(R.string.detect_area_fullscreen);
          } else if (x8 == 0 && y8 == 0 && x10 == 10000 && y10 == 10000) {
            tv_detect_area.setText(R.string.detect_area_fullscreen);
          } else if (x2 + x10 - x0 - x8 >= 10000 && y2 + y10 - y0 - y8 >= 10000) {

            // two polygons that together cover the whole frame also count as full screen
            if (x0 == 0 && y0 == 0)
              if (x3 == 0 && y3 == 10000) {
                // Left and right layout: the first polygon starts at the origin with point 3 at
                // (0,10000), and the second reaches (10000,0) and (10000,10000). The early return
                // stops the partial-area text at the end of the branch from overwriting full
                // screen.
                if (x9 == 10000 && y9 == 0) {
                  if (x10 == 10000 && y10 == 10000) {
                    tv_detect_area.setText(R.string.detect_area_fullscreen);
                    return;
                  }
                }
              }
            // The mirror case, with the second polygon on the left, starting at (0,0) with point
            // 11 at (0,10000), and the first on the right through points 1 and 2.
            if (x8 == 0 && y8 == 0)
              if (x11 == 0 && y11 == 10000)
                if (x1 == 10000 && y1 == 0) {
                  if (x2 == 10000 && y2 == 10000) {
                    tv_detect_area.setText(R.string.detect_area_fullscreen);
                    return;
                  }
                }

            // Sums large enough but neither split layout matched, so the area counts as partial.
            tv_detect_area.setText(R.string.detect_area_somescreen);

          } else {
            tv_detect_area.setText(R.string.detect_area_somescreen);
          }

        } catch (Exception e) {
          // A parse failure leaves the area text as it was, because every setText sits inside the
          // try.
          e.printStackTrace();
        }
      }
    });

  }
}
