/*
 * Connects a CaptureActivity to its layout. The inner unbinder's constructor looks up each
 * required view by resource id and stores it in the activity's matching field. It also wires five
 * views to the activity's clickListener through debounced listeners. The views that carry
 * listeners are kept in the unbinder's own fields, so unbind can later null the activity's fields,
 * detach those listeners and drop the target. Binding needs the layout already set, and unbind may
 * run once only, since a second call throws.
 */
package com.zxing.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.userwidget.CommonEditText;
import com.zxing.view.ViewfinderView;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class CaptureActivity$$ViewBinder<T extends CaptureActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // All lookup and wiring happens in the unbinder's constructor, so the returned object is both
    // the result of binding and the handle for undoing it.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CaptureActivity> implements Unbinder {
    /**
     * Each of these fields keeps a view that received a click listener, because unbind needs the
     * view itself to clear that listener; views bound only to a field are not kept here.
     */
    private View view2131296575;

    private View view2131296474;

    private View view2131296490;

    private View view2131296487;

    private View view2131296481;

    protected T target;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredViewAsType fails when the id is absent or the view is not of the given class,
      // and the quoted text names what was being bound.
      target.et_input_coupon = finder.findRequiredViewAsType(source, R.id.et_input_coupon, "field 'et_input_coupon'", CommonEditText.class);
      // One lookup serves both the field and the click listener, so the same view is cast into the
      // field and remembered for unbind.
      view = finder.findRequiredView(source, R.id.btn_manual_enter, "field 'btn_manual_enter' and method 'clickListener'");
      target.btn_manual_enter = (Button) finder.castView(view, R.id.btn_manual_enter, "field 'btn_manual_enter'");
      view2131296474 = view;
      // The debounced listener drops clicks that arrive in quick succession before forwarding to
      // clickListener, which switches on the view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.clickListener(v);
        }
      });
      target.tv_coupon_error_tip = finder.findRequiredViewAsType(source, R.id.tv_coupon_code_error_tip, "field 'tv_coupon_error_tip'", TextView.class);
      target.ly_manual_enter_layout = finder.findRequiredView(source, R.id.ly_manual_enter_layout, "field 'ly_manual_enter_layout'");
      target.viewfinderView = finder.findRequiredViewAsType(source, R.id.viewfinder_view, "field 'viewfinderView'", ViewfinderView.class);
      target.image_device = finder.findRequiredViewAsType(source, R.id.image_device, "field 'image_device'", ImageView.class);
      target.ly_tip = finder.findRequiredViewAsType(source, R.id.ly_tip, "field 'ly_tip'", LinearLayout.class);
      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
      view = finder.findRequiredView(source, R.id.cb_openlamp, "field 'cb_openlamp' and method 'clickListener'");
      target.cb_openlamp = (CheckBox) finder.castView(view, R.id.cb_openlamp, "field 'cb_openlamp'");
      view2131296575 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.clickListener(v);
        }
      });
      // The back, album and no-code buttons get a listener only; the activity has no fields for
      // them.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'clickListener'");
      view2131296481 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.clickListener(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_openalbum, "method 'clickListener'");
      view2131296490 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.clickListener(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_nocode, "method 'clickListener'");
      view2131296487 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.clickListener(v);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target marks the bindings as already cleared, so a second unbind fails at once
      // instead of touching released views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.et_input_coupon = null;
      target.btn_manual_enter = null;
      target.tv_coupon_error_tip = null;
      target.ly_manual_enter_layout = null;
      target.viewfinderView = null;
      target.image_device = null;
      target.ly_tip = null;
      target.navigate_title = null;
      target.btn_navigate_right = null;
      target.cb_openlamp = null;

      // Removing the listeners means these views no longer hold references back to the activity.
      view2131296474.setOnClickListener(null);
      view2131296474 = null;
      view2131296575.setOnClickListener(null);
      view2131296575 = null;
      view2131296481.setOnClickListener(null);
      view2131296481 = null;
      view2131296490.setOnClickListener(null);
      view2131296490 = null;
      view2131296487.setOnClickListener(null);
      view2131296487 = null;

      this.target = null;
    }
  }
}
