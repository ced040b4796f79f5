/*
 * Binds seven views from a LocalStorageActivity layout to its package-visible fields. The back
 * button is the only one of them that also gets a click listener, which forwards to onClick. bind
 * hands off to createUnbinder, which builds the binding. The binding remembers the back button
 * view so that unbind can detach its listener after nulling every field. A second unbind throws,
 * because the target reference is cleared last.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class LocalStorageActivity$$ViewBinder<T extends LocalStorageActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return createUnbinder(finder, target, source);
    }

    public Unbinder createUnbinder(Finder finder, T target, Object source) {
        return new LocalStorageActivityBinding<>(target, finder, source);
    }

    protected static class LocalStorageActivityBinding<T extends LocalStorageActivity> implements Unbinder {
        protected T target;
        private View navigateLeftView;

        /**
         * Each lookup throws if its id is missing, and each typed lookup throws if the view has
         * another type. The error text names the field involved.
         */
        protected LocalStorageActivityBinding(final T target, Finder finder, Object source) {
            this.target = target;
            // The view is kept as a plain View for the listener and is also cast to RelativeLayout
            // for the field. castView throws if the cast fails.
            View view = finder.findRequiredView(source, R.id.btn_navigate_left,
                    "field 'mBtnNavigateLeft' and method 'onClick'");
            target.mBtnNavigateLeft = (RelativeLayout) finder.castView(view, R.id.btn_navigate_left,
                    "field 'mBtnNavigateLeft'");
            this.navigateLeftView = view;
            // The debouncing listener drops extra clicks that come before the current one is
            // handed off, so a fast double tap finishes the activity once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            // findRequiredViewAsType combines the lookup and the cast in one call, for views that
            // need a field but no listener.
            target.mNavigateTitle = (TextView) finder.findRequiredViewAsType(source, R.id.navigate_title,
                    "field 'mNavigateTitle'", TextView.class);
            target.mTvStorageTotal = (TextView) finder.findRequiredViewAsType(source, R.id.tv_storage_total,
                    "field 'mTvStorageTotal'", TextView.class);
            target.mTvStorageUsed = (TextView) finder.findRequiredViewAsType(source, R.id.tv_storage_used,
                    "field 'mTvStorageUsed'", TextView.class);
            target.mTvStorageAvaiable = (TextView) finder.findRequiredViewAsType(source, R.id.tv_storage_avaiable,
                    "field 'mTvStorageAvaiable'", TextView.class);
            target.mTbEnableOverwrite = (ToggleButton) finder.findRequiredViewAsType(source, R.id.tb_enable_overwrite,
                    "field 'mTbEnableOverwrite'", ToggleButton.class);
            target.mBtnFormat = (Button) finder.findRequiredViewAsType(source, R.id.btn_format, "field 'mBtnFormat'",
                    Button.class);
        }

        @Override
        public void unbind() {
            // Copied to a local so the fields are nulled through one reference before this.target
            // is cleared.
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            // Nulling the fields stops the activity from holding views after unbind. Any code that
            // reads them afterwards gets null.
            target.mBtnNavigateLeft = null;
            target.mNavigateTitle = null;
            target.mTvStorageTotal = null;
            target.mTvStorageUsed = null;
            target.mTvStorageAvaiable = null;
            target.mTbEnableOverwrite = null;
            target.mBtnFormat = null;
            // Only the back button has a listener to remove.
            this.navigateLeftView.setOnClickListener(null);
            this.navigateLeftView = null;
            this.target = null;
        }
    }
}
