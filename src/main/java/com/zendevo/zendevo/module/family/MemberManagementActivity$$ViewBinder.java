/*
 * Binds MemberManagementActivity's views. bind creates an unbinder whose constructor looks up four
 * field views and three buttons in the source and sends each button's debounced click to the
 * activity's onClick. unbind reverses this by clearing the fields and the listeners, and the
 * bindings can be cleared only once.
 */
package com.zendevo.zendevo.module.family;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.userwidget.CommonEditText;

public class MemberManagementActivity$$ViewBinder<T extends MemberManagementActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new MemberManagementUnbinder<>(target, finder, source);
  }

  protected static class MemberManagementUnbinder<T extends MemberManagementActivity> implements Unbinder {
    protected T target;

    private View navigateLeftView;

    private View memberSaveView;

    private View memberRemoveView;

    protected MemberManagementUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Each required lookup fails with an error naming the field or method when the id is missing
      // from the layout or the view has the wrong type.
      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
      target.et_member_name = finder.findRequiredViewAsType(source, R.id.et_member_name, "field 'et_member_name'", CommonEditText.class);
      target.tv_member_email = finder.findRequiredViewAsType(source, R.id.tv_member_email, "field 'tv_member_email'", TextView.class);
      // The three buttons are not stored on the activity; the unbinder keeps them only so unbind
      // can remove their listeners.
      navigateLeftView = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      ((View) navigateLeftView).setOnClickListener(new DebouncingOnClickListener() {
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches onClick
        // once.
        public void doClick(View view) {
          target.onClick(view);
        }
      });

      memberSaveView = finder.findRequiredView(source, R.id.btn_member_save, "method 'onClick'");
      ((View) memberSaveView).setOnClickListener(new DebouncingOnClickListener() {
        public void doClick(View view) {
          target.onClick(view);
        }
      });

      memberRemoveView = finder.findRequiredView(source, R.id.btn_member_remove, "method 'onClick'");
      ((View) memberRemoveView).setOnClickListener(new DebouncingOnClickListener() {
        public void doClick(View view) {
          target.onClick(view);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds the target already null and throws.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      target.navigate_title = null;
      target.btn_navigate_right = null;
      target.et_member_name = null;
      target.tv_member_email = null;

      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;
      memberSaveView.setOnClickListener(null);
      memberSaveView = null;
      memberRemoveView.setOnClickListener(null);
      memberRemoveView = null;

      // Clearing the target last marks these bindings as released.
      this.target = null;
    }
  }
}
