package com.zendevo.zendevo.common.userwidget;

import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.a.b_2;
import butterknife.a.c_2;

import com.zendevo.cloudipc.R;

public class EmailInput$$ViewBinder<T extends EmailInput> implements c_2 {
  @Override
  @SuppressWarnings("unchecked")
  public Unbinder bind(b_2 finder, Object target, Object source) {
    return bindTarget(finder, (T) target, source);
  }

  /**
   * The returned unbinder holds the target, and views are assigned by id when it is built.
   */
  public Unbinder bindTarget(b_2 finder, T target, Object source) {
    return new BoundUnbinder<>(target, finder, source);
  }

  protected static class BoundUnbinder<T extends EmailInput> implements Unbinder {
    protected T target;

    protected BoundUnbinder(T target, b_2 finder, Object source) {
      this.target = target;
      target.emailInput = finder.a(source, R.id.et_email, "field 'emailInput'", EditText.class);
      target.emailIcon = finder.a(source, R.id.imgv_email, "field 'emailIcon'", ImageView.class);
      target.passwordClear = finder.a(source, R.id.imgv_clear, "field 'passwordClear'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.emailInput = null;
      target.emailIcon = null;
      target.passwordClear = null;

      this.target = null;
    }
  }
}
