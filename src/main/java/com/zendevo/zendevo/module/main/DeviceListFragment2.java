/*
 * Shows the user's cameras, base stations and NVRs in a pull-to-refresh list and keeps the list in
 * step with the server and with live device events. The lifecycle callbacks load the device list
 * and a batch of account data, then rebuild deviceList from the AppGlobals collections and hand it
 * to the adapter. Row actions arrive as messages on MainHandler, which starts renames and
 * deletions; each deletion asks the server first, then clears local files, database rows and
 * globals. Station and NVR event listeners stay registered only while such devices exist, and a
 * certificate update runs when the global status asks for it.
 */
package com.zendevo.zendevo.module.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.Request;
import com.zendevo.apppush.PushService;
import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseDevice;
import com.zendevo.zendevo.base.BaseFragment;
import com.zendevo.zendevo.common.check.AlarmStore;
import com.zendevo.zendevo.common.check.AppDatabaseDao;
import com.zendevo.zendevo.common.check.MessageDbKey;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.preference.PreferenceHelper;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.net.SslUtil;
import com.zendevo.zendevo.common.sdk.BaseStationCommands;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.sdk.NvrMethodImpl;
import com.zendevo.zendevo.common.sdk.SimpleCallback;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.common.userwidget.TitleErrorTipText;
import com.zendevo.zendevo.common.userwidget.LoadingDialog;
import com.zendevo.zendevo.common.userwidget.dialog.CustomDialog;
import com.zendevo.zendevo.common.userwidget.pulltorefresh.PullToRefreshBase;
import com.zendevo.zendevo.common.userwidget.pulltorefresh.PullToRefreshListView;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.EClinetCertStatus;
import com.zendevo.zendevo.entity.ESharedType;
import com.zendevo.zendevo.entity.MessageSystem;
import com.zendevo.zendevo.entity.NewDevName;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.BpiInfo;
import com.zendevo.zendevo.entity.basestation.EDeviceType;
import com.zendevo.zendevo.entity.basestation.EventBpiStatusChg;
import com.zendevo.zendevo.entity.basestation.EventVideoStateCHG;
import com.zendevo.zendevo.entity.basestation.IOnlineStatus;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.entity.nvr.NVRIPCInfo;
import com.zendevo.zendevo.module.add.NewAddDeviceChoiceActivity;
import com.zendevo.zendevo.module.main.presenter.DevicePresenter;
import com.zendevo.zendevo.module.main.devicelist.DeviceListAdapter;
import com.zendevo.zendevo.module.message.adapter.MessageAdapter;
import com.zendevo.zendevo.module.pay.PurchaseCloudRecording;
import com.zendevo.zendevo.module.pay.ThirdWebActivity;
import com.zendevo.zendevo.request.CloudServerInfoRequest;
import com.zendevo.zendevo.request.CloudServerTokenRequest;
import com.zendevo.zendevo.request.DeleteCameraRequest;
import com.zendevo.zendevo.request.DeleteCameraCheckRequest;
import com.zendevo.zendevo.request.DeleteNvrRequest;
import com.zendevo.zendevo.request.DeleteSharedCameraEntity;
import com.zendevo.zendevo.request.DeleteStationEntity;
import com.zendevo.zendevo.request.DeviceDebugListRequest;
import com.zendevo.zendevo.request.DeviceListQuery;
import com.zendevo.zendevo.request.GetAllCopyrightContentEntity;
import com.zendevo.zendevo.request.GetEncryptedCertEntity;
import com.zendevo.zendevo.request.GetPushSubscribeStatusEntity;
import com.zendevo.zendevo.request.GetRichMediaServerEntity;
import com.zendevo.zendevo.request.GetSecretKeyEntity;
import com.zendevo.zendevo.request.GetSystemMessageEntity;
import com.zendevo.zendevo.request.GetUserStorageEntity;
import com.zendevo.zendevo.request.NeedMigrateRequest;
import com.zendevo.zendevo.request.PopupBanlistRequest;
import com.zendevo.zendevo.request.QueryUserNotGrantRequest;
import com.zendevo.zendevo.request.QueryUserUsingServiceRequest;
import com.zendevo.zendevo.request.QueryUserValidGrantRequest;
import com.zendevo.zendevo.request.SecretKeyInfo;
import com.zendevo.zendevo.request.StringPair;
import com.zendevo.zendevo.request.Support24HRequest;
import com.zendevo.zendevo.request.SupportCrvRequest;
import com.zendevo.zendevo.request.UpdateDeviceNameRequest;
import com.zendevo.zendevo.request.UpdateStationNameRequest;
import com.zendevo.zendevo.service.DeviceDebugService;
import com.zendevo.zendevo.sync.station.CameraEventListener;
import com.zendevo.zendevo.sync.station.CameraStreamManager;
import com.zendevo.zendevo.sync.nvr.DeviceEventListener;
import com.zendevo.zendevo.sync.nvr.DeviceEventManager;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.AnalyticsTracker;
import com.zendevo.zendevo.util.CipherUtil;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.util.CryptoUtil;
import com.zendevo.zendevo.util.FileUtil;
import com.zendevo.zendevo.util.RandomUtils;
import com.zendevo.zendevo.util.StatusBarUtils;
import com.zxing.activity.CaptureActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 设备列表界面
 */
public class DeviceListFragment2 extends BaseFragment {

    /**
     * Set in onCreateView. onDestroy calls unbind on it, which nulls the three bound views, so
     * callbacks that arrive later must check those fields for null.
     */
    private Unbinder unbinder;

    @BindView(R.id.lv_mycameras)
    PullToRefreshListView lv_mycameras;
    @BindView(R.id.tv_title_errortip)
    TitleErrorTipText tv_title_error_tip;
    @BindView(R.id.tv_title_ad)
    TitleErrorTipText tv_title_ad;

    /**
     * The list shows this in place of rows when it has no items; initViews builds it.
     */
    View emptyView;
    LinearLayout emptyMallLayout;
    TextView emptyAddButton;
    /**
     * slideLeftRedDot, messageRedDot and navigateQuadImage are looked up in the host activity's
     * layout, not this fragment's view. They can be null, and each use checks for that.
     */
    ImageView slideLeftRedDot;
    ImageView messageRedDot;
    private ImageView navigateQuadImage;

    /**
     * Created in setupAdapter. refreshList calls it without a null check, so refreshList must not
     * run before setupAdapter.
     */
    DeviceListAdapter adapter = null;
    /**
     * Rebuilt from AppGlobals.cameras, baseStations and nvrs, plus an optional Free entry kept at
     * index 0. The adapter is given this same list instance.
     */
    ArrayList<BaseDevice> deviceList = new ArrayList<>();

    /**
     * Created when the fragment is constructed, so it runs on the looper of that thread. The
     * adapter gets it in setupAdapter, and the NVR upgrade callback sends it refresh requests.
     */
    MainHandler handler = new MainHandler(this);

    /**
     * One listener serves the empty view's two buttons and the ad banner, and dispatches on the
     * clicked view's ID.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any visible toast is dismissed before the click is handled.
            ToastUtil.cancel();
            switch (v.getId()) {
                // 推荐商城
                case R.id.ll_camera_list_empty_mall: {
                    // No page opens when CommonUtils returns no mall URL.
                    String mallUrl = CommonUtils.getMallUrl();
                    if (!TextUtils.isEmpty(mallUrl)) {
                        Map<String, Serializable> params = new HashMap<>();
                        params.put("redirectUrl", mallUrl);
                        ActivityNavigator.startActivity(getActivity(), ThirdWebActivity.class, false, params);
                    }
                    break;
                }
                // 加入摄像机
                case R.id.tv_camera_list_empty_add:
                    ActivityNavigator.startActivity(getActivity(), NewAddDeviceChoiceActivity.class, false);
                    break;
                // 打开第一条未读的系统消息
                case R.id.tv_title_ad:
                    // Only the first unread message is opened. It is marked read both in
                    // AlarmStore and in memory, then the loop breaks; if every message is already
                    // read, nothing happens.
                    for (MessageSystem message : AppGlobals.systemMessages) {
                        if (message.getRead()) {
                            continue;
                        }
                        AlarmStore.getInstance().execute(MessageDbKey.toReadKey(message.getId()));
                        message.setRead(true);
                        // A message with no jump type opens PurchaseCloudRecording with its device
                        // name, both MACs, its code and its data parameter. Any other message is
                        // opened by MessageAdapter.
                        if (TextUtils.isEmpty(message.getJumpType())) {
                            Map<String, Serializable> params = new HashMap<>();
                            params.put("system_devname", message.getDevName());
                            params.put("system_devmac", message.getIpcMac());
                            params.put("system_originalMac", message.getMac());
                            params.put("system_code", message.getCode());
                            params.put("system_dataParam", message.getDataParam());
                            ActivityNavigator.startActivity(getActivity(), PurchaseCloudRecording.class, false, params);
                        } else {
                            MessageAdapter.openSystemMessage(message, getActivity());
                        }
                        // Tells the next onResume to requery grants after a delay and then clear
                        // this flag.
                        AppConstants.adRefreshPending = true;
                        break;
                    }
                    break;
                case R.id.tv_title_errortip:
                    tv_title_error_tip.getText().equals(getResources().getString(R.string.only_connect_on_wifi));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * showProgress reuses this dialog until hideProgress dismisses and clears it. All operations
     * share it, so one hideProgress ends the spinner for every pending operation.
     */
    private LoadingDialog progressDialog;

    /**
     * 显示进入进度条
     */
    private void showProgress() {
        // Creating or showing the dialog can throw once the activity is gone; the error is only
        // logged.
        try {
            if (progressDialog == null) {
                progressDialog = new LoadingDialog(getActivity(), false);
            }
            progressDialog.show();
        } catch (Exception e) {
            Logger.error("DeviceListFragment2", "showProgress exception");
            e.printStackTrace();
        }
    }

    /**
     * 主线程Handler，提供对fragment的弱引用，防止内存泄露
     */
    private static class MainHandler extends Handler {
        /**
         * Held weakly so queued or delayed messages don't keep a destroyed fragment alive.
         * Messages that arrive after the fragment is collected are dropped.
         */
        private WeakReference<DeviceListFragment2> fragmentRef;

        MainHandler(DeviceListFragment2 fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final DeviceListFragment2 fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            super.handleMessage(msg);
            // what selects the action. obj, or the Bundle for a station rename, carries the device
            // the row acted on.
            switch (msg.what) {
                // 扫描二维码
                case 1003:
                    ActivityNavigator.startActivity(fragment.getActivity(), CaptureActivity.class, false);
                    break;
                // 刷新列表
                case 1011:
                    // Rebuilds the rows from the globals without touching the device event
                    // listeners.
                    fragment.refreshList(false);
                    break;
                // 删除摄像机
                case 1007:
                    Camera delCamera = (Camera) msg.obj;
                    if (null != delCamera) {
                        // SHARED cameras go to a confirmation that calls deleteSharedCamera. SHARE
                        // cameras go to a confirmation that then calls deleteCamera. All other
                        // cameras go straight to deleteCamera's server check.
                        if (delCamera.getShareType() == ESharedType.SHARED) {
                            // 删除被分享的摄像机
                            fragment.showSharedDeleteConfirm(delCamera);
                        } else if (delCamera.getShareType() == ESharedType.SHARE) {
                            // 删除用户分享的摄像机
                            fragment.showShareDeleteConfirm(delCamera);
                        } else {
                            fragment.deleteCamera(delCamera);
                        }
                    }
                    break;
                // 修改设备名称
                case 1700:
                    final NewDevName newDevName = (NewDevName) msg.obj;
                    if (null != newDevName) {
                        // The spinner is hidden again in both callbacks below.
                        fragment.showProgress();

                        // 请求是否更换成功
                        UpdateDeviceNameRequest entity = new UpdateDeviceNameRequest(newDevName.ipcID,
                                newDevName.newDevName);
                        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {

                            @Override
                            public void onResponseSucceed(ApiRequest request, Object o) {
                                fragment.hideProgress();
                                // The name is also pushed to the camera over the SDK only when it
                                // is 1 to 20 characters long, using letters, digits, whitespace,
                                // '+', '_' or '-'. For example, "Front Door" is sent, while a name
                                // with accented letters is only saved on the server.
                                if (newDevName.newDevName.matches("[ 0-9a-zA-Z+_\\-\\s]{1,20}")) {
                                    Camera camera = (Camera) CommonUtils.findDeviceByMac(newDevName.mac);
                                    EllaRaMethodImpl ellaRaMethod = new EllaRaMethodImpl();
                                    ellaRaMethod.setDevName(camera.getHandlerNO(), newDevName.newDevName, null);
                                }
                                // Redraws the rows after the rename, whether or not the name was
                                // pushed to the device.
                                fragment.adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onResponseFailed(ApiRequest request, int code, String errorMsg) {
                                fragment.hideProgress();
                                fragment.adapter.notifyDataSetChanged();
                                // Code 20216 gets its own message,
                                // camera_alexa_modification_failed. Every other code shares the
                                // generic rename-failure text.
                                if (code == 20216) {
                                    fragment.showErrorTip(R.string.camera_alexa_modification_failed);
                                } else {
                                    fragment.showErrorTip(R.string.camera_list_update_dev_name_fail);
                                }
                            }
                        }, entity).build());
                    }
                    break;
                // 修改基站名称
                case 1706:
                    // The station and its new name arrive in the message's Bundle under
                    // "baseStation" and "name", not in obj.
                    Bundle renameBundle = msg.getData();
                    final BaseStation station = (BaseStation) renameBundle
                            .getSerializable("baseStation");
                    final String name = renameBundle.getString("name");
                    fragment.showProgress();
                    UpdateStationNameRequest stationNameEntity = new UpdateStationNameRequest(station, name);
                    RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                        @Override
                        public void onResponseSucceed(ApiRequest request, Object o) {
                            // On success only the in-memory station is renamed; the adapter is not
                            // notified here.
                            if (null != station) {
                                station.setDeviceName(name);
                            }
                            fragment.hideProgress();
                        }

                        @Override
                        public void onResponseFailed(ApiRequest request, int code, String errorMsg) {
                            fragment.hideProgress();
                            fragment.adapter.notifyDataSetChanged();
                            if (code == 20216) {
                                fragment.showErrorTip(R.string.camera_alexa_modification_failed);
                            } else {
                                fragment.showErrorTip(R.string.camera_list_update_dev_name_fail);
                            }
                        }
                    }, stationNameEntity).build());
                    break;
                // 1008 and 1009 let senders show and hide the shared spinner; 1009 also redraws
                // the rows.
                case 1008:
                    fragment.showProgress();
                    break;
                case 1009:
                    fragment.hideProgress();
                    if (fragment.adapter != null) {
                        fragment.adapter.notifyDataSetChanged();
                    }
                    break;
                case 1012:
                    BaseStation baseStation = (BaseStation) msg.obj;
                    if (null != baseStation) {
                        // This does not delete anything yet. It first asks the server about
                        // migration, then shows one or two confirmation dialogs.
                        fragment.requestStationDelete(baseStation);
                    }
                    break;
                case 1013:
                    NVR nvr = (NVR) msg.obj;
                    if (null != nvr) {
                        fragment.removeNvr(nvr);
                    }
                    break;
                // Drops the device from this fragment's list only; the AppGlobals collections are
                // left unchanged.
                case 1014:
                    BaseDevice basedev = (BaseDevice) msg.obj;
                    if (null != basedev) {
                        fragment.deviceList.remove(basedev);
                    }
                    if (fragment.adapter != null) {
                        fragment.adapter.notifyDataSetChanged();
                    }
                    break;
                case 1010:
                    // arg1 carries the station channel of the battery camera to delete.
                    fragment.showDeleteBpiDialog((BaseStation) msg.obj, msg.arg1);
                    break;
                default:
                    break;

            }
        }
    }

    private WarningMsgReceiver warningReceiver;
    private DevicePresenter devicePresenter;

    /**
     * deleteBpi uses this to run an SDK command against a station's handle.
     */
    private BaseStationCommands deviceManager;

    /**
     * Screen density, captured in initViews and used to size the station delete dialog to 300 dp.
     */
    private float density;

    /**
     * Non-null exactly while a listener is registered with CameraStreamManager.
     * registerDeviceEvents and unregisterDeviceEvents both key off this field.
     */
    private CameraEventListener streamListener;

    /**
     * Same contract as streamListener, for DeviceEventManager.
     */
    private DeviceEventListener deviceEventListener;

    @Override
    public void onCreate(@Nullable Bundle save) {
        super.onCreate(save);
        // The status bar is styled only when the fragment is recreated from saved state. Theme
        // style 0 selects the light colour; any other value selects the dark one.
        if (null != save) {
            if (AppGlobals.appSetting.themeStyle == 0) {
                StatusBarUtils.setStatusBar(getActivity(), true, R.color.light_main_bg);
            } else {
                StatusBarUtils.setStatusBar(getActivity(), false, R.color.dark_main_bg);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.camera_list, container, false);
        // Binding happens before the view is returned, so the three fields are set by the time
        // onActivityCreated runs.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters. initViews needs the bound views, setupAdapter needs the list view,
        // and the load's success path calls refreshList, which needs the adapter.
        initViews();
        setupAdapter();
        loadDeviceList();
    }

    /**
     * Fetches the device list from the server. On success the rows are rebuilt from the globals,
     * then the debug, migration and account requests follow. The tag lets onStop cancel the load.
     */
    private void loadDeviceList() {
        // 更新设备列表
        DeviceListQuery request = new DeviceListQuery();
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest request, Object o) {
                onDeviceListLoaded();
                startDebugCameras();
                checkCameraMigration();
            }

            @Override
            public void onResponseFailed(ApiRequest request, int code, String errorMsg) {
                handleDeviceListError(code, errorMsg);
            }
        }, request).build(), "device_list_get_tag");
    }

    private void handleDeviceListError(int code, String errorMsg) {
        // The view may already be unbound when the response arrives after onDestroy.
        if (lv_mycameras == null)
            return;
        // Ends the pull-to-refresh animation on failure as well as on success.
        lv_mycameras.onRefreshComplete();
        DeviceListAdapter.initialLoad = true;

        // Three codes map to fixed tips. For any code, a non-empty server message is then also
        // passed to showErrorText.
        switch (code) {
            case 30041:
                // Only the expired-login case also hides the spinner.
                hideProgress();
                showErrorTip(R.string.s_login_expired);
                break;
            case 1244:
                showErrorTip(R.string.camera_list_loadding_err);
                break;
            case 66:
                showErrorTip(R.string.fs_system_upgrade);
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            showErrorText(errorMsg);
        }
    }

    private void onDeviceListLoaded() {
        // Skipped when the view has been unbound.
        if (lv_mycameras != null) {
            lv_mycameras.onRefreshComplete();
            // Passing true also registers or unregisters the station and NVR event listeners to
            // match the devices now in the globals.
            refreshList(true);
            refreshData();
        }
    }

    private void startDebugCameras() {
        DeviceDebugListRequest request = new DeviceDebugListRequest();
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest request, Object o) {
                boolean needStart = false;
                for (Camera camera : AppGlobals.cameras) {
                    // Cameras shared to this user (SHARED) are skipped.
                    if (camera.getShareType() != ESharedType.SHARED && camera.isDebug()
                            && camera.getDebugStatus() != 2 && camera.getDebugStatus() != 9) {
                        needStart = true;
                        GetAllCopyrightContentEntity entity = new GetAllCopyrightContentEntity(camera);
                        RequestManager.getInstance().enqueue(RequestManager.newRequest(null, entity).build());
                    }
                }

                if (needStart) {
                    // 启动设备调试服务
                    Intent copyrightIntent = new Intent(getActivity(), DeviceDebugService.class);
                    getActivity().startService(copyrightIntent);
                }
            }

            @Override
            public void onResponseFailed(ApiRequest request, int code, String errorMsg) {
            }
        }, request).build());
    }


    /*
     * 设备迁移状态查询
     */
    private void checkCameraMigration() {
        // Collects the UIDs of cameras that may need migration into one comma-separated string
        // with a trailing comma, such as "UID1,UID2,", and sends them in a single request.
        StringBuilder uids = new StringBuilder();
        for (int i = 0; i < AppGlobals.cameras.size(); i++) {
            Camera camera = AppGlobals.cameras.get(i);
            // Cameras this user shares out (SHARE) and cameras with no UID are not checked.
            if (camera.getShareType() == ESharedType.SHARE || TextUtils.isEmpty(camera.getIpcUid())) {
                continue;
            }
            // A UID qualifies when it is exactly 20 characters long, or when 21 letters or digits
            // are followed by 'Z' or 'z' and at least one more letter or digit. Any other UID gets
            // status 2 at once, without asking the server; among qualifying UIDs, only cameras
            // still at -1 are sent.
            if (camera.getIpcUid().matches("^[0-9A-Za-z]{21}[Zz][0-9A-Za-z]+$") || camera.getIpcUid().length() == 20) {
                //满足Uid规则的才批量向服务器请求是否需要迁移
                if (camera.getMigratedStatus() == -1) {
                    uids.append(camera.getIpcUid()).append(",");
                }
            } else {
                //不满足Uid规则的，无需迁移
                camera.setMigratedStatus(2);
            }
        }
        // No request is sent when no camera qualified.
        if (uids.toString().length() > 0) {
            Logger.info("DeviceListFragment2", "需要查询迁移的ipc:" + uids.toString());
            NeedMigrateRequest uidEntity = new NeedMigrateRequest(uids.toString());
            RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                @Override
                public void onResponseSucceed(ApiRequest request, Object o) {
                    try {
                        org.json.JSONObject json = (org.json.JSONObject) o;
                        // A response with no data leaves every status as it was.
                        if (json.isNull("data")) {
                            return;
                        }

                        org.json.JSONArray jsonArray = json.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            org.json.JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if (jsonObject.isNull("oldUid")) {
                                continue;
                            }
                            String oldUid = jsonObject.getString("oldUid");
                            // Entries whose old UID matches no local camera are skipped.
                            Camera camera = CommonUtils.findCameraByUid(oldUid);
                            if (camera == null) {
                                continue;
                            }
                            int status = -1;
                            int userAuthorized = -1;
                            if (!jsonObject.isNull("status")) {
                                status = jsonObject.getInt("status");
                            }

                            if (!jsonObject.isNull("userAuthorized")) {
                                userAuthorized = jsonObject.getInt("userAuthorized");
                            }
                            // A status of 2 wins. Otherwise userAuthorized decides: 0 stores 0, 2
                            // stores 2, and 1 stores 1 and calls getCameraIntOption16 on the
                            // camera's handle. A missing or other value leaves the status
                            // unchanged; for example, status 1 with userAuthorized 1 stores 1.
                            if (status == 2) {
                                //不需要迁移
                                camera.setMigratedStatus(2);
                            } else if (userAuthorized == 0) {
                                //待授权
                                camera.setMigratedStatus(0);
                            } else if (userAuthorized == 2) {
                                //拒绝迁移
                                camera.setMigratedStatus(2);
                            } else if (userAuthorized == 1) {
                                camera.setMigratedStatus(1);
                                EllaRaMethodImpl ellaRaMethod = new EllaRaMethodImpl();
                                ellaRaMethod.getCameraIntOption16(camera.getHandlerNO(), null);
                            }
                        }
                    } catch (org.json.JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onResponseFailed(ApiRequest request, int code, String errorMsg) {

                }
            }, uidEntity).build());
        }
    }


    /**
     * Queues the account-level requests that follow a device list load. Several of them share
     * ServerResponseHandler, which tells them apart by request URL.
     */
    public void refreshData() {
        // Push subscription status is requested only when there is at least one camera.
        if (AppGlobals.cameras.size() > 0) {
            GetPushSubscribeStatusEntity mPushEntity = new GetPushSubscribeStatusEntity();
            RequestManager.getInstance().enqueue(RequestManager.newRequest(new ServerResponseHandler(), mPushEntity).build());
        }
        // In the CN zone, the 24H and CRV support flags are requested only while the account still
        // reports -2 for them. Those requests have no listener.
        if (CommonUtils.isCnZone()) {
            if (null != Account.getInstance()) {
                if (-2 == Account.getInstance().getIsSupport24H()) {
                    Support24HRequest entity = new Support24HRequest();
                    RequestManager.getInstance().enqueue(RequestManager.newRequest(null, entity).build());
                }
            }
            if (null != Account.getInstance()) {
                if (-2 == Account.getInstance().getIsSupportCrv()) {
                    SupportCrvRequest crvRequest = new SupportCrvRequest();
                    RequestManager.getInstance().enqueue(RequestManager.newRequest(null, crvRequest).build());
                }
            }
        }

        QueryUserNotGrantRequest queryEntity = new QueryUserNotGrantRequest();
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ServerResponseHandler(), queryEntity).build());

        // 更新用户空间
        GetUserStorageEntity storageEntity = new GetUserStorageEntity();
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ServerResponseHandler(), storageEntity).build());

        // 获取系统消息
        GetSystemMessageEntity msgEntity = new GetSystemMessageEntity();
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ServerResponseHandler(), msgEntity).build());

        // The cloud token is requested when any of sign, expire or subsign is empty. Its response
        // chains on to the rich media server lookup in ServerResponseHandler.
        if (TextUtils.isEmpty(Account.getInstance().getSign())
                || TextUtils.isEmpty(Account.getInstance().getExpire())
                || TextUtils.isEmpty(Account.getInstance().getSubsign())) {
            // 获取rich 服务加签名参数
            CloudServerTokenRequest abroadParamEntity = new CloudServerTokenRequest();
            RequestManager.getInstance().enqueue(RequestManager.newRequest(new ServerResponseHandler(), abroadParamEntity).build());
        }

        QueryUserValidGrantRequest closeAngleEntity = new QueryUserValidGrantRequest();
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ServerResponseHandler(), closeAngleEntity).build());

        //获取弹窗信息
        PopupBanlistRequest popupBanlistRequest = new PopupBanlistRequest();
        RequestManager.getInstance().enqueue(RequestManager.newRequest(null, popupBanlistRequest).build());

        refreshAccount();
    }

    /**
     * 更新证书
     *
     * @param context
     */
    private void updateCertificate(final Context context) {
        // The stored certificate file in the app's files directory. When it is absent, the copy
        // bundled in assets is read instead.
        File osSecurity = new File(context.getFilesDir()
                .getPath() + File.separator + "zendevo.security");

        try {
            Logger.info("DeviceListFragment2", "------------------------------>>>>>>>>>>>>>>>>>>>>>>>>>>>>>开始更新证书");
            // Setting CHECKING stops onResume and pull-to-refresh from starting another update
            // while this one is pending, because both start it only on NEEDCHECK.
            AppGlobals.clientCertStatus = EClinetCertStatus.CHECKING;
            // Both pieces are cleared so saveCertificate proceeds only after this run's key and
            // certificate have both arrived.
            decryptKey = null;
            certInfo = null;
            String oldCertKey = "<cert-file-key>";

            // 解密文本
            byte[] decrypt = CryptoUtil.decrypt(oldCertKey, FileUtil.readStreamToString(osSecurity.exists() ? new FileInputStream(osSecurity) : context.getResources().getAssets().open("zendevo.security")));
            // 计算摘要
            String hashCode = FileUtil.computeDigest(new ByteArrayInputStream(decrypt), "SHA-256");
            // The sign is the lowercase digest of the access token and the current certificate's
            // SHA-256 digest, wrapped in a fixed prefix and suffix. The same sign and digest go
            // into both requests below.
            String sign = "1" + Account.getInstance().getAccessToken() + hashCode + "81";
            sign = RandomUtils.digest(sign).toLowerCase(Locale.US);
            GetSecretKeyEntity getSecretKeyEntity = new GetSecretKeyEntity(sign, hashCode);
            // The key and the encrypted certificate come from two independent requests. Whichever
            // succeeds second finds both fields set when it calls saveCertificate.
            RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {

                @Override
                public void onResponseSucceed(ApiRequest request, Object o) {
                    // A success carrying any other object type is ignored, and the status stays
                    // CHECKING.
                    if (o instanceof SecretKeyInfo) {
                        try {
                            SecretKeyInfo secretKeyInfo = (SecretKeyInfo) o;
                            byte[] decrypt = CipherUtil.decrypt(CryptoUtil.decode(secretKeyInfo.getSecretKey()),
                                    secretKeyInfo.getPubKey());

                            // ISO8859-1 maps each byte to exactly one char, so the key bytes
                            // survive the conversion to String.
                            decryptKey = new String(decrypt, "ISO8859-1");
                            Logger.info("DeviceListFragment2", "密钥----------->>");

                            saveCertificate(context);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onResponseFailed(ApiRequest request, int code, String errorMsg) {
                    // Code 30093 from either request marks the certificate LATEST and calls
                    // switchServerZone(true). Any other failure sets NEEDCHECK, so the next
                    // onResume or pull-to-refresh tries again.
                    if (code == 30093) {
                        // 已经是最新证书,设置证书为最新
                        AppGlobals.clientCertStatus = EClinetCertStatus.LATEST;
                        CommonUtils.switchServerZone(true);
                        Logger.info("DeviceListFragment2", "已经是最新证书----------->>>>>>切换为双向");
                    } else {
                        Logger.info("DeviceListFragment2", "获取密钥失败");
                        AppGlobals.clientCertStatus = EClinetCertStatus.NEEDCHECK;
                    }
                }
            }, getSecretKeyEntity).build());

            // Uses the same sign and digest as the key request.
            GetEncryptedCertEntity getEncryptedCertEntity = new GetEncryptedCertEntity(sign,
                    hashCode);
            RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                @Override
                public void onResponseSucceed(ApiRequest request, Object o) {
                    if (null != o) {
                        certInfo = (StringPair) o;
                        saveCertificate(context);
                    }
                }

                @Override
                public void onResponseFailed(ApiRequest request, int code, String errorMsg) {
                    // Same handling as the key request's failure.
                    if (code == 30093) {
                        // 已经是最新证书,设置证书为最新
                        AppGlobals.clientCertStatus = EClinetCertStatus.LATEST;
                        CommonUtils.switchServerZone(true);
                        Logger.info("DeviceListFragment2", "已经是最新证书----------->>>>>>切换为双向");
                    } else {
                        Logger.info("DeviceListFragment2", "获取密文失败");
                        AppGlobals.clientCertStatus = EClinetCertStatus.NEEDCHECK;
                    }
                }
            }, getEncryptedCertEntity).build());


        } catch (Exception e) {
            // Any failure while reading or decrypting the stored file deletes it, so the next
            // attempt reads the bundled asset instead.
            e.printStackTrace();
            if (osSecurity.exists()) {
                osSecurity.delete();
            }
        }
    }

    /**
     * Filled by the two update responses and used together by saveCertificate.
     */
    private StringPair certInfo;
    private String decryptKey;

    private void saveCertificate(Context context) {
        // Returns until both pieces are present. For example, if the key arrives first, certInfo
        // is still null, and the certificate response's call then does the work.
        if (TextUtils.isEmpty(decryptKey) || certInfo == null) {
            return;
        }
        OutputStream os = null;
        File osSecurity = new File(context.getFilesDir()
                        .getPath() + File.separator + "zendevo.security");
        try {

            byte[] decrypt = CryptoUtil.decrypt(decryptKey, certInfo.getValue());
            Logger.info("DeviceListFragment2", "decrypt.length---->>" + decrypt.length);

            // The decrypted certificate is accepted only when its SHA-256 digest equals the value
            // carried in certInfo's name.
            if (FileUtil.computeDigest(new ByteArrayInputStream(decrypt),
                    "SHA-256")
                    .equals(certInfo.getName())) {
                // 重新加密证书
                String oldCertKey = "<cert-file-key>";
                // The certificate is stored re-encrypted with the same file key that
                // updateCertificate uses to read it.
                decrypt = CryptoUtil.encrypt(oldCertKey, decrypt).getBytes();

                os = new FileOutputStream(osSecurity);
                os.write(decrypt);
                //                    更新证书成功
                AppGlobals.clientCertStatus = EClinetCertStatus.LATEST;
                // After the file is written, the SSL layer reloads it, the server zone is
                // switched, and every queued request is cancelled.
                SslUtil.reloadCertificate();
                CommonUtils.switchServerZone(true);
                Logger.info("DeviceListFragment2", "---------------------------->>>>>>>>>>>>更新证书成功,切换为双向");
                RequestManager.getInstance().cancelAll();
            } else {
                //                    sha256不相等
                AppGlobals.clientCertStatus = EClinetCertStatus.NEEDCHECK;
                ToastUtil.show(getString(R.string.invalid_certificate));
            }
        } catch (GeneralSecurityException | IOException e) {
            // A decryption or write error sets NEEDCHECK so a later resume or refresh tries again.
            AppGlobals.clientCertStatus = EClinetCertStatus.NEEDCHECK;
            e.printStackTrace();
        } finally {
            // Closed in finally so a failed write doesn't leak the stream.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Redraws from the cached globals at once, then reloads from the server under the same tag as
     * loadDeviceList, so onStop cancels either load. It also restarts the presenter and the
     * one-second status refresh, and when flagged, the certificate update and a delayed grant
     * requery.
     */
    @Override
    public void onResume() {
        // 刷新设备列表
        refreshList(true);
        DeviceListQuery request = new DeviceListQuery();
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest request, Object o) {
                // Unlike loadDeviceList, success here only rebuilds the rows and refreshes
                // storage; the debug and migration checks are not rerun.
                refreshList(true);
                // 更新用户空间
                GetUserStorageEntity storageEntity = new GetUserStorageEntity();
                RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                    @Override
                    public void onResponseSucceed(ApiRequest request, Object o) {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onResponseFailed(ApiRequest request, int code, String errorMsg) {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, storageEntity).build());

            }

            @Override
            public void onResponseFailed(ApiRequest request, int code, String errorMsg) {

            }
        }, request).build(), "device_list_get_tag");

        // Its response goes through ServerResponseHandler, which acts on it by request URL.
        QueryUserUsingServiceRequest freeServiceRequest = new QueryUserUsingServiceRequest();
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ServerResponseHandler(), freeServiceRequest).build());

        checkUnreadMessages();

        // The presenter is created once and started on every resume; onDestroy stops it.
        initPresenter();

        if (adapter != null) {
            adapter.updatePanicState();
        }

        // Only NEEDCHECK starts an update; CHECKING and LATEST skip it.
        if (AppGlobals.clientCertStatus == EClinetCertStatus.NEEDCHECK) {
            updateCertificate(ZendevoApplication.getInstance());
        }
        if (handler != null) {
            // Starts the per-second online status refresh; onPause removes it.
            handler.post(refreshTask);
        }
        // Set when an ad message was opened. The grant query runs 10 s (10 * 1000 ms) later, and
        // its success redraws the rows with initialLoad set.
        if (AppConstants.adRefreshPending) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    QueryUserValidGrantRequest closeAngleEntity = new QueryUserValidGrantRequest();
                    RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                        @Override
                        public void onResponseSucceed(ApiRequest request, Object o) {
                            DeviceListAdapter.initialLoad = true;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onResponseFailed(ApiRequest request, int code, String errorMsg) {

                        }
                    }, closeAngleEntity).build());
                }
            }, 10 * 1000);

            refreshAccount();
            // Cleared here so the delayed query is scheduled once per ad click.
            AppConstants.adRefreshPending = false;
        }
        super.onResume();
    }


    /**
     * Creates the presenter lazily with the current activity.
     */
    private void initPresenter() {
        if (devicePresenter == null) {
            devicePresenter = new DevicePresenter(getActivity());
        }
        devicePresenter.start();
    }

    // 每秒刷新一次列表计时
    Runnable refreshTask = new Runnable() {

        @Override
        public void run() {
            // Reposts itself every 1000 ms while the adapter exists. onPause removes it and
            // onResume posts it again.
            if (adapter != null) {
                adapter.refreshOnlineStatus();
                if (handler != null) {
                    handler.postDelayed(this, 1000);
                }
            }
        }
    };

    private void initViews() {
        // deleteBpi uses this NvrMethodImpl through the BaseStationCommands type.
        deviceManager = new NvrMethodImpl();

        density = this.getDensity(getActivity());
        // Inflated without a parent, then handed to the list as its empty view.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.camera_list_empty, null);
        lv_mycameras.setEmptyView(emptyView);
        // 加入摄像机
        emptyAddButton = (TextView) emptyView.findViewById(R.id.tv_camera_list_empty_add);
        emptyAddButton.setOnClickListener(clickListener);
//        添加空的DeviceList底部推荐商城字样
        emptyMallLayout = (LinearLayout) emptyView.findViewById(R.id.ll_camera_list_empty_mall);
        // The mall link in the empty view starts hidden.
        emptyMallLayout.setVisibility(View.GONE);
        // 红点提示
        slideLeftRedDot = (ImageView) getActivity().findViewById(R.id.img_slide_left_reddot);

        navigateQuadImage = (ImageView) getActivity().findViewById(R.id.img_navigate_quad);
        // 消息栏的红点
        messageRedDot = (ImageView) getActivity().findViewById(R.id.img_message_reddot);

        tv_title_ad.setOnClickListener(clickListener);
        // Returns true, so touches on the error tip are consumed and don't reach the views under
        // it.
        tv_title_error_tip.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // A pull reloads the device list and retries the certificate update if it is due. In trial
        // mode it also starts PushService when that service is not already running.
        lv_mycameras.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 更新设备列表
                loadDeviceList();
                if (AppGlobals.clientCertStatus == EClinetCertStatus.NEEDCHECK) {
                    updateCertificate(ZendevoApplication.getInstance());
                }
                if (AppGlobals.isTrialMode && !CommonUtils.isServiceRunning(ZendevoApplication.getInstance(), PushService.class.getName())) {
                    Intent pushService = new Intent(ZendevoApplication.getInstance(), PushService.class);
                    ZendevoApplication.getInstance().startService(pushService);
                }
            }
        });

        // Registered once here and unregistered in onDestroy.
        registerWarningReceiver();
    }

    /**
     * Creates and registers the station listener only once; while streamListener is set, later
     * calls do nothing. Each callback finds the station by its parent MAC and ignores events for
     * unknown stations.
     */
    private void registerDeviceEvents() {
        if (null == streamListener) {
            streamListener = new CameraEventListener() {
                @Override
                public void onBpiStatusChanged(EventBpiStatusChg evBpiStatusChg, String parentMac) {

                    BaseStation baseStation = null;
                    if (!TextUtils.isEmpty(parentMac)) {
                        baseStation = CommonUtils.findStationByMac(parentMac);
                    }

                    // Both the event and a known station are needed before the cached channel data
                    // is updated.
                    if (evBpiStatusChg == null || baseStation == null) {
                        return;
                    }
                    updateBpiStatus(baseStation, evBpiStatusChg);

                    if (adapter != null && getActivity() != null) {
                        adapter.refreshBaseStation(baseStation, getActivity());
                    }
                }

                @Override
                public void onVideoStateChanged(EventVideoStateCHG evVideoStateChg, byte[] msgBuf, String parentMac) {
                    BaseStation baseStation = null;
                    if (!TextUtils.isEmpty(parentMac)) {
                        baseStation = CommonUtils.findStationByMac(parentMac);
                    }

                    if (evVideoStateChg == null || baseStation == null) {
                        return;
                    }
                    updateBpiInfos(baseStation, evVideoStateChg);

                    if (adapter != null && getActivity() != null) {
                        adapter.refreshBaseStation(baseStation, getActivity());
                    }
                }

                @Override
                public void onNvrIpcUpgradeResult(int result, int badIpc, byte[] msgBuf, String parentMac) {
                    Logger.info("DeviceListFragment2",
                            "onNVREventIPCAppUpgradeIPCResp  result------------------->>>>>>" + result
                                    + ",,chnnl------->>>" + badIpc);
                    // A non-zero result means failure. badIpc 0 shows the general failure tip, and
                    // any other value shows the battery-camera variant. A list refresh is
                    // requested either way.
                    if (0 != result) {
                        if (0 == badIpc) {
                            showErrorTip(R.string.firmware_upgrade_fail);
                        } else {
                            showErrorTip(R.string.firmware_upgrade_fail_bpi);
                        }
                    }
                    // The refresh goes through the handler, so it runs in handleMessage rather
                    // than in this callback.
                    handler.sendEmptyMessage(1011);
                }

                @Override
                public void onBpiStateUpdated(byte[] msgBuf, String parentMac) {
                    BaseStation baseStation = null;
                    if (!TextUtils.isEmpty(parentMac)) {
                        baseStation = CommonUtils.findStationByMac(parentMac);
                    }

                    if (baseStation == null) {
                        return;
                    }
                    // its battery cameras changed: the next channel states are stored again
                    baseStation.setNeedUpdateBpiInfo(true);

                    // The flag set above makes the next video state event write the channels to
                    // the database again.
                    if (adapter != null && getActivity() != null) {
                        adapter.refreshBaseStation(baseStation, getActivity());
                    }
                }
            };
            // Registers with the shared manager; refreshList then starts the manager.
            CameraStreamManager.getInstance().addListener(streamListener);
        }
    }

    /**
     * Fills the station's battery cameras from its channel states (a channel without a MAC has
     * none). After the station's login, or a change of its cameras, they are stored again.
     */
    private void updateBpiInfos(BaseStation baseStation, EventVideoStateCHG states) {
        // Collects the filled channels for the database write.
        final ArrayList<BpiInfo> bpiList = new ArrayList<BpiInfo>();
        // Runs over channels 0 to getMaxChannels() - 1, so the event's arrays must have at least
        // that many entries.
        for (int channel = 0; channel < baseStation.getMaxChannels(); channel++) {
            // An empty MAC frees the slot. For example, with 4 channels and MACs "a", "", "b", "",
            // slots 1 and 3 become null and the device count becomes 2.
            if (TextUtils.isEmpty(states.mac[channel])) {
                baseStation.getBpiInfos()[channel] = null;
                continue;
            }
            BpiInfo bpiInfo = baseStation.getBpiInfos()[channel];
            // The existing BpiInfo is reused only when the same camera is still on that channel. A
            // different MAC gets a fresh object, so old fields don't carry over.
            if (bpiInfo == null || !states.mac[channel].equals(bpiInfo.getMacAddr())) {
                bpiInfo = new BpiInfo();
                baseStation.getBpiInfos()[channel] = bpiInfo;
            }
            bpiInfo.setMacAddr(states.mac[channel]);
            bpiInfo.setDeviceName(states.name[channel]);
            bpiInfo.setChannel(channel);
            bpiInfo.setStation_mac(baseStation.getMacAddr());
            // State 0 means offline; any other value means online.
            bpiInfo.setOnline(states.state[channel] == 0 ? IOnlineStatus.OFFLINE : IOnlineStatus.ONLINE);
            bpiInfo.setWifi_level(states.wifiLevel[channel]);
            bpiInfo.setTemperature(states.temperature[channel]);
            bpiInfo.getBatteryInfo().setLevel(states.battery_level[channel]);
            bpiInfo.getBatteryInfo().setStatus(states.power_status[channel]);
            bpiList.add(bpiInfo);
        }
        baseStation.setDeviceCount(bpiList.size());
        // The flag is cleared before the write is queued, so later events don't write again until
        // a change event sets it. Nothing is written when no channel is filled.
        if (baseStation.isNeedUpdateBpiInfo() && bpiList.size() > 0) {
            baseStation.setNeedUpdateBpiInfo(false);
            AppGlobals.cachedThreadPool.submit(new Runnable() {
                @Override
                public void run() {
                    // Runs on the thread pool and reloads the global battery camera list after the
                    // write.
                    AppDatabaseDao.updateBpiTab(bpiList.toArray(new BpiInfo[0]), Account.getInstance().getUserName());
                    CommonUtils.reloadBpiInfos();
                }
            });
        }
    }

    /**
     * Takes one battery camera's new power, battery, Wi-Fi and temperature, and stores them.
     */
    private void updateBpiStatus(BaseStation baseStation, EventBpiStatusChg status) {
        // Channels outside 0 to maxChannels - 1, and empty slots, are ignored.
        if (status.getCh() < 0 || status.getCh() >= baseStation.getMaxChannels()) {
            return;
        }
        final BpiInfo bpiInfo = baseStation.getBpiInfos()[status.getCh()];
        if (bpiInfo == null) {
            return;
        }
        bpiInfo.setWifi_level(status.getWifi_level());
        bpiInfo.setTemperature(status.getTemperature());
        bpiInfo.getBatteryInfo().setLevel(status.getBattery_level());
        bpiInfo.getBatteryInfo().setStatus(status.getPower_status());
        // Only the changed fields are updated in memory; the database write happens on the thread
        // pool.
        AppGlobals.cachedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                AppDatabaseDao.updateBpi(bpiInfo, Account.getInstance().getUserName());
            }
        });
    }

    /**
     * 注册NVR设备的相关事件
     */
    private void registerNvrEvents() {
        // Uses the same register-once pattern as registerDeviceEvents. A change event looks up the
        // NVR by MAC and refreshes its row.
        if (null == deviceEventListener) {
            deviceEventListener = new DeviceEventListener() {
                @Override
                public void onNvrChanged(final String nvrMac) {
                    NVR nvr = null;
                    if (!TextUtils.isEmpty(nvrMac)) {
                        nvr = CommonUtils.findNvrByMac(nvrMac);
                    }
                    if (nvr == null) {
                        return;
                    }
                    if (adapter != null) {
                        adapter.refreshNvrStatus(nvr);
                    }

                }

                @Override
                public void onNvrIpcListChanged(final List<NVRIPCInfo> ipcInfos, final String mac) {
                }
            };
            // 注册事件
            DeviceEventManager.getInstance().addListener(deviceEventListener);
        }

    }

    /**
     * 注销NVR设备的相关事件
     */
    private void unregisterNvrEvents() {
        // Removes the listener, stops the manager and releases it, in that order. It then clears
        // the field so registerNvrEvents builds a fresh listener next time.
        if (deviceEventListener != null) {
            // 移除事件
            DeviceEventManager.getInstance().removeListener(deviceEventListener);
            // 停止事件管理
            DeviceEventManager.getInstance().stop();
            // 释放资源
            DeviceEventManager.getInstance().release();

            deviceEventListener = null;
        }
    }

    /**
     * Builds the first list from the globals, sorts it, and attaches the adapter together with the
     * handler the adapter uses to report row actions.
     */
    private void setupAdapter() {
        DeviceListAdapter.initialLoad = true;
        deviceList.clear();
        deviceList.addAll(AppGlobals.cameras);
        deviceList.addAll(AppGlobals.baseStations);
        deviceList.addAll(AppGlobals.nvrs);

        // Sorted with BaseDevice's own ordering.
        Collections.sort(deviceList);

        // 列表适配器
        adapter = new DeviceListAdapter(getActivity(), deviceList, handler, lv_mycameras);

        // 更新设备列表
        lv_mycameras.setAdapter(adapter);

        // The quad-view button is shown only when CommonUtils.hasCameras() returns true.
        if (navigateQuadImage != null) {
            if (CommonUtils.hasCameras()) {
                navigateQuadImage.setVisibility(View.VISIBLE);
            } else {
                navigateQuadImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With resetReport true, the station and NVR listeners are also registered or unregistered to
     * match the globals. With false, only the rows are rebuilt.
     */
    private void refreshList(boolean resetReport) {
        // 保留列表首位的免费服务项
        if (deviceList.size() > 0) {
            // The Free entry survives the rebuild only when it is first; any other first item is
            // discarded with the rest.
            BaseDevice baseDevice = deviceList.get(0);
            deviceList.clear();
            if (baseDevice.getType() == EDeviceType.Free) {
                deviceList.add(baseDevice);
            }
        }

        // Devices are re-added from the globals, so an item removed from deviceList alone comes
        // back on the next rebuild.
        deviceList.addAll(AppGlobals.cameras);
        deviceList.addAll(AppGlobals.baseStations);
        deviceList.addAll(AppGlobals.nvrs);

        Collections.sort(deviceList);
        // 更新列表
        adapter.updateDevices(deviceList);
        if (resetReport) {
            DeviceListAdapter.initialLoad = true;

            // With no stations, the listener is removed and the manager stopped. For example,
            // deleting the last station empties the list, and that deletion's refreshList(true)
            // call stops station events.
            if (AppGlobals.baseStations.size() > 0) {
                registerDeviceEvents();
                // 开始事件监听
                CameraStreamManager.getInstance().start();
            } else {
                // 没有base数据
                unregisterDeviceEvents();
            }

            // 刷新NVR设备
            if (AppGlobals.nvrs.size() > 0) {
                registerNvrEvents();
                DeviceEventManager.getInstance().start();
            } else {
                // 没有NVR数据
                unregisterNvrEvents();
            }
        }
        if (navigateQuadImage != null) {
            if (CommonUtils.hasCameras()) {
                navigateQuadImage.setVisibility(View.VISIBLE);
            } else {
                navigateQuadImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clearing the field makes the next showProgress build a new dialog.
     */
    private void hideProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            Logger.error("DeviceListFragment2", "hideProgress exception");
            e.printStackTrace();
        }
    }

    /**
     * Both tip helpers do nothing once the view is unbound.
     */
    private void showErrorTip(int msgId) {
        if (tv_title_error_tip != null) {
            tv_title_error_tip.showError(msgId);
        }
    }

    private void showErrorText(String msgId) {
        if (tv_title_error_tip != null) {
            tv_title_error_tip.showErrorText(msgId);
        }
    }

    /**
     * A message counts as unread when getRead() is false. Below API 11 the loop is skipped, so the
     * banner is hidden.
     */
    private void checkUnreadMessages() {
        if (null != AppGlobals.systemMessages && AppGlobals.systemMessages.size() > 0) {
            boolean hasUnread = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                for (MessageSystem message : AppGlobals.systemMessages) {
                    if (!message.getRead()) {
                        // 仅SDK版本大于等于3.0的系统做此判断
                        hasUnread = true;
                        break;
                    }
                }
            }
            showAdBanner(hasUnread);
        } else {
            showAdBanner(false);
        }
    }

    /**
     * Either shows the title of the first unread message that has a non-empty title plus both red
     * dots, or hides the banner and the dots.
     */
    private void showAdBanner(boolean isShow) {
        if (isShow) {
            if (tv_title_ad != null && AppGlobals.systemMessages != null
                    && AppGlobals.systemMessages.size() > 0) {
                for (MessageSystem message : AppGlobals.systemMessages) {
                    if (!message.getRead()) {
                        String title = message.getTitle();
                        if (!TextUtils.isEmpty(title)) {
                            tv_title_ad.showTitle(title);
                            break;
                        }
                    }
                }
            }
            if (slideLeftRedDot != null) {
                slideLeftRedDot.setVisibility(View.VISIBLE);
            }

            if (messageRedDot != null) {
                messageRedDot.setVisibility(View.VISIBLE);
            }
        } else {
            if (tv_title_ad != null) {
                tv_title_ad.setVisibility(View.GONE);
            }
            if (slideLeftRedDot != null) {
                slideLeftRedDot.setVisibility(View.GONE);
            }

            if (messageRedDot != null) {
                messageRedDot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One handler type serves many requests and switches on request.getUrl(). A URL not listed
     * here is ignored, and any failure just redraws the rows.
     */
    private class ServerResponseHandler implements ResponseListener {
        @Override
        public void onResponseSucceed(ApiRequest request, Object o) {
            switch (request.getUrl()) {
                case "GetHasUnusedFreeService": {
                    // The response is an int count. A count of 1 adds the Free entry at index 0 if
                    // it is not already there; any other value removes it.
                    int count = (int) o;
                    if (1 == count) {
                        // 增加一项免费服务使用情况的统计
                        Bundle bundle = new Bundle();
                        bundle.putString("item_name", "设备列表-免费服务");
                        bundle.putString("item_id", "1054");
                        AnalyticsTracker.getInstance().logEvent("e_device_list_freeservice", bundle);

                        // Nothing is added while deviceList is empty.
                        if (deviceList.size() > 0) {
                            if (deviceList.get(0).getType() != EDeviceType.Free) {
                                BaseDevice baseDevice = new BaseDevice(EDeviceType.Free);
                                deviceList.add(0, baseDevice);//在设备列表中添加免费服务
                                if (null != adapter) {
                                    adapter.updateDevices(deviceList);
                                }
                            }

                        }
                    } else {
                        if (deviceList.size() > 0) {
                            BaseDevice baseDevice = deviceList.get(0);
                            if (baseDevice.getType() == EDeviceType.Free) {
                                deviceList.remove(baseDevice);
                                if (null != adapter) {
                                    adapter.updateDevices(deviceList);
                                }
                            }
                        }
                    }
                    break;
                }
                case "GetUserStorage": {
                    if (adapter != null) {
                        // A storage response reloads the adapter's purchase info instead of just
                        // redrawing.
                        adapter.loadPanicBuyingInfo();
                    }
                    break;
                }
                case "QueryUserNotGrant":
                case "QueryUserValidGrant":
                case "GetPushSubscribeStatusEntity":
                    // These three responses only redraw the rows.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case "GetSystemMessage": {
                    // The merge runs on the thread pool because it reads and writes the database.
                    // The globals are replaced on the handler's thread afterwards.
                    final List<MessageSystem> messages = (List<MessageSystem>) o;
                    AppGlobals.cachedThreadPool.submit(new Runnable() {
                        @Override
                        public void run() {
                            List<MessageSystem> oldMessages = AppDatabaseDao.querySystemMessages();
                            // Maps stored messages by ID, so each new message can inherit its read
                            // flag, ID and DBID.
                            Map<String, MessageSystem> mappings = new HashMap<>();
                            for (MessageSystem sysMsg : oldMessages) {
                                mappings.put(sysMsg.getId(), sysMsg);
                            }
                            for (MessageSystem sysMsg : messages) {
                                MessageSystem old = mappings.get(sysMsg.getId());
                                if (old != null) {
                                    // 记录是否已阅读
                                    sysMsg.setRead(old.getRead());
                                    sysMsg.setId(old.getId());
                                    sysMsg.setDBID(old.getDBID());

                                    // Removing matched IDs leaves only the stored messages the
                                    // server no longer returns; those are deleted through
                                    // AlarmStore below.
                                    mappings.remove(sysMsg.getId());
                                }
                                AppDatabaseDao.saveSystemMessage(sysMsg);
                            }

                            for (String devId : mappings.keySet()) {
                                MessageSystem msg = mappings.get(devId);
                                if (null != msg) {
                                    AlarmStore.getInstance().execute(MessageDbKey.toDeleteKey(msg.getId()));
                                }
                            }

                            // Replaces the global list and redraws the banner on the handler's
                            // thread.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    AppGlobals.systemMessages.clear();
                                    AppGlobals.systemMessages.addAll(messages);

                                    checkUnreadMessages();
                                }
                            });
                        }
                    });
                    break;
                }
                case "GetCloudServerToken":
                    // If the URL and sub-token are already set, and there is a subsign but no rich
                    // media URL, the rich media server is requested using the first camera that
                    // has a MAC. If the URL or sub-token is missing, cloud server info is fetched
                    // first and the same lookup follows.
                    if (!TextUtils.isEmpty(Account.getInstance().getUrl()) && !TextUtils.isEmpty(Account.getInstance().getSubToken())) {
                        if (!TextUtils.isEmpty(Account.getInstance().getSubsign())
                                && TextUtils.isEmpty(Account.getInstance().getRichMediaUrl())) {
                            for (Camera camera : AppGlobals.cameras) {
                                if (null != camera && !TextUtils.isEmpty(camera.getMacAddr())) {
                                    GetRichMediaServerEntity serverEntity = new GetRichMediaServerEntity(camera.getMacAddr());
                                    // Passes this handler, so the answer comes back through the
                                    // GetRichMediaServerEntity case.
                                    RequestManager.getInstance().enqueue(RequestManager.newRequest(this, serverEntity).build());
                                    break;
                                }
                            }
                        }
                        break;
                    }
                    CloudServerInfoRequest cloudServerInfoRequest = new CloudServerInfoRequest();
                    RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                        @Override
                        public void onResponseSucceed(ApiRequest request, Object o) {
                            if (!TextUtils.isEmpty(Account.getInstance().getSubsign()) && TextUtils.isEmpty(Account.getInstance().getRichMediaUrl())) {
                                for (Camera camera : AppGlobals.cameras) {
                                    if (null != camera && !TextUtils.isEmpty(camera.getMacAddr())) {
                                        GetRichMediaServerEntity serverEntity = new GetRichMediaServerEntity(camera.getMacAddr());
                                        RequestManager.getInstance().enqueue(RequestManager.newRequest(ServerResponseHandler.this, serverEntity).build());
                                        break;
                                    }
                                }
                            }
                        }

                        @Override
                        public void onResponseFailed(ApiRequest request, int code, String errorMsg) {

                        }
                    }, cloudServerInfoRequest).build());

                    break;
                case "GetRichMediaServerEntity":
                    if (o instanceof Integer) {
                        int code = (int) o;
                        // Codes 40199 and 40198 request a new cloud token, with no listener on
                        // that request.
                        if (code == 40199 || code == 40198) {
                            CloudServerTokenRequest abroadParamEntity = new CloudServerTokenRequest();
                            RequestManager.getInstance().enqueue(RequestManager.newRequest(null, abroadParamEntity).build());
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onResponseFailed(ApiRequest request, int code, String errorMsg) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Hides any tip, closes open swipe rows and stops the per-second refresh while the
        // fragment is paused.
        if (tv_title_error_tip != null) {
            tv_title_error_tip.hideError();
        }
        if (adapter != null) {
            adapter.closeOpenSwipes();
        }
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
        }
    }

    @Override
    public void onStop() {
        // Cancels both tagged device list loads, ends a refresh in progress and cancels the
        // adapter's tasks.
        RequestManager.getInstance().cancel("device_list_get_tag");
        if (lv_mycameras != null && lv_mycameras.isRefreshing()) {
            lv_mycameras.onRefreshComplete();
        }
        if (adapter != null) {
            adapter.cancelTasks();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Nulls the bound views; callbacks that arrive after this see null fields.
        unbinder.unbind();
        try {
            // unregisterReceiver throws when the receiver is not registered; the exception is only
            // logged.
            if (warningReceiver != null) {
                getActivity().unregisterReceiver(warningReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        warningReceiver = null;

        if (devicePresenter != null) {
            devicePresenter.stop();
        }
        // Listeners are torn down here only while the globals still hold such devices.
        if (AppGlobals.baseStations.size() > 0) {
            unregisterDeviceEvents();
        }
        // 结束NVR的事件管理
        if (AppGlobals.nvrs.size() > 0) {
            unregisterNvrEvents();
        }

        // Stops the debug service that startDebugCameras may have started.
        getActivity().stopService(new Intent(getActivity(), DeviceDebugService.class));

        super.onDestroy();
    }

    private void registerWarningReceiver() {
        try {
            // The receiver object is created once and reused if registration runs again.
            if (warningReceiver == null) {
                warningReceiver = new WarningMsgReceiver();
            }

            IntentFilter filter = new IntentFilter();
            // Only this action is delivered, and onReceive checks it again.
            filter.addAction("com.zendevo.cloudipc.action_warning_msg_received");
            getActivity().registerReceiver(warningReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The camera delete dialog, kept in a field so its own OK and cancel handlers can dismiss it.
     */
    private Dialog dialog = null;

    /**
     * 查询后显示删除设备确认弹窗
     *
     * @param camera
     */
    private void deleteCamera(final Camera camera) {
        // A null camera is logged and dropped.
        if (camera == null) {
            Logger.info("DeviceListFragment2","delete camera is null");
            return;
        }

        showProgress();

        // Asks the server whether the camera needs migration before deleting. A result of 0 goes
        // straight to the delete dialog, any other Integer shows an extra confirmation first, and
        // a failed check still shows the dialog. A success that is not an Integer shows nothing.
        DeleteCameraCheckRequest entity = new DeleteCameraCheckRequest(camera);
        RequestManager.RequestBuilder builder = RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest request, Object o) {
                hideProgress();
                if (o instanceof Integer) {
                    int needMigrated = (int) o;
                    if (needMigrated == 0) {
                        showDeleteCameraDialog(camera);
                    } else {
                        showCameraDeleteConfirm(camera);
                    }
                }
            }

            @Override
            public void onResponseFailed(ApiRequest request, int code, String errorMsg) {
                hideProgress();
                showDeleteCameraDialog(camera);
            }
        }, entity);
        // High priority lets Volley dispatch this ahead of queued normal-priority requests.
        builder.setPriority(Request.Priority.HIGH);
        RequestManager.getInstance().enqueue(builder.build());
    }

    private void showDeleteCameraDialog(final Camera camera) {
        // API 11 and later get the custom dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dialog = new AlertDialog.Builder(getActivity(), R.style.myDialog).create();
        } else {
            dialog = new AlertDialog.Builder(getActivity()).create();
        }
        // The window content is set after show, because AlertDialog installs its own layout when
        // it is first shown.
        dialog.show();

        Window window = dialog.getWindow();

        if (null != window) {
            window.setContentView(R.layout.delete_camera);

            WindowManager.LayoutParams parmas = window.getAttributes();
            // Width is 300 dp converted to pixels, so density 2.0 gives 600 px; the height wraps
            // the content.
            parmas.width = (int) (CommonUtils.getDensity(getActivity()) * 300);
            parmas.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(parmas);
            TextView ok = (TextView) window.findViewById(R.id.delete_ok);
            TextView cancel = (TextView) window.findViewById(R.id.delete_cancel);
            final CheckedTextView checkBox = (CheckedTextView) window.findViewById(R.id.checkBox_delete_file);
            // The checkbox starts from AppGlobals.isUpdating. Each tap flips it, saves the choice
            // with PreferenceHelper and writes it back to that flag, which the background delete
            // paths read.
            checkBox.setChecked(AppGlobals.isUpdating);
            checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    checkBox.setChecked(!checkBox.isChecked());
                    new PreferenceHelper(getActivity()).setDeleteFileChecked(checkBox.isChecked());
                    AppGlobals.isUpdating = checkBox.isChecked();
                }
            });

            ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ToastUtil.cancel();
                    dialog.dismiss();
                    if (null != camera) {
                        // When checked, the camera's local history is deleted before the server
                        // request is sent.
                        if (checkBox.isChecked()) {
                            FileUtil.deleteCameraHistory(camera);
                        }
                        // 删除的是当前设备时，清空目前的通知
                        if (AppGlobals.appController != null
                                && AppGlobals.appController.getMacAddr().equals(camera.getMacAddr())
                                && CommonUtils.notificationManager != null) {
                            // Notifications are cleared only when the deleted camera has the same
                            // MAC as AppGlobals.appController.
                            CommonUtils.notificationManager.cancelAll();
                        }

                        DeleteCameraRequest entity = new DeleteCameraRequest(camera);
                        RequestManager.RequestBuilder builder = RequestManager.newRequest(new ResponseListener() {
                            @Override
                            public void onResponseSucceed(ApiRequest request, Object o) {
                                hideProgress();
                                //                    更新设备列表
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // camera.release runs on a new thread. The camera then
                                        // leaves the globals and deviceList, and its database row
                                        // is deleted on the thread pool.
                                        camera.release();
                                    }
                                }).start();

                                AppGlobals.cameras.remove(camera);
                                deviceList.remove(camera);
                                refreshAccount();
                                AppGlobals.cachedThreadPool.submit(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppDatabaseDao.deleteCamera(camera);
                                    }
                                });
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onResponseFailed(ApiRequest request, int code, String errorMsg) {
                                hideProgress();
                            }
                        }, entity);
                        builder.setPriority(Request.Priority.HIGH);
                        RequestManager.getInstance().enqueue(builder.build());
                    }
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ToastUtil.cancel();
                    dialog.dismiss();
                }
            });

        }
    }

    /**
     * The extra confirmation shown when the server check reports migration; continuing leads to
     * the normal delete dialog.
     */
    private void showCameraDeleteConfirm(final Camera camera) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // A plain Dialog with the shared confirmation layout; only the title resource differs
        // between the three confirmations.
        final Dialog dialog = new Dialog(activity, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        TextView cancelTv = (TextView) dialog.findViewById(R.id.delete_cancel);
        TextView okTv = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView titleTv = (TextView) dialog.findViewById(R.id.tv_delete_title);

        okTv.setText(R.string.s_continue);
        cancelTv.setText(R.string.s_cancel);
        titleTv.setText(R.string.delete_camera_check_tip);

        okTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showDeleteCameraDialog(camera);
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * 弹出删除bpi的对话框
     *
     * @param basebaseStation 设备
     * @param thirdIndex      bpi位置
     */
    private void showDeleteBpiDialog(final BaseStation basebaseStation, final int thirdIndex) {
        // Uses the same delete layout and checkbox as the camera dialog, built with CustomDialog
        // and sized to 300 dp.
        final CustomDialog dialog = new CustomDialog.CustomDialogBuilder(getActivity())
                .setLayout(R.layout.delete_camera)
                .setSize((int) (getActivity().getResources().getDisplayMetrics().density * 300),
                        WindowManager.LayoutParams.WRAP_CONTENT)
                .setChecked(R.id.checkBox_delete_file, AppGlobals.isUpdating)
                .build();
        // 是否删除文件checkbox
        dialog.setOnClickListener(R.id.checkBox_delete_file, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view passed in is the checkbox itself. Flipping it, saving it and writing
                // AppGlobals.isUpdating work as in the camera dialog.
                CheckedTextView checkBox = (CheckedTextView) view;
                checkBox.setChecked(!checkBox.isChecked());
                new PreferenceHelper(getActivity()).setDeleteFileChecked(checkBox.isChecked());
                AppGlobals.isUpdating = checkBox.isChecked();
            }
        });

        dialog.setOnClickListener(R.id.delete_ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.cancel();
                dialog.dismiss();
                if (null == basebaseStation) {
                    return;
                }
                // The spinner stays up until deleteBpi fails or its background deletion finishes.
                showProgress();
                deleteBpi(basebaseStation, thirdIndex);
            }
        });

        dialog.setOnClickListener(R.id.delete_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.cancel();
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Runs the SDK's getThirdOption command for the channel on the station's handle. Local data is
     * removed only on success.
     */
    public void deleteBpi(final BaseStation basebaseStation, final int pos) {
        deviceManager.getThirdOption(basebaseStation.getSDKHandler(), pos, new SimpleCallback() {
            @Override
            public void onSuccessCode(Object obj, int returnCode) {

            }

            @Override
            public void onSuccess(Object obj) {
                deleteBpiInBackground(basebaseStation, pos);
            }

            @Override
            public void onFailure(Object obj, int returnCode) {
                hideProgress();
                showErrorTip(R.string.s_err_remove_device);
            }
        });
    }

    private void deleteBpiInBackground(final BaseStation basebaseStation, final int thirdIndex) {
        AppGlobals.cachedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                // Precondition: the slot at thirdIndex holds a BpiInfo. Its online state is then
                // set to -1 to hide it from the list.
                BpiInfo bpiInfo = basebaseStation.getBpiInfos()[thirdIndex];
                // 是否删除历史文件
                if (AppGlobals.isUpdating) {
                    FileUtil.deleteBpiHistory(bpiInfo);
                }
                //删除后，将列表中的状态改成-1，用来暂时隐藏
                basebaseStation.getBpiInfos()[thirdIndex].setOnline(-1);
                // Drops entries from AppGlobals.bpiInfos whose MAC matches, then deletes the
                // database row.
                for (int i = 0; i < AppGlobals.bpiInfos.size(); i++) {
                    BpiInfo tmp = AppGlobals.bpiInfos.get(i);
                    if (null != tmp && bpiInfo.getMacAddr().equals(tmp.getMacAddr())) {
                        AppGlobals.bpiInfos.remove(tmp);
                    }

                }

                AppDatabaseDao.deleteBpi(bpiInfo, Account.getInstance().getUserName());
                hideProgress();
            }
        });
    }

    /**
     * 获取密度
     *
     * @param activity
     * @return
     */
    protected float getDensity(Context activity) {
        // Pixels per dp for the given context's display.
        return activity.getResources().getDisplayMetrics().density;
    }

    /**
     * 删除所有者分享的设备
     *
     * @param camera
     */
    private void showShareDeleteConfirm(final Camera camera) {
        // For a camera the user shares out; continuing runs the normal deleteCamera check.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        final Dialog dialog = new Dialog(activity, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        TextView cancelTv = (TextView) dialog.findViewById(R.id.delete_cancel);
        TextView okTv = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView titleTv = (TextView) dialog.findViewById(R.id.tv_delete_title);

        okTv.setText(R.string.s_continue);
        cancelTv.setText(R.string.s_cancel);
        titleTv.setText(R.string.share_device_delete_tip);

        okTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteCamera(camera);
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 删除基站设备
     *
     * @param basebaseStation
     */
    private void requestStationDelete(final BaseStation basebaseStation) {
        // Runs the same migration check as deleteCamera, for a station. A result of 0 opens the
        // delete dialog, any other Integer adds a confirmation first, and a failed check opens the
        // dialog anyway.
        showProgress();

        DeleteCameraCheckRequest entity = new DeleteCameraCheckRequest(basebaseStation);
        RequestManager.RequestBuilder builder = RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest request, Object o) {
                hideProgress();
                if (o instanceof Integer) {
                    int needMigrated = (int) o;
                    if (needMigrated == 0) {
                        showStationDeleteDialog(basebaseStation);
                    } else {
                        showStationDeleteConfirm(basebaseStation);
                    }
                }
            }

            @Override
            public void onResponseFailed(ApiRequest request, int code, String errorMsg) {
                hideProgress();
                showStationDeleteDialog(basebaseStation);
            }
        }, entity);
        builder.setPriority(Request.Priority.HIGH);
        RequestManager.getInstance().enqueue(builder.build());
    }

    /**
     * Deletes on the server first. Only after success are local files, database rows and the
     * global entry removed in the background, and the rows then rebuilt with the listeners
     * re-checked.
     */
    public void removeStation(final BaseStation basebaseStation) {
        showProgress();

        DeleteStationEntity entity = new DeleteStationEntity(basebaseStation);
        RequestManager.RequestBuilder builder = RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest request, Object o) {
                // A server failure leaves everything in place and shows the remove error.
                deleteStationInBackground(basebaseStation, new OperationCallback() {

                    @Override
                    public void onSuccess() {
                        hideProgress();
                        refreshList(true);
                    }

                    @Override
                    public void onFailure() {
                        hideProgress();
                    }
                });
            }

            @Override
            public void onResponseFailed(ApiRequest request, int code, String errorMsg) {
                hideProgress();
                showErrorTip(R.string.s_err_remove_device);
            }
        }, entity);
        builder.setPriority(Request.Priority.HIGH);
        RequestManager.getInstance().enqueue(builder.build());
    }

    /**
     * 删除被分享的设备
     *
     * @param camera
     */
    private void showSharedDeleteConfirm(final Camera camera) {
        // For a camera shared to this user; continuing removes the share through
        // deleteSharedCamera, without the migration check.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        final Dialog dialog = new Dialog(activity, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        TextView cancelTv = (TextView) dialog.findViewById(R.id.delete_cancel);
        TextView okTv = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView titleTv = (TextView) dialog.findViewById(R.id.tv_delete_title);

        okTv.setText(R.string.s_continue);
        cancelTv.setText(R.string.s_cancel);
        titleTv.setText(R.string.shared_device_delete_tip);

        okTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteSharedCamera(camera);
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void deleteSharedCamera(final Camera camera) {
        // A camera without a MAC is ignored.
        if (camera == null || TextUtils.isEmpty(camera.getMacAddr())) {
            return;
        }
        DeleteSharedCameraEntity entity = new DeleteSharedCameraEntity(camera.getMacAddr());
        RequestManager.RequestBuilder builder = RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest request, Object o) {
                hideProgress();
                // Release and the database delete run together on a new thread. The camera leaves
                // the globals at once, and the rows are rebuilt without listener changes.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        camera.release();
                        AppDatabaseDao.deleteCamera(camera);
                    }
                }).start();
                AppGlobals.cameras.remove(camera);
                refreshList(false);
            }

            @Override
            public void onResponseFailed(ApiRequest request, int code, String errorMsg) {
                hideProgress();
            }
        }, entity);
        builder.setPriority(Request.Priority.HIGH);
        RequestManager.getInstance().enqueue(builder.build());
    }

    /**
     * 显示删除弹窗
     *
     * @param baseStation
     */
    private void showStationDeleteDialog(final BaseStation baseStation) {
        // Sized with the density captured in initViews.
        final CustomDialog dialog = new CustomDialog.CustomDialogBuilder(getActivity())
                .setLayout(R.layout.delete_camera)
                .setSize((int) (density * 300), WindowManager.LayoutParams.WRAP_CONTENT)
                .setChecked(R.id.checkBox_delete_file, AppGlobals.isUpdating)
                .build();
        // 是否删除文件checkbox
        dialog.setOnClickListener(R.id.checkBox_delete_file, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckedTextView checkBox = (CheckedTextView) view;
                checkBox.setChecked(!checkBox.isChecked());
                new PreferenceHelper(getActivity()).setDeleteFileChecked(checkBox.isChecked());
                AppGlobals.isUpdating = checkBox.isChecked();
            }
        });

        dialog.setOnClickListener(R.id.delete_ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.cancel();
                dialog.dismiss();
                if (null == baseStation) {
                    return;
                }
                // removeStation shows its own spinner.
                removeStation(baseStation);
            }
        });

        dialog.setOnClickListener(R.id.delete_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.cancel();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Reached when the check reports migration; continuing opens the delete dialog.
     */
    private void showStationDeleteConfirm(final BaseStation basebaseStation) {
        final Dialog dialog = new Dialog(getActivity(), R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        TextView cancelTv = (TextView) dialog.findViewById(R.id.delete_cancel);
        TextView okTv = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView titleTv = (TextView) dialog.findViewById(R.id.tv_delete_title);

        okTv.setText(R.string.s_continue);
        cancelTv.setText(R.string.s_cancel);
        titleTv.setText(R.string.delete_station_check_tip);

        okTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showStationDeleteDialog(basebaseStation);
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 删除设备的回调
     */
    interface OperationCallback {
        /**
         * 成功的情况下执行
         */
        void onSuccess();

        /**
         * 失败的情况下执行
         */
        void onFailure();
    }

    /**
     * 后台删除所选择的设备
     *
     * @param basebaseStation 目标设备
     * @param callback        删除结果回调
     */
    private void deleteStationInBackground(final BaseStation basebaseStation,
                                           final OperationCallback callback) {
        // Deletes history when the checkbox flag is set, removes the station and its battery
        // cameras from the database, reloads the global battery list and drops the station from
        // the globals. Success is reported through AppGlobals.mainHandler, and the station is
        // released after that post.
        AppGlobals.cachedThreadPool.submit(new Runnable() {

            @Override
            public void run() {
                try {
                    // 是否删除历史文件
                    if (AppGlobals.isUpdating) {
                        FileUtil.deleteBaseStationHistory(basebaseStation);
                    }

                    AppDatabaseDao.deleteBaseStation(basebaseStation, Account.getInstance().getUserName());
                    AppDatabaseDao.deleteBpiByStation(basebaseStation.getMacAddr(), Account.getInstance().getUserName());
                    CommonUtils.reloadBpiInfos();
                    AppGlobals.baseStations.remove(basebaseStation);
                    if (callback != null) {
                        // Posted so callback.onSuccess, which hides the spinner and rebuilds the
                        // list, runs on the main handler's thread.
                        AppGlobals.mainHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                callback.onSuccess();
                            }
                        });
                    }
                    basebaseStation.release();
                } catch (Exception e) {
                    callback.onFailure();
                }
            }
        });

    }

    /**
     * The counterpart of unregisterNvrEvents, for CameraStreamManager.
     */
    private void unregisterDeviceEvents() {
        if (null != streamListener) {
            // 移除事件
            CameraStreamManager.getInstance().removeListener(streamListener);
            // 停止事件管理
            CameraStreamManager.getInstance().stop();
            // 释放资源
            CameraStreamManager.getInstance().release();

            streamListener = null;
        }
    }

    /**
     * Follows the same server-first pattern as removeStation, for an NVR.
     */
    public void removeNvr(final NVR nvr) {
        showProgress();

        DeleteNvrRequest entity = new DeleteNvrRequest(nvr);
        RequestManager.RequestBuilder builder = RequestManager.newRequest(new ResponseListener() {

            @Override
            public void onResponseSucceed(ApiRequest request, Object o) {
                deleteNvrInBackground(nvr, new OperationCallback() {

                    @Override
                    public void onSuccess() {
                        hideProgress();
                        refreshList(true);
                    }

                    @Override
                    public void onFailure() {
                        hideProgress();
                    }
                });
            }

            @Override
            public void onResponseFailed(ApiRequest request, int code, String errorMsg) {
                hideProgress();
                showErrorTip(R.string.s_err_remove_device);
            }
        }, entity);
        builder.setPriority(Request.Priority.HIGH);
        RequestManager.getInstance().enqueue(builder.build());
    }

    /**
     * 删除NVR设备
     *
     * @param nvr     目标设备
     * @param callback 删除结果回调
     */
    private void deleteNvrInBackground(final NVR nvr, final OperationCallback callback) {
        // NVR rows live in the base station table, which is why deleteNvrFromBaseStationTable is
        // called. The NVR is removed from the globals and released before success is posted.
        AppGlobals.cachedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // 是否删除历史文件
                    if (AppGlobals.isUpdating) {
                        FileUtil.deleteNvrHistory(nvr);
                    }

                    AppDatabaseDao.deleteNvrFromBaseStationTable(nvr, Account.getInstance().getUserName());

                    AppGlobals.nvrs.remove(nvr);
                    nvr.release();

                    if (callback != null) {
                        AppGlobals.mainHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                callback.onSuccess();
                            }
                        });
                    }
                } catch (Exception e) {
                    callback.onFailure();
                }
            }
        });
    }

    private void refreshAccount() {
    }

    /**
     * 监听推送过来的报警信息
     */
    private class WarningMsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents with any other action are ignored.
            if (intent == null || !intent.getAction().equals("com.zendevo.cloudipc.action_warning_msg_received")) {
                return;
            }

            // The MAC of the device the alarm is for.
            String mac = intent.getStringExtra(AppConstants.EXTRA_DEVICE_MAC);

            if (!TextUtils.isEmpty(mac)) {
                // 更新设备列表相应的标记
                if (AppGlobals.cameras != null && AppGlobals.cameras.size() > 0) {
                    // Only the first camera and the first NVR with that MAC are flagged.
                    for (Camera camera : AppGlobals.cameras) {
                        if (camera.getMacAddr().equals(mac)) {
                            camera.setExistUnreadMsg(true);
                            break;
                        }
                    }
                }

                if (AppGlobals.nvrs != null && AppGlobals.nvrs.size() > 0) {
                    for (NVR nvr : AppGlobals.nvrs) {
                        if (nvr.getMacAddr().equals(mac)) {
                            nvr.setExistUnreadMsg(true);
                            break;
                        }
                    }
                }
            }

            // The adapter is notified even when the MAC is empty.
            if (adapter != null) {
                adapter.refreshUnreadBadges(mac);
            }
        }
    }
}
