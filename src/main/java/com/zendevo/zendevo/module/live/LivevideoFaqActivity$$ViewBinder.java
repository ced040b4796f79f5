/*
 * Binds LivevideoFaqActivity's title field and routes clicks on its left navigation button to the
 * activity's onClick; unbind reverses both and may run only once.
 */
package com.zendevo.zendevo.module.live;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class LivevideoFaqActivity$$ViewBinder<T extends LivevideoFaqActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(final Finder finder, final T target, Object source) {
    return new LivevideoFaqUnbinder(target, finder, source);
  }

  protected static class LivevideoFaqUnbinder<T extends LivevideoFaqActivity> implements Unbinder {
    /**
     * Cleared last in unbind; a null here means the bindings were already released.
     */
    protected T target;

    private View navigateLeftView;

    protected LivevideoFaqUnbinder(final T target, final Finder finder, Object source) {
      this.target = target;

      View view;
      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      navigateLeftView = view;
      // The debouncing listener forwards to target.onClick, which finishes the activity for this
      // id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
    }

    @Override public void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.navigate_title = null;

      // Removing the listener drops its captured reference to target.
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;

      target = null;
    }
  }
}
