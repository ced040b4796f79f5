/*
 * Connects the views of DeviceDebugActivity's layout to its fields and sends their clicks to its
 * onClick, then undoes all of it on unbind. bind hands off to createUnbinder, which builds a
 * ViewBinding. The ViewBinding constructor looks up each required view in source through the
 * Finder and stores it in the target. For the seven clickable views it also keeps a private
 * reference, so that unbind can detach their listeners later. unbind clears the target's fields,
 * removes those listeners and nulls target, so a second unbind throws IllegalStateException.
 */
package com.zendevo.zendevo.module.devicedebug.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class DeviceDebugActivity$$ViewBinder<T extends com.zendevo.zendevo.module.devicedebug.view.DeviceDebugActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  /**
   * Returns a new ViewBinding on each call, so every bind gets its own Unbinder tied to that
   * target.
   */
  public Unbinder createUnbinder(Finder finder, T target,
      Object source) {
    return new com.zendevo.zendevo.module.devicedebug.view.DeviceDebugActivity$$ViewBinder.ViewBinding<>(target, finder, source);
  }

  protected static class ViewBinding<T extends com.zendevo.zendevo.module.devicedebug.view.DeviceDebugActivity>
      implements Unbinder {
    protected T target;

    /**
     * The view fields below are held only so unbind can remove their listeners.
     */
    private View viewStart1;

    private View viewStart2;

    private View viewStart3;

    private View viewProcess1;

    private View viewEnd1;

    private View viewEnd2;

    /**
     * btn_navigate_left has no field in the activity, so this is the only reference to it.
     */
    private View viewNavigateLeft;

    protected ViewBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredViewAsType fails when the id is missing from source or the view is not the
      // given type; the quoted description names the field in that error.
      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      target.imgv_debug_tip = finder.findRequiredViewAsType(source, R.id.imgv_debug_tip, "field 'imgv_debug_tip'", ImageView.class);
      target.tv_debug_tip = finder.findRequiredViewAsType(source, R.id.tv_debug_tip, "field 'tv_debug_tip'", TextView.class);

      // The description names both the field and the method, so an error for a missing view says
      // what needed it. The same View object is then cast into the field and given the listener.
      view = finder.findRequiredView(source, R.id.btn_start_1, "field 'btn_start_1' and method 'onClick'");
      target.btn_start_1 = finder.castView(view, R.id.btn_start_1, "field 'btn_start_1'");
      viewStart1 = view;
      // The debouncing listener drops a click that arrives while an earlier one is still being
      // handled, so a quick double tap runs onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });

      view = finder.findRequiredView(source, R.id.btn_start_2, "field 'btn_start_2' and method 'onClick'");
      target.btn_start_2 = finder.castView(view, R.id.btn_start_2, "field 'btn_start_2'");
      viewStart2 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });

      view = finder.findRequiredView(source, R.id.btn_start_3, "field 'btn_start_3' and method 'onClick'");
      target.btn_start_3 = finder.castView(view, R.id.btn_start_3, "field 'btn_start_3'");
      viewStart3 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });

      view = finder.findRequiredView(source, R.id.btn_process_1, "field 'btn_process_1' and method 'onClick'");
      target.btn_process_1 = finder.castView(view, R.id.btn_process_1, "field 'btn_process_1'");
      viewProcess1 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });

      view = finder.findRequiredView(source, R.id.btn_end_1, "field 'btn_end_1' and method 'onClick'");
      target.btn_end_1 = finder.castView(view, R.id.btn_end_1, "field 'btn_end_1'");
      viewEnd1 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });

      view = finder.findRequiredView(source, R.id.btn_end_2, "field 'btn_end_2' and method 'onClick'");
      target.btn_end_2 = finder.castView(view, R.id.btn_end_2, "field 'btn_end_2'");
      viewEnd2 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });

      // Only the click is bound here, because the activity declares no field for this view.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      viewNavigateLeft = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call is rejected instead of touching
      // views that were already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.navigate_title = null;
      target.imgv_debug_tip = null;
      target.tv_debug_tip = null;
      target.btn_start_1 = null;
      target.btn_start_2 = null;
      target.btn_start_3 = null;
      target.btn_process_1 = null;
      target.btn_end_1 = null;
      target.btn_end_2 = null;

      // Removing each listener drops the anonymous listener's hold on the target activity. After
      // that, the view reference itself is released.
      viewStart1.setOnClickListener(null);
      viewStart1 = null;
      viewStart2.setOnClickListener(null);
      viewStart2 = null;
      viewStart3.setOnClickListener(null);
      viewStart3 = null;
      viewProcess1.setOnClickListener(null);
      viewProcess1 = null;
      viewEnd1.setOnClickListener(null);
      viewEnd1 = null;
      viewEnd2.setOnClickListener(null);
      viewEnd2 = null;
      viewNavigateLeft.setOnClickListener(null);
      viewNavigateLeft = null;

      // Clearing target last is the marker that the guard above checks.
      this.target = null;
    }
  }
}
