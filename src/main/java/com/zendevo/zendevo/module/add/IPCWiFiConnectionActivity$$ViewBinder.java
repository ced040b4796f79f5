/*
 * Connects IPCWiFiConnectionActivity to its layout. bind casts the target and passes it to
 * newUnbinder. The WiFiConnectionUnbinder constructor fetches the title, left navigation and image
 * views into the activity's fields. It also gives the configuring_wifi and not_now views debounced
 * listeners that both call onViewClicked. unbind nulls the three fields, detaches both listeners,
 * and throws if called again.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class IPCWiFiConnectionActivity$$ViewBinder<T extends IPCWiFiConnectionActivity> implements ViewBinder {

    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        return newUnbinder(finder, (T) target, source);
    }

    public Unbinder newUnbinder(Finder finder, T target, Object source) {
        return new WiFiConnectionUnbinder<>(target, finder, source);
    }

    protected static class WiFiConnectionUnbinder<T extends IPCWiFiConnectionActivity>  implements Unbinder {
        protected T target;
        /**
         * The two clickable views have no field in the activity, so these references are how
         * unbind reaches them to remove their listeners.
         */
        private View configuring_wifiView;
        private View not_nowView;

        protected WiFiConnectionUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            target.navigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigateTitle'", TextView.class);
            // Bound only as a field, with no listener, since the activity just hides it.
            target.btnNavigateLeft = finder.findRequiredViewAsType(source, R.id.btn_navigate_left, "field 'btnNavigateLeft'", RelativeLayout.class);
            target.image = finder.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
            // findRequiredView throws, with this description in its message, when the layout lacks
            // the view.
            view = finder.findRequiredView(source, R.id.configuring_wifi, "method 'onViewClicked'");
            configuring_wifiView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onViewClicked(clicked);
                }
            });
            view = finder.findRequiredView(source, R.id.not_now, "method 'onViewClicked'");
            not_nowView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onViewClicked(clicked);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // target is cleared last, so any repeat call ends here.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.navigateTitle = null;
            target.btnNavigateLeft = null;
            target.image = null;

            // The listeners capture target, so removing them releases the activity.
            configuring_wifiView.setOnClickListener(null);
            configuring_wifiView = null;
            not_nowView.setOnClickListener(null);
            not_nowView = null;

            this.target = null;
        }
    }
}
