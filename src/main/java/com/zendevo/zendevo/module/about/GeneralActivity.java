/*
 * Shows the devices that take part in push messages, drawn from the global camera, base station
 * and NVR lists. On each resume, if any device exists, it first sends a push-subscription status
 * request. It then rebuilds the list from AppGlobals in loadDevices, whether the request succeeds
 * or fails; with no devices it rebuilds at once. The devices list is filled in place after being
 * handed to DeviceListAdapter in initView. setListViewHeight resizes the ListView to its full
 * content height whenever the list is filled.
 */
package com.zendevo.zendevo.module.about;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.base.BaseDevice;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.ESharedType;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.module.about.adapter.DeviceListAdapter;
import com.zendevo.zendevo.module.about.view.GeneralView;
import com.zendevo.zendevo.request.GetPushSubscribeStatusEntity;

import java.util.ArrayList;

public class GeneralActivity extends BaseActivity implements GeneralView {
    @BindView(R.id.lv_msg_camera)
    ListView lv_msg_camera;
    @BindView(R.id.ll_msg_camera_text_item)
    LinearLayout ll_msg_camera_text_item;
    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;
    /**
     * Handed to the adapter in initView; loadDevices clears and refills this same instance rather
     * than replacing it.
     */
    private ArrayList<BaseDevice> devices = new ArrayList<>();
    private DeviceListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.general_activity);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        navigate_title.setText(R.string.general_push_message);

        btn_navigate_right.setVisibility(View.GONE);
        if (adapter == null)
            adapter = new DeviceListAdapter(this, devices, this);

        lv_msg_camera.setAdapter(adapter);
        setListViewHeight(lv_msg_camera);
    }

    private void loadDevices() {
        devices.clear();
        // A camera is listed only with a non-empty MAC, usertag 2 and a share type other than
        // SHARED. Base stations and NVRs below need only the MAC and usertag 2.
        for (Camera camera : AppGlobals.cameras) {
            if (camera == null) continue;
            if (TextUtils.isEmpty(camera.getMacAddr())) continue;
            if (camera.getHasusertag() == 2 && camera.getShareType() != ESharedType.SHARED) {
                devices.add(camera);
            }
        }
        for (BaseStation baseStation : AppGlobals.baseStations) {
            if (baseStation == null) continue;
            if (TextUtils.isEmpty(baseStation.getMacAddr())) continue;
            if (baseStation.getHasusertag() == 2) {
                devices.add(baseStation);
            }
        }
        for (NVR nvr : AppGlobals.nvrs) {
            if (nvr == null) continue;
            if (TextUtils.isEmpty(nvr.getMacAddr())) continue;
            if (nvr.getHasusertag() == 2) {
                devices.add(nvr);
            }
        }
        // With nothing listed, the list is hidden and the empty-state panel shown. Notify and
        // resize run only when there is at least one device.
        if (devices.size() == 0) {
            lv_msg_camera.setVisibility(View.GONE);
            ll_msg_camera_text_item.setVisibility(View.VISIBLE);
        } else {
            lv_msg_camera.setVisibility(View.VISIBLE);
            ll_msg_camera_text_item.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            setListViewHeight(lv_msg_camera);
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The status request is sent only when at least one of the global device lists is
        // non-empty.
        if (AppGlobals.cameras.size() > 0 || AppGlobals.baseStations.size() > 0 || AppGlobals.nvrs.size() > 0) {
            showProgress();
            GetPushSubscribeStatusEntity entity = new GetPushSubscribeStatusEntity();
            RequestManager.getInstance().enqueue(
                    RequestManager.newRequest(new ResponseListener() {
                        @Override
                        public void onResponseSucceed(ApiRequest request, Object object) {
                            // The response object is not read. The list is rebuilt from AppGlobals
                            // just as on failure, which also shows a toast.
                            hideProgress("");
                            loadDevices();
                        }

                        @Override
                        public void onResponseFailed(ApiRequest request, int errorId, String url) {
                            hideProgress("");
                            ToastUtil.showResource(R.string.general_getusertag_status_fail);
                            loadDevices();
                        }
                    }, entity).build()
            );
        } else {
            loadDevices();
        }
    }

    /**
     * Measures every row and sets the ListView height to their sum plus the dividers between them,
     * so all rows fit without the list scrolling. Example: three rows of 100 px with a 2 px
     * divider give 300 + 2 × 2 = 304.
     */
    public static void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;

        View viewPro = null;
        // The width uses mode UNSPECIFIED, so rows are measured with no width limit.
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row view is passed back as the convert view, so the adapter may reuse
            // one view for every measurement.
            View listItem = listAdapter.getView(i, viewPro, listView);
            viewPro = listItem;
            if (i == 0) {
                listItem.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            listItem.measure(width, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    @Override
    public void onStop() {
        // Hides any progress still showing, for example when the screen stops before the status
        // request answers.
        hideProgress("");
        super.onStop();
    }

    @OnClick
    public void onClick(View v) {
        // Any visible toast, such as the request failure message, is dismissed before the click is
        // handled.
        ToastUtil.cancel();
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * showLoading and showRefreshing show the same progress indicator, and onEmpty does nothing.
     */
    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void showRefreshing() {
        showProgress();
    }

    @Override
    public void hideLoading() {
        hideProgress("");
    }

    @Override
    public void onEmpty() {

    }
}
