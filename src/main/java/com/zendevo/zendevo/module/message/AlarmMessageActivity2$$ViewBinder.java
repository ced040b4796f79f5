/*
 * Wires the alarm-message screen's views to fields of an AlarmMessageActivity2 and routes their
 * clicks to its onClick. bind creates an unbinder whose constructor looks up each view by resource
 * id in source through the Finder and stores it on the target. For clickable views it also
 * installs a debouncing listener and keeps the view in a private field. unbind reverses this: it
 * nulls the target's fields, detaches each stored listener and drops the target, so it can succeed
 * only once per bind.
 */
package com.zendevo.zendevo.module.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.userwidget.MyGridView;
import com.zendevo.zendevo.common.userwidget.gif.GifView;

/**
 * The target's bound fields must stay non-private and in this package, because this class assigns
 * them directly rather than through setters.
 */
public class AlarmMessageActivity2$$ViewBinder<T extends AlarmMessageActivity2> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // All lookups happen eagerly in the unbinder's constructor, so a layout missing any
        // required id fails at bind time rather than on first use; the returned Unbinder is the
        // only handle for undoing the binding.
        return new AlarmMessageUnbinder<>(target, finder, source);
    }

    /**
     * Holds the target plus every view that received a click listener; it is protected and generic
     * over the activity type, so it can be extended for a subclass of AlarmMessageActivity2.
     */
    protected static class AlarmMessageUnbinder<T extends AlarmMessageActivity2> implements Unbinder {
        /**
         * Non-null from construction until unbind; unbind treats null here as the sign that the
         * bindings were already cleared.
         */
        protected T target;

        /**
         * Each of these keeps a clickable view so unbind can still remove its listener after the
         * target's matching field has been set to null.
         */
        private View btnChoseCameraView;
        private View btnChoseAlertView;
        private View btnChoseDateView;
        private View btnMarkAllreadView;
        private View btnSelectAllNoneView;
        private View lyDeleteView;
        private View lyNavigateRightselectPicView;
        private View navigateTitleView;
        private View tvSwitchView;
        private View lyListviewView;
        private View ivPreMonthRichView;
        private View ivNextMonthRichView;
        private View lyViewAllView;
        private View ivFamilyMemberDeleteView;
        private View btnNavigateLeftView;
        private View lyInCalendarDateRichView;
        private View lyDateSevenRichView;
        private View spBetweenDateSevenView;
        private View lyALertView;
        private View lyFaceView;
        private View learnMoreFaceView;
        private View llAiFaceLearnMoreView;

        /**
         * target is final because every anonymous listener below captures it.
         */
        protected AlarmMessageUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            // Scratch variable reused for each view that needs both a field assignment and a
            // listener, or a listener alone.
            View view;
            // findRequiredViewAsType looks up the id and checks its class in one step; the quoted
            // text only names the binding in the exception raised when the view is absent or of
            // another type.
            target.gridViewStrangers = finder.findRequiredViewAsType(source, R.id.gridView_strangers, "field 'gridViewStrangers'", MyGridView.class);
            target.gridViewFamilyMembers = finder.findRequiredViewAsType(source, R.id.gridView_family_members, "field 'gridViewFamilyMembers'", MyGridView.class);
            // The description names both the field and onClick because this one lookup serves
            // both; castView then converts the already-found view to the field's declared type
            // instead of searching again.
            view = finder.findRequiredView(source, R.id.btn_chose_camera, "field 'btn_chose_camera' and method 'onClick'");
            target.btn_chose_camera = finder.castView(view, R.id.btn_chose_camera, "field 'btn_chose_camera'");
            // Kept before the listener is set so unbind can reach the exact view that holds it.
            btnChoseCameraView = view;
            // DebouncingOnClickListener shares one enabled flag across all its instances and
            // re-enables it with a post to the main thread, so a quick double tap, or taps on two
            // of these views in the same main-loop pass, reach onClick once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    // Every listener forwards the clicked view itself, so the activity's onClick
                    // has to tell the sources apart by view id.
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_chose_alert, "field 'btn_chose_alert' and method 'onClick'");
            target.btn_chose_alert = finder.castView(view, R.id.btn_chose_alert, "field 'btn_chose_alert'");
            btnChoseAlertView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_chose_date, "field 'btn_chose_date' and method 'onClick'");
            target.btn_chose_date = finder.castView(view, R.id.btn_chose_date, "field 'btn_chose_date'");
            btnChoseDateView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_mark_allread, "field 'btn_mark_allread' and method 'onClick'");
            target.btn_mark_allread = finder.castView(view, R.id.btn_mark_allread, "field 'btn_mark_allread'");
            btnMarkAllreadView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_select_all_none, "field 'btn_select_all_none' and method 'onClick'");
            target.btn_select_all_none = finder.castView(view, R.id.btn_select_all_none, "field 'btn_select_all_none'");
            btnSelectAllNoneView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // ly_delete's field is a plain View, so the found view is assigned without castView;
            // ly_navigate_rightselect_pic, ly_listview and ly_view_all are handled the same way.
            view = finder.findRequiredView(source, R.id.ly_delete, "field 'ly_delete' and method 'onClick'");
            target.ly_delete = view;
            lyDeleteView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // btn_navigate_right only gets a field; this binder routes none of its clicks to
            // onClick.
            target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
            target.img_navigate_rightselect = finder.findRequiredViewAsType(source, R.id.img_navigate_rightselect, "field 'img_navigate_rightselect'", ImageView.class);
            view = finder.findRequiredView(source, R.id.ly_navigate_rightselect_pic, "field 'ly_navigate_rightselect_pic' and method 'onClick'");
            target.ly_navigate_rightselect_pic = view;
            lyNavigateRightselectPicView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.navigate_title, "field 'navigate_title' and method 'onClick'");
            target.navigate_title = finder.castView(view, R.id.navigate_title, "field 'navigate_title'");
            navigateTitleView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // Containers and list views bound for the activity to show, hide or fill; none of them
            // gets a listener here.
            target.ly_list_button = finder.findRequiredView(source, R.id.ly_list_button, "field 'ly_list_button'");
            target.lv_alarm = finder.findRequiredViewAsType(source, R.id.lv_alarm, "field 'lv_alarm'", ListView.class);
            target.ly_view_havemessage = finder.findRequiredView(source, R.id.ly_view_havemessage, "field 'ly_view_havemessage'");
            target.ly_view_no_message = finder.findRequiredView(source, R.id.ly_view_no_message, "field 'ly_view_no_message'");
            target.ly_bottom = finder.findRequiredView(source, R.id.ly_bottom, "field 'ly_bottom'");
            // tv_switch is both a field and a click source, so changing its class in the layout
            // affects the castView check as well as the click routing.
            view = finder.findRequiredView(source, R.id.tv_switch, "field 'tv_switch' and method 'onClick'");
            target.tv_switch = finder.castView(view, R.id.tv_switch, "field 'tv_switch'");
            tvSwitchView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.tv_pushclose = finder.findRequiredViewAsType(source, R.id.tv_pushclose, "field 'tv_pushclose'", TextView.class);
            target.lv_tip = finder.findRequiredViewAsType(source, R.id.lv_tip, "field 'lv_tip'", ListView.class);
            view = finder.findRequiredView(source, R.id.ly_listview, "field 'ly_listview' and method 'onClick'");
            target.ly_listview = view;
            lyListviewView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.ly_calendar_view_richmedia = finder.findRequiredView(source, R.id.ly_calendar_view_richmedia, "field 'ly_calendar_view_richmedia'");
            target.tvCurrentMonthRich = finder.findRequiredViewAsType(source, R.id.tvCurrentMonthRich, "field 'tvCurrentMonthRich'", TextView.class);
            // The previous-month and next-month arrows both forward to the one onClick, which
            // receives the arrow's own view.
            view = finder.findRequiredView(source, R.id.iv_PreMonthRich, "field 'iv_PreMonthRich' and method 'onClick'");
            target.iv_PreMonthRich = finder.castView(view, R.id.iv_PreMonthRich, "field 'iv_PreMonthRich'");
            ivPreMonthRichView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.iv_NextMonthRich, "field 'iv_NextMonthRich' and method 'onClick'");
            target.iv_NextMonthRich = finder.castView(view, R.id.iv_NextMonthRich, "field 'iv_NextMonthRich'");
            ivNextMonthRichView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // These views are bound with their concrete layout classes, so a layout that swaps a
            // ViewPager, LinearLayout, ScrollView or RelativeLayout for another class fails at
            // bind time with the quoted field name.
            target.vp_calendarRich = finder.findRequiredViewAsType(source, R.id.vp_calendarRich, "field 'vp_calendarRich'", ViewPager.class);
            target.ly_aLert_face = finder.findRequiredViewAsType(source, R.id.ly_aLert_face, "field 'ly_aLert_face'", LinearLayout.class);
            target.ly_face_add = finder.findRequiredViewAsType(source, R.id.ly_face_add, "field 'ly_face_add'", ScrollView.class);
            target.ly_alert = finder.findRequiredViewAsType(source, R.id.ly_alert, "field 'ly_alert'", RelativeLayout.class);
            target.line_aler = finder.findRequiredView(source, R.id.line_aler, "field 'line_aler'");
            target.line_face = finder.findRequiredView(source, R.id.line_face, "field 'line_face'");
            target.tv_aLert = finder.findRequiredViewAsType(source, R.id.tv_aLert, "field 'tv_aLert'", TextView.class);
            target.tv_face = finder.findRequiredViewAsType(source, R.id.tv_face, "field 'tv_face'", TextView.class);
            // ly_view_all and iv_family_member_delete below follow the field-plus-click pattern,
            // so both their target fields and their private references are cleared in unbind.
            view = finder.findRequiredView(source, R.id.ly_view_all, "field 'ly_view_all' and method 'onClick'");
            target.ly_view_all = view;
            lyViewAllView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.iv_family_member_delete, "field 'iv_family_member_delete' and method 'onClick'");
            target.iv_family_member_delete = finder.castView(view, R.id.iv_family_member_delete, "field 'iv_family_member_delete'");
            ivFamilyMemberDeleteView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.no_unfamiliar_face = finder.findRequiredView(source, R.id.no_unfamiliar_face, "field 'no_unfamiliar_face'");
            target.ly_no_cloud_service = finder.findRequiredView(source, R.id.ly_no_cloud_service, "field 'ly_no_cloud_service'");
            // gif is checked against the app's own GifView class, so the layout must declare that
            // class for the lookup to pass.
            target.gif = finder.findRequiredViewAsType(source, R.id.gif, "field 'gif'", GifView.class);
            target.tv_ai_face_press_here = finder.findRequiredViewAsType(source, R.id.tv_ai_face_press_here, "field 'tv_ai_face_press_here'", TextView.class);
            target.iv_navigate_left = finder.findRequiredViewAsType(source, R.id.iv_navigate_left, "field 'iv_navigate_left'", ImageView.class);
            target.iv_alarm_delete = finder.findRequiredViewAsType(source, R.id.iv_alarm_delete, "field 'iv_alarm_delete'", ImageView.class);
            // From here on, views are bound only for clicks: the description mentions just onClick
            // and no target field is written, so the private fields are the sole references to
            // these views.
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            btnNavigateLeftView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // ly_in_calendar_dateRich, ly_date_sevenRich and sp_between_date_seven are click-only,
            // so the activity can respond to them only through onClick, not through any field.
            view = finder.findRequiredView(source, R.id.ly_in_calendar_dateRich, "method 'onClick'");
            lyInCalendarDateRichView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.ly_date_sevenRich, "method 'onClick'");
            lyDateSevenRichView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.sp_between_date_seven, "method 'onClick'");
            spBetweenDateSevenView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // ly_aLert and ly_face are click-only ids distinct from ly_alert and ly_aLert_face
            // above, which are bound for display without listeners.
            view = finder.findRequiredView(source, R.id.ly_aLert, "method 'onClick'");
            lyALertView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.ly_face, "method 'onClick'");
            lyFaceView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.learn_more_face, "method 'onClick'");
            learnMoreFaceView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // A new clickable view needs a private field, a block like this one and a matching
            // pair of lines in unbind, or its listener stays attached.
            view = finder.findRequiredView(source, R.id.ll_ai_face_learn_more, "method 'onClick'");
            llAiFaceLearnMoreView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }

        /**
         * Reverses the constructor: clears the 41 target fields, removes the 22 listeners and
         * drops the target. A second call throws, because the first call left this.target null.
         */
        @Override
        public void unbind() {
            // Read into a local so the null check and all the field writes below use one value.
            final T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            // Once cleared, any later use of these fields inside the activity sees null instead of
            // a view from the old layout.
            target.gridViewStrangers = null;
            target.gridViewFamilyMembers = null;
            target.btn_chose_camera = null;
            target.btn_chose_alert = null;
            target.btn_chose_date = null;
            target.btn_mark_allread = null;
            target.btn_select_all_none = null;
            target.ly_delete = null;
            target.btn_navigate_right = null;
            target.img_navigate_rightselect = null;
            target.ly_navigate_rightselect_pic = null;
            target.navigate_title = null;
            target.ly_list_button = null;
            target.lv_alarm = null;
            target.ly_view_havemessage = null;
            target.ly_view_no_message = null;
            target.ly_bottom = null;
            target.tv_switch = null;
            target.tv_pushclose = null;
            target.lv_tip = null;
            target.ly_listview = null;
            target.ly_calendar_view_richmedia = null;
            target.tvCurrentMonthRich = null;
            target.iv_PreMonthRich = null;
            target.iv_NextMonthRich = null;
            target.vp_calendarRich = null;
            target.ly_aLert_face = null;
            target.ly_face_add = null;
            target.ly_alert = null;
            target.line_aler = null;
            target.line_face = null;
            target.tv_aLert = null;
            target.tv_face = null;
            target.ly_view_all = null;
            target.iv_family_member_delete = null;
            target.no_unfamiliar_face = null;
            target.ly_no_cloud_service = null;
            target.gif = null;
            target.tv_ai_face_press_here = null;
            target.iv_navigate_left = null;
            target.iv_alarm_delete = null;

            // Removing each listener drops the anonymous instance that captures target, so the
            // views no longer reach the activity through their click handlers.
            btnChoseCameraView.setOnClickListener(null);
            btnChoseCameraView = null;
            btnChoseAlertView.setOnClickListener(null);
            btnChoseAlertView = null;
            btnChoseDateView.setOnClickListener(null);
            btnChoseDateView = null;
            btnMarkAllreadView.setOnClickListener(null);
            btnMarkAllreadView = null;
            btnSelectAllNoneView.setOnClickListener(null);
            btnSelectAllNoneView = null;
            lyDeleteView.setOnClickListener(null);
            lyDeleteView = null;
            lyNavigateRightselectPicView.setOnClickListener(null);
            lyNavigateRightselectPicView = null;
            navigateTitleView.setOnClickListener(null);
            navigateTitleView = null;
            tvSwitchView.setOnClickListener(null);
            tvSwitchView = null;
            lyListviewView.setOnClickListener(null);
            lyListviewView = null;
            ivPreMonthRichView.setOnClickListener(null);
            ivPreMonthRichView = null;
            ivNextMonthRichView.setOnClickListener(null);
            ivNextMonthRichView = null;
            lyViewAllView.setOnClickListener(null);
            lyViewAllView = null;
            ivFamilyMemberDeleteView.setOnClickListener(null);
            ivFamilyMemberDeleteView = null;
            // Click-only views are detached the same way; without their private fields this method
            // would have no reference to them.
            btnNavigateLeftView.setOnClickListener(null);
            btnNavigateLeftView = null;
            lyInCalendarDateRichView.setOnClickListener(null);
            lyInCalendarDateRichView = null;
            lyDateSevenRichView.setOnClickListener(null);
            lyDateSevenRichView = null;
            spBetweenDateSevenView.setOnClickListener(null);
            spBetweenDateSevenView = null;
            lyALertView.setOnClickListener(null);
            lyALertView = null;
            lyFaceView.setOnClickListener(null);
            lyFaceView = null;
            learnMoreFaceView.setOnClickListener(null);
            learnMoreFaceView = null;
            llAiFaceLearnMoreView.setOnClickListener(null);
            llAiFaceLearnMoreView = null;

            // Set last, after every other reference is cleared; it is the value checked at the
            // start of this method.
            this.target = null;
        }
    }
}
