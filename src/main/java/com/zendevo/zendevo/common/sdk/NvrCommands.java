/*
 * Declares the NVR command set. Every method returns void and reports through a ValueCallback,
 * except connectNvrDevice and disconnectNvrDevice, which take only a BaseDevice. Commands are
 * addressed by an int handle, an NVR or a BaseDevice, and getNvrList takes the callback alone.
 */
package com.zendevo.zendevo.common.sdk;

import com.zendevo.zendevo.base.BaseDevice;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.sync.DeviceException;
import com.ivyio.sdk.PlaybackSeekArgsType0;

public interface NvrCommands {
    void getNvrInfo(int handle, ValueCallback valueCallback);

    void getNvrList(ValueCallback valueCallback);

    /**
     * No callback is passed, so the connection outcome is not reported through this interface;
     * disconnectNvrDevice is the same.
     */
    void connectNvrDevice(BaseDevice baseDevice);


    void getNvrSubInfo(int handle, ValueCallback valueCallback);

    void getNvrExtraInfo(int handle, ValueCallback valueCallback);

    void getNvrOption(int handle, int value, ValueCallback valueCallback);

    void getNvrSubOption(int handle, int value, ValueCallback valueCallback);

    void setNvrTextOption(int handle, int value, String text, ValueCallback valueCallback);

    void updateNvr(NVR nvr, String text, String text2, ValueCallback valueCallback);

    /**
     * Three untyped ints follow the handle, so swapping any two of them compiles.
     */
    void setNvrIntOption(int handle, int value, int value2, int value3, ValueCallback valueCallback);

    void getNvrChannelInfo(NVR nvr, int value, int value2, ValueCallback valueCallback);

    void getNvrStatus(NVR nvr, ValueCallback valueCallback);

    void disconnectNvrDevice(BaseDevice baseDevice);

    void getNvrDetail(NVR nvr, ValueCallback valueCallback);

    /**
     * This declares DeviceException, as do setNvrDeviceOption and getNvrChannelState, so these
     * need a try block as well as onFailure.
     */
    void getNvrDeviceInfo(int handle, BaseDevice baseDevice, ValueCallback valueCallback) throws DeviceException;

    /**
     * The long start and end sit between two ints, so the five numeric arguments rely on their
     * declared order alone.
     */
    void getNvrRecordList(NVR nvr, int value, final long start, final long end, int value2, ValueCallback valueCallback);

    void getNvrConfig(NVR nvr, ValueCallback valueCallback);

    void setNvrDeviceOption(int handle, int value, BaseDevice baseDevice, ValueCallback valueCallback) throws DeviceException;

    void getNvrChannelState(NVR nvr, int value, ValueCallback valueCallback) throws DeviceException;

    /**
     * Unlike getNvrRecordList, this can fail by throwing DeviceException.
     */
    void getNvrPlaybackList(NVR nvr, int value, long start, long en, ValueCallback valueCallback) throws DeviceException;

    void seekNvrPlayback(NVR nvr, int value, PlaybackSeekArgsType0 playbackSeekArgs, ValueCallback valueCallback);

    void getNvrChannelText(NVR nvr, int value, String cameraType, ValueCallback valueCallback);

    void getNvrChannel(NVR nvr, int value, ValueCallback valueCallback);

    void setNvrChannelOption(NVR nvr, int value, int value2, ValueCallback valueCallback);

    void getNvrIndexed(NVR nvr, int value, ValueCallback valueCallback);

    void getNvrTime(NVR nvr, ValueCallback valueCallback);

    void getNvrStorage(NVR nvr, ValueCallback valueCallback);

    void getNvrFirmware(NVR nvr, ValueCallback valueCallback);

    /**
     * queryNvrDevice, refreshNvrDevice and checkNvrDevice share the (BaseDevice, ValueCallback)
     * shape, so only the method name selects the action.
     */
    void queryNvrDevice(BaseDevice baseDevice, ValueCallback valueCallback);

    void refreshNvrDevice(BaseDevice baseDevice, ValueCallback valueCallback);

    void checkNvrDevice(BaseDevice baseDevice, ValueCallback valueCallback);
}
