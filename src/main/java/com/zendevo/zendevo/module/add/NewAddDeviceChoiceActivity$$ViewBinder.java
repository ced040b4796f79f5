/*
 * Binds NewAddDeviceChoiceActivity to its layout. The title, the video-guide container and the
 * manual-entry row become activity fields. The manual row, back button, scan row, LAN-search row
 * and watch-video view forward their clicks to onViewClicked through debouncing listeners. These
 * five listener-bearing views are kept privately, so unbind can detach them after nulling the
 * three fields; a second unbind throws.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class NewAddDeviceChoiceActivity$$ViewBinder<T extends NewAddDeviceChoiceActivity> implements ViewBinder<T> {
  public Unbinder bind(Finder finder, T target, Object source) {
    return new NewAddDeviceChoiceActivity$$ViewBinder.Binding<>(target, finder, source);
  }

  protected static class Binding<T extends NewAddDeviceChoiceActivity> implements Unbinder {
    private View lyManualView;

    private View btnNavigateLeftView;

    private View lyCaptureView;

    private View lyWlanSearchView;

    private View watchVideoGuideView;

    protected T target;

    protected Binding(final T target, Finder finder, Object source) {
      this.target = target;

      target.navigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigateTitle'", TextView.class);
      // Kept only as a plain View field; its id differs from watch_video_guide, which gets the
      // click listener below.
      target.rl_watch_video_guide = finder.findRequiredView(source, R.id.rl_watch_video_guide, "field 'rl_watch_video_guide'");
      // ly_manual is both a field and a click source, so the same view is stored on target for
      // visibility changes and in lyManualView for unbind.
      View view = finder.findRequiredView(source, R.id.ly_manual, "field 'ly_manual' and method 'onViewClicked'");
      target.ly_manual = view;
      lyManualView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
      // The back button, scan row, LAN-search row and video-guide view have no activity fields, so
      // the private references set here are their only handles.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onViewClicked'");
      btnNavigateLeftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.ly_capture, "method 'onViewClicked'");
      lyCaptureView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.ly_wlan_search, "method 'onViewClicked'");
      lyWlanSearchView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.watch_video_guide, "method 'onViewClicked'");
      watchVideoGuideView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
    }

    public void unbind() {
      T target = this.target;
      // target is nulled at the end, so this guard makes a second unbind fail fast.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      
      target.navigateTitle = null;
      target.rl_watch_video_guide = null;
      target.ly_manual = null;
      // Listeners are cleared before the references are dropped, because each one closes over
      // target.
      lyManualView.setOnClickListener(null);
      lyManualView = null;
      btnNavigateLeftView.setOnClickListener(null);
      btnNavigateLeftView = null;
      lyCaptureView.setOnClickListener(null);
      lyCaptureView = null;
      lyWlanSearchView.setOnClickListener(null);
      lyWlanSearchView = null;
      watchVideoGuideView.setOnClickListener(null);
      watchVideoGuideView = null;


      this.target = null;
    }
  }
}
