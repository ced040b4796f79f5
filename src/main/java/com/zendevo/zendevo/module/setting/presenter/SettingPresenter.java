/*
 * Turns actions on a camera settings screen into camera requests and sends each reply to a
 * SettingView. Most methods hand a Camera, or its handler number, to one CameraCommands call
 * together with an anonymous TaskCallback. In that callback, onProgress carries the reply, cast to
 * the type the method expects, while onStart and onResult usually push a failure or fallback
 * state. Exactly two lookups, loadShareState and loadFaceSetting, go through RequestManager to a
 * web API keyed on the camera's MAC address, and syncTime calls EllaRaJNI directly on a worker
 * thread. The view is attached with setView and detached with clearView, and each view call is
 * guarded by a null check because replies can arrive after detaching. Device info and the sleep
 * state are cached on the Camera, and later calls read that cache to skip a request.
 */
package com.zendevo.zendevo.module.setting.presenter;

import android.text.TextUtils;

import com.zendevo.zendevo.AppGlobals;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.sdk.CameraCommands;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CameraShareInfo;
import com.zendevo.zendevo.entity.DeviceFaceSetting;
import com.zendevo.zendevo.entity.EAlexaState;
import com.zendevo.zendevo.module.setting.view.SettingView;
import com.zendevo.zendevo.request.DeviceFaceSettingRequest;
import com.zendevo.zendevo.request.GetShareInfoRequest;
import com.zendevo.zendevo.util.CommonUtils;
import com.ellara.sdk.ipc.DevInfo;
import com.ellara.sdk.ipc.DevSystemTime;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.ipc.MusicPlayStateInfo;
import com.ellara.sdk.ipc.OSDSetting;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.ellara.sdk.ipc.WifiConfig;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.TimeZone;

public class SettingPresenter
{
    /**
     * All camera-side requests go through this CameraCommands, except the direct JNI call in
     * syncTime. The two HTTP lookups use RequestManager instead, so they do not depend on this
     * object.
     */
    private CameraCommands cameraRequest;
    
    /**
     * Receives every result. It is null before setView and after clearView. Callbacks read this
     * field when they fire, not when the request was sent, so a view attached later still receives
     * replies to earlier requests.
     */
    private SettingView view;
    
    /**
     * Each presenter owns its own EllaRaMethodImpl instance.
     */
    public SettingPresenter()
    {
        cameraRequest = new EllaRaMethodImpl();
    }
    
    public void setView(SettingView view)
    {
        this.view = view;
    }
    
    /**
     * Detaching does not cancel requests already sent. Their callbacks still run, find the view
     * null and drop the result. Writes to the Camera's cached fields in loadDeviceInfo and the
     * sleep-state methods still happen.
     */
    public void clearView()
    {
        this.view = null;
    }
    
    /**
     * Fetches DevInfo at most once per Camera, since an already cached DevInfo skips the request.
     * It also does nothing while the camera reports a firmware upgrade. The reply is stored on the
     * camera only, and no view callback fires from any branch.
     */
    public void loadDeviceInfo(final Camera camera)
    {
        if (camera == null)
        {
            return;
        }
        
        if (camera.getIsFirmwareUpgrading())
        {
            return;
        }
        
        if (camera.getDeviceInfo() != null)
        {
            return;
        }
        
        cameraRequest.getCameraOption3(camera, new TaskCallback()
        {
            @Override
            public void onStart()
            {
            
            }
            
            @Override
            public void onProgress(Object progress)
            {
                if (progress == null)
                {
                    return;
                }
                // A non-null reply is taken to be a DevInfo; a reply of another type would throw
                // ClassCastException at this cast.
                DevInfo deviceInfo = (DevInfo) progress;
                camera.setDeviceInfo(deviceInfo);
            }
            
            @Override
            public void onResult(Object result, int errCode)
            {
            
            }
        });
    }
    
    /**
     * Reports onCameraLoginSuccess either at once, when the camera already holds a ProductAllInfo,
     * or after getCameraOption5 returns a non-null one. An empty reply, onStart and onResult never
     * reach the view, and the reply is not written to the camera here.
     */
    public void loadProductInfo(final Camera camera)
    {
        if (camera == null)
        {
            return;
        }
        
        if (camera.getProductAllInfo() == null)
        {
            cameraRequest.getCameraOption5(camera, new TaskCallback()
            {
                @Override
                public void onStart()
                {
                
                }
                
                @Override
                public void onProgress(Object progress)
                {
                    ProductAllInfo productAllInfo = (ProductAllInfo) progress;
                    if (productAllInfo == null)
                    {
                        return;
                    }
                    if (view != null)
                    {
                        view.onCameraLoginSuccess();
                    }
                }
                
                @Override
                public void onResult(Object result, int errCode)
                {
                
                }
            });
        }
        else
        {
            if (view != null)
            {
                view.onCameraLoginSuccess();
            }
        }
    }
    
    /** 获取wifi配置 */
    public void loadWifiConfig(final Camera camera)
    {
        if (camera == null)
        {
            return;
        }
        
        // getCameraOption12 replies with a WifiConfig. A config whose ssid is null is dropped like
        // a null reply, so onGetWifiConfig only ever sees a config with an ssid set.
        cameraRequest.getCameraOption12(camera, new TaskCallback()
        {
            @Override
            public void onStart()
            {
            
            }
            
            @Override
            public void onProgress(Object progress)
            {
                WifiConfig wifiConfig = (WifiConfig) progress;
                if (wifiConfig == null || wifiConfig.ssid == null)
                {
                    return;
                }
                if (view != null)
                {
                    view.onGetWifiConfig(wifiConfig);
                }
            }
            
            @Override
            public void onResult(Object result, int errCode)
            {
            
            }
        });
    }
    
    /**
     * State -1 is pushed both on start and on result. Only a non-null Integer from onProgress
     * reaches onNightVisionMode.
     */
    public void loadTimeZone(Camera camera)
    {
        if (camera == null)
        {
            return;
        }
        
        // The request sent is getRecordConfig, and nothing is cached on the camera. A reply of a
        // type other than Integer would throw ClassCastException at the cast below.
        cameraRequest.getRecordConfig(camera, new TaskCallback()
        {
            @Override
            public void onStart()
            {
                if (view != null)
                {
                    view.onNightVisionMode(-1);
                }
            }
            
            @Override
            public void onProgress(Object progress)
            {
                Integer timeZoneValue = (Integer) progress;
                if (timeZoneValue == null)
                {
                    return;
                }
                
                if (view != null)
                {
                    view.onNightVisionMode(timeZoneValue);
                }
            }
            
            @Override
            public void onResult(Object result, int errCode)
            {
                if (view != null)
                {
                    view.onNightVisionMode(-1);
                }
            }
        });
    }
    
    /**
     * A non-null Integer reply goes to onTimezone, and so does -1 from onStart and onResult; only
     * onProgress carries success.
     */
    public void setTimeZone(Camera camera, int timeZone)
    {
        if (camera == null)
        {
            return;
        }
        
        // timeZone is passed unchanged to setCameraIntOption8. On success the view shows the value
        // the camera echoes back, not the value that was requested.
        cameraRequest.setCameraIntOption8(camera, timeZone, new TaskCallback()
        {
            @Override
            public void onStart()
            {
                if (view != null)
                {
                    view.onTimezone(-1);
                }
            }
            
            @Override
            public void onProgress(Object progress)
            {
                Integer timeZoneValue = (Integer) progress;
                if (timeZoneValue == null)
                {
                    return;
                }
                
                if (view != null)
                {
                    view.onTimezone(timeZoneValue);
                }
            }
            
            @Override
            public void onResult(Object result, int errCode)
            {
                if (view != null)
                {
                    view.onTimezone(-1);
                }
            }
        });
    }
    
    /** 获取系统时间 */
    public void loadSystemTime(final Camera camera)
    {
        if (camera == null)
        {
            return;
        }
        
        // getWifiConfig yields a DevSystemTime here. With isCorrectHour true, formatTime shifts
        // the hour by the offset the reply carries before building the text.
        cameraRequest.getWifiConfig(camera, new TaskCallback()
        {
            @Override
            public void onStart()
            {
                if (view != null)
                {
                    // The error state is pushed here and again from onResult. Only onProgress
                    // pushes a formatted time.
                    view.showSystemTimeError();
                }
            }
            
            @Override
            public void onProgress(Object progress)
            {
                DevSystemTime sysTime = (DevSystemTime) progress;
                if (sysTime == null)
                {
                    return;
                }
                
                if (view != null)
                {
                    // formatTime writes the shifted hour and day back into sysTime, so this reply
                    // object must not be formatted a second time.
                    String formatedTimeString = formatTime(sysTime, true);
                    view.showSystemTime(formatedTimeString);
                }
            }
            
            @Override
            public void onResult(Object result, int errCode)
            {
                if (view != null)
                {
                    view.showSystemTimeError();
                }
            }
        });
    }
    
    /**
     * Uses the same display path as loadSystemTime, but sends getTimeConfig and applies no offset
     * shift. The hour is shown as received and only wrapped into 0 to 23. onStart and onResult
     * leave the view untouched, so this method never reports a failure.
     */
    public void loadSystemTimeRaw(final Camera camera)
    {
        if (camera == null)
        {
            return;
        }
        
        cameraRequest.getTimeConfig(camera, new TaskCallback()
        {
            @Override
            public void onStart()
            {
                SettingView settingView = view;
            }
            
            @Override
            public void onProgress(Object progress)
            {
                DevSystemTime sysTime = (DevSystemTime) progress;
                if (sysTime == null)
                {
                    return;
                }
                
                if (view != null)
                {

                    String formatedTimeString = formatTime(sysTime,false);
                    view.showSystemTime(formatedTimeString);
                }
            }
            
            @Override
            public void onResult(Object result, int errCode)
            {
                SettingView settingView = view;
            }
        });
    }
    
    /** 对获取到的DevSystemTime进行格式化 */
    private String formatTime(DevSystemTime sysTime, boolean isCorrectHour)
    {
        String formatedTimeString = "";
        if (isCorrectHour)
        {
            // Integer division keeps whole hours only and truncates toward zero: -28800 / 3600 =
            // -8. The minute field is never adjusted here.
            sysTime.hour = sysTime.hour - sysTime.timeZone / 3600;
        }
        // A single wrap is applied, and only day moves with it; mon and year are left as they are.
        if (sysTime.hour > 23)
        {
            sysTime.day++;
            sysTime.hour -= 24;
        }
        else if (sysTime.hour < 0)
        {
            sysTime.day--;
            sysTime.hour += 24;
        }

        // Both branches pass the already wrapped 24-hour value to toHour12 and getMeridiem. For
        // example, hour 15 shows as 03 PM under the 12-hour setting and as 15 otherwise.
        if (CommonUtils.isChineseLocale())
        {
            formatedTimeString =
                sysTime.year + "/" + padTwoDigits(sysTime.mon) + "/" + padTwoDigits(sysTime.day) + " " + toHour12(
                    sysTime.hour) + ":" + padTwoDigits(sysTime.minute) + " " + getMeridiem(sysTime.hour);
        }
        else
        {
            formatedTimeString =
                padTwoDigits(sysTime.mon) + "/" + padTwoDigits(sysTime.day) + "/" + sysTime.year + " " + toHour12(
                    sysTime.hour) + ":" + padTwoDigits(sysTime.minute) + " " + getMeridiem(sysTime.hour);
        }
        
        return formatedTimeString;
    }
    
    /**
     * Pads by string length, not by value. For example, 7 becomes 07 and 12 stays 12, while -5 is
     * already two characters long and stays -5.
     */
    private String padTwoDigits(int value)
    {
        if (Integer.toString(value).length() < 2)
        {
            return "0" + value;
        }
        else
        {
            return Integer.toString(value);
        }
    }
    
    /**
     * Under the 12-hour setting, hour % 12 maps 15 to 3, and both 0 and 12 to 0, before padding,
     * giving 03 and 00. Under the 24-hour setting, the value is padded unchanged.
     */
    private String toHour12(int hour)
    {
        return padTwoDigits(CommonUtils.isUse12HourFormat() ? hour % 12 : hour);
    }
    
    /**
     * Returns an empty string under the 24-hour setting, which leaves a trailing space at the end
     * of formatTime's result. Hours 12 to 23 count as afternoon and 0 to 11 as morning, with
     * Chinese or English labels chosen by locale.
     */
    private String getMeridiem(int hour)
    {
        if (CommonUtils.isUse12HourFormat())
        {
            return CommonUtils.isChineseLocale() ? (hour > 11 ? "下午" : "上午") : (hour > 11 ? "PM" : "AM");
        }
        return "";
    }
    
    /** 获取音乐播放状态 */
    public void loadMusicPlayState(final Camera camera)
    {
        if (camera == null)
        {
            return;
        }
        
        // getOsdConfig replies with a MusicPlayStateInfo here. onMusicUnavailable is pushed from
        // onStart and onResult, and onMusicPlayState receives only a non-null reply.
        cameraRequest.getOsdConfig(camera, new TaskCallback()
        {
            @Override
            public void onStart()
            {
                if (view != null)
                {
                    view.onMusicUnavailable();
                }
            }
            
            @Override
            public void onProgress(Object progress)
            {
                MusicPlayStateInfo musicPlayStateInfo = (MusicPlayStateInfo) progress;
                if (musicPlayStateInfo == null)
                {
                    return;
                }
                
                if (view != null)
                {
                    view.onMusicPlayState(musicPlayStateInfo);
                }
            }
            
            @Override
            public void onResult(Object result, int errCode)
            {
                if (view != null)
                {
                    view.onMusicUnavailable();
                }
            }
        });
    }
    
    /**
     * Both the camera and the state must be non-null, or nothing is sent. The camera's reply
     * string is forwarded as is to showMusicSendResult, which differs from playMusic, where the
     * reply content is never read.
     */
    public void sendMusicPlayState(Camera camera, final MusicPlayStateInfo musicPlayStateInfo)
    {
        if (camera == null || musicPlayStateInfo == null)
        {
            return;
        }
        
        cameraRequest.setMusicPlayState(camera, musicPlayStateInfo, new TaskCallback()
        {
            @Override
            public void onStart()
            {
                if (view != null)
                {
                    view.showMusicSendError();
                }
            }
            
            @Override
            public void onProgress(Object progress)
            {
                String backState = (String) progress;
                if (backState == null)
                {
                    return;
                }
                
                if (view != null)
                {
                    view.showMusicSendResult(backState);
                }
            }
            
            @Override
            public void onResult(Object result, int errCode)
            {
                if (view != null)
                {
                    view.showMusicSendError();
                }
            }
        });
    }
    
    public void loadDeviceName(Camera camera)
    {
        if (camera == null)
        {
            return;
        }
        
        // getStreamInfo returns the name as a String. Only null is dropped, so an empty string
        // still reaches onDeviceName.
        cameraRequest.getStreamInfo(camera, new TaskCallback()
        {
            @Override
            public void onStart()
            {
                if (view != null)
                {
                    view.showDeviceNameError();
                }
            }
            
            @Override
            public void onProgress(Object progress)
            {
                String deviceName = (String) progress;
                if (deviceName == null)
                {
                    return;
                }
                
                if (view != null)
                {
                    view.onDeviceName(deviceName);
                }
            }
            
            @Override
            public void onResult(Object result, int errCode)
            {
                if (view != null)
                {
                    view.showDeviceNameError();
                }
            }
        });
    }
    
    /**
     * Any call to onProgress counts as success. Its argument is never read, so the content of the
     * camera's reply does not decide the outcome shown.
     */
    public void setVideoMode(Camera camera, int videoMode)
    {
        if (camera == null)
        {
            return;
        }
        
        cameraRequest.setCameraIntOption10(camera, videoMode, new TaskCallback()
        {
            @Override
            public void onStart()
            {
                if (view != null)
                {
                    view.onVideoModeError();
                }
            }
            
            @Override
            public void onProgress(Object progress)
            {
                if (view != null)
                {
                    view.onVideoModeSet();
                }
            }
            
            @Override
            public void onResult(Object result, int errCode)
            {
                if (view != null)
                {
                    view.onVideoModeError();
                }
            }
        });
    }
    
    /** OSD设置、信息 */
    public void loadOsdSetting(Camera camera)
    {
        if (camera == null)
        {
            return;
        }
        
        // getUserList yields the OSDSetting here, and a non-null reply goes to onOsdSetting.
        cameraRequest.getUserList(camera, new TaskCallback()
        {
            @Override
            public void onStart()
            {
                if (view != null)
                {
                    view.showOsdSettingError();
                }
            }
            
            @Override
            public void onProgress(Object progress)
            {
                OSDSetting osdSetting = (OSDSetting) progress;
                if (osdSetting == null)
                {
                    return;
                }
                
                if (view != null)
                {
                    view.onOsdSetting(osdSetting);
                }
            }
            
            @Override
            public void onResult(Object result, int errCode)
            {
                if (view != null)
                {
                    view.showOsdSettingError();
                }
            }
        });
    }
    
    /**
     * saveOsdSetting, saveOsdDisplay and saveOsdName send the same setOsdSetting request with the
     * given OSDSetting. They differ only in which pair of view callbacks reports the outcome. A
     * non-null OSDSetting reply counts as success.
     */
    public void saveOsdSetting(Camera camera, OSDSetting osdSetting)
    {
        if (camera == null)
        {
            return;
        }
        
        cameraRequest.setOsdSetting(camera, osdSetting, new TaskCallback()
        {
            @Override
            public void onStart()
            {
                if (view != null)
                {
                    view.onSetOsdFailed();
                }
            }
            
            @Override
            public void onProgress(Object progress)
            {
                // This local shadows the parameter: it is the camera's reply. Only its nullness is
                // checked, not whether it matches what was sent.
                OSDSetting osdSetting = (OSDSetting) progress;
                if (osdSetting == null)
                {
                    return;
                }
                
                if (view != null)
                {
                    view.onSetOsdSuccess();
                }
            }
            
            @Override
            public void onResult(Object result, int errCode)
            {
                if (view != null)
                {
                    view.onSetOsdFailed();
                }
            }
        });
    }
    
    /**
     * Sends the same request as saveOsdSetting. The outcome goes to onOsdDisplaySaved, or to
     * onOsdDisplayError from onStart and onResult.
     */
    public void saveOsdDisplay(Camera camera, final OSDSetting osdSetting)
    {
        if (camera == null)
        {
            return;
        }
        
        cameraRequest.setOsdSetting(camera, osdSetting, new TaskCallback()
        {
            @Override
            public void onStart()
            {
                if (view != null)
                {
                    view.onOsdDisplayError();
                }
            }
            
            @Override
            public void onProgress(Object progress)
            {
                OSDSetting osdSetting = (OSDSetting) progress;
                if (osdSetting == null)
                {
                    return;
                }
                
                if (view != null)
                {
                    view.onOsdDisplaySaved();
                }
            }
            
            @Override
            public void onResult(Object result, int errCode)
            {
                if (view != null)
                {
                    view.onOsdDisplayError();
                }
            }
        });
    }
    
    /**
     * Sends the same request again and reports through the device-name callbacks,
     * onSetDeviceNameSuccess and onSetDeviceNameFailed.
     */
    public void saveOsdName(Camera camera, OSDSetting osdSetting)
    {
        if (camera == null)
        {
            return;
        }
        
        cameraRequest.setOsdSetting(camera, osdSetting, new TaskCallback()
        {
            @Override
            public void onStart()
            {
                if (view != null)
                {
                    view.onSetDeviceNameFailed();
                }
            }
            
            @Override
            public void onProgress(Object progress)
            {
                OSDSetting osdSetting = (OSDSetting) progress;
                if (osdSetting == null)
                {
                    return;
                }
                
                if (view != null)
                {
                    view.onSetDeviceNameSuccess();
                }
            }
            
            @Override
            public void onResult(Object result, int errCode)
            {
                if (view != null)
                {
                    view.onSetDeviceNameFailed();
                }
            }
        });
    }
    
    public void loadOsdFlag(Camera camera)
    {
        if (camera == null)
        {
            return;
        }
        
        // getDeviceTime replies with an Integer flag here. A value of 1 shows the flag on, any
        // other number shows it off, and a null reply is dropped.
        cameraRequest.getDeviceTime(camera, new TaskCallback()
        {
            @Override
            public void onStart()
            {
                if (view != null)
                {
                    view.showOsdFlagError();
                }
            }
            
            @Override
            public void onProgress(Object progress)
            {
                if (progress == null)
                {
                    return;
                }
                int time = (Integer) progress;
                if (view != null)
                {
                    if (time == 1)
                    {
                        view.showOsdFlag(true);
                    }
                    else
                    {
                        view.showOsdFlag(false);
                    }
                }
                
            }
            
            @Override
            public void onResult(Object result, int errCode)
            {
                if (view != null)
                {
                    view.showOsdFlagError();
                }
            }
        });
    }
    
    public void setSoundMode(Camera camera, int soundMode)
    {
        if (camera == null)
        {
            return;
        }
        
        // Follows the pattern of setVideoMode. The value goes to one setter, failure is pushed
        // from onStart and onResult, and any onProgress call is taken as success without reading
        // the reply.
        cameraRequest.setCameraIntOption12(camera, soundMode, new TaskCallback()
        {
            @Override
            public void onStart()
            {
                if (view != null)
                {
                    view.onSoundModeError();
                }
            }
            
            @Override
            public void onProgress(Object progress)
            {
                if (view != null)
                {
                    view.onSoundModeSet();
                }
            }
            
            @Override
            public void onResult(Object result, int errCode)
            {
                if (view != null)
                {
                    view.onSoundModeError();
                }
            }
        });
    }
    
    public void setLightMode(Camera camera, int lightMode)
    {
        if (camera == null)
        {
            return;
        }
        
        // lightMode goes to setCameraIntOption13, and the outcome is reported through the
        // night-vision callbacks.
        cameraRequest.setCameraIntOption13(camera, lightMode, new TaskCallback()
        {
            @Override
            public void onStart()
            {
                if (view != null)
                {
                    view.onSetNightVisionFailed();
                }
            }
            
            @Override
            public void onProgress(Object progress)
            {
                if (view != null)
                {
                    view.onSetNightVisionSuccess();
                }
            }
            
            @Override
            public void onResult(Object result, int errCode)
            {
                if (view != null)
                {
                    view.onSetNightVisionFailed();
                }
            }
        });
    }
    
    public void loadPowerState(Camera camera)
    {
        if (camera == null)
        {
            return;
        }
        
        // getStorageInfo yields an Integer, and only 1 means on. Off is pushed on start, on result
        // and for every other value, so off is the fallback display.
        cameraRequest.getStorageInfo(camera, new TaskCallback()
        {
            @Override
            public void onStart()
            {
                if (view != null)
                {
                    view.showPowerState(false);
                }
            }
            
            @Override
            public void onProgress(Object progress)
            {
                if (progress == null)
                {
                    return;
                }
                int time = (Integer) progress;
                if (time == 1)
                {
                    if (view != null)
                    {
                        view.showPowerState(true);
                    }
                    
                }
                else
                {
                    if (view != null)
                    {
                        view.showPowerState(false);
                    }
                }
            }
            
            @Override
            public void onResult(Object result, int errCode)
            {
                if (view != null)
                {
                    view.showPowerState(false);
                }
            }
        });
    }
    
    public void loadAudioState(Camera camera)
    {
        if (camera == null)
        {
            return;
        }
        
        // getSdCardStatus yields a String here. It is compared exactly with 1 to give
        // onTipVoiceState, so a value such as 01 or one with spaces counts as off.
        cameraRequest.getSdCardStatus(camera, new TaskCallback()
        {
            @Override
            public void onStart()
            {
                if (view != null)
                {
                    view.showAudioStateError();
                }
            }
            
            @Override
            public void onProgress(Object progress)
            {
                if (progress == null)
                {
                    return;
                }
                String time = (String) progress;
                if (view != null)
                {
                    view.onTipVoiceState(time.equals("1"));
                }
            }
            
            @Override
            public void onResult(Object result, int errCode)
            {
                if (view != null)
                {
                    view.showAudioStateError();
                }
            }
        });
    }
    
    public void setLedEnabled(Camera camera, boolean isEnabled)
    {
        if (camera == null)
        {
            return;
        }
        
        // setCameraFlag3 takes the boolean and the Camera directly. The setters further down
        // instead pass the handler number and 1 or 0.
        cameraRequest.setCameraFlag3(camera, isEnabled, new TaskCallback()
        {
            @Override
            public void onStart()
            {
                if (view != null)
                {
                    view.onSetLedFailed();
                }
            }
            
            @Override
            public void onProgress(Object progress)
            {
                if (view != null)
                {
                    view.onSetLedSuccess();
                }
            }
            
            @Override
            public void onResult(Object result, int errCode)
            {
                if (view != null)
                {
                    view.onSetLedFailed();
                }
            }
        });
    }
    
    public void loadDeviceStatus(Camera camera)
    {
        if (camera == null)
        {
            return;
        }
        
        // Sends only the camera's handler number. showDeviceStatus takes no argument, so the reply
        // is not read. Only onStart reports an error, and onResult does nothing.
        cameraRequest.getCameraIntOption7(camera.getHandlerNO(), new TaskCallback()
        {
            @Override
            public void onStart()
            {
                if (view != null)
                {
                    view.showDeviceStatusError();
                }
            }
            
            @Override
            public void onProgress(Object progress)
            {
                if (view != null)
                {
                    view.showDeviceStatus();
                }
            }
            
            @Override
            public void onResult(Object result, int errCode)
            {
            
            }
        });
    }
    
    /**
     * Does nothing unless CommonUtils.isReserve0Bit5 accepts the camera. With a cached state, the
     * view is told at once. Otherwise, getCameraIntOption9 is asked, and its number is mapped
     * through EAlexaState.getElexaState and cached on the camera before the view is told.
     */
    public void loadAlexaState(final Camera camera)
    {
        if (camera == null)
        {
            return;
        }
        
        if (!CommonUtils.isReserve0Bit5(camera))
        {
            return;
        }
        
        if (camera.getAlexaState() == null)
        {
            cameraRequest.getCameraIntOption9(camera.getHandlerNO(), new TaskCallback()
            {
                @Override
                public void onStart()
                {
                    if (view != null)
                    {
                        view.onGetSleepStateFailed();
                    }
                }
                
                @Override
                public void onProgress(Object progress)
                {
                    int alexa = (Integer) progress;
                    // The cache is written even when no view is attached, so a later call answers
                    // from the else branch without a request.
                    camera.setAlexaState(EAlexaState.getElexaState(alexa));
                    if (view != null)
                    {
                        // onSleepState gets true for SLEEP, and showSleepLayout is called as
                        // well, but only for SLEEP.
                        view.onSleepState(camera.getAlexaState() == EAlexaState.SLEEP);
                        if (camera.getAlexaState() == EAlexaState.SLEEP)
                        {
                            view.showSleepLayout();
                        }
                    }
                }
                
                @Override
                public void onResult(Object result, int errCode)
                {
                
                }
            });
        }
        else
        {
            if (view != null)
            {
                view.onSleepState(camera.getAlexaState() == EAlexaState.SLEEP);
                if (camera.getAlexaState() == EAlexaState.SLEEP)
                {
                    view.showSleepLayout();
                }
            }
        }
        
    }
    
    /**
     * Reached only through setAlexaState. Any onProgress call counts as success: the cached state
     * becomes SLEEP and the view gets true. Failure is reported only from onStart, since onResult
     * does nothing.
     */
    private void setAlexaSleep(final Camera camera)
    {
        if (camera == null)
        {
            return;
        }
        
        cameraRequest.getCameraIntOption11(camera.getHandlerNO(), new TaskCallback()
        {
            @Override
            public void onStart()
            {
                if (view != null)
                {
                    view.onSetSleepModeFailed();
                }
            }
            
            @Override
            public void onProgress(Object progress)
            {
                camera.setAlexaState(EAlexaState.SLEEP);
                if (view != null)
                {
                    view.onSetSleepModeSuccess(true);
                }
            }
            
            @Override
            public void onResult(Object result, int errCode)
            {
            
            }
        });
    }
    
    /**
     * Mirrors setAlexaSleep, but through getCameraIntOption10. On onProgress it caches WAKE and
     * reports false to onSetSleepModeSuccess.
     */
    private void setAlexaWake(final Camera camera)
    {
        if (camera == null)
        {
            return;
        }
        
        cameraRequest.getCameraIntOption10(camera.getHandlerNO(), new TaskCallback()
        {
            @Override
            public void onStart()
            {
                if (view != null)
                {
                    view.onSetSleepModeFailed();
                }
            }
            
            @Override
            public void onProgress(Object progress)
            {
                camera.setAlexaState(EAlexaState.WAKE);
                if (view != null)
                {
                    view.onSetSleepModeSuccess(false);
                }
            }
            
            @Override
            public void onResult(Object result, int errCode)
            {
            
            }
        });
    }
    
    /**
     * Dispatches to one of the two private requests. The cached state on the camera changes only
     * when that request's onProgress runs, not when this method is called.
     */
    public void setAlexaState(Camera camera, boolean isSleep)
    {
        if (camera == null)
        {
            return;
        }
        
        if (isSleep)
        {
            setAlexaSleep(camera);
        }
        else
        {
            setAlexaWake(camera);
        }
        
    }
    
    /**
     * Queries the web API rather than the camera, keyed on the camera's MAC address. Without an
     * address, nothing is sent and the view is not told. The camera counts as shared when the
     * returned share code is non-empty.
     */
    public void loadShareState(Camera camera)
    {
        if (camera == null)
        {
            return;
        }
        
        if (TextUtils.isEmpty(camera.getMacAddr()))
        {
            return;
        }

        GetShareInfoRequest getShareInfoRequest = new GetShareInfoRequest(camera.getMacAddr());
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener()
        {
            @Override
            public void onResponseSucceed(ApiRequest apiRequest, Object response)
            {
                CameraShareInfo cameraShareInfo = (CameraShareInfo) response;
                if (cameraShareInfo == null)
                {
                    return;
                }
                if (view != null)
                {
                    // TextUtils.isEmpty treats both null and an empty share code as not shared.
                    view.onShareState(!TextUtils.isEmpty(cameraShareInfo.getShareCode()));
                }
            }
            
            @Override
            public void onResponseFailed(ApiRequest apiRequest, int rCode, String errorMsg)
            {
                // A failed lookup shows as not shared, the same as an empty share code.
                if (view != null)
                {
                    view.onShareState(false);
                }
            }
        }, getShareInfoRequest).build());
    }
    
    /**
     * Uses the same web-API path as loadShareState. A flag of exactly 1 means face detection on,
     * while any other flag or a failed lookup means off.
     */
    public void loadFaceSetting(Camera camera)
    {
        if (camera == null)
        {
            return;
        }
        
        if (TextUtils.isEmpty(camera.getMacAddr()))
        {
            return;
        }
        
        DeviceFaceSettingRequest getDeviceFaceSettingRequest = new DeviceFaceSettingRequest(camera.getMacAddr());
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener()
        {
            @Override
            public void onResponseSucceed(ApiRequest apiRequest, Object response)
            {
                DeviceFaceSetting deviceFaceSetting = (DeviceFaceSetting) response;
                if (deviceFaceSetting == null)
                {
                    return;
                }
                if (view != null)
                {
                    view.onFaceDetectState(1 == deviceFaceSetting.getFlag());
                }
            }
            
            @Override
            public void onResponseFailed(ApiRequest apiRequest, int rCode, String errorMsg)
            {
                if (view != null)
                {
                    view.onFaceDetectState(false);
                }
            }
        }, getDeviceFaceSettingRequest).build());
        
    }
    
    /**
     * Takes a handler number instead of a Camera, so there is no null guard. A setting of 0
     * reports true to onXhPlaybackSupport, and any other value reports false.
     */
    public void loadGlobalSetting(int handlerNO)
    {
        cameraRequest.getCameraIntOption4(handlerNO, new TaskCallback()
        {
            @Override
            public void onStart()
            {
                
            }
            
            @Override
            public void onProgress(Object progress)
            {
                int setting = (Integer) progress;
                if (view != null)
                {
                    view.onXhPlaybackSupport(setting == 0);
                }
            }
            
            @Override
            public void onResult(Object result, int errCode)
            {
                
            }
        });
    }
    
    /**
     * Only the camera is checked for null. The reply content is ignored, and any onProgress call
     * is shown as playing through onMusicPlaying.
     */
    public void playMusic(Camera camera, MusicPlayStateInfo musicPlayStateInfo)
    {
        if (camera == null)
        {
            return;
        }
        
        cameraRequest.setMusicPlayState2(camera, musicPlayStateInfo, new TaskCallback()
        {
            @Override
            public void onStart()
            {
                if (view != null)
                {
                    view.showPlayError();
                }
            }
            
            @Override
            public void onProgress(Object progress)
            {
                if (view != null)
                {
                    view.onMusicPlaying();
                }
            }
            
            @Override
            public void onResult(Object result, int errCode)
            {
                if (view != null)
                {
                    view.showPlayError();
                }
            }
        });
    }
    
    public void loadPlayState(Camera camera)
    {
        if (camera == null)
        {
            return;
        }
        
        // getMotionConfig's reply is not read, because showPlayState takes no argument.
        // showPlayError is shared with playMusic, so both methods report failures the same way.
        cameraRequest.getMotionConfig(camera, new TaskCallback()
        {
            @Override
            public void onStart()
            {
                if (view != null)
                {
                    view.showPlayError();
                }
            }
            
            @Override
            public void onProgress(Object progress)
            {
                if (view != null)
                {
                    view.showPlayState();
                }
            }
            
            @Override
            public void onResult(Object result, int errCode)
            {
                if (view != null)
                {
                    view.showPlayError();
                }
            }
        });
    }
    
    public void loadStorageInfo(Camera camera)
    {
        if (camera == null)
        {
            return;
        }
        
        // Signals only, with no data: showStorageInfo takes no argument, so the getAudioConfig
        // reply is not used. Nothing is shown on start or on result.
        cameraRequest.getAudioConfig(camera, new TaskCallback()
        {
            @Override
            public void onStart()
            {
                
            }
            
            @Override
            public void onProgress(Object progress)
            {
                if (view != null)
                {
                    view.showStorageInfo();
                }
            }
            
            @Override
            public void onResult(Object result, int errCode)
            {
                
            }
        });
    }
    
    public void loadRecordState(Camera camera)
    {
        if (camera == null)
        {
            return;
        }
        
        // Signals only, like loadStorageInfo: getLedConfig is sent and showRecordState takes no
        // data. Start and result are silent.
        cameraRequest.getLedConfig(camera, new TaskCallback()
        {
            @Override
            public void onStart()
            {
            
            }
            
            @Override
            public void onProgress(Object progress)
            {
                if (view != null)
                {
                    view.showRecordState();
                }
            }
            
            @Override
            public void onResult(Object result, int errCode)
            {
            
            }
        });
    }
    
    public void loadFlipState(Camera camera)
    {
        if (camera == null)
        {
            return;
        }
        
        // getPlaybackConfig yields an Integer, and 1 shows flip on while anything else shows it
        // off. Start and result are silent, so a failed read leaves the view as it was.
        cameraRequest.getPlaybackConfig(camera, new TaskCallback()
        {
            @Override
            public void onStart()
            {
            
            }
            
            @Override
            public void onProgress(Object progress)
            {
                int flip = (Integer) progress;
                if (view != null)
                {
                    view.showFlipMode(1 == flip);
                }
            }
            
            @Override
            public void onResult(Object result, int errCode)
            {
            
            }
        });
    }
    
    public void setFlipMode(Camera camera, final boolean enabled)
    {
        if (camera == null)
        {
            return;
        }
        
        // setFlipMode, setImageFlip, setNightMode, setAntiFlicker and setHdrMode share a pattern.
        // onStart and onResult push the opposite of the requested value, and onProgress pushes the
        // requested one. The control therefore shows the new value only through onProgress.
        cameraRequest.setCameraFlag4(camera, enabled, new TaskCallback()
        {
            @Override
            public void onStart()
            {
                if (view != null)
                {
                    view.showFlipMode(!enabled);
                }
            }
            
            @Override
            public void onProgress(Object progress)
            {
                if (view != null)
                {
                    view.showFlipMode(enabled);
                }
            }
            
            @Override
            public void onResult(Object result, int errCode)
            {
                if (view != null)
                {
                    view.showFlipMode(!enabled);
                }
            }
        });
        
    }
    
    public void setImageFlip(Camera camera, final boolean enabled)
    {
        if (camera == null)
        {
            return;
        }
        
        // The boolean goes to setCameraIntOption2 as 1 or 0, together with the handler number.
        cameraRequest.setCameraIntOption2(camera.getHandlerNO(), enabled ? 1 : 0, new TaskCallback()
        {
            @Override
            public void onStart()
            {
                if (view != null)
                {
                    view.showImageFlip(!enabled);
                }
            }
            
            @Override
            public void onProgress(Object progress)
            {
                if (view != null)
                {
                    view.showImageFlip(enabled);
                }
            }
            
            @Override
            public void onResult(Object result, int errCode)
            {
                if (view != null)
                {
                    view.showImageFlip(!enabled);
                }
            }
        });
    }
    
    public void setNightMode(Camera camera, final boolean enabled)
    {
        if (camera == null)
        {
            return;
        }
        
        // Sent through setCameraIntOption7 as 1 or 0, and reported through onNightLightMode with
        // the requested value or its opposite.
        cameraRequest.setCameraIntOption7(camera.getHandlerNO(), enabled ? 1 : 0, new TaskCallback()
        {
            @Override
            public void onStart()
            {
                if (view != null)
                {
                    view.onNightLightMode(!enabled);
                }
            }
            
            @Override
            public void onProgress(Object progress)
            {
                if (view != null)
                {
                    view.onNightLightMode(enabled);
                }
            }
            
            @Override
            public void onResult(Object result, int errCode)
            {
                if (view != null)
                {
                    view.onNightLightMode(!enabled);
                }
            }
        });
    }
    
    public void setAntiFlicker(Camera camera, final boolean enabled)
    {
        if (camera == null)
        {
            return;
        }
        
        // Sent through setCameraIntOption5 as 1 or 0, and reported through showAntiFlicker.
        cameraRequest.setCameraIntOption5(camera.getHandlerNO(), enabled ? 1 : 0, new TaskCallback()
        {
            @Override
            public void onStart()
            {
                if (view != null)
                {
                    view.showAntiFlicker(!enabled);
                }
            }
            
            @Override
            public void onProgress(Object progress)
            {
                if (view != null)
                {
                    view.showAntiFlicker(enabled);
                }
            }
            
            @Override
            public void onResult(Object result, int errCode)
            {
                if (view != null)
                {
                    view.showAntiFlicker(!enabled);
                }
            }
        });
    }
    
    public void loadHdrMode(Camera camera)
    {
        // Sends a text command and reads the number between the first opening mode tag and the
        // first closing mode tag of the reply. A reply holding <mode>1</mode> gives 1 and shows
        // HDR on. Start and result show nothing.
        cameraRequest.sendCgiCommand(camera, "cmd=getHdrMode", new TaskCallback()
        {
            @Override
            public void onStart()
            {

            }
            
            @Override
            public void onProgress(Object progress)
            {
                String result = progress.toString();
                Logger.error("","getHdrMode"+result);
                try
                {
                    if (result.contains("<mode>") && result.contains("</mode>"))
                    {
                        // The start index is the position of the opening tag plus its 6
                        // characters. A non-numeric value, or a closing tag before the opening
                        // one, throws and is caught below, leaving the view unchanged.
                        int startItemValue = "<mode>".length();
                        int endItemValue = result.indexOf("</mode>");
                        int hdrVal = Integer.parseInt(result.substring(result.indexOf("<mode>") + startItemValue, endItemValue));
                        if (view != null)
                        {
                            view.showHdrMode(1 == hdrVal);
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            
            @Override
            public void onResult(Object result, int errCode)
            {

            }
        });
    }
    
    public void setHdrMode(Camera camera, final boolean enabled)
    {
        // Builds cmd=setHdrMode&mode=1 for true and mode=0 for false. It is sent through
        // sendCgiCommand like the read in loadHdrMode.
        String cmd = "cmd=setHdrMode&mode=" + (enabled ? 1 : 0);
        
        cameraRequest.sendCgiCommand(camera, cmd, new TaskCallback()
        {
            @Override
            public void onStart()
            {
                if (view != null)
                {
                    view.showHdrMode(!enabled);
                }
            }
            
            @Override
            public void onProgress(Object progress)
            {
                if (view != null)
                {
                    view.showHdrMode(enabled);
                }
            }
            
            @Override
            public void onResult(Object result, int errCode)
            {
                if (view != null)
                {
                    view.showHdrMode(!enabled);
                }
            }
        });
    }
    
    public void loadMotionEnabled(int handlerNO)
    {
        // getCameraIntOption23 yields a JSONObject. An isEnable of 1 goes to onPrivacyMaskState as
        // true, and other numbers go as false. A missing or JSON-null isEnable is ignored, and a
        // non-numeric one makes getInt throw, which is caught.
        cameraRequest.getCameraIntOption23(handlerNO, new TaskCallback()
        {
            @Override
            public void onStart()
            {
            
            }
            
            @Override
            public void onProgress(Object progress)
            {
                JSONObject jsonObject = (JSONObject) progress;
                try
                {
                    if (jsonObject != null && !jsonObject.isNull("isEnable"))
                    {
                        int motionEnabled = jsonObject.getInt("isEnable");
                        if (view != null)
                        {
                            view.onPrivacyMaskState(motionEnabled == 1);
                        }
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            
            @Override
            public void onResult(Object result, int errCode)
            {
            
            }
        });
        
    }

    /**
     * 重启摄像机. Only a reply of 0 counts as restarted; onStart and onResult report failure.
     */
    public void restartCamera(Camera camera)
    {
        if (camera == null)
        {
            return;
        }
        
        cameraRequest.rebootCamera(camera, new TaskCallback()
        {
            @Override
            public void onStart()
            {
                if (view != null)
                {
                    view.onRestartFailed();
                }
            }
            
            @Override
            public void onProgress(Object progress)
            {
                if (view != null)
                {
                    // Integer.valueOf(0).equals is used so that a null or non-Integer reply reads
                    // as failure instead of throwing.
                    if (Integer.valueOf(0).equals(progress))
                    {
                        view.onRestartSuccess();
                    }
                    else
                    {
                        view.onRestartFailed();
                    }
                }
            }
            
            @Override
            public void onResult(Object result, int errCode)
            {
                if (view != null)
                {
                    view.onRestartFailed();
                }
            }
        });
    }
    
    /**
     * 同步时间: sets the camera's clock to this phone's time and keeps its other time settings. The
     * camera holds UTC fields and its offset in seconds west of UTC, as formatTime reads them, so
     * the time shown on success is the phone's local time.
     */
    public void syncTime(final Camera camera)
    {
        if (camera == null)
        {
            return;
        }
        
        // Reads the camera's time config first, so that the object sent back carries the camera's
        // own values in every field this method does not overwrite.
        cameraRequest.getTimeConfig(camera, new TaskCallback()
        {
            @Override
            public void onStart()
            {
                if (view != null)
                {
                    view.onSyncTimeFailed();
                }
            }
            
            @Override
            public void onProgress(Object progress)
            {
                final DevSystemTime sysTime = (DevSystemTime) progress;
                if (sysTime == null)
                {
                    return;
                }
                // One timestamp feeds both the UTC fields and the offset, so they describe the
                // same instant. getOffset includes daylight saving in effect at that instant.
                long now = System.currentTimeMillis();
                Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                utc.setTimeInMillis(now);
                // The offset sign is flipped. A phone at UTC+8 has getOffset 28800000 ms, giving
                // -28800, which formatTime later turns back into +8 hours.
                sysTime.timeZone = -TimeZone.getDefault().getOffset(now) / 1000;
                sysTime.year = utc.get(Calendar.YEAR);
                // Calendar.MONTH counts from 0, hence the +1: January is 0 and is sent as 1.
                sysTime.mon = utc.get(Calendar.MONTH) + 1;
                sysTime.day = utc.get(Calendar.DAY_OF_MONTH);
                sysTime.hour = utc.get(Calendar.HOUR_OF_DAY);
                sysTime.minute = utc.get(Calendar.MINUTE);
                sysTime.sec = utc.get(Calendar.SECOND);
                // The JNI call runs on the shared thread pool rather than inside this callback.
                // Its result comes back through AppGlobals.mainHandler, where view is read again
                // because clearView may have run in between.
                AppGlobals.cachedThreadPool.submit(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        final int result = EllaRaJNI.SetSystemTime(camera.getHandlerNO(), 30000, sysTime);
                        AppGlobals.mainHandler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (view == null)
                                {
                                    return;
                                }
                                // Any nonzero return from SetSystemTime is reported as failure,
                                // and no reason is passed to the view.
                                if (result == 0)
                                {
                                    // formatTime changes sysTime in place, which is harmless here
                                    // because the values have already been sent. For example, UTC
                                    // 12:00 with timeZone -28800 shows as 20:00 local time.
                                    view.onSyncTimeSuccess(formatTime(sysTime, true));
                                }
                                else
                                {
                                    view.onSyncTimeFailed();
                                }
                            }
                        });
                    }
                });
            }
            
            @Override
            public void onResult(Object result, int errCode)
            {
                // As in the other callbacks, onResult reports failure. Success comes only from the
                // runnable posted after SetSystemTime.
                if (view != null)
                {
                    view.onSyncTimeFailed();
                }
            }
        });
    }
    
}
