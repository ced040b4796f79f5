/*
 * Gives DeviceAddActivity the base station steps. The station chosen in loadDevice is the one
 * object that is later logged in, given a new account and registered.
 */
package com.zendevo.zendevo.module.add;

import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.EDeviceType;
import com.zendevo.zendevo.request.AddBaseStationRequest;

/**
 * Adds a base station: the one the LAN search found (addStationType 8, AppGlobals.currentBaseStation)
 * or the one whose UID was scanned (addStationType 3, "uid_result").
 */
public class AddStationControl extends DeviceAddActivity {
    private BaseStation baseStation;

    @Override
    protected boolean loadDevice() {
        // Type 8 reuses the station already held globally, and any other type builds a fresh one
        // from the UID extra. With neither, loadDevice returns false and the screen closes.
        if (getIntent().getIntExtra("addStationType", 0) == 8) {
            baseStation = AppGlobals.currentBaseStation;
        } else if (getIntent().getStringExtra("uid_result") != null) {
            baseStation = new BaseStation();
            baseStation.setUid(getIntent().getStringExtra("uid_result"));
        }
        return baseStation != null;
    }

    @Override
    protected int login() {
        return baseStation.login();
    }

    @Override
    protected void setAccount(String userName, String password) {
        baseStation.setUser(userName);
        baseStation.setPwd(password);
        // The handle was made with the old password.
        baseStation.release();
    }

    @Override
    protected int accountDeviceType() {
        return EDeviceType.BASE_STATION.getValue();
    }

    @Override
    protected ApiRequest addRequest() {
        return new AddBaseStationRequest(baseStation);
    }

    @Override
    protected void onAdded(String id) {
        baseStation.setStationId(id);
        // Inserted at index 0, the new station leads the global list.
        AppGlobals.baseStations.add(0, baseStation);
    }
}
