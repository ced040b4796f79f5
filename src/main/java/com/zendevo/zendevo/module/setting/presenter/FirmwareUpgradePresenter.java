/*
 * Drives the firmware screen in three steps. checkFirmwareVersion makes sure the camera's DevInfo
 * is known, then asks the cloud and reports no support, up to date or a new version.
 * upgradeFirmware sends the camera the online-upgrade command with the encoded address, and
 * startProgressQuery polls the upgrade state until it ends. Every callback checks view first, so
 * replies that arrive after detachView are dropped. The poll is the one Runnable held in
 * progressQuery and posted on a main-looper handler; clearing that field is what ends the loop.
 */
package com.zendevo.zendevo.module.setting.presenter;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.ellara.sdk.ipc.DevInfo;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.sdk.CameraCommands;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.setting.CgiReply;
import com.zendevo.zendevo.module.setting.model.FirmwareInfo;
import com.zendevo.zendevo.module.setting.view.FirmwareUpgradeView;
import com.zendevo.zendevo.request.FirmwareLatestEntity;
import com.zendevo.zendevo.request.FirmwareSaveInfoEntity;
import com.zendevo.zendevo.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the cloud for the newest firmware of a camera and has the camera fetch and install it. The
 * camera reports its upgrade state either as events, which the screen listens to, or, on Amba
 * cameras, when asked every few seconds.
 */
public class FirmwareUpgradePresenter {
    /**
     * In every call here, onProgress carries the reply, while onStart and onResult are both
     * handled as failures.
     */
    private final CameraCommands api = new EllaRaMethodImpl();
    /**
     * Runs the poll's Runnable on the main thread, so each state request is started from there.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FirmwareUpgradeView view;
    /**
     * The pending poll, or null when none runs; schedule only reposts it while this is set.
     */
    private Runnable progressQuery;

    public void attachView(FirmwareUpgradeView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
        // Stopping the poll here keeps it from going on, and from keeping this presenter alive,
        // once the screen is gone.
        stopProgressQuery();
    }

    /**
     * Reads the camera's versions if they are not known yet, then asks the cloud. Codes 10121 and
     * 10122 mean the camera has no online upgrade, 10120 that it is up to date.
     */
    public void checkFirmwareVersion(final Camera camera) {
        if (camera == null) {
            return;
        }
        // Known versions go straight to the cloud; otherwise they are first read from the camera,
        // because FirmwareLatestEntity is built from them.
        if (camera.getDeviceInfo() != null) {
            queryLatest(camera);
            return;
        }
        api.getCameraOption3(camera, new TaskCallback() {
            @Override
            public void onProgress(Object result) {
                // Caches the DevInfo on the camera, so the next check skips this read.
                camera.setDeviceInfo((DevInfo) result);
                queryLatest(camera);
            }

            // Reaching onStart or onResult means the versions could not be read, which the screen
            // shows as no online upgrade.
            @Override
            public void onStart() {
                if (view != null) {
                    view.showNoSupport();
                }
            }

            @Override
            public void onResult(Object result, int errorCode) {
                if (view != null) {
                    view.showNoSupport();
                }
            }
        });
    }

    private void queryLatest(Camera camera) {
        // The request carries the camera's DevInfo and MAC address; the reply arrives as a
        // JSONObject and goes to parseLatest.
        FirmwareLatestEntity request = new FirmwareLatestEntity(camera.getDeviceInfo(), camera.getMacAddr());
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest apiRequest, Object result) {
                if (view == null) {
                    return;
                }
                FirmwareInfo info = parseLatest((JSONObject) result);
                // A reply with no firmware entries, or one that fails to parse, is also shown as
                // up to date.
                if (info == null) {
                    view.showLatestVersion();
                } else {
                    view.showNewVersion(info);
                }
            }

            @Override
            public void onResponseFailed(ApiRequest apiRequest, int errorCode, String message) {
                if (view == null) {
                    return;
                }
                // Every failure other than 10120, network errors included, is shown as no support.
                if (errorCode == 10120) {
                    view.showLatestVersion();
                } else {
                    view.showNoSupport();
                }
            }
        }, request).build(), "get_latest_firmware");
    }

    /**
     * The first entry of firmwareList, or null when the list is missing or empty. The download
     * address goes to the camera Base64-encoded; the release notes are the English ones unless the
     * phone is set to Chinese and Chinese ones exist.
     */
    private FirmwareInfo parseLatest(JSONObject json) {
        try {
            // isNull is true both for a missing key and for a JSON null, so neither case throws
            // here.
            JSONArray list = json.isNull("firmwareList") ? null : json.getJSONArray("firmwareList");
            if (list == null || list.length() == 0) {
                return null;
            }
            // Only the first entry is used; any further entries are ignored.
            JSONObject firmware = (JSONObject) list.get(0);
            FirmwareInfo info = new FirmwareInfo();
            // remind is read from the top level of the reply, not from the firmware entry; if it
            // is missing it becomes 0.
            info.remind = json.optInt("remind");
            info.type = firmware.optInt("type");
            // NO_WRAP keeps the encoded text on one line, so it can be appended directly after
            // url= in the camera command.
            info.downloadUrl = Base64.encodeToString(firmware.optString("downloadUri").getBytes(), Base64.NO_WRAP);
            info.version = firmware.optString("version1") + "." + firmware.optString("version2") + "."
                    + firmware.optString("version3") + "." + firmware.optString("version4");
            info.name = firmware.optString("name");
            if (!firmware.isNull("desc")) {
                // desc is a string that holds JSON, so it is parsed a second time; bad JSON lands
                // in the catch, which makes the whole result null.
                JSONObject desc = new JSONObject(firmware.getString("desc"));
                info.description = CommonUtils.isChineseLocale() && !desc.isNull("zh") ? desc.optString("zh") : desc.optString("en");
            }
            return info;
        } catch (JSONException e) {
            return null;
        }
    }

    /** Amba cameras are asked for their upgrade progress; the others send it as events. */
    public boolean usesProgressBar(Camera camera) {
        // A null camera counts as not Amba, so the screen waits for events.
        return camera != null && CommonUtils.isAmbaPlatform(camera.getProductAllInfo());
    }

    public void upgradeFirmware(Camera camera, String downloadUrl) {
        // downloadUrl is expected to be the Base64 text from FirmwareInfo, as parseLatest leaves
        // it.
        api.sendCgiCommand(camera, "cmd=upgradeFirmwareOnline&url=" + downloadUrl, new TaskCallback() {
            @Override
            public void onProgress(Object result) {
                if (view != null) {
                    // onUpgradeStarted only means the camera accepted the command; the outcome
                    // comes later, through events or the poll.
                    if (CgiReply.isOk(result)) {
                        view.onUpgradeStarted();
                    } else {
                        view.showUpgradeFailed();
                    }
                }
            }

            @Override
            public void onStart() {
                if (view != null) {
                    view.showUpgradeFailed();
                }
            }

            @Override
            public void onResult(Object result, int errorCode) {
                if (view != null) {
                    view.showUpgradeFailed();
                }
            }
        });
    }

    /**
     * Asks the camera every 3 s for its upgrade state: 1 is downloading (with progress), 3 done
     * and 2 failed.
     */
    public void startProgressQuery(final Camera camera) {
        // Stopping any earlier poll first keeps two loops from running at once.
        stopProgressQuery();
        progressQuery = new Runnable() {
            @Override
            public void run() {
                api.sendCgiCommand(camera, "cmd=getFirmwareUpgradeState", new TaskCallback() {
                    @Override
                    public void onProgress(Object result) {
                        if (view == null) {
                            return;
                        }
                        // A reply without a state tag reads as 0 and, like any other unknown
                        // state, simply waits for the next poll.
                        switch (CgiReply.intTag(result, "state", 0)) {
                            case 1:
                                // progress is reported as 0 when the tag is missing.
                                view.showDownloadProgress(CgiReply.intTag(result, "progress", 0));
                                break;
                            case 2:
                                view.showUpgradeError();
                                // Clearing progressQuery before returning means nothing posts it
                                // again.
                                stopProgressQuery();
                                return;
                            case 3:
                                view.showUpgradeSuccess();
                                stopProgressQuery();
                                return;
                            default:
                                break;
                        }
                        // The next request is posted only after this reply arrives, so requests
                        // never overlap and are at least 3 s apart.
                        schedule();
                    }

                    @Override
                    public void onStart() {
                        // A failed request does not end the poll; it is tried again 3 s later.
                        schedule();
                    }

                    @Override
                    public void onResult(Object result, int errorCode) {
                        schedule();
                    }
                });
            }
        };
        handler.post(progressQuery);
    }

    private void schedule() {
        // After stopProgressQuery, progressQuery is null, so a reply still in flight does not
        // restart the loop.
        if (progressQuery != null) {
            handler.postDelayed(progressQuery, 3000);
        }
    }

    public void stopProgressQuery() {
        if (progressQuery != null) {
            // Removes a post that is still waiting out its 3 s; a request already sent still
            // replies, but schedule then finds null.
            handler.removeCallbacks(progressQuery);
            progressQuery = null;
        }
    }

    /**
     * Tells the cloud (flag 1) that the camera started fetching its new firmware; the cloud knows
     * which one from the camera's current versions.
     */
    public void recordUpgrade(Camera camera, FirmwareInfo firmwareInfo) {
        // Sent without a listener, so the outcome of this request is never seen.
        RequestManager.getInstance().enqueue(RequestManager.newRequest(null,
                new FirmwareSaveInfoEntity(camera, 1)).build());
    }
}
