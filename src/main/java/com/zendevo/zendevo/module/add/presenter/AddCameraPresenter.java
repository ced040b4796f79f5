/*
 * Runs the add-camera flow from the camera details passed in an Intent to a camera that is
 * registered with the server and stored in AppGlobals.cameras. The constructor fills a Camera from
 * Intent extras, start chooses a login task from a LAN search and the add type, and checkMigration
 * may look up a migrated UID before connectCamera logs in. After login, queryCameraInfo reads P2P,
 * DDNS, port, device and product data over the SDK, then registerCamera posts the camera and the
 * cloud-service calls finish with registerToList and checkDuplicate. Failed steps loop back
 * through checkMigration while retryCount is below adder.getLoginType(). The Wi-Fi setup tasks
 * (smart link, QR, soft AP) re-enter the same login path once they report progress.
 */
package com.zendevo.zendevo.module.add.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.log.CameraLoginStats;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.preference.PreferenceHelper;
import com.zendevo.zendevo.common.sdk.CameraCommands;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.sdk.ProductModelTable;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudRecordService;
import com.zendevo.zendevo.entity.CurrentCloudServcer;
import com.zendevo.zendevo.entity.ECameraPermission;
import com.zendevo.zendevo.entity.ECloudServiceStatus;
import com.zendevo.zendevo.entity.EIPCType;
import com.zendevo.zendevo.module.add.AddCameraControl;
import com.zendevo.zendevo.module.add.CameraLoginTask;
import com.zendevo.zendevo.module.add.LanCameraLoginTask;
import com.zendevo.zendevo.module.add.service.EZLinkService;
import com.zendevo.zendevo.request.ActivePermissionRequest;
import com.zendevo.zendevo.request.AddCameraEntity;
import com.zendevo.zendevo.request.CurrentCloudServiceRequest;
import com.zendevo.zendevo.request.DeviceListQuery;
import com.zendevo.zendevo.request.DeviceStorageRequest;
import com.zendevo.zendevo.request.MigratedUidRequest;
import com.zendevo.zendevo.request.QueryIpcValidGrantRequest;
import com.zendevo.zendevo.request.UpdateCameraUserTagEntity;
import com.zendevo.zendevo.request.UpdateDeviceNameRequest;
import com.zendevo.zendevo.util.CommonUtils;
import com.ellara.sdk.ipc.DDNSConfig;
import com.ellara.sdk.ipc.DevInfo;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.ipc.P2PInfo;
import com.ellara.sdk.ipc.PortInfo;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.ellara.sdk.ipc.WifiConfig;
import com.ivyio.crypto.IvyCryptoJni;
import com.ivyio.sdk.DiscoveryNode;

import java.util.Locale;

/**
 * Each step below runs in SDK or network callbacks, so the fields hold the state shared between
 * them: the camera being added, the chosen login task, the retry counter and the progress already
 * shown.
 */
public class AddCameraPresenter {
    private com.zendevo.zendevo.module.add.view.AddCameraView view;
    /**
     * Set by registerCamera before its request is sent; renameCamera uses it and does nothing
     * until the server has assigned it an id.
     */
    private Camera lastCamera;
    /**
     * Highest progress value already sent to the view. Each step updates only when this is below
     * its own level (10, 20, 40, 60), so the bar never moves backwards on a retry.
     */
    private int progress;
    /**
     * Retries used so far. connectCamera and tryNextMethod compare it with adder.getLoginType(),
     * and checkMigration treats any non-zero value as a retry.
     */
    private int retryCount;
    private CameraCommands deviceSdk;
    private Camera camera;
    /**
     * Login task chosen by start or by a setup task callback; connectCamera fails with -103 while
     * it is null, and the retry checks call getLoginType on it.
     */
    private com.zendevo.zendevo.module.add.view.CameraLoginHandler adder;
    /**
     * Read from the "add_device_type" extra, 0 when absent; it selects which address extras the
     * constructor reads, which path start takes, and it is passed to the failure and success
     * stats.
     */
    private int addDeviceType;
    /**
     * Set by start; every stats report subtracts it from the current time to give the elapsed
     * milliseconds.
     */
    private long startTime;
    private AddCameraControl control;
    private Handler handler = new Handler();
    /**
     * Static, so the constructor resets it to empty first; otherwise a password generated for one
     * UID would carry over to the next presenter.
     */
    private static String devicePassword = "";
    /**
     * Filled only when fetchCloudServer sees FREE_SERVICE; renameCamera uses it to pick the screen
     * it navigates to.
     */
    private CurrentCloudServcer currentCloudServer;
    /**
     * The three setup tasks are kept so that stop() can stop whichever of them were started.
     */
    private SmartLinkTask smartLinkTask;
    private QrSetupTask qrSetupTask;
    private ApSetupTask apSetupTask;
    /**
     * Set only on the add-type 2 path and passed to view.showScanFailed, so the failure screen can
     * differ for that path.
     */
    private boolean isIpcMode = false;
    private boolean isLocalAdd = false;
    /**
     * True when the SDK handle check after login returns 11. It is sent to the server in
     * AddCameraEntity and cleared by both failure handlers.
     */
    private boolean isHandleValid = false;


    public AddCameraPresenter(com.zendevo.zendevo.module.add.view.AddCameraView view, Intent intent) {
        this.view = view;
        deviceSdk = new EllaRaMethodImpl();
        retryCount = 0;
        progress = 0;
        devicePassword = "";
        // Missing extras fall back to 0, which takes the generic CameraLoginTask branch in start.
        addDeviceType = intent.getIntExtra("add_device_type", 0);
        camera = new Camera();
        String uid = intent.getStringExtra("add_device_uid");
        // Every camera starts as "admin" with an empty password; only the UID patterns below
        // replace the password.
        camera.setUsername("admin");
        camera.setPassword(devicePassword);
        if (!TextUtils.isEmpty(uid)) {
            camera.setIpcUid(uid);

            // 这两类UID的设备密码由UID计算得出
            if (uid.matches("^[0-9A-Za-z]{22}[89AaBb][0-9A-Za-z]+$") ||
                    uid.matches("^[0-9A-Za-z]{22}[CcDdEeFf][0-9A-Za-z]+$")) {
                devicePassword = IvyCryptoJni.generatePassword(uid);
                Logger.debug("", "有感无感设备");
                camera.setPassword(devicePassword);
            }
        }
        // Type 6 reads an IP with its port, type 7 a DDNS host with its port, and type 8 a MAC
        // plus IP and port. A missing port extra falls back to 88, so for type 6 with no
        // "add_device_ipport" the camera uses port 88.
        if (addDeviceType == 6) {
            camera.setIp(intent.getStringExtra("add_device_ip"));
            camera.setIpPort(intent.getIntExtra("add_device_ipport", 88));
        } else if (addDeviceType == 7) {
            camera.setDdns(intent.getStringExtra("add_device_ddns"));
            camera.setDdnsPort(intent.getIntExtra("add_device_ddnsport", 88));
        } else if (addDeviceType == 8) {
            camera.setMacAddr(intent.getStringExtra("add_device_mac"));
            camera.setIp(intent.getStringExtra("add_device_ip"));
            camera.setIpPort(intent.getIntExtra("add_device_ipport", 88));
        }
    }

    /**
     * Returns null for an empty UID or when the SDK has no LAN entry for it; start treats null as
     * "not found on the local network".
     */
    private DiscoveryNode discoverNode(String uid) {
        DiscoveryNode discoveryNode = null;
        if (!TextUtils.isEmpty(uid)) {
            discoveryNode = deviceSdk.getDiscoveryNode(uid);
        }
        return discoveryNode;
    }


    /**
     * 开始添加设备
     */
    public void start(AddCameraControl control, long time) {
        // control and startTime must be set here before any login, because the failure handlers
        // and the stats reports read them later.
        this.control = control;
        this.startTime = time;
        isLocalAdd = false;
        // With a UID, a LAN hit always logs in over the LAN. A miss depends on addDeviceType: type
        // 1 hands off to the view, type 2 tries EZLink discovery, and any other type logs in by
        // UID.
        if (!TextUtils.isEmpty(camera.getIpcUid())) {
            //UID不为空的情况，先在本地搜索，然后决定如何添加
            DiscoveryNode node = discoverNode(camera.getIpcUid());
            if (node != null) {
                //通过局域网搜索区分设备类型
                camera.setDeviceType(EIPCType.getType(node.type));
                camera.setMacAddr(node.mac);
                camera.setIp(node.ip);
                camera.setIpPort(node.port);
                // The discovered port is copied into both the IP port and the DDNS port, so
                // applyPortInfo will not overwrite either one later.
                camera.setDdnsPort(node.port);
                adder = new LanCameraLoginTask();
                checkMigration(camera);
            } else {
                // No login starts on this branch; the view receives the camera through
                // connectByUidType and decides how to continue.
                if (1 == addDeviceType) {
                    //WIFI局域网未搜索到设备
                    if (progress < 10) {
                        view.updateProgress(10, R.string.smart_connecting);
                        progress = 10;
                    }
                    view.connectByUidType(camera);
                } else if (2 == addDeviceType) {
                    //局域网未搜索到设备，尝试EZLINK
                    isIpcMode = true;
                    view.updateProgress(5, R.string.add_camera_ipc_logining);
                    if (control != null && control.getIntent() != null) {
                        control.canGoBack = false;
                        // When the previous scan already timed out, the flow fails at once with
                        // -100 on the UI thread and skips discovery.
                        boolean scanTimeOut = control.getIntent().getBooleanExtra("scanTimeOut", false);
                        if (scanTimeOut) {
                            control.runOnUiThread(() -> onFailed(camera, -100));
                            return;
                        }
                    }
                    // In this callback onStart is handled as a failure (-102), and only onProgress
                    // carries a discovery result.
                    DiscoveryTask task = new DiscoveryTask();
                    task.setDeviceId(camera.getIpcUid());
                    task.execute(new TaskCallback() {
                        @Override
                        public void onStart() {
                            onFailed(camera, -102);
                        }

                        @Override
                        public void onProgress(Object o) {
                            DiscoveryNode n = (DiscoveryNode) o;
                            // The EZLink-finished broadcast is sent on every progress report, even
                            // when the node is null, so the EZLink service stops either way.
                            if (AddCameraPresenter.this.control != null && 2 == addDeviceType) {
                                AddCameraPresenter.this.control.sendBroadcast(new Intent(EZLinkService.ACTION_EZLINK_FINISHED));
                            }
                            // The UID is replaced by the discovered node's UID, and its port fills
                            // the IP, DDNS and media ports before the LAN login.
                            if (n != null) {
                                camera.setIpcUid(n.uid);
                                camera.setIpPort(n.port);
                                camera.setIp(n.ip);
                                camera.setDdnsPort(n.port);
                                camera.setMacAddr(n.mac);
                                camera.setIpMediaPort(n.port);
                                camera.setDeviceType(EIPCType.getType(n.type));
                                adder = new LanCameraLoginTask();
                                checkMigration(camera);
                            }
                        }

                        @Override
                        public void onResult(Object RetObj, int RetCode) {

                        }
                    });
                } else {
                    // Other add types skip LAN discovery and log in through CameraLoginTask using
                    // the UID.
                    isLocalAdd = true;
                    adder = new CameraLoginTask();
                    checkMigration(camera);
                }
            }
        } else {
            // Without a UID the login relies on the IP, DDNS or MAC values that the constructor
            // read from the Intent.
            adder = new CameraLoginTask();
            checkMigration(camera);
        }
    }

    /**
     * 检查是否需要迁移
     */
    public void checkMigration(Camera camera) {
        // Only the first attempt can query the server; a retry (retryCount above 0) goes to
        // view.retryAdd, and login resumes only if the view restarts it.
        if (null == camera) {
            return;
        }
        if (retryCount == 0) {
            //这里uid为空不采取请求
            if (!TextUtils.isEmpty(camera.getIpcUid())
                    && (camera.getIpcUid().matches("^[0-9A-Za-z]{21}[Zz][0-9A-Za-z]+$") || camera.getIpcUid().length() == 20)
                    && TextUtils.isEmpty(camera.getMigratedUid())) {
                Logger.debug("", "TUTK的设备,获取迁移UID----------->>>>>>>>" + camera.getIpcUid());
                MigratedUidRequest request = new MigratedUidRequest(camera.getIpcUid());
                ResponseListener listener = new ResponseListener() {
                    @Override
                    public void onResponseSucceed(ApiRequest request, Object object) {
                        try {
                            org.json.JSONObject rsp = (org.json.JSONObject) object;
                            // Only the first element of "data" is read, and its migratedUid is
                            // adopted only when its oldUid equals the current UID, ignoring case.
                            if (!rsp.isNull("data")) {
                                org.json.JSONArray array = rsp.getJSONArray("data");
                                if (array.length() > 0) {
                                    org.json.JSONObject jsonObject = array.getJSONObject(0);
                                    String oldUid = null;
                                    String migratedUid = null;
                                    if (!jsonObject.isNull("oldUid")) {
                                        oldUid = jsonObject.getString("oldUid");
                                    }
                                    if (!jsonObject.isNull("migratedUid")) {
                                        migratedUid = jsonObject.getString("migratedUid");
                                    }
                                    if (!TextUtils.isEmpty(oldUid) && !TextUtils.isEmpty(migratedUid) && oldUid.equalsIgnoreCase(camera.getIpcUid())) {
                                        camera.setMigratedUid(migratedUid);
                                    }
                                }
                            }
                            // connectCamera runs after a success, a JSON error or a failed request
                            // alike, so a failed lookup never stops the login.
                            connectCamera(camera);
                        } catch (org.json.JSONException e) {
                            e.printStackTrace();
                            connectCamera(camera);
                        }
                    }

                    @Override
                    public void onResponseFailed(ApiRequest request, int errorCode, String errorMessage) {
                        connectCamera(camera);
                    }
                };

                RequestManager.getInstance().enqueue(RequestManager.newRequest(listener, request).build());
            } else {
                connectCamera(camera);
            }
        } else {
            view.retryAdd(camera);
        }

        if (isLocalAdd) {
        }
    }

    /**
     * 连接设备
     */
    public void connectCamera(Camera camera) {
        // If a retry arrives here progress is already 20 or more, and the bar is left where it is.
        if (progress < 20) {
            view.updateProgress(20, R.string.add_camera_ipc_logining);
            progress = 20;
        }
        // adder is null only if no start path or setup task has set it; this is reported as a scan
        // failure with -103.
        if (adder == null) {
            onFailed(camera, -103);
            return;
        }
        adder.loginCamera(camera, new TaskCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(Object o) {
                Camera cam = (Camera) o;
                if (cam != null) {
                    if (progress < 40) {
                        view.updateProgress(40, R.string.add_camera_ipc_logining);
                        progress = 40;
                    }
                    // The handle status is saved for registerCamera, which sends it to the server;
                    // any later failure clears it.
                    int handlerStatus = EllaRaJNI.CheckHandle(cam.getHandlerNO());
                    isHandleValid = 11 == handlerStatus;
                    view.onCameraAuth(cam, addDeviceType);
                }
            }

            @Override
            public void onResult(Object o, int i) {
                // Result codes arrive here only as failures; failedCam may be null, which skips
                // every retry that needs the camera.
                Camera failedCam = (Camera) o;
                // Case 3 reports a repeat add only for UIDs with C to F at index 22. Any other UID
                // goes through logoutCamera and then view.onCameraLoggedOut.
                switch (i) {
                    case 3:
                        if (failedCam != null && (!TextUtils.isEmpty(failedCam.getIpcUid()))
                                && failedCam.getIpcUid().matches("^[0-9A-Za-z]{22}[CcDdEeFf][0-9A-Za-z]+$")) {
                            //带S判断是否是重复添加
                            onAddFailed(failedCam, R.string.add_camera_setup_add_repeat_tip, i);
                        } else if (failedCam != null) {
                            // Code 3 for any other UID is not shown as an error: the camera is
                            // logged out, and when the logout reports progress the view is asked
                            // to verify the camera account.
                            deviceSdk.logoutCamera(failedCam, new TaskCallback() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onProgress(Object o) {
                                    view.verifyCameraAccount(failedCam);
                                }

                                @Override
                                public void onResult(Object o, int i) {

                                }
                            });
                        }
                        break;
                    case 6:
                        //用户权限
                        onAddFailed(failedCam, R.string.access_deny, i);
                        break;
                    case 8:
                        //超过最大用户数
                        onAddFailed(failedCam, R.string.s_exceed_max_user, i);
                        break;
                    // Code 10 ends the attempt silently with no logout, stats or UI change.
                    case 10:
                        break;
                    case 11:
                        // 重试
                        if (retryCount >= adder.getLoginType()) {
                            onFailed(failedCam, i);
                        } else {
                            retryCount++;
                            // With a null camera the counter still grows, but no retry starts.
                            if (failedCam != null) {
                                checkMigration(failedCam);
                            }
                        }
                        break;
                    case 14:
                        //摄像头不在线
                        onAddFailed(failedCam, R.string.s_camera_outline, i);
                        break;
                    case 16:
                        onAddFailed(failedCam, R.string.no_permisson, i);
                        break;
                    default:
                        // Any unlisted code follows the same retry rule as code 11.
                        if (retryCount >= adder.getLoginType()) {
                            onFailed(failedCam, i);
                        } else {
                            retryCount++;
                            if (failedCam != null) {
                                checkMigration(failedCam);
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * Shows a specific error message through showError, while onFailed below shows the generic
     * scan-failed screen; both log the camera out and report the error code to the stats.
     */
    private void onAddFailed(Camera failedCam, int error, int errorCode) {
        if (failedCam != null) {
            deviceSdk.logoutCamera(failedCam, null);
            CameraLoginStats.reportFailure(addDeviceType, failedCam, "AddCamera", errorCode, System.currentTimeMillis() - startTime);
        }
        isHandleValid = false;
        view.showError(error);
    }

    /**
     * error is only a code for the stats; the view receives just isIpcMode.
     */
    private void onFailed(Camera failedCam, int error) {
        if (failedCam != null) {
            deviceSdk.logoutCamera(failedCam, null);
            CameraLoginStats.reportFailure(addDeviceType, failedCam, "AddCamera", error, System.currentTimeMillis() - startTime);
        }
        isHandleValid = false;
        view.showScanFailed(isIpcMode);
    }


    /**
     * 获取设备信息
     */
    public void queryCameraInfo(Camera camera) {
        // A camera without ADMIN permission cannot supply setup data, so it goes straight to the
        // retry-or-fail path; when retries are used up this fails with -101.
        if (null == camera) {
            return;
        }

        if (camera.getPermission() != ECameraPermission.ADMIN) {
            tryNextMethod(camera);
        } else {
            resolveCameraInfo(camera);
        }
    }

    /**
     * Only the first missing item is fetched here: no UID starts with P2P info, then DDNS if there
     * is no host, otherwise device info. Each fetch moves on to the next one, so every route ends
     * at fetchDevInfo.
     */
    private void resolveCameraInfo(Camera camera) {
        if (TextUtils.isEmpty(camera.getIpcUid())) {
            fetchP2pInfo(camera);
        } else if (TextUtils.isEmpty(camera.getDdns())) {
            fetchDdnsConfig(camera);
        } else {
            fetchDevInfo(camera);
        }
    }

    private void fetchP2pInfo(Camera camera) {
        if (camera == null) {
            return;
        }
        // In these SDK option callbacks onStart and onResult both lead to tryNextMethod; only
        // onProgress carries data and moves the chain forward.
        deviceSdk.getCameraOption7(camera, new TaskCallback() {
            @Override
            public void onStart() {
                tryNextMethod(camera);
            }

            @Override
            public void onProgress(Object o) {
                P2PInfo p2pInfo = (P2PInfo) o;
                if (p2pInfo == null) {
                    tryNextMethod(camera);
                } else {
                    // The UID read from the camera replaces the empty one, and the chain continues
                    // to DDNS or straight to device info depending on whether a host is already
                    // known.
                    camera.setIpcUid(p2pInfo.uid);
                    //判断DDNS是否为空
                    if (TextUtils.isEmpty(camera.getDdns())) {
                        fetchDdnsConfig(camera);
                    } else {
                        fetchDevInfo(camera);
                    }
                }
            }

            @Override
            public void onResult(Object o, int i) {
                tryNextMethod(camera);
            }
        });
    }

    private void fetchDdnsConfig(Camera camera) {
        if (camera == null) {
            return;
        }
        deviceSdk.getCameraOption6(camera, new TaskCallback() {
            @Override
            public void onStart() {
                tryNextMethod(camera);
            }

            @Override
            public void onProgress(Object o) {
                DDNSConfig ddnsConfig = (DDNSConfig) o;
                // resolveDdns fetches ports only when a host name results; a null config ends the
                // chain without a retry.
                resolveDdns(ddnsConfig, camera);
            }

            @Override
            public void onResult(Object o, int i) {
                tryNextMethod(camera);
            }
        });
    }

    private void fetchDevInfo(Camera camera) {
        if (camera == null) {
            return;
        }
        deviceSdk.getCameraOption3(camera, new TaskCallback() {
            @Override
            public void onStart() {
                tryNextMethod(camera);
            }

            @Override
            public void onProgress(Object o) {
                //获取设备信息
                DevInfo devInfo = (DevInfo) o;
                if (devInfo == null) {
                    tryNextMethod(camera);
                } else {
                    //判断是否支持的设备
                    if ("6069".equals("3000") || !devInfo.oemCode.equals("6069")) {
                        applyDevInfo(devInfo, camera);
                        if (devInfo.firmwareVer.matches("(\\d{2,}|[2-9])\\.\\d+\\.\\d+\\.\\d+(_[pP]\\d+)?")) {
                            fetchProductInfo(camera);
                        } else {
                            String productName = camera.getProductName();
                            // For older firmware the product data comes from ProductModelTable,
                            // using the product name copied by applyDevInfo just above.
                            camera.setProductAllInfo(ProductModelTable.getProductInfo(productName));
                            applyCapabilities(camera);
                            if (progress < 60) {
                                view.updateProgress(60, R.string.s_add_device);
                                progress = 60;
                            }
                            registerCamera(camera, isHandleValid);
                        }
                    } else {
                        onAddFailed(camera, R.string.add_nosupport_ipc, -104);
                    }
                }
            }

            @Override
            public void onResult(Object o, int i) {
                tryNextMethod(camera);
            }
        });
    }

    private void fetchProductInfo(Camera camera) {
        if (camera == null) {
            return;
        }
        deviceSdk.getCameraOption5(camera, new TaskCallback() {
            @Override
            public void onStart() {
                tryNextMethod(camera);
            }

            @Override
            public void onProgress(Object o) {
                ProductAllInfo allInfo = (ProductAllInfo) o;
                // A null ProductAllInfo leaves the chain waiting, with no retry and no failure.
                if (null != allInfo) {
                    camera.setProductAllInfo(allInfo);
                    applyCapabilities(camera);
                    if (progress < 60) {
                        view.updateProgress(60, R.string.s_add_device);
                        progress = 60;
                    }
                    registerCamera(camera, isHandleValid);
                }
            }

            @Override
            public void onResult(Object o, int i) {
                tryNextMethod(camera);
            }
        });
    }

    /**
     * Has the same limit as connectCamera's retries, but its failure code is -101, and a retry
     * goes through checkMigration (so to view.retryAdd) instead of logging in again.
     */
    private void tryNextMethod(Camera camera) {
        if (retryCount >= adder.getLoginType()) {
            onFailed(camera, -101);
        } else {
            retryCount++;
            checkMigration(camera);
        }
    }

    private void applyCapabilities(Camera camera) {
        // Cameras that pass the firmware check get user tag 2, the others 0; the two reserve bits
        // decide rich-media and storage support, which activateRichMedia later reads.
        if (CommonUtils.isFirmwareVersionAtLeast(camera)) {
            camera.setHasusertag(2);
        } else {
            camera.setHasusertag(0);
        }
        camera.setSupportRichMedia(CommonUtils.getReserve0Bit4(camera));
        camera.setSupportStore(CommonUtils.getReserve0Bit3(camera));
    }

    /**
     * Copies the device's identity into the camera; registerCamera and all later duplicate checks
     * match cameras by the MAC set here.
     */
    private void applyDevInfo(DevInfo devInfo, Camera camera) {
        camera.setDeviceInfo(devInfo);
        camera.setProductName(devInfo.productName);
        camera.setDeviceName(devInfo.devName);
        camera.setMacAddr(devInfo.mac);
        camera.setOemCode(devInfo.oemCode);
    }

    private void resolveDdns(DDNSConfig ddnsConfig, Camera camera) {
        if (ddnsConfig != null) {
            //设备开启DDNS的情况下，才去获取端口信息
            if (ddnsConfig.ddnsServer == 0) {
                //动态域名解析
                camera.setDdns(ddnsConfig.factoryDDNS);
            } else {
                //第三方解析
                camera.setDdns(ddnsConfig.hostName);
            }
            if (!TextUtils.isEmpty(camera.getDdns())) {
                // Port info is read only when a host exists; a null PortInfo stops the chain, and
                // onResult here does not call tryNextMethod.
                deviceSdk.getCameraOption8(camera, new TaskCallback() {
                    @Override
                    public void onStart() {
                        tryNextMethod(camera);
                    }

                    @Override
                    public void onProgress(Object o) {
                        PortInfo portInfo = (PortInfo) o;
                        if (portInfo != null) {
                            applyPortInfo(portInfo, camera);
                            fetchDevInfo(camera);
                        }
                    }

                    @Override
                    public void onResult(Object o, int i) {

                    }
                });
            } else {
                fetchDevInfo(camera);
            }
        }
    }

    /**
     * Only ports that are still 0 or negative are filled, so ports taken from LAN discovery or the
     * Intent are kept. For example, with IP port 88 and media port 0, only the media port takes
     * portInfo.mediaPort, and the DDNS port takes webPort only if it is unset.
     */
    private void applyPortInfo(PortInfo portInfo, Camera camera) {
        if (portInfo != null) {
            if (camera.getIpMediaPort() <= 0) {
                camera.setIpMediaPort(portInfo.mediaPort);
            }

            if (camera.getDdnsPort() <= 0) {
                camera.setDdnsPort(portInfo.webPort);
            }

            if (camera.getIpPort() <= 0) {
                camera.setIpPort(portInfo.webPort);
            }
        }
    }

    /**
     * 注册摄像头
     */
    private void registerCamera(Camera camera, boolean isHandleValid) {
        // Stored before the request, so renameCamera can use this camera once the server response
        // sets its id.
        lastCamera = camera;
        AddCameraEntity entity = new AddCameraEntity(camera, isHandleValid);
        ResponseListener listener = new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest request, Object object) {
                CameraLoginStats.reportSuccess(addDeviceType, camera, System.currentTimeMillis() - startTime);
                // The server's response is used as the camera's id.
                camera.setId(object.toString());
                //清理重复设备
                for (Camera item : AppGlobals.cameras) {
                    if (item.getMacAddr().toLowerCase(Locale.US).equals(camera.getMacAddr().toLowerCase(Locale.US))) {
                        deviceSdk.logoutCamera(item, null);
                        AppGlobals.cameras.remove(item);
                        break;
                    }
                }
                // The SDK connection starts before the view is notified, and the cloud-service
                // lookup runs last without blocking the view.
                startConnection(camera);
                view.onCameraReady(camera);

                //获取支持的云存储服务
                fetchCloudServer(camera);
            }

            @Override
            public void onResponseFailed(ApiRequest request, int errorCode, String errorMessage) {
                if (control != null) {
                    // Every failure code blocks back navigation, including 20040, which still
                    // completes the add.
                    control.canGoBack = false;
                }
                // Any server failure first blocks back navigation. Codes 1401 and 20042 show the
                // repeat-add tip, 30041 (login expired) also signs the account out, and every other
                // code reports a generic failure.
                switch (errorCode) {
                    case 1244:
                        onFailed(camera, errorCode);
                        break;
                    case 1401:
                    case 20042:
                        onAddFailed(camera, R.string.add_camera_setup_add_repeat_tip, errorCode);
                        break;
                    // 20040 is handled as a camera already bound to the account: it connects,
                    // fetches the cloud server and completes. A camera that reports motion Wi-Fi
                    // support reads its Wi-Fi config, and an empty SSID sends it to onCameraSaved
                    // instead of success.
                    case 20040:
                        startConnection(camera);
                        fetchCloudServer(camera);
                        if (CommonUtils.hasMotionWifi(camera)) {
                            deviceSdk.getCameraOption12(camera, new TaskCallback() {
                                @Override
                                public void onStart() {
                                    view.showSuccess(100);
                                }

                                @Override
                                public void onProgress(Object o) {
                                    WifiConfig config = (WifiConfig) o;
                                    if (config == null || !TextUtils.isEmpty(config.ssid)) {
                                        view.showSuccess(100);
                                    } else {
                                        view.onCameraSaved(camera);
                                    }
                                }

                                @Override
                                public void onResult(Object o, int i) {

                                }
                            });
                        } else {
                            view.showSuccess(100);
                        }
                        // The cached entry with the same MAC is logged out, and once logout
                        // reports progress it takes the new handle, credentials, info and
                        // permission, while the new camera takes the cached id.
                        for (Camera item : AppGlobals.cameras) {
                            if (item.getMacAddr().toLowerCase(Locale.US).equals(camera.getMacAddr().toLowerCase(Locale.US))) {
                                deviceSdk.logoutCamera(item, new TaskCallback() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onProgress(Object o) {
                                        item.setHandlerNO(camera.getHandlerNO());
                                        item.setUsername(camera.getUsername());
                                        item.setPassword(camera.getPassword());
                                        if (camera.getDeviceInfo() != null) {
                                            item.setDeviceInfo(camera.getDeviceInfo());
                                        }
                                        if (camera.getProductAllInfo() != null) {
                                            item.setProductAllInfo(camera.getProductAllInfo());
                                        }
                                        item.setPermission(camera.getPermission());
                                        camera.setId(item.getId());
                                    }

                                    @Override
                                    public void onResult(Object o, int i) {

                                    }
                                });
                                break;
                            }
                        }
                        break;
                    case 30041:
                        onFailed(camera, errorCode);
                        view.logoutAndRedirect();
                        break;
                    default:
                        onFailed(camera, errorCode);
                        break;
                }
            }
        };
        RequestManager.getInstance().enqueue(RequestManager.newRequest(listener, entity).build());
    }

    /**
     * 检查设备是否已在设备列表中
     */
    private void checkDuplicate(Camera camera) {
        if (camera != null) {
            //查询设备列表
            DeviceListQuery entity = new DeviceListQuery();
            ResponseListener listener = new ResponseListener() {
                @Override
                public void onResponseSucceed(ApiRequest request, Object object) {
                    // The device-list response is not read; only the in-memory list is checked.
                    // isRepeat stays true only when no cached camera shares this MAC, and that
                    // case fails with -103. Since registerToList has just inserted this camera,
                    // its own entry normally matches.
                    boolean isRepeat = true;
                    for (Camera item : AppGlobals.cameras) {
                        if (item.getMacAddr().toLowerCase(Locale.US).equals(camera.getMacAddr().toLowerCase(Locale.US))) {
                            isRepeat = false;
                            break;
                        }
                    }
                    if (isRepeat) {
                        onFailed(camera, -103);
                    } else {
                        // For a motion-Wi-Fi camera, success is shown unless the config reports an
                        // empty SSID; a null config also counts as success.
                        if (CommonUtils.hasMotionWifi(camera)) {
                            deviceSdk.getCameraOption12(camera, new TaskCallback() {
                                @Override
                                public void onStart() {
                                    view.showSuccess(100);
                                }

                                @Override
                                public void onProgress(Object o) {
                                    WifiConfig config = (WifiConfig) o;
                                    if (config == null || !TextUtils.isEmpty(config.ssid)) {
                                        view.showSuccess(100);
                                    } else {
                                        view.onCameraSaved(camera);
                                    }
                                }

                                @Override
                                public void onResult(Object o, int i) {

                                }
                            });
                        } else {
                            view.showSuccess(100);
                        }
                    }
                }

                @Override
                public void onResponseFailed(ApiRequest request, int errorCode, String errorMessage) {

                }
            };
            RequestManager.getInstance().enqueue(RequestManager.newRequest(listener, entity).build());
        }
    }

    /**
     * 激活云存储
     */
    public void activateCloudServices(final Camera camera) {
        // The grant response is not read here. On success both rich media and cloud recording are
        // set up; on failure only rich media is, so registerToList is still reached.
        if (camera != null) {
            QueryIpcValidGrantRequest requestEntity = new QueryIpcValidGrantRequest(camera);

            ResponseListener listener = new ResponseListener() {
                @Override
                public void onResponseSucceed(ApiRequest request, Object object) {
                    activateRichMedia(camera);
                    activateCloudRecord(camera);
                }

                @Override
                public void onResponseFailed(ApiRequest request, int errorCode, String errorMessage) {
                    activateRichMedia(camera);
                }
            };
            RequestManager.getInstance().enqueue(RequestManager.newRequest(listener, requestEntity).build());
        }
    }

    private void activateRichMedia(final Camera camera) {
        if (null == camera) {
            return;
        }
        //判断是否支持
        if (!CommonUtils.isFirmwareVersionAtLeast(camera)) {
            registerToList(camera);
        } else if (1 == camera.getSupportRichMedia() && camera.getActiveGrant() != null && camera.getActiveGrant().getRichMediaServiceList().size() > 0) {
            deviceSdk.getCameraOption9(camera, new TaskCallback() {
                @Override
                public void onStart() {
                    registerToList(camera);
                }

                @Override
                public void onProgress(Object o) {
                    // The user-tag update is sent before the grants, and its response is ignored.
                    UpdateCameraUserTagEntity entity1 = new UpdateCameraUserTagEntity(camera, 2);
                    RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                        @Override
                        public void onResponseSucceed(ApiRequest request, Object object) {

                        }

                        @Override
                        public void onResponseFailed(ApiRequest request, int errorCode, String errorMessage) {

                        }
                    }, entity1).build());
                    for (CloudRecordService crs : camera.getActiveGrant().getRichMediaServiceList()) {
                        // Only grants whose status matches GRANT_STATUS_INACTIVE are activated;
                        // each is a separate request keyed by grant id and MAC, with no listener.
                        if (AppConstants.GRANT_STATUS_INACTIVE.equals(crs.get_grantStatus())) {
                            ActivePermissionRequest requestEntity1 = new ActivePermissionRequest(crs.get_grantID(), camera.getMacAddr());
                            RequestManager.getInstance().enqueue(RequestManager.newRequest(null, requestEntity1).build());
                        }
                    }
                    // onStart also leads to registerToList, so the camera is added to the list
                    // whether the option call succeeds or not.
                    registerToList(camera);
                }

                @Override
                public void onResult(Object o, int i) {

                }
            });
        } else {
            deviceSdk.getCameraOption10(camera, new TaskCallback() {
                @Override
                public void onStart() {
                    registerToList(camera);
                }

                @Override
                public void onProgress(Object o) {
                    UpdateCameraUserTagEntity requestEntity1 = new UpdateCameraUserTagEntity(camera, 2);
                    RequestManager.getInstance().enqueue(RequestManager.newRequest(null, requestEntity1).build());
                    registerToList(camera);
                }

                @Override
                public void onResult(Object o, int i) {

                }
            });
        }
    }

    private void activateCloudRecord(Camera camera) {
        if (null == camera) {
            return;
        }
        // Runs only when the grant holds cloud-record services; it does not touch the local list,
        // which the rich-media path handles.
        if (camera.getActiveGrant() != null && camera.getActiveGrant().getCloudRecordServiceList().size() > 0) {
            deviceSdk.getCameraOption11(camera, new TaskCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(Object o) {
                    // Sends one activation request per inactive cloud-record grant, keyed by grant
                    // id and MAC; the results are not checked.
                    for (CloudRecordService crs : camera.getActiveGrant().getCloudRecordServiceList()) {
                        if (AppConstants.GRANT_STATUS_INACTIVE.equals(crs.get_grantStatus())) {
                            ActivePermissionRequest requestEntity2 = new ActivePermissionRequest(crs.get_grantID(), camera.getMacAddr());
                            RequestManager.getInstance().enqueue(RequestManager.newRequest(null, requestEntity2).build());
                        }
                    }
                }

                @Override
                public void onResult(Object o, int i) {

                }
            });
        }
    }

    /**
     * 检查设备 wifi，如果 ssid为空 需要配置wifi
     */
    public void checkWifiConfig(Camera camera) {
        if (null == camera) {
            return;
        }
        deviceSdk.getCameraOption12(camera, new TaskCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(Object o) {
                WifiConfig config = (WifiConfig) o;
                if (config != null) {
                    // The flag is true when the SSID is empty, meaning the camera still needs
                    // Wi-Fi set up; a null config shows nothing.
                    view.showMessage(TextUtils.isEmpty(config.ssid), camera.getMacAddr());
                }
            }

            @Override
            public void onResult(Object o, int i) {

            }
        });
    }

    public void requestDeviceStorage(Camera camera) {
        if (null == camera) {
            return;
        }
        // The request is sent with no listener, so its result is ignored.
        DeviceStorageRequest request = new DeviceStorageRequest(camera);
        RequestManager.getInstance().enqueue(RequestManager.newRequest(null, request).build());

    }

    /**
     * 区分国内外地区
     */
    public void syncRegion(Camera camera) {

        // Does nothing until product info is known, from the camera or from ProductModelTable.
        if (camera.getProductAllInfo() != null) {
            deviceSdk.setCameraIntOptionAt(camera.getHandlerNO(), null, resolveRegion(camera.getProductAllInfo()));
        }
    }

    private int resolveRegion(@NonNull ProductAllInfo productAllInfo) {
        // Outdoor devices always give 2, whatever the country; otherwise the account country
        // decides between 0 and 1, ignoring case. For example, indoor with country "jp" gives 0
        // and indoor with "DE" gives 1.
        int ret = 1;
        if (productAllInfo.outdoorFlag == 1) {
            // 室外设备
            ret = 2;
        } else {
            String[] inCountries
                    = new String[]{"US" // 美国
                    , "BR", "CA", "CO", "CR", "GT", "JP", "KR", "MX", "PA", "PE", "PH", "SA", "SR", "TW", "VE"
            };
            for (String str : inCountries) {
                if (str.toUpperCase(Locale.US).equals(
                        Account.getInstance().getCountryCode().toUpperCase(Locale.US))) {
                    ret = 0;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * send the account's sub token to the camera
     *
     * @param camera camera
     */
    public void sendSubToken(Camera camera) {

        // The token is written through the camera's SDK handle, so the camera must already be
        // logged in or connected.
        if (camera != null) {
            String token = Account.getInstance().getSubToken();
            deviceSdk.setCameraTextOption10(camera.getHandlerNO(), token, null);
        }
    }

    /**
     * 设备添加完成后 在本地列表新增
     */
    private void registerToList(Camera camera) {
        if (camera != null) {
            // Types 6 and 7 were added by IP or DDNS address, and they are marked with connect
            // type 1.
            if (addDeviceType == 7 || addDeviceType == 6) {
                camera.setConnectType(1);
            }
            // Inserted at the front of the shared list; checkDuplicate then searches that list and
            // finds this entry by its MAC.
            AppGlobals.cameras.add(0, camera);
            checkDuplicate(camera);
        }
    }

    /**
     * All three setup starters share one pattern: when the task reports progress the camera is
     * reachable, so login restarts through CameraLoginTask and checkMigration, and any result code
     * from the task is a failure passed to onFailed.
     */
    public void startSmartLink(Context context, String ssid, String pwd, String uid, byte type, Camera camera) {
        smartLinkTask = new SmartLinkTask(context, new TaskCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(Object o) {
                adder = new CameraLoginTask();
                checkMigration(camera);
            }

            @Override
            public void onResult(Object o, int i) {
                onFailed(camera, i);
            }
        });
        smartLinkTask.init(uid, ssid, pwd, type);
        smartLinkTask.start();
    }

    /**
     * Uses a QrSetupTask initialised with the UID, network name and password; the callbacks behave
     * as in startSmartLink.
     */
    public void startApAdd(Context context, String name, String pwd, String uid, Camera camera) {
        qrSetupTask = new QrSetupTask(context, new TaskCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(Object o) {
                adder = new CameraLoginTask();
                checkMigration(camera);
            }

            @Override
            public void onResult(Object o, int i) {
                onFailed(camera, i);
            }
        });
        qrSetupTask.init(uid, name, pwd);
        qrSetupTask.start();
    }

    /**
     * 开启Soft add
     */
    public void startSoftAp(Context context, String netWorkSSID, String netWorkPwd, String cameraSsid,
                            byte encryMode, Camera camera) {
        // The task receives the camera's own access-point SSID together with the home network's
        // SSID, password and encryption mode.
        apSetupTask = new ApSetupTask(context, new TaskCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(Object o) {
                adder = new CameraLoginTask();
                checkMigration(camera);
            }

            @Override
            public void onResult(Object o, int i) {
                onFailed(camera, i);
            }
        });
        apSetupTask.init(cameraSsid, netWorkSSID, netWorkPwd, encryMode);
        apSetupTask.start();
    }

    /**
     * 停止
     */
    public void stop() {
        // Stops only the Wi-Fi setup tasks that were created; a login or a network request already
        // in progress is left running.
        if (smartLinkTask != null) {
            smartLinkTask.stop();
        }
        if (qrSetupTask != null) {
            qrSetupTask.stop();
        }

        if (apSetupTask != null) {
            apSetupTask.stop();
        }
    }

    /**
     * 重命名设备名称
     */
    public void renameCamera(String name) {
        // Requires a camera that registerCamera has sent and that got a server id; otherwise
        // nothing is sent.
        if (lastCamera != null && !TextUtils.isEmpty(lastCamera.getId())) {
            UpdateDeviceNameRequest entity = new UpdateDeviceNameRequest(lastCamera.getId(), name);
            ResponseListener listener = new ResponseListener() {
                @Override
                public void onResponseSucceed(ApiRequest request, Object object) {
                    // Only names of 1 to 20 letters, digits, spaces, '+', '_' or '-' are also
                    // written to the device, using the handle of the camera field. For example,
                    // "Front Door" is written to the camera, while a name with an accented letter
                    // is stored only on the server.
                    if (name.matches("[ 0-9a-zA-Z+_\\-\\s]{1,20}")) {
                        new EllaRaMethodImpl().setDevName(camera.getHandlerNO(), name, null);
                    }

                    // The cloud-service selection screen is shown only when a free service was
                    // found and CommonUtils.isUidVersion7 is false for the camera's UID; otherwise
                    // the add-success navigation runs.
                    if (currentCloudServer != null && !CommonUtils.isUidVersion7(camera.getIpcUid())) {
                        view.onCloudServiceSelected(currentCloudServer);
                    } else {
                        view.onAddSuccessNavigate();
                    }
                }

                @Override
                public void onResponseFailed(ApiRequest request, int errorCode, String errorMessage) {
                    view.showRenameError(errorCode);
                }
            };
            RequestManager.getInstance().enqueue(RequestManager.newRequest(listener, entity).build());
        }
    }

    /**
     * connect the camera through the SDK
     * @param camera 设备
     */
    public void startConnection(Camera camera) {
        if (null == camera) {
            return;
        }
        // Opens the SDK connection for a registered camera; registerCamera calls this both on
        // success and on code 20040.
        deviceSdk.connectCamera(camera);
    }

    /**
     * 获取云存储服务
     */
    private void fetchCloudServer(final Camera camera) {
        // The global flag is set before the request is sent, so it is true even if the request
        // later fails.
        AppConstants.cloudServiceRequested = true;
        CurrentCloudServiceRequest request = new CurrentCloudServiceRequest(camera.getMacAddr());
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest request, Object object) {
                CurrentCloudServcer server = (CurrentCloudServcer) object;
                // Only a FREE_SERVICE result is kept and clears the account's user flag; other
                // statuses and failures leave currentCloudServer unchanged.
                if (server.getStatus() == ECloudServiceStatus.FREE_SERVICE) {
                    currentCloudServer = server;
                    PreferenceHelper preferences = new PreferenceHelper(ZendevoApplication.getInstance());
                    preferences.setUserFlag(Account.getInstance().getUserName(), false);
                }
            }

            @Override
            public void onResponseFailed(ApiRequest request, int errorCode, String errorMessage) {

            }
        }, request).build());
    }
}
