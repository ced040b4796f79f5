/*
 * Callbacks with no logic; onRecordModeSet receives the values that were sent, and load and set
 * failures have separate callbacks.
 */
package com.zendevo.zendevo.module.setting.view;

import com.zendevo.zendevo.entity.basestation.RecordMode;

/**
 * The record mode screen of a base station camera, as RecordModePresenter drives it.
 */
public interface RecordModeView {
    void showRecordMode(RecordMode recordMode);

    void showLoadError();

    void onRecordModeSet(RecordMode recordMode);

    void onSetFailed();
}
