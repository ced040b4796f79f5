/*
 * Binds the views of AlexaControlActivity's layout into its fields and sends clicks on four of
 * them to its onClick. Unbind undoes all of it. bind creates a BindingHolder whose constructor
 * does every lookup. The holder keeps the four clickable views so unbind can detach their
 * listeners. unbind may run only once, since a second call finds target null and throws.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class AlexaControlActivity$$ViewBinder<T extends AlexaControlActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new BindingHolder<>(target, finder, source);
  }

  /**
   * Holds the target and the four clickable views between bind and unbind. A null target marks the
   * bindings as already cleared.
   */
  protected static class BindingHolder<T extends AlexaControlActivity> implements Unbinder {
    protected T target;

    private View view;

    private View view2;

    private View view3;

    private View view4;

    protected BindingHolder(final T target, Finder finder, Object source) {
      this.target = target;

      // Each required lookup carries a description naming the field, and the method where one is
      // bound, which ButterKnife uses in its error message when the id is not found in the source.
      View view = finder.findRequiredView(source, R.id.btn_navigate_left, "field 'mBtnNavigateLeft' and method 'onClick'");
      target.mBtnNavigateLeft = finder.castView(view, R.id.btn_navigate_left, "field 'mBtnNavigateLeft'");
      this.view = view;
      // The four clickable views all forward to the activity's single onClick, which branches on
      // the view id. The debouncing listener drops a click that arrives while an earlier one is
      // still being handled.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
      view = finder.findRequiredView(source, R.id.tb_switch_alexa, "field 'tb_switch_alexa' and method 'onClick'");
      target.tb_switch_alexa = finder.castView(view, R.id.tb_switch_alexa, "field 'tb_switch_alexa'");
      this.view2 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tb_switch_google_home, "field 'tb_switch_google_home' and method 'onClick'");
      target.tb_switch_google_home = finder.castView(view, R.id.tb_switch_google_home, "field 'tb_switch_google_home'");
      this.view3 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.tv_alexa_name = finder.findRequiredViewAsType(source, R.id.tv_alexa_name, "field 'tv_alexa_name'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_change_alexa_name, "field 'll_change_alexa_name' and method 'onClick'");
      target.ll_change_alexa_name = finder.castView(view, R.id.ll_change_alexa_name, "field 'll_change_alexa_name'");
      this.view4 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
      // The two switch rows are bound as plain Views with no listener, so the activity only
      // changes their visibility.
      target.rl_alexa_switch = finder.findRequiredView(source, R.id.rl_alexa_switch, "field 'rl_alexa_switch'");
      target.rl_google_switch = finder.findRequiredView(source, R.id.rl_google_switch, "field 'rl_google_switch'");
    }

    @Override
    public void unbind() {
      // Guards against a second unbind, because the field clearing below dereferences target.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target.mBtnNavigateLeft = null;
      this.target.mNavigateTitle = null;
      this.target.tb_switch_alexa = null;
      this.target.tb_switch_google_home = null;
      this.target.tv_alexa_name = null;
      this.target.ll_change_alexa_name = null;
      this.target.rl_alexa_switch = null;
      this.target.rl_google_switch = null;

      // Clearing the listeners drops the views' references to the anonymous listeners, which
      // capture target.
      this.view.setOnClickListener(null);
      this.view = null;
      this.view2.setOnClickListener(null);
      this.view2 = null;
      this.view3.setOnClickListener(null);
      this.view3 = null;
      this.view4.setOnClickListener(null);
      this.view4 = null;

      this.target = null;
    }
  }
}
