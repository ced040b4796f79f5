/*
 * Connects the views and click handlers of an AddCameraWifiConfig screen to that activity's
 * fields, and disconnects them later. The constructor of the nested Binding looks up each required
 * view in the source, stores it in the matching target field, and sends clicks on the back and
 * connect buttons to target.onClick. unbind() reverses this: it clears those fields, detaches both
 * listeners and drops the target, so it can run only once per Binding.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.userwidget.CommonEditText;
import com.zendevo.zendevo.module.add.view.AddCameraVideo;

public class AddCameraWifiConfig$$ViewBinder<T extends AddCameraWifiConfig> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return createUnbinder(finder, target, source);
    }

    public Unbinder createUnbinder(Finder finder, T target, Object source) {
        return new Binding<>(target, finder, source);
    }

    /**
     * Holds the target and the two clickable views between binding and unbinding; the views have
     * no field on the target, so they are kept here so their listeners can be removed.
     */
    protected static class Binding<T extends AddCameraWifiConfig> implements Unbinder {
        protected T target;

        private View navigateLeftView;
        private View connView;

        protected Binding(final T target, Finder finder, Object source) {
            this.target = target;

            View view;

            // Each quoted description names the field or method being bound and is used in the
            // failure message when the view with that id cannot be found, so a missing id stops
            // binding at that view.
            target.et_ssid = finder.findRequiredViewAsType(source, R.id.et_ssid, "field 'et_ssid'", CommonEditText.class);
            // The layout id et_wifi_pwd fills the field pwi_wifi_pwd, so renaming either side must
            // keep this pairing.
            target.pwi_wifi_pwd = finder.findRequiredViewAsType(source, R.id.et_wifi_pwd, "field 'pwi_wifi_pwd'", CommonEditText.class);
            target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
            target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
            target.iv_wifi_config_guide = finder.findRequiredViewAsType(source, R.id.iv_wifi_config_guide, "field 'iv_wifi_config_guide'", ImageView.class);
            target.a_vv_add_camera_video = finder.findRequiredViewAsType(source, R.id.a_vv_add_camera_video, "field 'a_vv_add_camera_video'", AddCameraVideo.class);
            target.tv_how_add_camera = finder.findRequiredViewAsType(source, R.id.tv_how_add_camera, "field 'tv_how_add_camera'", TextView.class);
            target.tv_add_camera_tip = finder.findRequiredViewAsType(source, R.id.tv_add_camera_tip, "field 'tv_add_camera_tip'", TextView.class);
            target.ly_include = finder.findRequiredView(source, R.id.ly_include, "field 'ly_include'");
            // The same local view is reused for both buttons, and each is also saved to its own
            // field before the next lookup overwrites the local.
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            navigateLeftView = view;
            // DebouncingOnClickListener filters rapid repeated clicks, so a double tap on connect
            // reaches target.onClick at most once per debounce window.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_conn, "method 'onClick'");
            connView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
        }

        /**
         * Throws IllegalStateException on a second call, because the first call sets target to
         * null at the end.
         */
        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.et_ssid = null;
            target.pwi_wifi_pwd = null;
            target.navigate_title = null;
            target.btn_navigate_right = null;
            target.iv_wifi_config_guide = null;
            target.a_vv_add_camera_video = null;
            target.tv_how_add_camera = null;
            target.tv_add_camera_tip = null;
            target.ly_include = null;

            // Listeners are removed before the saved views are dropped; doing it the other way
            // round would leave no reference for the removal.
            navigateLeftView.setOnClickListener(null);
            navigateLeftView = null;
            connView.setOnClickListener(null);
            connView = null;

            this.target = null;
        }
    }
}
