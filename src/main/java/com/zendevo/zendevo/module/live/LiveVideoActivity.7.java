package com.zendevo.zendevo.module.live;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseFragmentActivity;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.preference.PreferenceHelper;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.userwidget.MarqueeTextView;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.common.userwidget.dialog.CustomDialog;
import com.zendevo.zendevo.common.userwidget.liveframe.VideoSurfaceView;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudProductInfo;
import com.zendevo.zendevo.entity.CurrentCloudServcer;
import com.zendevo.zendevo.entity.EAlexaState;
import com.zendevo.zendevo.entity.UsingCloudService;
import com.zendevo.zendevo.module.cloudvideo.view.CalendarCardView;
import com.zendevo.zendevo.module.live.callback.CloudCameraListener;
import com.zendevo.zendevo.module.live.fragment.MoreFuncFragment;
import com.zendevo.zendevo.module.live.presenter.LiveVideoPresenter2;
import com.zendevo.zendevo.module.live.userwidget.VerticalMarqueeView;
import com.zendevo.zendevo.module.setting.FirmwareUpgradeActivity;
import com.zendevo.zendevo.module.setting.dropbox.FirmwareInfo;
import com.zendevo.zendevo.request.MigrateUserAuthorizedRequest;
import com.zendevo.zendevo.util.AnalyticsTracker;
import com.zendevo.zendevo.util.BitmapUtil;
import com.zendevo.zendevo.util.FileUtil;

import java.io.File;
import java.util.List;

/**
 * 设备直播页面
 */
public class LiveVideoActivity extends BaseFragmentActivity implements VideoSurfaceView.FrameListener, CalendarCardView.OnDateSelectListener, CloudCameraListener {
    @BindView
    TextView tv_connect_error_describe;
    @BindView
    ImageView imgv_conn_fail;
    @BindView
    TextView iv_net_flow_speed;
    @BindView
    View mPromotionView;
    @BindView
    View mNewPromotionView;
    @BindView
    ImageView mPromotionContent;
    @BindView
    ImageView mNewPromotionContent;
    @BindView
    ImageButton net_type;
    @BindView
    VerticalMarqueeView uv_connecting_describe;
    @BindView
    MarqueeTextView tv_active_human_detect_tip;
    @BindView
    LinearLayout ll_alexa_wake_up;
    @BindView
    ImageButton ib_flip;
    @BindView
    ImageButton ib_mirror;
    @BindView
    ImageButton ib_rotation;
    @BindView
    Button mPromotionClose;
    @BindView
    Button mNewPromotionClose;
    @BindView
    ImageButton mIbPromotionSlide;
    @BindView
    ImageButton mIbNewPromotionSlide;
    @BindView
    ImageView iv_snap_shot_live;
    @BindView
    View rl_cloud_video;
    @BindView
    View ll_free_cloud_service;
    @BindView
    TextView tv_free_cloud_service;
    @BindView
    TextView tv_free_cloud_video_tip;
    @BindView
    MarqueeTextView tv_cloud_service_expired_tip;

    private Camera camera;
    private boolean hasInitialized = false;
    HeadsetReceiver headsetReceiver;
    private LiveVideoPresenter2 presenter;
    private List<String> stringList;
    public boolean isPaused = false;
    @BindView
    ImageView imgv_loading;
    @BindView
    VideoSurfaceView live_surface_view;
    private boolean frameReceived = false;

    /**
     * 活动推广
     */
    private CloudProductInfo cloudProductInfo;
    /**
     * Counts download attempts, not successes. Both showPromotion and showPromotionSlide increment
     * it and compare it against 3.
     */
    private int promotionDownloadCount;
    /**
     * Seconds left before the promotion close button becomes usable.
     */
    private int closeCountdown = 3;
    /**
     * 免费服务提示
     */
    private boolean freeServiceTipShown = false;
    private CurrentCloudServcer currentCloudServer;

    private Handler handler = new Handler();
    private boolean isVisibleToUser = false;
    private Handler delayHandler = new Handler();
    private final int configValue;
    private Handler timerHandler;
    Runnable connectRunnable;
    private CustomDialog normalUpgradeDialog;
    private CustomDialog forceUpgradeDialog, cancelUpgradeDialog;
    private MoreFuncFragment moreFuncFragment;

    /**
     * Called once a promotion close countdown finishes.
     */
    public interface ActionCallback {
        void onComplete();
    }

    /**
     * Receives progress events for a promotion image download.
     */
    public interface LoadCallback {
        void onStart();

        void onError(Exception e);

        void onSuccess();
    }

    /**
     * ShowState is persisted by ordinal (ALREADY_SHOW is 2), so reordering the constants changes
     * the meaning of stored values.
     */
    public enum ShowState {NONE, NOT_SHOW, ALREADY_SHOW}

    @Override
    public void showFreeTrialTip() {
        // Returns early once the tip has been shown, or when no camera is set.
        if (freeServiceTipShown) {
            return;
        }
        if (camera == null) {
            return;
        }
        // The trial tip appears only when the expired-service tip is not shown and the cloud
        // services map has an entry for this camera's MAC.
        if (tv_free_cloud_video_tip != null && !tv_cloud_service_expired_tip.isShown()) {
            UsingCloudService currentCloudService = (UsingCloudService) AppGlobals.cloudServices.get(camera.getMacAddr());
            if (currentCloudService != null) {//开启了限时免费
                tv_free_cloud_video_tip.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onVideoPlaying(Camera cam) {
        // The pending connect runnable is removed first, before any early return, so it cannot
        // fire once video is playing.
        delayHandler.removeCallbacks(connectRunnable);
        if (camera == null) {
            return;
        }
        if (live_surface_view == null) {
            return;
        }
        if (iv_net_flow_speed != null) {
            iv_net_flow_speed.setVisibility(View.INVISIBLE);
        }
        presenter.stopPolling();
        live_surface_view.reset();
        live_surface_view.stopDecoding();
        ll_alexa_wake_up.setVisibility(View.VISIBLE);
        // Set after polling and decoding are stopped, and before the loading and error views are
        // hidden.
        frameReceived = true;
        if (imgv_loading != null) {
            imgv_loading.setVisibility(View.GONE);
            imgv_loading.clearAnimation();
        }
        if (tv_connect_error_describe != null) {
            tv_connect_error_describe.setVisibility(View.GONE);
        }
        if (uv_connecting_describe != null) {
            uv_connecting_describe.setVisibility(View.GONE);
            uv_connecting_describe.stop();
        }
        if (imgv_conn_fail != null) {
            imgv_conn_fail.setVisibility(View.GONE);
        }
    }

    public boolean isCameraReady() {
        if (camera == null) {
            return false;
        }
        if (!camera.getIsConnected()) {
            return false;
        }
        // Only the sleep state shows a toast. The other not-ready cases return false silently.
        if (camera.getAlexaState() == EAlexaState.SLEEP) {
            ToastUtil.showResource(R.string.live_video_alexa_sleep_mode_des);
            return false;
        }
        return true;
    }

    @Override
    public void showPromotion(final CloudProductInfo info, boolean needDownload) {
        // Promotions show only while the page is visible. At most 3 download attempts are made per
        // activity, counted across both the popup and the slide paths.
        if (!isVisibleToUser || promotionDownloadCount >= 3) {
            //不可显示，或下载次数已达上限
            return;
        }
        if (info == null){
            return;
        }
        // The MAC names both the promotion directory and the image file, so an empty MAC cannot
        // locate an image.
        if (TextUtils.isEmpty(info.getIpcMac())) return;
        String filePathName = FileUtil.getPromotionDir(info.getIpcMac()) + File.separator + info.getIpcMac() + ".jpg";
        File tmpFile = new File(filePathName);
        if (!tmpFile.exists() || needDownload) {//没下载图片 或是需要重新下载
            promotionDownloadCount++;
            // Prefers the live-bottom image URL. Whether that URL is present also picks the new
            // promotion views over the old ones.
            String url = TextUtils.isEmpty(info.getLiveBottomImgUrl()) ? info.getDownloadUrl() : info.getLiveBottomImgUrl();
            presenter.startDownload(url, info.getIpcMac(), new LoadCallback() {
                @Override
                public void onStart() {
                    Logger.debug("LiveVideoActivity", "开始下载图片");
                }

                @Override
                public void onError(Exception e) {
                    Logger.debug("LiveVideoActivity", "图片下载失败:" + e.getMessage());
                    // The download is cancelled after both failure and success on the popup path.
                    // The slide path does not cancel it.
                    presenter.cancelDownload(info.getIpcMac());
                }

                @Override
                public void onSuccess() {
                    Logger.debug("LiveVideoActivity", "图片下载成功");
                    // Re-enters with needDownload false so the file-exists branch shows the image.
                    // Passing true would start another download each time until the cap of 3 is
                    // reached.
                    showPromotion(info, false);
                    presenter.cancelDownload(info.getIpcMac());
                }
            });
        } else {//已下载了图片
            PreferenceHelper helper = new PreferenceHelper(this);
            // Marks this MAC's promotion as already shown under the key "promotion_status_<mac>"
            // before the views are filled.
            helper.putInt("promotion_status_" + info.getIpcMac(), ShowState.ALREADY_SHOW.ordinal());

            // Must use the same test as the URL choice above, so the downloaded image goes into
            // the matching view.
            if (!TextUtils.isEmpty(info.getLiveBottomImgUrl())) {//判断是否是新的活动推广流程
                mNewPromotionView.setVisibility(View.VISIBLE);
                startPromotionCountdown(mNewPromotionClose, new ActionCallback() {
                    @Override
                    public void onComplete() {
                        mNewPromotionClose.setClickable(true);
                        mNewPromotionClose.setText("");
                        mNewPromotionClose.setBackground(null);
                        mNewPromotionClose.setBackgroundResource(R.drawable.a_sel_ad_close);
                    }
                });
                Bitmap bitmap = BitmapUtil.decodeFile(filePathName);
                BitmapDrawable bmpDraw = new BitmapDrawable(getResources(), bitmap);
                mNewPromotionContent.setBackground(bmpDraw);
                // The promotion info is kept only after its image has been placed in a view.
                cloudProductInfo = info;
            } else {
                mPromotionView.setVisibility(View.VISIBLE);
                startPromotionCountdown(mPromotionClose, new ActionCallback() {
                    @Override
                    public void onComplete() {
                        mPromotionClose.setClickable(true);
                        mPromotionClose.setText("");
                        mPromotionClose.setBackground(null);
                        mPromotionClose.setBackgroundResource(R.drawable.a_sel_ad_close);
                    }
                });
                Bitmap bitmap = BitmapUtil.decodeFile(filePathName);
                BitmapDrawable bmpDraw = new BitmapDrawable(getResources(), bitmap);
                mPromotionContent.setBackground(bmpDraw);
                cloudProductInfo = info;
            }

        }
    }


    @Override
    public void showPromotionSlide(final CloudProductInfo info) {
        if (!isVisibleToUser || promotionDownloadCount >= 3) {
            //不可显示，或下载次数已达上限
            return;
        }
        if (TextUtils.isEmpty(info.getIpcMac())) return;
        String filePathName = FileUtil.getPromotionDir(info.getIpcMac()) + File.separator + info.getIpcMac() + ".jpg";
        File tmpFile = new File(filePathName);
        if (!tmpFile.exists()) {//没下载图片
            // The old slide button stays hidden while its image is missing.
            mIbPromotionSlide.setVisibility(View.GONE);
            promotionDownloadCount++;
            String url = TextUtils.isEmpty(info.getLiveBottomImgUrl()) ? info.getDownloadUrl() : info.getLiveBottomImgUrl();
            presenter.startDownload(url, info.getIpcMac(), new LoadCallback() {
                @Override
                public void onStart() {
                    Logger.debug("LiveVideoActivity", "开始下载图片");
                }

                @Override
                public void onError(Exception e) {
                    Logger.debug("LiveVideoActivity", "图片下载失败:" + e.getMessage());
                }

                @Override
                public void onSuccess() {
                    Logger.debug("LiveVideoActivity", "图片下载成功");
                    // Re-enters so the now-existing file takes the display branch. If the file is
                    // still missing, this starts another attempt that counts toward the cap.
                    showPromotionSlide(info);
                }
            });
        } else {//已下载了图片
            if (!TextUtils.isEmpty(info.getLiveBottomImgUrl())) {//判断是否是新的活动推广流程
                mIbNewPromotionSlide.setVisibility(View.VISIBLE);
                Bitmap bitmap = BitmapUtil.decodeFile(filePathName);
                BitmapDrawable bmpDraw = new BitmapDrawable(getResources(), bitmap);
                mNewPromotionContent.setBackground(bmpDraw);
                cloudProductInfo = info;
            } else {
                mIbPromotionSlide.setVisibility(View.VISIBLE);
                Bitmap bitmap = BitmapUtil.decodeFile(filePathName);
                BitmapDrawable bmpDraw = new BitmapDrawable(getResources(), bitmap);
                mPromotionContent.setBackground(bmpDraw);
                cloudProductInfo = info;
            }
        }
    }

    @Override
    public void onUpgradeRemind(FirmwareInfo info, Camera cam) {
        if (!isVisibleToUser) {
            return;
        }
        Logger.error("", "===========needShowUpgradeDia  remind: " + info.remindType);
        switch (info.remindType) {
            case 1://普通轻度提示
                int nTipCount = getUpgradeDialogState(info);
                // A negative count means no light reminder is due. In that case, or while the
                // camera is upgrading, the migration status is checked instead.
                if (nTipCount > -1 && !camera.getIsFirmwareUpgrading()) {//允许提示，且没有正在升级时提示
                    showNormalUpgradeDialog(nTipCount, info);
                } else {
                    presenter.checkMigrationStatus(cam);//无需提示升级时直接查询迁移状态
                }
                break;
            case 2://强制提示
                showForceUpgradeDialog(info);
                break;
            default:
                break;
        }
    }

    @Override
    public void updateFlipRotation(int which) {
        // Value 1 selects flip and rotation together. resetFlipRotation applies the opposite state
        // for the same value.
        ib_flip.setSelected(which == 1);
        ib_rotation.setSelected(which == 1);
    }

    @Override
    public void resetFlipRotation(int which) {
        ib_flip.setSelected(which != 1);
        ib_rotation.setSelected(which != 1);

    }

    @Override
    public void updateMirror(int which) {
        // Value 1 selects the mirror button. resetMirror applies the opposite state.
        ib_mirror.setSelected(which == 1);
    }

    @Override
    public void resetMirror(int which) {
        ib_mirror.setSelected(which != 1);
    }

    @Override
    public void showSnapshot(String path) {
        if (camera != null) {
            // Hands the snapshot name to the presenter and to the more-functions fragment before
            // the image is decoded.
            applyStreamToViews(path);
            // The path is a base name. The image is read from the camera's preset directory as
            // <path>.jpg.
            Bitmap bitmap = BitmapUtil.decodeFile(FileUtil.getPresetPicDir(camera.getMacAddr()) + File.separator + path + ".jpg");
            BitmapDrawable bmpDraw = new BitmapDrawable(this.getResources(), bitmap);
            iv_snap_shot_live.setVisibility(View.VISIBLE);
            iv_snap_shot_live.setBackground(bmpDraw);
            Animation animationIn = AnimationUtils.loadAnimation(this, R.anim.popview_in_anim);
            animationIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The snapshot preview is hidden again when the pop-in animation ends.
                    iv_snap_shot_live.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            iv_snap_shot_live.startAnimation(animationIn);
        }
    }

    @Override
    public void showHumanDetectTip() {
        tv_active_human_detect_tip.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCloudActivated(boolean success) {
        // Runs whether or not activation succeeded.
        showConnecting("");
        if (success) {//开通免费云服务成功
            // A global flag, so other screens can read that the free cloud service was activated.
            AppConstants.freeCloudActivated = true;
            ToastUtil.showResource(R.string.free_cloud_service_activated_successfully);
            rl_cloud_video.setVisibility(View.VISIBLE);
            ll_free_cloud_service.setVisibility(View.GONE);
        } else {
            ToastUtil.showResource(R.string.failed_to_activate_the_free_cloud_service);
        }
    }

    @Override
    public void showMigrateDialog() {
        // 300 dp is converted to pixels through the screen density. For example, a density of 2
        // gives 600 px.
        final CustomDialog dialog = new CustomDialog.CustomDialogBuilder(this)
                .setLayout(R.layout.dialog_authorize_migrate)
                .setSize((int) (300 * getResources().getDisplayMetrics().density), LinearLayout.LayoutParams.WRAP_CONTENT)
                .build();
        dialog.setOnClickListener(R.id.tv_migrate_no, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 不迁移
                MigrateUserAuthorizedRequest request = new MigrateUserAuthorizedRequest(camera.getIpcUid(), 2);
                RequestManager.getInstance().send(RequestManager.create(null, request).build());
                camera.setMigratedStatus(2);
            }
        });
        dialog.setOnClickListener(R.id.tv_migrate_yes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 迁移
                MigrateUserAuthorizedRequest request = new MigrateUserAuthorizedRequest(camera.getIpcUid(), 1);
                RequestManager.getInstance().send(RequestManager.create(null, request).build());
                presenter.resetDevice(camera.getHandlerNO());

                camera.setMigratedStatus(2);
                // The uid is captured now, so the delayed query uses this camera's uid. The query
                // runs 30000 ms (30 s) after the reset request is sent.
                final String uid = camera.getIpcUid();
                timerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestMigratedUid(uid);
                    }
                }, 30000L);
            }
        });
        dialog.show();
    }

    @Override
    public void showFreeCloudService(CurrentCloudServcer cloudServcer) {
        if (cloudServcer != null) {
            currentCloudServer = cloudServcer;
            String tip;
            // The two format arguments are swapped for Chinese: validity comes first there, and
            // the service name comes first otherwise.
            if (ZendevoApplication.getInstance().getResources().getConfiguration().locale.getLanguage().endsWith("zh")) {
                tip = getString(R.string.free_cloud_service_detail_tip, cloudServcer.getValidity(), cloudServcer.getServiceName());
            } else {
                tip = getString(R.string.free_cloud_service_detail_tip, cloudServcer.getServiceName(), cloudServcer.getValidity());
            }
            tv_free_cloud_service.setText(tip);
            Bundle bundle = new Bundle();
            bundle.putString("item_name", "直播页-免费服务提示");
            bundle.putString("item_id", "1055");
            AnalyticsTracker.getInstance().trackEvent("e_device_live_freeservice", bundle);
        }
        // The cloud video area is hidden and the free-service panel is shown, even when
        // cloudServcer is null.
        rl_cloud_video.setVisibility(View.GONE);
        ll_free_cloud_service.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateNetSignal(int signal) {
        net_type.setVisibility(View.VISIBLE);
        // Signal 0–25 uses wifi1, 26–50 wifi2, 51–75 wifi3, and anything above 75 wifi4. Negative
        // values fall into wifi1.
        if (signal <= 25) {
            net_type.setBackgroundResource(R.drawable.live_video_wifi1);
        } else if (signal <= 50) {
            net_type.setBackgroundResource(R.drawable.live_video_wifi2);
        } else if (signal <= 75) {
            net_type.setBackgroundResource(R.drawable.live_video_wifi3);
        } else if (signal <= 100) {
            net_type.setBackgroundResource(R.drawable.live_video_wifi4);
        } else {
            net_type.setBackgroundResource(R.drawable.live_video_wifi4);
        }
    }

    @Override
    public void hideNetSignal() {
        net_type.setVisibility(View.GONE);
    }

    @Override
    public void updateConnectionType(int type) {
        // Type 1 queries the Wi-Fi signal, and type 0 shows the LAN icon. Any other value leaves
        // the icon unchanged.
        if (type == 1) {
            presenter.queryWifiSignal(camera);
        } else if (type == 0) {
            net_type.setVisibility(View.VISIBLE);
            net_type.setBackgroundResource(R.drawable.live_video_lan);
        }
    }

    private void applyStreamToViews(String path) {
        if (camera != null) {
            presenter.saveSnapshotFile(camera, live_surface_view, path);
        }
        if (moreFuncFragment != null) {
            moreFuncFragment.setStream(path);
        }
    }

    /**
     * 显示强制提示固件升级的框
     */

    private void showForceUpgradeDialog(FirmwareInfo firmwareInfo) {
        if (forceUpgradeDialog == null) {
            forceUpgradeDialog = new CustomDialog.CustomDialogBuilder(this)
                    .setLayout(R.layout.dialog_force_firmware_upgrade)
                    .setSize((int) (300 * getResources().getDisplayMetrics().density), LinearLayout.LayoutParams.WRAP_CONTENT)
                    .setText(R.id.tv_force_upgrade_dia_desc, firmwareInfo.description)
                    .setCancelable(false).build();
            forceUpgradeDialog.setOnClickListener(R.id.tv_force_upgrade_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    forceUpgradeDialog.dismiss();
                    // Cancelling a forced upgrade does not close the page. It opens a second
                    // confirmation instead.
                    showCancelUpgradeDialog();
                }
            });
            forceUpgradeDialog.setOnClickListener(R.id.tv_force_upgrade_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    forceUpgradeDialog.dismiss();
                    openFirmwareUpgrade();
                }
            });
        }
        // The cached dialog is shown only if it is not already showing, so repeated reminders do
        // not stack.
        if (!forceUpgradeDialog.isShowing())
            forceUpgradeDialog.show();
    }

    private void showCancelUpgradeDialog() {
        if (cancelUpgradeDialog == null) {
            cancelUpgradeDialog = new CustomDialog.CustomDialogBuilder(this)
                    .setLayout(R.layout.dialog_cancel_firmware_upgrade)
                    .setSize((int) (300 * getResources().getDisplayMetrics().density), LinearLayout.LayoutParams.WRAP_CONTENT)
                    .setCancelable(false).build();
            cancelUpgradeDialog.setOnClickListener(R.id.tv_upgrade_cancel_no, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelUpgradeDialog.dismiss();
                    // Declining the forced upgrade in the confirmation closes the live page.
                    finish();
                }
            });
            cancelUpgradeDialog.setOnClickListener(R.id.tv_upgrade_cancel_yes, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelUpgradeDialog.dismiss();
                    openFirmwareUpgrade();
                }
            });
        }
        if (!cancelUpgradeDialog.isShowing()) {
            cancelUpgradeDialog.show();
        }
    }

    private void showNormalUpgradeDialog(final int cancelCount, final FirmwareInfo firmwareInfo) {
        // The dialog is built only on the first call and reused after that. Its description text,
        // and the cancelCount and firmwareInfo its listeners captured, stay those of the first
        // call.
        if (normalUpgradeDialog == null) {
            normalUpgradeDialog = new CustomDialog.CustomDialogBuilder(this)
                    .setLayout(R.layout.dialog_firmware_upgrade)
                    .setSize((int) (300 * getResources().getDisplayMetrics().density), LinearLayout.LayoutParams.WRAP_CONTENT)
                    .setText(R.id.tv_normal_upgrade_dia_desc, firmwareInfo.description)
                    .setCancelable(false).build();
            normalUpgradeDialog.setOnClickListener(R.id.tv_normal_upgrade_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (camera != null) {
                        // Stores the cancel count, capped at 3: 0 becomes 1, 2 becomes 3, and 3
                        // stays 3. For count 1 the record reads {"cancelCount":2,"lastTime":<now
                        // ms>,"version":"<version>"}. It is passed as the first argument to
                        // putString and the MAC as the second.
                        String record = "{\"cancelCount\":" + (cancelCount < 3 ? cancelCount + 1 : cancelCount)
                                + ",\"lastTime\":" + System.currentTimeMillis() + ",\"version\":" + "\"" + firmwareInfo.version + "\"}";
                        PreferenceHelper helper = new PreferenceHelper(LiveVideoActivity.this);
                        helper.putString(record, camera.getMacAddr());
                    }
                    normalUpgradeDialog.dismiss();
                }
            });
            normalUpgradeDialog.setOnClickListener(R.id.tv_normal_upgrade_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    normalUpgradeDialog.dismiss();
                    openFirmwareUpgrade();
                }
            });
        }
        if (!normalUpgradeDialog.isShowing()) {
            normalUpgradeDialog.show();
        }
    }

    private void openFirmwareUpgrade() {
        Intent intent = new Intent(this, FirmwareUpgradeActivity.class);
        // The receiving activity reads this key exactly as spelled here.
        intent.putExtra("extar_upgrade_immediate", true);
        startActivity(intent);
    }

    /**
     * 推广活动关闭按钮倒计时，结束后回调
     */
    private void startPromotionCountdown(final Button close, final ActionCallback callback) {
        // Resets the counter to 3 seconds. The button shows "3", then "2" after 1 s, "1" after 2
        // s, and the callback runs after 3 s.
        closeCountdown = 3;
        // The close button stays unclickable until the callback makes it clickable again.
        close.setClickable(false);
        close.setBackground(null);
        close.setBackgroundResource(R.drawable.shape_promotion_countdown_dot);
        close.setText(closeCountdown + "");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeCountdown--;
                if (closeCountdown > 0) {
                    close.setText(closeCountdown + "");
                    handler.postDelayed(this, 1000);
                } else {
                    if (callback != null)
                        callback.onComplete();
                }
            }
        }, 1000);
    }
}
