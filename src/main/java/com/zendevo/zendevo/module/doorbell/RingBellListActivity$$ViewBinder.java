/*
 * Binds RingBellListActivity's title, list and empty-state layout by id. Clicks on the back and
 * add-ring-bell buttons are routed into the activity's single onViewClicked(View). Both listeners
 * pass the clicked view along, so the activity tells the buttons apart by id. unbind clears the
 * three fields and both listeners, then refuses a second call.
 */
package com.zendevo.zendevo.module.doorbell;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class RingBellListActivity$$ViewBinder<T extends RingBellListActivity> implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return createBinding(finder, (T) target, source);
  }

  public Unbinder createBinding(Finder finder, T target, Object source) {
    return new RingBellListBinding<>(target, finder, source);
  }

  protected static class RingBellListBinding<T extends RingBellListActivity> implements Unbinder {
    protected T target;

    /**
     * The two clickable views are kept here because neither is a field on the activity, yet unbind
     * must still detach their listeners.
     */
    private View navigateLeftView;

    private View addRingbellView;

    protected RingBellListBinding(final T target, Finder finder, Object source) {
      this.target = target;

      target.navigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigateTitle'", TextView.class);
      target.listview = finder.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
      target.lyNoAnyRingBell = finder.findRequiredViewAsType(source, R.id.ly_no_any_ring_bell, "field 'lyNoAnyRingBell'", LinearLayout.class);
      navigateLeftView = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onViewClicked'");
      navigateLeftView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          // Both buttons use the same handler; passing the view is what lets the switch on getId
          // choose the action.
          target.onViewClicked(view);
        }
      });
      addRingbellView = finder.findRequiredView(source, R.id.btn_add_ringbell, "method 'onViewClicked'");
      addRingbellView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked(view);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Throws on a repeated unbind, since the first unbind sets target to null at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.navigateTitle = null;
      target.listview = null;
      target.lyNoAnyRingBell = null;

      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;
      addRingbellView.setOnClickListener(null);
      addRingbellView = null;

      this.target = null;
    }
  }
}
