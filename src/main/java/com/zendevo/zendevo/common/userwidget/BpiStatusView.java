/*
 * Shows one swipeable list row for a device: a name, signal and battery icons, an on/off label, a
 * status message, a preview frame with a play button, and message, picture, cloud and delete
 * controls. The constructor inflates the layout, binds the child views and routes each control's
 * click to an optional callback. Callbacks are set through the setOn... methods and null-checked
 * on every click, so they may be set in any order or never. Callers then push state in through
 * setSignal, setBattery, setBpiname and updateStatus, which chooses between the online, offline
 * and upgrading displays. Icons follow AppGlobals.appSetting.themeStyle, where 0 picks the lm_
 * drawables.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.common.userwidget.SwipeListLayout.SwipeState;
import com.zendevo.zendevo.entity.basestation.BatteryInfo;
import com.zendevo.zendevo.entity.basestation.BpiInfo;

public class BpiStatusView extends FrameLayout {
    private MsgClickListener msgClickListener;
    private PicClickListener picListener;
    private PlayClickListener playListener;
    private CloudBuyClickListener cloudBuyListener;
    private CloudRecordClickListener cloudRecordListener;
    private DeleteClickListener deleteListener;
    private SwipeStatusCallback swipeStatusListener;
    /**
     * Stored and returned only; nothing in this view reads it.
     */
    private int channelCount;
    /**
     * Returned by the getTag override below in place of the View tag.
     */
    private String tag;
    /**
     * These fields are filled by ButterKnife.bind in initView and stay null until then; they keep
     * package access so the binder can assign them.
     */
    @BindView(R.id.tv_bpianame)
    TextView mTvBpianame;
    @BindView(R.id.iv_signal)
    ImageView mIvSignal;
    @BindView(R.id.iv_battery)
    ImageView mIvBattery;
    @BindView(R.id.ib_pic)
    ImageView mIbPic;
    @BindView(R.id.imgbtn_msg)
    ImageButton mImgbtnMsg;
    @BindView(R.id.imgbtn_cloud_store)
    ImageButton mImgbtnCloudStore;
    @BindView(R.id.iv_msgcount)
    ImageView mIvMsgcount;
    @BindView(R.id.iv_has_cloud_record)
    ImageView mIvHasRecord;
    @BindView(R.id.rl_msg)
    RelativeLayout mRlMsg;
    @BindView(R.id.imgv_cameraframe)
    ImageView mImgvBpiframe;
    @BindView(R.id.tv_online)
    TextView mTvOnline;
    @BindView(R.id.fl_camera)
    SwipeListLayout mFlCamera;
    @BindView(R.id.tv_bpi_status)
    TextView mTvBpiStatus;
    @BindView(R.id.ib_bpi_play)
    ImageView mIbBpiPlay;
    @BindView(R.id.iv_cloud_buy)
    ImageView mIvCloudBuy;
    @BindView(R.id.tv_delete)
    TextView tvDelete;

    /**
     * Builds the whole row at once, so every bound field is ready when the constructor returns.
     */
    public BpiStatusView(Context context) {
        super(context);
        initView(context);
    }


    public void initView(Context context) {
        // Attaches the layout's children directly to this FrameLayout; this has to happen before
        // bind, or the ids cannot be found.
        LayoutInflater.from(context).inflate(R.layout.layout_pre_bpi, this, true);
        ButterKnife.bind(this);
        // The frame height is AppGlobals.baseStationCount * 9 / 16 in integer math, and the width
        // fills the parent. For example, 1080 gives 607, because 9720 / 16 = 607.5 is truncated.
        FrameLayout.LayoutParams framelp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, AppGlobals.baseStationCount * 9 / 16);
        mImgvBpiframe.setLayoutParams(framelp);
        mImgvBpiframe.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // While the swipe layout reports open, a tap on the frame only closes it and does
                // not start playback; a second tap on the closed row calls onPlayClick.
                if (mFlCamera.getStatus()) {
                    mFlCamera.setState(SwipeState.Close, true);
                } else {
                    if (playListener != null) {
                        playListener.onPlayClick();
                    }
                }
            }
        });
        // The play button calls onPlayClick whatever the swipe state, unlike the frame.
        mIbBpiPlay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (playListener != null) {
                    playListener.onPlayClick();
                }
            }
        });
        // The message button starts selected; setMsgButton changes this later.
        mImgbtnMsg.setSelected(true);
        mImgbtnMsg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (msgClickListener != null) {
                    msgClickListener.onMsgClick();
                }
            }
        });
        mIbPic.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (picListener != null) {
                    picListener.onPicClick();
                }
            }
        });
        mIvCloudBuy.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (cloudBuyListener != null) {
                    cloudBuyListener.onCloudBuyClick();
                }
            }
        });
        mImgbtnCloudStore.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (cloudRecordListener != null) {
                    cloudRecordListener.onCloudRecordClick();
                }
            }
        });
        tvDelete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // The swipe is closed before the delete callback fires, and it is closed even when
                // no callback is set.
                mFlCamera.setState(SwipeState.Close, true);
                if (deleteListener != null) {
                    deleteListener.onDeleteClick();
                }
            }
        });
        // Forwards only state changes, together with the swipe layout itself, so a listener can
        // tell rows apart or act on this one; start and end events are ignored.
        mFlCamera.setOnSwipeStatusListener(new SwipeListLayout.SwipeStatusListener() {

            @Override
            public void onSwipeStateChanged(SwipeState swipeState) {
                if (swipeStatusListener != null) {
                    swipeStatusListener.onSwipeStatusChanged(swipeState, mFlCamera);
                }

            }

			@Override
			public void onSwipeStart() {
			}

			@Override
			public void onSwipeEnd() {
			}
        });
    }

    /**
     * @Description:根据信号等级设置图标
     * @param: @param level
     * @return: void
     */
    public void setSignal(int level) {
        // Levels -1 and 0 share the empty-signal icon, and 1 to 4 each pick their matching icon.
        switch (level) {
            case -1:
                mIvSignal.setBackgroundResource(AppGlobals.appSetting.themeStyle == 0 ? R.drawable.lm_home_wifi_0 : R.drawable.dm_home_wifi_0);
                break;
            case 0:
                mIvSignal.setBackgroundResource(AppGlobals.appSetting.themeStyle == 0 ? R.drawable.lm_home_wifi_0 : R.drawable.dm_home_wifi_0);
                break;
            case 1:
                mIvSignal.setBackgroundResource(AppGlobals.appSetting.themeStyle == 0 ? R.drawable.lm_home_wifi_1 : R.drawable.dm_home_wifi_1);
                break;
            case 2:
                mIvSignal.setBackgroundResource(AppGlobals.appSetting.themeStyle == 0 ? R.drawable.lm_home_wifi_2 : R.drawable.dm_home_wifi_2);
                break;
            case 3:
                mIvSignal.setBackgroundResource(AppGlobals.appSetting.themeStyle == 0 ? R.drawable.lm_home_wifi_3 : R.drawable.dm_home_wifi_3);
                break;
            case 4:
                mIvSignal.setBackgroundResource(AppGlobals.appSetting.themeStyle == 0 ? R.drawable.lm_home_wifi_4 : R.drawable.dm_home_wifi_4);
                break;
            // Values above 4 or below -1 land here; for theme 0 this is the same icon as level 4.
            default:
                mIvSignal.setBackgroundResource(AppGlobals.appSetting.themeStyle == 0 ? R.drawable.lm_home_wifi_4 : R.drawable.home_wifi_4);
                break;
        }
    }

    /**
     * batteryInfo must be non-null. The status is checked first: statuses 1, 2 and 3 each set a
     * fixed icon and return without reading the level. For example, status 2 with level 0 still
     * shows the level-4 icon.
     */
    public void setBattery(BatteryInfo batteryInfo) {
        int status = batteryInfo.getStatus();
        switch (status) {
            case 1:
                mIvBattery.setBackgroundResource(AppGlobals.appSetting.themeStyle == 0 ? R.drawable.lm_home_battery_charging : R.drawable.dm_home_battery_charging);
                return;
            case 2:
                mIvBattery.setBackgroundResource(AppGlobals.appSetting.themeStyle == 0 ? R.drawable.lm_home_battery_4 : R.drawable.dm_home_battery_4);
                return;
            case 3:
                mIvBattery.setBackgroundResource(AppGlobals.appSetting.themeStyle == 0 ? R.drawable.lm_home_plug : R.drawable.dm_home_plug);
                return;
        }
        // Reached only for other statuses, such as 0.
        switch (batteryInfo.getLevel()) {
            case -1:
                // Resource 0 removes the background, so level -1 shows no battery icon.
                mIvBattery.setBackgroundResource(0);
                break;
            case 0:
                mIvBattery.setBackgroundResource(AppGlobals.appSetting.themeStyle == 0 ? R.drawable.lm_home_battery_0 : R.drawable.dm_home_battery_0);
                break;
            case 1:
                mIvBattery.setBackgroundResource(AppGlobals.appSetting.themeStyle == 0 ? R.drawable.lm_home_battery_1 : R.drawable.dm_home_battery_1);
                break;
            case 2:
                mIvBattery.setBackgroundResource(AppGlobals.appSetting.themeStyle == 0 ? R.drawable.lm_home_battery_2 : R.drawable.dm_home_battery_2);
                break;
            case 3:
                mIvBattery.setBackgroundResource(AppGlobals.appSetting.themeStyle == 0 ? R.drawable.lm_home_battery_3 : R.drawable.dm_home_battery_3);
                break;
            case 4:
                mIvBattery.setBackgroundResource(AppGlobals.appSetting.themeStyle == 0 ? R.drawable.lm_home_battery_4 : R.drawable.dm_home_battery_4);
                break;

            // Levels outside -1 to 4 keep whatever icon was set before.
            default:
                break;
        }
    }

    /**
     * Upgrade flags win over connection state: the device upgrade flag is checked first, then the
     * station upgrade flag, and only then isOnline(). bpiInfo and context must be non-null;
     * mBpiError is read only when isOnline() is -2.
     */
    public void updateStatus(BpiInfo bpiInfo, Context context, int mBpiError) {
        if (bpiInfo.getIsFirmwareUpgrading()) {//BPI升级中
            showUpgradingStatus(context.getString(R.string.bpi_is_upgrading_text),context);
        } else if(bpiInfo.isStationFirmwareUpgrading()){//基站升级中
            showUpgradingStatus(context.getString(R.string.bs_is_upgrading_text),context);
        } else {//基站没有升级
            // Only -2, 0 and 1 are handled; any other value leaves the row's current display
            // unchanged.
            switch (bpiInfo.isOnline()) {
                case -2:
                    // Error codes 1, 10 and 8 each show their own offline text. Code 7 shows the
                    // row online with no message, and any other code shows the plain offline text.
                    if (mBpiError == 1) {
                        showOfflineStatus(context.getString(R.string.basestation_status_connectting),context);
                    } else if (mBpiError == 10) {
                        showOfflineStatus(context.getString(R.string.basestation_status_locked),context);
                    } else if (mBpiError == 8) {
                        showOfflineStatus(context.getString(R.string.basestation_status_exceeds_max),context);
                    } else if (mBpiError == 7) {
                        showOnlineStatus(null,context);
                    } else {
                        showOfflineStatus(context.getString(R.string.basestation_status_offline),context);
                    }
                    break;
                case 0:
                    // Temperatures 0 and 4 get the too-low and too-high texts, and a battery at
                    // level 1 or below with status 0 gets the run-out tip. Temperature is checked
                    // first, so temperature 4 with an empty battery shows the too-high text.
                    if (bpiInfo.getTemperature() == 0) {//温度过低
                        showOfflineStatus(context.getString(R.string.bpi_temperature_too_low), context);
                    } else if (bpiInfo.getTemperature() == 4) {//温度过高
                        showOfflineStatus(context.getString(R.string.bpi_temperature_too_high), context);
                    } else if (bpiInfo.getBatteryInfo().getLevel() <= 1 && bpiInfo.getBatteryInfo().getStatus() == 0) {
                        showOfflineStatus(context.getString(R.string.bpi_battery_run_out_tip), context);
                    } else {
                        showOfflineStatus(context.getString(R.string.bpi_offline_text), context);
                    }
                    break;
                case 1:
                    // Uses the same checks as the offline case, but the row stays online and any
                    // warning appears as its status message; with no warning, the message is
                    // hidden.
                    if (bpiInfo.getTemperature() == 0) {//温度过低
                        showOnlineStatus(context.getString(R.string.bpi_temperature_too_low), context);
                    } else if (bpiInfo.getTemperature() == 4) {//温度过高
                        showOnlineStatus(context.getString(R.string.bpi_temperature_too_high), context);
                    } else if (bpiInfo.getBatteryInfo().getLevel() <= 1 && bpiInfo.getBatteryInfo().getStatus() == 0) {
                        showOnlineStatus(context.getString(R.string.bpi_battery_run_out_tip), context);
                    } else {
                        showOnlineStatus(null,context);
                    }
                    break;
            }
        }
    }

    public void setBpiname(String name) {
        mTvBpianame.setText(name);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden buy button takes up no space.
     */
    public void setBuyAble(boolean enable) {
        mIvCloudBuy.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * @Description:显示离线状态
     * @return: void
     */
    public void showOfflineStatus(String msg,Context context) {
        // Offline and upgrading write the same view properties in the same way, so the two
        // displays differ only in the message passed in.
        mTvBpiStatus.setText(msg);
        mIbBpiPlay.setVisibility(View.GONE);
        mTvBpiStatus.setVisibility(View.VISIBLE);
        mTvOnline.setText(context.getString(R.string.s_off));
        mTvOnline.setSelected(false);
        mIbBpiPlay.setBackgroundResource(R.drawable.camera_unline_play);
        mIbBpiPlay.setSelected(false);
    }

    /**
     * @Description:显示在线状态
     * @return: void
     */
    public void showOnlineStatus(String msg,Context context) {
        // A null msg hides the status text instead of showing an empty line; the play button
        // becomes visible and selected.
        if (msg != null) {
            mTvBpiStatus.setVisibility(View.VISIBLE);
            mTvBpiStatus.setText(msg);
        } else {
            mTvBpiStatus.setVisibility(View.GONE);
        }
        mTvOnline.setText(context.getString(R.string.s_on));
        mTvOnline.setSelected(true);
        mIbBpiPlay.setVisibility(View.VISIBLE);
        mIbBpiPlay.setBackgroundResource(R.drawable.camera_online_play);
        mIbBpiPlay.setSelected(true);
    }

    /**
     * @Description:显示升级状态
     * @return: void
     */
    public void showUpgradingStatus(String msg,Context context) {
        // Keeps the play button hidden and the label at off, so the row cannot be played from its
        // button while upgrading.
        mTvBpiStatus.setText(msg);
        mIbBpiPlay.setVisibility(View.GONE);
        mTvBpiStatus.setVisibility(View.VISIBLE);
        mTvOnline.setText(context.getString(R.string.s_off));
        mTvOnline.setSelected(false);
        mIbBpiPlay.setBackgroundResource(R.drawable.camera_unline_play);
        mIbBpiPlay.setSelected(false);
    }

    public void setMsgVisible(Boolean mVisible) {
        // false uses INVISIBLE, so the count indicator keeps its space in the layout.
        mIvMsgcount.setVisibility(mVisible ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * Changes made through the returned view bypass this class's own setters.
     */
    public ImageView getMsgView() {
        return mIvMsgcount;
    }

    public ImageView getFrame() {
        return mImgvBpiframe;
    }

    /**
     * Each setter replaces the single stored callback; passing null stops that control from
     * reporting clicks.
     */
    public void setOnMsgClickListener(MsgClickListener msgListener) {
        this.msgClickListener = msgListener;
    }

    public void setOnPlyClickListener(PlayClickListener playListener) {
        this.playListener = playListener;
    }

    public void setOnPicClickListener(PicClickListener picListener) {
        this.picListener = picListener;
    }

    public void setOnCloudBuyClickListener(CloudBuyClickListener cloudBuyListener) {
        this.cloudBuyListener = cloudBuyListener;
    }

    public void setOnCloudRecordClickListener(CloudRecordClickListener cloudRecordListener) {
        this.cloudRecordListener = cloudRecordListener;
    }

    public void setOnDeleteClickListener(DeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setOnSwipeStatusListener(SwipeStatusCallback swipeStatusListener) {
        this.swipeStatusListener = swipeStatusListener;
    }

    public interface MsgClickListener {
        public void onMsgClick();
    }

    public interface PlayClickListener {
        public void onPlayClick();
    }

    public interface PicClickListener {
        public void onPicClick();
    }

    public interface CloudBuyClickListener {
        public void onCloudBuyClick();
    }

    public interface CloudRecordClickListener {
        public void onCloudRecordClick();
    }

    public interface DeleteClickListener {
        public void onDeleteClick();
    }

    public interface SwipeStatusCallback {
        /**
         * The SwipeListLayout is passed along with the new state so the receiver can act on that
         * particular row.
         */
        public void onSwipeStatusChanged(SwipeState state, SwipeListLayout launoutSwipe);
    }

    public int getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    /**
     * Sets the selection state only; clicks still reach the listener unless setMsgClickable(false)
     * is called.
     */
    public void setMsgButton(boolean status) {
        mImgbtnMsg.setSelected(status);
    }

    /**
     * Click handlers are attached only in initView, so a later setClickable(false) here keeps that
     * view's handler from running until it is turned back on.
     */
    public void setCloudBuyClickable(boolean enable) {
        mIvCloudBuy.setClickable(enable);
    }

    public void setPicClickable(boolean enable) {
        mIbPic.setClickable(enable);
    }

    public void setMsgClickable(boolean enable) {
        mImgbtnMsg.setClickable(enable);
    }

    public void setCloudStoreClickable(boolean enable) {
        mImgbtnCloudStore.setClickable(enable);
    }

    public void setFrameClickable(boolean enable) {
        mImgvBpiframe.setClickable(enable);
    }

    public void setPalyButtonClickable(boolean enable) {
        mIbBpiPlay.setClickable(enable);
    }

    public void setSwipEnable(boolean enable) {
        mFlCamera.setSwipeDisable(enable);
    }

    /**
     * Returns the String field instead of the View tag. A call resolved to View.setTag(Object)
     * writes the View tag, which this getTag never returns.
     */
    @Override
    public String getTag() {
        return tag;
    }

    /**
     * Overloads View.setTag(Object) rather than overriding it; only calls with a String-typed
     * argument land here.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

}
