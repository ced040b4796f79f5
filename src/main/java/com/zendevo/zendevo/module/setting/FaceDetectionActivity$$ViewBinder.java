/*
 * Wires the face detection screen's layout views into FaceDetectionActivity's fields and routes
 * clicks from six views to its one onViewClicked handler. bind casts the target and passes it to
 * createUnbinder, whose unbinder does every lookup and listener registration in its constructor.
 * The unbinder keeps its own reference to each clicked view so that unbind can detach those
 * listeners after clearing the activity's fields, and unbind may run only once.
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

public class FaceDetectionActivity$$ViewBinder<T extends FaceDetectionActivity> implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    // The cast is unchecked, so callers must pass a FaceDetectionActivity as the target.
    return createUnbinder(finder, (T) target, source);
  }

  public Unbinder createUnbinder(Finder finder, final T target, Object source) {
    // Each call builds a new unbinder, so every bind repeats all lookups and listener
    // registrations.
    return new ViewBinderUnbinder<T>(target, finder, source);
  }

  /**
   * Holds the bound activity and the six views that get click listeners; target becomes null once
   * unbind has run, which is how a second unbind is detected.
   */
  protected static class ViewBinderUnbinder<T extends FaceDetectionActivity> implements Unbinder {
    protected T target;

    /**
     * These six references exist so unbind can remove the listeners; the back button view has no
     * activity field, so viewNavigateLeft is its only handle.
     */
    private View viewSensitivityLow;

    private View viewSensitivityMiddle;

    private View viewSensitivityHigh;

    private View viewDetectionToggle;

    private View viewPressHere;

    private View viewNavigateLeft;

    protected ViewBinderUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // If the id is missing from source or the view has the wrong type, findRequiredViewAsType
      // throws with this description string, so a layout change fails here at bind time.
      target.navigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigateTitle'", TextView.class);
      View view = finder.findRequiredView(source, R.id.rl_sensitivity_low, "field 'rl_sensitivity_low' and method 'onViewClicked'");
      target.rl_sensitivity_low = view;
      viewSensitivityLow = view;
      // ButterKnife's debouncing listener suppresses rapid repeated clicks; every listener here
      // passes the clicked view to onViewClicked, which switches on the view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v0) {
          target.onViewClicked(v0);
        }
      });
      target.iv_sensitivity_low_check = finder.findRequiredViewAsType(source, R.id.iv_sensitivity_low_check, "field 'iv_sensitivity_low_check'", ImageView.class);
      view = finder.findRequiredView(source, R.id.rl_sensitivity_middle, "field 'rl_sensitivity_middle' and method 'onViewClicked'");
      target.rl_sensitivity_middle = view;
      viewSensitivityMiddle = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v0) {
          target.onViewClicked(v0);
        }
      });
      target.iv_sensitivity_middle_check = finder.findRequiredViewAsType(source, R.id.iv_sensitivity_middle_check, "field 'iv_sensitivity_middle_check'", ImageView.class);
      view = finder.findRequiredView(source, R.id.rl_sensitivity_high, "field 'rl_sensitivity_high' and method 'onViewClicked'");
      target.rl_sensitivity_high = view;
      viewSensitivityHigh = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v0) {
          target.onViewClicked(v0);
        }
      });
      target.iv_sensitivity_high_check = finder.findRequiredViewAsType(source, R.id.iv_sensitivity_high_check, "field 'iv_sensitivity_high_check'", ImageView.class);
      target.lySensitivity = finder.findRequiredViewAsType(source, R.id.ly_sensitivity, "field 'lySensitivity'", LinearLayout.class);
      target.motionHumanDetectionIsActivated = finder.findRequiredViewAsType(source, R.id.motion_human_detection_is_activated, "field 'motionHumanDetectionIsActivated'", TextView.class);
      target.noActivateMotionDetection = finder.findRequiredViewAsType(source, R.id.no_activate_motion_detection, "field 'noActivateMotionDetection'", LinearLayout.class);
      target.tv_sensitivity = finder.findRequiredViewAsType(source, R.id.tv_sensitivity, "field 'tv_sensitivity'", TextView.class);
      view = finder.findRequiredView(source, R.id.tb_detection, "field 'tb_detection' and method 'onViewClicked'");
      // findRequiredView returns a plain View, and castView narrows it to the field's declared
      // type, a ToggleButton in the activity.
      target.tb_detection = finder.castView(view, R.id.tb_detection, "field 'tb_detection'");
      viewDetectionToggle = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v0) {
          target.onViewClicked(v0);
        }
      });
      view = finder.findRequiredView(source, R.id.press_here, "field 'press_here' and method 'onViewClicked'");
      target.press_here = finder.castView(view, R.id.press_here, "field 'press_here'");
      viewPressHere = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v0) {
          target.onViewClicked(v0);
        }
      });
      // The back button gets only a listener; no activity field receives this view.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onViewClicked'");
      viewNavigateLeft = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v0) {
          target.onViewClicked(v0);
        }
      });
    }

    @Override
    public void unbind() {
      // A null target means unbind already ran, so a second call throws here instead of reaching
      // the listener views nulled below.
      T target = this.target;
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      target.navigateTitle = null;
      target.rl_sensitivity_low = null;
      target.iv_sensitivity_low_check = null;
      target.rl_sensitivity_middle = null;
      target.iv_sensitivity_middle_check = null;
      target.rl_sensitivity_high = null;
      target.iv_sensitivity_high_check = null;
      target.lySensitivity = null;
      target.motionHumanDetectionIsActivated = null;
      target.noActivateMotionDetection = null;
      target.tv_sensitivity = null;
      target.tb_detection = null;
      target.press_here = null;

      // Removing the listeners means the views no longer hold anonymous classes that capture the
      // activity.
      viewSensitivityLow.setOnClickListener(null);
      viewSensitivityLow = null;
      viewSensitivityMiddle.setOnClickListener(null);
      viewSensitivityMiddle = null;
      viewSensitivityHigh.setOnClickListener(null);
      viewSensitivityHigh = null;
      viewDetectionToggle.setOnClickListener(null);
      viewDetectionToggle = null;
      viewPressHere.setOnClickListener(null);
      viewPressHere = null;
      viewNavigateLeft.setOnClickListener(null);
      viewNavigateLeft = null;

      // Clearing target last is what marks this unbinder as used.
      this.target = null;
    }
  }
}
