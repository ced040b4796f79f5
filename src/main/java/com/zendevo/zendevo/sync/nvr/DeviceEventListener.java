package com.zendevo.zendevo.sync.nvr;

import com.zendevo.zendevo.entity.nvr.NVRIPCInfo;

import java.util.List;

/**
 * NVR events, on the UI thread.
 */
public interface DeviceEventListener {
    /** The NVR's state or settings changed. */
    void onNvrChanged(String nvrMac);

    /** The cameras connected to the NVR changed; ipcInfos is the new list. */
    void onNvrIpcListChanged(List<NVRIPCInfo> ipcInfos, String mac);
}
