package com.zendevo.zendevo.module.security;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.prefs.PreferenceHelper;
import com.zendevo.zendevo.module.login.LoginActivity;
import com.zendevo.zendevo.module.security.unlock.UnlockHelper;

/**
 * Unlocks the app with the gesture pattern saved for the unlock user: at launch (then the main
 * screen follows), on return from the background, or for the login screen, which gets result 4.
 * The password sign-in is the way out for a user who forgot the pattern.
 */
public class GestureUnlockActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void create() {
        setContentView(R.layout.activity_gesture_unlock);
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.sign_in_with_gesture);
        final TextView tvNote = (TextView) findViewById(R.id.tv_unlock_note);
        tvNote.setText(R.string.gesture_unlock_note);
        findViewById(R.id.btn_unlock_password).setOnClickListener(this);
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        final PreferenceHelper helper = new PreferenceHelper(this);
        ((GestureLockView) findViewById(R.id.glv_gesture)).setOnPatternListener(new GestureLockView.OnPatternListener() {
            @Override
            public void onPattern(String pattern) {
                if (pattern.equals(helper.getGesturePassword(helper.getUnlockUserName()))) {
                    UnlockHelper.finishUnlocked(GestureUnlockActivity.this, 4);
                } else {
                    tvNote.setText(R.string.gesture_unlock_wrong);
                }
            }
        });
    }

    @Override
    protected void destroy() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_unlock_password) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // The app stays locked; a caller waiting for a result is told it was cancelled.
        if (getCallingActivity() != null) {
            super.onBackPressed();
        } else {
            moveTaskToBack(true);
        }
    }
}
