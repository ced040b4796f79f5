/*
 * Binds ModifyStationAccountActivity's three CommonEditText inputs, its title and its right
 * navigation button to activity fields. It also wires the back and save buttons, which have no
 * fields, to the activity's onClick through debouncing listeners. The Binding holds those two
 * clickable views privately, so unbind can detach their listeners after clearing the fields.
 * unbind is valid only once.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.userwidget.CommonEditText;

public class ModifyStationAccountActivity$$ViewBinder<T extends ModifyStationAccountActivity> implements ViewBinder<T> {
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ModifyStationAccountActivity$$ViewBinder.Binding<>(target, finder, source);
  }

  protected static class Binding<T extends ModifyStationAccountActivity> implements Unbinder {
    private View btnNavigateLeftView;

    private View btnModifySaveView;

    protected T target;

    protected Binding(final T target, Finder finder, Object source) {
      this.target = target;

      target.et_username = finder.findRequiredViewAsType(source, R.id.et_username, "field 'et_username'", CommonEditText.class);
      target.et_password1 = finder.findRequiredViewAsType(source, R.id.et_password1, "field 'et_password1'", CommonEditText.class);
      target.et_password2 = finder.findRequiredViewAsType(source, R.id.et_password2, "field 'et_password2'", CommonEditText.class);
      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      // Taken as a plain View with no cast, matching the field's View type.
      target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
      View view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      btnNavigateLeftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      // Save has no activity field, so btnModifySaveView is the only handle unbind has to remove
      // its listener.
      view = finder.findRequiredView(source, R.id.btn_modify_save, "method 'onClick'");
      btnModifySaveView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
    }

    public void unbind() {
      T target = this.target;
      // target is nulled at the end of unbind, so a repeated call lands here and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      
      target.et_username = null;
      target.et_password1 = null;
      target.et_password2 = null;
      target.navigate_title = null;
      target.btn_navigate_right = null;
      btnNavigateLeftView.setOnClickListener(null);
      btnNavigateLeftView = null;
      btnModifySaveView.setOnClickListener(null);
      btnModifySaveView = null;


      this.target = null;
    }
  }
}
