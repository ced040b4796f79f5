package com.zendevo.zendevo.common.sdk;

import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.sync.DeviceException;
import com.zendevo.zendevo.sync.listener.DiscoveryListener;
import com.ellara.sdk.nvr.MotionDetectConfig1;

/**
 * Base-station operations. Some are addressed by an int handle and some by a BaseStation. Results
 * come back through SimpleCallback rather than return values.
 */
public interface BaseStationCommands {
    void getStationOption(int handle, SimpleCallback simpleCallback);


    /**
     * Besides reporting through the callback, this method may throw DeviceException, so callers
     * must handle both.
     */
    void getStationConfig(int handle, BaseStation baseStation, SimpleCallback simpleCallback) throws DeviceException;

    void setStationTextOption(int handle, String text, SimpleCallback simpleCallback);

    void setStationTextIntOption(int handle, String text, int value, SimpleCallback simpleCallback);

    void setStationTextPair(int handle, String text, int value, String text2, SimpleCallback simpleCallback);

    void setChannelIntOption(int handle, int value, int value2, SimpleCallback simpleCallback);

    void getChannelOption(int handle, int value, SimpleCallback simpleCallback);

    void setChannelTextOption(int handle, int value, String text, SimpleCallback simpleCallback);

    /**
     * The listener is registered per handle, so each connected station needs its own call.
     */
    void setDiscoveryListener(int handle, DiscoveryListener discoveryListener);

    /**
     * Connect and disconnect take no callback, so their outcome is not reported to the caller
     * through this interface.
     */
    void connectStation(BaseStation baseStation);

    void getStationStatus(BaseStation baseStation, SimpleCallback simpleCallback);

    void setStationStringPair(BaseStation baseStation, String text, String text2, SimpleCallback simpleCallback);

    /**
     * Declaring interface parameters final has no effect on implementations, which may declare
     * them either way.
     */
    void setStationParams(final BaseStation baseStation, final int value, final int value2, final int value3, final SimpleCallback simpleCallback);

    void setStationTextParams(final BaseStation baseStation, final int value, final int value2, final String text, final String text2, final SimpleCallback simpleCallback);

    void setStationIntOption(final BaseStation baseStation, final int value, final SimpleCallback simpleCallback);


    /**
     * Like getStationConfig, this can fail by throwing DeviceException as well as through the
     * callback.
     */
    void setChannelParams(int handle, int value, int value2, int value3, int value4, BaseStation baseStation, SimpleCallback simpleCallback) throws DeviceException;

    void setMotionDetectConfig(final int handle, final int value, final int value2, final int value3, final long[] values, final int value4, final MotionDetectConfig1 motionDetectConfig1, SimpleCallback simpleCallback);


    /**
     * Numbered variants are separate methods with their own signatures. Picking the wrong number
     * compiles as long as the parameter types match.
     */
    void getStationOption2(int handle, SimpleCallback simpleCallback);


    void getChannelOption2(int handle, int value, SimpleCallback simpleCallback);

    void setChannelIntOption2(int handle, int value, int value2, SimpleCallback simpleCallback);

    void setChannelTextOption2(int handle, int value, String text, SimpleCallback simpleCallback);

    void disconnectStation(BaseStation baseStation);

    void getStationOption3(int handle, SimpleCallback simpleCallback);

    void getStationOption4(int handle, SimpleCallback simpleCallback);

    void setStationIntOption4(BaseStation baseStation, int value, SimpleCallback simpleCallback);

    void getChannelOption8(final int handle, final int value, final SimpleCallback simpleCallback);

    void getStationOption5(final int handle, final SimpleCallback simpleCallback);

    void getChannelOption9(final int handle, final int value, final SimpleCallback simpleCallback);

    void getChannelOption12(final int handle, final int value, SimpleCallback simpleCallback);

    void getChannelOption6(final int handle, final int value, SimpleCallback simpleCallback);

    void getChannelOption3(final int handle, final int value, SimpleCallback simpleCallback);

    void getChannelOption10(final int handle, final int value, SimpleCallback simpleCallback);

    /**
     * These two setters are the only station-addressed ones that also declare DeviceException.
     */
    void setStationIntOption2(final BaseStation baseStation, final int value, SimpleCallback simpleCallback) throws DeviceException;

    void setStationIntOption3(BaseStation baseStation, int value, SimpleCallback simpleCallback) throws DeviceException;

    void getStationStatus2(BaseStation baseStation, SimpleCallback simpleCallback);

    void getChannelOption11(final int handle, final int value, SimpleCallback simpleCallback);

    void getChannelOption5(int handle, int value, SimpleCallback simpleCallback);

    void setChannelIntOption4(int handle, int value, int value2, SimpleCallback simpleCallback);

    void setChannelIntOption6(int handle, int value, int value2, SimpleCallback simpleCallback);

    void getChannelOption7(int handle, int value, SimpleCallback simpleCallback);

    void setChannelIntOption5(int handle, int value, int value2, SimpleCallback simpleCallback);

    void getChannelOption4(int handle, int value, SimpleCallback simpleCallback);

    void setChannelIntOption3(int handle, int value, int value2, SimpleCallback simpleCallback);
}
