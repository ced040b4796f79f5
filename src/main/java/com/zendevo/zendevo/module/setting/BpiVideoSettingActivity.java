/*
 * Shows the video-quality setting for one channel of a base station and opens the quality picker
 * from it. create sets the layout, binds views and builds the NvrMethodImpl command object, then
 * reads the channel from the intent and the station from the application's shared extras. Each
 * onResume asks the device for its stream mode, stores the mapped EStreamType on that channel's
 * BpiInfo and shows the matching label. Tapping the row puts the station back in the shared extras
 * and starts ImageQualityActivity with the channel number.
 */
package com.zendevo.zendevo.module.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.annotation.ApiMapping;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.sdk.BaseStationCommands;
import com.zendevo.zendevo.common.sdk.NvrMethodImpl;
import com.zendevo.zendevo.common.sdk.SimpleCallback;
import com.zendevo.zendevo.common.userwidget.SettingSelectItem;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.BpiInfo;
import com.zendevo.zendevo.entity.basestation.EStreamType;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;

/**
 * description ：Bpi视频设置页面
 */
public class BpiVideoSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * -1 means no channel was passed, and every use of the station also checks for this value.
     */
    private int bpiChannel = -1;
    private BaseStation station;
    private BpiInfo bpiInfo;
    /**
     * Extras passed on to ImageQualityActivity; they hold only the channel, under the same key it
     * was read with.
     */
    private HashMap<String, Serializable> extras;
    private BaseStationCommands presenter;
    private float density;
    // viewBinder
    @BindView(R.id.navigate_title)
    TextView mNavigateTitle;
    /**
     * Row showing the current stream quality; loadStreamType makes it visible and sets its value.
     */
    @BindView(R.id.rl_video_setting_bpi_detail)
    SettingSelectItem mStreamType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.bpi_video_setting_view);
        initViews();
        loadArguments();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        ButterKnife.bind(this);
        mNavigateTitle.setText(R.string.setting_video_settings);
        density = CommonUtils.getDensity(this);
        presenter = new NvrMethodImpl();
    }

    /**
     * 接收参数
     */
    private void loadArguments() {
        // A missing extra yields -1, which disables both the stream query and the row's click
        // action.
        bpiChannel = getIntent().getIntExtra("setting_bpi_channel", -1);
        station = (BaseStation) ZendevoApplication.getInstance().getExtra("global_current_station", false);
        // The channel indexes the station's BpiInfo array directly; for example, channel 2 selects
        // the third entry.
        if (station != null && bpiChannel != -1) bpiInfo = station.getBpiInfos()[bpiChannel];
        extras = new HashMap<>();
        extras.put("setting_bpi_channel", bpiChannel);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from ImageQualityActivity, so the label is
        // reloaded from the device each time.
        if (station != null && bpiChannel != -1) loadStreamType(station, bpiChannel);
    }

    @Override
    @OnClick({R.id.btn_navigate_left, R.id.rl_video_setting_bpi_detail})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.rl_video_setting_bpi_detail:
                //当前连接不存在或者不是通道的直接返回
                if (station == null || bpiChannel == -1 || bpiInfo == null) {
                    Logger.debug("", " station is null");
                    return;
                }
                // Stops here when the station's handle check fails; station is known to be
                // non-null at this point.
                if (isHandleInvalid()) return;
                // Stores the station again under the same key it was read from.
                ZendevoApplication.getInstance().putExtra("global_current_station", station);
                ActivityNavigator.startActivity(BpiVideoSettingActivity.this, ImageQualityActivity.class, false, extras, true);
                break;
            default:
                break;
        }
    }

    /**
     * Returns true when checkHandle reports false. Callers must check station for null first.
     */
    private boolean isHandleInvalid() {
        if (!station.checkHandle()) return true;
        return false;
    }

    /**
     * 获取主视频流状态
     */
    @ApiMapping("getMainVideoStreamType")
    public void loadStreamType(final BaseStation station, final int channel) {
        // Every callback branch, including a null payload, hides this progress indicator.
        showProgress();
        presenter.getTenthOption(station.getSDKHandler(), channel, new SimpleCallback() {
            @Override
            public void onSuccess(Object data) {
                if (data == null) {
                    hideProgress("");
                    return;
                }
                JSONObject result = (JSONObject) data;
                try {
                    // 720P is the fallback, so an unrecognised streamMode such as 5 still stores
                    // 720P. 0 maps to 1080P, 1 to 720P and 2 to VGA.
                    EStreamType vStreamParam = EStreamType.VIDEO_PARAM_720P;
                    int streamMode = result.getInt("streamMode");
                    switch (streamMode) {
                        case 0:
                            vStreamParam = EStreamType.VIDEO_PARAM_1080P;
                            break;
                        case 1:
                            vStreamParam = EStreamType.VIDEO_PARAM_720P;
                            break;
                        case 2:
                            vStreamParam = EStreamType.VIDEO_PARAM_VGA;
                            break;
                        default:
                            break;
                    }
                    // The value is written into the station's own BpiInfo entry, so reading
                    // bpiInfo below sees it as long as bpiInfo is that same array entry.
                    station.getBpiInfos()[channel].setStreamType(vStreamParam);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // After unbinding, mStreamType is null, so this check keeps a late callback from
                // touching a released view.
                if (mStreamType != null) {
                    mStreamType.setVisibility(View.VISIBLE);
                    mStreamType.setItemValue(getStreamTypeText(bpiInfo.getStreamType()));
                }
                hideProgress("");
            }

            // A non-success code only hides the progress; the label keeps its earlier text.
            @Override
            public void onSuccessCode(Object obj, int code) {
                hideProgress("");
            }

            @Override
            public void onFailure(Object obj, int errorCode) {
                hideProgress("");
            }
        });
    }

    /**
     * Maps each of the three stream types to its label string; any other value, including null,
     * gives an empty label.
     */
    private String getStreamTypeText(EStreamType streamType) {
        if (streamType == EStreamType.VIDEO_PARAM_1080P) return getString(R.string.image_quality_best_video);
        if (streamType == EStreamType.VIDEO_PARAM_720P) return getString(R.string.image_quality_optimized);
        if (streamType == EStreamType.VIDEO_PARAM_VGA) return getString(R.string.image_quality_best_battery_life);
        return "";
    }

    @Override
    public void destroy() {
    }
}
