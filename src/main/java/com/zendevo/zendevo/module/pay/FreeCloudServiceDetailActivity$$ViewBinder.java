/*
 * Binds the free cloud service detail screen's views into the activity and routes clicks on four
 * views to the activity's onClick. bind delegates to createUnbinder, and the ActivityUnbinder
 * constructor does all the lookups against source. Every lookup is required, so a layout missing
 * any of these ids fails while binding, not later on click. unbind clears the activity fields,
 * detaches every listener and can run only once.
 */
package com.zendevo.zendevo.module.pay;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class FreeCloudServiceDetailActivity$$ViewBinder<T extends FreeCloudServiceDetailActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, final T target, Object source) {
    return new ActivityUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and each clickable view so that unbind can remove listeners. This includes
   * views the activity has no field for. target is cleared last, and a null target marks the
   * bindings as already cleared.
   */
  protected static class ActivityUnbinder<T extends FreeCloudServiceDetailActivity> implements Unbinder {
    protected T target;

    private View skipView;

    private View backView;

    private View activateView;

    private View learnMoreView;

    protected ActivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      // A single lookup serves both the activity field and the click listener. The description
      // string names both uses so that a failed lookup reports them.
      View view = finder.findRequiredView(source, R.id.ly_navigate_righ_skip, "field 'ly_navigate_righ_skip' and method 'onClick'");
      target.ly_navigate_righ_skip = view;
      skipView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
      target.tv_free_cloud_service = finder.findRequiredViewAsType(source, R.id.tv_free_cloud_service, "field 'tv_free_cloud_service'", TextView.class);
      // Back, activate and learn-more have no activity field. They are kept only here so that
      // unbind can detach their listeners.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_activate_free_service, "method 'onClick'");
      activateView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_learn_more, "method 'onClick'");
      learnMoreView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind throws here instead of dereferencing the listener views, which were nulled
      // the first time.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.navigate_title = null;
      target.ly_navigate_righ_skip = null;
      target.tv_free_cloud_service = null;

      skipView.setOnClickListener(null);
      skipView = null;
      backView.setOnClickListener(null);
      backView = null;
      activateView.setOnClickListener(null);
      activateView = null;
      learnMoreView.setOnClickListener(null);
      learnMoreView = null;

      this.target = null;
    }
  }
}
