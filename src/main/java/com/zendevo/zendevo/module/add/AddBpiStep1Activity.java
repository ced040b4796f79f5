/*
 * Lists the base stations the app already knows. A tap sends the chosen station to the cloud as an
 * AddBpiEntity. On success every main screen is closed and a fresh MainActivity is started before
 * this screen finishes. On failure a toast is shown and the screen stays open, so the user can
 * pick again. The back button only finishes the screen.
 */
package com.zendevo.zendevo.module.add;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.request.AddBpiEntity;
import com.zendevo.zendevo.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adding a battery camera: once it is paired with its base station, the user picks that station
 * here and the station's camera list is sent to the cloud (AddBpiEntity). Then back to the device
 * list.
 */
public class AddBpiStep1Activity extends BaseActivity implements View.OnClickListener {

    @Override
    public void create() {
        setContentView(R.layout.activity_add_bpi_step1);
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.tittle_add_device);
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        // A copy of AppGlobals.baseStations taken in create(), so tapped positions match this
        // snapshot even if the global list changes later.
        final List<BaseStation> stations = new ArrayList<>(AppGlobals.baseStations);
        List<String> names = new ArrayList<>();
        for (BaseStation station : stations) {
            names.add(station.getDeviceName());
        }
        ListView list = (ListView) findViewById(R.id.lv_station);
        // names is built from the same list in the same order, so a tapped position indexes
        // stations directly; an empty list shows no rows.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                updateChannels(stations.get(position));
            }
        });
    }

    @Override
    public void destroy() {
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    private void updateChannels(BaseStation station) {
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest request, Object responseObj) {
                // Closing the main activities before starting MainActivity leaves a single fresh
                // main screen, not one stacked on an old one.
                CommonUtils.finishMainActivities();
                startActivity(new Intent(AddBpiStep1Activity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onResponseFailed(ApiRequest request, int errorCode, String msg) {
                // Nothing else happens on failure: the screen stays open and no device list is
                // shown.
                ToastUtil.showResourceLong(R.string.s_err_add_device);
            }
        }, new AddBpiEntity(station)).build());
    }
}
