/*
 * Shows and toggles three motion-detection zones for a floodlight camera, keeping them as bits in
 * one status number that is read from and written to the camera as CGI commands. After inflation,
 * setup stores the camera and listener, builds the command sender and requests the current status.
 * The reply sets pirStatus and the three zone flags, and updateImages then redraws. A tap on a
 * zone button flips its flag, adds or subtracts its bit value (zone3 is 1, zone4 is 2, zone2 is 4)
 * and sends the new total. Both the get and set callbacks run on the shared fields, and the set
 * callbacks flip the tapped zone back.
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

public class MotionZonesFloodlightView extends LinearLayout implements View.OnClickListener{
    Button zone1Button;
    Button zone2Button;
    Button zone3Button;
    Button zone4Button;

    LinearLayout rotatedLayout;

    View rootView;
    ImageView zonesImage;
    ImageView onOffImage;

    /**
     * Each flag holds 0 or 1 and mirrors one bit of pirStatus; updateImages only recognizes these
     * two values.
     */
    int zone2On;
    int zone3On;
    int zone4On;
    /**
     * Sum of the bit values of the zones that are on, for example 5 when zone3 (1) and zone2 (4)
     * are on; click handlers keep it equal to the flags by adding or subtracting the same amount.
     */
    int pirStatus;  // 1,2,4 代表三个区域

    /**
     * Set by setup; every callback checks it for null before use.
     */
    MotionZonesLightListener listener;

    private Camera camera;
    /**
     * Stays null until setup creates it, but getPirEnableStatus and setPirEnableStatus return
     * early while camera is null, and camera is also set only in setup.
     */
    private CameraCommands commandSender;

    public MotionZonesFloodlightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflates with attachToRoot true, so the inflater returns this view and rootView is the view
     * itself; setScale therefore scales the whole widget.
     */
    private void initView(Context context){

        // 布局
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_motion_zones_flood_light, this, true);

        onOffImage = (ImageView)rootView.findViewById(R.id.imgage_off_on);
        zonesImage = (ImageView)rootView.findViewById(R.id.imgage);

        rotatedLayout = (LinearLayout)rootView.findViewById(R.id.ly);

        zone1Button = rootView.findViewById(R.id.shape_zones1);
        zone2Button = rootView.findViewById(R.id.shape_zones2);
        zone3Button = rootView.findViewById(R.id.shape_zones3);
        zone4Button = rootView.findViewById(R.id.shape_zones4);
        // All four buttons share this view as listener, but onClick has no case for zone1, so its
        // taps reach the default branch and change nothing.
        zone1Button.setOnClickListener(this);
        zone2Button.setOnClickListener(this);
        zone3Button.setOnClickListener(this);
        zone4Button.setOnClickListener(this);


        // Rotates the layout with id ly by 45 degrees about its pivot.
        rotatedLayout.setRotation(45);



    }
    /**
     * Type 0 gives 0.9, 1 gives 0.95 and 2 gives full size; any other value leaves the current
     * scale as it is.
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
     * Picks one of eight zone pictures from the three flags, choosing the lm_ set when themeStyle
     * is 0 and the dm_ set otherwise. If a flag holds something other than 0 or 1, no branch
     * matches and the previous picture stays.
     */
    private void updateImages(){

        // Guards against a call before initView has found the image views.
        if(zonesImage == null||onOffImage == null ) {
            return;
        }
        // 三个区域图片
        if(zone2On == 0&&zone4On  == 0&&zone3On == 0) {
            // 都是关闭的
            if (AppGlobals.appSetting.themeStyle == 0) {
                this.zonesImage.setImageResource(R.drawable.lm_motion_zones_for_light_3lights_off);
            }else{
                this.zonesImage.setImageResource(R.drawable.dm_motion_zones_for_light_3lights_off);

            }
        }else if(zone2On  == 1&&zone4On == 1&&zone3On  == 1) {
            if (AppGlobals.appSetting.themeStyle == 0) {
                this.zonesImage.setImageResource(R.drawable.lm_motion_zones_for_light_3lights_123on);
            }else{
                this.zonesImage.setImageResource(R.drawable.dm_motion_zones_for_light_3lights_123on);

            }
        }else if(zone2On  == 1&&zone3On == 0&&zone4On  == 0) {
            if (AppGlobals.appSetting.themeStyle == 0) {
                this.zonesImage.setImageResource(R.drawable.lm_motion_zones_for_light_3lights_3on);
            }else{
                this.zonesImage.setImageResource(R.drawable.dm_motion_zones_for_light_3lights_3on);

            }
        }else if(zone2On  == 0&&zone4On == 1&&zone3On  == 0) {
            if (AppGlobals.appSetting.themeStyle == 0) {
                this.zonesImage.setImageResource(R.drawable.lm_motion_zones_for_light_3lights_2on);
            }else{
                this.zonesImage.setImageResource(R.drawable.dm_motion_zones_for_light_3lights_2on);

            }
        }else if(zone2On  == 0&&zone4On == 0&&zone3On  == 1) {
            if (AppGlobals.appSetting.themeStyle == 0) {
                this.zonesImage.setImageResource(R.drawable.lm_motion_zones_for_light_3lights_1on);
            }else{
                this.zonesImage.setImageResource(R.drawable.dm_motion_zones_for_light_3lights_1on);

            }
        }else if(zone2On  == 1&&zone4On == 0&&zone3On  == 1) {
            if (AppGlobals.appSetting.themeStyle == 0) {
                this.zonesImage.setImageResource(R.drawable.lm_motion_zones_for_light_3lights_13on);
            }else{
                this.zonesImage.setImageResource(R.drawable.dm_motion_zones_for_light_3lights_13on);

            }
        }else if(zone2On  == 0&&zone4On == 1&&zone3On  == 1) {
            if (AppGlobals.appSetting.themeStyle == 0) {
                this.zonesImage.setImageResource(R.drawable.lm_motion_zones_for_light_3lights_12on);
            }else{
                this.zonesImage.setImageResource(R.drawable.dm_motion_zones_for_light_3lights_12on);

            }
        }else if(zone2On  == 1&&zone4On == 1&&zone3On  == 0) {
            if (AppGlobals.appSetting.themeStyle == 0) {
                this.zonesImage.setImageResource(R.drawable.lm_motion_zones_for_light_3lights_23on);
            }else{
                this.zonesImage.setImageResource(R.drawable.dm_motion_zones_for_light_3lights_23on);

            }
        }

        // The on/off icon shows on when at least one zone flag is nonzero.
        if (zone3On  == 0&&zone4On == 0&&zone2On == 0) {
            this.onOffImage.setImageResource(R.drawable.motion_zones_for_light_floodlight_off);
        }else{
            this.onOffImage.setImageResource(R.drawable.motion_zones_for_light_floodlight_on);

        }



    }
    /**
     * Only updates the fields and sends the command; nothing is redrawn here, and the images
     * change only through the command callbacks.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.shape_zones2:
                if(zone2On  == 1) {
                    zone2On =  0;
                    // Example: pirStatus 1 with zone2 off, a tap gives zone2On 1 and pirStatus 5,
                    // which is then sent as status=5.
                    pirStatus -= 4;
                }else {
                    zone2On = 1;
                    pirStatus += 4;
                }
                // The argument names which zone the set callbacks flip back: 3 means zone2.
                setPirEnableStatus(3);
                break;
            case R.id.shape_zones3:
                if(zone3On == 1) {
                    zone3On  =  0;
                    pirStatus -= 1;
                }else {
                    pirStatus+=1;
                    zone3On = 1;
                }
                setPirEnableStatus(1);
                break;

            case R.id.shape_zones4:
                if(zone4On == 1) {
                    pirStatus -= 2;
                    zone4On   =  0;
                }else {
                    pirStatus += 2;
                    zone4On = 1;
                }
                setPirEnableStatus(2);
                break;
            default:break;
        }
    }

    /**
     * Does nothing until setup has supplied a camera; the reply is handled asynchronously in
     * onProgress.
     */
    public void getPirEnableStatus() {
        if (this.camera == null)
            return;
        this.commandSender.sendCgiCommand(this.camera, "cmd=getPirEnableStatus", new TaskCallback() {
            @Override
            public void onStart() {
                // The listener's showGetError is called as soon as the request starts.
                if (MotionZonesFloodlightView.this.listener != null) {
                    MotionZonesFloodlightView.this.listener.showGetError();
                }
            }

            @Override
            public void onProgress(Object progress) {
                // Expects a reply holding <status>N</status>; replies without both tags leave all
                // fields untouched.
                String result = progress.toString();
                Logger.error("", "getPirEnableStatus" + result);
                int pos1;
                int pos2;
                try {
                    if (result.contains("<status>") && result.contains("</status>")) {
                        pos1 = result.indexOf("<status>");
                        pos2 = result.indexOf("</status>");
                        // Takes the text between the first opening tag and the first closing tag,
                        // for example "5" from <status>5</status>.
                        String statusString = result.substring(pos1 + "<status>".length(), pos2);
                        // A non-numeric value throws NumberFormatException, which the empty catch
                        // swallows, so the old state and images remain.
                        MotionZonesFloodlightView.this.pirStatus = Integer.parseInt(statusString);
                        // 每个区域对应 pirStatus 的一位
                        MotionZonesFloodlightView.this.zone3On = CommonUtils.getBit(MotionZonesFloodlightView.this.pirStatus, 0);
                        // Bit 0 feeds zone3, bit 1 feeds zone4 and bit 2 feeds zone2, matching the
                        // amounts 1, 2 and 4 used in onClick; status 5 gives zone3On 1, zone4On 0,
                        // zone2On 1.
                        MotionZonesFloodlightView.this.zone4On = CommonUtils.getBit(MotionZonesFloodlightView.this.pirStatus, 1);
                        MotionZonesFloodlightView.this.zone2On = CommonUtils.getBit(MotionZonesFloodlightView.this.pirStatus, 2);
                        MotionZonesFloodlightView.this.updateImages();
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onResult(Object sender, int isSuccess) {
                // The listener's showGetError is called again when the result arrives, whatever
                // isSuccess holds.
                if (MotionZonesFloodlightView.this.listener != null) {
                    MotionZonesFloodlightView.this.listener.showGetError();
                }

            }
        });
    }

    /**
     *
     * @param type  需要恢复的区域：1 -- 第0位， 2 -- 第1位， 3 -- 第2位
     */
    public void setPirEnableStatus(final int type) {


        // Without a camera the fields changed by onClick stay changed and nothing is sent or
        // redrawn.
        if (this.camera == null)
            return;

        // Sends the whole bit sum, not only the zone that changed, so the camera receives the
        // state of all three zones at once.
        String cmd = "cmd=setPirEnableStatus&status=" + pirStatus;

        // Each callback below reads and writes the same fields that onClick changes.
        this.commandSender.sendCgiCommand(this.camera, cmd, new TaskCallback() {
            @Override
            public void onStart() {
                // On start the listener's showSetError is called, and the zone named by type has
                // its flag and bit value flipped back before the images are redrawn.
                if (MotionZonesFloodlightView.this.listener != null) {
                    MotionZonesFloodlightView.this.listener.showSetError();
                }

                // 恢复点击前的状态
                if (type == 1) {
                    // Type 1 targets zone3 and bit value 1, type 2 zone4 and value 2, type 3 zone2
                    // and value 4.
                    if(zone3On == 1) {
                        zone3On = 0;
                        pirStatus -= 1;
                    }else {
                        pirStatus += 1;
                        zone3On = 1;
                    }
                } else if (type == 2) {
                    if(zone4On == 1) {
                        pirStatus -= 2;
                        zone4On = 0;
                    }else {
                        pirStatus += 2;
                        zone4On = 1;
                    }
                } else if (type == 3){
                    if(zone2On == 1) {
                        zone2On = 0;
                        pirStatus -= 4;
                    }else {
                        zone2On = 1;
                        pirStatus += 4;
                    }
                }
                updateImages();
            }

            @Override
            public void onProgress(Object progress) {
                String result = progress.toString();
                Logger.error("", "setPirEnableStatus" + result);
                // Logs the reply and redraws from the current fields without parsing the reply.
                MotionZonesFloodlightView.this.updateImages();
            }

            @Override
            public void onResult(Object sender, int isSuccess) {
                // On result the listener's showSetError is called and the same zone is flipped
                // once more, so a sequence of start then result toggles it twice.
                if (MotionZonesFloodlightView.this.listener != null) {
                    MotionZonesFloodlightView.this.listener.showSetError();
                }

                // 恢复点击前的状态
                if (type == 1) {
                    if(zone3On == 1) {
                        zone3On = 0;
                        pirStatus -= 1;
                    }else {
                        pirStatus += 1;
                        zone3On = 1;
                    }
                } else if (type == 2) {
                    if(zone4On == 1) {
                        pirStatus -= 2;
                        zone4On = 0;
                    }else {
                        pirStatus += 2;
                        zone4On= 1;
                    }
                } else if (type == 3){
                    if(zone2On == 1) {
                        zone2On = 0;
                        pirStatus -= 4;
                    }else {
                        zone2On = 1;
                        pirStatus += 4;
                    }
                }
                updateImages();
            }
        });
    }

    /**
     * Must run before the view can talk to the camera; it ends by requesting the current zone
     * status.
     */
    public void setup(Camera camera, MotionZonesLightListener listener) {
        this.camera = camera;
        this.listener = listener;
        // A new sender is created on each setup call.
        commandSender = new EllaRaMethodImpl();
        getPirEnableStatus();
    }


}
