/*
 * Butterknife view binder for CruiseSettingFragment. bind casts the target and hands it to
 * CruiseSettingBinding. The binding's constructor looks up every required view in the source,
 * writes it into the fragment's fields, and routes the four clickable views to the fragment's
 * onClick. It keeps those four views so that unbind can detach their listeners before nulling
 * every field.
 */
package com.zendevo.zendevo.module.live.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.userwidget.VariableRadioButton2;

public class CruiseSettingFragment$$ViewBinder<T extends CruiseSettingFragment> implements ViewBinder {

    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        // T erases to CruiseSettingFragment, so a target of any other type fails here with
        // ClassCastException.
        return createBinding(finder, (T) target, source);
    }

    public Unbinder createBinding(Finder finder, T target, Object object) {
        return new CruiseSettingBinding<>(target, finder, object);
    }

    protected static class CruiseSettingBinding<T extends CruiseSettingFragment> implements Unbinder {
        /**
         * Held until unbind; null afterwards marks the binding as already cleared.
         */
        protected T target;
        /**
         * The four clickable views are kept only so unbind can remove the listeners it installed.
         */
        private View horizontalView;
        private View verticalView;
        private View presetsView;
        private View switchView;

        protected CruiseSettingBinding(final T target, Finder finder, Object source) {
            this.target = target;

            target.mLlCruiseHelp = finder.findRequiredViewAsType(source, R.id.ll_cruise_help, "field 'mLlCruiseHelp'", LinearLayout.class);
            target.mRgCruiseSelection = finder.findRequiredViewAsType(source, R.id.rg_cruise_selection, "field 'mRgCruiseSelection'", RadioGroup.class);
            // findRequiredView fails if the id is absent from the source; the description string
            // names the field and method for that error.
            View horizontal = finder.findRequiredView(source, R.id.rb_cruise_horizontal, "field 'mRbCruiseHorizontal' and method 'onClick'");
            target.mRbCruiseHorizontal = finder.castView(horizontal, R.id.rb_cruise_horizontal, "field 'mRbCruiseHorizontal'");
            this.horizontalView = horizontal;
            // Butterknife's debouncing listener suppresses rapid repeat clicks before forwarding
            // to doClick.
            horizontal.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    // All four listeners call the same target.onClick, which tells the views apart
                    // by id.
                    target.onClick(p0);
                }
            });
            View vertical = finder.findRequiredView(source, R.id.rb_cruise_vertical, "field 'mRbCruiseVertical' and method 'onClick'");
            target.mRbCruiseVertical = finder.castView(vertical, R.id.rb_cruise_vertical, "field 'mRbCruiseVertical'");
            this.verticalView = vertical;
            vertical.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            View preset = finder.findRequiredView(source, R.id.rb_cruise_presets, "field 'mRbCruisePresets' and method 'onClick'");
            target.mRbCruisePresets = finder.castView(preset, R.id.rb_cruise_presets, "field 'mRbCruisePresets'");
            this.presetsView = preset;
            preset.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            View toggle = finder.findRequiredView(source, R.id.tb_cruise_switch, "field 'mTbCruiseSwitch' and method 'onClick'");
            target.mTbCruiseSwitch = finder.castView(toggle, R.id.tb_cruise_switch, "field 'mTbCruiseSwitch'");
            this.switchView = toggle;
            toggle.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // Views without click handlers get only a typed field and no stored reference, so
            // unbind just nulls them.
            target.tv_cruise = finder.findRequiredViewAsType(source, R.id.tv_cruise, "field 'tv_cruise'", TextView.class);
            target.tv_cruise_mode_tip = finder.findRequiredViewAsType(source, R.id.tv_cruise_mode_tip, "field 'tv_cruise_mode_tip'", TextView.class);
            // The dividers are bound as plain View, so no cast is needed.
            target.cruise_divide_1 = finder.findRequiredView(source, R.id.cruise_divide_1, "field 'cruise_divide_1'");
            target.cruise_divide_2 = finder.findRequiredView(source, R.id.cruise_divide_2, "field 'cruise_divide_2'");
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind throws instead of passing silently, because target is nulled at the
            // end of the first.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mLlCruiseHelp = null;
            target.mRgCruiseSelection = null;
            target.mRbCruiseHorizontal = null;
            target.mRbCruiseVertical = null;
            target.mRbCruisePresets = null;
            target.mTbCruiseSwitch = null;
            target.tv_cruise = null;
            target.tv_cruise_mode_tip = null;
            target.cruise_divide_1 = null;
            target.cruise_divide_2 = null;

            // Removing the listeners drops the anonymous listeners that capture target, so the
            // views no longer reference the fragment.
            horizontalView.setOnClickListener(null);
            horizontalView = null;
            verticalView.setOnClickListener(null);
            verticalView = null;
            presetsView.setOnClickListener(null);
            presetsView = null;
            switchView.setOnClickListener(null);
            switchView = null;

            // Cleared last so the check at the top catches any later call.
            this.target = null;
        }
    }
}
