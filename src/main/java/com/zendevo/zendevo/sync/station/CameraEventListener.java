package com.zendevo.zendevo.sync.station;

import com.zendevo.zendevo.entity.basestation.EventBpiStatusChg;
import com.zendevo.zendevo.entity.basestation.EventVideoStateCHG;

/**
 * Base-station events, on the UI thread; parentMac is the station's MAC and msgBuf the event's
 * raw data.
 */
public interface CameraEventListener {
    /** Power, battery, Wi-Fi or temperature of one battery camera changed. */
    void onBpiStatusChanged(EventBpiStatusChg status, String parentMac);

    /** The state of the station's channels changed. */
    void onVideoStateChanged(EventVideoStateCHG state, byte[] msgBuf, String parentMac);

    /** A camera firmware upgrade ended; result 0 is success, badIpc the failed camera (0 none). */
    void onNvrIpcUpgradeResult(int result, int badIpc, byte[] msgBuf, String parentMac);

    /** Something else about the battery cameras changed. */
    void onBpiStateUpdated(byte[] msgBuf, String parentMac);
}
