/*
 * Binds the views of the AddCameraModifyAccount screen into its fields and sends four click
 * targets to its onClick, following the Butter Knife ViewBinder pattern. bind casts the target and
 * hands it to createBinding, which builds an AccountBinding. That constructor looks up each view
 * by id, fills the activity's fields and keeps the clickable views so that unbind can later detach
 * their listeners. unbind then clears every reference, and it can succeed only once per binding.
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

public class AddCameraModifyAccount$$ViewBinder<T extends AddCameraModifyAccount> implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    // The cast is unchecked; T only narrows the activity type that createBinding and
    // AccountBinding accept.
    return createBinding(finder, (T) target, source);
  }

  public Unbinder createBinding(Finder finder, T target, Object source) {
    return new AccountBinding<>(target, finder, source);
  }

  protected static class AccountBinding<T extends AddCameraModifyAccount> implements Unbinder {
    protected T target;

    /**
     * These four views are held only so unbind can remove the click listeners set in the
     * constructor; three of them have no field on the activity.
     */
    private View forgetPswView;

    private View navLeftView;

    private View cancelView;

    private View connView;

    protected AccountBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.et_add_camera_username = finder.findRequiredViewAsType(source, R.id.et_add_camera_username, "field 'et_add_camera_username'", CommonEditText.class);
      target.et_add_camera_password = finder.findRequiredViewAsType(source, R.id.et_add_camera_password, "field 'et_add_camera_password'", CommonEditText.class);
      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      view = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
      target.btn_navigate_right = view;
      target.mTvAddCameraTip = finder.findRequiredViewAsType(source, R.id.tv_add_camera_tip, "field 'mTvAddCameraTip'", TextView.class);
      // This view is both a field and a click target, so it is fetched once as a View, cast to
      // TextView for the field, and kept in forgetPswView for its listener.
      view = finder.findRequiredView(source, R.id.forget_psw_username, "field 'forget_psw_username' and method 'onClick'");
      target.forget_psw_username = (TextView) finder.castView(view, R.id.forget_psw_username, "field 'forget_psw_username'");
      forgetPswView = view;
      // Each listener forwards to target.onClick, which tells the buttons apart by view id; the
      // debouncing base class filters rapid repeat taps first.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      // The left navigation, cancel and connect views get listeners only, so the stored View is
      // this binding's sole handle on each of them.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      navLeftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
      cancelView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_conn, "method 'onClick'");
      connView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is nulled at the end of unbind, so a second call reaches this check and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.et_add_camera_username = null;
      target.et_add_camera_password = null;
      target.navigate_title = null;
      target.btn_navigate_right = null;
      target.mTvAddCameraTip = null;
      target.forget_psw_username = null;

      // Listeners are detached before each reference is dropped, because once the field is null
      // the view can no longer be reached.
      forgetPswView.setOnClickListener(null);
      forgetPswView = null;
      navLeftView.setOnClickListener(null);
      navLeftView = null;
      cancelView.setOnClickListener(null);
      cancelView = null;
      connView.setOnClickListener(null);
      connView = null;

      this.target = null;
    }
  }
}
