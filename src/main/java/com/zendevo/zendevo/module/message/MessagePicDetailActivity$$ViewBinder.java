/*
 * Connects MessagePicDetailActivity to its layout. It looks up each required view in the source,
 * stores it in the activity's package-visible fields, and routes taps on seven views to the
 * activity's single onClick. bind hands off to createBinding, which builds a PicDetailBinding.
 * That binding keeps the target and the clickable views, so unbind can later null the activity's
 * fields and detach every listener. unbind works once per binding; a second call throws.
 */
package com.zendevo.zendevo.module.message;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.userwidget.CircleImageView;
import com.zendevo.zendevo.photo.PhotoBrowserViewPager;

/**
 * Generic on T, bounded by the activity, so the binding can write the activity's fields directly
 * and also serve subclasses of it.
 */
public class MessagePicDetailActivity$$ViewBinder<T extends MessagePicDetailActivity>
        implements ViewBinder<T> {
    /**
     * Called by ButterKnife during bind; the returned Unbinder is what releases these views later.
     */
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return createBinding(finder, target, source);
    }

    /**
     * Public and overridable, so a subclass binder can return a different Unbinder.
     */
    public Unbinder createBinding(Finder finder, T target, Object source) {
        return new PicDetailBinding<T>(target, finder, source);
    }

    /**
     * Holds the target and the clickable views between bind and unbind; target also serves as the
     * already-unbound flag once it is set to null.
     */
    protected static class PicDetailBinding<T extends MessagePicDetailActivity>
            implements Unbinder {
        protected T target;

        /**
         * Only views with click listeners are kept here. downloadView and backView have no
         * activity field, so these private copies are the only way unbind can reach them to clear
         * their listeners.
         */
        private View downloadView;
        private View shareView;
        private View expiredTipView;
        private View misidentificationView;
        private View markView;
        private View seeVideoView;
        private View backView;

        /**
         * Every lookup is required: if an id is missing from the inflated layout, the finder fails
         * and the quoted description names the field or method in the error. target is final so
         * each anonymous listener can call target.onClick.
         */
        protected PicDetailBinding(final T target, Finder finder, Object source) {
            this.target = target;

            target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'",TextView.class);
            target.navigate_assistant_title = finder.findRequiredViewAsType(source, R.id.navigate_assistant_title, "field 'navigate_assistant_title'",TextView.class);
            target.ly_navigate_rightshare = finder.findRequiredView(source, R.id.ly_navigate_rightshare, "field 'ly_navigate_rightshare' and method 'onClick'");
            shareView = target.ly_navigate_rightshare;
            // Each listener is ButterKnife's debouncing subclass, so doClick is overridden instead
            // of onClick. All seven forward to the same activity method, which switches on the
            // view id.
            shareView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
            target.nv_bar = finder.findRequiredView(source, R.id.nv_bar, "field 'nv_bar'");
            target.vp_photo_album = finder.findRequiredViewAsType(source, R.id.vp_photo_album, "field 'vp_photo_album'",PhotoBrowserViewPager.class);
            // Views that are both a field and a click source are fetched untyped first and kept
            // for unbind, then cast into the typed field.
            expiredTipView = finder.findRequiredView(source, R.id.tv_video_expired_tip, "field 'tv_video_expired_tip' and method 'onClick'");
            target.tv_video_expired_tip = finder.castView(expiredTipView, R.id.tv_video_expired_tip, "field 'tv_video_expired_tip'");
            expiredTipView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.linear_vp = finder.findRequiredViewAsType(source, R.id.linear_vp, "field 'linear_vp'",LinearLayout.class);
            target.photo_count = finder.findRequiredViewAsType(source, R.id.photo_count, "field 'photo_count'",TextView.class);
            target.alarmType = finder.findRequiredViewAsType(source, R.id.alarm_type, "field 'alarmType'",TextView.class);
            target.specificDate = finder.findRequiredViewAsType(source, R.id.specific_date, "field 'specificDate'",TextView.class);
            target.minutesSeconds = finder.findRequiredViewAsType(source, R.id.minutes_seconds, "field 'minutesSeconds'",TextView.class);
            target.comeFromDevice = finder.findRequiredViewAsType(source, R.id.come_from_device, "field 'comeFromDevice'",TextView.class);
            target.downloadVideo = finder.findRequiredViewAsType(source, R.id.download_video, "field 'downloadVideo'",TextView.class);
            seeVideoView = finder.findRequiredView(source, R.id.see_video, "field 'seeVideo' and method 'onClick'");
            target.seeVideo = finder.castView(seeVideoView, R.id.see_video, "field 'seeVideo'");
            seeVideoView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.facePic = finder.findRequiredViewAsType(source, R.id.face_pic, "field 'facePic'",CircleImageView.class);
            misidentificationView = finder.findRequiredView(source, R.id.tv_misidentification, "field 'tvMisidentification' and method 'onClick'");
            target.tvMisidentification = finder.castView(misidentificationView, R.id.tv_misidentification, "field 'tvMisidentification'");
            misidentificationView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            markView = finder.findRequiredView(source, R.id.ly_mark, "field 'lyMark' and method 'onClick'");
            target.lyMark = finder.castView(markView, R.id.ly_mark, "field 'lyMark'");
            markView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });

            // These two are bound only for clicks, so the description mentions just the method and
            // no activity field is set.
            downloadView = finder.findRequiredView(source, R.id.lv_download_video, "method 'onClick'");
            downloadView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            backView = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            backView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });

        }

        /**
         * The null check must come first: it turns a second unbind into an IllegalStateException
         * instead of a NullPointerException on the already-null view fields.
         */
        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            // Clearing the activity fields lets later code see that the views are gone; the
            // activity tests navigate_title, alarmType and facePic for null before using them.
            target.navigate_title = null;
            target.navigate_assistant_title = null;
            target.ly_navigate_rightshare = null;
            target.btn_navigate_right = null;
            target.nv_bar = null;
            target.vp_photo_album = null;
            target.tv_video_expired_tip = null;
            target.linear_vp = null;
            target.photo_count = null;
            target.alarmType = null;
            target.specificDate = null;
            target.minutesSeconds = null;
            target.comeFromDevice = null;
            target.downloadVideo = null;
            target.seeVideo = null;
            target.facePic = null;
            target.tvMisidentification = null;
            target.lyMark = null;

            // Listeners are removed before the references are dropped because each anonymous
            // listener holds the target, which would otherwise stay reachable from any view that
            // outlives the activity.
            shareView.setOnClickListener(null);
            shareView = null;
            expiredTipView.setOnClickListener(null);
            expiredTipView = null;
            seeVideoView.setOnClickListener(null);
            seeVideoView = null;
            misidentificationView.setOnClickListener(null);
            misidentificationView = null;
            markView.setOnClickListener(null);
            markView = null;

            downloadView.setOnClickListener(null);
            downloadView = null;
            backView.setOnClickListener(null);
            backView = null;
            // Nulling target last marks the binding as spent for the check at the top.
            this.target = null;
        }
    }
}
