/*
 * Connects a CameraInfoActivity to its layout. The unbinder's constructor looks up one edit field
 * and ten text views in the source and assigns them to the activity's fields. It then wires the
 * back button and the save control to the activity's onClick through debouncing listeners. bind
 * casts the target and hands off to createUnbinder. unbind reverses each assignment, detaches both
 * listeners and nulls the target, so calling it twice throws IllegalStateException.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class CameraInfoActivity$$ViewBinder<T extends CameraInfoActivity> implements ViewBinder {
    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        // T erases to CameraInfoActivity, so a target of any other class fails here with
        // ClassCastException.
        return this.createUnbinder(finder, (T) target, source);
    }

    public Unbinder createUnbinder(Finder finder, T target, Object source) {
        // All lookups happen in the unbinder's constructor, so a missing required view fails
        // during bind, not later.
        return new CameraInfoUnbinder<>(target, finder, source);
    }

    protected static class CameraInfoUnbinder<T extends CameraInfoActivity> implements Unbinder {
        protected T target;
        /**
         * Neither button has a field in the activity; these references exist only so unbind can
         * remove the listeners.
         */
        private View btn_navigate_left;
        private View ly_navigate_rightsave;

        protected CameraInfoUnbinder(final T target, Finder finder, Object source) {
            this.target = target;
            // findRequiredViewAsType fails if the view is absent or of another type. The quoted
            // string names the field in that error message.
            target.et_camera_name = finder.findRequiredViewAsType(source, R.id.et_camera_name, "field \'et_camera_name\'", EditText.class);
            // The layout id tv_name backs the field tv_camera_name. The activity also reaches this
            // same view through findViewById(R.id.tv_name) to set its label.
            target.tv_camera_name = finder.findRequiredViewAsType(source, R.id.tv_name, "field \'tv_camera_name\'", TextView.class);
            target.tv_model = finder.findRequiredViewAsType(source, R.id.tv_model, "field \'tv_model\'", TextView.class);
            target.tv_model_title = finder.findRequiredViewAsType(source, R.id.tv_model_title, "field \'tv_model_title\'", TextView.class);
            target.tv_uid = finder.findRequiredViewAsType(source, R.id.tv_uid, "field \'tv_uid\'", TextView.class);
            target.tv_macid = finder.findRequiredViewAsType(source, R.id.tv_macid, "field \'tv_macid\'", TextView.class);
            target.tv_firmware_version = finder.findRequiredViewAsType(source, R.id.tv_firmware_version, "field \'tv_firmware_version\'", TextView.class);
            target.tv_firmware_version_title = finder.findRequiredViewAsType(source, R.id.tv_firmware_version_title, "field \'tv_firmware_version_title\'", TextView.class);
            target.tv_ipc_firmware_version_title = finder.findRequiredViewAsType(source, R.id.tv_ipc_firmware_version_title, "field \'tv_ipc_firmware_version_title\'", TextView.class);
            target.tv_ipc_firmware_version = finder.findRequiredViewAsType(source, R.id.tv_ipc_firmware_version, "field \'tv_ipc_firmware_version\'", TextView.class);
            target.tv_ipc_setting_name_tip = finder.findRequiredViewAsType(source, R.id.tv_ipc_setting_name_tip, "field \'tv_ipc_setting_name_tip\'", TextView.class);
            // The view is fetched as a plain View because only its click listener is needed.
            View view = finder.findRequiredView(source, R.id.btn_navigate_left, "method \'onClick\'");
            this.btn_navigate_left = view;
            // Both buttons forward to the same onClick, which tells them apart by view id.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.ly_navigate_rightsave, "method \'onClick\'");
            this.ly_navigate_rightsave = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }

        @Override
        public void unbind() {
            // A null target means unbind has already run once.
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.target.et_camera_name = null;
                this.target.tv_camera_name = null;
                this.target.tv_model = null;
                this.target.tv_model_title = null;
                this.target.tv_uid = null;
                this.target.tv_macid = null;
                this.target.tv_firmware_version = null;
                this.target.tv_firmware_version_title = null;
                this.target.tv_ipc_firmware_version_title = null;
                this.target.tv_ipc_firmware_version = null;
                this.target.tv_ipc_setting_name_tip = null;
                // Listeners are removed before the references are dropped, so the views no longer
                // call back into the activity.
                this.btn_navigate_left.setOnClickListener(null);
                this.btn_navigate_left = null;
                this.ly_navigate_rightsave.setOnClickListener(null);
                this.ly_navigate_rightsave = null;
                // Clearing the target last makes a repeat call hit the exception above.
                this.target = null;
            }
        }
    }
}
