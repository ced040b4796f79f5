package com.zendevo.zendevo.common.sdk;

import com.zendevo.zendevo.base.BaseDevice;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.sync.DeviceException;
import com.ivyio.sdk.PlaybackSeekArgsType0;

/**
 * NVR operations, reported asynchronously through ValueCallback. They are addressed by handle, by
 * NVR or by BaseDevice.
 */
public interface NvrCommands {
    void getNvrOption(int handle, ValueCallback valueCallback);

    void getNvrList(ValueCallback valueCallback);

    /**
     * No callback is taken, so connection results are not delivered through this interface.
     */
    void connectDevice(BaseDevice baseDevice);


    void getNvrOption2(int handle, ValueCallback valueCallback);

    void getNvrOption3(int handle, ValueCallback valueCallback);

    void getChannelOption(int handle, int value, ValueCallback valueCallback);

    void getChannelOption2(int handle, int value, ValueCallback valueCallback);

    void setChannelTextOption(int handle, int value, String text, ValueCallback valueCallback);

    void setNvrStringPair(NVR nvr, String text, String text2, ValueCallback valueCallback);

    void setChannelParams(int handle, int value, int value2, int value3, ValueCallback valueCallback);

    void setNvrChannelOption2(NVR nvr, int value, int value2, ValueCallback valueCallback);

    void getNvrStatus(NVR nvr, ValueCallback valueCallback);

    void disconnectDevice(BaseDevice baseDevice);

    void getNvrStatus2(NVR nvr, ValueCallback valueCallback);

    /**
     * May throw DeviceException in addition to reporting through the callback.
     */
    void getDeviceConfig(int handle, BaseDevice baseDevice, ValueCallback valueCallback) throws DeviceException;

    /**
     * The start and end bounds are longs. Callers must use the same time unit the implementation
     * expects.
     */
    void getPlaybackList(NVR nvr, int value, final long start, final long end, int value2, ValueCallback valueCallback);

    void getNvrStatus3(NVR nvr, ValueCallback valueCallback);

    void getDeviceChannelConfig(int handle, int value, BaseDevice baseDevice, ValueCallback valueCallback) throws DeviceException;

    void setNvrIntOption2(NVR nvr, int value, ValueCallback valueCallback) throws DeviceException;

    /**
     * Unlike getPlaybackList, search can fail by throwing DeviceException.
     */
    void searchPlayback(NVR nvr, int value, long start, long en, ValueCallback valueCallback) throws DeviceException;

    /**
     * The seek position and mode are carried in the PlaybackSeekArgsType0 object, not in separate
     * parameters.
     */
    void seekPlayback(NVR nvr, int value, PlaybackSeekArgsType0 playbackSeekArgs, ValueCallback valueCallback);

    void setNvrTextOption(NVR nvr, int value, String cameraType, ValueCallback valueCallback);

    void setNvrIntOption(NVR nvr, int value, ValueCallback valueCallback);

    void setNvrChannelOption(NVR nvr, int value, int value2, ValueCallback valueCallback);

    void setNvrIntOption3(NVR nvr, int value, ValueCallback valueCallback);

    void getNvrStatus4(NVR nvr, ValueCallback valueCallback);

    void getNvrStatus6(NVR nvr, ValueCallback valueCallback);

    void getNvrStatus5(NVR nvr, ValueCallback valueCallback);

    void getDeviceStatus(BaseDevice baseDevice, ValueCallback valueCallback);

    void getDeviceStatus2(BaseDevice baseDevice, ValueCallback valueCallback);

    void getDeviceStatus3(BaseDevice baseDevice, ValueCallback valueCallback);
}
