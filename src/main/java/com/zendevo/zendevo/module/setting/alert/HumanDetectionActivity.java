/*
 * Offers an off/on choice backed by HumanDetectPresenter. loadValue starts a read; showConfig
 * keeps the result and shows its enable value; saveValue sends a new config. The presenter's save
 * callbacks carry no value, so the chosen one is kept in pendingValue and passed to onSaved.
 */
package com.zendevo.zendevo.module.setting.alert;

import com.ellara.sdk.ipc.HumanDetectConfig;
import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.module.setting.CameraOptionsActivity;
import com.zendevo.zendevo.module.setting.presenter.HumanDetectPresenter;
import com.zendevo.zendevo.module.setting.view.HumanDetectView;

/**
 * The camera's human detection: off (0) or on (1), read and written through HumanDetectPresenter.
 */
public class HumanDetectionActivity extends CameraOptionsActivity implements HumanDetectView {
    private HumanDetectPresenter presenter;
    private HumanDetectConfig config;
    private int pendingValue;

    @Override
    protected int getTitleRes() {
        return R.string.human_detection;
    }

    @Override
    protected CharSequence[] getLabels() {
        return new CharSequence[]{getString(R.string.s_off), getString(R.string.s_on)};
    }

    @Override
    protected int[] getValues() {
        return new int[]{0, 1};
    }

    @Override
    protected void loadValue() {
        // The presenter is made here and used by saveValue, so a load must run before any save.
        presenter = new HumanDetectPresenter(this);
        presenter.loadHumanDetectConfig(camera);
    }

    @Override
    protected void saveValue(int value) {
        pendingValue = value;
        // A fresh config carrying only enable is sent, not the loaded one.
        HumanDetectConfig changed = new HumanDetectConfig();
        changed.enable = value;
        presenter.saveHumanDetectConfig(camera, changed);
    }

    @Override
    public void showConfig(HumanDetectConfig config) {
        this.config = config;
        showValue(config.enable);
    }

    @Override
    public void onSaveSuccess() {
        if (config != null) {
            // The kept config is updated only after the camera accepts the change. Before any load
            // it is null, and this step is skipped.
            config.enable = pendingValue;
        }
        onSaved(true, pendingValue);
    }

    @Override
    public void onSaveFailed() {
        onSaved(false, pendingValue);
    }

    @Override
    public void onLoadFailed() {
        super.onLoadFailed();
    }
}
