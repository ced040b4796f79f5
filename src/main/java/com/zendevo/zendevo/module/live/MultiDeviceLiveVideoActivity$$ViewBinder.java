/*
 * Wires MultiDeviceLiveVideoActivity to its layout. bind() hands off to createBinding(), whose
 * binding object looks up the video group, the return button and the page-dot row and stores them
 * in the activity's fields. Clicks on the return button reach the activity's onClick(). unbind()
 * reverses this and may run only once per binding.
 */
package com.zendevo.zendevo.module.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.userwidget.liveframe.MultiLiveVideoGroup;

public class MultiDeviceLiveVideoActivity$$ViewBinder<T extends MultiDeviceLiveVideoActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return createBinding(finder, target, source);
  }

  public Unbinder createBinding(Finder finder, T target, Object source) {
    return new MultiDeviceLiveVideoBinding<T>(target, finder, source);
  }

  protected static class MultiDeviceLiveVideoBinding<T extends MultiDeviceLiveVideoActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind() can still detach the click listener after the activity's field has been
     * cleared.
     */
    private View returnView;

    protected MultiDeviceLiveVideoBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The findRequiredView variants throw when the id is missing from the layout, so a layout
      // without one of these views fails at bind time rather than later.
      target.vp_multi_live_video_window = finder.findRequiredViewAsType(source, R.id.vp_multi_live_video_window, "field 'vp_multi_live_video_window'", MultiLiveVideoGroup.class);
      view = finder.findRequiredView(source, R.id.ib_multi_full_screen_return, "field 'ib_multi_full_screen_return' and method 'onClick'");
      target.ib_multi_full_screen_return = (ImageView) finder.castView(view, R.id.ib_multi_full_screen_return, "field 'ib_multi_full_screen_return'");
      returnView = view;
      // The debouncing listener ignores further clicks until the main thread re-enables it, so a
      // quick double tap finishes the activity once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
      target.ll_page_dot = finder.findRequiredViewAsType(source, R.id.ll_page_dot, "field 'll_page_dot'", LinearLayout.class);
    }

    @Override public void unbind() {
      T target =this. target;
      // A second unbind() finds target already null and throws instead of clearing twice.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }


      target.vp_multi_live_video_window = null;
      target.ib_multi_full_screen_return = null;
      target.ll_page_dot = null;

      returnView.setOnClickListener(null);
      returnView =null;
      this.target = null;
    }
  }
}
