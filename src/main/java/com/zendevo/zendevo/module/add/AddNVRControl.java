/*
 * Supplies the NVR-specific steps that DeviceAddActivity drives. The NVR read in loadDevice is the
 * shared object that every later step logs in with, updates and registers.
 */
package com.zendevo.zendevo.module.add;

import android.text.TextUtils;

import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.request.AddNvrEntity;

/**
 * Adds the NVR that the scan, the LAN search or AddCameraModifyAccount left under
 * "add_nvr_type_method_info". Its user name is always admin.
 */
public class AddNVRControl extends DeviceAddActivity {
    private NVR nvr;

    @Override
    protected boolean loadDevice() {
        // Without a stored NVR this returns false and the base class closes the screen. A blank
        // user name is filled in before the first login.
        nvr = (NVR) ZendevoApplication.getInstance().getExtra("add_nvr_type_method_info", false);
        if (nvr != null && TextUtils.isEmpty(nvr.getUserName())) {
            nvr.setUserName("admin");
        }
        return nvr != null;
    }

    @Override
    protected int login() {
        return nvr.login();
    }

    @Override
    protected void setAccount(String userName, String password) {
        nvr.setUserName(userName);
        nvr.setPassword(password);
        // The handle was made with the old password.
        nvr.release();
    }

    @Override
    protected int accountDeviceType() {
        // The device_type value 4 that AddCameraModifyAccount receives to choose its texts.
        return 4;
    }

    @Override
    protected ApiRequest addRequest() {
        return new AddNvrEntity(nvr);
    }

    @Override
    protected void onAdded(String id) {
        nvr.setNVRId(id);
        // Inserted at index 0, the new NVR heads the global list. The stored extra is removed only
        // once the cloud has accepted the NVR.
        AppGlobals.nvrs.add(0, nvr);
        ZendevoApplication.getInstance().popExtra("add_nvr_type_method_info");
    }
}
