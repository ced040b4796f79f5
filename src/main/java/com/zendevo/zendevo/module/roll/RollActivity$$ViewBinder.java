/*
 * Binds RollActivity's layout views into its fields, sends clicks on five views to its onClick,
 * and undoes all of it on unbind. bind casts the target and hands off to createUnbinder, whose
 * ActivityUnbinder constructor does every lookup through the Finder. The unbinder keeps the target
 * and the five clickable views so that unbind can null the fields and remove the listeners. unbind
 * may run once: a second call finds the target cleared and throws.
 */
package com.zendevo.zendevo.module.roll;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;
import com.google.android.material.tabs.TabLayout;

public class RollActivity$$ViewBinder<T extends RollActivity> implements ViewBinder {
  @Override public Unbinder bind(final Finder finder, Object target, Object source) {
    // The unchecked cast expects the caller to pass a RollActivity or a subtype. Overriding
    // createUnbinder changes which Unbinder every bind returns.
    return createUnbinder(finder, (T) target, source);
  }

  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new ActivityUnbinder<T>(target, finder, source);
  }

  protected static class ActivityUnbinder<T extends RollActivity> implements Unbinder {
    protected T target;

    /**
     * These five fields keep each click target reachable after binding, so unbind can detach its
     * listener. That includes btn_navigate_left, which has no field on the activity.
     */
    private View viewNavigateRightselect;

    private View viewRollFileShare;

    private View viewRollFileDelete;

    private View viewRollFileSelectall;

    private View viewNavigateLeft;

    /**
     * Every lookup is required, so a missing id fails binding, and the quoted text names the field
     * or method in that failure. Click listeners are attached right after each clickable view is
     * found.
     */
    protected ActivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
      // A view that is both a field and a click target is found once as a plain View, then cast to
      // the field's type, so one lookup serves both uses.
      view = finder.findRequiredView(source, R.id.tv_navigate_rightselect, "field 'tv_navigate_rightselect' and method 'onClick'");
      target.tv_navigate_rightselect = (TextView) finder.castView(view, R.id.tv_navigate_rightselect, "field 'tv_navigate_rightselect'");
      viewNavigateRightselect = view;
      // DebouncingOnClickListener drops repeated clicks that arrive in quick succession and passes
      // the view to the shared onClick, which switches on its id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      target.ly_navigate_rightselect = finder.findRequiredView(source, R.id.ly_navigate_rightselect, "field 'ly_navigate_rightselect'");
      target.tl_roll_option = finder.findRequiredViewAsType(source, R.id.tl_roll_option, "field 'tl_roll_option'", TabLayout.class);
      target.viewpager_roll = finder.findRequiredViewAsType(source, R.id.viewpager_roll, "field 'viewpager_roll'", ViewPager.class);
      target.rl_roll_file_func = finder.findRequiredViewAsType(source, R.id.rl_roll_file_func, "field 'rl_roll_file_func'", RelativeLayout.class);
      view = finder.findRequiredView(source, R.id.iv_roll_file_share, "field 'iv_roll_file_share' and method 'onClick'");
      target.iv_roll_file_share = (ImageButton) finder.castView(view, R.id.iv_roll_file_share, "field 'iv_roll_file_share'");
      viewRollFileShare = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_roll_file_delete, "field 'iv_roll_file_delete' and method 'onClick'");
      target.iv_roll_file_delete = (ImageButton) finder.castView(view, R.id.iv_roll_file_delete, "field 'iv_roll_file_delete'");
      viewRollFileDelete = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_roll_file_selectall, "field 'tv_roll_file_selectall' and method 'onClick'");
      target.tv_roll_file_selectall = (TextView) finder.castView(view, R.id.tv_roll_file_selectall, "field 'tv_roll_file_selectall'");
      viewRollFileSelectall = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      // btn_navigate_left is bound only for its click, and no activity field receives it.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      viewNavigateLeft = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
    }

    /**
     * Fields are cleared first, then listeners, and the target last. The target check makes a
     * repeat call throw instead of reaching view fields that are already null.
     */
    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.navigate_title = null;
      target.btn_navigate_right = null;
      target.tv_navigate_rightselect = null;
      target.ly_navigate_rightselect = null;
      target.tl_roll_option = null;
      target.viewpager_roll = null;
      target.rl_roll_file_func = null;
      target.iv_roll_file_share = null;
      target.iv_roll_file_delete = null;
      target.tv_roll_file_selectall = null;

      // Removing each listener drops that listener's reference to target, so the views no longer
      // keep the activity reachable.
      viewNavigateRightselect.setOnClickListener(null);
      viewNavigateRightselect = null;
      viewRollFileShare.setOnClickListener(null);
      viewRollFileShare = null;
      viewRollFileDelete.setOnClickListener(null);
      viewRollFileDelete = null;
      viewRollFileSelectall.setOnClickListener(null);
      viewRollFileSelectall = null;
      viewNavigateLeft.setOnClickListener(null);
      viewNavigateLeft = null;

      this.target = null;
    }
  }
}
