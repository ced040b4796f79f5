/*
 * getRecordMode reads a channel's record mode through the station's SDK handle and shows it.
 * setRecordMode writes the mode and, on success, builds the result from the values it sent rather
 * than from the reply. Each callback fetches the view from the weak reference itself.
 */
package com.zendevo.zendevo.module.setting.presenter;

import com.zendevo.zendevo.common.sdk.NvrMethodImpl;
import com.zendevo.zendevo.common.sdk.SimpleCallback;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.RecordMode;
import com.zendevo.zendevo.module.setting.view.RecordModeView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * Reads and writes the record mode (mode 0, or mode 1 with a duration in seconds) of one channel
 * of a base station. The view is held weakly, so replies after the screen is gone are dropped.
 */
public class RecordModePresenter {
    private final WeakReference<RecordModeView> viewRef;
    private final NvrMethodImpl bpiApi = new NvrMethodImpl();

    public RecordModePresenter(RecordModeView view) {
        this.viewRef = new WeakReference<>(view);
    }

    public void getRecordMode(BaseStation station, int channel) {
        bpiApi.getEleventhOption(station.getSDKHandler(), channel, new SimpleCallback() {
            @Override
            public void onSuccess(Object entity) {
                RecordModeView view = viewRef.get();
                if (view == null) {
                    return;
                }
                try {
                    // A reply that is not a JSONObject, lacks mode or duration, or holds
                    // non-integers is caught and shown as a load error.
                    JSONObject json = (JSONObject) entity;
                    RecordMode recordMode = new RecordMode();
                    recordMode.setMode(json.getInt("mode"));
                    recordMode.setDuration(json.getInt("duration"));
                    view.showRecordMode(recordMode);
                } catch (JSONException | RuntimeException e) {
                    view.showLoadError();
                }
            }

            // Replies that come with a code are ignored, so the screen gets no answer for them.
            @Override
            public void onSuccessCode(Object entity, int code) {
            }

            @Override
            public void onFailure(Object entity, int code) {
                if (viewRef.get() != null) {
                    viewRef.get().showLoadError();
                }
            }
        });
    }

    /**
     * handle is the station's SDK handle, the same one getRecordMode takes from getSDKHandler.
     */
    public void setRecordMode(int handle, int channel, final int mode, final int duration) {
        bpiApi.startManualRecord(handle, channel, mode, duration, new SimpleCallback() {
            @Override
            public void onSuccess(Object entity) {
                if (viewRef.get() != null) {
                    RecordMode recordMode = new RecordMode();
                    recordMode.setMode(mode);
                    recordMode.setDuration(duration);
                    viewRef.get().onRecordModeSet(recordMode);
                }
            }

            @Override
            public void onSuccessCode(Object entity, int code) {
            }

            @Override
            public void onFailure(Object entity, int code) {
                if (viewRef.get() != null) {
                    viewRef.get().onSetFailed();
                }
            }
        });
    }
}
