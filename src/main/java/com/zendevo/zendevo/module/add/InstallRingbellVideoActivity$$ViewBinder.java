/*
 * Connects InstallRingbellVideoActivity to its layout through ButterKnife's ViewBinder contract.
 * bind returns a Binding that looks up the title, video view, agreement checkbox, confirm button,
 * loading image and back button, stores them in the activity's fields, and routes their clicks to
 * the activity's onClick. The Binding keeps its own reference to each view that gets a listener,
 * so unbind can detach those listeners after it clears the activity fields. unbind works once: it
 * nulls target at the end, so a second call throws.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class InstallRingbellVideoActivity$$ViewBinder<T extends InstallRingbellVideoActivity> implements ViewBinder<T> {
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InstallRingbellVideoActivity$$ViewBinder.Binding<>(target, finder, source);
  }

  protected static class Binding<T extends InstallRingbellVideoActivity> implements Unbinder {
    private View vvAddDoorbellView;

    private View chkScannextAgreeView;

    private View confirmView;

    private View btnNavigateLeftView;

    protected T target;

    protected Binding(final T target, Finder finder, Object source) {
      this.target = target;

      target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
      // The description string only appears in the exception the Finder raises when the id is
      // missing from source, so a layout without vv_add_doorbell fails here instead of leaving a
      // null field.
      View view = finder.findRequiredView(source, R.id.vv_add_doorbell, "field 'mVvAddBpi' and method 'onClick'");
      target.mVvAddBpi = (VideoView) finder.castView(view, R.id.vv_add_doorbell, "field 'mVvAddBpi'");
      vvAddDoorbellView = view;
      // ButterKnife's debouncing listener suppresses rapid repeat clicks before forwarding to
      // onClick, so one tap cannot toggle playback twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.chk_scannext_agree, "field 'chkScannextAgree' and method 'onClick'");
      target.chkScannextAgree = (CheckedTextView) finder.castView(view, R.id.chk_scannext_agree, "field 'chkScannextAgree'");
      chkScannextAgreeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onClick'");
      target.confirm = (Button) finder.castView(view, R.id.confirm, "field 'confirm'");
      confirmView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      target.imgv_loading = finder.findRequiredViewAsType(source, R.id.imgv_loading, "field 'imgv_loading'", ImageView.class);
      // The back button has a listener but no activity field, so btnNavigateLeftView is the only
      // reference that unbind can use to detach it.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      btnNavigateLeftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
    }

    public void unbind() {
      T target = this.target;
      // The check works because target is nulled at the end of a successful unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      
      target.mNavigateTitle = null;
      target.mVvAddBpi = null;
      target.chkScannextAgree = null;
      target.confirm = null;
      target.imgv_loading = null;
      // Each anonymous listener captures the final target, so the view would keep the activity
      // reachable until its listener is removed.
      vvAddDoorbellView.setOnClickListener(null);
      vvAddDoorbellView = null;
      chkScannextAgreeView.setOnClickListener(null);
      chkScannextAgreeView = null;
      confirmView.setOnClickListener(null);
      confirmView = null;
      btnNavigateLeftView.setOnClickListener(null);
      btnNavigateLeftView = null;


      this.target = null;
    }
  }
}
