/*
 * Lists the user's cameras that can take a storage purchase and lets the user pick one to buy a
 * service for, add a camera, or open a shop page. Each onResume sends a GetUserStorageEntity
 * request. On success showCameras filters AppGlobals.cameras into the local cameras list and fills
 * the ListView; on failure the empty layout is shown. ButterKnife binds the views in create, and
 * onClick handles the four bound buttons, passing the chosen camera on through app-wide extras.
 * finish and onDestroy log back events for tabs 1 and 4, and the finishing flag keeps a button
 * exit apart from other ways the screen is destroyed.
 */
package com.zendevo.zendevo.module.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.add.AddCameraGuide;
import com.zendevo.zendevo.module.pay.adapter.CameraListAdapter;
import com.zendevo.zendevo.request.GetUserStorageEntity;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.AnalyticsTracker;
import com.zendevo.zendevo.util.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudServiceCamListActivity extends BaseActivity {

    @BindView(R.id.navigate_title)
    TextView navigate_title; // 导航标题

    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;// 导航右侧

    @BindView(R.id.lv_cloud_service_list)
    ListView lv_cloud_service_list;

    @BindView(R.id.btn_cloud_service_buy_now)
    Button btn_cloud_service_buy_now;//立即购买

    @BindView(R.id.ll_cloud_service_camera_list)
    LinearLayout ll_cloud_service_camera_list;//显示设备列表

    @BindView(R.id.ll_cloud_service_camera_empty)
    LinearLayout ll_cloud_service_camera_empty;//没有设备布局

    @BindView(R.id.ll_cloud_service_need_camera)
    LinearLayout ll_cloud_service_need_camera;// 购买设备按钮布局

    //设备列表
    private List<Camera> cameras;

    private CameraListAdapter cameraAdapter;
    /**
     * Set by finish before super.finish, so onDestroy skips its back_Other event when finish has
     * already logged a back event.
     */
    private boolean finishing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the list is fetched and rebuilt again each time the user
        // returns, for example from adding a camera.
        requestCameraList();
    }

    /**
     * 请求设备列表
     */
    private void requestCameraList() {
        // The progress is hidden again in both callbacks.
        showProgress();
        GetUserStorageEntity entity = new GetUserStorageEntity();
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest request, Object result) {
                hideProgress("");
                // The response result is not read; the list is built from AppGlobals.cameras.
                showCameras();
            }

            @Override
            public void onResponseFailed(ApiRequest request, int errorCode, String errorMessage) {
                // Failure shows the same empty layout as the case where no camera qualifies.
                ll_cloud_service_camera_list.setVisibility(View.GONE);
                ll_cloud_service_camera_empty.setVisibility(View.VISIBLE);
                hideProgress("");
            }
        }, entity).build());
    }

    @Override
    public void create() {
        setContentView(R.layout.cloud_service_cam_list);
        ButterKnife.bind(this);
        // The contains check stops the same activity being added twice when create runs again;
        // destroy removes it.
        if (!AppGlobals.activityStack.contains(this)) {
            AppGlobals.activityStack.add(this);
        }
        initViews();
    }


    /**
     * 初始化View
     */
    private void initViews() {
        navigate_title.setText(R.string.cloud_service_detail_title);
        btn_navigate_right.setVisibility(View.GONE);
    }

    /**
     * 显示设备列表
     */
    private void showCameras() {
        cameras = new ArrayList<>();
        for (Camera camera : AppGlobals.cameras) {
            // A camera is kept only when isAllowable is true and getSupportStore returns exactly
            // 1; an allowable camera with getSupportStore 0 is left out.
            if (camera.isAllowable() && 1 == camera.getSupportStore()) {
                cameras.add(camera);
            }
        }

        if (cameras.size() > 0) {
            // 设备列表可见
            ll_cloud_service_camera_list.setVisibility(View.VISIBLE);
            ll_cloud_service_camera_empty.setVisibility(View.GONE);
            // 填充适配器
            cameraAdapter = new CameraListAdapter(this, cameras);
            // The adapter is built from the same cameras list, so list positions match indexes
            // into cameras, which the buy-now case relies on.
            lv_cloud_service_list.setAdapter(cameraAdapter);
            // 监听选中的项
            lv_cloud_service_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (btn_cloud_service_buy_now != null) {
                        btn_cloud_service_buy_now.setEnabled(true);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // 监听选中的项点击
            lv_cloud_service_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The button follows the checked position, not the clicked one;
                    // getCheckedItemPosition returns -1 when nothing is checked, which leaves the
                    // button disabled.
                    int position_s = lv_cloud_service_list.getCheckedItemPosition();
                    if (btn_cloud_service_buy_now != null) {
                        btn_cloud_service_buy_now.setEnabled(position_s > -1);
                    }
                }
            });

            // Called after setAdapter, since fixListViewHeight returns early when the list has no
            // adapter.
            fixListViewHeight(lv_cloud_service_list);
        }
        else {
            ll_cloud_service_camera_list.setVisibility(View.GONE);
            ll_cloud_service_camera_empty.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 重新计算ListView的高度
     */
    public static void fixListViewHeight(ListView listView) {
        // 如果没有设置数据适配器，则ListView没有子项，返回。
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        View listItem = null;
        // The width spec uses the list's current width with UNSPECIFIED mode, so the items are
        // measured without a width limit.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous item view is passed back as convertView, so the adapter may reuse one
            // view for each measurement in turn.
            listItem = listAdapter.getView(i, listItem, listView);
            if (i == 0) {
                // Layout params are set on the first view so that measure has params to read;
                // later rounds may get that same view back.
                listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // 计算子项View 的宽高
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            // 计算所有子项的高度
            totalHeight = totalHeight + listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: three items of 100 px with a 2 px divider give 300 + 2 * 2 = 304 px, because
        // dividers sit only between items.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));// listView.getDividerHeight()获取子项间分隔符的高度
        listView.setLayoutParams(params);
    }

    @OnClick({R.id.btn_navigate_left, R.id.btn_cloud_service_add_camera, R.id.btn_cloud_service_buy_now, R.id.btn_cloud_service_need_camera})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;

            // 去添加设备
            case R.id.btn_cloud_service_add_camera:
                // Opens the add-camera guide; when the user comes back, onResume reloads the list.
                ActivityNavigator.startActivity(CloudServiceCamListActivity.this, AddCameraGuide.class, false);
                break;

            // 立即购买
            case R.id.btn_cloud_service_buy_now:
                if (cameras != null) {
                    // The checked position is used as an index into cameras, which matches the
                    // adapter order set in showCameras.
                    int selectedIndex = lv_cloud_service_list.getCheckedItemPosition();
                    if (selectedIndex > -1) {
                        Camera camera = this.cameras.get(selectedIndex);
                        if (camera != null) {
                            // The camera is handed over through app-wide extras under EXTRA_CAMERA,
                            // not through the intent.
                            ZendevoApplication.getInstance().putExtra(AppConstants.EXTRA_CAMERA, camera);
                            HashMap<String, Serializable> extra = new HashMap<>();
                            // The only extra passed on is fromPg, holding this class's simple
                            // name.
                            extra.put("fromPg", CloudServiceCamListActivity.class.getSimpleName());
                            if (CommonUtils.isChinaServer() || !TextUtils.isEmpty("3000")) {
                                ActivityNavigator.startActivity(CloudServiceCamListActivity.this, CloudServiceProductH5Activity.class, false, extra);
                            }
                            else {
                                Bundle bundle2 = new Bundle();
                                // Analytics are logged only for tabs 1 and 4 before
                                // CloudServiceProductActivity is opened.
                                if (AppGlobals.currentTab == 1) {
                                    bundle2.putString("item_name", "选择设备页面现在购买01");
                                    bundle2.putString("item_id", "1005");
                                    AnalyticsTracker.getInstance().logEvent("Selectdevice01_purchase", bundle2);
                                }
                                else if (AppGlobals.currentTab == 4) {
                                    bundle2.putString("item_name", "选择设备页面现在购买04");
                                    bundle2.putString("item_id", "1031");
                                    AnalyticsTracker.getInstance().logEvent("Selectdevice04_purchase", bundle2);
                                }
                                ActivityNavigator.startActivity(CloudServiceCamListActivity.this, CloudServiceProductActivity.class, false, extra);
                            }
                        }
                    }
                }
                break;

            // 打开网页
            case R.id.btn_cloud_service_need_camera:
                // Nothing opens when getMallUrl returns null or an empty string, since
                // TextUtils.isEmpty covers both.
                String redirectUrl = CommonUtils.getMallUrl();
                if (!TextUtils.isEmpty(redirectUrl)) {
                    Map<String, Serializable> extra = new HashMap<>();
                    extra.put("redirectUrl", redirectUrl);
                    ActivityNavigator.startActivity(CloudServiceCamListActivity.this, ThirdWebActivity.class, false, extra);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only when finish was not called, so the screen was destroyed some other way; the event
        // then carries back_Other instead of back.
        if (!this.finishing) {
            Bundle bundle = new Bundle();
            if (AppGlobals.currentTab == 1) {
                bundle.putString("item_name", "选择设备页面跳出数01");
                bundle.putString("item_id", "1004");
                bundle.putString("back", "back_Other");
                AnalyticsTracker.getInstance().logEvent("Selectdevice01_back", bundle);
            }
            else if (AppGlobals.currentTab == 4) {
                bundle.putString("item_name", "选择设备页面跳出数04");
                bundle.putString("item_id", "1030");
                bundle.putString("back", "back_Other");
                AnalyticsTracker.getInstance().logEvent("Selectdevice04_back", bundle);
            }
        }
    }

    @Override
    public void destroy() {
        // Counterpart of the activityStack registration in create.
        AppGlobals.activityStack.remove(this);
    }

    @Override
    public void finish() {
        // Set first so the onDestroy that follows sees it and does not log a second back event.
        this.finishing = true;
        Bundle bundle = new Bundle();
        if (AppGlobals.currentTab == 1) {
            bundle.putString("item_name", "选择设备页面跳出数01");
            bundle.putString("item_id", "1004");
            bundle.putString("back", "back");
            AnalyticsTracker.getInstance().logEvent("Selectdevice01_back", bundle);
        }
        else if (AppGlobals.currentTab == 4) {
            bundle.putString("item_name", "选择设备页面跳出数04");
            bundle.putString("item_id", "1030");
            bundle.putString("back", "back");
            AnalyticsTracker.getInstance().logEvent("Selectdevice04_back", bundle);
        }
        // The analytics event is logged before the superclass finish runs.
        super.finish();
    }
}
