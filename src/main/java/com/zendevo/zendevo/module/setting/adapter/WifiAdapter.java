/*
 * Shows each network's SSID and whether it is open, and hides the row button.
 */
package com.zendevo.zendevo.module.setting.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ellara.sdk.ipc.WifiDetail;
import com.zendevo.cloudipc.R;

/**
 * The Wi-Fi networks a camera sees; a row is picked by tapping it.
 */
public class WifiAdapter extends ActionRowAdapter<WifiDetail> {

    public WifiAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindRow(int position, WifiDetail wifi, TextView title, TextView detail, Button action) {
        title.setText(wifi.ssid);
        // Only isEncrypt 0 counts as open; any other value shows as encrypted.
        detail.setText(wifi.isEncrypt == 0 ? R.string.setting_wifi_open : R.string.setting_wifi_encrypted);
        // Hidden on every bind, so no recycled row from this adapter ever shows the button.
        action.setVisibility(View.GONE);
    }
}
