/*
 * Connects the wireless search screen's views to an AddDeviceWlanSearchActivity instance and later
 * disconnects them. bind casts the target and builds an InnerUnbinder, whose constructor looks up
 * each required view in source, stores it on the activity's fields, and attaches listeners that
 * forward taps to the activity's onViewClicked or onItemClick. The unbinder keeps its own
 * reference to every view that got a listener, so unbind can detach those listeners and null the
 * activity's fields. unbind may run once per binding; a second call throws because target has been
 * cleared.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.userwidget.RadarView;

/**
 * Holds no state of its own, so every bind call returns a fresh InnerUnbinder and one binder can
 * serve several activity instances.
 */
public class AddDeviceWlanSearchActivity$$ViewBinder<T extends AddDeviceWlanSearchActivity> implements ViewBinder {

    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        // The cast is unchecked, so a target that is not an AddDeviceWlanSearchActivity fails with
        // ClassCastException on its way into the typed overload.
        return bind(finder, (T) target, source);
    }

    public Unbinder bind(Finder finder, final T target, Object source) {
        // All lookups and listener wiring run inside the InnerUnbinder constructor, so a required
        // view missing from source throws before bind returns.
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * Holds the bound activity and the views that carry listeners; target doubles as the bound
     * flag that unbind checks.
     */
    protected static class InnerUnbinder<T extends AddDeviceWlanSearchActivity> implements Unbinder {
        protected T target;
        /**
         * Each view field below keeps a view that received a listener, so unbind can remove
         * exactly those listeners even after the activity's own fields are nulled.
         */
        private View viewCameraSearch;
        private View viewNavigateRefresh;
        private View viewNewScanQrCode;
        private View viewNavigateLeft;
        private View viewGoToSet;
        private View viewWlanTryAgain;
        private View viewScanQrCode;
        private View viewDeviceTryAgain;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;
            // Views without listeners are fetched and typed in one call; the quoted text only
            // appears in the exception raised when the id is absent.
            target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
            target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
            // The list view is fetched untyped first because the same instance both fills the
            // activity field and receives the item-click listener.
            View cameraSearchView = finder.findRequiredView(source, R.id.lv_camerasearch, "field 'lv_camerasearch' and method 'onItemClick'");
            target.lv_camerasearch = (ListView) finder.castView(cameraSearchView, R.id
                    .lv_camerasearch, "field 'lv_camerasearch'");
            this.viewCameraSearch = cameraSearchView;
            ((AdapterView) cameraSearchView).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only the clicked row view is passed on; position and id are dropped, so
                    // onItemClick has to read the node from the row's tag.
                    target.onItemClick(view);
                }
            });
            View refreshView = finder.findRequiredView(source, R.id.btn_navigate_refresh, "field 'btn_navigate_refresh' and method 'onViewClicked'");
            target.btn_navigate_refresh = refreshView;
            this.viewNavigateRefresh = refreshView;
            // DebouncingOnClickListener drops clicks that arrive before its previous dispatch is
            // re-enabled, so rapid taps reach onViewClicked once.
            refreshView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onViewClicked(view);
                }
            });
            target.lySearch = finder.findRequiredViewAsType(source, R.id.ly_search, "field 'lySearch'", LinearLayout.class);
            target.lyNoWlan = finder.findRequiredViewAsType(source, R.id.ly_no_wlan, "field 'lyNoWlan'", LinearLayout.class);
            // lyNoCameraFound is a ScrollView, unlike the other state panels; the class given here
            // must match the activity field's type or the lookup throws.
            target.lyNoCameraFound = finder.findRequiredViewAsType(source, R.id.ly_no_camera_found, "field 'lyNoCameraFound'", ScrollView.class);
            target.radar = finder.findRequiredViewAsType(source, R.id.radar, "field 'radar'", RadarView.class);
            target.lyRadarView = finder.findRequiredViewAsType(source, R.id.ly_radarView, "field 'lyRadarView'", LinearLayout.class);
            View newScanView = finder.findRequiredView(source, R.id.new_scan_the_qr_code, "field 'new_scan_the_qr_code' and method 'onViewClicked'");
            target.new_scan_the_qr_code = (TextView) finder.castView(newScanView, R
                    .id.new_scan_the_qr_code, "field 'new_scan_the_qr_code'");
            this.viewNewScanQrCode = newScanView;
            newScanView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onViewClicked(view);
                }
            });
            target.know_how_to_add_your_device = finder.findRequiredViewAsType(source, R.id
                    .know_how_to_add_your_device, "field 'know_how_to_add_your_device'", TextView.class);
            // This button and the four that follow only carry click handlers, so they are looked
            // up without being stored on the activity and the fields here are the only handle on
            // them.
            View navigateLeftView = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onViewClicked'");
            this.viewNavigateLeft = navigateLeftView;

            navigateLeftView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onViewClicked(view);
                }
            });
            viewGoToSet = finder.findRequiredView(source, R.id.go_to_set, "method 'onViewClicked'");

            viewGoToSet.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onViewClicked(view);
                }
            });
            viewWlanTryAgain = finder.findRequiredView(source, R.id.on_wlan_try_again, "method 'onViewClicked'");

            viewWlanTryAgain.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onViewClicked(view);
                }
            });
            viewScanQrCode = finder.findRequiredView(source, R.id.scan_the_qr_code, "method 'onViewClicked'");

            viewScanQrCode.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onViewClicked(view);
                }
            });
            viewDeviceTryAgain = finder.findRequiredView(source, R.id.on_device_try_again, "method 'onViewClicked'");

            viewDeviceTryAgain.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onViewClicked(view);
                }
            });
        }

        @Override
        public void unbind() {
            // Reading target into a local first lets the null check reject a second unbind before
            // any field is touched.
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            // Nulling the activity's view fields drops its references to the view tree once
            // bindings are cleared.
            target.navigate_title = null;
            target.btn_navigate_right = null;
            target.lv_camerasearch = null;
            target.btn_navigate_refresh = null;
            target.lySearch = null;
            target.lyNoWlan = null;
            target.lyNoCameraFound = null;
            target.radar = null;
            target.lyRadarView = null;
            target.new_scan_the_qr_code = null;
            target.know_how_to_add_your_device = null;

            ((AdapterView) this.viewCameraSearch).setOnItemClickListener(null);
            this.viewCameraSearch = null;
            // Each listener is cleared before its reference is nulled; the anonymous listeners
            // hold target, so views still carrying them would keep the activity reachable.
            this.viewNavigateRefresh.setOnClickListener(null);
            this.viewNavigateRefresh = null;
            this.viewNewScanQrCode.setOnClickListener(null);
            this.viewNewScanQrCode = null;
            this.viewNavigateLeft.setOnClickListener(null);
            this.viewNavigateLeft = null;
            this.viewGoToSet.setOnClickListener(null);
            this.viewGoToSet = null;

            this.viewWlanTryAgain.setOnClickListener(null);
            this.viewWlanTryAgain = null;
            this.viewScanQrCode.setOnClickListener(null);
            this.viewScanQrCode = null;
            this.viewDeviceTryAgain.setOnClickListener(null);
            this.viewDeviceTryAgain = null;

            // Clearing target last marks this unbinder spent, so a later unbind throws
            // IllegalStateException.
            this.target = null;
        }
    }
}
