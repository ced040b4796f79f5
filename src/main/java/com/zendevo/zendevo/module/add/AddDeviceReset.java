/*
 * Shows the reset step of adding a device. It reads the camera type from the intent and shows a
 * matching reset image, which is animated only for the doorbell. The activity adds itself to the
 * shared activity stack in create and removes itself in destroy. Both the back button and the next
 * button close the screen.
 */
package com.zendevo.zendevo.module.add;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.entity.EAddCameraType;

public class AddDeviceReset extends BaseActivity {
    @BindView(R.id.iv_add_doorbell_guide_anim)
    ImageView iv_add_doorbell_guide_anim;
    @BindView(R.id.navigate_title)
    TextView navigate_title;
    private int cameraType;

    @Override
    public void create() {
        // A missing extra defaults to the doorbell ordinal, which selects the animated reset
        // image.
        cameraType = (getIntent().getIntExtra("add_camera_type", EAddCameraType.TYPE_DOORBELL.ordinal()));
        setContentView(R.layout.add_device_reset);
        initView();
        AppGlobals.activityStack.add(this);
    }

    private void initView() {
        ButterKnife.bind(this);
        navigate_title.setText(getString(R.string.reset_device));
        // Only the doorbell branch casts its drawable to AnimationDrawable and starts it. The
        // spotlight and floodlight images are set but never started, and other types leave the
        // layout's image unchanged.
        if (cameraType == EAddCameraType.TYPE_DOORBELL.ordinal()) {
            iv_add_doorbell_guide_anim.setImageResource(R.drawable.add_doorbell_reset_anim);
            ((AnimationDrawable) iv_add_doorbell_guide_anim.getDrawable()).start();
        } else if (cameraType == EAddCameraType.TYPE_SPOTLIGHT.ordinal()) {
            iv_add_doorbell_guide_anim.setImageResource(R.drawable.add_spotcam_reset);
        } else if (cameraType == EAddCameraType.TYPE_FLOODLIGHT.ordinal()) {
            iv_add_doorbell_guide_anim.setImageResource(R.drawable.add_floodlight_reset);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void destroy() {
        // Paired with the add in create.
        AppGlobals.activityStack.remove(this);
    }

    @OnClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            // Next also just finishes, returning to the screen that launched this one rather than
            // opening a new step.
            case R.id.btn_add_doorbell_guide_next:
                finish();
                break;
            default:
                break;
        }
    }
}
