/*
 * Wires RingbellPromptLightActivity's status RadioGroup, its on and off RadioButtons and its back
 * button to views found in a source through ButterKnife's Finder, and releases them in unbind.
 * bind passes the target to createBinding, whose PromptLightUnbinder performs every lookup in its
 * constructor. unbind clears the target first, so calling it twice throws IllegalStateException.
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

public class RingbellPromptLightActivity$$ViewBinder<T extends RingbellPromptLightActivity> implements ViewBinder {
    @Override
    public Unbinder bind(Finder finder, Object target, Object source)
    {
        return createBinding(finder, (T) target, source);
    }

    public Unbinder createBinding(Finder finder, T target,
                                  Object source)
    {
        return new PromptLightUnbinder<>(target, finder, source);
    }

    protected static class PromptLightUnbinder<T extends RingbellPromptLightActivity> implements Unbinder
    {
        protected T target;

        /**
         * Held only so unbind can detach the back button's listener.
         */
        private View navigateLeftView;

        protected PromptLightUnbinder(T target, Finder finder, Object source)
        {
            this.target = target;

            // These are required lookups: a missing id fails the constructor rather than leaving a
            // field null.
            target.rg_vision_status = finder.findRequiredViewAsType(source, R.id.rg_vision_status, "field 'rg_vision_status'", RadioGroup.class);
            target.rb_vision_on = finder.findRequiredViewAsType(source, R.id.rb_vision_on, "field 'rb_vision_on'", RadioButton.class);
            target.rb_vision_off = finder.findRequiredViewAsType(source, R.id.rb_vision_off, "field 'rb_vision_off'", RadioButton.class);
            View view;
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            navigateLeftView = view;
            // Debounced, so rapid repeated taps reach onClick once.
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
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            this.target = null;

            target.rg_vision_status = null;
            target.rb_vision_on = null;
            target.rb_vision_off = null;

            // The listener captures target, so removing it drops the button's path back to the
            // activity.
            navigateLeftView.setOnClickListener(null);
            navigateLeftView = null;
        }
    }
}
