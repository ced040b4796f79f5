/*
 * Wires the alarm recording duration screen's four radio buttons and back button to the activity
 * using ButterKnife. bind creates an unbinder whose constructor looks up each view in the source,
 * stores the radio buttons into the activity's fields, and sends every click to the activity's
 * single onClick. The unbinder keeps its own references to the clicked views. This lets unbind
 * detach their listeners and null the activity fields exactly once.
 */
package com.zendevo.zendevo.module.setting.alert;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class AlarmRecordingDurationActivity$$ViewBinder<T extends AlarmRecordingDurationActivity> implements ViewBinder {

    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        // The unchecked cast relies on the target being the activity. bind has no logic of its own
        // and hands off to createUnbinder, which is public and can be overridden.
        return createUnbinder(finder, (T) target, source);
    }

    /**
     * 创建内部Unbinder实例
     */
    public Unbinder createUnbinder(Finder finder, T target, Object source) {
        return new ViewBinderUnbinder<T>(target, finder, source);
    }

    /**
     * Holds the target plus the five views that received listeners. A null target marks the
     * bindings as already cleared.
     */
    protected static class ViewBinderUnbinder<T extends AlarmRecordingDurationActivity> implements Unbinder {
        protected T target;
        private View rbSecs10View;
        private View rbSecs30View;
        private View rbSecs60View;
        private View rbSecs120View;
        /**
         * Kept only so unbind can remove its listener, since the back button has no field on the
         * activity.
         */
        private View navigateLeftView;


        protected ViewBinderUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            View view;

            // findRequiredView fails if the layout has no view with this id, and the description
            // string appears in that error. The same view both fills a field and gets a listener,
            // hence the combined description.
            view = finder.findRequiredView(source, R.id.rb_secs_10, "field 'rb_secs_10' and method 'onClick'");
            target.rb_secs_10 = finder.castView(view, R.id.rb_secs_10, "field 'rb_secs_10'");
            rbSecs10View = view;
            // The debouncing listener filters rapid repeat clicks before forwarding to the
            // activity's onClick, which then switches on the view id.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.rb_secs_30, "field 'rb_secs_30' and method 'onClick'");
            target.rb_secs_30 = finder.castView(view, R.id.rb_secs_30, "field 'rb_secs_30'");
            rbSecs30View = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.rb_secs_60, "field 'rb_secs_60' and method 'onClick'");
            target.rb_secs_60 = finder.castView(view, R.id.rb_secs_60, "field 'rb_secs_60'");
            rbSecs60View = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.rb_secs_120, "field 'rb_secs_120' and method 'onClick'");
            target.rb_secs_120 = finder.castView(view, R.id.rb_secs_120, "field 'rb_secs_120'");
            rbSecs120View = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            // Only a listener is attached here, because the activity declares no field for the
            // back button, so nothing is cast or stored on target.
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            navigateLeftView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            
        }

        @Override
        public void unbind() {
            // A second unbind throws, because the first one sets target to null at its end.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.rb_secs_10 = null;
            target.rb_secs_30 = null;
            target.rb_secs_60 = null;
            target.rb_secs_120 = null;
            
            // Removing each listener drops the anonymous class that captured the target, so the
            // views no longer reach the activity.
            rbSecs10View.setOnClickListener(null);
            rbSecs10View = null;
            rbSecs30View.setOnClickListener(null);
            rbSecs30View = null;
            rbSecs60View.setOnClickListener(null);
            rbSecs60View = null;
            rbSecs120View.setOnClickListener(null);
            rbSecs120View = null;
            navigateLeftView.setOnClickListener(null);
            navigateLeftView = null;
            // Cleared last so that the guard at the top fires on any later call.
            this.target = null;
        }
    }
}
