/*
 * Shows a titled list of feature-introduction entries. Tapping an entry opens
 * NewFeatureIntroductionWebActivity with an extras map holding the intro page URL (chosen through
 * CommonUtils.isComZone) and a header title. The rich-media entry also passes a flag that makes
 * the web page check cloud-storage eligibility. In create, setContentView must run before
 * ButterKnife.bind so the views exist when they are bound.
 */
package com.zendevo.zendevo.module.about;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.CommonUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class NewFeatureIntroductionActivity extends BaseActivity {
    @BindView(R.id.navigate_title)
    TextView navigate_title;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void create() {
        setContentView(R.layout.activity_new_feature_introduction);
        // bind must come before showTitle, since navigate_title stays null until the binder fills
        // it.
        ButterKnife.bind(this);
        showTitle();
    }

    @Override
    public void destroy() {

    }

    public void showTitle() {
        navigate_title.setText(getText(R.string.function_introduction));
    }

    /**
     * Clicks arrive through the view binder, which forwards the back button and both intro entries
     * to this method.
     */
    @OnClick
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.Preset_position_and_cruise_mode_function_introduction:
                // The keys must match what NewFeatureIntroductionWebActivity reads from its
                // extras: redirectUrl and the title key, spelled exactly as shown.
                Map<String, Serializable> map = new HashMap<>();
                map.put("redirectUrl", CloudApiUrls.buildPresetIntroUrl(CommonUtils.isComZone()));
                map.put("extar_third_web_tittle", getString(R.string.Preset_and_cruise_mode));
                ActivityNavigator.startActivity(this, NewFeatureIntroductionWebActivity.class, false, map);
                break;
            case R.id.Rich_media_feature_introduction:
                map = new HashMap<>();
                map.put("redirectUrl", CloudApiUrls.buildRichMediaIntroUrl(CommonUtils.isComZone()));
                // Only the rich-media entry passes this flag, so only its web page runs
                // checkCloudService and may reveal the purchase panel.
                map.put("isshowcloudservicepurchases", true);
                map.put("extar_third_web_tittle", getString(R.string.Rich_Media_Message));
                ActivityNavigator.startActivity(this, NewFeatureIntroductionWebActivity.class, false, map);
            default:
                break;
        }
    }
}
