/*
 * Loads and saves a camera's HumanDetectConfig for a HumanDetectView through CameraCommands backed
 * by EllaRaMethodImpl. Both methods skip a null camera. onProgress is the success path, showing
 * the loaded config or confirming the save, while onStart and onResult both report failure.
 */
package com.zendevo.zendevo.module.setting.presenter;

import com.zendevo.zendevo.common.sdk.CameraCommands;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.setting.view.HumanDetectView;
import com.ellara.sdk.ipc.HumanDetectConfig;

public class HumanDetectPresenter {
    private CameraCommands model;
    private HumanDetectView view;

    public HumanDetectPresenter(HumanDetectView view) {
        this.view = view;
        this.model = new EllaRaMethodImpl();
    }

    /**
     * The progress value is cast to HumanDetectConfig; a null config produces no view call,
     * neither showConfig nor onLoadFailed.
     */
    public void loadHumanDetectConfig(Camera camera) {
        if (camera != null) {
            this.model.getHumanConfig(camera, new TaskCallback() {
                @Override
                public void onProgress(Object response) {
                    HumanDetectConfig config = (HumanDetectConfig) response;
                    if (config != null) {
                        HumanDetectPresenter.this.view.showConfig(config);
                    }
                }

                @Override
                public void onStart() {
                    HumanDetectPresenter.this.view.onLoadFailed();
                }

                @Override
                public void onResult(Object response, int errorCode) {
                    HumanDetectPresenter.this.view.onLoadFailed();
                }
            });
        }
    }

    /**
     * The config is passed on as given; onProgress confirms the save without inspecting its
     * argument.
     */
    public void saveHumanDetectConfig(Camera camera, HumanDetectConfig config) {
        if (camera != null) {
            this.model.setHumanConfig(camera, config, new TaskCallback() {
                @Override
                public void onProgress(Object response) {
                    HumanDetectPresenter.this.view.onSaveSuccess();
                }

                @Override
                public void onStart() {
                    HumanDetectPresenter.this.view.onSaveFailed();
                }

                @Override
                public void onResult(Object response, int errorCode) {
                    HumanDetectPresenter.this.view.onSaveFailed();
                }
            });
        }
    }
}
