/*
 * Lets the user name a new ringbell, fills the name field from preset choices in a flow layout,
 * then moves on to the install video screen. create must bind the views before bindDoorbellNames,
 * because the check listener is set on the bound flow layout.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.FlowLayout;
import com.zendevo.zendevo.util.ActivityNavigator;

public class SetingRingbellNameActivity extends BaseActivity {
    @BindView(R.id.navigate_title)
    TextView navigateTitle;
    @BindView(R.id.et_camera_name)
    EditText etCameraName;
    @BindView(R.id.fl_doorbell_name)
    FlowLayout flDoorbellName;

    @Override
    public void create() {
        setContentView(R.layout.activity_seting_ringbell_name);
        ButterKnife.bind(this);
        bindDoorbellNames();
    }

    private void bindDoorbellNames() {
        flDoorbellName.setOnCheckChangeListener(new FlowLayout.OnCheckChangeListener() {
            @Override
            public void onCheckChanged(View checkItem) {
                // Copies the checked item's label into the editable field, where the user can
                // still change it; the cast requires every checkable item to be a CheckBox.
                etCameraName.setText(((CheckBox) checkItem).getText());
            }
        });
    }

    @OnClick({R.id.btn_navigate_left, R.id.btn_add_camera_name_commit})
    public void onViewClicked(View view) {
        // The binder routes only these two ids to this method; any other id falls through with no
        // action.
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.btn_add_camera_name_commit:
                ActivityNavigator.startActivity(SetingRingbellNameActivity.this, InstallRingbellVideoActivity.class, false);
                break;
        }
    }

    @Override
    public void destroy() {

    }
}
