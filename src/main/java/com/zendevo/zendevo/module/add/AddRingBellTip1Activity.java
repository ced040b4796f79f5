/*
 * First screen of the ring-bell adding flow: create inflates the layout, binds the views, sets the
 * title and hides the left navigation button. A click on add_now opens
 * AddRingbellTipVideoActivity.
 */
package com.zendevo.zendevo.module.add;

import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.util.ActivityNavigator;

public class AddRingBellTip1Activity extends BaseActivity {
    @BindView(R.id.navigate_title)
    TextView navigateTitle;
    @BindView(R.id.btn_navigate_left)
    RelativeLayout btnNavigateLeft;

    @Override
    public void create() {
        setContentView(R.layout.activity_add_ring_bell_tip1);

        // Must follow setContentView, because the bound ids are looked up in the inflated layout.
        ButterKnife.bind(this);

        initTitle();
    }

    private void initTitle() {
        navigateTitle.setText(getString(R.string.add_device));
        // The button is still routed to onViewClicked by the binder, but it is hidden, and its id
        // falls to the default case, which does nothing.
        btnNavigateLeft.setVisibility(View.GONE);
    }

    // Swallows all key events, including back
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    @OnClick({
            R.id.btn_navigate_left, R.id.add_now
    })

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_now:
                ActivityNavigator.startActivity(this, AddRingbellTipVideoActivity.class, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void destroy() {

    }
}
