/*
 * Shows a base station's cloud plan and lets the user activate its free plan, with a
 * StationServicePresenter doing the cloud work and calling back through the StationView methods.
 * On open it queries the valid service, whose answer lands in showServiceInfo,
 * showServiceNotOpened, showServicePending or showCloudDisabled. The activate button sets
 * activating and asks for a free service check. The check's answer reaches showServiceInfo, which
 * then asks for the grant instead of filling the rows, and a successful grant queries the plan
 * again. A missing station leaves the rows empty and queries nothing.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.Serialinfo;
import com.zendevo.zendevo.module.pay.BaseStationProductActivity;
import com.zendevo.zendevo.module.setting.presenter.StationServicePresenter;
import com.zendevo.zendevo.module.setting.view.StationView;
import com.zendevo.zendevo.util.ActivityNavigator;

/**
 * The cloud recording plan of the base station in the app-wide "payment_station" extra: which plan
 * it has, its cloud space and its state. A station without a plan can have its free plan
 * activated, as far as the cloud grants it.
 */
public class BaseStationMyPlanActivity extends SettingRowsActivity implements StationView {
    private StationServicePresenter presenter;
    private BaseStation station;
    private TextView planText;
    private TextView spaceText;
    private TextView stateText;
    private Button activateButton;
    /** Set by the activate button: the next service info goes on to the grant. */
    private boolean activating;

    @Override
    protected int getTitleRes() {
        return R.string.setting_cloud_plan_title;
    }

    @Override
    protected void createRows() {
        station = (BaseStation) ZendevoApplication.getInstance().getExtra("payment_station", false);
        planText = addRow(R.string.setting_cloud_plan_title, null);
        spaceText = addRow(R.string.setting_cloud_space, null);
        stateText = addRow(R.string.setting_cloud_state, null);
        activateButton = addButton(R.string.setting_cloud_activate, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activating = true;
                presenter.checkFreeService(station);
            }
        });
        // Hidden until showServiceNotOpened finds no service.
        activateButton.setVisibility(View.GONE);
        // The station's plans on sale; the product screen takes the station from the same extra.
        addButton(R.string.cloud_product_buy, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivity(BaseStationMyPlanActivity.this, BaseStationProductActivity.class, false);
            }
        });
        presenter = new StationServicePresenter(this);
        if (station != null) {
            presenter.queryValidService(station);
        }
    }

    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void showServiceInfo(Serialinfo serialinfo) {
        hideProgress();
        // Without this branch, the free plan's info from the check would be shown as if it were
        // already active.
        if (activating) {
            // The free plan found by the check is granted; the plan is read again afterwards.
            activating = false;
            presenter.handleServiceStatus(station);
            return;
        }
        planText.setText(serialinfo.getSerialDesc());
        // The resource string takes free space first and capacity second.
        spaceText.setText(getString(R.string.setting_cloud_space_value, serialinfo.getFree(), serialinfo.getCapacity()));
        stateText.setText(R.string.setting_cloud_active);
        activateButton.setVisibility(View.GONE);
    }

    @Override
    public void showCheckFailed() {
        // Cleared so that a later plan query shows its info rather than starting a grant.
        activating = false;
        hideProgress(R.string.failed_get_device_info);
    }

    @Override
    public void onGrantSucceeded() {
        hideProgress(R.string.setting_saved);
        // Re-reading the plan makes the rows show the newly granted service.
        presenter.queryValidService(station);
    }

    @Override
    public void onGrantFailed() {
        hideProgress(R.string.set_fail);
    }

    @Override
    public void showServiceNotOpened() {
        hideProgress();
        stateText.setText(R.string.setting_cloud_not_opened);
        activateButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showServicePending() {
        hideProgress();
        stateText.setText(R.string.setting_cloud_pending);
    }

    @Override
    public void showCloudDisabled(Serialinfo serialinfo) {
        showServiceInfo(serialinfo);
        // showServiceInfo writes the active state first, so the disabled state has to be set after
        // it.
        stateText.setText(R.string.setting_cloud_disabled);
    }

    @Override
    public void showRequestError() {
        hideProgress(R.string.failed_get_device_info);
    }
}
