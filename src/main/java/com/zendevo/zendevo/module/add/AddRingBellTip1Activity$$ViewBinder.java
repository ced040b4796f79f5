/*
 * Wires AddRingBellTip1Activity's views and clicks: bind casts the target and passes it to
 * createUnbinder, whose Binding constructor looks up the title text and the left navigation button
 * and stores them in the activity's fields. It also sends debounced clicks on that button and on
 * the add_now view to onViewClicked. The returned Binding is the only holder of the listened
 * views, so its unbind must be called to detach them, and a second unbind throws.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class AddRingBellTip1Activity$$ViewBinder<T extends AddRingBellTip1Activity> implements ViewBinder {
  @Override
  public Unbinder bind(final Finder finder, final Object target, Object source) {
    return createUnbinder(finder, (T) target, source);
  }

  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new Binding(target, finder, source);
  }

  protected static class Binding<T extends AddRingBellTip1Activity> implements Unbinder {
    protected T target;

    /**
     * Kept apart from the activity's field so unbind can still detach the listener after that
     * field is nulled; add_now has no field on the activity at all, so addNowView is its only
     * reference here.
     */
    private View btnNavigateLeftView;

    private View addNowView;

    protected Binding(final T target, Finder finder, Object source) {
      this.target = target;

      target.navigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigateTitle'", TextView.class);
      View view;
      // findRequiredView fails with the quoted description when the layout lacks this id, so a
      // missing view shows up at bind time rather than as a later null.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "field 'btnNavigateLeft' and method 'onViewClicked'");
      target.btnNavigateLeft = (RelativeLayout) finder.castView(view, R.id.btn_navigate_left, "field 'btnNavigateLeft'");
      btnNavigateLeftView = view;
      ((View) view).setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.add_now, "method 'onViewClicked'");
      addNowView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is nulled at the end of unbind, so a repeated call lands here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.navigateTitle = null;
      target.btnNavigateLeft = null;

      btnNavigateLeftView.setOnClickListener(null);
      btnNavigateLeftView = null;
      addNowView.setOnClickListener(null);
      addNowView = null;

      this.target = null;
    }
  }
}
