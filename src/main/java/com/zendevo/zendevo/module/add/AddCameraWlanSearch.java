/*
 * Shows the cameras found on the local network and lets the user pick one to add. create sets the
 * layout and calls initViews, which binds views, adjusts the title bar and starts a discovery
 * through CameraCommands.getCameraList. Each progress report rebuilds cameraList and refreshes the
 * list view through one shared CameraListAdapter. Tapping a row passes that row's Camera fields to
 * AddCameraControl as extras, the refresh button reruns discovery, and the back button finishes.
 * The activity sits in AppGlobals.activityStack from create until destroy.
 */
package com.zendevo.zendevo.module.add;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.sdk.CameraCommands;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.module.add.adapter.CameraListAdapter;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.DiscoveryNodeList;
import com.zendevo.zendevo.entity.EIPCType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddCameraWlanSearch extends BaseActivity {
    @BindView(R.id.navigate_title)
    TextView navigate_title;

    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;

    @BindView(R.id.lv_camerasearch)
    ListView lv_camerasearch;

    @BindView(R.id.btn_navigate_refresh)
    View btn_navigate_refresh;

    /**
     * The adapter receives this same list object, so clearing and refilling it here is what the
     * list view shows after notifyDataSetChanged.
     */
    private ArrayList<Camera> cameraList = new ArrayList<>();
    private CameraListAdapter cameraAdapter = null;

    CameraCommands searcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        // The layout must be set before initViews, because ButterKnife.bind there looks views up
        // in it.
        setContentView(R.layout.add_camera_wlan_search);
        initViews();
        AppGlobals.activityStack.add(this);
    }

    /**
     * 初始化页面控件
     */
    private void initViews() {
        // searcher must exist before loadCameras runs at the end of this method, since loadCameras
        // calls getCameraList on it.
        searcher = new EllaRaMethodImpl();
        ButterKnife.bind(this);
        this.navigate_title.setText(R.string.add_search_camera_list);
        this.btn_navigate_right.setVisibility(View.GONE);
        this.btn_navigate_refresh.setVisibility(View.VISIBLE);
        loadCameras();
    }

    /**
     * 点击ListView item
     */
    @OnItemClick
    public void onItemClick(View view) {
        try {
            // Each row's tag must hold a Camera; a null or differently typed tag throws inside the
            // try and is only logged, so no screen opens.
            Camera deviceInfo = (Camera) view.getTag();
            Map<String, Serializable> map = new HashMap<String, Serializable>();
            map.put("add_device_mac", deviceInfo.getMacAddr());
            map.put("add_device_ip", deviceInfo.getIp());
            map.put("add_device_ipport", deviceInfo.getIpPort());
            map.put("add_device_uid", deviceInfo.getIpcUid());
            // The device type is passed as the fixed value 8 whatever type the camera was
            // discovered with.
            map.put("add_device_type", 8);
            ActivityNavigator.startActivity(AddCameraWlanSearch.this, AddCameraControl.class, false, map);
        } catch (Exception e) {
            Logger.error("IPCamera_Wlan_Search", "搜索设备列表的item点击错误：" + e.getMessage());
        }
    }

    @OnClick
    public void onClick(View view) {
        // Only the refresh and back buttons are routed here by the binder.
        switch (view.getId()) {
            case R.id.btn_navigate_refresh:
                loadCameras();
                break;
            case R.id.btn_navigate_left:
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * 刷新摄像机列表数据
     */
    private void loadCameras() {
        searcher.getCameraList(new TaskCallback() {
            @Override
            public void onStart() {
                Logger.error("IPCamera_Wlan_Search", "onDiscoveryFail");
            }

            @Override
            public void onResult(Object object, int errorCode) {
            }

            @Override
            public void onProgress(Object object) {
                // A report is dropped whole when it is null, has no node array, or claims more
                // nodes than the array holds, so the index in the loop below stays within bounds.
                DiscoveryNodeList discoveryNodeList = (DiscoveryNodeList) object;
                if (discoveryNodeList == null || discoveryNodeList.nodeList == null ||
                        discoveryNodeList.nodeCount > discoveryNodeList.nodeList.length) {
                    return;
                }
                // The list is rebuilt from each report rather than appended to, so a node absent
                // from a later report disappears from the list.
                cameraList.clear();
                for (int i = 0; i < discoveryNodeList.nodeCount; i++) {
                    // Only non-null nodes of type 1000 or 0 become cameras; with nodeCount 3 and
                    // types 0, 5 and 1000, the list ends with two entries.
                    if (discoveryNodeList.nodeList[i] != null && (discoveryNodeList.nodeList[i].type == 1000 || discoveryNodeList.nodeList[i].type == 0)) {
                        Camera camera = new Camera();
                        camera.setMacAddr(discoveryNodeList.nodeList[i].mac);
                        camera.setIp(discoveryNodeList.nodeList[i].ip);
                        // The one discovered port fills both the media port and the IP port.
                        camera.setIpMediaPort(discoveryNodeList.nodeList[i].port);
                        camera.setIpPort(discoveryNodeList.nodeList[i].port);
                        camera.setDeviceName(discoveryNodeList.nodeList[i].name);
                        camera.setDeviceType(EIPCType.getType(discoveryNodeList.nodeList[i].type));
                        camera.setIpcUid(discoveryNodeList.nodeList[i].uid);
                        cameraList.add(camera);
                    }
                }

                // The first report creates the adapter and attaches it; later reports, including
                // those after a refresh tap, reuse it and only notify it.
                if(cameraAdapter == null){
                    cameraAdapter = new CameraListAdapter(AddCameraWlanSearch.this, cameraList);
                    lv_camerasearch.setAdapter(cameraAdapter);
                }else{
                    cameraAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void destroy() {
        // Pairs with the add in create, so the activity leaves the shared stack.
        AppGlobals.activityStack.remove(this);
    }
}
