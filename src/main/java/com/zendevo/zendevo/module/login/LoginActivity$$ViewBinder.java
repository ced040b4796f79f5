/*
 * Fills the login screen's nine view fields on LoginActivity and clears them again. bind hands off
 * to createUnbinder, and the ViewUnbinder constructor looks up every view by resource id and casts
 * it to the declared widget type. The constructor keeps the target so that unbind can null the
 * same fields. Unbinding is allowed once only: a second call finds the target already cleared and
 * throws.
 */
package com.zendevo.zendevo.module.login;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.userwidget.CommonEditText;
import com.zendevo.zendevo.common.userwidget.VariableButton01;
import com.zendevo.zendevo.common.userwidget.VariableButton02;
import com.zendevo.zendevo.common.userwidget.VariableTextView;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new ViewUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound activity from binding until unbind. A null target is the marker that the
   * bindings have already been cleared.
   */
  protected static class ViewUnbinder<T extends LoginActivity> implements Unbinder {
    protected T target;

    protected ViewUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType throws when the id is missing from the layout instead of leaving
      // the field null, and the quoted field name labels that error. Each lookup has to match the
      // id and type of the @BindView field on the activity.
      target.ei_username = finder.findRequiredViewAsType(source, R.id.ei_username, "field 'ei_username'", CommonEditText.class);
      target.pi_pwd = finder.findRequiredViewAsType(source, R.id.pi_pwd, "field 'pi_pwd'", CommonEditText.class);
      target.btn_login = finder.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", VariableButton01.class);
      target.btn_register = finder.findRequiredViewAsType(source, R.id.btn_register, "field 'btn_register'", VariableButton02.class);
      target.btn_forget = finder.findRequiredViewAsType(source, R.id.btn_forget, "field 'btn_forget'", VariableTextView.class);
      target.tv_login_error_tip = finder.findRequiredViewAsType(source, R.id.tv_login_error_tip, "field 'tv_login_error_tip'", TextView.class);
      target.tv_login_with_other_way = finder.findRequiredViewAsType(source, R.id.tv_login_with_other_way, "field 'tv_login_with_other_way'", VariableTextView.class);
      target.third_login_com = finder.findRequiredViewAsType(source, R.id.third_login_com, "field 'third_login_com'", LinearLayout.class);
      target.third_login_cn = finder.findRequiredViewAsType(source, R.id.third_login_cn, "field 'third_login_cn'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The stored target doubles as the bound flag, so a repeated unbind fails here before it
      // touches any field.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ei_username = null;
      target.pi_pwd = null;
      target.btn_login = null;
      target.btn_register = null;
      target.btn_forget = null;
      target.tv_login_error_tip = null;
      target.tv_login_with_other_way = null;
      target.third_login_com = null;
      target.third_login_cn = null;

      // The target is dropped last, after every field is nulled, so a later unbind throws instead
      // of touching a released activity.
      this.target = null;
    }
  }
}
