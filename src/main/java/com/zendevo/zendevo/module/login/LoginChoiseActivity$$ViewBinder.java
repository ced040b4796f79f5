/*
 * Looks up the two buttons of the login-or-register choice screen by id and assigns them to
 * LoginChoiseActivity, then nulls them on unbind. The constructor does the binding and keeps the
 * target. Because unbind clears that target, a second call throws.
 */
package com.zendevo.zendevo.module.login;

import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class LoginChoiseActivity$$ViewBinder<T extends LoginChoiseActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new ViewUnbinder<>(target, finder, source);
  }

  protected static class ViewUnbinder<T extends LoginChoiseActivity> implements Unbinder {
    protected T target;

    protected ViewUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.btn_choise_login = finder.findRequiredViewAsType(source, R.id.btn_choise_login, "field 'btn_choise_login'", Button.class);
      target.btn_choise_register = finder.findRequiredViewAsType(source, R.id.btn_choise_register, "field 'btn_choise_register'", Button.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The stored target acts as the bound flag, so only the first unbind succeeds.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btn_choise_login = null;
      target.btn_choise_register = null;

      this.target = null;
    }
  }
}
