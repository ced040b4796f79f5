/*
 * Process-wide base-station event poller. The inherited loop reads AppGlobals.baseStations each
 * round, and dispatch turns each event into a call on every CameraEventListener, passing the
 * station's MAC. pauseAll and resumeAll flip the inherited paused flag, so polling skips whole
 * rounds without stopping the thread.
 */
package com.zendevo.zendevo.sync.station;

import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.base.BaseDevice;
import com.zendevo.zendevo.entity.basestation.EventBpiStatusChg;
import com.zendevo.zendevo.entity.basestation.EventVideoStateCHG;
import com.zendevo.zendevo.sync.DeviceEventPoller;
import com.google.gson.Gson;
import com.ivyio.sdk.Event;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Polls the event stream of the base stations in AppGlobals.baseStations. Events: 11 battery
 * camera status (data: EventBpiStatusChg as JSON), 12 channel states (EventVideoStateCHG), 13
 * camera upgrade result ({"result", "badIpc"}), 14 other battery camera change.
 */
public class CameraStreamManager extends DeviceEventPoller<CameraEventListener> {
    private static final int EVENT_BPI_STATUS = 11;
    private static final int EVENT_VIDEO_STATE = 12;
    private static final int EVENT_IPC_UPGRADE = 13;
    private static final int EVENT_BPI_STATE = 14;
    private static CameraStreamManager instance;

    public static synchronized CameraStreamManager getInstance() {
        if (instance == null) {
            instance = new CameraStreamManager();
        }
        return instance;
    }

    /** While the app is in the background no events are taken. */
    public void pauseAll() {
        // The thread keeps running and sleeping; only the GetEvent calls stop.
        setPaused(true);
    }

    public void resumeAll() {
        setPaused(false);
    }

    @Override
    protected List<? extends BaseDevice> devices() {
        return AppGlobals.baseStations;
    }

    @Override
    protected void dispatch(BaseDevice device, Event event) {
        String mac = device.getMacAddr();
        // Null data becomes an empty array, so listeners never get a null byte[]; the text is
        // encoded with the platform default charset.
        byte[] msgBuf = event.data == null ? new byte[0] : event.data.getBytes();
        Gson gson = new Gson();
        // The JSON is parsed again for each listener, so no two listeners share a parsed object.
        for (CameraEventListener listener : listeners) {
            switch (event.id) {
                case EVENT_BPI_STATUS:
                    listener.onBpiStatusChanged(gson.fromJson(event.data, EventBpiStatusChg.class), mac);
                    break;
                case EVENT_VIDEO_STATE:
                    listener.onVideoStateChanged(gson.fromJson(event.data, EventVideoStateCHG.class), msgBuf, mac);
                    break;
                case EVENT_IPC_UPGRADE:
                    try {
                        // Malformed text or a missing "result" skips this listener with a stack
                        // trace. optInt gives 0 when "badIpc" is absent, which matches 0 for no
                        // failed camera.
                        JSONObject upgrade = new JSONObject(event.data);
                        listener.onNvrIpcUpgradeResult(upgrade.getInt("result"), upgrade.optInt("badIpc"), msgBuf, mac);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case EVENT_BPI_STATE:
                    listener.onBpiStateUpdated(msgBuf, mac);
                    break;
                // Any other id reaches no listener.
                default:
                    break;
            }
        }
    }
}
