/*
 * Shows the first screen, where the user chooses between logging in and registering. Back asks for
 * confirmation before the screen closes. create applies the theme and status bar before inflating
 * the layout, adds the activity to the shared foreground list that destroy removes it from, and
 * wires both buttons to onClick. Login opens LoginActivity. Register stores is_need_login as false
 * before opening LocationActivity.
 */
package com.zendevo.zendevo.module.login;

import android.app.Dialog;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.StatusBarUtils;

public class LoginChoiseActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = "LoginChoise";

    @BindView(R.id.btn_choise_login)
    Button btn_choise_login;
    @BindView(R.id.btn_choise_register)
    Button btn_choise_register;


    @Override
    public void create() {
        // set theme
        setTheme(R.style.zendevo_app_pt);
        // change statusbar color
        StatusBarUtils.setDefaultStatusBar(this);
        setContentView(R.layout.login_choise);

        AppGlobals.foregroundActivities.add(this);
        ButterKnife.bind(this);
        // Runs after ButterKnife.bind, because setupButtons uses the bound buttons.
        setupButtons();
    }

    @Override
    public void destroy() {
        AppGlobals.foregroundActivities.remove(this);

    }

    public void setupButtons() {
        btn_choise_login.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        btn_choise_login.setOnClickListener(this);
        btn_choise_register.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_choise_login:
                ActivityNavigator.startActivity(LoginChoiseActivity.this, LoginActivity.class, true, true);
                break;
            case R.id.btn_choise_register:
                // set need login status
                ZendevoApplication.getInstance().putExtra("is_need_login", false);
                ActivityNavigator.startActivity(LoginChoiseActivity.this, LocationActivity.class, false, true);
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
        }
        // Returning true consumes every key-down event, so back never closes the screen directly.
        // Only the dialog's confirm button finishes it.
        return true;
    }

    private void showExitDialog() {
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        TextView ok = (TextView) dialog.findViewById(R.id.delete_cancel);
        // The view with id delete_ok gets the confirm text and finishes the activity, while
        // delete_cancel gets the cancel text and only closes the dialog.
        TextView cancel = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView titleView = (TextView) dialog.findViewById(R.id.tv_delete_title);
        cancel.setText(R.string.s_ok);
        ok.setText(R.string.s_cancel);
        titleView.setText(R.string.s_exit_message);

        cancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // finish this activity
                finish();
            }
        });
        ok.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

}
