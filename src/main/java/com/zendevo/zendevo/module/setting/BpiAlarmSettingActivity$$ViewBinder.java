/*
 * Wires the alarm-setting screen's views into BpiAlarmSettingActivity and routes their clicks to
 * its onClick. bind hands off to createUnbinder, which builds a BoundViews. The BoundViews
 * constructor looks up each required view in source, casts it into the target's field and attaches
 * a debounced click listener. It keeps each clicked view so that unbind can later detach the
 * listener. unbind reverses all of this wiring and may be called only once per binding.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.userwidget.SettingSelectItem;

public class BpiAlarmSettingActivity$$ViewBinder<T extends BpiAlarmSettingActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  /**
   * bind always goes through this public method, so an override here changes what every bind
   * returns.
   */
  public Unbinder createUnbinder(Finder finder, final T target,
      Object source) {
    return new BoundViews<>(target, finder, source);
  }

  /** Simple unbinder that holds the view references for the ButterKnife binding. */
  protected static class BoundViews<T extends BpiAlarmSettingActivity> implements Unbinder {
    /**
     * unbind nulls this field, and a null value marks the bindings as already cleared.
     */
    protected T target;

    /**
     * Each View field below holds a view that got a listener, so unbind can remove it;
     * mNavigateTitle has no listener and so has no such field.
     */
    private View sensitivityView;

    private View scheduleView;

    private View alarmTypeView;

    private View recordSettingView;

    private View audioView;

    private View navigateLeftView;

    protected BoundViews(final T target, Finder finder, Object source) {
      this.target = target;

      // One local is reused for every lookup. findRequiredView fails the bind when an id is absent
      // from the layout, and the message string names the field or method that needed it.
      View view;
      target.mNavigateTitle = (TextView) finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
      view = finder.findRequiredView(source, R.id.rl_alarm_setting_sensitivity, "field 'mTvAlarmSensitivity' and method 'onClick'");
      target.mTvAlarmSensitivity = (SettingSelectItem) finder.castView(view, R.id.rl_alarm_setting_sensitivity, "field 'mTvAlarmSensitivity'");
      sensitivityView = view;
      // DebouncingOnClickListener drops a click that follows another before the debounce resets,
      // so one quick double tap reaches target.onClick only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_alarm_setting_schedule, "field 'mTvSchedule' and method 'onClick'");
      target.mTvSchedule = (SettingSelectItem) finder.castView(view, R.id.rl_alarm_setting_schedule, "field 'mTvSchedule'");
      scheduleView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_alarm_setting_type, "field 'mTvAlarmType' and method 'onClick'");
      target.mTvAlarmType = (SettingSelectItem) finder.castView(view, R.id.rl_alarm_setting_type, "field 'mTvAlarmType'");
      alarmTypeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_alarm_setting_record_setting, "field 'mTvRecordSetting' and method 'onClick'");
      target.mTvRecordSetting = (SettingSelectItem) finder.castView(view, R.id.rl_alarm_setting_record_setting, "field 'mTvRecordSetting'");
      recordSettingView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_alarm_setting_audio, "field 'mTvAlamrmAudio' and method 'onClick'");
      target.mTvAlamrmAudio = (SettingSelectItem) finder.castView(view, R.id.rl_alarm_setting_audio, "field 'mTvAlamrmAudio'");
      audioView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      // The back button has no field on the target, so only its listener is bound and only the
      // view reference is kept.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      navigateLeftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind throws rather than passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mNavigateTitle = null;
      target.mTvAlarmSensitivity = null;
      target.mTvSchedule = null;
      target.mTvAlarmType = null;
      target.mTvRecordSetting = null;
      target.mTvAlamrmAudio = null;

      // Listeners are removed as well as the references dropped, since each listener's closure
      // holds the target activity.
      sensitivityView.setOnClickListener(null);
      sensitivityView = null;
      scheduleView.setOnClickListener(null);
      scheduleView = null;
      alarmTypeView.setOnClickListener(null);
      alarmTypeView = null;
      recordSettingView.setOnClickListener(null);
      recordSettingView = null;
      audioView.setOnClickListener(null);
      audioView = null;
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;

      // This is cleared last, so the guard above makes any later call throw.
      this.target = null;
    }
  }
}
