/*
 * Binds the views of AddDeviceChoiceActivity to its six fields and routes clicks on the two video
 * rows to its onClick. bind passes straight to newBinder, which builds a ChoiceViewBinder that
 * does the lookups and listener setup in its constructor. unbind reverses both and may be called
 * only once.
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
import com.zendevo.zendevo.common.userwidget.AddDeviceChoiceItem;

public class AddDeviceChoiceActivity$$ViewBinder<T extends AddDeviceChoiceActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return newBinder(finder, target, source);
  }

  public Unbinder newBinder(final Finder finder, final T target, Object source) {
    return new ChoiceViewBinder<T>(target, finder, source);
  }

  protected static class ChoiceViewBinder<T extends AddDeviceChoiceActivity> implements Unbinder {
    protected T target;

    /**
     * Held only so unbind can remove the click listener from the row.
     */
    private View viewAddBpiItem;

    private View viewAddIpcItem;

    protected ChoiceViewBinder(final T target, final Finder finder, Object source) {
      this.target = target;

      // A missing id, or a view of the wrong class, makes the lookup raise an error quoting the
      // field description at bind time.
      target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
      target.mAddCamera = finder.findRequiredViewAsType(source, R.id.add_camera, "field 'mAddCamera'", AddDeviceChoiceItem.class);
      target.mAddBpikit = finder.findRequiredViewAsType(source, R.id.add_bpikit, "field 'mAddBpikit'", AddDeviceChoiceItem.class);
      target.mAddBpi = finder.findRequiredViewAsType(source, R.id.add_bpi, "field 'mAddBpi'", AddDeviceChoiceItem.class);
      target.mAddNvr = finder.findRequiredViewAsType(source, R.id.add_nvr, "field 'mAddNvr'", AddDeviceChoiceItem.class);
      // Bound as a field only; its click handler is set by the activity itself, not here.
      target.mBtnNavigateLeft = finder.findRequiredViewAsType(source, R.id.btn_navigate_left, "field 'mBtnNavigateLeft'", RelativeLayout.class);
      View view;
      view = finder.findRequiredView(source, R.id.rl_add_bpi_item, "method 'onClick'");
      viewAddBpiItem = view;
      // Debouncing drops a repeat click that arrives before the earlier one has been handled, so a
      // double tap opens one screen.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_add_ipc_item, "method 'onClick'");
      viewAddIpcItem = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mNavigateTitle = null;
      target.mAddCamera = null;
      target.mAddBpikit = null;
      target.mAddBpi = null;
      target.mAddNvr = null;
      target.mBtnNavigateLeft = null;

      // Clearing the listeners stops the row views from holding a reference to the target after
      // unbind.
      viewAddBpiItem.setOnClickListener(null);
      viewAddBpiItem = null;
      viewAddIpcItem.setOnClickListener(null);
      viewAddIpcItem = null;

      // Nulled last, so a second unbind fails the check above.
      this.target = null;
    }
  }
}
