/*
 * Connects an NVRLiveVideoActivity3's view fields to views found in a source by resource id, and
 * sends clicks on ten of those views to the activity's single onClick. bind passes straight to
 * createUnbinder, which builds a BindingUnbinder. That object's constructor does every lookup and
 * attaches every listener in one pass. The returned Unbinder undoes this work. It keeps its own
 * references to the ten clicked views, so it can detach their listeners after the target's fields
 * are nulled. unbind works once, and a second call throws.
 */
package com.zendevo.zendevo.module.live;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.userwidget.QuaterViewPager;
import com.zendevo.zendevo.common.userwidget.SnapLiveVideoView;

public class NVRLiveVideoActivity3$$ViewBinder<T extends NVRLiveVideoActivity3> implements ViewBinder<T> {

    /**
     * Returns whatever createUnbinder builds, so a subclass can supply a different Unbinder by
     * overriding that one method.
     */
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return createUnbinder(finder, target, source);
    }

    public Unbinder createUnbinder(Finder finder, T target, Object source) {
        return new BindingUnbinder<>(target, finder, source);
    }

    /**
     * Does all binding in its constructor and all clearing in unbind. It keeps the clicked views
     * apart from the target so that listener removal does not depend on the target's fields.
     */
    protected static class BindingUnbinder<T extends NVRLiveVideoActivity3> implements Unbinder {
        /**
         * Set in the constructor and nulled as the last step of unbind. A null value is how unbind
         * detects a second call.
         */
        protected T target;
        /**
         * Each view* field holds a view that was given a click listener, so unbind can clear that
         * listener even though the target's own field for the view is nulled first.
         */
        private View viewBtnNavigateRight;
        private View viewIbFlip;
        private View viewIbFullScreen;
        private View viewIbFullScreenReturnNvr;
        private View viewIbMenuCaptureNvr;
        private View viewIbMenuDevideNvr;
        private View viewBtnNavigateLeft;
        private View viewIbMirror;
        private View viewTvHdsd;
        private View viewCbMenuRecordNvr;

        /**
         * Every lookup is a required one, so a layout that lacks any of these ids fails here
         * rather than leaving a null field. The quoted text names the field or method in that
         * failure's message. Each lookup stands alone, so their order carries no meaning.
         */
        protected BindingUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            // Used only for btn_navigate_right. The target declares that field as a plain View, so
            // it needs no cast.
            View view;
            target.mNvrViewPager = finder.findRequiredViewAsType(source, R.id.nvr_live_video_window,
                    "field 'mNvrViewPager'", QuaterViewPager.class);
            target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title,
                    "field 'navigate_title'", TextView.class);
            target.ll_page_dot = finder.findRequiredViewAsType(source, R.id.ll_page_dot,
                    "field 'll_page_dot'", LinearLayout.class);
            target.iv_net_flow_speed = finder.findRequiredViewAsType(source, R.id.iv_net_flow_speed,
                    "field 'iv_net_flow_speed'", TextView.class);
            target.live_video_snap_view = finder.findRequiredViewAsType(source,
                    R.id.live_video_snap_view_nvr,
                    "field 'live_video_snap_view'", SnapLiveVideoView.class);
            target.iv_recording_time = finder.findRequiredViewAsType(source, R.id.iv_recording_time_nvr,
                    "field 'iv_recording_time'", Chronometer.class);
            target.rl_recording_detail = finder.findRequiredViewAsType(source,
                    R.id.rl_recording_detail_nvr,
                    "field 'rl_recording_detail'", RelativeLayout.class);
            target.iv_recording_status = finder.findRequiredViewAsType(source, R.id.iv_recording_status_nvr,
                    "field 'iv_recording_status'", ImageView.class);
            // For clickable views the view is first found as a plain View and stored in the
            // unbinder's field, then cast to the field's declared type. castView reports a type
            // mismatch using the id and the field name. The stored View is the one that receives
            // the listener below.
            target.cb_menu_record = (CheckBox) finder.castView(viewCbMenuRecordNvr =
                            finder.findRequiredView(source, R.id.cb_menu_record_nvr,
                                    "field 'cb_menu_record' and method 'onClick'")
                    , R.id.cb_menu_record_nvr
                    , "field 'cb_menu_record'");
            // The debouncing listener drops a click that arrives before the previous one has been
            // handed off, so a quick double tap reaches onClick once.
            viewCbMenuRecordNvr.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    // Every click handler here calls the same target.onClick, and the activity
                    // tells the buttons apart by view id.
                    target.onClick(view);
                }
            });
            target.ib_flip = (ImageButton) finder.castView(viewIbFlip = finder.findRequiredView(source,
                    R.id.ib_flip, "field 'ib_flip' and method 'onClick'")
                    , R.id.ib_flip, "field 'ib_flip'");
            viewIbFlip.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            target.ib_mirror = (ImageButton) finder.castView(viewIbMirror = finder.findRequiredView(source,
                    R.id.ib_mirror, "field 'ib_mirror' and method 'onClick'")
                    , R.id.ib_mirror, "field 'ib_mirror'");
            viewIbMirror.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            target.ll_nvr_live_video_menu_layout = finder.findRequiredViewAsType(source,
                    R.id.ll_nvr_live_video_menu_layout,
                    "field 'll_nvr_live_video_menu_layout'",
                    RelativeLayout.class);
            target.ll_nvr_live_video_operate_layout = finder.findRequiredViewAsType(source,
                    R.id.ll_nvr_live_video_operate_layout,
                    "field 'll_nvr_live_video_operate_layout'",
                    LinearLayout.class);
            target.i_bar = finder.findRequiredViewAsType(source,
                    R.id.i_bar, "field 'i_bar'",
                    FrameLayout.class);
            target.ib_menu_devide_nvr = (ImageButton) finder.castView(
                    viewIbMenuDevideNvr = finder.findRequiredView(source,
                            R.id.ib_menu_devide_nvr, "field 'ib_menu_devide_nvr' and method 'onClick'")
                    , R.id.ib_menu_devide_nvr,
                    "field 'ib_menu_devide_nvr'");
            viewIbMenuDevideNvr.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            target.full_screen_return = (ImageButton) finder.castView(
                    viewIbFullScreenReturnNvr = finder.findRequiredView(source, R.id.ib_full_screen_return_nvr,
                            "field 'full_screen_return' and method 'onClick'"),
                    R.id.ib_full_screen_return_nvr,
                    "field 'full_screen_return'");
            viewIbFullScreenReturnNvr.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            target.tv_hdsd = (TextView) finder.castView(viewTvHdsd = finder.findRequiredView(source
                    , R.id.tv_hdsd, "field 'tv_hdsd' and method 'onClick'")
                    , R.id.tv_hdsd, "field 'tv_hdsd'");
            viewTvHdsd.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            // btn_navigate_right is stored both for unbind and on the target. No cast is needed
            // because its field is a plain View.
            viewBtnNavigateRight = view = finder.findRequiredView(source, R.id.btn_navigate_right
                            , "field 'btn_navigate_right' and method 'onClick'");
            target.btn_navigate_right = view;
            viewBtnNavigateRight.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            // These two images get no listener. Navigation clicks come only through
            // btn_navigate_left and btn_navigate_right.
            target.iv_navigate_left = finder.findRequiredViewAsType(source,
                    R.id.iv_navigate_left, "field 'iv_navigate_left'",
                    ImageView.class);
            target.im_navigate_right = finder.findRequiredViewAsType(source,
                    R.id.im_navigate_right, "field 'im_navigate_right'",
                    ImageView.class);
            target.ib_full_screen = (ImageButton) finder.castView(
                    viewIbFullScreen = finder.findRequiredView(source,
                            R.id.ib_full_screen, "field 'ib_full_screen' and method 'onClick'")
                    , R.id.ib_full_screen, "field 'ib_full_screen'");
            viewIbFullScreen.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            target.ib_menu_capture_nvr = (ImageButton) finder.castView(
                    viewIbMenuCaptureNvr = finder.findRequiredView(source, R.id.ib_menu_capture_nvr,
                            "field 'ib_menu_capture_nvr' and method 'onClick'")
                    , R.id.ib_menu_capture_nvr, "field 'ib_menu_capture_nvr'");
            viewIbMenuCaptureNvr.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            // btn_navigate_left has no field on the target. It is looked up only to attach the
            // click listener, which is why its message names only the method.
            View view2;
            viewBtnNavigateLeft = view2 = finder.findRequiredView(source, R.id.btn_navigate_left
                    , "method 'onClick'");
            view2.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
        }

        /**
         * Nulls every view field on the target so the activity holds no bound views, then detaches
         * each of the ten click listeners, and finally drops the target.
         */
        @Override
        public void unbind() {
            // A second unbind finds target already null and throws instead of clearing twice.
            if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

            this.target.mNvrViewPager = null;
            this.target.navigate_title = null;
            this.target.ll_page_dot = null;
            this.target.iv_net_flow_speed = null;
            this.target.live_video_snap_view = null;
            this.target.iv_recording_time = null;
            this.target.rl_recording_detail = null;
            this.target.iv_recording_status = null;
            this.target.cb_menu_record = null;
            this.target.ib_flip = null;
            this.target.ib_mirror = null;
            this.target.ll_nvr_live_video_menu_layout = null;
            this.target.ll_nvr_live_video_operate_layout = null;
            this.target.i_bar = null;
            this.target.ib_menu_devide_nvr = null;
            this.target.full_screen_return = null;
            this.target.tv_hdsd = null;
            this.target.btn_navigate_right = null;
            this.target.iv_navigate_left = null;
            this.target.im_navigate_right = null;
            this.target.ib_full_screen = null;
            this.target.ib_menu_capture_nvr = null;

            // The listeners capture the target through the constructor parameter, so clearing them
            // is what stops these views from keeping the activity reachable.
            this.viewBtnNavigateRight.setOnClickListener(null);
            this.viewBtnNavigateRight = null;
            this.viewIbFlip.setOnClickListener(null);
            this.viewIbFlip = null;
            this.viewIbFullScreen.setOnClickListener(null);
            this.viewIbFullScreen = null;
            this.viewIbFullScreenReturnNvr.setOnClickListener(null);
            this.viewIbFullScreenReturnNvr = null;
            this.viewIbMenuCaptureNvr.setOnClickListener(null);
            this.viewIbMenuCaptureNvr = null;
            this.viewIbMenuDevideNvr.setOnClickListener(null);
            this.viewIbMenuDevideNvr = null;
            this.viewBtnNavigateLeft.setOnClickListener(null);
            this.viewBtnNavigateLeft = null;
            this.viewIbMirror.setOnClickListener(null);
            this.viewIbMirror = null;
            this.viewTvHdsd.setOnClickListener(null);
            this.viewTvHdsd = null;
            this.viewCbMenuRecordNvr.setOnClickListener(null);
            this.viewCbMenuRecordNvr = null;

            // Nulling last marks this unbinder as spent for the check at the top.
            this.target = null;
        }
    }
}
