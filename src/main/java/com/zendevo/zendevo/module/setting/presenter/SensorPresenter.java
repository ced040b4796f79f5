/*
 * Fetches RF sensor data for a SensorView through CGI commands on an EllaRaMethodImpl.
 * requestSensorList sends the given command and, when the parsed result is "0", chains
 * fetchSensorInfo with cmd=getRfSensorDevList, whose parsed model goes to the view. setView and
 * clearView attach and detach the view, and only fetchSensorInfo reads it.
 */
package com.zendevo.zendevo.module.setting.presenter;

import com.zendevo.zendevo.common.sdk.CameraCommands;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.SensorsModel;
import com.zendevo.zendevo.module.setting.view.SensorView;
import com.zendevo.zendevo.util.SensorsModelParser;

public class SensorPresenter {
    private CameraCommands api;
    private SensorView view;

    /**
     * The view stays null until setView is called.
     */
    public SensorPresenter(){
        api = new EllaRaMethodImpl();
    }

    public void setView(SensorView view){
        this.view = view;
    }

    public void clearView() {
        this.view = null;
    }

    public void requestSensorList(final Camera camero, String cmd) {
        api.sendCgiCommand(camero, cmd, new TaskCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(Object result) {
               // onProgress needs a non-null result, since toString is called on it; a null model
               // or any result other than "0" ends the chain here.
               SensorsModel model = SensorsModelParser.parse(result.toString());
                if(model!=null && "0".equals(model.result)){
                    fetchSensorInfo(camero,"cmd=getRfSensorDevList");
                }

            }

            @Override
            public void onResult(Object result, int error) {

            }
        });
    }

    public void fetchSensorInfo(Camera camero, String cmd){
        api.sendCgiCommand(camero, cmd, new TaskCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(Object result) {
                SensorsModel model = SensorsModelParser.parse(result.toString());
                // Reading the field once keeps the null check and the call on the same reference.
                SensorView currentView = view;
                if(model!=null && currentView!=null){
                    // view is checked for null here, since clearView may have been called before
                    // results arrive.
                    currentView.showSensors(model);
                }
            }

            @Override
            public void onResult(Object result, int error) {

            }
        });
    }
}
