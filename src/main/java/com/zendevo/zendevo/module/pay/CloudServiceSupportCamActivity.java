/*
 * Filters the shared camera list once in create and shows the result, with an empty view when
 * nothing qualifies. A tap puts the chosen camera into the application extras under
 * "global_current_camera" and then starts CloudServiceDetailActivity.
 */
package com.zendevo.zendevo.module.pay;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.pay.adapter.CameraListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持云服务的摄像机
 * The user's cameras that can store video in the cloud; picking one opens its cloud service
 * details.
 */
public class CloudServiceSupportCamActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Filled once in create; it is not refreshed if AppGlobals.cameras changes while this screen
     * is open.
     */
    private final List<Camera> cameras = new ArrayList<>();

    @Override
    public void create() {
        setContentView(R.layout.activity_cloud_service_support_cam);
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.cloud_support_cam_title);
        findViewById(R.id.btn_navigate_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        for (Camera camera : AppGlobals.cameras) {
            // Only cameras whose support-store value is exactly 1 are kept.
            if (camera.getSupportStore() == 1) {
                cameras.add(camera);
            }
        }
        ListView list = (ListView) findViewById(R.id.lv_cloud_support_cam);
        list.setEmptyView(findViewById(R.id.tv_cloud_support_cam_empty));
        list.setAdapter(new CameraListAdapter(this, cameras));
        list.setOnItemClickListener(this);
    }

    @Override
    public void destroy() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the filtered list, which matches the adapter built from it.
        ZendevoApplication.getInstance().putExtra("global_current_camera", cameras.get(position));
        startActivity(new Intent(this, CloudServiceDetailActivity.class));
    }
}
