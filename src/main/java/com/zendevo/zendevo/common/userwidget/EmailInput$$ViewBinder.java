/*
 * Connects an EmailInput's three child views to its fields by resource id, and later clears those
 * fields. bind casts the target and passes it to bindTarget. bindTarget builds a BoundUnbinder,
 * which looks up every view in its constructor and throws if an id is missing or the view has the
 * wrong type. unbind sets the same fields back to null.
 */
package com.zendevo.zendevo.common.userwidget;

import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class EmailInput$$ViewBinder<T extends EmailInput> implements ViewBinder {
  @Override
  @SuppressWarnings("unchecked")
  public Unbinder bind(Finder finder, Object target, Object source) {
    return bindTarget(finder, (T) target, source);
  }

  public Unbinder bindTarget(Finder finder, T target, Object source) {
    return new BoundUnbinder<>(target, finder, source);
  }

  protected static class BoundUnbinder<T extends EmailInput> implements Unbinder {
    protected T target;

    protected BoundUnbinder(T target, Finder finder, Object source) {
      this.target = target;
      target.emailInput = finder.findRequiredViewAsType(source, R.id.et_email, "field 'emailInput'", EditText.class);
      target.emailIcon = finder.findRequiredViewAsType(source, R.id.imgv_email, "field 'emailIcon'", ImageView.class);
      target.passwordClear = finder.findRequiredViewAsType(source, R.id.imgv_clear, "field 'passwordClear'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target is set to null at the end of the first unbind, so a second call throws instead
      // of clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.emailInput = null;
      target.emailIcon = null;
      target.passwordClear = null;

      this.target = null;
    }
  }
}
