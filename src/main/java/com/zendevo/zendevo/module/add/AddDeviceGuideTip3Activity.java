/*
 * Shows the third add-device guide step. It reads the camera type from the intent, sets and starts
 * the guide animation, and enables the next button only while an agreement check box is ticked.
 * setContentView must come before initView, because binding searches the inflated layout. The
 * activity registers itself in the shared activity stack on create and unregisters itself in
 * destroy. Every click from the back button, the next button and the check box arrives at
 * onViewClicked.
 */
package com.zendevo.zendevo.module.add;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.entity.EAddCameraType;

public class AddDeviceGuideTip3Activity extends BaseActivity {
    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.iv_add_guide_anim)
    ImageView iv_add_guide_anim;
    @BindView(R.id.btn_add_camera_guide_next)
    Button btnAddCameraGuideNext;
    @BindView(R.id.chk_scannext_agree)
    CheckedTextView chk_scannext_agree;
    private int cameraType;

    @Override
    public void create() {
        // A missing extra falls back to the doorbell ordinal.
        cameraType = (getIntent().getIntExtra("add_camera_type", EAddCameraType.TYPE_DOORBELL.ordinal()));
        setContentView(R.layout.add_device_guide_tip3);
        initView();
        AppGlobals.activityStack.add(this);
    }

    private void initView() {
        ButterKnife.bind(this);
        navigate_title.setText(getString(R.string.add_device));
        // Only the doorbell type sets an image here. For any other type, the ImageView keeps the
        // drawable it already has, and the cast below requires that drawable to be an
        // AnimationDrawable as well.
        if (cameraType == EAddCameraType.TYPE_DOORBELL.ordinal()) {
            iv_add_guide_anim.setImageResource(R.drawable.add_doorbell_guide_tip3_anim);
        }
        ((AnimationDrawable) iv_add_guide_anim.getDrawable()).start();
    }

    @Override
    public void destroy() {
        AppGlobals.activityStack.remove(this);
    }

    @OnClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.btn_add_camera_guide_next:
                // Reusing the launching intent forwards all of its extras, including the camera
                // type, to the camera control screen.
                Intent intent = getIntent();
                intent.setClass(this, AddCameraControl.class);
                startActivity(intent);
                break;
            case R.id.chk_scannext_agree:
                // The handler toggles the check state itself and then mirrors it onto the next
                // button. Checked enables the button and unchecked disables it.
                chk_scannext_agree.setChecked(!chk_scannext_agree.isChecked());
                if (chk_scannext_agree.isChecked()) {
                    btnAddCameraGuideNext.setEnabled(true);
                } else {
                    btnAddCameraGuideNext.setEnabled(false);
                }
                break;
            default:
                break;
        }
    }
}
