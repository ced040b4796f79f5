/*
 * Screen that shows and changes a camera's Alexa and Google Home switches and its Alexa name.
 * create binds the views and takes the current camera from the application's extras. onResume
 * queries the server config by MAC address and applies the status and name to the toggles. A
 * toggle click disables that toggle, then either opens AlexaNameUpdateActivity when no name is
 * set, or sends a per-type switch request; when the other toggle is off, it first sets a camera
 * boolean option through CameraCommands. Callbacks and onActivityResult re-enable the toggles.
 */
package com.zendevo.zendevo.module.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.sdk.CameraCommands;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.SmartDeviceConfig;
import com.zendevo.zendevo.request.GetSmartDeviceConfigEntity;
import com.zendevo.zendevo.request.UpdateSmartDeviceSwitchStatusRequest;

import java.util.HashMap;

/**
 * Alexa 控制界面
 */
public class AlexaControlActivity extends BaseActivity {
  /**
   * Log tag passed to Logger in the camera-option callbacks.
   */
  private final String tag = "AlexaControlActivity";

  @BindView(R.id.btn_navigate_left) RelativeLayout mBtnNavigateLeft;
  @BindView(R.id.navigate_title) TextView mNavigateTitle;
  @BindView(R.id.tb_switch_alexa) ToggleButton tb_switch_alexa;
  @BindView(R.id.tb_switch_google_home) ToggleButton tb_switch_google_home;
  @BindView(R.id.tv_alexa_name) TextView tv_alexa_name;
  @BindView(R.id.ll_change_alexa_name) LinearLayout ll_change_alexa_name;
  @BindView(R.id.rl_alexa_switch) View rl_alexa_switch;
  @BindView(R.id.rl_google_switch) View rl_google_switch;

  private CameraCommands deviceService;
  private Camera camera;
  /**
   * Name and region come from the server's alexa config or from the naming screen's result. An
   * empty name makes turning a toggle on open the naming screen instead of sending a request.
   */
  private String alexaName = "";
  private String alexaArea = "";

  @Override public void create() {
    setContentView(R.layout.alexa_control_activity);
    ButterKnife.bind(this);
    // The camera is read from the app-wide extras under global_current_camera. The methods that
    // use it return early when it is null.
    camera = (Camera) ZendevoApplication.getInstance()
        .getExtra("global_current_camera", false);
    mNavigateTitle.setText(R.string.alexa_title);
    deviceService = new EllaRaMethodImpl();
    // 是否可以进行开关的操作
    if (AppGlobals.isAutoRefresh) {
      rl_alexa_switch.setVisibility(View.VISIBLE);
    }

    if (AppGlobals.isPushEnabled) {
      rl_google_switch.setVisibility(View.VISIBLE);
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override protected void onResume() {
    super.onResume();
    // Re-queried on every resume, so coming back from the naming screen also reloads the switch
    // state and name.
    refreshSwitchState(camera);
  }

  @OnClick({ R.id.btn_navigate_left, R.id.tb_switch_alexa, R.id.ll_change_alexa_name,
      R.id.tb_switch_google_home }) public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_navigate_left:
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        break;
      // Needs a camera with a MAC address. The current name and area are passed so the naming
      // screen starts from them, and the camera is put back into the app extras for that screen.
      case R.id.ll_change_alexa_name: {
        if (camera == null) {
          return;
        }
        if (TextUtils.isEmpty(camera.getMacAddr())) {
          return;
        }
        Intent intent = new Intent(AlexaControlActivity.this, AlexaNameUpdateActivity.class);
        intent.putExtra("smart_device_name", alexaName);
        intent.putExtra("smart_device_area", alexaArea);
        intent.putExtra("system_devmac", camera.getMacAddr());
        ZendevoApplication.getInstance().putExtra("global_current_camera", camera);
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        break;
      }
      case R.id.tb_switch_google_home:
        // A disabled toggle means a request or the naming screen is in progress, so a click on it
        // is ignored. The toggle stays disabled until a callback or onActivityResult enables it
        // again.
        if (!tb_switch_google_home.isEnabled()) {
          return;
        }
        tb_switch_google_home.setEnabled(false);
        // isChecked already holds the state the click produced. Example: Alexa on, name set, user
        // turns Google on → only setSmartDeviceEnable(camera, 1, "google"). With Alexa off, the
        // call goes through setAlexaEnable first.
        if (tb_switch_google_home.isChecked()) {
          if (TextUtils.isEmpty(alexaName)) {
            Intent intent2 = new Intent(AlexaControlActivity.this, AlexaNameUpdateActivity.class);
            intent2.putExtra("smart_device_name", alexaName);
            intent2.putExtra("system_devmac", camera.getMacAddr());
            intent2.putExtra("smart_device_area", alexaArea);
            intent2.putExtra("smart_device_type", "google");
            ZendevoApplication.getInstance()
                .putExtra("global_current_camera", camera);
            startActivityForResult(intent2, 1);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
          } else {
            if (!tb_switch_alexa.isChecked()) {
              setAlexaEnable(camera, true, "google");
            } else {
              setSmartDeviceEnable(camera, 1, "google");
            }
          }
        } else {
          if (!tb_switch_alexa.isChecked()) {
            setAlexaEnable(camera, false, "google");
          } else {
            setSmartDeviceEnable(camera, 0, "google");
          }
        }
        break;
      // Mirrors the Google branch, with the two toggles' roles swapped and type alexa.
      case R.id.tb_switch_alexa:
        if (!tb_switch_alexa.isEnabled()) {
          return;
        }
        tb_switch_alexa.setEnabled(false);
        if (tb_switch_alexa.isChecked()) {
          if (TextUtils.isEmpty(alexaName)) {
            // 名称为空时打开设置名称的界面。
            Intent intent = new Intent(AlexaControlActivity.this, AlexaNameUpdateActivity.class);
            intent.putExtra("smart_device_name", alexaName);
            intent.putExtra("system_devmac", camera.getMacAddr());
            intent.putExtra("smart_device_area", alexaArea);
            intent.putExtra("smart_device_type", "alexa");
            ZendevoApplication.getInstance()
                .putExtra("global_current_camera", camera);
            startActivityForResult(intent, 1);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
          } else {
            // 打开 所有开关
            if (!tb_switch_google_home.isChecked()) {
              setAlexaEnable(camera, true, "alexa");
            } else {
              // 调用 开关设置接口
              setSmartDeviceEnable(camera, 1, "alexa");
            }
          }
        } else {
          // 关闭 所有开关
          if (!tb_switch_google_home.isChecked()) {
            setAlexaEnable(camera, false, "alexa");
          } else {
            // 调用 开关设置接口
            setSmartDeviceEnable(camera, 0, "alexa");
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * 打开或者关闭 Alexa
   *
   * @param targetCamera 设备
   * @param open 打开或者关闭
   */
  public void setAlexaEnable(Camera targetCamera, final boolean open, final String type) {
    if (targetCamera == null) {
      return;
    }
    showProgress();
    // Sets the camera-level option by handler number. The outcome arrives through the callback,
    // not a return value.
    deviceService.setCameraBoolOption(targetCamera.getHandlerNO(), open, new TaskCallback() {
      @Override public void onResult(Object o, int cmd) {

      }

      // Re-enables both toggles, then sends the per-type request with 1 for open and 0 otherwise,
      // so the server switch follows the camera option.
      @Override public void onProgress(Object o) {
        Logger.debug(tag, "setAlexaEnableSucc.");
        hideProgress("");
        tb_switch_google_home.setEnabled(true);
        tb_switch_alexa.setEnabled(true);
        setSmartDeviceEnable(camera, open ? 1 : 0, type);
      }

      // Clears the shown and stored name and re-enables both toggles, without sending the per-type
      // request.
      @Override public void onStart() {
        Logger.debug(tag, "setAlexaEnableFail.");
        if (tv_alexa_name != null) {
          tv_alexa_name.setText("");
        }
        alexaName = "";
        tb_switch_google_home.setEnabled(true);
        tb_switch_alexa.setEnabled(true);
        hideProgress("");
      }
    });
  }

  /**
   * 查询 Alexa 状态
   *
   * @param targetCamera 设备
   */
  public void refreshSwitchState(Camera targetCamera) {
    if (targetCamera == null) {
      return;
    }
    showProgress();
    queryDeviceConfig(camera.getMacAddr());
  }

  private void queryDeviceConfig(String macAddr) {
    if (TextUtils.isEmpty(macAddr)) {
      return;
    }
    GetSmartDeviceConfigEntity request = new GetSmartDeviceConfigEntity(macAddr);
    //请求接口
    ResponseListener listener = new ResponseListener() {
      @Override public void onResponseSucceed(ApiRequest request, Object result) {
        if (result == null) {
          return;
        }
        hideProgress("");
        // The result is read as a map from type key (alexa, google) to config. Status 1 means on,
        // and a missing entry turns the toggle off.
        @SuppressWarnings("unchecked") HashMap<String, SmartDeviceConfig> map =
            (HashMap<String, SmartDeviceConfig>) result;
        SmartDeviceConfig alexaConfig = map.get("alexa");
        if (alexaConfig != null) {
          if (tb_switch_alexa != null) {
            tb_switch_alexa.setChecked(alexaConfig.getStatus() == 1);
          }
          alexaName = alexaConfig.getNickName();
          alexaArea = alexaConfig.getRegion();
        } else {
          if (tb_switch_alexa != null) {
            tb_switch_alexa.setChecked(false);
          }
        }
        // 是否可以进行开关的操作
        if (AppGlobals.isPushEnabled) {
          SmartDeviceConfig googleConfig = map.get("google");
          if (googleConfig != null) {
            if (tb_switch_google_home != null) {
              tb_switch_google_home.setChecked(googleConfig.getStatus() == 1);
            }
          } else {
            if (tb_switch_google_home != null) {
              tb_switch_google_home.setChecked(false);
            }
          }
        }
        // Names longer than 10 characters are cut to their first 6 plus an ellipsis:
        // "LivingRoomCam" (13) shows as "Living...", while a 10-character name is shown whole. An
        // empty name leaves the row and text unchanged.
        if (!TextUtils.isEmpty(alexaName)) {
          if (ll_change_alexa_name != null) {
            ll_change_alexa_name.setVisibility(View.VISIBLE);
          }
          if (tv_alexa_name != null) {
            if (alexaName.length() > 10) {
              String shortName = alexaName.substring(0, 6) + "...";
              tv_alexa_name.setText(shortName);
            } else {
              tv_alexa_name.setText(alexaName);
            }
          }
        }
      }

      @Override public void onResponseFailed(ApiRequest request, int errorCode, String msg) {
        hideProgress(R.string.failed_to_obtain_info);
      }
    };
    RequestManager.getInstance().enqueue(RequestManager.newRequest(listener, request).build());
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 1 with result code 4 carries a new name and area. Any other result,
    // including back, just re-enables both toggles, releasing the lock set before the naming
    // screen opened.
    if (1 == requestCode && 4 == resultCode) {
      alexaName = data.getStringExtra("smart_device_name");
      alexaArea = data.getStringExtra("smart_device_area");
      if (tv_alexa_name != null) {
        tv_alexa_name.setText(alexaName);
      }
    }
    tb_switch_alexa.setEnabled(true);
    tb_switch_google_home.setEnabled(true);
  }

  @Override public void destroy() {

  }

  /**
   * Sends the per-type status (1 on, 0 off) for the camera's MAC. The type selects which toggle
   * the response updates, and a missing camera or MAC returns before any request.
   */
  private void setSmartDeviceEnable(Camera targetCamera, final int status, final String type) {
    if (targetCamera == null) {
      return;
    }
    if (TextUtils.isEmpty(targetCamera.getMacAddr())) {
      return;
    }
    showProgress();
    // 接口请求
    UpdateSmartDeviceSwitchStatusRequest request =
        new UpdateSmartDeviceSwitchStatusRequest(targetCamera.getMacAddr(), status, type);
    //请求接口
    ResponseListener listener = new ResponseListener() {
      // The matching toggle is set to the requested status and re-enabled.
      @Override public void onResponseSucceed(ApiRequest request, Object result) {
        if ("alexa".equals(type)) {
          if (tb_switch_alexa != null) {
            tb_switch_alexa.setChecked(1 == status);
            tb_switch_alexa.setEnabled(true);
          }
        }
        if ("google".equals(type)) {
          if (tb_switch_google_home != null) {
            tb_switch_google_home.setChecked(1 == status);
            tb_switch_google_home.setEnabled(true);
          }
        }
        hideProgress("");
      }

      // The matching toggle's checked state is inverted and the toggle re-enabled. Example: user
      // turns Alexa on and the request fails, so the toggle goes back to off.
      @Override public void onResponseFailed(ApiRequest request, int errorCode, String msg) {
        if ("alexa".equals(type)) {
          if (tb_switch_alexa != null) {
            tb_switch_alexa.setChecked(!tb_switch_alexa.isChecked());
            tb_switch_alexa.setEnabled(true);
          }
        }
        if ("google".equals(type)) {
          if (tb_switch_google_home != null) {
            tb_switch_google_home.setChecked(!tb_switch_google_home.isChecked());
            tb_switch_google_home.setEnabled(true);
          }
        }
        hideProgress("");
      }
    };
    RequestManager.getInstance().enqueue(RequestManager.newRequest(listener, request).build());
  }
}
