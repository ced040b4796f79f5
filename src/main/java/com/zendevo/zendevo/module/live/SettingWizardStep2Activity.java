/*
 * Runs the second wizard step, choosing between activity detection and human detection. initData
 * reads the quality passed by the first step and starts a parameter map with it. It then shows the
 * icon for selectedType, which begins at activity detection. Row taps change selectedType and
 * redraw the icons; next adds the type to the map and opens SettingWizardStep3Activity.
 */
package com.zendevo.zendevo.module.live;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.entity.basestation.ImageQuality;
import com.zendevo.zendevo.module.cloudvideo.BSCloudVideoPlayActivity;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 设置向导 第二步：选择侦测方式
 */

public class SettingWizardStep2Activity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.navigate_title)
    TextView mNavigateTitle;
    @BindView(R.id.iv_human_detect)
    ImageView mIvHumanDetect;
    @BindView(R.id.iv_activity_detect)
    ImageView mIvActivityDetect;

    private HashMap<String, Serializable> params;
    /**
     * Holds 0 or 5, and the value is forwarded unchanged to step three under KEY_DETECT_TYPE.
     */
    private int selectedType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.activity_setting_wizard2);
        ButterKnife.bind(this);
        initData();
    }

    @Override
    public void destroy() {

    }

    private void initData() {
        mNavigateTitle.setText(getString(R.string.setting_wizard_tittle));
        // Copies the current base station into a static field of BSCloudVideoPlayActivity, where
        // it is shared with that class.
        BSCloudVideoPlayActivity.baseStation = AppGlobals.currentBaseStation;
        // If the extra is absent this yields null, which is stored in the map and forwarded
        // unchanged.
        ImageQuality quality = (ImageQuality) getIntent().getSerializableExtra(AppConstants.KEY_IMAGE_QUALITY);
        params = new HashMap<>();
        params.put(AppConstants.KEY_IMAGE_QUALITY, quality);
        updateDetectIcons(selectedType);
    }

    // 5：人形侦测，0：活动侦测
    private void updateDetectIcons(int type) {
        // Any type other than 5 or 0 hides both icons.
        mIvHumanDetect.setVisibility(type == 5 ? View.VISIBLE : View.GONE);
        mIvActivityDetect.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.rl_activity_detect:
                selectedType = 0;
                updateDetectIcons(selectedType);
                break;
            case R.id.rl_human_detect:
                selectedType = 5;
                updateDetectIcons(selectedType);
                break;
            case R.id.btn_setting_wizard_next:
                goToStep3();
                break;
            default:
                break;
        }
    }

    private void goToStep3() {
        // params is reused across taps, so pressing next again overwrites the detect type with the
        // current choice rather than adding a second entry.
        params.put(AppConstants.KEY_DETECT_TYPE, selectedType);
        ActivityNavigator.startActivity(this, SettingWizardStep3Activity.class, false, params, true);
    }
}
