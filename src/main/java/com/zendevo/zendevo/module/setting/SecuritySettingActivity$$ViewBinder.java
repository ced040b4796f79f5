/*
 * Binds SecuritySettingActivity's five credential inputs and its two buttons to views in an
 * inflated layout, and clears them again on unbind. The constructor first looks up the five
 * CommonEditText fields. It then gives the back and submit buttons debounced listeners that
 * forward to target.onClick, and keeps those two views so unbind can detach them. unbind nulls the
 * fields, removes both listeners and clears target, so it can run only once.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.userwidget.CommonEditText;

public class SecuritySettingActivity$$ViewBinder<T extends SecuritySettingActivity> implements ViewBinder {
    @Override
    public Unbinder bind(Finder bindingFinder, Object target, Object source) {
        return createUnbinder(bindingFinder, (T) target, source);
    }

    public Unbinder createUnbinder(Finder bindingFinder, T target, Object source) {
        return new SecuritySettingBinder<T>(target, bindingFinder, source);
    }

    protected static class SecuritySettingBinder<T extends SecuritySettingActivity> implements Unbinder {
        protected T target;
        private View viewNavigateLeft;
        private View viewSubmit;

        /**
         * An absent id, or a view that is not a CommonEditText, throws during this constructor,
         * and the message names the field.
         */
        protected SecuritySettingBinder(final T target, Finder bindingFinder, Object source) {
            this.target = target;

            target.et_camera_username = bindingFinder.findRequiredViewAsType(source, R.id.et_camera_username, "field 'et_camera_username'", CommonEditText.class);
            target.et_camera_password = bindingFinder.findRequiredViewAsType(source, R.id.et_camera_password, "field 'et_camera_password'", CommonEditText.class);
            target.et_camera_username_new = bindingFinder.findRequiredViewAsType(source, R.id.et_camera_username_new, "field 'et_camera_username_new'", CommonEditText.class);
            target.et_camera_password_new1 = bindingFinder.findRequiredViewAsType(source, R.id.et_camera_password_new1, "field 'et_camera_password_new1'", CommonEditText.class);
            target.et_camera_password_new2 = bindingFinder.findRequiredViewAsType(source, R.id.et_camera_password_new2, "field 'et_camera_password_new2'", CommonEditText.class);
            View view;
            view = bindingFinder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            viewNavigateLeft = view;
            // Debouncing means a fast double tap on submit reaches onClick once, so validation and
            // the camera call do not start twice.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            view = bindingFinder.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
            viewSubmit = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // target also serves as the bound flag: after the first unbind it is null, and a
            // repeat call throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.et_camera_username = null;
            target.et_camera_password = null;
            target.et_camera_username_new = null;
            target.et_camera_password_new1 = null;
            target.et_camera_password_new2 = null;

            // The anonymous listeners capture target, so detaching them releases the activity from
            // the button views.
            viewNavigateLeft.setOnClickListener(null);
            viewNavigateLeft = null;
            viewSubmit.setOnClickListener(null);
            viewSubmit = null;

            this.target = null;
        }
    }
}
