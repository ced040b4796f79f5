/*
 * Drives the adding of one IoT camera by its device ID, from finding it and logging in, through
 * reading its settings, to registering it and setting up services. start picks a login handler:
 * LAN discovery finds the device, connect mode 2 waits for a discovery task, or a manual login is
 * used. loginCamera then hands the camera to that handler. checkCameraPermission, called with a
 * logged-in camera, fills any missing UID, DDNS host, ports, device info and product info by
 * chaining asynchronous camera queries, and each step starts the next from its onProgress
 * callback. activateRichMedia activates granted services and reaches finishAdd, which puts the
 * camera into the shared AppGlobals.cameras list and checks Wi-Fi; bindAccount needs finishAdd to
 * have run first.
 */
package com.zendevo.zendevo.module.add.presenter;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.sdk.CameraCommands;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.sdk.ProductModelTable;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudRecordService;
import com.zendevo.zendevo.entity.ECameraPermission;
import com.zendevo.zendevo.module.add.AddIOTDeviceActivity;
import com.zendevo.zendevo.module.add.CameraLoginTask;
import com.zendevo.zendevo.module.add.LanCameraLoginTask;
import com.zendevo.zendevo.module.add.service.EZLinkService;
import com.zendevo.zendevo.module.add.view.AddIOTDeviceView;
import com.zendevo.zendevo.module.add.view.CameraLoginHandler;
import com.zendevo.zendevo.request.ActivePermissionRequest;
import com.zendevo.zendevo.request.DeviceListQuery;
import com.zendevo.zendevo.request.DeviceStorageRequest;
import com.zendevo.zendevo.request.QueryIpcValidGrantRequest;
import com.zendevo.zendevo.request.UnusedFreeServiceRequest;
import com.zendevo.zendevo.request.UpdateCameraUserTagEntity;
import com.zendevo.zendevo.request.UpdateDeviceNameRequest;
import com.zendevo.zendevo.util.CommonUtils;
import com.ellara.sdk.ipc.DDNSConfig;
import com.ellara.sdk.ipc.DevInfo;
import com.ellara.sdk.ipc.P2PInfo;
import com.ellara.sdk.ipc.PortInfo;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.ellara.sdk.ipc.WifiConfig;
import com.ivyio.sdk.DiscoveryNode;

import java.util.Locale;

/**
 * One instance serves a single add attempt for the device ID given at construction, and its fields
 * carry state between the asynchronous steps, so it has to stay alive until they finish.
 */
public class AddIOTDevicePresenter {

    private final static String TAG = "AddIOTDevicePresenter";
    /**
     * Created on the thread that constructs the presenter, so it is bound to that thread's Looper
     * and runs posted work there; Handler() throws if that thread has no Looper.
     */
    private Handler handler = new Handler();
    private AddIOTDeviceView view;
    /**
     * Set only by finishAdd, to the camera that finished adding; bindAccount reads it and returns
     * early while it is null.
     */
    private Camera camera;
    /**
     * The login target built in the constructor from deviceId; start and its discovery callbacks
     * pass it to connectCamera and to reportLoginError.
     */
    private Camera currentCamera;
    /**
     * True only when start falls back to the non-LAN login handler; start resets it to false
     * first.
     */
    private boolean manualAdd;
    private String deviceId;
    private AddIOTDeviceActivity activity;
    /**
     * Highest percentage reached (20, 40 or 60), starting at 0; each step checks it so that a late
     * callback cannot lower the bar.
     */
    private int progress;
    /**
     * Set true on the connect mode 2 path and passed as-is to view.showScanFailed by
     * reportLoginError.
     */
    private boolean loginInProgress;
    /**
     * Add type from the screen: 2 routes start through discovery, and 6 or 7 make finishAdd set
     * connect type 1.
     */
    private int connectMode;

    /**
     * Chosen by start: a LanCameraLoginTask when the device is discovered, otherwise a
     * CameraLoginTask. loginCamera fails with -103 while it is null.
     */
    private CameraLoginHandler loginHandler;
    /**
     * Camera SDK wrapper used for discovery lookups, logouts and every option read or write in
     * this class.
     */
    private CameraCommands cameraApi = new EllaRaMethodImpl();

    /**
     * The camera to add is made from deviceId, with the default user admin and an empty password;
     * connectMode is the screen's add type.
     */
    public AddIOTDevicePresenter(AddIOTDeviceView view, String deviceId, int connectMode) {
        this.view = view;
        this.deviceId = deviceId;
        this.connectMode = connectMode;
        currentCamera = new Camera();
        currentCamera.setIpcUid(deviceId);
        currentCamera.setUsername("admin");
        currentCamera.setPassword("");
    }

    /**
     * Looks the ID up in the SDK's discovery results. A null or empty ID skips the lookup and
     * yields null, which start treats as not found on the LAN.
     */
    private DiscoveryNode findNode(String deviceId) {
        if (!TextUtils.isEmpty(deviceId)) {
            return cameraApi.getDiscoveryNode(deviceId);
        }

        return null;
    }

    public void start(AddIOTDeviceActivity activity, long timeoutMs) {
        this.activity = activity;
        this.manualAdd = false;

        // With no device ID nothing starts, and the view gets no progress update and no error.
        if (TextUtils.isEmpty(this.deviceId)) {
            return;
        }

        // A device already found by LAN discovery is logged in at once, whatever connectMode is.
        DiscoveryNode node = findNode(this.deviceId);
        if (node != null) {
            loginHandler = new LanCameraLoginTask();
            connectCamera(currentCamera);
            return;
        }

        // Mode 2 waits on a DiscoveryTask instead of logging in directly. The 5% update is shown
        // but progress stays 0, so loginCamera still raises the bar to 20.
        if (2 == connectMode) {
            loginInProgress = true;
            view.updateProgress(5, R.string.add_camera_ipc_logining);
            // Without an activity or its intent the scan-timeout extra cannot be read, so
            // discovery runs straight away.
            if (activity == null || activity.getIntent() == null) {
                DiscoveryTask task = new DiscoveryTask();
                task.setDeviceId(this.deviceId);
                task.execute(new TaskCallback() {
                    @Override
                    public void onStart() {
                        // This task's onStart is handled as the failure path: the camera is logged
                        // out and the scan failure is shown with code -102.
                        reportLoginError(currentCamera, -102);
                    }

                    @Override
                    public void onProgress(Object result) {
                        DiscoveryNode node = (DiscoveryNode) result;
                        // Tells EZLinkService that the link step is over, before any login is
                        // attempted.
                        if (AddIOTDevicePresenter.this.activity != null && 2 == connectMode) {
                            AddIOTDevicePresenter.this.activity.sendBroadcast(new Intent(EZLinkService.ACTION_EZLINK_FINISHED));
                        }

                        // A null node means the device was not found, and this callback does
                        // nothing more.
                        if (node != null) {
                            loginHandler = new LanCameraLoginTask();
                            connectCamera(currentCamera);
                        }
                    }

                    @Override
                    public void onResult(Object result, int resultCode) {
                    }
                });
                return;
            }

            // Marks the activity as not finishable for the rest of this attempt; nothing in this
            // class sets the flag back.
            this.activity.isFinishable=false;
            // A scan that already timed out (scanTimeOut extra true) fails at once with -100. The
            // report is posted to the UI thread because it updates the view.
            if (activity.getIntent().getBooleanExtra("scanTimeOut", false)) {
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        reportLoginError(currentCamera, -100);
                    }
                });
                return;
            }

            // Same discovery handling as the branch without an activity: -102 on onStart, then the
            // broadcast and a LAN login when a node is found.
            DiscoveryTask task = new DiscoveryTask();
            task.setDeviceId(this.deviceId);
            task.execute(new TaskCallback() {
                @Override
                public void onStart() {
                    reportLoginError(currentCamera, -102);
                }

                @Override
                public void onProgress(Object result) {
                    DiscoveryNode node = (DiscoveryNode) result;
                    if (AddIOTDevicePresenter.this.activity != null && 2 == connectMode) {
                        AddIOTDevicePresenter.this.activity.sendBroadcast(new Intent(EZLinkService.ACTION_EZLINK_FINISHED));
                    }

                    if (node != null) {
                        loginHandler = new LanCameraLoginTask();
                        connectCamera(currentCamera);
                    }
                }

                @Override
                public void onResult(Object result, int resultCode) {
                }
            });

            return;
        }

        {
            // Neither discovered nor in mode 2, so the attempt is treated as a manual add and
            // logged in with CameraLoginTask.
            manualAdd = true;
            loginHandler = new CameraLoginTask();
            connectCamera(currentCamera);
        }
    }

    /**
     * Only guards against null; all the work happens in loginCamera.
     */
    public void connectCamera(Camera deviceCamera) {
        if (null == deviceCamera)
            return;

        loginCamera(deviceCamera);
    }

    public void loginCamera(final Camera deviceCamera) {
        // Raises the bar to 20% once; a repeated login leaves a higher value in place.
        if (progress < 20) {
            view.updateProgress(20, R.string.add_camera_ipc_logining);
            progress = 20;
        }
        // Reached when connectCamera runs before start has chosen a handler. It fails with -103
        // after the 20% update.
        if (loginHandler == null) {
            reportLoginError(deviceCamera, -103);
            return;
        }

        // A LAN login on the Camera itself runs on the shared cached pool at the same time as the
        // handler's login below. Its result is logged and does not feed the handler's callback.
        AppGlobals.cachedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                Logger.debug(TAG, "loginCamera start.\nuid=" + deviceCamera.getIpcUid() + "\nhandlerNO=" + deviceCamera.getHandlerNO());
                int result = deviceCamera.loginInLan();
                Logger.debug(TAG, "loginCamera end. result=" + result);
                if (result == 0) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }
        });

        // onProgress marks 40% internally without updating the view. onResult maps known error
        // codes to messages; codes other than 3, 6, 8, 14 and 16 leave the screen unchanged.
        loginHandler.loginCamera(deviceCamera, new TaskCallback() {
            @Override
            public void onProgress(Object result) {
                Camera camera = (Camera) result;
                if (null != camera && progress < 40) {
                    progress = 40;
                }
            }

            @Override
            public void onResult(Object result, int errorCode) {
                final Camera camera = (Camera) result;
                switch (errorCode) {
                    case 3:
                        // Code 3 with a UID of 22 letters or digits, then C, D, E or F, then at
                        // least one more letter or digit (for example a 24-character UID whose
                        // 23rd character is D) shows the repeat-add tip. Any other UID is logged
                        // out, and the view checks the account once logout reports progress.
                        if (camera != null && !TextUtils.isEmpty(camera.getIpcUid()) && camera.getIpcUid().matches("^[0-9A-Za-z]{22}[CcDdEeFf][0-9A-Za-z]+$")) {
                            reportErrorCode(camera, R.string.add_camera_setup_add_repeat_tip, errorCode);
                        } else if (camera != null) {
                            cameraApi.logoutCamera(camera, new TaskCallback() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onProgress(Object optionResult) {
                                    view.checkAccount(camera);
                                }

                                @Override
                                public void onResult(Object optionResult, int optionErrorCode) {

                                }
                            });
                        }
                        break;
                    case 6:
                        reportErrorCode(camera, R.string.access_deny, errorCode);
                        break;
                    case 16:
                        reportErrorCode(camera, R.string.no_permisson, errorCode);
                        break;
                    case 8:
                        reportErrorCode(camera, R.string.s_exceed_max_user, errorCode);
                        break;
                    case 14:
                        reportErrorCode(camera, R.string.s_camera_outline, errorCode);
                        break;
                }
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Logs the camera out with no callback before showing the message; the text shown comes from
     * resId alone.
     */
    private void reportErrorCode(Camera camera, int resId, int errorCode) {
        if (null != camera)
            cameraApi.logoutCamera(camera, null);

        view.showAddFailed(resId);
    }

    /**
     * Used for scan failures, failed info queries, a missing handler and a failed device-list
     * match. The camera is logged out and the view shows the scan failure; the numeric code does
     * not change what is displayed.
     */
    private void reportLoginError(Camera camera, int errorCode) {
        if (null != camera)
            cameraApi.logoutCamera(camera, null);

        view.showScanFailed(loginInProgress);
    }

    /**
     * 检查设备权限
     */
    public void checkCameraPermission(final Camera camera) {
        // A null camera returns without telling the view anything.
        if (null == camera) return;

        // Any permission other than ADMIN fails the add with -101.
        if (ECameraPermission.ADMIN != camera.getPermission()) {
            reportAddFailed(camera);
        } else {
            fetchMissingInfo(camera);
        }
    }

    /**
     * Fills gaps in this order: UID, then DDNS host, then device info. Each fetch moves on to the
     * next missing item itself, so only the first gap is chosen here.
     */
    private void fetchMissingInfo(Camera camera) {
        if (TextUtils.isEmpty(camera.getIpcUid())) {
            fetchP2pInfo(camera);
        } else if (TextUtils.isEmpty(camera.getDdns())) {
            fetchDdnsConfig(camera);
        } else {
            fetchDeviceInfo(camera);
        }
    }

    private void fetchP2pInfo(final Camera camera) {
        if (null == camera)
            return;

        // Option 7 returns P2P info. As with each query in this chain, onStart and onResult report
        // -101, and only onProgress carries data.
        cameraApi.getCameraOption7(camera, new TaskCallback() {
            @Override
            public void onStart() {
                reportAddFailed(camera);
            }

            @Override
            public void onProgress(Object result) {
                P2PInfo p2PInfo = (P2PInfo) result;
                if (null == p2PInfo) {
                    reportAddFailed(camera);
                    return;
                }

                // Takes the UID from the device, then continues as fetchMissingInfo would,
                // skipping the UID check.
                camera.setIpcUid(p2PInfo.uid);
                if (TextUtils.isEmpty(camera.getDdns())) {
                    fetchDdnsConfig(camera);
                } else {
                    fetchDeviceInfo(camera);
                }
            }

            @Override
            public void onResult(Object result, int errorCode) {
                reportAddFailed(camera);
            }
        });

    }

    private void fetchDdnsConfig(final Camera camera) {
        if (null == camera)
            return;
        cameraApi.getCameraOption6(camera, new TaskCallback() {
            @Override
            public void onStart() {
                reportAddFailed(camera);
            }

            @Override
            public void onProgress(Object result) {
                // A null config is passed on as well; resolveDdns then does nothing, and the chain
                // stops without a message.
                DDNSConfig ddnsConfig = (DDNSConfig) result;
                resolveDdns(ddnsConfig, camera);
            }

            @Override
            public void onResult(Object result, int errorCode) {
                reportAddFailed(camera);
            }
        });

    }

    private void fetchDeviceInfo(final Camera camera) {
        if (null == camera) return;

        cameraApi.getCameraOption3(camera, new TaskCallback() {
            @Override
            public void onStart() {
                reportAddFailed(camera);
            }

            @Override
            public void onProgress(Object result) {
                DevInfo info = (DevInfo) result;
                if (null == info) {
                    reportAddFailed(camera);
                } else if (!"6069".equals("3000") && info.oemCode.equals("6069")) {
                    reportErrorCode(camera, R.string.add_nosupport_ipc, -104);
                } else {
                    // Copies the device info, product name, device name, MAC and OEM code onto the
                    // camera before either branch needs them.
                    copyDeviceInfo(info, camera);

                    if (info.firmwareVer.matches("(\\d{2,}|[2-9])\\.\\d+\\.\\d+\\.\\d+(_[pP]\\d+)?")) {
                        fetchProductInfo(camera);
                    } else {
                        String productModel = camera.getProductName();
                        camera.setProductAllInfo(ProductModelTable.getProductInfo(productModel));
                        applyCapabilities(camera);
                        // The chain ends at 60% here; a lower bar is raised and a higher one is
                        // kept.
                        if (progress < 60) {
                            view.updateProgress(60, R.string.s_add_device);
                            progress = 60;
                        }
                    }
                }
            }

            @Override
            public void onResult(Object result, int errorCode) {
                reportAddFailed(camera);
            }
        });
    }

    private void fetchProductInfo(final Camera camera) {
        if (null == camera)
            return;
        cameraApi.getCameraOption5(camera, new TaskCallback() {
            @Override
            public void onStart() {
                reportAddFailed(camera);
            }

            @Override
            public void onProgress(Object result) {
                // A null product info leaves the bar and capabilities as they were and reports
                // nothing.
                ProductAllInfo productAllInfo = (ProductAllInfo) result;
                if (null != productAllInfo) {
                    camera.setProductAllInfo(productAllInfo);
                    applyCapabilities(camera);
                    if (progress < 60) {
                        view.updateProgress(60, R.string.s_add_device);
                        progress = 60;
                    }
                }
            }

            @Override
            public void onResult(Object result, int errorCode) {
                reportAddFailed(camera);
            }
        });

    }

    /**
     * Shared -101 failure for the permission check and the info queries.
     */
    private void reportAddFailed(Camera camera) {
        reportLoginError(camera, -101);
    }

    /**
     * Sets the user-tag flag to 2 or 0 by the firmware check, and the rich-media and storage flags
     * from bits 4 and 3 of reserve0. activateRichMediaInternal later compares supportRichMedia
     * with 1.
     */
    private void applyCapabilities(Camera camera) {
        if (CommonUtils.isFirmwareVersionAtLeast(camera))
            camera.setHasusertag(2);
        else
            camera.setHasusertag(0);
        camera.setSupportRichMedia(CommonUtils.getReserve0Bit4(camera));
        camera.setSupportStore(CommonUtils.getReserve0Bit3(camera));
    }

    private void copyDeviceInfo(DevInfo info, Camera camera) {
        camera.setDeviceInfo(info);
        camera.setProductName(info.productName);
        camera.setDeviceName(info.devName);
        camera.setMacAddr(info.mac);
        camera.setOemCode(info.oemCode);
    }

    /**
     * A server value of 0 selects the factory DDNS name and any other value selects the host name.
     * With a non-empty result, port info is read before device info.
     */
    private void resolveDdns(DDNSConfig ddnsConfig, final Camera camera) {
        if (ddnsConfig != null) {
            if (ddnsConfig.ddnsServer == 0)
                camera.setDdns(ddnsConfig.factoryDDNS);
            else
                camera.setDdns(ddnsConfig.hostName);
            if (!TextUtils.isEmpty(camera.getDdns())) {
                cameraApi.getCameraOption8(camera, new TaskCallback() {
                    @Override
                    public void onStart() {
                        reportAddFailed(camera);
                    }

                    @Override
                    public void onProgress(Object result) {
                        // Without port info the chain stops here, and option 8's onResult reports
                        // nothing.
                        PortInfo portInfo = (PortInfo) result;
                        if (portInfo != null) {
                            applyPortInfo(portInfo, camera);
                            fetchDeviceInfo(camera);
                        }
                    }

                    @Override
                    public void onResult(Object result, int errorCode) {

                    }
                });
            } else {
                // 继续查询设备信息
                fetchDeviceInfo(camera);
            }
        }
    }

    /**
     * Only ports still at 0 or below are filled, so ports already known keep their values; the web
     * port fills both the DDNS port and the IP port.
     */
    private void applyPortInfo(PortInfo portInfo, Camera camera) {
        if (portInfo != null) {
            if (camera.getIpMediaPort() <= 0)
                camera.setIpMediaPort(portInfo.mediaPort);
            if (camera.getDdnsPort() <= 0)
                camera.setDdnsPort(portInfo.webPort);
            if (camera.getIpPort() <= 0)
                camera.setIpPort(portInfo.webPort);
        }
    }

    /**
     * Runs from finishAdd. It requests the device list, then looks for the camera by MAC; a failed
     * request shows nothing.
     */
    private void checkWifi(final Camera camera) {
        if (camera != null) {
            DeviceListQuery request = new DeviceListQuery();
            RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                @Override
                public void onResponseFailed(final ApiRequest request, final int errCode, final String errMsg) {
                }

                @Override
                public void onResponseSucceed(ApiRequest request, Object bean) {
                    boolean contains = false;
                    for (Camera cachedCamera : AppGlobals.cameras) {
                        // 设备已存在
                        if (cachedCamera.getMacAddr().toLowerCase(Locale.US).equals(camera.getMacAddr().toLowerCase(Locale.US))) {
                            contains = true;
                            break;
                        }
                    }
                    // A match ends at 100%, or with onCameraAdded when the camera has motion Wi-Fi
                    // and its Wi-Fi config has an empty SSID. No match is reported as -103.
                    if (contains) {
                        if (CommonUtils.hasMotionWifi(camera)) {
                            cameraApi.getCameraOption12(camera, new TaskCallback() {
                                @Override
                                public void onStart() {
                                    // A failed Wi-Fi query still counts as a successful add.
                                    view.showAddSuccess(100);
                                }

                                @Override
                                public void onProgress(Object result) {
                                    WifiConfig wifiConfig = (WifiConfig) result;
                                    if (wifiConfig != null) {
                                        if (TextUtils.isEmpty(wifiConfig.ssid)) {
                                            view.onCameraAdded(camera);
                                            return;
                                        } else {
                                            view.showAddSuccess(100);
                                        }
                                    } else {
                                        view.showAddSuccess(100);
                                    }
                                }

                                @Override
                                public void onResult(Object result, int errorCode) {

                                }
                            });
                        } else {
                            view.showAddSuccess(100);
                        }
                    } else
                        reportLoginError(camera, -103);
                }

            }, request).build());
        }
    }

    /**
     * Reads the Wi-Fi config and tells the view whether the SSID is empty, along with the camera's
     * MAC. A null config or a failure shows nothing.
     */
    public void loadWifiStatus(final Camera camera) {
        if (null == camera)
            return;
        cameraApi.getCameraOption12(camera, new TaskCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(Object result) {
                WifiConfig wifiConfig = (WifiConfig) result;
                if (wifiConfig != null) {
                    view.showTip(TextUtils.isEmpty(wifiConfig.ssid), camera.getMacAddr());
                }
            }

            @Override
            public void onResult(Object result, int errorCode) {

            }
        });
    }

    /**
     * Sends a DeviceStorageRequest for the camera with no listener, so the outcome does not reach
     * the view.
     */
    public void removeCamera(final Camera camera) {
        if (null == camera)
            return;

        DeviceStorageRequest request = new DeviceStorageRequest(camera);
        RequestManager.getInstance().enqueue(RequestManager.newRequest(null, request).build());
    }

    /**
     * Queries the device's valid grants first. Both outcomes continue to rich-media setup, and
     * only success also starts cloud-record activation.
     */
    public void activateRichMedia(final Camera camera) {
        if (camera == null) {
            return;
        }
        QueryIpcValidGrantRequest request = new QueryIpcValidGrantRequest(camera);
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseFailed(final ApiRequest request, final int errCode, final String errMsg) {
                activateRichMediaInternal(camera);
            }

            @Override
            public void onResponseSucceed(ApiRequest request, Object bean) {
                activateRichMediaInternal(camera);
                activateCloudRecord(camera);
            }

        }, request).build());
    }

    /**
     * Older firmware goes straight to finishAdd. Otherwise option 9 is used when supportRichMedia
     * is 1 and the grant lists rich-media services, and option 10 in every other case; onStart or
     * onProgress of either then calls finishAdd.
     */
    private void activateRichMediaInternal(final Camera camera) {
        if (null == camera)
            return;
        if (!CommonUtils.isFirmwareVersionAtLeast(camera)) {
            finishAdd(camera);
            return;
        }

        if (1 == camera.getSupportRichMedia() && camera.getActiveGrant() != null && camera.getActiveGrant().getRichMediaServiceList().size() > 0) {
            cameraApi.getCameraOption9(camera, new TaskCallback() {
                @Override
                public void onStart() {
                    finishAdd(camera);
                }

                @Override
                public void onProgress(Object result) {
                    // Sets the server user tag to 2 without waiting for the reply; finishAdd does
                    // not depend on its outcome.
                    UpdateCameraUserTagEntity request = new UpdateCameraUserTagEntity(camera, 2);
                    RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                        @Override
                        public void onResponseFailed(final ApiRequest request, final int errCode, final String errMsg) {
                        }

                        @Override
                        public void onResponseSucceed(ApiRequest request, Object bean) {
                        }

                    }, request).build());
                    // 激活
                    for (CloudRecordService crs : camera.getActiveGrant().getRichMediaServiceList()) {
                        // Each rich-media grant still inactive is activated by its ID together
                        // with the camera's MAC; active ones are skipped.
                        if (AppConstants.GRANT_STATUS_INACTIVE.equals(crs.get_grantStatus())) {
                            ActivePermissionRequest activePermissionRequest = new ActivePermissionRequest(crs.get_grantID(), camera.getMacAddr());
                            RequestManager.getInstance().enqueue(RequestManager.newRequest(null, activePermissionRequest).build());
                        }
                    }
                    finishAdd(camera);
                }

                @Override
                public void onResult(Object result, int errorCode) {

                }
            });

        } else {
            cameraApi.getCameraOption10(camera, new TaskCallback() {
                @Override
                public void onStart() {
                    finishAdd(camera);
                }

                @Override
                public void onProgress(Object result) {
                    UpdateCameraUserTagEntity request = new UpdateCameraUserTagEntity(camera, 2);
                    RequestManager.getInstance().enqueue(RequestManager.newRequest(null, request).build());
                    finishAdd(camera);
                }

                @Override
                public void onResult(Object result, int errorCode) {

                }
            });

        }
    }

    /**
     * Runs only when the grant lists cloud-record services. Option 11's progress activates each
     * inactive one, and its other callbacks do nothing.
     */
    private void activateCloudRecord(final Camera camera) {
        if (camera == null){
            return;
        }
        if(camera.getActiveGrant() != null && camera.getActiveGrant().getCloudRecordServiceList().size() > 0){
            cameraApi.getCameraOption11(camera, new TaskCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(Object result) {
                    for(CloudRecordService crs : camera.getActiveGrant().getCloudRecordServiceList()){
                        if(AppConstants.GRANT_STATUS_INACTIVE.equals(crs.get_grantStatus())){
                            ActivePermissionRequest activePermissionRequest = new ActivePermissionRequest(crs.get_grantID(), camera.getMacAddr());
                            RequestManager.getInstance().enqueue(RequestManager.newRequest(null, activePermissionRequest).build());
                        }
                    }
                }

                @Override
                public void onResult(Object result, int errorCode) {

                }
            });

        }
    }

    /**
     * 配置登录区域
     */
    public void applyRegion(Camera camera) {
        // Region is 1 by default, 2 for outdoor products, and 0 when the account country is in the
        // list, compared without case. For example, "jp" gives 0 and "DE" keeps 1, and the outdoor
        // flag wins over the country. With no product info nothing is written.
        int region = 1;
        ProductAllInfo productInfo = camera.getProductAllInfo();
        if (productInfo != null) {
            if(productInfo.outdoorFlag == 1) {
                region = 2;
            } else {
                String[] region2Array = new String[]{"US", "BR", "CA", "CO", "CR", "GT", "JP", "KR", "MX", "PA", "PE", "PH", "SA", "SR", "TW", "VE"};
                String countryCode = Account.getInstance().getCountryCode();
                for (String region2 : region2Array) {
                    if (region2.toUpperCase(Locale.US)
                            .equals(countryCode.toUpperCase(Locale.US))) {
                        region = 0;
                        break;
                    }
                }
            }
            cameraApi.setCameraIntOptionAt(camera.getHandlerNO(), null, region);
        }
    }

    /**
     * Writes the account's current sub token to the device's text option 10; a null camera is
     * skipped.
     */
    public void refreshSubToken(Camera camera) {
        if (camera != null)
            cameraApi.setCameraTextOption10(camera.getHandlerNO(), Account.getInstance().getSubToken(), null);
    }

    /**
     * Connect modes 6 and 7 set connect type 1. Inserting at index 0 places the new camera first
     * in the shared list, ahead of the Wi-Fi check. The camera is kept for bindAccount, which
     * names it.
     */
    private void finishAdd(Camera camera) {
        if (null != camera) {
            this.camera = camera;
            if (connectMode == 7 || connectMode == 6) {
                camera.setConnectType(1);
            }
            AppGlobals.cameras.add(0, camera);
            checkWifi(camera);
        }
    }

    /**
     * Needs finishAdd to have run and the camera to have a server ID; otherwise it returns with no
     * callback. Success goes to the main screen, and failure passes the server error code to the
     * view.
     */
    public void bindAccount(String devicePassword) {
        if (camera == null || TextUtils.isEmpty(camera.getId())) return;

        UpdateDeviceNameRequest req = new UpdateDeviceNameRequest(camera.getId(), devicePassword);
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {

            @Override
            public void onResponseSucceed(final ApiRequest request, final Object bean) {
                if (view != null) {
                    view.goToMain();
                }
            }

            @Override
            public void onResponseFailed(ApiRequest request, int errorCode, String errorMessage) {
                if (view != null) {
                    view.onNameSetFailed(errorCode);
                }
            }
        }, req).build());
    }

    /**
     * Sends the device ID in an UnusedFreeServiceRequest; both callbacks take no action, so the
     * view is not told the outcome.
     */
    public void unbindAccount(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) return;

        UnusedFreeServiceRequest request = new UnusedFreeServiceRequest(deviceId);
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(final ApiRequest request, final Object bean) {
            }

            @Override
            public void onResponseFailed(final ApiRequest request, final int errCode, final String errMsg) {
            }
        }, request).build());
    }

}
