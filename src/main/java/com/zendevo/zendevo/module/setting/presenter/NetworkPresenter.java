/*
 * Turns camera replies into NetworkView calls. loadWifiConfig reads the current setting, and
 * loadCurrentWifi starts a scan and then tells the screen to fetch the list. loadWifiList parses
 * one page, and the three set methods send the chosen network and password. Failures go through
 * the inner Callback, which calls onFailed only while a view is attached, so each onFailed may use
 * view without a null check.
 */
package com.zendevo.zendevo.module.setting.presenter;

import android.text.TextUtils;

import com.ellara.sdk.ipc.WifiConfig;
import com.ellara.sdk.ipc.WifiDetail;
import com.zendevo.zendevo.common.sdk.CameraCommands;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.setting.CgiReply;
import com.zendevo.zendevo.module.setting.view.NetworkView;
import com.zendevo.zendevo.sync.SyncThreadBase;

/**
 * Reads a camera's Wi-Fi setting and the networks it sees, and sets the network it joins. As with
 * the other camera requests, only onProgress carries a reply; onStart and onResult are failures.
 * The network list comes in pages: totalCnt networks in all, curCnt in this page, each page entry
 * "ap0", "ap1"... holding the SSID and, after the last '+', 1 for an encrypted network.
 */
public class NetworkPresenter {
    private final CameraCommands api = new EllaRaMethodImpl();
    private NetworkView view;

    public void attachView(NetworkView view) {
        this.view = view;
    }

    /** Pending replies are dropped after this. */
    public void release() {
        view = null;
    }

    public void loadWifiConfig(Camera camera) {
        api.getCameraOption12(camera, new Callback() {
            @Override
            public void onProgress(Object result) {
                WifiConfig config = (WifiConfig) result;
                if (view == null) {
                    return;
                }
                // An empty SSID counts as no network set; the config, which may be null, still
                // goes to showNoWifiConfig.
                if (config != null && !TextUtils.isEmpty(config.ssid)) {
                    view.showWifiConfig(config);
                } else {
                    view.showNoWifiConfig(config);
                }
            }

            @Override
            void onFailed() {
                view.showNoWifiConfig(null);
            }
        });
    }

    /** Has the camera search for networks; the screen then asks for the list. */
    public void loadCurrentWifi(Camera camera) {
        api.sendCgiCommand(camera, "cmd=refreshWifiList", new Callback() {
            @Override
            public void onProgress(Object result) {
                if (view != null) {
                    view.loadWifiList();
                }
            }

            @Override
            void onFailed() {
                view.onWifiListError();
            }
        });
    }

    public void loadWifiList(Camera camera, int start) {
        // start is the index of the first network of the page and is sent as startNo.
        api.sendCgiCommand(camera, "cmd=getWifiList&startNo=" + start, new Callback() {
            @Override
            public void onProgress(Object result) {
                if (view == null) {
                    return;
                }
                if (!CgiReply.isOk(result)) {
                    view.onWifiListError();
                    return;
                }
                // SyncThreadBase serves here only as a holder for totalCount and wifiList.
                SyncThreadBase page = new SyncThreadBase();
                page.totalCount = CgiReply.intTag(result, "totalCnt", 0);
                int count = CgiReply.intTag(result, "curCnt", 0);
                // Entries are numbered from ap0 within each reply, whatever start was.
                for (int i = 0; i < count; i++) {
                    String entry = CgiReply.tag(result, "ap" + i);
                    // Missing or empty entries are skipped, so a page can hold fewer than curCnt
                    // networks.
                    if (TextUtils.isEmpty(entry)) {
                        continue;
                    }
                    // lastIndexOf keeps any '+' inside the SSID: "my+net+1" gives the SSID
                    // "my+net" and encrypted, while "home" with no '+' gives "home" and open.
                    int plus = entry.lastIndexOf('+');
                    WifiDetail wifi = new WifiDetail();
                    wifi.ssid = plus < 0 ? entry : entry.substring(0, plus);
                    // Anything other than "1" after the last '+' counts as an open network.
                    wifi.isEncrypt = plus >= 0 && "1".equals(entry.substring(plus + 1)) ? 1 : 0;
                    page.wifiList.add(wifi);
                }
                view.onWifiListLoaded(page);
            }

            @Override
            void onFailed() {
                view.onWifiListError();
            }
        });
    }

    /** The first network of a camera that has none yet. */
    public void configureWifi(Camera camera, WifiDetail wifi, String password) {
        api.setWifiDetail(camera, wifi, password, new SetCallback(false));
    }

    /** Moves a camera that is on a network to another one. */
    public void reconfigureWifi(Camera camera, WifiDetail wifi, String password) {
        // Only this path uses setWifiDetail2, and its failures report onWifiConnectFail instead of
        // onWifiSetFail.
        api.setWifiDetail2(camera, wifi, password, new SetCallback(true));
    }

    /** Stores the network while the camera's state is not known. */
    public void saveWifi(Camera camera, WifiDetail wifi, String password) {
        api.setWifiDetail(camera, wifi, password, new SetCallback(false));
    }

    /** A request whose failures reach onFailed, once, while a view is attached. */
    private abstract class Callback implements TaskCallback {
        abstract void onFailed();

        @Override
        public void onStart() {
            // This check is what lets every onFailed use view directly.
            if (view != null) {
                onFailed();
            }
        }

        @Override
        public void onResult(Object result, int errorCode) {
            if (view != null) {
                onFailed();
            }
        }
    }

    private class SetCallback extends Callback {
        private final boolean reconnect;

        SetCallback(boolean reconnect) {
            this.reconnect = reconnect;
        }

        @Override
        public void onProgress(Object result) {
            if (view == null) {
                return;
            }
            // A reply that is not OK is a failure, just like onStart or onResult.
            if (CgiReply.isOk(result)) {
                view.onWifiSetSuccess();
            } else {
                onFailed();
            }
        }

        @Override
        void onFailed() {
            if (reconnect) {
                view.onWifiConnectFail();
            } else {
                view.onWifiSetFail();
            }
        }
    }
}
