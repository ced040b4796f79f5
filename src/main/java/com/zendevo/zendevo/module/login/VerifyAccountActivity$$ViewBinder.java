/*
 * Binds VerifyAccountActivity's views with ButterKnife. The UnbinderImpl constructor looks up each
 * required view in source, assigns the five annotated fields, and attaches debouncing click
 * listeners that forward the back, create and binding-account clicks to onViewClicked. It keeps
 * its own references to the three clickable views so that unbind can detach their listeners and
 * null the activity's fields; after that, a second unbind throws.
 */
package com.zendevo.zendevo.module.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class VerifyAccountActivity$$ViewBinder<T extends VerifyAccountActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  /** Creates a unbinder for the specified target. */
  public Unbinder createUnbinder(final Finder finder, final T target, Object source) {
    return new UnbinderImpl<>(target, finder, source);
  }

  protected static class UnbinderImpl<T extends VerifyAccountActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so that unbind can remove the click listener; the activity's field for this view
     * is set separately.
     */
    private View btnCreateView;

    private View navigateLeftView;

    private View bindingAccountView;

    protected UnbinderImpl(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Required lookups throw if the id is absent from source or has another type, and the string
      // names the field in that error.
      target.navigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigateTitle'", TextView.class);
      target.bindIcon = finder.findRequiredViewAsType(source, R.id.bind_icon, "field 'bindIcon'", ImageView.class);
      target.bindName = finder.findRequiredViewAsType(source, R.id.bind_name, "field 'bindName'", TextView.class);
      target.tvRegisterTip = finder.findRequiredViewAsType(source, R.id.tv_register_tip, "field 'tvRegisterTip'", TextView.class);
      // The create button is both a bound field and a click target, so it is looked up once and
      // then cast for the field.
      view = finder.findRequiredView(source, R.id.btn_create, "field 'btnCreate' and method 'onViewClicked'");
      target.btnCreate = (TextView) finder.castView(view, R.id.btn_create, "field 'btnCreate'");
      btnCreateView = view;
      // The debouncing listener drops repeated clicks until the first is handled, so a rapid
      // double tap reaches onViewClicked once.
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
      // The back button and the binding-account row are click targets only, with no activity
      // field.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onViewClicked'");
      navigateLeftView = view;
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
      view = finder.findRequiredView(source, R.id.binding_account, "method 'onViewClicked'");
      bindingAccountView = view;
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target doubles as the bound flag: null means unbind has already run.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.navigateTitle = null;
      target.bindIcon = null;
      target.bindName = null;
      target.tvRegisterTip = null;
      target.btnCreate = null;

      // Listeners are detached before the references are dropped, so the views stop calling into
      // the activity.
      btnCreateView.setOnClickListener(null);
      btnCreateView = null;
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;
      bindingAccountView.setOnClickListener(null);
      bindingAccountView = null;

      this.target = null;
    }
  }
}
