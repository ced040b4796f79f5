/*
 * Local storage settings screen. It inflates its layout, binds the storage labels, overwrite
 * toggle and format button, and sets the title. The back button is the only view this code
 * responds to.
 */
package com.zendevo.zendevo.module.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.base.BaseActivity;

/**
 * 功能：本地存储设置界面
 */
public class LocalStorageActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.btn_navigate_left)
    RelativeLayout mBtnNavigateLeft;
    @BindView(R.id.navigate_title)
    TextView mNavigateTitle;
    @BindView(R.id.tv_storage_total)
    TextView mTvStorageTotal;
    @BindView(R.id.tv_storage_used)
    TextView mTvStorageUsed;
    @BindView(R.id.tv_storage_avaiable)
    TextView mTvStorageAvaiable;
    @BindView(R.id.tb_enable_overwrite)
    ToggleButton mTbEnableOverwrite;
    @BindView(R.id.btn_format)
    Button mBtnFormat;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * create runs ButterKnife.bind before initTitleBar because mNavigateTitle stays null until the
     * binding fills it.
     */
    @Override
    public void create() {
        setContentView(R.layout.activity_local_storage);
        ButterKnife.bind(this);
        initTitleBar();
    }

    private void initTitleBar() {
        mNavigateTitle.setText(getResources().getString(R.string.local_storage_tittle));
    }

    @OnClick
    @Override
    public void onClick(View v) {
        // The back button finishes the activity with a slide-out animation. Every other id falls
        // through with no effect.
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            default:
                break;
        }
    }


    @Override
    public void destroy() {

    }
}
