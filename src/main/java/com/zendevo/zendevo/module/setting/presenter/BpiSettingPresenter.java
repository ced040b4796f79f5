/*
 * Connects a BpiSettingView with the device command layer for one indexed BpiInfo slot of a
 * BaseStation. It covers reading and writing that slot's options, removing the slot, and looking
 * up its firmware. Each public method makes one asynchronous call, either through the shared
 * BaseStationCommands (an NvrMethodImpl) or, for firmware, through RequestManager. Its anonymous
 * callback then writes the result into baseStation.getBpiInfos()[index] and/or notifies the view.
 * The view is held only through a WeakReference, and each view notification first checks that the
 * reference still resolves, so updates arriving after the view is gone change the BpiInfo but
 * reach no screen. Removal is staged: the device confirms first, local cleanup then runs on a
 * pooled thread, and the view is told last, on the main handler.
 */
package com.zendevo.zendevo.module.setting.presenter;

import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.common.annotation.ApiMapping;
import com.zendevo.zendevo.common.check.AppDatabaseDao;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.sdk.BaseStationCommands;
import com.zendevo.zendevo.common.sdk.NvrMethodImpl;
import com.zendevo.zendevo.common.sdk.SimpleCallback;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.EFirmwareVersion;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.BpiInfo;
import com.zendevo.zendevo.entity.basestation.EStreamType;
import com.zendevo.zendevo.module.setting.BpiSettingActivity;
import com.zendevo.zendevo.module.setting.view.BpiSettingView;
import com.zendevo.zendevo.request.BpiFirmwareLatestEntity;
import com.zendevo.zendevo.util.FileUtil;
import com.zendevo.zendevo.util.parser.MotionConfigParser;
import com.ellara.sdk.nvr.MotionDetectConfig1;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

public class BpiSettingPresenter {
    /**
     * Weak so that pending device or network callbacks do not keep the view alive; every view call
     * re-reads get() and skips when it returns null.
     */
    private WeakReference<BpiSettingView> viewRef;
    /**
     * One command object shared by all calls of this presenter; callers pass the station's SDK
     * handle (or a raw handle) and a channel or slot index with each call.
     */
    private final BaseStationCommands bpiApi = new NvrMethodImpl();

    public BpiSettingPresenter(BpiSettingView view) {
        this.viewRef = new WeakReference<>(view);
    }

    /**
     * Passes null as the callback, so this presenter gets no result back from the query and the
     * view is not notified by it.
     */
    public void refresh(BaseStation baseStation) {
        this.bpiApi.queryStation(baseStation, null);
    }

    /**
     * Reads the motion config for slot index through getExtraOption. The JSON text is parsed by
     * MotionConfigParser and stored on that slot's BpiInfo before updateMotionConfig runs, so the
     * view should read the new config from the BpiInfo. index must be a valid position in
     * getBpiInfos().
     */
    @ApiMapping(value = "getAnbaMotion")
    public void fetchMotionConfig(final BaseStation baseStation, final int index) {
        this.bpiApi.getExtraOption(baseStation.getSDKHandler(), index, new SimpleCallback() {
            @Override
            public void onSuccess(Object jsonValue) {
                if (jsonValue != null) {
                    MotionDetectConfig1 config = MotionConfigParser.parse(jsonValue.toString());
                    baseStation.getBpiInfos()[index].setDetecConfig(config);
                    if (BpiSettingPresenter.this.viewRef != null && BpiSettingPresenter.this.viewRef.get() != null) {
                        ((BpiSettingView) BpiSettingPresenter.this.viewRef.get()).updateMotionConfig();
                    }
                }
            }

            // Only onSuccess is acted on; success codes and failures leave both the BpiInfo and
            // the view as they were.
            @Override
            public void onSuccessCode(Object jsonValue, int successCode) {
            }

            @Override
            public void onFailure(Object jsonValue, int errorCode) {
            }
        });
    }

    /**
     * Asks the device through getThirdOption to drop slot index. Local state is cleared only from
     * onSuccess, and onFailure reports onRemoveFailed. A reply delivered through onSuccessCode is
     * ignored, so it neither removes the slot nor reports anything.
     */
    public void removeBpi(final BaseStation baseStation, final int index) {
        this.bpiApi.getThirdOption(baseStation.getSDKHandler(), index, new SimpleCallback() {
            @Override
            public void onSuccess(Object jsonValue) {
                BpiSettingPresenter.this.removeBpiInfo(baseStation, index);
            }

            @Override
            public void onFailure(Object jsonValue, int errorCode) {
                if (BpiSettingPresenter.this.viewRef != null && BpiSettingPresenter.this.viewRef.get() != null) {
                    ((BpiSettingView) BpiSettingPresenter.this.viewRef.get()).onRemoveFailed();
                }
            }

            @Override
            public void onSuccessCode(Object jsonValue, int successCode) {
            }
        });
    }

    /**
     * Runs the cleanup on AppGlobals.cachedThreadPool so the file and database work stays off the
     * caller's thread, then hands the view callback back to the main handler.
     */
    private void removeBpiInfo(final BaseStation baseStation, final int index) {
        AppGlobals.cachedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                BpiInfo bpiInfo = baseStation.getBpiInfos()[index];
                // History files for the slot are deleted only while AppGlobals.isUpdating is true;
                // otherwise they stay on disk.
                if (AppGlobals.isUpdating) {
                    FileUtil.deleteBpiHistory(bpiInfo);
                }
                // The slot object stays in the array and is marked offline with -1 instead of
                // being removed, so the positions of the other slots, and any index held for them,
                // do not shift.
                baseStation.getBpiInfos()[index].setOnline(-1);
                // Removes entries in the global AppGlobals.bpiInfos list whose MAC address equals
                // the removed slot's; null entries are skipped, and bpiInfo.getMacAddr() must not
                // be null.
                for (int i = 0; i < AppGlobals.bpiInfos.size(); i++) {
                    BpiInfo b = AppGlobals.bpiInfos.get(i);
                    if (b != null && bpiInfo.getMacAddr().equals(b.getMacAddr())) {
                        AppGlobals.bpiInfos.remove(b);
                    }
                }
                // The current Account user name is passed along with the BpiInfo, so the record
                // deleted is the one stored for that user.
                AppDatabaseDao.deleteBpi(bpiInfo, Account.getInstance().getUserName());
                // Posted through mainHandler so onBpiRemoved runs on that handler's thread rather
                // than on the pool thread.
                AppGlobals.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (BpiSettingPresenter.this.viewRef != null && BpiSettingPresenter.this.viewRef.get() != null) {
                            ((BpiSettingView) BpiSettingPresenter.this.viewRef.get()).onBpiRemoved();
                        }
                    }
                });
            }
        });
    }

    /**
     * Writes value to the extra option of channel through setExtraOption. onSuccessCode and
     * onFailure both call refreshOptions, so the view re-reads its options whether or not the
     * write took effect; plain onSuccess does nothing.
     */
    public void setDetectOption(int handle, int channel, int value) {
        this.bpiApi.setExtraOption(handle, channel, value, new SimpleCallback() {
            @Override
            public void onSuccessCode(Object jsonValue, int successCode) {
                if (BpiSettingPresenter.this.viewRef != null && BpiSettingPresenter.this.viewRef.get() != null) {
                    ((BpiSettingView) BpiSettingPresenter.this.viewRef.get()).refreshOptions();
                }
            }

            @Override
            public void onFailure(Object jsonValue, int errorCode) {
                if (BpiSettingPresenter.this.viewRef != null && BpiSettingPresenter.this.viewRef.get() != null) {
                    ((BpiSettingView) BpiSettingPresenter.this.viewRef.get()).refreshOptions();
                }
            }

            @Override
            public void onSuccess(Object jsonValue) {
            }
        });
    }

    /**
     * Only an isEnable of 1 means on; 0 or any other number shows off. A JSONException thrown while reading
     * is printed and the view is left as it was.
     */
    @ApiMapping(value = "getLedEnableState")
    public void fetchLedEnableState(int handle, int channel) {
        this.bpiApi.getSixthOption(handle, channel, new SimpleCallback() {
            @Override
            public void onSuccess(Object jsonValue) {
                if (jsonValue != null) {
                    JSONObject result = (JSONObject) jsonValue;
                    try {
                        boolean enabled;
                        // There is no isNull check before this read, unlike the voice and volume
                        // reads, so a missing or null isEnable goes straight to the catch.
                        int ledState = result.getInt("isEnable");
                        if (ledState == 1) {
                            enabled = true;
                        } else {
                            enabled = false;
                        }
                        if (BpiSettingPresenter.this.viewRef != null && BpiSettingPresenter.this.viewRef.get() != null) {
                            ((BpiSettingView) BpiSettingPresenter.this.viewRef.get()).setLedState(enabled);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Success codes and failures are ignored, so a failed read leaves the LED switch
            // showing its previous state.
            @Override
            public void onSuccessCode(Object jsonValue, int successCode) {
            }

            @Override
            public void onFailure(Object jsonValue, int errorCode) {
            }
        });
    }

    /**
     * Same rule as the LED state: 1 is on, everything else is off. The view is updated only when
     * result.isNull("isEnable") returns false.
     */
    @ApiMapping(value = "getVoiceEnableState")
    public void fetchVoiceEnableState(int handle, int channel) {
        // Read through getSeventhOption; the reply is used only when it is a non-null JSONObject.
        this.bpiApi.getSeventhOption(handle, channel, new SimpleCallback() {
            @Override
            public void onSuccess(Object jsonValue) {
                if (jsonValue != null) {
                    JSONObject result = (JSONObject) jsonValue;
                    try {
                        if (!result.isNull("isEnable")) {
                            boolean enabled;
                            int isEnable = result.getInt("isEnable");
                            if (isEnable == 1) {
                                enabled = true;
                            } else {
                                enabled = false;
                            }
                            if (BpiSettingPresenter.this.viewRef != null && BpiSettingPresenter.this.viewRef.get() != null) {
                                ((BpiSettingView) BpiSettingPresenter.this.viewRef.get()).setVoiceState(enabled);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // As with the LED read, failures leave the voice switch unchanged.
            @Override
            public void onSuccessCode(Object jsonValue, int successCode) {
            }

            @Override
            public void onFailure(Object jsonValue, int errorCode) {
            }
        });
    }

    /**
     * Writes state through setThirdOption. As in setDetectOption, refreshOptions follows
     * onSuccessCode and onFailure alike, and onSuccess is ignored.
     */
    public void setDetectState(int handle, int channel, int state) {
        this.bpiApi.setThirdOption(handle, channel, state, new SimpleCallback() {
            @Override
            public void onSuccessCode(Object jsonValue, int successCode) {
                if (BpiSettingPresenter.this.viewRef != null && BpiSettingPresenter.this.viewRef.get() != null) {
                    ((BpiSettingView) BpiSettingPresenter.this.viewRef.get()).refreshOptions();
                }
            }

            @Override
            public void onFailure(Object jsonValue, int errorCode) {
                if (BpiSettingPresenter.this.viewRef != null && BpiSettingPresenter.this.viewRef.get() != null) {
                    ((BpiSettingView) BpiSettingPresenter.this.viewRef.get()).refreshOptions();
                }
            }

            @Override
            public void onSuccess(Object jsonValue) {
            }
        });
    }

    /**
     * The volume goes to the view exactly as read, with no range check here. The view is updated
     * only when result.isNull("volume") returns false.
     */
    @ApiMapping(value = "getAudioVolume")
    public void fetchAudioVolume(int handle, int channel) {
        this.bpiApi.getEighthOption(handle, channel, new SimpleCallback() {
            @Override
            public void onSuccess(Object jsonValue) {
                if (jsonValue != null) {
                    JSONObject result = (JSONObject) jsonValue;
                    try {
                        if (!result.isNull("volume")) {
                            // For example, {"volume": 7} calls setVolume(7), while {"volume":
                            // null} makes no view call.
                            int volume = result.getInt("volume");
                            if (BpiSettingPresenter.this.viewRef != null && BpiSettingPresenter.this.viewRef.get() != null) {
                                ((BpiSettingView) BpiSettingPresenter.this.viewRef.get()).setVolume(volume);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onSuccessCode(Object jsonValue, int successCode) {
            }

            @Override
            public void onFailure(Object jsonValue, int errorCode) {
            }
        });
    }

    /**
     * Writes value through setFourthOption and uses the same refresh-on-either-outcome pattern as
     * the other setters here.
     */
    public void setRecordOption(int handle, int channel, int value) {
        this.bpiApi.setFourthOption(handle, channel, value, new SimpleCallback() {
            @Override
            public void onSuccessCode(Object jsonValue, int successCode) {
                if (BpiSettingPresenter.this.viewRef != null && BpiSettingPresenter.this.viewRef.get() != null) {
                    ((BpiSettingView) BpiSettingPresenter.this.viewRef.get()).refreshOptions();
                }
            }

            @Override
            public void onFailure(Object jsonValue, int errorCode) {
                if (BpiSettingPresenter.this.viewRef != null && BpiSettingPresenter.this.viewRef.get() != null) {
                    ((BpiSettingView) BpiSettingPresenter.this.viewRef.get()).refreshOptions();
                }
            }

            @Override
            public void onSuccess(Object jsonValue) {
            }
        });
    }

    /**
     * Reads streamMode through getTenthOption and maps it to an EStreamType. The result is stored
     * on the slot's BpiInfo before refreshStreamType runs, so the view takes the value from the
     * BpiInfo.
     */
    @ApiMapping(value = "getMainVideoStreamType")
    public void fetchMainStreamType(final BaseStation baseStation, final int index) {
        this.bpiApi.getTenthOption(baseStation.getSDKHandler(), index, new SimpleCallback() {
            @Override
            public void onSuccess(Object jsonValue) {
                if (jsonValue != null) {
                    JSONObject result = (JSONObject) jsonValue;
                    try {
                        // Starts at 720P, so any streamMode outside 0 to 2 stores
                        // VIDEO_PARAM_720P. For example, 0 gives VIDEO_PARAM_1080P, 2 gives
                        // VIDEO_PARAM_VGA and 5 gives VIDEO_PARAM_720P.
                        EStreamType streamType = EStreamType.VIDEO_PARAM_720P;
                        switch (result.getInt("streamMode")) {
                            case 0:
                                streamType = EStreamType.VIDEO_PARAM_1080P;
                                break;
                            case 1:
                                streamType = EStreamType.VIDEO_PARAM_720P;
                                break;
                            case 2:
                                streamType = EStreamType.VIDEO_PARAM_VGA;
                                break;
                        }
                        baseStation.getBpiInfos()[index].setStreamType(streamType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs even after a JSONException, so the view refreshes with whatever stream type the
                    // BpiInfo already held.
                    if (BpiSettingPresenter.this.viewRef != null && BpiSettingPresenter.this.viewRef.get() != null) {
                        ((BpiSettingView) BpiSettingPresenter.this.viewRef.get()).refreshStreamType();
                    }
                }
            }

            @Override
            public void onSuccessCode(Object jsonValue, int successCode) {
            }

            @Override
            public void onFailure(Object jsonValue, int errorCode) {
            }
        });
    }

    /**
     * Contacts the server only while the slot's firmware state is UNKNOW. Once a reply sets
     * HASNEWVERSION or LATESTVERSION, later calls skip the request and call onFirmwareChecked at
     * once. The request is enqueued under the tag FirmwareLatest, and that tag is registered on
     * the view, which the code casts to BpiSettingActivity.
     */
    public void checkFirmware(BaseStation baseStation, int index) {
        final BpiInfo bpiInfo = baseStation.getBpiInfos()[index];
        if (bpiInfo.getFirmwareState() == EFirmwareVersion.UNKNOW) {
            BpiFirmwareLatestEntity request = new BpiFirmwareLatestEntity(bpiInfo);
            RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                @Override
                public void onResponseSucceed(ApiRequest request, Object jsonValue) {
                    JSONObject result = (JSONObject) jsonValue;
                    // When result.isNull("firmwareList") returns true, the device counts as up to date.
                    // Otherwise HASNEWVERSION is set only when length() on the firmwareList value is
                    // above 0.
                    if (!result.isNull("firmwareList")) {
                        try {
                            if (result.getJSONArray("firmwareList").length() > 0) {
                                bpiInfo.setFirmwareState(EFirmwareVersion.HASNEWVERSION);
                            } else {
                                bpiInfo.setFirmwareState(EFirmwareVersion.LATESTVERSION);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        bpiInfo.setFirmwareState(EFirmwareVersion.LATESTVERSION);
                    }
                    // Reached even after a JSONException. In that case the state stays as it was, and if it
                    // is still UNKNOW the next check sends a new request.
                    if (BpiSettingPresenter.this.viewRef != null && BpiSettingPresenter.this.viewRef.get() != null) {
                        ((BpiSettingView) BpiSettingPresenter.this.viewRef.get()).onFirmwareChecked();
                    }
                }

                @Override
                public void onResponseFailed(ApiRequest request, int errorCode, String errorMsg) {
                    // Error codes 10120, 10121 and 10123 are treated as up to date. Any other
                    // failure puts the state back to UNKNOW, so the next checkFirmware call sends
                    // a new request.
                    switch (errorCode) {
                        case 10120:
                        case 10121:
                        case 10123:
                            bpiInfo.setFirmwareState(EFirmwareVersion.LATESTVERSION);
                            break;
                        default:
                            bpiInfo.setFirmwareState(EFirmwareVersion.UNKNOW);
                            break;
                    }
                    if (BpiSettingPresenter.this.viewRef != null && BpiSettingPresenter.this.viewRef.get() != null) {
                        ((BpiSettingView) BpiSettingPresenter.this.viewRef.get()).onFirmwareChecked();
                    }
                }
            }, request).build(), "FirmwareLatest");
            ((BpiSettingActivity) this.viewRef.get()).registRequest("FirmwareLatest");
        } else if (this.viewRef != null && this.viewRef.get() != null) {
            ((BpiSettingView) this.viewRef.get()).onFirmwareChecked();
        }
    }
}
