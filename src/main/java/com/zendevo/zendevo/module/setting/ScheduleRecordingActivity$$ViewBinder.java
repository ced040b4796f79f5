/*
 * Connects ScheduleRecordingActivity's annotated fields and click handling to views in an inflated
 * layout, and undoes the connection on request. bind casts the target and passes it to
 * createUnbinder, whose binder constructor does every lookup at once. Three toggles become fields
 * with listeners, three views become plain fields, and two views get listeners with no field.
 * Every listener forwards to target.onClick, so the activity tells the sources apart by view id.
 * The binder keeps the target and each view that has a listener until unbind, which may run only
 * once.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class ScheduleRecordingActivity$$ViewBinder<T extends ScheduleRecordingActivity> implements ViewBinder {
    @Override
    public Unbinder bind(Finder bindingFinder, Object target, Object source) {
        return createUnbinder(bindingFinder, (T) target, source);
    }

    public Unbinder createUnbinder(Finder bindingFinder, T target, Object source) {
        return new ScheduleRecordingBinder<T>(target, bindingFinder, source);
    }

    protected static class ScheduleRecordingBinder<T extends ScheduleRecordingActivity> implements Unbinder {
        protected T target;
        /**
         * Views that received a click listener are kept here because the activity's fields do not
         * include btn_navigate_left or rl_schedule, and unbind must detach every listener it set.
         */
        private View viewRecordFullStrategy;
        private View viewVoiceRecording;
        private View viewNavigateLeft;
        private View viewSchedule;
        private View viewScheduleRecordEnable;

        /**
         * Each lookup throws if its id is absent from source, with the quoted description in the
         * message, so a layout missing any of these eight views fails at bind time rather than on
         * first use.
         */
        protected ScheduleRecordingBinder(final T target, Finder bindingFinder, Object source) {
            this.target = target;

            View view;
            view = bindingFinder.findRequiredView(source, R.id.tb_record_full_strategy, "field 'tb_record_full_strategy' and method 'onClick'");
            target.tb_record_full_strategy = bindingFinder.castView(view, R.id.tb_record_full_strategy, "field 'tb_record_full_strategy'");
            viewRecordFullStrategy = view;
            // The debouncing listener drops a second click that arrives before the main thread's
            // next pass, so a double tap does not start two camera saves.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            view = bindingFinder.findRequiredView(source, R.id.tb_voice_recording, "field 'tb_voice_recording' and method 'onClick'");
            target.tb_voice_recording = bindingFinder.castView(view, R.id.tb_voice_recording, "field 'tb_voice_recording'");
            viewVoiceRecording = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            view = bindingFinder.findRequiredView(source, R.id.tb_schedule_record_enable, "field 'tb_schedule_record_enable' and method 'onClick'");
            target.tb_schedule_record_enable = bindingFinder.castView(view, R.id.tb_schedule_record_enable, "field 'tb_schedule_record_enable'");
            viewScheduleRecordEnable = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            // The activity only reads these three views or shows and hides them, so they get no
            // listener and the binder does not keep them for unbind.
            target.ll_schedule_record_setting = bindingFinder.findRequiredView(source, R.id.ll_schedule_record_setting, "field 'll_schedule_record_setting'");
            target.tv_schedule_time = bindingFinder.findRequiredViewAsType(source, R.id.tv_schedule_time, "field 'tv_schedule_time'", TextView.class);
            target.ly_motion_alarm_warning = bindingFinder.findRequiredView(source, R.id.ly_motion_alarm_warning, "field 'ly_motion_alarm_warning'");
            // The back button and the schedule row have no field in the activity, so this binder's
            // own reference is the only way unbind can reach them.
            view = bindingFinder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            viewNavigateLeft = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            view = bindingFinder.findRequiredView(source, R.id.rl_schedule, "method 'onClick'");
            viewSchedule = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind call throws here, because the first call clears target at its end.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Nulling the activity's fields drops its references to the view tree, and any
            // activity code that runs after unbind will see null.
            target.tb_record_full_strategy = null;
            target.tb_voice_recording = null;
            target.tb_schedule_record_enable = null;
            target.ll_schedule_record_setting = null;
            target.tv_schedule_time = null;
            target.ly_motion_alarm_warning = null;

            // The anonymous listeners capture target, so removing them breaks the path from each
            // view back to the activity.
            viewRecordFullStrategy.setOnClickListener(null);
            viewRecordFullStrategy = null;
            viewVoiceRecording.setOnClickListener(null);
            viewVoiceRecording = null;
            viewScheduleRecordEnable.setOnClickListener(null);
            viewScheduleRecordEnable = null;
            viewNavigateLeft.setOnClickListener(null);
            viewNavigateLeft = null;
            viewSchedule.setOnClickListener(null);
            viewSchedule = null;

            this.target = null;
        }
    }
}
