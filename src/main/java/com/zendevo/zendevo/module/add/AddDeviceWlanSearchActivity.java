/*
 * Screen that looks for devices on the local network and lets the user pick one to add. On resume,
 * if the launching intent's "from" extra equals "AddCameraOtherWay", it searches straight away.
 * Otherwise it checks Wi-Fi through WlanHelper and shows either the no-Wi-Fi panel or a radar
 * animation that starts a search two seconds later. startCameraSearch asks the CameraCommands
 * implementation for a node list; its callbacks filter nodes into discoveredNodes, feed the single
 * DiscoveryNodeAdapter and switch among the search, radar and no-camera panels. Tapping a row
 * sends the node by type to the camera, NVR or base-station add flow. That data travels through
 * intent extras, an application-level extra or AppGlobals.
 */
package com.zendevo.zendevo.module.add;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.sdk.CameraCommands;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.common.userwidget.RadarView;
import com.zendevo.zendevo.module.add.adapter.DiscoveryNodeAdapter;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.util.WlanHelper;
import com.zendevo.zendevo.entity.DiscoveryNodeList;
import com.zendevo.zendevo.entity.EAddCameraType;
import com.zendevo.zendevo.entity.EIPCType;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.ivyio.sdk.DiscoveryNode;
import com.zxing.activity.DeviceCaptureActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 在同一个局域网下，软件搜索摄像机列表的界面
 *
 */

public class AddDeviceWlanSearchActivity extends BaseActivity {

    /**
     * These view fields are filled by ButterKnife.bind in create and set to null when the bindings
     * are cleared, so they are only usable between those two points.
     */
    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;
    @BindView(R.id.lv_camerasearch)
    ListView lv_camerasearch;
    @BindView(R.id.btn_navigate_refresh)
    View btn_navigate_refresh;
    @BindView(R.id.ly_search)
    LinearLayout lySearch;
    @BindView(R.id.ly_no_wlan)
    LinearLayout lyNoWlan;
    @BindView(R.id.ly_no_camera_found)
    ScrollView lyNoCameraFound;
    @BindView(R.id.radar)
    RadarView radar;
    @BindView(R.id.ly_radarView)
    LinearLayout lyRadarView;
    @BindView(R.id.new_scan_the_qr_code)
    TextView new_scan_the_qr_code;
    @BindView(R.id.know_how_to_add_your_device)
    TextView know_how_to_add_your_device;

    /**
     * Value of the "from" intent extra, possibly null; the only value checked is
     * "AddCameraOtherWay", which skips the Wi-Fi check and radar delay and keeps the no-camera
     * panel hidden.
     */
    private String fromSource;

    CameraCommands searcher;

    WlanHelper wlanHelper;

    /**
     * The adapter receives this list by reference, so it is cleared and refilled in place and the
     * adapter then only needs notifyDataSetChanged; assigning a new list would leave the adapter
     * showing the old one.
     */
    ArrayList<DiscoveryNode> discoveredNodes = new ArrayList<>();

    DiscoveryNodeAdapter adapter;

    /**
     * Created while the activity is constructed on the main thread, so the delayed radar-to-search
     * step also runs there.
     */
    Handler handler = new Handler();

    @Override
    public void create() {
        setContentView(R.layout.activity_add_device_wlan_search);
        // Views must be bound before initData, which writes to navigate_title and the navigation
        // buttons.
        ButterKnife.bind(this);
        initData();
        // Registered in the global activity stack; destroy removes it again.
        AppGlobals.activityStack.add(this);
    }

    private void initData() {
        fromSource = getIntent().getStringExtra("from");
        searcher = new EllaRaMethodImpl();
        navigate_title.setText(R.string.add_search_camera_list);
        btn_navigate_right.setVisibility(View.GONE);
        btn_navigate_refresh.setVisibility(View.VISIBLE);
        wlanHelper = new WlanHelper(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The search is started on every resume, including a return from an add flow or Wi-Fi
        // settings, so the list is refreshed each time; in this mode the QR-code entry and help
        // text are hidden.
        if (fromSource != null && "AddCameraOtherWay".equals(fromSource)) {
            startCameraSearch();
            new_scan_the_qr_code.setVisibility(View.GONE);
            know_how_to_add_your_device.setVisibility(View.GONE);

        } else {
            refreshSearchState();
        }

    }

    private void refreshSearchState() {
        // Afterwards only one of the four panels is visible: the radar when Wi-Fi is connected,
        // the no-Wi-Fi panel otherwise. Hiding the rest first clears what a previous search left
        // on screen.
        if (wlanHelper.isWlanConnected()) {
            setSearchVisible(false);
            setNoWlanVisible(false);
            setNoCameraFoundVisible(false);
            // 显示雷达，延时2秒后开始搜索
            setRadarVisible(true);
        } else {
            setSearchVisible(false);
            setNoCameraFoundVisible(false);
            setRadarVisible(false);
            setNoWlanVisible(true);
        }
    }

    private void setNoWlanVisible(boolean visible) {
        if (visible) {
            lyNoWlan.setVisibility(View.VISIBLE);
        } else {
            lyNoWlan.setVisibility(View.GONE);
        }
    }

    private void setNoCameraFoundVisible(boolean visible) {
        if (visible) {
            lyNoCameraFound.setVisibility(View.VISIBLE);
        } else {
            lyNoCameraFound.setVisibility(View.GONE);
        }
    }

    private void setRadarVisible(boolean visible) {
        if (visible) {
            lyRadarView.setVisibility(View.VISIBLE);
            radar.startScan();
            // Showing the radar also queues a search 2000 ms later, so the animation plays for two
            // seconds before getCameraList is called; onProgress hides it again once results
            // arrive.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startCameraSearch();
                }
            }, 2000);
        } else {
            radar.stopScan();
            lyRadarView.setVisibility(View.GONE);
        }
    }

    private void setSearchVisible(boolean visible) {
        if (visible) {
            lySearch.setVisibility(View.VISIBLE);
        } else {
            lySearch.setVisibility(View.GONE);
        }
    }

    /**
     * 点击摄像机列表的条目，跳转到设备添加界面
     *
     * @param view
     */
    @OnItemClick(R.id.lv_camerasearch)
    public void onItemClick(View view) {

        try {
            // The node is read from the row view's tag rather than by position; a null or non-node
            // tag throws and lands in the catch below, so the tap only logs.
            DiscoveryNode viewTag = (DiscoveryNode) view.getTag();

            // Branches are tried in order: type codes 1000, 0 and 1004 go to the camera flow, then
            // a 24-character uid whose characters at indexes 20 and 21 read "42" goes to the NVR
            // flow, then type 1002 goes to the base-station flow; any other node is ignored. The
            // length check runs first, so substring never goes out of range.
            if (viewTag.type == 1000 ||
                    viewTag.type == 0 ||
                    viewTag.type == 1004) {
                //局域网搜索出摄像机类型
                Map<String, Serializable> extraMap = new HashMap<>();
                extraMap.put("add_device_mac", viewTag.mac);
                extraMap.put("add_device_ip", viewTag.ip);
                extraMap.put("add_device_ipport", viewTag.port);
                extraMap.put("add_device_uid", viewTag.uid);
                // add_device_type is fixed at 8 here, as are addNvrType and addStationType in the
                // other branches.
                extraMap.put("add_device_type", 8);

                // add_camera_type carries the EAddCameraType ordinal, so reordering that enum
                // changes what the next screen receives. The uid checks run in order: a uid
                // matching version 7 is sent as a doorbell even if a later check would also match,
                // and type 1004 is a doorbell whatever its uid.
                if (CommonUtils.isUidVersion7(viewTag.uid) || viewTag.type == 1004) {
                    extraMap.put("add_camera_type", EAddCameraType.TYPE_DOORBELL.ordinal());
                } else if (CommonUtils.isUidVersionN(viewTag.uid)) {
                    extraMap.put("add_camera_type", EAddCameraType.TYPE_FLOODLIGHT.ordinal());
                } else if (CommonUtils.isUidVersionK(viewTag.uid)) {
                    extraMap.put("add_camera_type", EAddCameraType.TYPE_SPOTLIGHT.ordinal());
                } else {
                    extraMap.put("add_camera_type", EAddCameraType.TYPE_IPC.ordinal());
                }

                ActivityNavigator.startActivity(AddDeviceWlanSearchActivity.this, AddCameraControl.class, false, extraMap);

            } else if (!TextUtils.isEmpty(viewTag.uid) && viewTag.uid.length() == 24 && "42".equals(viewTag.uid.toUpperCase().substring(20, 22))) {
                NVR nvr = new NVR();
                Logger.debug("AddDeviceWlanSearchActivity", "nodeList.nodeList[i].mac=" + viewTag.mac);
                nvr.setMacAddr(viewTag.mac);
                Logger.debug("AddDeviceWlanSearchActivity", "nodeList.nodeList[i].ip=" + viewTag.ip);
                nvr.setIp(viewTag.ip);
                Logger.debug("AddDeviceWlanSearchActivity", "nodeList.nodeList[i].port=" + viewTag.port);
                nvr.setIpPort(viewTag.port);
                Logger.debug("AddDeviceWlanSearchActivity", "nodeList.nodeList[i].name=" + viewTag.name);
                nvr.setDeviceName(viewTag.name);
                Logger.debug("AddDeviceWlanSearchActivity", "nodeList.nodeList[i].type=" + viewTag.type);
                nvr.setDeviceType(EIPCType.getType(viewTag.type));
                Logger.debug("AddDeviceWlanSearchActivity", "nodeList.nodeList[i].uid=" + viewTag.uid);
                nvr.setUid(viewTag.uid);
                nvr.setAddNvrType(8);
                // The NVR is not placed in the intent: the key is popped and then this NVR is put
                // under it in the application's extra store before AddNVRControl starts.
                ZendevoApplication.getInstance().popExtra("add_nvr_type_method_info");
                ZendevoApplication.getInstance().putExtra("add_nvr_type_method_info",
                        nvr);
                ActivityNavigator.startActivity(AddDeviceWlanSearchActivity.this, AddNVRControl
                        .class, false);

            } else if (viewTag.type == 1002) {
                BaseStation baseStation = new BaseStation();
                baseStation.setMacAddr(viewTag.mac);
                baseStation.setUid(viewTag.uid);
                baseStation.setDeviceName(viewTag.name);
                baseStation.setIp(viewTag.ip);
                baseStation.setPort(viewTag.port);
                baseStation.setDdns(viewTag.dns);
                // The base station travels through the static AppGlobals.currentBaseStation, set
                // before the activity starts; the intent carries only addStationType.
                AppGlobals.currentBaseStation = baseStation;
                Map<String, Serializable> extraMap = new HashMap<>();
                extraMap.put("addStationType", 8);
                ActivityNavigator.startActivity(AddDeviceWlanSearchActivity.this, AddStationControl.class, false, extraMap);
            }
        } catch (Exception e) {
            // Exceptions from any branch are logged and not rethrown, leaving the user on this
            // screen.
            Logger.error("AddDeviceWlanSearchActivity",
                    "搜索设备列表的item点击错误：" + e.getMessage());
        }

    }

    /**
     * 搜索摄像机列表
     */
    private void startCameraSearch() {

        // onProgress carries the node list, while onStart and onResult are both handled as a
        // failed search. All three touch views directly, so they must be delivered on the main
        // thread.
        searcher.getCameraList(new TaskCallback() {
            @Override
            public void onProgress(Object result) {
                setRadarVisible(false);
                DiscoveryNodeList nodeList = (DiscoveryNodeList) result;
                // A null list, a null array, or a nodeCount larger than the array returns early
                // with the radar already hidden and the previous entries kept; the count check
                // keeps the loop below inside the array.
                if (nodeList != null && nodeList.nodeList != null && nodeList.nodeCount <= nodeList.nodeList.length) {
                    discoveredNodes.clear();
                } else {
                    return;
                }
                // Only the first nodeCount slots are read, which may be fewer than the array
                // length.
                for (int i = 0; i < nodeList.nodeCount; i++) {
                    DiscoveryNode node = nodeList.nodeList[i];
                    Logger.error("AddDeviceWlanSearchActivity", "searchCameraInWLAN  name"
                            + node.name + "  type" + node.type);
                    if (node != null) {
                        // When CommonUtils.isComZone() is true, nodes with the NVR-style uid and
                        // type 1002 are listed as well as the three camera codes; otherwise only
                        // types 1000, 0 and 1004 are kept. Either way every listed node matches a
                        // branch in onItemClick.
                        if (CommonUtils.isComZone()) {
                            if (node.type == 1000
                                    || node.type == 1004
                                    || node.type == 0 ||
                                    node.type == 1002 ||
                                    (!TextUtils.isEmpty(node.uid) && node.uid.length() == 24 && "42".equals(node.uid.toUpperCase().substring(20, 22)))) {
                                discoveredNodes.add(node);
                            }
                        } else {
                            if (node.type == 1000
                                    || node.type == 0
                                    || node.type == 1004) {
                                discoveredNodes.add(node);
                            }
                        }

                    }

                }
                // The adapter is created on the first non-empty result and reused afterwards.
                // Example: a first search finding two cameras creates it; a refresh finding three
                // clears and refills the same list, and notifyDataSetChanged shows three rows.
                if (discoveredNodes.size() > 0) {
                    setSearchVisible(true);
                    if (adapter == null) {
                        adapter = new DiscoveryNodeAdapter(AddDeviceWlanSearchActivity.this, discoveredNodes);
                        lv_camerasearch.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // 从其他方式添加进入时，不显示未找到设备的界面
                    if (fromSource != null && "AddCameraOtherWay".equals(fromSource)) {
                        return;
                    }
                    // An empty result, such as nodeCount 0 or only unlisted types, swaps the list
                    // for the no-camera panel.
                    setSearchVisible(false);
                    setNoCameraFoundVisible(true);
                }

            }

            @Override
            public void onStart() {
                // In AddCameraOtherWay mode this returns before touching any view; otherwise it
                // shows the no-camera panel.
                Logger.error("AddDeviceWlanSearchActivity", "onDiscoveryFail");
                if (fromSource != null && "AddCameraOtherWay".equals(fromSource)) {
                    return;
                }
                setRadarVisible(false);
                setSearchVisible(false);
                setNoCameraFoundVisible(true);
            }

            @Override
            public void onResult(Object result, int errCode) {
                if (fromSource != null && "AddCameraOtherWay".equals(fromSource)) {
                    return;
                }
                // result and errCode are not examined, so any call that reaches this point is
                // shown as no device found.
                setRadarVisible(false);
                setSearchVisible(false);
                setNoCameraFoundVisible(true);
            }
        });
    }

    @Override
    public void destroy() {
        // Removes the entry added to the global activity stack in create.
        AppGlobals.activityStack.remove(this);
    }

    @OnClick({R.id.btn_navigate_left, R.id.btn_navigate_refresh, R.id.go_to_set, R
            .id.on_wlan_try_again, R.id.scan_the_qr_code, R.id.on_device_try_again, R.id
                      .new_scan_the_qr_code})
    public void onViewClicked(View view) {
        // Refresh follows the current mode: in AddCameraOtherWay mode it searches at once,
        // otherwise it rechecks Wi-Fi and replays the two-second radar delay, as both try-again
        // buttons do. Both QR-code entries open the same capture screen.
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.btn_navigate_refresh:
                if (fromSource != null && "AddCameraOtherWay".equals(fromSource)) {
                    startCameraSearch();
                } else {
                    refreshSearchState();
                }
                break;
            case R.id.go_to_set:
                // Only opens settings; the search state is rechecked by onResume when the user
                // comes back.
                wlanHelper.openWlanSettings();
                break;
            case R.id.on_wlan_try_again:
                refreshSearchState();
                break;
            case R.id.scan_the_qr_code:
                ActivityNavigator.startActivity(AddDeviceWlanSearchActivity.this, DeviceCaptureActivity.class, false);
                break;
            case R.id.on_device_try_again:
                refreshSearchState();
                break;
            case R.id.new_scan_the_qr_code:
                ActivityNavigator.startActivity(AddDeviceWlanSearchActivity.this, DeviceCaptureActivity.class, false);
                break;
        }
    }
}
