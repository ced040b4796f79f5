/*
 * Edits the name and room a smart speaker uses for the camera and sends both to the cloud in one
 * request. createRows fills two text fields from the intent. The OK button runs saveName, which
 * trims the input and sends it with the camera's MAC; on success it returns the trimmed values to
 * the caller and closes the screen. A failure keeps the screen open and shows a failure message.
 */
package com.zendevo.zendevo.module.setting;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.request.UpdateSmartDeviceConfigRequest;

/**
 * The name and room under which a smart speaker knows the camera. The intent brings the current
 * "smart_device_name" and "smart_device_area" and the camera's "system_devmac"; once the cloud takes
 * the new ones they go back with result code 4.
 */
public class AlexaNameUpdateActivity extends SettingRowsActivity {
    private static final int RESULT_NAME_UPDATED = 4;
    private EditText nameEdit;
    private EditText areaEdit;
    private String macAddr;

    @Override
    protected int getTitleRes() {
        return R.string.alexa_devicename;
    }

    @Override
    protected void createRows() {
        macAddr = getIntent().getStringExtra("system_devmac");
        nameEdit = addEdit(R.string.alexa_devicename, getIntent().getStringExtra("smart_device_name"), InputType.TYPE_CLASS_TEXT);
        areaEdit = addEdit(R.string.setting_alexa_area, getIntent().getStringExtra("smart_device_area"), InputType.TYPE_CLASS_TEXT);
        addButton(R.string.s_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveName();
            }
        });
    }

    private void saveName() {
        final String name = nameEdit.getText().toString().trim();
        final String area = areaEdit.getText().toString().trim();
        // An empty name or a missing MAC sends nothing and shows nothing; the room may be empty.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(macAddr)) {
            return;
        }
        showProgress();
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest request, Object result) {
                hideProgress();
                // The values that were sent go back, not re-read ones, so the caller shows exactly
                // what the cloud accepted.
                Intent data = new Intent();
                data.putExtra("smart_device_name", name);
                data.putExtra("smart_device_area", area);
                setResult(RESULT_NAME_UPDATED, data);
                finish();
            }

            @Override
            public void onResponseFailed(ApiRequest request, int errorCode, String errorMsg) {
                hideProgress(R.string.set_fail);
            }
        }, new UpdateSmartDeviceConfigRequest(macAddr, name, area)).build(), "update_smart_device_name");
        // Registered under the same tag the request was enqueued with above.
        registRequest("update_smart_device_name");
    }
}
