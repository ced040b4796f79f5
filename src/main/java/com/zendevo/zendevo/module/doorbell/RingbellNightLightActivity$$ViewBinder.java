/*
 * Wires RingbellNightLightActivity's vision-status RadioGroup, its three RadioButtons and its back
 * button to views found in a source through ButterKnife's Finder, and later releases them. bind
 * casts the target and passes it to createBinding. The returned NightLightUnbinder does every
 * lookup and sets up the listener in its constructor. unbind clears its own target reference
 * before anything else, so it can run only once; a second call throws IllegalStateException.
 */
package com.zendevo.zendevo.module.doorbell;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class RingbellNightLightActivity$$ViewBinder<T extends RingbellNightLightActivity> implements ViewBinder {
    @Override
    public Unbinder bind(Finder finder, Object target, Object source)
    {
        // The cast is to the type bound, so a target that is not a RingbellNightLightActivity
        // fails here with ClassCastException.
        return createBinding(finder, (T) target, source);
    }

    public Unbinder createBinding(Finder finder, T target,
                                  Object source)
    {
        return new NightLightUnbinder<>(target, finder, source);
    }

    protected static class NightLightUnbinder<T extends RingbellNightLightActivity> implements Unbinder
    {
        protected T target;

        /**
         * Held only so unbind can remove the listener it installed, since the activity keeps no
         * field for this button.
         */
        private View navigateLeftView;

        protected NightLightUnbinder(T target, Finder finder, Object source)
        {
            this.target = target;

            // Each lookup is required, so a layout missing one of these ids makes the constructor
            // fail rather than leave a null field.
            target.rg_vision_status = finder.findRequiredViewAsType(source, R.id.rg_vision_status, "field 'rg_vision_status'", RadioGroup.class);
            target.rb_vision_auto = finder.findRequiredViewAsType(source, R.id.rb_vision_auto, "field 'rb_vision_auto'", RadioButton.class);
            target.rb_vision_on = finder.findRequiredViewAsType(source, R.id.rb_vision_on, "field 'rb_vision_on'", RadioButton.class);
            target.rb_vision_off = finder.findRequiredViewAsType(source, R.id.rb_vision_off, "field 'rb_vision_off'", RadioButton.class);
            View view;
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            navigateLeftView = view;
            // The debouncing listener drops clicks that arrive in quick succession, so a double
            // tap on back reaches onClick once.
            view. setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }

        @Override
        public void unbind()
        {
            T target = this.target;
            // Clearing target first makes a repeated unbind fail fast here instead of touching
            // views that were already released.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            this.target = null;

            target.rg_vision_status = null;
            target.rb_vision_auto = null;
            target.rb_vision_on = null;
            target.rb_vision_off = null;

            // The anonymous listener captures target, so detaching it stops the button from
            // keeping the activity reachable.
            navigateLeftView.setOnClickListener(null);
            navigateLeftView = null;
        }
    }
}
