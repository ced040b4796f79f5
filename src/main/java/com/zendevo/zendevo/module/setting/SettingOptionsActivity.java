/*
 * Builds a radio group from the subclass's labels and values, loads the device's value, and writes
 * each choice the user makes. A load ends in showValue or onLoadFailed, and a write ends in
 * onSaved, which shows either the written value or the last shown one again. shownValue holds the
 * screen's idea of the device value, and showing silences the listener while the code itself
 * changes the checks. The callback factories adapt camera replies (TaskCallback) and base station
 * replies (SimpleCallback) to these hooks.
 */
package com.zendevo.zendevo.module.setting;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.sdk.SimpleCallback;
import com.zendevo.zendevo.common.sdk.TaskCallback;

/**
 * A device setting shown as one choice among several: the value is read when the screen opens,
 * and picking another choice writes it. A failed write shows the last value again. Subclasses give
 * the choices and their values and do the reading (then showValue) and the writing (then onSaved).
 */
public abstract class SettingOptionsActivity extends SettingRowsActivity implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup optionGroup;
    private int[] values;
    /** The value on screen; MIN_VALUE until one is known. */
    private int shownValue = Integer.MIN_VALUE;
    /**
     * True only while showValue changes the checks, so onCheckedChanged ignores those changes.
     */
    private boolean showing;

    @Override
    protected void createRows() {
        CharSequence[] labels = getLabels();
        values = getValues();
        optionGroup = new RadioGroup(this);
        for (int i = 0; i < labels.length; i++) {
            RadioButton button = new RadioButton(this);
            // Ids 1..n, so the checked id gives the index of its value.
            button.setId(i + 1);
            button.setText(labels[i]);
            optionGroup.addView(button);
        }
        optionGroup.setOnCheckedChangeListener(this);
        rows.addView(optionGroup);
        // Without the extras nothing is loaded, shownValue stays MIN_VALUE, and every pick is
        // refused as an unknown value.
        if (readExtras()) {
            showProgress();
            loadValue();
        }
    }

    protected abstract CharSequence[] getLabels();

    protected abstract int[] getValues();

    /** Reads the device and settings the screen was opened for; false when there are none. */
    protected abstract boolean readExtras();

    /** Reads the current value and hands it to showValue, or calls onLoadFailed. */
    protected abstract void loadValue();

    /** Writes value and reports through onSaved. */
    protected abstract void saveValue(int value);

    /** Checks the choice of value; a value that is no choice leaves none checked. */
    protected void showValue(int value) {
        hideProgress();
        shownValue = value;
        showing = true;
        // Clearing fires onCheckedChanged with -1, which both the showing flag and the id check
        // stop.
        optionGroup.clearCheck();
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                // Ids are the index plus one: value 1 in {0, 1, 2} checks id 2.
                optionGroup.check(i + 1);
            }
        }
        showing = false;
    }

    protected void onLoadFailed() {
        hideProgress(R.string.failed_get_device_info);
    }

    protected void onSaved(boolean success, int value) {
        if (success) {
            showValue(value);
        } else {
            // The message is shown, then the old value is checked again, which undoes the user's
            // pick on screen.
            hideProgress(R.string.set_fail);
            showValue(shownValue);
        }
    }

    /** A choice is written only once the current value is known. */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Skips changes made by code, the -1 of a cleared group, and a pick of the value already
        // shown: with values {0, 1, 2}, id 2 maps to values[1], which is 1, and is skipped when 1
        // is shown.
        if (showing || checkedId <= 0 || values[checkedId - 1] == shownValue) {
            return;
        }
        if (shownValue == Integer.MIN_VALUE) {
            // A pick made before the load finished, or after it failed, reports the load failure
            // and clears the check again.
            onLoadFailed();
            showValue(shownValue);
            return;
        }
        showProgress();
        saveValue(values[checkedId - 1]);
    }

    /** Reads a value out of a reply. */
    protected interface ReplyReader {
        int read(Object reply) throws Exception;
    }

    /** A camera request whose reply (onProgress) holds the value; anything else is a failure. */
    protected TaskCallback loadCallback(final ReplyReader reader) {
        return new TaskCallback() {
            @Override
            public void onProgress(Object reply) {
                try {
                    // Any exception from the reader, such as a reply of the wrong type, counts as
                    // a failed load.
                    showValue(reader.read(reply));
                } catch (Exception e) {
                    onLoadFailed();
                }
            }

            @Override
            public void onStart() {
                onLoadFailed();
            }

            @Override
            public void onResult(Object reply, int errorCode) {
                onLoadFailed();
            }
        };
    }

    /** A camera request that writes value; a CGI reply must also carry result 0. */
    protected TaskCallback saveCallback(final int value) {
        return new TaskCallback() {
            @Override
            public void onProgress(Object reply) {
                // A String reply is taken as CGI text and must carry result 0; a reply of any
                // other type counts as success.
                onSaved(!(reply instanceof String) || CgiReply.isOk(reply), value);
            }

            @Override
            public void onStart() {
                onSaved(false, value);
            }

            @Override
            public void onResult(Object reply, int errorCode) {
                onSaved(false, value);
            }
        };
    }

    /** A base station request whose reply (onSuccess) holds the value. */
    protected SimpleCallback stationLoadCallback(final ReplyReader reader) {
        return new SimpleCallback() {
            @Override
            public void onSuccess(Object reply) {
                try {
                    showValue(reader.read(reply));
                } catch (Exception e) {
                    onLoadFailed();
                }
            }

            @Override
            public void onSuccessCode(Object reply, int code) {
                onLoadFailed();
            }

            @Override
            public void onFailure(Object reply, int code) {
                onLoadFailed();
            }
        };
    }

    /** A base station request that writes value. */
    protected SimpleCallback stationSaveCallback(final int value) {
        return new SimpleCallback() {
            @Override
            public void onSuccess(Object reply) {
                // Only onSuccess counts as a written value; a reply with a code counts as a
                // failure, just like onFailure.
                onSaved(true, value);
            }

            @Override
            public void onSuccessCode(Object reply, int code) {
                onSaved(false, value);
            }

            @Override
            public void onFailure(Object reply, int code) {
                onSaved(false, value);
            }
        };
    }
}
