/*
 * Wires SettingWizardActivity to its layout. The binding looks up the back button, the title, the
 * next button and the three quality check icons into the activity's fields. It routes clicks from
 * the back button, the next button and the three quality rows to the activity's onClick(). Each
 * clickable view is also kept in the binding so unbind() can detach its listener; unbind() then
 * clears the fields and may run only once.
 */
package com.zendevo.zendevo.module.live;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class SettingWizardActivity$$ViewBinder<T extends SettingWizardActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return createBinding(finder, target, source);
  }

  public Unbinder createBinding(Finder finder, T target, Object source) {
    return new SettingWizardBinding<T>(target, finder, source);
  }

  protected static class SettingWizardBinding<T extends SettingWizardActivity> implements Unbinder {
    protected T target;

    /**
     * Clickable views held by the binding. The three quality rows have no activity field, so these
     * references are the only way unbind() can reach them.
     */
    private View navigateLeftView;

    private View nextView;

    private View bestVideoView;

    private View optimizedView;

    private View bestBatteryLifeView;

    protected SettingWizardBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A view that is both a field and a click target is looked up once with findRequiredView and
      // then type-checked by castView, so one lookup serves both uses. A missing id or a wrong
      // type throws at bind time.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "field 'mBtnNavigateLeft' and method 'onClick'");
      target.mBtnNavigateLeft = (RelativeLayout) finder.castView(view, R.id.btn_navigate_left, "field 'mBtnNavigateLeft'");
      navigateLeftView = view;
      // Each listener debounces, ignoring further clicks until the main thread re-enables it, so a
      // double tap on next starts step two once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
      target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
      view = finder.findRequiredView(source, R.id.btn_setting_wizard_next, "field 'mBtnSettingWizardNext' and method 'onClick'");
      target.mBtnSettingWizardNext = (Button) finder.castView(view, R.id.btn_setting_wizard_next, "field 'mBtnSettingWizardNext'");
      nextView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
      target.mIvBestVideo = finder.findRequiredViewAsType(source, R.id.iv_best_video, "field 'mIvBestVideo'", ImageView.class);
      target.mIvOptimized = finder.findRequiredViewAsType(source, R.id.iv_optimized, "field 'mIvOptimized'", ImageView.class);
      target.mIvBestBatteyLife = finder.findRequiredViewAsType(source, R.id.iv_best_battey_life, "field 'mIvBestBatteyLife'", ImageView.class);
      // The three rows are only click targets; the selection they change is shown through the
      // icons bound above.
      view = finder.findRequiredView(source, R.id.rl_best_video, "method 'onClick'");
      bestVideoView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_optimized, "method 'onClick'");
      optimizedView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_best_battery_life, "method 'onClick'");
      bestBatteryLifeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    }

    /**
     * Calling unbind() twice throws, because target is null after the first call.
     */
    @Override public void unbind() {
      T target =this. target;
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }


      target.mBtnNavigateLeft = null;
      target.mNavigateTitle = null;
      target.mBtnSettingWizardNext = null;
      target.mIvBestVideo = null;
      target.mIvOptimized = null;
      target.mIvBestBatteyLife = null;


      // Clearing each listener removes the reference to the activity that the anonymous listener
      // holds inside the view.
      navigateLeftView.setOnClickListener(null);
      navigateLeftView =null;
      nextView.setOnClickListener(null);
      nextView =null;
      bestVideoView.setOnClickListener(null);
      bestVideoView =null;
      optimizedView.setOnClickListener(null);
      optimizedView =null;
      bestBatteryLifeView.setOnClickListener(null);
      bestBatteryLifeView =null;
      this.target = null;
    }
  }
}
