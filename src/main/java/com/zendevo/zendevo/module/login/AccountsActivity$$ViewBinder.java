/*
 * Binds the views of AccountsActivity to its fields and routes clicks on four of them to the
 * activity's onViewClicked, and unbind undoes both. bind delegates to createUnbinder, whose
 * binding object performs every lookup in its constructor. The clickable views are also kept in
 * private fields of the binding, so unbind can remove their listeners after it clears the
 * activity's fields.
 */
package com.zendevo.zendevo.module.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class AccountsActivity$$ViewBinder<T extends AccountsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder bindingFinder, T activity, Object obj) {
    return createUnbinder(bindingFinder, activity, obj);
  }

  public Unbinder createUnbinder(Finder bindingFinder, final T activity, Object source) {
    return new AccountsActivityBinding(activity, bindingFinder, source);
  }

  protected static class AccountsActivityBinding<T extends AccountsActivity> implements Unbinder {
    protected T target;

    /**
     * These four fields hold the views that get click listeners. For the navigate-left and
     * binding-account views, these are the only references, since the activity has no fields for
     * them.
     */
    private View account1View;

    private View account2View;

    private View navigateLeftView;

    private View bindingAccountView;

    protected AccountsActivityBinding(final T activity, Finder finder, Object source) {
      target = activity;
      activity.navigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigateTitle'", TextView.class);
      activity.email = finder.findRequiredViewAsType(source, R.id.email, "field 'email'", TextView.class);
      activity.tvAccount1 = finder.findRequiredViewAsType(source, R.id.tv_account1, "field 'tvAccount1'", TextView.class);
      activity.tvCountry1 = finder.findRequiredViewAsType(source, R.id.tv_country1, "field 'tvCountry1'", TextView.class);
      activity.tvDevices1 = finder.findRequiredViewAsType(source, R.id.tv_devices1, "field 'tvDevices1'", TextView.class);
      // The view is fetched once and then cast for the field, so one instance serves both as the
      // LinearLayout field and as the click source. The description names both uses so a lookup
      // error reports them.
      View accountView = finder.findRequiredView(source, R.id.ly_account1, "field 'lyAccount1' and method 'onViewClicked'");
      activity.lyAccount1 = (LinearLayout) finder.castView(accountView, R.id.ly_account1, "field 'lyAccount1'");
      account1View = accountView;
      // DebouncingOnClickListener passes the click on through doClick, which forwards the clicked
      // view so onViewClicked can dispatch by its id.
      accountView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          activity.onViewClicked(clicked);
        }
      });
      activity.tvAccount2 = finder.findRequiredViewAsType(source, R.id.tv_account2, "field 'tvAccount2'", TextView.class);
      activity.tvCountry2 = finder.findRequiredViewAsType(source, R.id.tv_country2, "field 'tvCountry2'", TextView.class);
      activity.tvDevices2 = finder.findRequiredViewAsType(source, R.id.tv_devices2, "field 'tvDevices2'", TextView.class);
      View account2 = finder.findRequiredView(source, R.id.ly_account2, "field 'lyAccount2' and method 'onViewClicked'");
      activity.lyAccount2 = (LinearLayout) finder.castView(account2, R.id.ly_account2, "field 'lyAccount2'");
      account2View = account2;
      account2.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          activity.onViewClicked(clicked);
        }
      });
      activity.imgage1 = finder.findRequiredViewAsType(source, R.id.imgage1, "field 'imgage1'", ImageView.class);
      activity.imgage2 = finder.findRequiredViewAsType(source, R.id.imgage2, "field 'imgage2'", ImageView.class);
      // btn_navigate_left and btn_binding_account are bound only for clicks, so findRequiredView
      // is used without a cast or an activity field.
      View navigateView = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onViewClicked'");
      navigateLeftView = navigateView;
      navigateView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          activity.onViewClicked(clicked);
        }
      });
      View bindAccount = finder.findRequiredView(source, R.id.btn_binding_account, "method 'onViewClicked'");
      bindingAccountView = bindAccount;
      bindAccount.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          activity.onViewClicked(clicked);
        }
      });
    }

    @Override
    public void unbind() {
      AccountsActivity activity = target;
      // A null target means unbind already ran, so a second call fails instead of dereferencing
      // cleared views.
      if (activity == null) throw new IllegalStateException("Bindings already cleared.");
      activity.navigateTitle = null;
      activity.email = null;
      activity.tvAccount1 = null;
      activity.tvCountry1 = null;
      activity.tvDevices1 = null;
      activity.lyAccount1 = null;
      activity.tvAccount2 = null;
      activity.tvCountry2 = null;
      activity.tvDevices2 = null;
      activity.lyAccount2 = null;
      activity.imgage1 = null;
      activity.imgage2 = null;
      // Each listener is set to null before its reference is dropped, so the view no longer holds
      // an anonymous listener that captures the activity.
      account1View.setOnClickListener(null);
      account1View = null;
      account2View.setOnClickListener(null);
      account2View = null;
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;
      bindingAccountView.setOnClickListener(null);
      bindingAccountView = null;
      target = null;
    }
  }
}
