/*
 * Shows one checkable row per device, checked when the device's push subscription flag is set. A
 * tap asks the cloud to switch that device's push the other way and shows the screen's loading
 * state meanwhile. Only a successful response flips the flag and redraws the list, so a failed
 * request leaves the row as it was.
 */
package com.zendevo.zendevo.module.about.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.zendevo.zendevo.base.BaseDevice;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.module.about.view.GeneralView;
import com.zendevo.zendevo.request.SetPushCloseRequest;
import com.zendevo.zendevo.request.SetPushOpenRequest;

import java.util.List;

/**
 * The devices whose push messages can be switched on or off: a tap on a row turns the device's push
 * on or off on the cloud (SetPushOpenRequest / SetPushCloseRequest), and the row shows the result.
 */
public class DeviceListAdapter extends ArrayAdapter<BaseDevice> {
    private final GeneralView view;

    public DeviceListAdapter(Context context, List<BaseDevice> devices, GeneralView view) {
        super(context, android.R.layout.simple_list_item_multiple_choice, devices);
        this.view = view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BaseDevice device = getItem(position);
        // super.getView inflates or reuses the stock multiple-choice row, which is a
        // CheckedTextView, so the cast holds.
        CheckedTextView row = (CheckedTextView) super.getView(position, convertView, parent);
        row.setText(device.getDeviceName());
        row.setChecked(device.getHasGetPushScribeStatus());
        // The listener is set again on every bind, so a reused row toggles the device it now
        // shows, not the one it showed before.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPush(device, !device.getHasGetPushScribeStatus());
            }
        });
        return row;
    }

    private void setPush(final BaseDevice device, final boolean on) {
        view.showLoading();
        // The wanted state picks the request: true opens push and false closes it, both keyed by
        // the device's MAC address.
        ApiRequest request = on ? new SetPushOpenRequest(device.getMacAddr()) : new SetPushCloseRequest(device.getMacAddr());
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest request, Object responseObj) {
                // The flag changes only after the cloud confirms, and notifyDataSetChanged then
                // redraws the rows to match it.
                device.setHasGetPushScribeStatus(on);
                view.hideLoading();
                notifyDataSetChanged();
            }

            @Override
            public void onResponseFailed(ApiRequest request, int errorCode, String msg) {
                view.hideLoading();
            }
        }, request).build());
    }
}
