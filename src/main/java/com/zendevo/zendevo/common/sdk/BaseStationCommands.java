/*
 * Declares the base station command set. Every method returns void, and results come back through
 * a SimpleCallback, with three exceptions: discoverNodes reports to a DiscoveryListener, and
 * connectStation and disconnectStation take no callback at all. A command is addressed either by
 * an int handle or by a BaseStation object, and a few handle-addressed ones take a BaseStation as
 * well. Some methods declare DeviceException, so callers of those must be ready for a synchronous
 * throw as well as a failure delivered to the callback.
 */
package com.zendevo.zendevo.common.sdk;

import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.sync.DeviceException;
import com.zendevo.zendevo.sync.discovery.DiscoveryListener;
import com.ellara.sdk.nvr.MotionDetectConfig1;

public interface BaseStationCommands {
    void getStationOption(int handle, SimpleCallback simpleCallback);


    /**
     * The throws clause lets an implementation fail synchronously, so a caller needs a try block
     * as well as the callback's onFailure path.
     */
    void getStationInfo(int handle, BaseStation baseStation, SimpleCallback simpleCallback) throws DeviceException;

    void getStringOption(int handle, String text, SimpleCallback simpleCallback);

    void setStringOption(int handle, String text, int value, SimpleCallback simpleCallback);

    /**
     * This takes the same handle, string and int as setStringOption, plus a second String after
     * the int.
     */
    void setStringOptionPair(int handle, String text, int value, String text2, SimpleCallback simpleCallback);

    void setChannelOption(int handle, int value, int value2, SimpleCallback simpleCallback);

    void getChannelOption(int handle, int value, SimpleCallback simpleCallback);

    void setChannelText(int handle, int value, String text, SimpleCallback simpleCallback);

    /**
     * Discovery results arrive on the DiscoveryListener, so none of SimpleCallback's success or
     * failure methods apply here.
     */
    void discoverNodes(int handle, DiscoveryListener discoveryListener);

    /**
     * No callback is passed, so this interface gives the caller no completion or failure signal
     * for the connection; disconnectStation is the same.
     */
    void connectStation(BaseStation baseStation);

    void queryStation(BaseStation baseStation, SimpleCallback simpleCallback);

    void updateStation(BaseStation baseStation, String text, String text2, SimpleCallback simpleCallback);

    /**
     * The final modifiers on interface parameters do not bind implementations, which may declare
     * these parameters non-final.
     */
    void setStationParams(final BaseStation baseStation, final int value, final int value2, final int value3, final SimpleCallback simpleCallback);

    void setStationCredentials(final BaseStation baseStation, final int value, final int value2, final String text, final String text2, final SimpleCallback simpleCallback);

    void getStationParam(final BaseStation baseStation, final int value, final SimpleCallback simpleCallback);


    /**
     * Like getStationInfo, this can fail by throwing DeviceException as well as through the
     * callback.
     */
    void configureAlarm(int handle, int value, int value2, int value3, int value4, BaseStation baseStation, SimpleCallback simpleCallback) throws DeviceException;

    /**
     * Four bare ints surround the long[] and MotionDetectConfig1 arguments, so swapping two of
     * them still compiles and only the declared order keeps them apart.
     */
    void setMotionDetectConfig(final int handle, final int value, final int value2, final int value3, final long[] values, final int value4, final MotionDetectConfig1 motionDetectConfig1, SimpleCallback simpleCallback);


    /**
     * Same-shaped variants are separate methods with their own signatures. Picking the wrong one
     * compiles as long as the parameter types match.
     */
    void getDeviceOption(int handle, SimpleCallback simpleCallback);


    void getDeviceOption2(int handle, int value, SimpleCallback simpleCallback);

    void setDeviceOption2(int handle, int value, int value2, SimpleCallback simpleCallback);

    void setDeviceText(int handle, int value, String text, SimpleCallback simpleCallback);

    void disconnectStation(BaseStation baseStation);

    void getThirdInfo(int handle, SimpleCallback simpleCallback);

    void getFourthInfo(int handle, SimpleCallback simpleCallback);

    /**
     * This is station-addressed and takes an int, like getStationState and getStationIndexed, but
     * unlike those two it declares no DeviceException.
     */
    void getStationFourth(BaseStation baseStation, int value, SimpleCallback simpleCallback);

    void getExtraOption(final int handle, final int value, final SimpleCallback simpleCallback);

    void getSeventhInfo(final int handle, final SimpleCallback simpleCallback);

    void getThirdOption(final int handle, final int value, final SimpleCallback simpleCallback);

    void getFourthOption(final int handle, final int value, SimpleCallback simpleCallback);

    void getFifthOption(final int handle, final int value, SimpleCallback simpleCallback);

    void getSixthOption(final int handle, final int value, SimpleCallback simpleCallback);

    void getSeventhOption(final int handle, final int value, SimpleCallback simpleCallback);

    /**
     * These two are the only station-addressed ones that also declare DeviceException.
     */
    void getStationState(final BaseStation baseStation, final int value, SimpleCallback simpleCallback) throws DeviceException;

    void getStationIndexed(BaseStation baseStation, int value, SimpleCallback simpleCallback) throws DeviceException;

    void refreshStation(BaseStation baseStation, SimpleCallback simpleCallback);

    void getEighthOption(final int handle, final int value, SimpleCallback simpleCallback);

    void getNinthOption(int handle, int value, SimpleCallback simpleCallback);

    void setExtraOption(int handle, int value, int value2, SimpleCallback simpleCallback);

    void setThirdOption(int handle, int value, int value2, SimpleCallback simpleCallback);

    void getTenthOption(int handle, int value, SimpleCallback simpleCallback);

    void setFourthOption(int handle, int value, int value2, SimpleCallback simpleCallback);

    void getEleventhOption(int handle, int value, SimpleCallback simpleCallback);

    void setFifthOption(int handle, int value, int value2, SimpleCallback simpleCallback);
}
