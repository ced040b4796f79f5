/*
 * Compares each drawn pattern with the one saved under the unlock user name. A match ends the
 * screen through UnlockHelper.finishUnlocked with result 4; otherwise the note shows the
 * wrong-pattern message and the user may draw again. Layout and back handling come from
 * UnlockActivity.
 */
package com.zendevo.zendevo.module.security;

import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.preference.PreferenceHelper;
import com.zendevo.zendevo.module.security.unlock.UnlockHelper;

/**
 * Unlocks the app with the gesture pattern saved for the unlock user: at launch (then the main
 * screen follows), on return from the background, or for the login screen, which gets result 4.
 * The password sign-in is the way out for a user who forgot the pattern.
 */
public class GestureUnlockActivity extends UnlockActivity {

    @Override
    public void create() {
        final TextView tvNote = setUp(R.layout.activity_gesture_unlock, R.string.sign_in_with_gesture, R.string.gesture_unlock_note);
        final PreferenceHelper helper = new PreferenceHelper(this);
        ((GestureLockView) findViewById(R.id.glv_gesture)).setOnPatternListener(new GestureLockView.OnPatternListener() {
            @Override
            public void onPattern(String pattern) {
                // The drawn pattern is the receiver, so a missing saved pattern just fails to
                // match instead of throwing.
                if (pattern.equals(helper.getGesturePassword(helper.getUnlockUserName()))) {
                    UnlockHelper.finishUnlocked(GestureUnlockActivity.this, 4);
                } else {
                    tvNote.setText(R.string.gesture_unlock_wrong);
                }
            }
        });
    }
}
