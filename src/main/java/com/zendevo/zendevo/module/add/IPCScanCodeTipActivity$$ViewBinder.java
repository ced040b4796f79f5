/*
 * Connects IPCScanCodeTipActivity to its layout. bind casts the target and passes it to
 * newUnbinder. The ScanCodeTipUnbinder constructor then finds each required view in source through
 * the Finder, stores it in a field of the activity, and attaches debounced click listeners to the
 * start-scanning view and the left navigation view, both calling onViewClicked. unbind later nulls
 * those fields and detaches the listeners. It works once per binding: a second call finds target
 * null and throws.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.userwidget.gif.GifView;

public class IPCScanCodeTipActivity$$ViewBinder<T extends IPCScanCodeTipActivity> implements ViewBinder {

    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        return newUnbinder(finder, (T) target, source);
    }

    public Unbinder newUnbinder(Finder finder, T target, Object source) {
        return new ScanCodeTipUnbinder<>(target, finder, source);
    }

    protected static class ScanCodeTipUnbinder<T extends IPCScanCodeTipActivity>  implements Unbinder {
        protected T target;
        /**
         * These hold the two clickable views so unbind can remove their listeners. The activity
         * has no field for the left navigation view, so btn_navigate_leftView is the only
         * reference to it here.
         */
        private View got_it_start_scanningView;
        private View btn_navigate_leftView;

        protected ScanCodeTipUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            target.navigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigateTitle'", TextView.class);
            // The description names both the field and the click method. findRequiredView puts it
            // in the exception message when the layout lacks this view.
            view = finder.findRequiredView(source, R.id.got_it_start_scanning, "field 'got_it_start_scanning' and method 'onViewClicked'");
            target.got_it_start_scanning = (Button) finder.castView(view, R.id.got_it_start_scanning, "field 'got_it_start_scanning'");
            got_it_start_scanningView = view;
            // The debouncing listener ignores further clicks until it re-enables itself on the
            // main thread, so a quick double tap reaches onViewClicked once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onViewClicked(clicked);
                }
            });
            target.scan_code = finder.findRequiredViewAsType(source, R.id.scan_code, "field 'scan_code'", ImageView.class);
            target.tv_sound_wave_note = finder.findRequiredViewAsType(source, R.id.tv_sound_wave_note, "field 'tv_sound_wave_note'", TextView.class);
            target.gif = finder.findRequiredViewAsType(source, R.id.gif, "field 'gif'", GifView.class);
            target.ipcscan_code_tip = finder.findRequiredViewAsType(source, R.id.ipcscan_code_tip, "field 'ipcscan_code_tip'", TextView.class);
            // Only a listener is set up here, because the activity declares no field for this
            // view.
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onViewClicked'");
            btn_navigate_leftView = view;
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
            // target is cleared last in this method, so every call after the first stops at this
            // check.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.navigateTitle = null;
            target.got_it_start_scanning = null;
            target.scan_code = null;
            target.tv_sound_wave_note = null;
            target.gif = null;
            target.ipcscan_code_tip = null;

            // The anonymous listeners capture target, so detaching them drops their hold on the
            // activity.
            got_it_start_scanningView.setOnClickListener(null);
            got_it_start_scanningView = null;
            btn_navigate_leftView.setOnClickListener(null);
            btn_navigate_leftView = null;

            this.target = null;
        }
    }
}
