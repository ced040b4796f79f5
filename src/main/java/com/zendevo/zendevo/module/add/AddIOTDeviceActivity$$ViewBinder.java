/*
 * Wires the views of AddIOTDeviceActivity to its fields and routes six button clicks to its single
 * onClick method. bind returns a BindingUnbinder, and its constructor does all the work at once:
 * it looks up each required view by id on source, assigns the view to the matching target field,
 * and gives each button a debounced listener that calls target.onClick. unbind reverses this in a
 * fixed order: it nulls the target fields, removes the listeners, and then drops the target
 * reference. A second call to unbind throws.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.userwidget.FlowLayout;
import com.zendevo.zendevo.module.add.view.AddCameraVideo;

/**
 * ButterKnife uses this binder for AddIOTDeviceActivity and its subclasses. It keeps no state of
 * its own, so each bind call builds a separate unbinder that owns that binding.
 */
public class AddIOTDeviceActivity$$ViewBinder<T extends AddIOTDeviceActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  /**
   * bind hands its work to this method. Every view lookup and listener setup happens inside the
   * returned unbinder's constructor, so the views are bound by the time this returns.
   */
  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new BindingUnbinder<T>(target, finder, source);
  }

  /**
   * Holds the target and the six clickable views. The target has no fields for these buttons, so
   * unbind can reach them to detach their listeners only through this class.
   */
  protected static class BindingUnbinder<T extends AddIOTDeviceActivity> implements Unbinder {
    protected T target;

    /**
     * Each of these is kept only so unbind can clear its listener. Only the constructor sets them
     * and only unbind clears them.
     */
    private View viewNavigateLeft;

    private View viewWiredConnection;

    private View viewCancel;

    private View viewNameCommit;

    private View viewUnknownCancel;

    private View viewTryAgain;

    /**
     * Field lookups come first, then the buttons. If any required id is missing, the lookup
     * throws, and every assignment after it is skipped.
     */
    protected BindingUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description string passed to each required lookup becomes part of the error
      // ButterKnife raises when the id is absent or the view has another type.
      target.add_progress_describe = finder.findRequiredViewAsType(source, R.id.add_progress_describe, "field 'add_progress_describe'", TextView.class);
      target.tv_add_camera_progress = finder.findRequiredViewAsType(source, R.id.tv_add_camera_progress, "field 'tv_add_camera_progress'", TextView.class);
      target.pb_add_camera = finder.findRequiredViewAsType(source, R.id.pb_add_camera, "field 'pb_add_camera'", ProgressBar.class);
      target.ll_add_faild = finder.findRequiredViewAsType(source, R.id.ll_add_faild, "field 'll_add_faild'", LinearLayout.class);
      target.add_faild_error = finder.findRequiredViewAsType(source, R.id.add_faild_error, "field 'add_faild_error'", TextView.class);
      target.ll_add_loading = finder.findRequiredViewAsType(source, R.id.ll_add_loading, "field 'll_add_loading'", LinearLayout.class);
      target.tv_add_success = finder.findRequiredViewAsType(source, R.id.tv_add_success, "field 'tv_add_success'", TextView.class);
      target.ll_add_success = finder.findRequiredViewAsType(source, R.id.ll_add_success, "field 'll_add_success'", LinearLayout.class);
      target.ipcamera_add_anim = finder.findRequiredViewAsType(source, R.id.ipcamera_add_anim, "field 'ipcamera_add_anim'", ImageView.class);
      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      // The lookup here has no type cast because the target field is declared as a plain View.
      target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
      // The field name and the layout id are spelled differently here (ll_add_unknown_fail against
      // ll_add_unknown_faild). If you rename either one, this mapping must still pair them.
      target.ll_add_unknown_fail = finder.findRequiredViewAsType(source, R.id.ll_add_unknown_faild, "field 'll_add_unknown_fail'", LinearLayout.class);
      target.fl_camera_name = finder.findRequiredViewAsType(source, R.id.fl_camera_name, "field 'fl_camera_name'", FlowLayout.class);
      target.fl_doorbell_name = finder.findRequiredViewAsType(source, R.id.fl_doorbell_name, "field 'fl_doorbell_name'", FlowLayout.class);
      target.et_camera_name = finder.findRequiredViewAsType(source, R.id.et_camera_name, "field 'et_camera_name'", EditText.class);
      target.a_vv_add_camera_video = finder.findRequiredViewAsType(source, R.id.a_vv_add_camera_video, "field 'a_vv_add_camera_video'", AddCameraVideo.class);
      target.tv_how_add_a_camera = finder.findRequiredViewAsType(source, R.id.tv_how_add_a_camera, "field 'tv_how_add_a_camera'", TextView.class);
      target.tv_set_device_name_tip = finder.findRequiredViewAsType(source, R.id.tv_set_device_name_tip, "field 'tv_set_device_name_tip'", TextView.class);
      // The local variable view is reused for each button. Each button is also stored in its own
      // field so unbind can find it again.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      viewNavigateLeft = view;
      // All six listeners forward to the same target.onClick, which tells the buttons apart by
      // view id. DebouncingOnClickListener filters rapid repeat clicks before it calls doClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_try_again, "method 'onClick'");
      viewTryAgain = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
      viewCancel = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_wired_connection, "method 'onClick'");
      viewWiredConnection = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_unknown_cancel, "method 'onClick'");
      viewUnknownCancel = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_add_camera_name_commit, "method 'onClick'");
      viewNameCommit = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
    }

    /**
     * Clears the field bindings and listeners, then marks this unbinder as spent by nulling
     * target.
     */
    @Override
    public void unbind() {
      T target = this.target;
      // target is nulled at the end of a successful unbind, so calling it twice lands here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.add_progress_describe = null;
      target.tv_add_camera_progress = null;
      target.pb_add_camera = null;
      target.ll_add_faild = null;
      target.add_faild_error = null;
      target.ll_add_loading = null;
      target.tv_add_success = null;
      target.ll_add_success = null;
      target.ipcamera_add_anim = null;
      target.navigate_title = null;
      target.btn_navigate_right = null;
      target.ll_add_unknown_fail = null;
      target.fl_camera_name = null;
      target.fl_doorbell_name = null;
      target.et_camera_name = null;
      target.a_vv_add_camera_video = null;
      target.tv_how_add_a_camera = null;
      target.tv_set_device_name_tip = null;

      // Each anonymous listener captures target. Removing the listeners stops the views from
      // keeping the activity reachable.
      viewNavigateLeft.setOnClickListener(null);
      viewNavigateLeft = null;
      viewTryAgain.setOnClickListener(null);
      viewTryAgain = null;
      viewCancel.setOnClickListener(null);
      viewCancel = null;
      viewWiredConnection.setOnClickListener(null);
      viewWiredConnection = null;
      viewUnknownCancel.setOnClickListener(null);
      viewUnknownCancel = null;
      viewNameCommit.setOnClickListener(null);
      viewNameCommit = null;

      // Clearing this last means an exception part way through leaves target set, so unbind can be
      // attempted again.
      this.target = null;
    }
  }
}
