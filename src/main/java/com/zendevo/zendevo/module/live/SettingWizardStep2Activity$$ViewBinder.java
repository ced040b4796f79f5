/*
 * Wires SettingWizardStep2Activity to its layout. The binding stores the title and the two
 * detection check icons in the activity. It routes clicks from the two detection rows, the back
 * button and the next button to the activity's onClick(). These four clickable views have no
 * activity fields, so the binding keeps them itself to detach their listeners in unbind(), which
 * clears everything and may run only once.
 */
package com.zendevo.zendevo.module.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class SettingWizardStep2Activity$$ViewBinder<T extends SettingWizardStep2Activity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return createBinding(finder, target, source);
  }

  public Unbinder createBinding(Finder finder, T target, Object source) {
    return new SettingWizardStep2Binding<T>(target, finder, source);
  }

  protected static class SettingWizardStep2Binding<T extends SettingWizardStep2Activity> implements Unbinder {
    protected T target;

    private View humanDetectView;

    private View activityDetectView;

    private View navigateLeftView;

    private View nextView;

    protected SettingWizardStep2Binding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A missing id or a view of the wrong type makes these lookups throw when the activity
      // binds.
      target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
      target.mIvHumanDetect = finder.findRequiredViewAsType(source, R.id.iv_human_detect, "field 'mIvHumanDetect'", ImageView.class);
      target.mIvActivityDetect = finder.findRequiredViewAsType(source, R.id.iv_activity_detect, "field 'mIvActivityDetect'", ImageView.class);
      view = finder.findRequiredView(source, R.id.rl_human_detect, "method 'onClick'");
      humanDetectView = view;
      // Debounced, so repeated taps before the main thread re-enables clicks produce one onClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_activity_detect, "method 'onClick'");
      activityDetectView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
      // Back and next are looked up here only for click handling, unlike in
      // SettingWizardActivity's binding, where they are also fields.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      navigateLeftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_setting_wizard_next, "method 'onClick'");
      nextView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    }

    @Override public void unbind() {
      T target =this. target;
      // A second call throws, since the first call cleared target.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }


      // Only the three bound fields are cleared here; the clickable views are released below
      // through the binding's own references.
      target.mNavigateTitle = null;
      target.mIvHumanDetect = null;
      target.mIvActivityDetect = null;


      humanDetectView.setOnClickListener(null);
      humanDetectView =null;
      activityDetectView.setOnClickListener(null);
      activityDetectView =null;
      navigateLeftView.setOnClickListener(null);
      navigateLeftView =null;
      nextView.setOnClickListener(null);
      nextView =null;
      this.target = null;
    }
  }
}
