/*
 * Shows the doorbell guide animation and an agreement checkbox that gates the next step: ticking
 * it enables the next button, which opens AddCameraWifiConfig. no_voice_prompt_was_heard opens
 * AddDeviceReset, and the left button finishes the screen. The activity adds itself to the shared
 * AppGlobals.activityStack in create and removes itself in destroy.
 */
package com.zendevo.zendevo.module.add;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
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
import com.zendevo.zendevo.util.ActivityNavigator;

public class AddRingBellTip2Activity extends BaseActivity {
    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.iv_add_guide_anim)
    ImageView iv_add_guide_anim;
    @BindView(R.id.btn_add_camera_guide_next)
    Button btnAddCameraGuideNext;
    @BindView(R.id.chk_scannext_agree)
    CheckedTextView chk_scannext_agree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only delegates, adding nothing to the base behaviour.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.activity_add_ring_bell_tip2);
        initGuideView();
        AppGlobals.activityStack.add(this);
    }

    private void initGuideView() {

        // Binding has to come first, because the next lines dereference the bound fields.
        ButterKnife.bind(this);
        navigate_title.setText(getString(R.string.add_device));
        iv_add_guide_anim.setImageResource(R.drawable.add_doorbell_guide_tip1_anim);
        // The cast assumes the drawable resource is an animation list; any other drawable type
        // would throw ClassCastException here.
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_add_guide_anim.getDrawable();
        animationDrawable.start();
    }

    @Override
    public void destroy() {
        // Pairs with the add in create, so the shared stack does not keep this activity after it
        // is destroyed.
        AppGlobals.activityStack.remove(this);
    }

    @OnClick({R.id.btn_add_camera_guide_next, R.id.chk_scannext_agree, R.id.btn_navigate_left, R.id.no_voice_prompt_was_heard})

    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_add_camera_guide_next:
                intent = new Intent();
                intent.setClass(this, AddCameraWifiConfig.class);
                startActivity(intent);
                break;
            case R.id.btn_navigate_left:
                finish();
                break;

            case R.id.chk_scannext_agree:// checkbox
                // 首先改变勾选状态 通过调用该方法，能在状态码为勾选于未勾选状态间转变
                chk_scannext_agree.setChecked(!chk_scannext_agree.isChecked());

                // The next button follows the new checked state: checked enables it, unchecked
                // disables it, so the user cannot go on without ticking the box.
                if (chk_scannext_agree.isChecked()) {
                    btnAddCameraGuideNext.setEnabled(true);
                } else {
                    btnAddCameraGuideNext.setEnabled(false);
                }
                break;
            case R.id.no_voice_prompt_was_heard:
                ActivityNavigator.startActivity(this, AddDeviceReset.class, false);
             break;

            default:
                break;
        }
    }

}
