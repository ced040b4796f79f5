/*
 * Base for the unlock screens: subclasses call setUp from create to install a layout that must
 * contain the title, note, password and back views used here. Both buttons go through onClick: the
 * password one replaces this screen with the login screen, and the other acts like the back key.
 */
package com.zendevo.zendevo.module.security;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.module.login.LoginActivity;

/**
 * What the fingerprint and gesture unlock screens share: the title bar, the note line, the
 * password sign-in as the way out, and a back key that leaves the app locked.
 */
abstract class UnlockActivity extends BaseActivity implements View.OnClickListener {

    /** Shows the layout with its title and note, and returns the note view. */
    protected TextView setUp(int layoutId, int titleId, int noteId) {
        setContentView(layoutId);
        ((TextView) findViewById(R.id.navigate_title)).setText(titleId);
        findViewById(R.id.btn_unlock_password).setOnClickListener(this);
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        TextView note = (TextView) findViewById(R.id.tv_unlock_note);
        note.setText(noteId);
        return note;
    }

    @Override
    public void destroy() {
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
            // When no result is expected, the task goes to the background instead of finishing, so
            // the locked screen is still on top when the user comes back.
            moveTaskToBack(true);
        }
    }
}
