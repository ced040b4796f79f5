/*
 * Takes the user through two drawings on a GestureLockView: the first, of at least four dots, is
 * held in firstPattern, and the second must equal it. A match saves the pattern under the
 * signed-in account's user name, makes that user the one the unlock screens check, and turns
 * unlock on before closing. The back button closes without saving anything.
 */
package com.zendevo.zendevo.module.security;

import android.view.View;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.preference.PreferenceHelper;
import com.zendevo.zendevo.entity.Account;

/**
 * Sets the gesture unlock pattern: drawn twice, at least four dots. Once both match it is saved
 * for the signed-in user, who becomes the unlock user, and unlock is turned on.
 */
public class GestureLockSetActivity extends BaseActivity implements View.OnClickListener {
    private static final int MIN_DOTS = 4;

    private TextView tvNote;
    /**
     * Null while the first drawing is awaited.
     */
    private String firstPattern;

    @Override
    public void create() {
        setContentView(R.layout.activity_gesture_lock_set);
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.sign_in_with_gesture);
        tvNote = (TextView) findViewById(R.id.tv_unlock_note);
        tvNote.setText(R.string.gesture_set_note);
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        ((GestureLockView) findViewById(R.id.glv_gesture)).setOnPatternListener(new GestureLockView.OnPatternListener() {
            @Override
            public void onPattern(String pattern) {
                onPatternDrawn(pattern);
            }
        });
    }

    private void onPatternDrawn(String pattern) {
        if (firstPattern == null) {
            // A pattern of one to three dots, e.g. "012", is rejected and the first step is shown
            // again.
            if (pattern.length() < MIN_DOTS) {
                tvNote.setText(R.string.gesture_set_note);
            } else {
                firstPattern = pattern;
                tvNote.setText(R.string.gesture_set_confirm);
            }
        } else if (!firstPattern.equals(pattern)) {
            // A mismatch drops the first drawing, so the user starts over from step one instead of
            // retrying the confirmation.
            firstPattern = null;
            tvNote.setText(R.string.gesture_set_mismatch);
        } else {
            String userName = Account.getInstance().getUserName();
            PreferenceHelper helper = new PreferenceHelper(this);
            helper.setGesturePassword(userName, pattern);
            helper.setUnlockUserName(userName);
            Account.getInstance().setEnableUnlock(true);
            finish();
        }
    }

    @Override
    public void destroy() {
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
