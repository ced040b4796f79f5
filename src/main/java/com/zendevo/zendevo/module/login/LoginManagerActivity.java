/*
 * Opens the login area. It finishes other open activities, adds itself to the shared foreground
 * list and triggers the launch gate's load. It then opens either LoginActivity or
 * LoginChoiseActivity, depending on AppGlobals.isLoadingCloud. The activity stays underneath as
 * the screen that asks the user to confirm before the app exits.
 */
package com.zendevo.zendevo.module.login;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.AppLaunchGate;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.CommonUtils;

public class LoginManagerActivity extends FragmentActivity {
    private ObjectAnimator animator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonUtils.finishOtherActivities();
        AppGlobals.foregroundActivities.add(this);
        AppLaunchGate.getInstance().launchLoadIfNeeded(this);
        ActivityNavigator.applyWindowStyle(this, false, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_manager);
        // When cloud loading is flagged, the user goes straight to LoginActivity; otherwise the
        // choice screen is shown.
        if (AppGlobals.isLoadingCloud) {
            ActivityNavigator.startActivity(this, LoginActivity.class, true, true);
        } else {
            ActivityNavigator.startActivity(this, LoginChoiseActivity.class, true, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing itself balances the add in onCreate. Any animator is cancelled and released so
        // it keeps no reference after destruction.
        AppGlobals.foregroundActivities.remove(this);
        if (this.animator != null) {
            this.animator.cancel();
            this.animator = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK, which opens the exit confirmation instead of finishing at
        // once.
        if (keyCode == 4) {
            showExitDialog();
        }
        // Returning true for every key code consumes all key presses, so the default back handling
        // never runs.
        return true;
    }

    private void showExitDialog() {
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        // The view IDs are crossed with the variable names. cancel_btn is the delete_ok view,
        // labelled OK, and it finishes the activity. ok_btn is the delete_cancel view, labelled
        // Cancel, and it only dismisses the dialog.
        TextView ok_btn = (TextView) dialog.findViewById(R.id.delete_cancel);
        TextView cancel_btn = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_delete_title);
        cancel_btn.setText(R.string.s_ok);
        ok_btn.setText(R.string.s_cancel);
        tv_title.setText(R.string.s_exit_message);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                LoginManagerActivity.this.finish();
            }
        });
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
