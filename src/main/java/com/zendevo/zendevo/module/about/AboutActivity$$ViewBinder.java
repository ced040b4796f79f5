/*
 * Connects AboutActivity's view fields and its one onClick handler to the views of a layout, and
 * later detaches them. bind casts the target and hands off to createUnbinder, which builds an
 * ActivityUnbinder. That unbinder's constructor does every lookup through the Finder against the
 * source. It writes typed views into the activity's package-visible fields and attaches debouncing
 * click listeners that all forward to target.onClick. The unbinder keeps its own reference to each
 * clickable view, so unbind can remove every listener, including those on views the activity has
 * no field for.
 */
package com.zendevo.zendevo.module.about;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

/**
 * Binder for AboutActivity or a subclass; all lookups happen as soon as bind is called, not
 * lazily.
 */
public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ViewBinder {
    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        // The cast is to AboutActivity after erasure, so a target of any other type fails here
        // with a ClassCastException.
        return createUnbinder(finder, (T) target, source);
    }

    /**
     * Overridable hook; the returned unbinder has already bound every view by the time it is
     * returned.
     */
    public Unbinder createUnbinder(
            Finder finder,
            final T target,
            Object source) {
        return new ActivityUnbinder<>(target, finder, source);
    }

    /**
     * Holds the bound activity plus every view that received a click listener, so the same set can
     * be cleared in unbind.
     */
    protected static class ActivityUnbinder<T extends AboutActivity>
            implements Unbinder {
        /**
         * Non-null from construction until unbind, and doubles as the still-bound flag that unbind
         * checks.
         */
        protected T target;
        /**
         * These private view references are the only way unbind reaches views such as logout or
         * rate-app, which have a listener but no activity field.
         */
        private View wifiConnectView;
        private View gestureSettingView;
        private View gestureSwitchView;
        private View fingerprintSwitchView;
        private View mailSubsView;
        /**
         * 推送广告
         */
        private View pushPromotionView;
        private View disturbTimeView;
        private View logoutView;
        private View pushMessageView;
        private View rateAppView;
        private View appUpgradeView;
        private View navigateLeftView;
        private View listSetView;
        private View zendevoAccountView;
        private View newFunctionView;
        private View clickToDebugView;
        private View appThemeView;

        /**
         * Every lookup uses a findRequired method, so an id missing from the layout throws here
         * instead of leaving a null field. The quoted description passed with each id names the
         * field or method for that error message.
         */
        protected ActivityUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
            target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
            View view;
            // The view is looked up once and reused for both the typed field and the click
            // listener; castView checks that it really is a ToggleButton.
            view = finder.findRequiredView(source, R.id.tb_wifi_connect, "field 'wifiToogleBtn' and method 'onClick'");
            target.wifiToogleBtn = (ToggleButton) finder.castView(view, R.id.tb_wifi_connect, "field 'wifiToogleBtn'");
            wifiConnectView = view;
            // DebouncingOnClickListener drops a click that arrives while an earlier debounced
            // click is still being handled, and only then calls doClick. Every listener here
            // routes to the same onClick, which tells the views apart by id.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            // The two switch rows are bound as fields only, with no listener; AboutActivity shows
            // or hides them.
            target.rl_sign_fingerprint_switch = finder.findRequiredViewAsType(source, R.id.rl_sign_fingerprint_switch, "field 'rl_sign_fingerprint_switch'", RelativeLayout.class);
            target.rl_sign_gesture_switch = finder.findRequiredViewAsType(source, R.id.rl_sign_gesture_switch, "field 'rl_sign_gesture_switch'", RelativeLayout.class);
            view = finder.findRequiredView(source, R.id.rl_gesture_setting, "field 'rl_gesture_setting' and method 'onClick'");
            target.rl_gesture_setting = (RelativeLayout) finder.castView(view, R.id.rl_gesture_setting, "field 'rl_gesture_setting'");
            gestureSettingView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.tb_gesture_switch, "field 'tb_gesture_switch' and method 'onClick'");
            target.tb_gesture_switch = (ToggleButton) finder.castView(view, R.id.tb_gesture_switch, "field 'tb_gesture_switch'");
            gestureSwitchView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.tb_fingerprint_switch, "field 'tb_fingerprint_switch' and method 'onClick'");
            target.tb_fingerprint_switch = (ToggleButton) finder.castView(view, R.id.tb_fingerprint_switch, "field 'tb_fingerprint_switch'");
            fingerprintSwitchView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            // The mail row is a field only; the toggle inside it, bound next, is what takes
            // clicks.
            target.mRl_mail_subs = finder.findRequiredViewAsType(source, R.id.rl_mail_subs, "field 'mRl_mail_subs'", RelativeLayout.class);
            view = finder.findRequiredView(source, R.id.tb_mail_subs, "field 'mTb_mail_subs' and method 'onClick'");
            target.mTb_mail_subs = (ToggleButton) finder.castView(view, R.id.tb_mail_subs, "field 'mTb_mail_subs'");
            mailSubsView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            target.mDisturbStatus = finder.findRequiredViewAsType(source, R.id.tv_setting_diturb_status, "field 'mDisturbStatus'", TextView.class);
            target.rl_push_promotion = finder.findRequiredViewAsType(source, R.id.rl_push_promotion, "field 'rl_push_promotion'", RelativeLayout.class);
            view = finder.findRequiredView(source, R.id.tb_push_promotion, "field 'tb_push_promotion' and method 'onClick'");
            target.tb_push_promotion = (ToggleButton) finder.castView(view, R.id.tb_push_promotion, "field 'tb_push_promotion'");
            pushPromotionView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.rl_disturb_time, "field 'rl_disturb_time' and method 'onClick'");
            // The field is a plain View, so no castView check is needed.
            target.rl_disturb_time = view;
            disturbTimeView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            // This row is bound as a field without a listener; clicks come from the separate
            // new_funtion id bound further down.
            target.rl_new_funtion = finder.findRequiredView(source, R.id.rl_new_funtion, "field 'rl_new_funtion'");
            // This and the following ids get a listener but no activity field, so the "method
            // 'onClick'" description is the only name reported if the view is missing.
            view = finder.findRequiredView(source, R.id.btn_logout, "method 'onClick'");
            logoutView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.rl_push_message, "method 'onClick'");
            pushMessageView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.rl_rate_app, "method 'onClick'");
            rateAppView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.rl_app_upgrade, "method 'onClick'");
            appUpgradeView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            navigateLeftView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.rl_list_set, "method 'onClick'");
            listSetView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.rl_zendevo_account, "method 'onClick'");
            zendevoAccountView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.new_funtion, "method 'onClick'");
            newFunctionView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.ll_click_to_debug, "method 'onClick'");
            clickToDebugView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.rl_app_theme, "method 'onClick'");
            appThemeView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }

        /**
         * Clears the bindings in a fixed order: activity fields first, then listeners, then the
         * target. A second call, or a call after the target is cleared, throws.
         */
        @Override
        public void unbind() {
            T target = this.target;
            // Because target is null only after a completed unbind, this check makes unbind usable
            // once per bind.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Nulling the activity's fields lets the views be released, even if the activity
            // outlives its layout.
            target.navigate_title = null;
            target.btn_navigate_right = null;
            target.wifiToogleBtn = null;
            target.rl_sign_fingerprint_switch = null;
            target.rl_sign_gesture_switch = null;
            target.rl_gesture_setting = null;
            target.tb_gesture_switch = null;
            target.tb_fingerprint_switch = null;
            target.mRl_mail_subs = null;
            target.mTb_mail_subs = null;
            target.mDisturbStatus = null;
            target.rl_push_promotion = null;
            target.tb_push_promotion = null;
            target.rl_disturb_time = null;
            target.rl_new_funtion = null;

            // Removing each listener drops the anonymous class that captures target, so a view
            // that is still alive cannot call onClick on an unbound activity.
            wifiConnectView.setOnClickListener(null);
            wifiConnectView = null;
            gestureSettingView.setOnClickListener(null);
            gestureSettingView = null;
            gestureSwitchView.setOnClickListener(null);
            gestureSwitchView = null;
            fingerprintSwitchView.setOnClickListener(null);
            fingerprintSwitchView = null;
            mailSubsView.setOnClickListener(null);
            mailSubsView = null;
            pushPromotionView.setOnClickListener(null);
            pushPromotionView = null;
            disturbTimeView.setOnClickListener(null);
            disturbTimeView = null;
            logoutView.setOnClickListener(null);
            logoutView = null;
            pushMessageView.setOnClickListener(null);
            pushMessageView = null;
            rateAppView.setOnClickListener(null);
            rateAppView = null;
            appUpgradeView.setOnClickListener(null);
            appUpgradeView = null;
            navigateLeftView.setOnClickListener(null);
            navigateLeftView = null;
            listSetView.setOnClickListener(null);
            listSetView = null;
            zendevoAccountView.setOnClickListener(null);
            zendevoAccountView = null;
            newFunctionView.setOnClickListener(null);
            newFunctionView = null;
            clickToDebugView.setOnClickListener(null);
            clickToDebugView = null;
            appThemeView.setOnClickListener(null);
            appThemeView = null;

            // Set last, so the fields and listeners are always cleared before the flag marks this
            // unbinder as finished.
            this.target = null;
        }
    }
}
