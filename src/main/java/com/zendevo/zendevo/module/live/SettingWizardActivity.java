/*
 * Runs the first wizard step, where the user picks one of three image qualities. The selection
 * lives in quality and starts at the middle setting. Each quality row updates it and redraws the
 * three check icons so that exactly one is visible. The next button passes the chosen quality to
 * SettingWizardStep2Activity under AppConstants.KEY_IMAGE_QUALITY, and the back button closes the
 * step.
 */
package com.zendevo.zendevo.module.live;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.sdk.BaseStationCommands;
import com.zendevo.zendevo.common.sdk.NvrMethodImpl;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.entity.basestation.ImageQuality;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 设置向导：选择画质
 *
 */
public class SettingWizardActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.btn_navigate_left)
    RelativeLayout mBtnNavigateLeft;
    @BindView(R.id.navigate_title)
    TextView mNavigateTitle;
    @BindView(R.id.btn_setting_wizard_next)
    Button mBtnSettingWizardNext;
    @BindView(R.id.iv_best_video)
    ImageView mIvBestVideo;
    @BindView(R.id.iv_optimized)
    ImageView mIvOptimized;
    @BindView(R.id.iv_best_battey_life)
    ImageView mIvBestBatteyLife;

    private BaseStationCommands helper;
    /**
     * The default shown on first display; it stays unless a row is tapped.
     */
    private ImageQuality quality = ImageQuality.QUALITY_MID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        // The layout must be set before ButterKnife.bind, and bind must come before initData,
        // which writes to the bound title and icons.
        setContentView(R.layout.activity_setting_wizard);
        ButterKnife.bind(this);
        initData();
    }

    @Override
    public void destroy() {

    }

    private void initData() {
        mNavigateTitle.setText(getString(R.string.setting_wizard_tittle));
        helper = new NvrMethodImpl();
        // Draws the default selection, so the middle icon is visible from the start.
        updateQualityIcons(quality);
    }


    @Override
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                // Back finishes this step with a slide-out to the right, and the chosen quality is
                // not kept.
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.rl_best_video:
                quality = ImageQuality.QUALITY_HIGH;
                updateQualityIcons(quality);
                break;
            case R.id.rl_optimized:
                quality = ImageQuality.QUALITY_MID;
                updateQualityIcons(quality);
                break;
            case R.id.rl_best_battery_life:
                quality = ImageQuality.QUALITY_LOW;
                updateQualityIcons(quality);
                break;
            case R.id.btn_setting_wizard_next:
                goToStep2();
                break;
            default:
                break;
        }
    }

    private void goToStep2() {
        HashMap<String, Serializable> params = new HashMap<>();
        params.put(AppConstants.KEY_IMAGE_QUALITY, quality);
        // The map carries only the quality; step two adds the detection type to a map of its own.
        ActivityNavigator.startActivity(this, SettingWizardStep2Activity.class, false, params, true);
    }

    /**
     * Each icon is compared against one constant. For QUALITY_HIGH only mIvBestVideo shows, and
     * the other two icons are GONE.
     */
    private void updateQualityIcons(ImageQuality quality) {
        mIvBestVideo.setVisibility(quality == ImageQuality.QUALITY_HIGH ? View.VISIBLE : View.GONE);
        mIvOptimized.setVisibility(quality == ImageQuality.QUALITY_MID ? View.VISIBLE : View.GONE);
        mIvBestBatteyLife.setVisibility(quality == ImageQuality.QUALITY_LOW ? View.VISIBLE : View.GONE);
    }
}
