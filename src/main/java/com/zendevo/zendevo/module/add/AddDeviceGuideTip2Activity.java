/*
 * Shows the second add-device guide step. It reads the camera type from the launching intent,
 * picks and starts a guide animation for that type, and lets the user enable the next button by
 * ticking an agreement check box. create must call setContentView before initView, because binding
 * looks the views up in the inflated layout. The activity adds itself to the shared activity stack
 * in create and removes itself in destroy. Clicks on the back button, the next button and the
 * check box all arrive at onViewClicked.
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

public class AddDeviceGuideTip2Activity extends BaseActivity {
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
        // When the extra is missing, the type defaults to the doorbell, so the doorbell animation
        // is shown. Types are compared as enum ordinals, not as enum constants.
        cameraType = (getIntent().getIntExtra("add_camera_type", EAddCameraType.TYPE_DOORBELL.ordinal()));
        setContentView(R.layout.add_device_guide_tip2);
        initView();
        // Paired with the removal in destroy.
        AppGlobals.activityStack.add(this);
    }

    private void initView() {
        ButterKnife.bind(this);
        navigate_title.setText(getString(R.string.add_device));
        if (cameraType == EAddCameraType.TYPE_DOORBELL.ordinal()) {
            iv_add_guide_anim.setImageResource(R.drawable.add_doorbell_guide_tip2_anim);
        } else if (cameraType == EAddCameraType.TYPE_SPOTLIGHT.ordinal()) {
            iv_add_guide_anim.setImageResource(R.drawable.add_spotcam_guide_tip2_anim);
        } else if (cameraType == EAddCameraType.TYPE_FLOODLIGHT.ordinal()) {
            iv_add_guide_anim.setImageResource(R.drawable.add_floodlight_guide_tip2_anim);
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
                // The incoming intent is reused with a new target class, so its extras, including
                // the camera type, carry over to the Wi-Fi configuration screen.
                Intent intent = getIntent();
                intent.setClass(this, AddCameraWifiConfig.class);
                startActivity(intent);
                break;
            case R.id.chk_scannext_agree:
                // The handler flips the check state itself and then makes the next button's
                // enabled state match it. For example, going from unchecked to checked enables the
                // next button.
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
