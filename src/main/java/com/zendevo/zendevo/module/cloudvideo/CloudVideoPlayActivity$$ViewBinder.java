/*
 * Connects a cloud video playback screen to its inflated layout: binding looks up 39 views by
 * resource id, stores each in a field of the target activity, and gives 16 of them a click
 * listener that forwards to the activity's single onClick method. bind delegates to
 * createUnbinder, whose constructor does all the lookups at once, and the returned Unbinder is the
 * only handle for undoing them. The binding object keeps its own references to the 16 clickable
 * views so unbind can detach their listeners after the target's fields are cleared. unbind may run
 * only once per binding; a second call throws.
 */
package com.zendevo.zendevo.module.cloudvideo;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.userwidget.DateLine;
import com.zendevo.zendevo.common.userwidget.SnapLiveVideoView;
import com.zendevo.zendevo.module.cloudvideo.userwidget.FosCloudVideoView;
import com.zendevo.zendevo.module.cloudvideo.view.TimeLineView;

/**
 * Generic over the activity type, so a subclass of CloudVideoPlayActivity can reuse these bindings
 * without a cast; the fields and onClick it touches must therefore be visible to this package.
 */
public class CloudVideoPlayActivity$$ViewBinder<T extends CloudVideoPlayActivity> implements ViewBinder<T> {

    /**
     * Adds nothing beyond createUnbinder; all the lookup and listener work happens inside the
     * binding's constructor, so a missing view fails here, during bind, rather than later.
     */
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        return createUnbinder(finder, target, source);
    }

    /**
     * Public so a caller can get the same binding without going through the ViewBinder interface;
     * each call builds a new binding with its own view references.
     */
    public Unbinder createUnbinder(Finder finder, T target, Object source) {
        return new CloudVideoPlayBinding<>(target, finder, source);
    }

    /**
     * Holds the state needed to reverse one bind call: the target and the clickable views whose
     * listeners must be removed again.
     */
    protected static class CloudVideoPlayBinding<T extends CloudVideoPlayActivity> implements
            Unbinder {

        /**
         * These 16 fields mirror the views that receive a listener, including one that is never
         * stored on the target, so unbind can reach every listener without depending on the
         * target's fields, which it nulls first.
         */
        private View videoViewContainer;
        private View backFullscreenView;
        private View soundFullscreenView;
        private View snapFullscreenView;
        private View navigateLeftView;
        private View captureView;
        private View reloadRecordListView;
        private View pauseFullscreenView;
        private View downloadView;
        private View historyVideoPauseView;
        private View cloudVideoFoldView;
        private View freeCloudVideoTipView;
        private View playAudioView;
        private View playFullScreenView;
        private View goToBuyView;
        private View historyVideoSosView;

        /**
         * Non-null from construction until unbind finishes; a null value marks the binding as
         * already cleared.
         */
        protected T target;

        /**
         * Runs every lookup in declaration order, so the first absent id stops binding and leaves
         * the target with only the fields set before it; source is handed unchanged to the finder,
         * which decides where the ids are searched.
         */
        protected CloudVideoPlayBinding(T target, Finder finder, Object source) {
            this.target = target;
            View view;

            // The quoted text names the field, and for clickable views also the method, so the
            // finder's error for an absent id says which binding needed it; plain View fields need
            // no cast.
            target.ly_navigate_bar = finder.findRequiredView(source, R.id.ly_navigate_bar, "field 'ly_navigate_bar'");
            target.ly_control_button = finder.findRequiredView(source, R.id.ly_control_button, "field 'ly_control_button'");
            target.ly_calendar_date = finder.findRequiredView(source, R.id.ly_calendar_date, "field 'ly_calendar_date'");
            // One temporary variable is reused for every clickable view, because each needs the
            // same found view for the target field, the binding's own reference and the listener.
            view = finder.findRequiredView(source, R.id.ly_videoview, "field 'ly_videoview' and method 'onClick'");
            target.ly_videoview = view;
            videoViewContainer = view;
            // The listener filters rapid repeated clicks before doClick runs, and captures the
            // constructor's target parameter rather than this.target, so nulling the field in
            // unbind does not stop it; that is why unbind removes each listener explicitly.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View view) {
                    target.onClick(view);
                }
            });
            // castView converts the found View to the type of the target's field, here inferred
            // from assignment, so a layout element of a different class fails at binding time
            // instead of at first use.
            view = finder.findRequiredView(source, R.id.iv_back_fullscreen, "field 'iv_back_fullscreen' and method 'onClick'");
            target.iv_back_fullscreen = finder.castView(view, R.id.iv_back_fullscreen, "field 'iv_back_fullscreen'");
            backFullscreenView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View view) {
                    target.onClick(view);
                }
            });

            target.ly_fullscreen_control = finder.findRequiredView(source, R.id.ly_fullscreen_control, "field 'ly_fullscreen_control'");
            view = finder.findRequiredView(source, R.id.iv_sound_fullscreen, "field 'iv_sound_fullscreen' and method 'onClick'");
            target.iv_sound_fullscreen = finder.castView(view, R.id.iv_sound_fullscreen, "field 'iv_sound_fullscreen'");
            soundFullscreenView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View view) {
                    target.onClick(view);
                }
            });
            view = finder.findRequiredView(source, R.id.iv_snap_fullscreen, "field 'iv_snap_fullscreen' and method 'onClick'");
            target.iv_snap_fullscreen = finder.castView(view, R.id.iv_snap_fullscreen, "field 'iv_snap_fullscreen'");
            snapFullscreenView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View view) {
                    target.onClick(view);
                }
            });
            // findRequiredViewAsType joins lookup and cast with an explicit class, used for views
            // that get no listener and so need no separate View reference.
            target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "field 'btn_navigate_left' and method 'onClick'");
            target.btn_navigate_left = view;
            navigateLeftView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View view) {
                    target.onClick(view);
                }
            });
            target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
            // The player and timeline are custom widget types, so the layout must declare exactly
            // these classes (or subclasses) at these ids or the cast fails.
            target.videoView = finder.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", FosCloudVideoView.class);
            view = finder.findRequiredView(source, R.id.iv_capture, "field 'iv_capture' and method 'onClick'");
            target.iv_capture = finder.castView(view, R.id.iv_capture, "field 'iv_capture'");
            captureView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View view) {
                    target.onClick(view);
                }
            });
            target.timeline = finder.findRequiredViewAsType(source, R.id.timeline, "field 'timeline'", TimeLineView.class);
            view = finder.findRequiredView(source, R.id.iv_reload_recodelist, "field 'iv_reload_recodelist' and method 'onClick'");
            target.iv_reload_recodelist = finder.castView(view, R.id.iv_reload_recodelist, "field 'iv_reload_recodelist'");
            reloadRecordListView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View view) {
                    target.onClick(view);
                }
            });
            target.view_loadfail_bg = finder.findRequiredView(source, R.id.view_loadfail_bg, "field 'view_loadfail_bg'");
            view = finder.findRequiredView(source, R.id.iv_pause_fullscreen, "field 'iv_pause_fullscreen' and method 'onClick'");
            target.iv_pause_fullscreen = finder.castView(view, R.id.iv_pause_fullscreen, "field 'iv_pause_fullscreen'");
            pauseFullscreenView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View view) {
                    target.onClick(view);
                }
            });
            target.view_calendar_top_line = finder.findRequiredView(source, R.id.view_calendar_top_line, "field 'view_calendar_top_line'");
            target.iv_loading_video = finder.findRequiredViewAsType(source, R.id.iv_loading_video, "field 'iv_loading_video'", ImageView.class);
            target.snap_view_cloud = finder.findRequiredViewAsType(source, R.id.snap_view_cloud, "field 'snap_view_cloud'", SnapLiveVideoView.class);
            target.ly_play_error = finder.findRequiredView(source, R.id.ly_play_error, "field 'ly_play_error'");
            target.iv_snap_bitmap_fullscreen = finder.findRequiredViewAsType(source, R.id.iv_snap_bitmap_fullscreen, "field 'iv_snap_bitmap_fullscreen'", ImageView.class);
            // The field name differs from the id: the view with id iv_download lands in
            // mDownloadButton, and the description uses the field name so errors point at the Java
            // side.
            view = finder.findRequiredView(source, R.id.iv_download, "field 'mDownloadButton' and method 'onClick'");
            target.mDownloadButton = finder.castView(view, R.id.iv_download, "field 'mDownloadButton'");
            downloadView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View view) {
                    target.onClick(view);
                }
            });
            target.lv_cloud_video_list = finder.findRequiredViewAsType(source, R.id.lv_cloud_video_list, "field 'lv_cloud_video_list'", ListView.class);
            target.fl_timeline = finder.findRequiredViewAsType(source, R.id.fl_timeline, "field 'fl_timeline'", FrameLayout.class);
            target.fl_func_view = finder.findRequiredViewAsType(source, R.id.fl_func_view, "field 'fl_func_view'", FrameLayout.class);
            target.tv_no_cloud_video_tip = finder.findRequiredViewAsType(source, R.id.tv_no_cloud_video_tip, "field 'tv_no_cloud_video_tip'", TextView.class);
            view = finder.findRequiredView(source, R.id.iv_history_video_pause, "field 'iv_history_video_pause' and method 'onClick'");
            target.iv_history_video_pause = finder.castView(view, R.id.iv_history_video_pause, "field 'iv_history_video_pause'");
            historyVideoPauseView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View view) {
                    target.onClick(view);
                }
            });
            target.rl_cloud_video_opra = finder.findRequiredView(source, R.id.rl_cloud_video_opra, "field 'rl_cloud_video_opra'");
            target.dl_history_data = finder.findRequiredViewAsType(source, R.id.dl_history_data, "field 'dl_history_data'", DateLine.class);
            view = finder.findRequiredView(source, R.id.iv_cloud_video_fold, "field 'iv_cloud_video_fold' and method 'onClick'");
            target.iv_cloud_video_fold = finder.castView(view, R.id.iv_cloud_video_fold, "field 'iv_cloud_video_fold'");
            cloudVideoFoldView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View view) {
                    target.onClick(view);
                }
            });
            target.ll_cloud_video_list = finder.findRequiredViewAsType(source, R.id.ll_cloud_video_list, "field 'll_cloud_video_list'", LinearLayout.class);
            view = finder.findRequiredView(source, R.id.tv_free_cloud_video_tip, "field 'tv_free_cloud_video_tip' and method 'onClick'");
            target.tv_free_cloud_video_tip = finder.castView(view, R.id.tv_free_cloud_video_tip, "field 'tv_free_cloud_video_tip'");
            freeCloudVideoTipView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View view) {
                    target.onClick(view);
                }
            });
            view = finder.findRequiredView(source, R.id.ib_cloud_play_audio, "field 'ib_cloud_play_audio' and method 'onClick'");
            target.ib_cloud_play_audio = finder.castView(view, R.id.ib_cloud_play_audio, "field 'ib_cloud_play_audio'");
            playAudioView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View view) {
                    target.onClick(view);
                }
            });
            view = finder.findRequiredView(source, R.id.ib_cloud_play_full_screen, "field 'ib_cloud_play_full_screen' and method 'onClick'");
            target.ib_cloud_play_full_screen = finder.castView(view, R.id.ib_cloud_play_full_screen, "field 'ib_cloud_play_full_screen'");
            playFullScreenView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View view) {
                    target.onClick(view);
                }
            });
            target.cloud_video_tip = finder.findRequiredViewAsType(source, R.id.cloud_video_tip, "field 'cloud_video_tip'", TextView.class);
            // Same pattern with a renamed field: id go_to_buy is stored in goToBuy; every click
            // here still reaches the one shared onClick, which must tell views apart by the view
            // it receives.
            view = finder.findRequiredView(source, R.id.go_to_buy, "field 'goToBuy' and method 'onClick'");
            target.goToBuy = finder.castView(view, R.id.go_to_buy, "field 'goToBuy'");
            goToBuyView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View view) {
                    target.onClick(view);
                }
            });
            target.ly_cloud_service_tip = finder.findRequiredViewAsType(source, R.id.ly_cloud_service_tip, "field 'ly_cloud_service_tip'", ScrollView.class);
            target.ly_cloud_service_pic_tip = finder.findRequiredViewAsType(source, R.id.ly_cloud_service_pic_tip, "field 'ly_cloud_service_pic_tip'", LinearLayout.class);
            // Only a listener is bound for this id, with no target field, so the binding's own
            // reference is the only one that lets unbind detach it.
            view = finder.findRequiredView(source, R.id.iv_history_video_sos, "method 'onClick'");
            historyVideoSosView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View view) {
                    target.onClick(view);
                }
            });
        }

        /**
         * Reverses the constructor in three phases: clear the target's view fields, detach and
         * drop the 16 listeners, then clear the target, which makes any later call fail.
         */
        @Override
        public void unbind() {
            // A local copy is read once so the check and all the field writes below use the same
            // object.
            T target = this.target;
            // Guards against a second unbind; after the first call this.target is null and the
            // listener fields are null too, so going on would fail on them.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Nulls all 39 fields the constructor set, so the activity holds no views after
            // unbinding and code that reads them afterwards sees null.
            target.ly_navigate_bar = null;
            target.ly_control_button = null;
            target.ly_calendar_date = null;
            target.ly_videoview = null;
            target.iv_back_fullscreen = null;
            target.ly_fullscreen_control = null;
            target.iv_sound_fullscreen = null;
            target.iv_snap_fullscreen = null;
            target.navigate_title = null;
            target.btn_navigate_left = null;
            target.btn_navigate_right = null;
            target.videoView = null;
            target.iv_capture = null;
            target.timeline = null;
            target.iv_reload_recodelist = null;
            target.view_loadfail_bg = null;
            target.iv_pause_fullscreen = null;
            target.view_calendar_top_line = null;
            target.iv_loading_video = null;
            target.snap_view_cloud = null;
            target.ly_play_error = null;
            target.iv_snap_bitmap_fullscreen = null;
            target.mDownloadButton = null;
            target.lv_cloud_video_list = null;
            target.fl_timeline = null;
            target.fl_func_view = null;
            target.tv_no_cloud_video_tip = null;
            target.iv_history_video_pause = null;
            target.rl_cloud_video_opra = null;
            target.dl_history_data = null;
            target.iv_cloud_video_fold = null;
            target.ll_cloud_video_list = null;
            target.tv_free_cloud_video_tip = null;
            target.ib_cloud_play_audio = null;
            target.ib_cloud_play_full_screen = null;
            target.cloud_video_tip = null;
            target.goToBuy = null;
            target.ly_cloud_service_tip = null;
            target.ly_cloud_service_pic_tip = null;

            // Each listener is removed before its reference is dropped; only removal breaks the
            // view's hold on the listener, whose captured target would otherwise stay reachable
            // from the view.
            videoViewContainer.setOnClickListener(null);
            videoViewContainer = null;
            backFullscreenView.setOnClickListener(null);
            backFullscreenView = null;
            soundFullscreenView.setOnClickListener(null);
            soundFullscreenView = null;
            snapFullscreenView.setOnClickListener(null);
            snapFullscreenView = null;
            navigateLeftView.setOnClickListener(null);
            navigateLeftView = null;
            captureView.setOnClickListener(null);
            captureView = null;
            reloadRecordListView.setOnClickListener(null);
            reloadRecordListView = null;
            pauseFullscreenView.setOnClickListener(null);
            pauseFullscreenView = null;
            downloadView.setOnClickListener(null);
            downloadView = null;
            historyVideoPauseView.setOnClickListener(null);
            historyVideoPauseView = null;
            cloudVideoFoldView.setOnClickListener(null);
            cloudVideoFoldView = null;
            freeCloudVideoTipView.setOnClickListener(null);
            freeCloudVideoTipView = null;
            playAudioView.setOnClickListener(null);
            playAudioView = null;
            playFullScreenView.setOnClickListener(null);
            playFullScreenView = null;
            goToBuyView.setOnClickListener(null);
            goToBuyView = null;
            historyVideoSosView.setOnClickListener(null);
            historyVideoSosView = null;

            // Cleared last, only after every step above has succeeded, so the already-cleared
            // check keys on a binding that was fully undone.
            this.target = null;
        }
    }
}
