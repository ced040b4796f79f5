/*
 * Connects the activity's view fields to the views in its layout, sends clicks on seven of those
 * views to the activity's onClick, and undoes all of it on request. bind only creates an
 * InnerUnbinder; its constructor does every lookup in turn, and a required lookup throws if the id
 * is missing or the view has the wrong type. The unbinder keeps its own references to the
 * clickable views, so unbind can detach their listeners after the activity fields are nulled.
 * unbind may run once: it clears target at the end, so a second call throws.
 */
package com.zendevo.zendevo.module.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.userwidget.liveframe.LiveVideoFrame;
import com.zendevo.zendevo.common.userwidget.liveframe.VideoSurfaceView;
import com.zendevo.zendevo.module.live.userwidget.VerticalMarqueeView;

public class ShareLiveVideoActivity$$ViewBinder<T extends ShareLiveVideoActivity> implements ViewBinder<T> {
  /**
   * source is the object that views are looked up in, passed unchanged to every Finder call. The
   * returned Unbinder must be kept and called to release the bindings.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target between bind and unbind. A null target marks bindings that are already
   * released.
   */
  protected static class InnerUnbinder<T extends ShareLiveVideoActivity> implements Unbinder {
    protected T target;

    /**
     * These seven fields hold the views that got click listeners, apart from the target's fields,
     * because btn_navigate_left has no target field and unbind still has to reach every listener.
     */
    private View connFailView;

    private View connectErrorDescribeView;

    private View playView;

    private View fullScreenReturnView;

    private View navigateRightView;

    private View fullScreenView;

    private View navigateLeftView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredViewAsType looks up the view and checks its class together, so a layout view
      // of another type fails here rather than at first use.
      target.live_video_frame = finder.findRequiredViewAsType(source, R.id.live_video_frame, "field 'live_video_frame'", LiveVideoFrame.class);
      target.live_surface_view = finder.findRequiredViewAsType(source, R.id.live_surface_view, "field 'live_surface_view'", VideoSurfaceView.class);
      target.imgv_loading = finder.findRequiredViewAsType(source, R.id.imgv_loading, "field 'imgv_loading'", ImageView.class);
      // A view with a click handler is first found untyped, so one reference can be cast into the
      // target field, kept for unbind and given a listener. The description names both the field
      // and the method for the error message.
      view = finder.findRequiredView(source, R.id.tv_connect_error_describe, "field 'tv_connect_error_describe' and method 'onClick'");
      target.tv_connect_error_describe = finder.castView(view, R.id.tv_connect_error_describe, "field 'tv_connect_error_describe'");
      connectErrorDescribeView = view;
      // The debouncing listener drops a click that comes too soon after another, so rapid repeat
      // taps reach onClick only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      target.uv_connecting_describe = finder.findRequiredViewAsType(source, R.id.uv_connecting_describe, "field 'uv_connecting_describe'", VerticalMarqueeView.class);
      view = finder.findRequiredView(source, R.id.imgv_conn_fail, "field 'imgv_conn_fail' and method 'onClick'");
      target.imgv_conn_fail = finder.castView(view, R.id.imgv_conn_fail, "field 'imgv_conn_fail'");
      connFailView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      target.ll_navigate_title = finder.findRequiredView(source, R.id.ll_navigate_title, "field 'll_navigate_title'");
      view = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right' and method 'onClick'");
      // btn_navigate_right is declared as a plain View in the activity, so no cast is needed.
      target.btn_navigate_right = view;
      navigateRightView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.ib_full_screen_return, "field 'ib_full_screen_return' and method 'onClick'");
      target.ib_full_screen_return = finder.castView(view, R.id.ib_full_screen_return, "field 'ib_full_screen_return'");
      fullScreenReturnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      target.ly_wifi_only = finder.findRequiredViewAsType(source, R.id.ly_wifi_only, "field 'ly_wifi_only'", LinearLayout.class);
      target.fl_loading = finder.findRequiredViewAsType(source, R.id.fl_loading, "field 'fl_loading'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.btn_play, "field 'btn_play' and method 'onClick'");
      target.btn_play = finder.castView(view, R.id.btn_play, "field 'btn_play'");
      playView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      target.ll_alexa_wake_up = finder.findRequiredView(source, R.id.ll_alexa_wake_up, "field 'll_alexa_wake_up'");
      view = finder.findRequiredView(source, R.id.ib_full_screen, "field 'ib_full_screen' and method 'onClick'");
      target.ib_full_screen = finder.castView(view, R.id.ib_full_screen, "field 'ib_full_screen'");
      fullScreenView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      target.rl_live_video_oper_layout = finder.findRequiredViewAsType(source, R.id.rl_live_video_oper_layout, "field 'rl_live_video_oper_layout'", RelativeLayout.class);
      // btn_navigate_left is bound only for its click: the activity has no field for it, so
      // navigateLeftView is its only reference here.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      navigateLeftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Guards against a second unbind, since target is nulled at the end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.live_video_frame = null;
      target.live_surface_view = null;
      target.imgv_loading = null;
      target.tv_connect_error_describe = null;
      target.uv_connecting_describe = null;
      target.imgv_conn_fail = null;
      target.navigate_title = null;
      target.ll_navigate_title = null;
      target.btn_navigate_right = null;
      target.ib_full_screen_return = null;
      target.ly_wifi_only = null;
      target.fl_loading = null;
      target.btn_play = null;
      target.ll_alexa_wake_up = null;
      target.ib_full_screen = null;
      target.rl_live_video_oper_layout = null;

      // Listeners are removed so that the views no longer hold anonymous classes that reference
      // target after release.
      connectErrorDescribeView.setOnClickListener(null);
      connectErrorDescribeView = null;
      connFailView.setOnClickListener(null);
      connFailView = null;
      navigateRightView.setOnClickListener(null);
      navigateRightView = null;
      fullScreenReturnView.setOnClickListener(null);
      fullScreenReturnView = null;
      playView.setOnClickListener(null);
      playView = null;
      fullScreenView.setOnClickListener(null);
      fullScreenView = null;
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;

      // Cleared last so that any later unbind hits the check at the top.
      this.target = null;
    }
  }
}
