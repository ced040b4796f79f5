/*
 * Connects the activity's annotated fields and click handlers to the views in its layout, using
 * ButterKnife. bind casts the target and hands off to createUnbinder. The BindingUnbinder
 * constructor looks up each view by id and stores it in the activity field. It sends the four
 * clickable views to the activity's onClick. unbind later reverses this. Binding must happen after
 * the layout is set, and unbind may run only once per binding.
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

public class LiveAccountConfirmActivity$$ViewBinder<T extends LiveAccountConfirmActivity> implements ViewBinder {
    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        // The untyped target is cast to the activity so the typed constructor can run. A target of
        // any other class fails here with ClassCastException.
        return createUnbinder(finder, (T) (LiveAccountConfirmActivity) target, source);
    }

    public Unbinder createUnbinder(Finder finder, T target, Object source) {
        return new BindingUnbinder<>(target, finder, source);
    }

    /**
     * Keeps the target plus the four views that got click listeners, so unbind can detach them
     * later. A null target marks the bindings as already cleared.
     */
    protected static class BindingUnbinder<T extends LiveAccountConfirmActivity> implements Unbinder {
        private View cancelView;
        private View connectView;
        private View forgetPswView;
        private View navigateLeftView;
        protected T target;

        protected BindingUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            // findRequiredViewAsType fails if the id is not found under source or the view is not
            // of the given class. The quoted text names the field in that error.
            target.et_add_camera_username = finder.findRequiredViewAsType(source, R.id.et_add_camera_username, "field 'et_add_camera_username'", CommonEditText.class);
            target.et_add_camera_password = finder.findRequiredViewAsType(source, R.id.et_add_camera_password, "field 'et_add_camera_password'", CommonEditText.class);
            target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
            target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
            // forget_psw_username is both a field and a click target. It is looked up once as a
            // plain View, kept for unbind, and then cast to TextView for the field.
            View view = finder.findRequiredView(source, R.id.forget_psw_username, "field 'forget_psw_username' and method 'onClick'");
            target.forget_psw_username = (TextView) finder.castView(view, R.id.forget_psw_username, "field 'forget_psw_username'");
            this.forgetPswView = view;
            // All four listeners forward to the activity's single onClick, which switches on the
            // view id. DebouncingOnClickListener ignores further clicks until its re-enable has
            // run on the main thread, so a quick double tap gives one onClick.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            target.mTvAddCameraTip = finder.findRequiredViewAsType(source, R.id.tv_add_camera_tip, "field 'mTvAddCameraTip'", TextView.class);
            // The left-navigation, cancel and connect buttons have no fields. For them the
            // listener is the only binding, so only the view reference is kept.
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            this.navigateLeftView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
            this.cancelView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_conn, "method 'onClick'");
            this.connectView = view;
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
            // A second unbind finds target null and throws, so each binding must be unbound
            // exactly once.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.et_add_camera_username = null;
            target.et_add_camera_password = null;
            target.navigate_title = null;
            target.btn_navigate_right = null;
            target.forget_psw_username = null;
            target.mTvAddCameraTip = null;
            // Each listener is removed before its reference is dropped, so the views stop calling
            // into the activity after unbinding.
            this.forgetPswView.setOnClickListener(null);
            this.forgetPswView = null;
            this.navigateLeftView.setOnClickListener(null);
            this.navigateLeftView = null;
            this.cancelView.setOnClickListener(null);
            this.cancelView = null;
            this.connectView.setOnClickListener(null);
            this.connectView = null;
            this.target = null;
        }
    }
}
