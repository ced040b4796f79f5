/*
 * Lets the user confirm that a camera is connected by cable, then opens the camera control screen.
 * create() sets the layout, binds the views, registers the activity in AppGlobals.activityStack
 * and sets the title; destroy() removes it again. The add-wired button opens a dialog that asks
 * whether the cable is ready. Confirming forwards this activity's own intent, with its extras, to
 * AddCameraControl and closes this screen; cancelling only closes the dialog.
 */
package com.zendevo.zendevo.module.add;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.base.BaseActivity;

public class AddCameraWiredWayActivity extends BaseActivity {
    @BindView(R.id.navigate_title)
    TextView navigateTitle;


    @Override
    public void create() {
        setContentView(R.layout.activity_add_camera_wired_way);
        ButterKnife.bind(this);
        // Registered in AppGlobals.activityStack; destroy undoes this.
        AppGlobals.activityStack.add(this);
        setNavigateTitle();
    }

    @Override
    public void destroy() {
        AppGlobals.activityStack.remove(this);
    }

    private void setNavigateTitle() {
        navigateTitle.setText(getString(R.string.add_camera_connect_wired));
    }

    /**
     * Reuses the shared confirm-dialog layout, with its buttons relabelled as cable ready and not
     * ready.
     */
    private void showWiredDialog() {
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        TextView cancel = (TextView) dialog.findViewById(R.id.delete_cancel);
        TextView confirm = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_delete_title);
        confirm.setText(R.string.add_camera_wire_ready);
        cancel.setText(R.string.add_camera_wire_noready);
        tv_title.setText(R.string.add_camera_confirm_wire);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the intent that started this screen, so every extra it carried reaches
                // AddCameraControl unchanged.
                Intent intent = getIntent();
                intent.setClass(AddCameraWiredWayActivity.this, AddCameraControl.class);
                startActivity(intent);
                dialog.dismiss();
                // Closes this screen after starting the next one, so back from AddCameraControl
                // skips it.
                finish();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Back closes the screen; add-wired only opens the confirmation dialog, and nothing moves on
     * until the user confirms.
     */
    @OnClick({R.id.btn_navigate_left, R.id.btn_add_wired})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_navigate_left:// 返回
                finish();
                break;
            case R.id.btn_add_wired:
                showWiredDialog();
                break;
        }
    }

}
