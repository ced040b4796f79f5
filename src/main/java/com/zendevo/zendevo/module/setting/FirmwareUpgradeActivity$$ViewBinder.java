/*
 * Connects FirmwareUpgradeActivity to its layout. bind creates an UnbinderImpl whose constructor
 * looks up each annotated view in the source through the Finder, stores the views in the
 * activity's fields and routes clicks on three buttons to the activity's onClick. The returned
 * Unbinder keeps the target and those three button views. Its unbind call reverses the work once,
 * clearing the fields and detaching the listeners. Lookups run in constructor order, so the first
 * required view that is missing stops binding at that point.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.userwidget.ProgressUpgrade;

public class FirmwareUpgradeActivity$$ViewBinder<T extends FirmwareUpgradeActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // bindActivity only builds the unbinder, so all lookup and listener work happens in
        // UnbinderImpl's constructor.
        return bindActivity(finder, target, source);
    }

    public Unbinder bindActivity(Finder finder, T target, Object source) {
        return new UnbinderImpl<>(target, finder, source);
    }

    /**
     * Holds the bound target until unbind so the lookups and listeners can be undone; target
     * becomes null after unbind, which is how a second unbind is detected.
     */
    protected static class UnbinderImpl<T extends FirmwareUpgradeActivity> implements Unbinder {
        protected T target;

        protected UnbinderImpl(T target, Finder finder, Object source) {
            this.target = target;

            // Each required lookup throws when the id is absent from the source or the view is not
            // of the given class, and the quoted text names the field in that error.
            target.tv_nosupport_current_version = finder.findRequiredViewAsType(source, R.id.tv_nosupport_current_version, "field 'tv_nosupport_current_version'", TextView.class);
            target.tv_latest_current_version = finder.findRequiredViewAsType(source, R.id.tv_latest_current_version, "field 'tv_latest_current_version'", TextView.class);
            target.tv_getfirmwaresucc_new_version = finder.findRequiredViewAsType(source, R.id.tv_getfirmwaresucc_new_version, "field 'tv_getfirmwaresucc_new_version'", TextView.class);
            target.tv_getfirmwaresucc_current_version = finder.findRequiredViewAsType(source, R.id.tv_getfirmwaresucc_current_version, "field 'tv_getfirmwaresucc_current_version'", TextView.class);
            target.tv_whats_new = finder.findRequiredViewAsType(source, R.id.tv_whats_new, "field 'tv_whats_new'", TextView.class);
            target.progress_upgrade = finder.findRequiredViewAsType(source, R.id.progress_upgrade, "field 'progress_upgrade'", ProgressUpgrade.class);
            target.tv_progress_tip = finder.findRequiredViewAsType(source, R.id.tv_progress_tip, "field 'tv_progress_tip'", TextView.class);
            // The panel containers are bound as plain View with no cast, since only their
            // visibility is used.
            target.ll_nosupport = finder.findRequiredView(source, R.id.ll_nosupport, "field 'll_nosupport'");
            target.ll_latestfirmware = finder.findRequiredView(source, R.id.ll_latestfirmware, "field 'll_latestfirmware'");
            target.ll_getfirmwaresucc = finder.findRequiredView(source, R.id.ll_getfirmwaresucc, "field 'll_getfirmwaresucc'");
            target.ll_upgradesucc = finder.findRequiredView(source, R.id.ll_upgradesucc, "field 'll_upgradesucc'");
            target.ll_upgradefail = finder.findRequiredView(source, R.id.ll_upgradefail, "field 'll_upgradefail'");
            target.tv_firmware_upgade_hlep = finder.findRequiredViewAsType(source, R.id.tv_firmware_upgade_hlep, "field 'tv_firmware_upgade_hlep'", TextView.class);
            target.tv_firmware_upgade_hlep2 = finder.findRequiredViewAsType(source, R.id.tv_firmware_upgade_hlep2, "field 'tv_firmware_upgade_hlep2'", TextView.class);
            target.ll_upgrade_progress = finder.findRequiredView(source, R.id.ll_upgrade_progress, "field 'll_upgrade_progress'");
            // The upgrade button is both a field and a click target, so it is stored on the
            // activity and also kept here for unbind.
            View view = finder.findRequiredView(source, R.id.btn_upgrade, "field 'btn_upgrade' and method 'onClick'");
            target.btn_upgrade = view;
            btnUpgradeView = view;
            // The debouncing listener drops repeat clicks that arrive in quick succession, so a
            // fast double tap reaches onClick once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onClick(clickedView);
                }
            });

            target.tv_firmware_note = finder.findRequiredViewAsType(source, R.id.tv_firmware_note, "field 'tv_firmware_note'", TextView.class);
            target.tv_not_support_a_plat_note = finder.findRequiredViewAsType(source, R.id.tv_not_support_a_plat_note, "field 'tv_not_support_a_plat_note'", TextView.class);
            // The back and retry buttons are only click targets, not activity fields, so the
            // reused local is kept in private fields where unbind can reach it.
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            btnNavigateLeftView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onClick(clickedView);
                }
            });

            view = finder.findRequiredView(source, R.id.btn_retry, "method 'onClick'");
            btnRetryView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onClick(clickedView);
                }
            });
        }

        /**
         * These button views are kept only so unbind can detach their listeners.
         */
        private View btnUpgradeView;
        private View btnNavigateLeftView;
        private View btnRetryView;
        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind finds target already null and throws instead of clearing twice.
            if(target == null) throw new IllegalStateException("Bindings already cleared.");

            // Clearing each field stops the activity from reaching views after unbind; any later
            // use of these fields sees null.
            target.tv_nosupport_current_version = null;
            target.tv_latest_current_version = null;
            target.tv_getfirmwaresucc_new_version = null;
            target.tv_getfirmwaresucc_current_version = null;
            target.tv_whats_new = null;
            target.progress_upgrade = null;
            target.tv_progress_tip = null;
            target.ll_nosupport = null;
            target.ll_latestfirmware = null;
            target.ll_getfirmwaresucc = null;
            target.ll_upgradesucc = null;
            target.ll_upgradefail = null;
            target.tv_firmware_upgade_hlep = null;
            target.tv_firmware_upgade_hlep2 = null;
            target.ll_upgrade_progress = null;
            target.btn_upgrade = null;
            target.tv_firmware_note = null;
            target.tv_not_support_a_plat_note = null;

            // Removing the listeners means the views no longer hold the anonymous listeners, which
            // reference target.
            btnUpgradeView.setOnClickListener(null);
            btnUpgradeView = null;
            btnNavigateLeftView.setOnClickListener(null);
            btnNavigateLeftView = null;
            btnRetryView.setOnClickListener(null);
            btnRetryView = null;

            // Cleared last, which marks this unbinder as used.
            this.target = null;
        }
    }
}
