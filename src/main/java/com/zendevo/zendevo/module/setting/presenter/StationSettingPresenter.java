/*
 * Drives a base station's settings screen. Each public method sends either an SDK command through
 * a BaseStationCommands instance or an HTTP request through RequestManager, then reports the
 * outcome to a StationSettingView. Device info feeds the firmware check: fetchDeviceInfo stores
 * parsed device info on the station and then calls checkFirmware, which sets the station's
 * firmware state from a server lookup. Deletion uses two requests: checkDeleteCamera sends a
 * delete check, and deleteStation removes the station on the server before clearing local database
 * rows, cached lists and the SDK object on a worker thread. Device time replies are shifted by
 * their time zone offset and formatted for the locale and the 12/24-hour setting.
 */
package com.zendevo.zendevo.module.setting.presenter;

import android.util.Base64;

import com.android.volley.Request;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.common.annotation.ApiMapping;
import com.zendevo.zendevo.common.check.AppDatabaseDao;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.sdk.BaseStationCommands;
import com.zendevo.zendevo.common.sdk.NvrMethodImpl;
import com.zendevo.zendevo.common.sdk.SimpleCallback;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.EFirmwareVersion;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.DevInfoModel;
import com.zendevo.zendevo.module.setting.BaseStationSettingActivity;
import com.zendevo.zendevo.module.setting.view.StationSettingView;
import com.zendevo.zendevo.request.DeleteCameraCheckRequest;
import com.zendevo.zendevo.request.DeleteStationEntity;
import com.zendevo.zendevo.request.StationFirmwareLatestEntity;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.util.FileUtil;
import com.ellara.sdk.ipc.DevSystemTime;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

public class StationSettingPresenter {
    private String logTag = "StationSettingPresenter";
    /**
     * Held weakly so the presenter does not keep a closed screen alive; every callback checks
     * get() for null and drops the result when the view is gone.
     */
    private WeakReference<StationSettingView> view;
    /**
     * All SDK calls in this class go through this single NvrMethodImpl instance.
     */
    private BaseStationCommands commands;

    public StationSettingPresenter(StationSettingView view) {
        this.view = new WeakReference<>(view);
        commands = new NvrMethodImpl();
    }

    /**
     * Asks the station for its options when needed and turns the JSON reply into a DevInfoModel
     * before running the firmware check; otherwise goes straight to checkFirmware. On
     * onSuccessCode or onFailure nothing is stored and no firmware check runs.
     */
    public void fetchDeviceInfo(BaseStation station) {
        // Refetching happens when the firmware state is still UNKNOW, or when the station has no
        // device info yet, so a station whose firmware check has not settled is queried again each
        // time.
        boolean needGet = station != null && station.getDevInfo() == null
                || station.getFirmwareState() == EFirmwareVersion.UNKNOW;
        if (needGet) {
            commands.getStationOption(station.getSDKHandler(), new SimpleCallback() {
                @Override
                public void onSuccess(Object jsonObject) {
                    if (jsonObject == null) return;
                    try {
                        JSONObject jo = (JSONObject) jsonObject;
                        DevInfoModel devInfoModel = new DevInfoModel();
                        // Absent keys leave the matching model fields unset; only result is given
                        // a value here.
                        devInfoModel.result = "";
                        if (!jo.isNull("devName")) {
                            String bpiNameBase64 = jo.getString("devName");
                            // The device name arrives Base64-encoded; flag 0 is Base64.DEFAULT,
                            // and the decoded bytes become a String in the platform's default
                            // charset.
                            String bpiName = new String(Base64.decode(bpiNameBase64, 0));
                            devInfoModel.devName = bpiName;
                        }
                        if (!jo.isNull("productName"))
                            devInfoModel.productType = jo.getString("productName");
                        if (!jo.isNull("firmwareVersion"))
                            devInfoModel.firmwareVersion = jo.getString("firmwareVersion");
                        if (!jo.isNull("hardwareVersion"))
                            devInfoModel.hardwareVersion = jo.getString("hardwareVersion");
                        // The info must be stored before checkFirmware, which builds its server
                        // request from the station's device info; a JSONException skips both
                        // steps.
                        station.setDevInfo(devInfoModel);
                        checkFirmware(station);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSuccessCode(Object object, int resultCode) {

                }

                @Override
                public void onFailure(Object object, int reason) {

                }
            });
        } else {
            checkFirmware(station);
        }

    }

    /**
     * Runs on the shared cached thread pool because it touches the database and files. Order
     * matters: database rows for the station and its BPI entries go first, then the BPI cache is
     * reloaded, then the station leaves the global list, and only after the success callback is
     * posted is the station released.
     */
    private void deleteStationData(final BaseStation station, final ActionCallback callback) {
        AppGlobals.cachedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Station history files are deleted only while AppGlobals.isUpdating is set.
                    if (AppGlobals.isUpdating) {
                        FileUtil.deleteBaseStationHistory(station);
                    }
                    //database
                    AppDatabaseDao.deleteBaseStation(station, Account.getInstance().getUserName());
                    AppDatabaseDao.deleteBpiByStation(station.getMacAddr(), Account
                            .getInstance().getUserName());
                    CommonUtils.reloadBpiInfos();
                    //app resource
                    AppGlobals.baseStations.remove(station);
                    if (callback != null) {
                        // Posted to the main handler so the callback can touch the UI; the release
                        // below runs right after posting and does not wait for the callback to
                        // run.
                        AppGlobals.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess();
                            }
                        });
                    }
                    station.release();
                } catch (Exception e) {
                    // Any exception from the steps above lands here, and the failure callback runs
                    // directly on the worker thread rather than through the main handler.
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * The reply from getDeviceOption decides the view result: onSuccess reports a successful
     * reboot, while both onSuccessCode and onFailure report a failed reboot.
     */
    @ApiMapping(value = "rebootSystem")
    public void rebootSystem(BaseStation station) {
        commands.getDeviceOption(station.getSDKHandler(), new SimpleCallback() {
            @Override
            public void onSuccess(Object jsonObject) {
                if (view != null && view.get() != null) view.get().onRebootSuccess();
            }

            @Override
            public void onSuccessCode(Object object, int resultCode) {
                if (view != null && view.get() != null) view.get().onRebootFailed();
            }

            @Override
            public void onFailure(Object object, int reason) {
                if (view != null && view.get() != null) view.get().onRebootFailed();
            }
        });
    }

    /**
     * Passes no callback, so the query's outcome is not reported to the view.
     */
    public void refreshStation(BaseStation station) {
        commands.queryStation(station, null);
    }

    /**
     * Queries the station and tells the view when it answered. A result code of 3 instead marks
     * the station as in use under its MAC address and disconnects it; other result codes and
     * failures are ignored.
     */
    public void checkStationUsage(final BaseStation station) {
        commands.queryStation(station, new SimpleCallback() {
            @Override
            public void onSuccess(Object object) {
                if (view != null && view.get() != null) {
                    view.get().onStationQueried();
                }
            }

            @Override
            public void onSuccessCode(Object object, int resultCode) {
                if (resultCode == 3 && view != null && view.get() != null) {
                    view.get().onStationInUse(station.getMacAddr());
                    commands.disconnectStation(station);
                }
            }

            @Override
            public void onFailure(Object object, int error) {

            }
        });
    }

    /**
     * Reads the device time through getThirdInfo, which must deliver a DevSystemTime object; a
     * null object is dropped, and failures are reported through onSystemTimeFailed.
     */
    @ApiMapping(value = "setSystemTime")
    public void syncSystemTime(BaseStation station) {
        commands.getThirdInfo(station.getSDKHandler(), new SimpleCallback() {
            @Override
            public void onSuccess(Object thirdSystemInfo) {
                if (view == null || view.get() == null) return;
                DevSystemTime devSystemTime = (DevSystemTime) thirdSystemInfo;
                if (devSystemTime == null) return;
                view.get().showSystemTime(formatDeviceTime(devSystemTime));
            }

            @Override
            public void onSuccessCode(Object object, int resultCode) {

            }

            @Override
            public void onFailure(Object object, int reason) {
                if (view != null && view.get() != null) view.get().onSystemTimeFailed();
            }
        });
    }

    /**
     * Sends the delete check for the station at high priority under the tag
     * DeleteCameraCheckEntity. The view must be a BaseStationSettingActivity, since the tag is
     * registered on it through a cast.
     */
    public void checkDeleteCamera(BaseStation station) {
        DeleteCameraCheckRequest deleteCameraCheckEntity = new DeleteCameraCheckRequest(station);
        RequestManager.RequestBuilder requestBuilder = RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest request, Object results) {
                // Only an Integer reply counts: 0 reports success and any other number reports
                // failure, and a reply of another type produces no view call at all.
                if (view == null || view.get() == null || !(results instanceof Integer))
                    return;
                int ret = (Integer) results;
                if (ret == 0) {
                    view.get().onDeleteCheckSuccess();
                } else {
                    view.get().onDeleteCheckFailed();
                }
            }

            @Override
            public void onResponseFailed(ApiRequest request, int errorNo, String errorMsg) {
                if (view == null || view.get() == null) return;
                //无法获取数据，直接通过
                view.get().onDeleteCheckSuccess();
            }
        }, deleteCameraCheckEntity);
        requestBuilder.setPriority(Request.Priority.HIGH);
        RequestManager.getInstance().enqueue(requestBuilder.build(),
                "DeleteCameraCheckEntity");
        ((BaseStationSettingActivity) view.get()).registRequest("DeleteCameraCheckEntity");
    }

    /**
     * Deletes the station on the server first; only a successful response starts the local cleanup
     * in deleteStationData. A server error is passed on with its error number, and the view must
     * be a BaseStationSettingActivity for the tag registration below.
     */
    public void deleteStation(final BaseStation station) {
        DeleteStationEntity deleteStationEntity = new DeleteStationEntity(station);
        RequestManager.RequestBuilder requestBuilder = RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest request, Object results) {
                // Local cleanup ends in onDeleteStationDone whether it succeeds or fails, so the
                // screen closes out the deletion either way.
                deleteStationData(station, new ActionCallback() {
                    @Override
                    public void onSuccess() {
                        if (view != null && view.get() != null) view.get().onDeleteStationDone();
                    }

                    @Override
                    public void onFailure() {
                        if (view != null && view.get() != null) view.get().onDeleteStationDone();
                    }
                });
            }

            @Override
            public void onResponseFailed(ApiRequest request, int errorNo, String errorMsg) {
                if (view == null || view.get() == null) return;
                view.get().onDeleteStationError(errorNo);
            }
        }, deleteStationEntity);
        requestBuilder.setPriority(Request.Priority.HIGH);
        RequestManager.getInstance().enqueue(requestBuilder.build(),
                "DeleteStationEntity");
        ((BaseStationSettingActivity) view.get()).registRequest("DeleteStationEntity");
    }

    /**
     * Looks up the latest firmware only when the state is still UNKNOW and device info is present;
     * in every other case the view is told straight away. The request is tagged FirmwareLatest and
     * registered on the view when it still exists.
     */
    public void checkFirmware(final BaseStation station) {
        if (station.getFirmwareState() == EFirmwareVersion.UNKNOW && station.getDevInfoModel() != null) {
            StationFirmwareLatestEntity firmwareLatestEntity = new StationFirmwareLatestEntity(station
                    .getDevInfoModel(), station.getMacAddr());
            RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                @Override
                public void onResponseSucceed(ApiRequest request, Object results) {
                    JSONObject resultData = ((JSONObject) results);
                    Logger.debug(logTag, resultData.toString());
                    // The outcome depends only on whether isNull reports the firmwareList key. Its
                    // contents are not read.
                    boolean hasNew = !resultData.isNull("firmwareList");
                    if (hasNew) {
                        station.setFirmwareState(EFirmwareVersion.HASNEWVERSION);
                    } else {
                        station.setFirmwareState(EFirmwareVersion.LATESTVERSION);
                    }
                    if (view != null && view.get() != null) view.get().onFirmwareChecked();
                }

                @Override
                public void onResponseFailed(ApiRequest request, int errorNo, String errorMsg) {
                    // Error numbers 10120, 10121 and 10123 mark the station as up to date; any
                    // other error resets the state to UNKNOW, so the next fetchDeviceInfo or
                    // checkFirmware call will ask again.
                    switch (errorNo) {
                        case 10120:
                        case 10121:
                        case 10123:
                            station.setFirmwareState(EFirmwareVersion.LATESTVERSION);
                            break;
                        default:
                            station.setFirmwareState(EFirmwareVersion.UNKNOW);
                            break;
                    }
                    if (view != null && view.get() != null) view.get().onFirmwareChecked();
                }
            }, firmwareLatestEntity).build(), "FirmwareLatest");
            // The view is read once into a local so the null check and the cast act on the same
            // object.
            StationSettingView settingView = view.get();
            if (settingView != null) ((BaseStationSettingActivity) settingView).registRequest("FirmwareLatest");
        } else {
            if (view != null && view.get() != null) view.get().onFirmwareChecked();
        }
    }

    /**
     * Asks the device at devIdx for its time through getFourthInfo and fills a DevSystemTime from
     * the JSON reply, key by key. Failures and onSuccessCode produce no view call.
     */
    @ApiMapping(value = "getSystemTime")
    public void getSystemTime(int devIdx) {
        commands.getFourthInfo(devIdx, new SimpleCallback() {
            @Override
            public void onSuccess(Object jsonObject) {
                if (jsonObject == null || view == null || view.get() == null) return;
                DevSystemTime devSystemTime = new DevSystemTime();

                JSONObject timeJsonObject = (JSONObject) jsonObject;
                // Keys that are absent or null leave that field as the new DevSystemTime holds it.
                try {
                    if (!timeJsonObject.isNull("isDst"))
                        devSystemTime.isDst = timeJsonObject.getInt("isDst");
                    if (!timeJsonObject.isNull("ntpServer"))
                        devSystemTime.ntpServer = timeJsonObject.getString("ntpServer");
                    if (!timeJsonObject.isNull("year"))
                        devSystemTime.year = timeJsonObject.getInt("year");
                    if (!timeJsonObject.isNull("month"))
                        devSystemTime.mon = timeJsonObject.getInt("month");
                    if (!timeJsonObject.isNull("day"))
                        devSystemTime.day = timeJsonObject.getInt("day");
                    if (!timeJsonObject.isNull("hour"))
                        devSystemTime.hour = timeJsonObject.getInt("hour");
                    if (!timeJsonObject.isNull("min"))
                        devSystemTime.minute = timeJsonObject.getInt("min");
                    if (!timeJsonObject.isNull("sec"))
                        devSystemTime.sec = timeJsonObject.getInt("sec");
                    if (!timeJsonObject.isNull("timeZone"))
                        devSystemTime.timeZone = timeJsonObject.getInt("timeZone");
                    if (!timeJsonObject.isNull("timeSource"))
                        devSystemTime.timeSource = timeJsonObject.getInt("timeSource");
                    if (!timeJsonObject.isNull("dateFormat"))
                        devSystemTime.dateFormat = timeJsonObject.getInt("dateFormat");
                    if (!timeJsonObject.isNull("timeFormat"))
                        devSystemTime.timeFormat = timeJsonObject.getInt("timeFormat");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                view.get().showDeviceTime(formatDeviceTime(devSystemTime));
            }

            @Override
            public void onSuccessCode(Object object, int resultCode) {

            }

            @Override
            public void onFailure(Object object, int reason) {

            }
        });
    }

    /**
     * Mutates the given DevSystemTime, so hour and day stay shifted afterwards. The division by
     * 3600 truncates, so an offset of 19800 seconds shifts by 5 hours, not 5.5.
     */
    private String formatDeviceTime(DevSystemTime devSystemTime) {
        // shift the hour by the device's time zone offset and wrap into the neighbouring day
        devSystemTime.hour -= devSystemTime.timeZone / 3600;
        // Example: hour 2 with timeZone 28800 gives 2 − 8 = −6, so day drops by one and hour
        // becomes 18. Only the day moves; month and year are left as they are.
        if (devSystemTime.hour > 23) {
            devSystemTime.day += 1;
            devSystemTime.hour -= 24;
        } else if (devSystemTime.hour < 0) {
            devSystemTime.day -= 1;
            devSystemTime.hour += 24;
        }

        // The Chinese locale puts the year first (2024/03/05 style) and other locales put it last
        // (03/05/2024); both append the hour, the padded minute and the meridiem, which is empty
        // in 24-hour mode.
        if (CommonUtils.isChineseLocale()) {
            return devSystemTime.year + "/" + padTwoDigits(devSystemTime.mon) + "/" +
                    padTwoDigits(devSystemTime.day) + " " +
                    formatHour(devSystemTime.hour) + ":" +
                    padTwoDigits(devSystemTime.minute) + " " + getMeridiem(devSystemTime.hour);
        } else {
            return padTwoDigits(devSystemTime.mon) + "/" +
                    padTwoDigits(devSystemTime.day) + "/" +
                    devSystemTime.year + " " +
                    formatHour(devSystemTime.hour) + ":" +
                    padTwoDigits(devSystemTime.minute) + " " + getMeridiem(devSystemTime.hour);
        }
    }

    /**
     * Pads by string length, so 7 becomes "07" and 12 stays "12"; a negative single digit such as
     * −3 is already two characters and stays "-3".
     */
    private String padTwoDigits(int num) {
        return Integer.toString(num).length() < 2 ? "0" + num : Integer.toString(num);
    }

    private String formatHour(int hour) {
        // In 12-hour mode the hour is taken modulo 12, so 13 shows as "01" and both 0 and 12 show
        // as "00".
        return padTwoDigits(CommonUtils.isUse12HourFormat() ? hour % 12 : hour);
    }

    private String getMeridiem(int hour) {
        if (CommonUtils.isUse12HourFormat()) {
            if (CommonUtils.isChineseLocale()) {
                // Hours 12 to 23 count as afternoon and 0 to 11 as morning.
                return (hour > 11 ? "下午" : "上午");
            } else {
                return (hour > 11 ? "PM" : "AM");
            }
        } else {
            return "";
        }
    }

    /**
     * Result hook for deleteStationData; onSuccess is posted to the main thread, while onFailure
     * runs on the worker thread.
     */
    interface ActionCallback {
        void onSuccess();

        void onFailure();
    }
}
