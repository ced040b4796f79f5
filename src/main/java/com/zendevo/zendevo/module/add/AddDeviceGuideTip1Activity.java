/*
 * First step of the guided setup for adding a doorbell, spotlight or floodlight camera. create
 * reads the device type from the launching intent, then initViews picks and starts the matching
 * animation. onViewClicked acts on the back, next, agree, help-video and no-voice-prompt views.
 * The agree box gates the next button, next forwards the same intent to
 * AddDeviceGuideTip2Activity, and the no-voice link sends the type to AddDeviceReset. The activity
 * is kept in AppGlobals.activityStack between create and destroy.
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
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.entity.EAddCameraType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 引导页第一页
 */
public class AddDeviceGuideTip1Activity extends BaseActivity {

    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.iv_add_guide_anim)
    ImageView iv_add_guide_anim;
    @BindView(R.id.btn_add_camera_guide_next)
    Button btnAddCameraGuideNext;
    @BindView(R.id.chk_scannext_agree)
    CheckedTextView chk_scannext_agree;
    /**设备类型*/
    private int addCameraType;

    @Override
    public void create() {
        // The doorbell's ordinal is the default when the intent carries no "add_camera_type", so
        // the doorbell animation shows in that case.
        addCameraType = getIntent().getIntExtra("add_camera_type", EAddCameraType.TYPE_DOORBELL.ordinal());
        setContentView(R.layout.add_device_guide_tip1);
        initViews();
        AppGlobals.activityStack.add(this);
    }

    private void initViews() {
        ButterKnife.bind(this);
        navigate_title.setText(getString(R.string.add_device));

        //弹出不同的指示动画图片
        if (addCameraType == EAddCameraType.TYPE_DOORBELL.ordinal()) {
            iv_add_guide_anim.setImageResource(R.drawable.add_doorbell_guide_tip1_anim);
        } else if (addCameraType == EAddCameraType.TYPE_SPOTLIGHT.ordinal()) {
            iv_add_guide_anim.setImageResource(R.drawable.add_spotcam_guide_tip1_anim);
        } else if (addCameraType == EAddCameraType.TYPE_FLOODLIGHT.ordinal()) {
            iv_add_guide_anim.setImageResource(R.drawable.add_floodlight_guide_tip1_anim);
        }

        // If the type matches none of the three branches, the image is whatever the layout
        // supplies, and this cast takes that to be an AnimationDrawable as well.
        final AnimationDrawable ad = (AnimationDrawable) iv_add_guide_anim.getDrawable();
        ad.start();
    }

    @Override
    public void destroy() {
        AppGlobals.activityStack.remove(this);
    }

    @OnClick({R.id.btn_navigate_left, R.id.btn_add_camera_guide_next, R.id.chk_scannext_agree,R.id.tv_how_add_doorbell,
            R.id.no_voice_prompt_was_heard})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.btn_add_camera_guide_next:
            // Reusing the launching intent carries all its extras, including "add_camera_type",
            // into the next step.
            Intent intent = getIntent();
            intent.setClass(this, AddDeviceGuideTip2Activity.class);
            startActivity(intent);
                break;
            case R.id.chk_scannext_agree:
            // The box is toggled by hand on each click, and the next button is enabled exactly
            // while the box is checked.
            chk_scannext_agree.setChecked(!chk_scannext_agree.isChecked());
                if (chk_scannext_agree.isChecked()) {
                    btnAddCameraGuideNext.setEnabled(true);
                } else {
                    btnAddCameraGuideNext.setEnabled(false);
                }
                break;
            case R.id.no_voice_prompt_was_heard :
                Map<String, Serializable> map = new HashMap<String, Serializable>();
                // Stored as an Integer, which is Serializable, so the reset screen gets the same
                // type value read in create.
                map.put("add_camera_type", addCameraType);
                ActivityNavigator.startActivity(AddDeviceGuideTip1Activity.this, AddDeviceReset.class, false, map);
                break;

            case R.id.tv_how_add_doorbell:
                ActivityNavigator.startActivity(AddDeviceGuideTip1Activity.this, AddDoorbellVideoActivity.class, false);
                break;
            default:
                break;
        }
    }

}
