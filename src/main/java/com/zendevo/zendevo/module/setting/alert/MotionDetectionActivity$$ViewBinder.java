/*
 * Binds the views of MotionDetectionActivity's layout to its fields and routes their clicks to the
 * activity. bind hands off to createUnbinder, which builds an ActivityUnbinder whose constructor
 * does all the work: it looks up each required view from the source through the Finder, stores it
 * in the target field, and attaches a debounced listener that calls target.onClick. The unbinder
 * keeps its own references to every view that got a listener, because several of those views have
 * no field on the activity. unbind reverses the constructor, and a second call is rejected.
 */
package com.zendevo.zendevo.module.setting.alert;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

/**
 * Generic in T so the same binder also serves subclasses of MotionDetectionActivity. Each bind
 * creates a fresh unbinder, so separate binds never share state.
 */
public class MotionDetectionActivity$$ViewBinder<T extends MotionDetectionActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  /**
   * bind returns exactly what this creates. Overriding it changes the unbinder every bind
   * produces.
   */
  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new ActivityUnbinder<T>(target, finder, source);
  }

  /**
   * Owns the bindings for one target until unbind. target stays non-null until then and is the
   * only state unbind checks.
   */
  protected static class ActivityUnbinder<T extends MotionDetectionActivity> implements Unbinder {

    protected T target;

    /**
     * These ten references exist only so unbind can remove the click listeners. For
     * btn_navigate_left, item_sensitivity, item_triggered_interval and rl_schedule they are the
     * sole reference outside the view tree.
     */
    private View detectionView;
    private View specifyDetectAreaView;
    private View alarmRecordingDurationView;
    private View alarmLinkageView;
    private View whiteLightLinkageView;
    private View faceDetectionView;
    private View navigateLeftView;
    private View sensitivityView;
    private View triggeredIntervalView;
    private View scheduleView;

    protected ActivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails with an error built from the description string when the id is
      // absent from the layout. A layout without one of these ids therefore breaks binding instead
      // of leaving a null field.
      view = finder.findRequiredView(source, R.id.tb_detection, "field 'tb_detection' and method 'onClick'");
      // castView checks the found view against the field's declared type, ToggleButton here. A
      // layout that uses a different widget class for this id fails at bind time.
      target.tb_detection = finder.castView(view, R.id.tb_detection, "field 'tb_detection'");
      detectionView = view;
      // DebouncingOnClickListener ignores further clicks until the main thread has run once after
      // the first one. The gate is shared by all debouncing listeners, so a quick double tap on
      // any two of these views reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
          
      });
      // Views that are only read or shown and hidden get a field but no listener, so unbind only
      // nulls them.
      target.ll_alert_setting = finder.findRequiredView(source, R.id.ll_alert_setting, "field 'll_alert_setting'");
      target.tv_sensitivity = finder.findRequiredViewAsType(source, R.id.tv_sensitivity, "field 'tv_sensitivity'", TextView.class);
      target.tv_triggered_interval = finder.findRequiredViewAsType(source, R.id.tv_triggered_interval, "field 'tv_triggered_interval'", TextView.class);
      target.tv_schedule_time = finder.findRequiredViewAsType(source, R.id.tv_schedule_time, "field 'tv_schedule_time'", TextView.class);
      target.ly_motion_alarm_warning = finder.findRequiredView(source, R.id.ly_motion_alarm_warning, "field 'ly_motion_alarm_warning'");
      target.tv_detect_area = finder.findRequiredViewAsType(source, R.id.tv_detect_area, "field 'tv_detect_area'", TextView.class);
      target.rg_motion_detection = finder.findRequiredViewAsType(source, R.id.rg_motion_detection, "field 'rg_motion_detection'", RadioGroup.class);
      target.rb_motion_detection_option = finder.findRequiredViewAsType(source, R.id.rb_motion_detection_option, "field 'rb_motion_detection_option'", RadioButton.class);
      target.rb_human_detection_option = finder.findRequiredViewAsType(source, R.id.rb_human_detection_option, "field 'rb_human_detection_option'", RadioButton.class);
      view = finder.findRequiredView(source, R.id.ly_specify_detect_area, "field 'ly_specify_detect_area' and method 'onClick'");
      target.ly_specify_detect_area = view;
      specifyDetectAreaView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
          
      });
      view = finder.findRequiredView(source, R.id.item_alarm_recording_duration, "field 'item_alarm_recording_duration' and method 'onClick'");
      target.item_alarm_recording_duration = view;
      alarmRecordingDurationView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
          
      });
      target.line = finder.findRequiredView(source, R.id.line, "field 'line'");
      target.tv_recording_duration = finder.findRequiredViewAsType(source, R.id.tv_recording_duration, "field 'tv_recording_duration'", TextView.class);
      target.ly_alarm_linkage = finder.findRequiredView(source, R.id.ly_alarm_linkage, "field 'ly_alarm_linkage'");
      view = finder.findRequiredView(source, R.id.tb_alarm_linkage, "field 'tb_alarm_linkage' and method 'onClick'");
      target.tb_alarm_linkage = finder.castView(view, R.id.tb_alarm_linkage, "field 'tb_alarm_linkage'");
      alarmLinkageView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
          
      });
      target.ly_white_light_linkage = finder.findRequiredView(source, R.id.ly_white_light_linkage, "field 'ly_white_light_linkage'");
      view = finder.findRequiredView(source, R.id.tb_white_light_linkage, "field 'tb_white_light_linkage' and method 'onClick'");
      target.tb_white_light_linkage = finder.castView(view, R.id.tb_white_light_linkage, "field 'tb_white_light_linkage'");
      whiteLightLinkageView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
          
      });
      target.ly_face_detection = finder.findRequiredView(source, R.id.ly_face_detection, "field 'ly_face_detection'");
      view = finder.findRequiredView(source, R.id.tb_face_detection, "field 'tb_face_detection' and method 'onClick'");
      target.tb_face_detection = finder.castView(view, R.id.tb_face_detection, "field 'tb_face_detection'");
      faceDetectionView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
          
      });
      // The remaining clickable views are listener-only. The activity has no field for them and
      // tells them apart in onClick by view id.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      navigateLeftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
          
      });
      view = finder.findRequiredView(source, R.id.item_sensitivity, "method 'onClick'");
      sensitivityView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
          
      });
      view = finder.findRequiredView(source, R.id.item_triggered_interval, "method 'onClick'");
      triggeredIntervalView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
          
      });
      view = finder.findRequiredView(source, R.id.rl_schedule, "method 'onClick'");
      scheduleView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
          
      });
    }

    /**
     * Must run on the thread that owns the views, since it changes their listeners.
     */
    @Override
    public void unbind() {
      T target = this.target;
      // Only one unbind per unbinder is allowed. The target is cleared at the end, so a repeat
      // call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      
      // Nulling the fields means the activity no longer points at views from the old layout after
      // unbind.
      target.tb_detection = null;
      target.ll_alert_setting = null;
      target.tv_sensitivity = null;
      target.tv_triggered_interval = null;
      target.tv_schedule_time = null;
      target.ly_motion_alarm_warning = null;
      target.tv_detect_area = null;
      target.rg_motion_detection = null;
      target.rb_motion_detection_option = null;
      target.rb_human_detection_option = null;
      target.ly_specify_detect_area = null;
      target.item_alarm_recording_duration = null;
      target.line = null;
      target.tv_recording_duration = null;
      target.ly_alarm_linkage = null;
      target.tb_alarm_linkage = null;
      target.ly_white_light_linkage = null;
      target.tb_white_light_linkage = null;
      target.ly_face_detection = null;
      target.tb_face_detection = null;
      // Each listener captures target, so detaching it drops the view's reference back to the
      // activity. These fields are nulled so the unbinder itself keeps no views either.
      detectionView.setOnClickListener(null);
      detectionView = null;
      specifyDetectAreaView.setOnClickListener(null);
      specifyDetectAreaView = null;
      alarmRecordingDurationView.setOnClickListener(null);
      alarmRecordingDurationView = null;
      alarmLinkageView.setOnClickListener(null);
      alarmLinkageView = null;
      whiteLightLinkageView.setOnClickListener(null);
      whiteLightLinkageView = null;
      faceDetectionView.setOnClickListener(null);
      faceDetectionView = null;
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;
      sensitivityView.setOnClickListener(null);
      sensitivityView = null;
      triggeredIntervalView.setOnClickListener(null);
      triggeredIntervalView = null;
      scheduleView.setOnClickListener(null);
      scheduleView = null;

      // Clearing target last turns any later unbind into the exception above.
      this.target = null;
    }
  }
}
