/*
 * Wires the views of the add-camera screen into an AddCameraControl activity in the way
 * ButterKnife's generated binders do. bind delegates to createUnbinder, and the ControlUnbinder
 * constructor does the binding work. It looks up each required view in source and stores it
 * straight into the activity's package-visible fields. It then attaches debounced click listeners
 * that all forward to the activity's single onClick. The returned Unbinder keeps the clickable
 * views so that unbind can detach their listeners and null every field it set, and it can be used
 * only once.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.userwidget.FlowLayout;
import com.zendevo.zendevo.module.add.view.AddCameraVideo;

/**
 * ButterKnife支持视图的绑定注解机制，自动生成的ViewBinder类
 */
public class AddCameraControl$$ViewBinder<T extends  AddCameraControl> implements ViewBinder<T> {


    /**
     * ButterKnife calls this entry point; source is the object the Finder searches for each view
     * id.
     */
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return createUnbinder(finder, target, source);
    }

    /**
     * 绑定指定目标的视图并返回Unbinder
     */
    public Unbinder createUnbinder(Finder finder, T target, Object source) {
        // All binding happens in the ControlUnbinder constructor, so each call assigns the
        // target's fields again and returns a separate Unbinder.
        return new ControlUnbinder<T>(target, finder, source);
    }

    /**
     * Holds the target and the six clickable views so that unbind can reverse exactly what the
     * constructor set up.
     */
    protected static class ControlUnbinder<T extends  AddCameraControl> implements Unbinder {

        /**
         * unbind sets this to null, and a null value marks the bindings as cleared.
         */
        protected T target;
        private View navLeftView;
        private View tryAgainView;
        private View cancelView;
        private View wiredConnectionView;
        private View unknownCancelView;
        private View commitView;

        /**
         * If an id is not in source, findRequiredView fails with an exception whose message
         * includes the given description. Binding then stops partway, and the fields assigned
         * before that point stay set on the target.
         */
        protected  ControlUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            target.add_progress_describe = finder.findRequiredViewAsType(source, R.id.add_progress_describe, "field 'add_progress_describe'", TextView.class);
            target.tv_add_camera_progress = finder.findRequiredViewAsType(source, R.id.tv_add_camera_progress, "field 'tv_add_camera_progress'", TextView.class);
            target.pb_add_camera =finder.findRequiredViewAsType(source, R.id.pb_add_camera, "field 'pb_add_camera'", ProgressBar.class);
            target.ll_add_faild =finder.findRequiredViewAsType(source, R.id.ll_add_faild, "field 'll_add_faild'", LinearLayout.class);
            target.add_faild_error =finder.findRequiredViewAsType(source,R.id.add_faild_error, "field 'add_faild_error'",TextView.class);
            target.ll_add_loading = finder.findRequiredViewAsType(source, R.id.ll_add_loading, "field 'll_add_loading'", LinearLayout.class);
            target.tv_add_success =finder.findRequiredViewAsType(source,R.id.tv_add_success,"field 'tv_add_success'", TextView.class);
            target.ll_add_success = finder.findRequiredViewAsType(source,R.id.ll_add_success,"field 'll_add_success'", LinearLayout.class);
            target.ipcamera_add_anim =finder.findRequiredViewAsType(source, R.id.ipcamera_add_anim, "field 'ipcamera_add_anim'",ImageView.class);
            target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
            // Bound as a plain View with no type check, which matches the field's declared type in
            // the activity.
            target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
            // The layout id and the field name are spelled differently here; each must match its
            // own side, the layout resource and the activity field.
            target.ll_add_unknown_fail =finder.findRequiredViewAsType(source, R.id.ll_add_unknown_faild, "field 'll_add_unknown_fail'",LinearLayout.class);
            target.fl_camera_name =finder.findRequiredViewAsType(source, R.id.fl_camera_name, "field 'fl_camera_name'", FlowLayout.class);
            target.fl_doorbell_name =finder.findRequiredViewAsType(source, R.id.fl_doorbell_name, "field 'fl_doorbell_name'", FlowLayout.class);
            target.et_camera_name =finder.findRequiredViewAsType(source, R.id.et_camera_name, "field 'et_camera_name'", EditText.class);
            target.a_vv_add_camera_video =finder.findRequiredViewAsType(source, R.id.a_vv_add_camera_video, "field 'a_vv_add_camera_video'", AddCameraVideo.class);
            target.tv_how_add_a_camera =finder.findRequiredViewAsType(source, R.id.tv_how_add_a_camera, "field 'tv_how_add_a_camera'", TextView.class);
            target.tv_set_device_name_tip = finder.findRequiredViewAsType(source, R.id.tv_set_device_name_tip, "field 'tv_set_device_name_tip'", TextView.class);
            target.add_device_control_describe = finder.findRequiredViewAsType(source, R.id.add_device_control_describe, "field 'add_device_control_describe'", TextView.class);

            // The six button views below are not stored on the target; this Unbinder keeps them
            // only so their listeners can be removed later. DebouncingOnClickListener routes
            // clicks through doClick and suppresses repeats that arrive in quick succession, so a
            // double tap does not call onClick twice.
            this.navLeftView = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            this.navLeftView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    // The listener captures the constructor's final target parameter. Every button
                    // shares this one handler, which tells them apart by view id.
                    target.onClick(view);
                }
            });
            this.tryAgainView = finder.findRequiredView(source, R.id.btn_try_again, "method 'onClick'");
            this.tryAgainView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            this.cancelView = finder.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
            this.cancelView.setOnClickListener(new DebouncingOnClickListener (){
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            this.wiredConnectionView = finder.findRequiredView(source, R.id.btn_wired_connection, "method 'onClick'");
            this.wiredConnectionView.setOnClickListener(new DebouncingOnClickListener (){
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            this.unknownCancelView = finder.findRequiredView(source, R.id.btn_unknown_cancel, "method 'onClick'");
            this.unknownCancelView.setOnClickListener(new DebouncingOnClickListener (){
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            // The commit button leads to the rename branch of the activity's onClick.
            this.commitView =finder.findRequiredView(source, R.id.btn_add_camera_name_commit, "method 'onClick'");
            this.commitView.setOnClickListener(new DebouncingOnClickListener (){
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });

        }
        /**
         * Reverses the constructor. It clears every bound field, then detaches and drops each
         * listener so the views stop referencing the activity.
         */
        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind finds target already null and throws instead of touching the cleared
            // fields again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.add_progress_describe = null;
            target.tv_add_camera_progress = null;
            target.pb_add_camera = null;
            target.ll_add_faild = null;
            target.add_faild_error = null;
            target.ll_add_loading = null;
            target.tv_add_success  = null;
            target.ll_add_success = null;
            target.ipcamera_add_anim = null;
            target.navigate_title = null;
            target.btn_navigate_right = null;
            target.ll_add_unknown_fail = null;
            target.fl_camera_name = null;
            target.fl_doorbell_name = null;
            target.et_camera_name = null;
            target.a_vv_add_camera_video = null;
            target.tv_how_add_a_camera= null;
            target.tv_set_device_name_tip = null;
            target.add_device_control_describe = null;
            // Removing the listener matters because each anonymous listener captures target.
            // Nulling the field alone would leave the view still holding the activity.
            this.navLeftView.setOnClickListener(null);
            this.navLeftView = null;
            this.tryAgainView.setOnClickListener(null);
            this.tryAgainView = null;
            this.cancelView.setOnClickListener(null);
            this.cancelView = null;
            this.wiredConnectionView.setOnClickListener(null);
            this.wiredConnectionView = null;
            this.unknownCancelView.setOnClickListener(null);
            this.unknownCancelView = null;
            this.commitView.setOnClickListener(null);
            this.commitView = null;

            // This is cleared last, so the guard at the top trips on any later call.
            this.target = null;
        }
    }

}
