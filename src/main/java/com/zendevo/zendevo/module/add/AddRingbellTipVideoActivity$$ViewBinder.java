/*
 * Connects AddRingbellTipVideoActivity's views to its fields and to its onClick method. The
 * Binding constructor stores the title, the VideoView, the left navigation button and the loading
 * image in the activity. It gives the video view, the navigation button and the confirm view
 * debounced listeners that call onClick with the clicked view. unbind clears the fields, then the
 * listeners, then the target, and throws if it runs twice.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class AddRingbellTipVideoActivity$$ViewBinder<T extends AddRingbellTipVideoActivity> implements ViewBinder {
  @Override
  public Unbinder bind(final Finder finder, final Object target, Object source) {
    return createUnbinder(finder, (T) target, source);
  }

  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new Binding(target, finder, source);
  }

  protected static class Binding<T extends AddRingbellTipVideoActivity> implements Unbinder {
    protected T target;

    private View vvAddDoorbellView;

    private View btnNavigateLeftView;

    private View confirmView;

    protected Binding(final T target, Finder finder, Object source) {
      this.target = target;

      target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
      View view;
      // The VideoView itself gets a click listener, which is how a tap on the video reaches
      // onClick to toggle playback.
      view = finder.findRequiredView(source, R.id.vv_add_doorbell, "field 'mVvAddBpi' and method 'onClick'");
      target.mVvAddBpi = (VideoView) finder.castView(view, R.id.vv_add_doorbell, "field 'mVvAddBpi'");
      vvAddDoorbellView = view;
      ((View) view).setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "field 'btnNavigateLeft' and method 'onClick'");
      target.btnNavigateLeft = (RelativeLayout) finder.castView(view, R.id.btn_navigate_left, "field 'btnNavigateLeft'");
      btnNavigateLeftView = view;
      ((View) view).setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // A plain field lookup with no listener; the activity only shows and hides this image.
      target.imgv_loading = finder.findRequiredViewAsType(source, R.id.imgv_loading, "field 'imgv_loading'", ImageView.class);
      // confirm has no activity field, so confirmView is the only handle for detaching its
      // listener.
      view = finder.findRequiredView(source, R.id.confirm, "method 'onClick'");
      confirmView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mNavigateTitle = null;
      target.mVvAddBpi = null;
      target.btnNavigateLeft = null;
      target.imgv_loading = null;

      // The listeners' anonymous classes capture the activity, so they are detached before the
      // view references are cleared.
      vvAddDoorbellView.setOnClickListener(null);
      vvAddDoorbellView = null;
      btnNavigateLeftView.setOnClickListener(null);
      btnNavigateLeftView = null;
      confirmView.setOnClickListener(null);
      confirmView = null;

      // Cleared last, so the null check at the top of unbind catches a repeated call.
      this.target = null;
    }
  }
}
