/*
 * Shows a guide screen where the user picks a device type to add, and opens the matching video
 * screen for the ipc, bpi or doorbell entry. The activity registers itself in the app-wide
 * activity stack on create and removes itself on destroy.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.util.ActivityNavigator;

public class VideoGuideActivity extends BaseActivity {

    @BindView(R.id.navigate_title)
    TextView navigateTitle;

    @Override
    public void create() {
        setContentView(R.layout.activity_video_guide);
        ButterKnife.bind(this);
        setupTitle();
        // This is added after binding and title setup; destroy removes it again, so the shared
        // stack does not keep this instance after it is torn down.
        AppGlobals.activityStack.add(this);
    }

    private void setupTitle() {
        navigateTitle.setText(getString(R.string.vdeo_guide));
    }

    @Override
    public void destroy() {
        AppGlobals.activityStack.remove(this);
    }


    @OnClick({R.id.btn_navigate_left, R.id.rl_add_ipc_item, R.id.rl_add_bpi_item, R.id.rl_add_doorbell_item})
    public void onViewClicked(View view) {
        // The row ids must match the ones listed in @OnClick, or the binder never routes their
        // clicks here.
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.rl_add_ipc_item:
                ActivityNavigator.startActivity(this, AddIpcVideoActivity.class, false);
                break;
            case R.id.rl_add_bpi_item:
                ActivityNavigator.startActivity(this, AddBpiVideoActivity.class, false);
                break;
            case R.id.rl_add_doorbell_item:
                ActivityNavigator.startActivity(this, AddDoorbellVideoActivity.class, false);
                break;
        }
    }
}
