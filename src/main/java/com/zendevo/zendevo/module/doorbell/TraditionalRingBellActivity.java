/*
 * Lets the user view and change a doorbell's bell type for the current camera, and opens a
 * separate duration screen. create builds the command sender, reads the camera from the
 * application's global extras, and inflates and binds the layout. initView then fills the label
 * list, creates a BellTypePopup and sends getBellKeyBellType, while onResume sends
 * getBellKeyBellTime to fill the duration label. Device codes in bellType and popup indexes into
 * ringBellTypes are translated both ways: loadBellType and the bell-type click map code to index,
 * and saveBellType maps index back and sends setBellKeyBellType. The screen finishes when
 * onProgress reports back.
 */
package com.zendevo.zendevo.module.doorbell;

import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.doorbell.view.BellTypePopup;
import com.zendevo.zendevo.util.ActivityNavigator;

public class TraditionalRingBellActivity extends BaseActivity {

    @BindView(R.id.navigate_title)
    TextView navigateTitle;
    @BindView(R.id.ring_bell_type)
    TextView ringBellType;
    @BindView(R.id.ringtone_duration)
    TextView ringtoneDuration;
    @BindView(R.id.ly_ringtone_duration)
    RelativeLayout lyRingtoneDuration;

    /**
     * Tone code read from the BellTone tag. saveBellType sends it back unchanged, so a save made
     * before any successful load sends 0.
     */
    private int bellTone;
    private EllaRaMethodImpl commandSender;
    private Camera camera;

    //铃声类型 0-电子，1-机械，3-无
    int bellType = 0;

    /**
     * Popup indexes follow the string resources: 0 mechanical, 1 digital, 2 none. Device codes map
     * to them as 1 to 0, 0 to 1 and 3 to 2.
     */
    String[] ringBellTypes;
    public BellTypePopup bellTypePopup;

    @Override
    public void create() {
        commandSender = new EllaRaMethodImpl();
        camera = (Camera) ZendevoApplication.getInstance().getExtra("global_current_camera", false);
        setContentView(R.layout.activity_traditional_ring_bell);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        ringBellTypes = new String[]{getString(R.string.seting_mechanical), getString(R.string.seting_digtial), getString(R.string.none)};
        navigateTitle.setText(R.string.traditional_ring_bell);
        // The popup's listener closes it on any click but applies the choice only for the save
        // button. It then relabels the row and shows the duration row only for index 1. bellType
        // itself changes only in saveBellType.
        bellTypePopup = new BellTypePopup(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bellTypePopup.dismiss();
                if (v.getId() == R.id.save) {
                    int selectedIndex = bellTypePopup.getSelectedIndex();
                    ringBellType.setText(ringBellTypes[selectedIndex]);
                    if (selectedIndex == 1) {
                        lyRingtoneDuration.setVisibility(View.VISIBLE);
                    } else {
                        lyRingtoneDuration.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Called after ringBellTypes is filled, because the reply handler indexes that array.
        loadBellType();
    }


    @OnClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.ly_ring_bell_type:
                // Preselects the popup from the last known code. A code other than 0, 1 or 3
                // leaves the popup's previous selection.
                if (bellType == 0) {
                    bellTypePopup.selectIndex(1);
                } else if (bellType == 1) {
                    bellTypePopup.selectIndex(0);
                } else if (bellType == 3) {
                    bellTypePopup.selectIndex(2);
                }
                // Anchored to the R.id.ly view, at the bottom and centered horizontally.
                bellTypePopup.showAtLocation(findViewById(R.id.ly), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.ly_ringtone_duration:
                ActivityNavigator.startActivity(this, ElectronicalDurationActivity.class, false, true);
                break;
            case R.id.submit:
                // Sends the popup's current index, not bellType; saveBellType converts it to a
                // device code.
                saveBellType(bellTypePopup.getSelectedIndex());
                break;
            default:
                break;
        }
    }


    public void loadBellType() {
        // Without a camera nothing is sent, and the type label keeps its layout text.
        if (camera == null) {
            return;
        }
        showProgress();
        commandSender.sendCgiCommand(camera, "cmd=getBellKeyBellType", new TaskCallback() {
            @Override
            public void onResult(Object result, int groupId) {
                hideProgress("");
                if (popwindow != null) {
                    popwindow.show(ly_include, R.string.failed_get_device_info);
                }
            }

            @Override
            public void onStart() {
                hideProgress("");
                if (popwindow != null) {
                    popwindow.show(ly_include, R.string.failed_get_device_info);
                }
            }


            @Override
            public void onProgress(Object result) {
                hideProgress("");
                String msg = result.toString();
                Logger.error("", "getBellKeyBellType" + msg);
                try {
                    // Tags are read by text search. For example, "<BellType>3</BellType>" gives
                    // start 0 + 10 = 10 and the end tag at 11, so the substring "3" makes bellType
                    // 3 and the label shows ringBellTypes[2].
                    String startKey = "<BellTone>";
                    String endKey = "</BellTone>";
                    if (msg.contains(startKey) && msg.contains(endKey)) {
                        int index = msg.indexOf(startKey);
                        index += startKey.length();
                        String code = msg.substring(index, msg.indexOf(endKey));
                        bellTone = Integer.parseInt(code);
                    }
                    startKey = "<BellType>";
                    endKey = "</BellType>";
                    if (msg.contains(startKey) && msg.contains(endKey)) {
                        int index = msg.indexOf(startKey);
                        index += startKey.length();
                        String code = msg.substring(index, msg.indexOf(endKey));
                        bellType = Integer.parseInt(code);
                    }
                    // Code 0 also reveals the duration row; codes 1 and 3 do not hide it, and any
                    // other code leaves the label unchanged.
                    if (bellType == 0) {
                        ringBellType.setText(ringBellTypes[1]);
                        lyRingtoneDuration.setVisibility(View.VISIBLE);
                    } else if (bellType == 1) {
                        ringBellType.setText(ringBellTypes[0]);
                    } else if (bellType == 3) {
                        ringBellType.setText(ringBellTypes[2]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads the duration in seconds and shows it with an s suffix, so 15 becomes "15s". A missing
     * tag leaves the label as it was.
     */
    public void loadBellTime() {
        if (camera == null) {
            return;
        }
        showProgress();
        commandSender.sendCgiCommand(camera, "cmd=getBellKeyBellTime", new TaskCallback() {
            @Override
            public void onResult(Object result, int groupId) {
                hideProgress("");
                if (popwindow != null) {
                    popwindow.show(ly_include, R.string.failed_get_device_info);
                }
            }

            @Override
            public void onStart() {
                hideProgress("");
                if (popwindow != null) {
                    popwindow.show(ly_include, R.string.failed_get_device_info);
                }
            }


            @Override
            public void onProgress(Object result) {
                hideProgress("");
                String msg = result.toString();
                Logger.error("", "getBellKeyBellTime" + msg);
                try {
                    String startKey = "<BellTime>";
                    String endKey = "</BellTime>";
                    if (msg.contains(startKey) && msg.contains(endKey)) {
                        int index = msg.indexOf(startKey);
                        index += startKey.length();
                        String code = msg.substring(index, msg.indexOf(endKey));
                        int bellTime = Integer.parseInt(code);
                        ringtoneDuration.setText(bellTime + "s");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the duration after returning from
        // ElectronicalDurationActivity.
        loadBellTime();
    }

    public void saveBellType(int tempBellType) {
        if (camera == null) {
            return;
        }
        showProgress();
        // Converts the popup index to a device code: 0 becomes 1, 1 becomes 0 and 2 becomes 3, and
        // any other index keeps the current bellType. For example, index 2 sends
        // cmd=setBellKeyBellType&BellTone=<bellTone>&BellType=3. bellType is updated before the
        // request, so it holds the new code even if the set reports failure.
        if (tempBellType == 0) {
            bellType = 1;
        } else if (tempBellType == 1) {
            bellType = 0;
        } else if (tempBellType == 2) {
            bellType = 3;
        }
        String cmdParams = "cmd=setBellKeyBellType&BellTone=" + bellTone + "&BellType=" + bellType;
        commandSender.sendCgiCommand(camera, cmdParams, new TaskCallback() {
            @Override
            public void onResult(Object result, int groupId) {
                if (popwindow != null) {
                    popwindow.show(ly_include, R.string.set_fail);
                }
                hideProgress("");
            }

            @Override
            public void onStart() {
                hideProgress("");
                if (popwindow != null) {
                    popwindow.show(ly_include, R.string.set_fail);
                }
            }

            @Override
            public void onProgress(Object result) {
                hideProgress("");
                Logger.error("", "setBellKeyBellType" + result.toString());
                // The screen closes once the device responds through onProgress; the type is not
                // reloaded here.
                finish();
            }
        });
    }


    @Override
    public void destroy() {
    }

}
