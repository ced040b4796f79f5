/*
 * Binds AddRingBellTypeActivity's title and list fields, and sends debounced clicks on the left
 * navigation button to the no-argument onViewClicked. Only the navigation button gets a listener
 * here; list taps go through the activity's own item listener. unbind clears the two fields and
 * the listener, and throws if it is called again.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class AddRingBellTypeActivity$$ViewBinder<T extends AddRingBellTypeActivity> implements ViewBinder {
  @Override
  public Unbinder bind(final Finder finder, final Object target, Object source) {
    return createUnbinder(finder, (T) target, source);
  }

  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new Binding(target, finder, source);
  }

  protected static class Binding<T extends AddRingBellTypeActivity> implements Unbinder {
    protected T target;

    private View btnNavigateLeftView;

    protected Binding(final T target, Finder finder, Object source) {
      this.target = target;

      target.navigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigateTitle'", TextView.class);
      target.listview = finder.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
      View view;
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onViewClicked'");
      btnNavigateLeftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The clicked view is dropped because the target method takes no arguments.
          target.onViewClicked();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.navigateTitle = null;
      target.listview = null;

      // The listener's anonymous class captures the activity, so it is removed before the view
      // reference is dropped.
      btnNavigateLeftView.setOnClickListener(null);
      btnNavigateLeftView = null;

      this.target = null;
    }
  }
}
