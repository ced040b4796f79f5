/*
 * Wires LiveModifyAccountActivity's view fields and its two click handlers to an inflated view
 * hierarchy, and undoes that wiring on request. bind hands off to createUnbinder, whose Unbinder
 * constructor does all the lookups and listener setup. unbind later clears the same fields and
 * listeners, so it must run after the constructor, and only once.
 */
package com.zendevo.zendevo.module.live;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.userwidget.CommonEditText;

public class LiveModifyAccountActivity$$ViewBinder<T extends LiveModifyAccountActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  /**
   * Public and non-final, so a subclass binder can return its own Unbinder; bind only forwards
   * here.
   */
  public Unbinder createUnbinder(final Finder finder, final T target, Object source) {
    return new LiveModifyAccountUnbinder(target, finder, source);
  }

  protected static class LiveModifyAccountUnbinder<T extends LiveModifyAccountActivity> implements Unbinder {
    /**
     * Also marks whether bindings are live: unbind checks it for null and clears it last.
     */
    protected T target;

    /**
     * Kept only so unbind can detach the listener set on this view.
     */
    private View navigateLeftView;

    private View modifySaveView;

    protected LiveModifyAccountUnbinder(final T target, final Finder finder, Object source) {
      this.target = target;

      View view;
      // Each required lookup throws if the id is missing or the view has another type; the quoted
      // string names the field in that error.
      target.et_username = finder.findRequiredViewAsType(source, R.id.et_username, "field 'et_username'", CommonEditText.class);
      target.et_password1 = finder.findRequiredViewAsType(source, R.id.et_password1, "field 'et_password1'", CommonEditText.class);
      target.et_password2 = finder.findRequiredViewAsType(source, R.id.et_password2, "field 'et_password2'", CommonEditText.class);
      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      navigateLeftView = view;
      // Both buttons call the same target.onClick, which tells them apart by view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_modify_save, "method 'onClick'");
      modifySaveView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
    }

    @Override public void unbind() {
      // A second unbind throws instead of passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.et_username = null;
      target.et_password1 = null;
      target.et_password2 = null;
      target.navigate_title = null;
      target.btn_navigate_right = null;

      // Detaching matters because each anonymous listener captures target and would keep a
      // reference to it after unbind.
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;
      modifySaveView.setOnClickListener(null);
      modifySaveView = null;

      target = null;
    }
  }
}
