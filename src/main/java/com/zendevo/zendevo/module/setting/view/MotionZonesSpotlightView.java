/*
 * Shows and toggles the single motion-detection zone of a spotlight camera, keeping it as bit 0 of
 * a status number read from and sent to the camera as CGI commands. setup stores the camera and
 * listener, creates the command sender and asks for the current status. The reply sets pirStatus
 * and zoneOn, then updateImage redraws. A tap flips zoneOn, adds or subtracts 1 from pirStatus and
 * sends the new value, and the set callbacks flip the zone back and redraw.
 */
package com.zendevo.zendevo.module.setting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.sdk.CameraCommands;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.util.CommonUtils;

public class MotionZonesSpotlightView extends LinearLayout implements View.OnClickListener{

    Button zoneButton;

    View rootView;
    ImageView zonesImage;
    ImageView onOffImage;

    /**
     * updateImage treats 0 as off and any other value as on.
     */
    int zoneOn;   // 0 关闭， 1 开启
    /**
     * Taps change it by exactly 1, so other bits received from the camera are sent back unchanged.
     */
    int pirStatus;  // 第0位代表该区域

    MotionZonesLightListener listener;

    private Camera camera;
    private CameraCommands commandSender;

    public MotionZonesSpotlightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    private void initView(Context context){

        // 布局
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_motion_zones_spot_light, this, true);

        onOffImage = (ImageView)rootView.findViewById(R.id.imgage_off_on);
        zonesImage = (ImageView)rootView.findViewById(R.id.imgage);

        zoneButton = rootView.findViewById(R.id.shape_zones);
        zoneButton.setOnClickListener(this);

    }

    /**
     * Type 0, 1 and 2 scale to 0.9, 0.95 and 1; other values keep the current scale.
     */
    public void setScale(int type){
        if (type==0){
            rootView.setScaleX(0.9f);
            rootView.setScaleY(0.9f);
        } else if (type==1){
            rootView.setScaleX(0.95f);
            rootView.setScaleY(0.95f);
        } else if (type==2){
            rootView.setScaleX(1f);
            rootView.setScaleY(1f);
        }

    }


    /**
     * Chooses lm_ pictures when themeStyle is 0 and dm_ ones otherwise, and sets the spotlight
     * icon to match.
     */
    private void updateImage(){

        // Guards against a call before initView has found the image views.
        if(zonesImage == null||onOffImage == null ) {
            return;
        }
        if(zoneOn == 0) {
            if (AppGlobals.appSetting.themeStyle == 0) {
                this.zonesImage.setImageResource(R.drawable.lm_motion_zones_for_light_1light_off);
            }else{
                this.zonesImage.setImageResource(R.drawable.dm_motion_zones_for_light_1light_off);

            }
            this.onOffImage.setImageResource(R.drawable.motion_zones_for_light_spotlight_off);
        }else{
            if (AppGlobals.appSetting.themeStyle == 0) {
                this.zonesImage.setImageResource(R.drawable.lm_motion_zones_for_light_1light_on);
            }else{
                this.zonesImage.setImageResource(R.drawable.dm_motion_zones_for_light_1light_on);

            }
            this.onOffImage.setImageResource(R.drawable.motion_zones_for_light_spotlight_on);

        }



    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.shape_zones:
                if(zoneOn  == 1) {
                    pirStatus -= 1;
                    zoneOn = 0;
                }else {
                    // Example: pirStatus 2 with zone off, a tap gives pirStatus 3 and zoneOn 1,
                    // which is sent as status=3; no redraw happens until a callback runs.
                    pirStatus+=1;
                    zoneOn = 1;
                }
                sendPirEnableStatus();
                break;

            default:break;
        }
    }

    /**
     * Needs setup first; without a camera it returns before commandSender is used.
     */
    public void getPirEnableStatus() {
        if (this.camera == null)
            return;
        this.commandSender.sendCgiCommand(this.camera, "cmd=getPirEnableStatus", new TaskCallback() {
            @Override
            public void onStart() {
                if (MotionZonesSpotlightView.this.listener != null) {
                    MotionZonesSpotlightView.this.listener.showGetError();
                }
            }

            @Override
            public void onProgress(Object progress) {
                String result = progress.toString();
                Logger.error("", "getPirEnableStatus" + result);
                int pos1;
                int pos2;
                try {
                    if (result.contains("<status>") && result.contains("</status>")) {
                        pos1 = result.indexOf("<status>");
                        pos2 = result.indexOf("</status>");
                        // Takes the text between the first <status> and </status>; a non-numeric
                        // value throws and the empty catch keeps the old state.
                        String statusString = result.substring(pos1 + "<status>".length(), pos2);
                        MotionZonesSpotlightView.this.pirStatus = Integer.parseInt(statusString);
                        // Only bit 0 drives the picture; status 3 gives zoneOn 1.
                        MotionZonesSpotlightView.this.zoneOn = CommonUtils.getBit(MotionZonesSpotlightView.this.pirStatus, 0);
                        MotionZonesSpotlightView.this.updateImage();
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onResult(Object sender, int isSuccess) {
                if (MotionZonesSpotlightView.this.listener != null) {
                    MotionZonesSpotlightView.this.listener.showGetError();
                }

            }
        });
    }

    /**
     * Without a camera the local change from onClick stays and nothing is sent or redrawn.
     */
    public void sendPirEnableStatus() {


        if (this.camera == null)
            return;

        // Sends the full status number, so any bits besides bit 0 travel with it.
        String cmd = "cmd=setPirEnableStatus&status=" + pirStatus;

        this.commandSender.sendCgiCommand(this.camera, cmd, new TaskCallback() {
            @Override
            public void onStart() {
                // On start the listener's showSetError is called, and zoneOn and bit 0 are flipped
                // back before redrawing.
                if (MotionZonesSpotlightView.this.listener != null) {
                    MotionZonesSpotlightView.this.listener.showSetError();
                }
                // 恢复点击前的状态
                if (zoneOn == 1) {
                    zoneOn = 0;
                    pirStatus -= 1;
                }else {
                    pirStatus += 1;
                    zoneOn = 1;
                }
                updateImage();
            }

            @Override
            public void onProgress(Object progress) {
                String result = progress.toString();
                Logger.error("", "setPirEnableStatus" + result);
                // Logs the reply and redraws from the current fields without reading the reply.
                MotionZonesSpotlightView.this.updateImage();
            }

            @Override
            public void onResult(Object sender, int isSuccess) {
                // On result showSetError is called again and the zone is flipped once more,
                // whatever isSuccess holds.
                if (MotionZonesSpotlightView.this.listener != null) {
                    MotionZonesSpotlightView.this.listener.showSetError();
                }
                // 恢复点击前的状态
                if (zoneOn == 1) {
                    zoneOn = 0;
                    pirStatus -= 1;
                }else {
                    pirStatus += 1;
                    zoneOn = 1;
                }
                updateImage();
            }
        });
    }

    /**
     * Must be called before taps can reach the camera; it ends with a status request, and each
     * call creates a new sender.
     */
    public void setup(Camera camera, MotionZonesLightListener listener) {
        this.camera = camera;
        this.listener = listener;
        commandSender = new EllaRaMethodImpl();
        getPirEnableStatus();
    }


}
