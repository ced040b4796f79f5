/*
 * Fills TwoLineAdapter rows from Camera objects. The second line joins the UID and the IP address
 * with two spaces.
 */
package com.zendevo.zendevo.module.add.adapter;

import android.content.Context;

import com.zendevo.zendevo.entity.Camera;

import java.util.List;

/**
 * The cameras found on the LAN: name, then UID and address.
 */
public class CameraListAdapter extends TwoLineAdapter<Camera> {

    public CameraListAdapter(Context context, List<Camera> cameras) {
        super(context, cameras);
    }

    @Override
    String title(Camera camera) {
        return camera.getDeviceName();
    }

    @Override
    String subtitle(Camera camera) {
        return camera.getIpcUid() + "  " + camera.getIp();
    }
}
