/*
 * Wires CameraSettingActivity's view fields and click handling to its inflated layout, and later
 * undoes that wiring. bind passes straight to createUnbinder, whose ActivityUnbinder constructor
 * looks up each view by resource ID through the Finder, stores it in the matching activity field,
 * and gives each clickable view a debouncing listener that forwards to the activity's single
 * onClick. The unbinder keeps its own reference to every view it gave a listener. unbind is meant
 * to run once, after bind: it nulls the activity fields, detaches the listeners and drops the
 * target, so a second call throws.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

/**
 * The type bound keeps T to CameraSettingActivity or a subclass, so the package-private fields and
 * onClick the binder writes and calls are always present on the target.
 */
public class CameraSettingActivity$$ViewBinder<T extends CameraSettingActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The source is whatever the Finder searches for views, such as the activity itself; it is
        // passed through unchanged, and all lookups happen inside the unbinder's constructor.
        return createUnbinder(finder, target, source);
    }

    /**
     * Public and separate from bind, so a subclass binder can return a different unbinder while
     * bind itself stays the same.
     */
    public Unbinder createUnbinder(Finder finder, T target, Object source) {
        return new ActivityUnbinder<T>(target, finder, source);
    }

    /**
     * Holds the bound activity plus one reference per view that received a click listener. Those
     * references let unbind clear listeners even on views the activity keeps no field for, such as
     * the navigate-left button.
     */
    protected static class ActivityUnbinder<T extends CameraSettingActivity> implements Unbinder {
        /**
         * Set in the constructor and nulled at the end of unbind; a null value is how unbind tells
         * that the bindings have already been cleared.
         */
        protected T target;

        /**
         * Each of these fields mirrors one view that got a DebouncingOnClickListener below. Adding
         * a new clickable view means adding a field here, assigning it in the constructor and
         * clearing it in unbind, or the listener outlives the binding.
         */
        private View tvMyplanView;
        private View lyMyplanView;
        private View lyNetworkView;
        private View tvSdPlaybackView;
        private View tvAlarmView;
        private View lySyncTimeView;
        private View lyFirmwareUpgradeView;
        private View lyShareCameraView;
        private View lyFaceSettingView;
        private View lyAdvancedSettingView;
        private View rlCameraSleepModeView;
        private View tbSleepSwitchView;
        private View sensorView;
        private View lyRingbellView;
        private View lyPrivacyMaskView;
        private View lyMotionZoneForLightView;
        /**
         * The fields from here down belong to views bound only for clicks ("method 'onClick'" with
         * no field), so this unbinder holds the only reference to them.
         */
        private View btnNavigateLeftView;
        private View lyCameraInfoView;
        private View lyRebootCameraView;
        private View lyDeleteCameraView;
        private View lyCameraPowerFrequencyView;
        private View lyRecordDurationSettingView;
        private View btnAlexaWakeUpView;

        /**
         * Runs every lookup eagerly. findRequiredView throws if the ID is not in the layout, and
         * its description string (for example "field 'tv_myplan' and method 'onClick'") is what
         * the error message names. So a layout missing any of these views makes binding fail at
         * once rather than leaving a null field.
         */
        protected ActivityUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            // One scratch variable is reused for each clickable view: it is written to the
            // activity field, then to the private field, then given a listener before the next
            // lookup overwrites it.
            View view;
            view = finder.findRequiredView(source, R.id.tv_myplan, "field 'tv_myplan' and method 'onClick'");
            target.tv_myplan = view;
            tvMyplanView = view;
            // DebouncingOnClickListener drops a click that arrives before the previous debounced
            // click has been handled, so a fast double tap reaches target.onClick only once. Every
            // listener here forwards to the same onClick, which switches on the view ID.
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.ly_myplan, "field 'ly_myplan' and method 'onClick'");
            target.ly_myplan = view;
            lyMyplanView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // Plain field binding with no listener, so nothing about this view is kept for unbind.
            target.ll_sleep_mode = finder.findRequiredView(source, R.id.ll_sleep_mode, "field 'll_sleep_mode'");
            view = finder.findRequiredView(source, R.id.ly_network, "field 'ly_network' and method 'onClick'");
            target.ly_network = view;
            lyNetworkView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // findRequiredViewAsType also checks that the view is a TextView and throws if it is
            // not, instead of failing later with a cast error in the activity.
            target.tv_wifi_ssid = finder.findRequiredViewAsType(source, R.id.tv_wifi_ssid,
                    "field 'tv_wifi_ssid'", TextView.class);
            target.imgv_firmware_new = finder.findRequiredViewAsType(source, R.id.imgv_firmware_new,
                    "field 'imgv_firmware_new'", ImageView.class);
            target.imgv_wlan = finder.findRequiredViewAsType(source, R.id.imgv_wlan,
                    "field 'imgv_wlan'", ImageView.class);
            view = finder.findRequiredView(source, R.id.tv_sd_playback, "field 'tv_sd_playback' and method 'onClick'");
            target.tv_sd_playback = view;
            tvSdPlaybackView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_alarm, "field 'tv_alarm' and method 'onClick'");
            target.tv_alarm = view;
            tvAlarmView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.ly_sync_time, "field 'ly_sync_time' and method 'onClick'");
            target.ly_sync_time = view;
            lySyncTimeView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.ly_firmwareUpgrade, "field 'ly_firmwareUpgrade' and method 'onClick'");
            target.ly_firmwareUpgrade = view;
            lyFirmwareUpgradeView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.ly_shareCamera, "field 'ly_shareCamera' and method 'onClick'");
            target.ly_shareCamera = view;
            lyShareCameraView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.ly_face_setting, "field 'ly_face_setting' and method 'onClick'");
            target.ly_face_setting = view;
            lyFaceSettingView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.ly_advanced_setting, "field 'ly_advanced_setting' and method 'onClick'");
            target.ly_advanced_setting = view;
            lyAdvancedSettingView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.ll_favor_setting = finder.findRequiredView(source, R.id.ll_favor_setting, "field 'll_favor_setting'");
            view = finder.findRequiredView(source, R.id.rl_camera_sleep_mode, "field 'rl_camera_sleep_mode' and method 'onClick'");
            target.rl_camera_sleep_mode = view;
            rlCameraSleepModeView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // The listener goes on the raw view while the field receives a cast copy of the same
            // object; both names refer to one ToggleButton.
            view = finder.findRequiredView(source, R.id.tb_sleep_switch, "field 'tb_sleep_switch' and method 'onClick'");
            // castView casts to the field's declared type, ToggleButton here; the ID and
            // description are used only to build the error if the cast fails.
            target.tb_sleep_switch = finder.castView(view,  R.id.tb_sleep_switch, "field 'tb_sleep_switch'");
            tbSleepSwitchView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });

            target.tv_share_status = finder.findRequiredViewAsType(source, R.id.tv_share_status,
                    "field 'tv_share_status'", TextView.class);
            target.tv_face_status = finder.findRequiredViewAsType(source, R.id.tv_face_status,
                    "field 'tv_face_status'", TextView.class);
            // The layout ID is ly_sensors but the activity field is called sensor; the description
            // string names the field so that a failure points at the right member.
            view = finder.findRequiredView(source, R.id.ly_sensors, "field 'sensor' and method 'onClick'");
            target.sensor = finder.castView(view, R.id.ly_sensors, "field 'sensor'");
            sensorView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.ly_secutity_setting = finder.findRequiredViewAsType(source, R.id.ly_secutity_setting,
                    "field 'ly_secutity_setting'", LinearLayout.class);
            view = finder.findRequiredView(source, R.id.ly_ringbell, "field 'ly_ringbell' and method 'onClick'");
            target.ly_ringbell = finder.castView(view,  R.id.ly_ringbell, "field 'ly_ringbell'");
            lyRingbellView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.ly_privacy_mask, "field 'ly_privacy_mask' and method 'onClick'");
            target.ly_privacy_mask = finder.castView(view,  R.id.ly_privacy_mask, "field 'ly_privacy_mask'");
            lyPrivacyMaskView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.tv_privacy_mask = finder.findRequiredViewAsType(source, R.id.tv_privacy_mask,
                    "field 'tv_privacy_mask'", TextView.class);
            view = finder.findRequiredView(source, R.id.ly_motion_zone_for_light,
                    "field 'ly_motion_zone_for_light' and method 'onClick'");
            target.ly_motion_zone_for_light = finder.castView(view,  R.id.ly_motion_zone_for_light,
                    "field 'ly_motion_zone_for_light'");
            lyMotionZoneForLightView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });

            // From here on, the description mentions only the method, because these views have no
            // matching activity field and are reachable just through the private references.
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            btnNavigateLeftView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });

            view = finder.findRequiredView(source, R.id.ly_cameraInfo, "method 'onClick'");
            lyCameraInfoView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });

            view = finder.findRequiredView(source, R.id.ly_reboot_camera, "method 'onClick'");
            lyRebootCameraView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });

            view = finder.findRequiredView(source, R.id.ly_delete_camera, "method 'onClick'");
            lyDeleteCameraView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });

            view = finder.findRequiredView(source, R.id.ly_camera_power_frequency, "method 'onClick'");
            lyCameraPowerFrequencyView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });

            view = finder.findRequiredView(source, R.id.ly_record_duration_setting, "method 'onClick'");
            lyRecordDurationSettingView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });

            view = finder.findRequiredView(source, R.id.btn_alexa_wake_up, "method 'onClick'");
            btnAlexaWakeUpView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });


        }

        /**
         * Reverses the constructor: activity fields first, then listeners, then the target. The
         * order within each group does not matter, but the target must be cleared last because the
         * null check at the top depends on it.
         */
        @Override
        public void unbind() {
            T target = this.target;
            // Guards against a second unbind; after the first call target is null and nothing is
            // left to clear.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Nulling these fields stops the activity from using views that belong to a layout
            // which may be discarded.
            target.tv_myplan = null;
            target.ly_myplan = null;
            target.ll_sleep_mode = null;
            target.ly_network = null;
            target.tv_wifi_ssid = null;
            target.imgv_firmware_new = null;
            target.imgv_wlan = null;
            target.tv_sd_playback = null;
            target.tv_alarm = null;
            target.ly_sync_time = null;
            target.ly_firmwareUpgrade = null;
            target.ly_shareCamera = null;
            target.ly_face_setting = null;
            target.ly_advanced_setting = null;
            target.ll_favor_setting = null;
            target.rl_camera_sleep_mode = null;
            target.tb_sleep_switch = null;
            target.tv_share_status = null;
            target.tv_face_status = null;
            target.sensor = null;
            target.ly_secutity_setting = null;
            target.ly_ringbell = null;
            target.ly_privacy_mask = null;
            target.tv_privacy_mask = null;
            target.ly_motion_zone_for_light = null;

            // Removing each listener breaks the link from the view back to the target through the
            // anonymous listener classes, which capture target.
            tvMyplanView.setOnClickListener(null);
            tvMyplanView = null;
            lyMyplanView.setOnClickListener(null);
            lyMyplanView = null;
            lyNetworkView.setOnClickListener(null);
            lyNetworkView = null;
            tvSdPlaybackView.setOnClickListener(null);
            tvSdPlaybackView = null;
            tvAlarmView.setOnClickListener(null);
            tvAlarmView = null;
            lySyncTimeView.setOnClickListener(null);
            lySyncTimeView = null;
            lyFirmwareUpgradeView.setOnClickListener(null);
            lyFirmwareUpgradeView = null;
            lyShareCameraView.setOnClickListener(null);
            lyShareCameraView = null;
            lyFaceSettingView.setOnClickListener(null);
            lyFaceSettingView = null;
            lyAdvancedSettingView.setOnClickListener(null);
            lyAdvancedSettingView = null;
            rlCameraSleepModeView.setOnClickListener(null);
            rlCameraSleepModeView = null;
            tbSleepSwitchView.setOnClickListener(null);
            tbSleepSwitchView = null;
            sensorView.setOnClickListener(null);
            sensorView = null;
            lyRingbellView.setOnClickListener(null);
            lyRingbellView = null;
            lyPrivacyMaskView.setOnClickListener(null);
            lyPrivacyMaskView = null;
            lyMotionZoneForLightView.setOnClickListener(null);
            lyMotionZoneForLightView = null;

            btnNavigateLeftView.setOnClickListener(null);
            btnNavigateLeftView = null;

            lyCameraInfoView.setOnClickListener(null);
            lyCameraInfoView = null;

            lyRebootCameraView.setOnClickListener(null);
            lyRebootCameraView = null;

            lyDeleteCameraView.setOnClickListener(null);
            lyDeleteCameraView = null;

            lyCameraPowerFrequencyView.setOnClickListener(null);
            lyCameraPowerFrequencyView = null;

            lyRecordDurationSettingView.setOnClickListener(null);
            lyRecordDurationSettingView = null;

            btnAlexaWakeUpView.setOnClickListener(null);
            btnAlexaWakeUpView = null;

            // Marks this unbinder as spent; from here on unbind throws.
            this.target = null;

        }
    }
}
