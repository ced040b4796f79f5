/*
 * Process-wide NVR event poller. The inherited loop reads AppGlobals.nvrs each round and calls
 * dispatch on the UI thread, which turns event ids into listener calls. Listeners are added
 * through the inherited addListener and hear about every NVR; each call carries the NVR's MAC
 * address.
 */
package com.zendevo.zendevo.sync.nvr;

import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.base.BaseDevice;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.entity.nvr.NVRIPCInfo;
import com.zendevo.zendevo.sync.DeviceEventPoller;
import com.google.gson.Gson;
import com.ivyio.sdk.Event;

import java.util.Arrays;
import java.util.List;

/**
 * Polls the events of the NVRs in AppGlobals.nvrs: event 1 is a change of the NVR, event 2 a new
 * list of its cameras (data: a JSON array of NVRIPCInfo), which is kept on the NVR before the
 * listeners hear of it.
 */
public class DeviceEventManager extends DeviceEventPoller<DeviceEventListener> {
    private static final int EVENT_NVR_CHANGED = 1;
    private static final int EVENT_IPC_LIST_CHANGED = 2;
    private static DeviceEventManager instance;

    /**
     * Lazy singleton; synchronized so that two threads asking at once still get one instance.
     */
    public static synchronized DeviceEventManager getInstance() {
        if (instance == null) {
            instance = new DeviceEventManager();
        }
        return instance;
    }

    @Override
    protected List<? extends BaseDevice> devices() {
        return AppGlobals.nvrs;
    }

    @Override
    protected void dispatch(BaseDevice device, Event event) {
        if (event.id == EVENT_NVR_CHANGED) {
            for (DeviceEventListener listener : listeners) {
                listener.onNvrChanged(device.getMacAddr());
            }
        } else if (event.id == EVENT_IPC_LIST_CHANGED) {
            // Arrays.asList wraps the parsed array in a fixed-size list, and that same list object
            // is stored on the NVR and handed to every listener. The cast relies on devices()
            // returning AppGlobals.nvrs.
            List<NVRIPCInfo> infos = Arrays.asList(new Gson().fromJson(event.data, NVRIPCInfo[].class));
            ((NVR) device).setNvripcInfos(infos);
            for (DeviceEventListener listener : listeners) {
                listener.onNvrIpcListChanged(infos, device.getMacAddr());
            }
        }
    }
}
