/*
 * Fills the activity's view fields and click handlers from a layout source through a ButterKnife
 * Finder, and later clears them. bind hands off to createBinding, which builds a Binding whose
 * constructor looks up each required view by id and stores it on the target. Six clickable views
 * each get a DebouncingOnClickListener that forwards to the target's single onClick, and each of
 * those views is also kept in a private field so unbind can detach its listener. unbind may run
 * only once per Binding: a second call throws.
 */
package com.zendevo.zendevo.module.doorbell;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.userwidget.RatioRelativeLayout;
import com.zendevo.zendevo.common.userwidget.SnapLiveVideoView;
import com.zendevo.zendevo.common.userwidget.liveframe.DoorbellVideoSurfaceView;
import com.zendevo.zendevo.common.userwidget.liveframe.LiveVideoFrame;

public class DoorbellCallActivity$$ViewBinder<T extends DoorbellCallActivity> implements
    ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The caller must keep the returned Unbinder, because it is the only way to release the views
    // and listeners set up here.
    return createBinding(finder, target, source);
  }

  public Unbinder createBinding(Finder finder, T target, Object source) {
    // The Binding constructor does all the lookups right away, so every required view must already
    // exist in source when this is called.
    return new Binding<>(target, finder, source);
  }

  /**
   * A non-null target means the views are bound. unbind sets target to null, which marks the
   * binding as used up.
   */
  protected static class Binding<T extends DoorbellCallActivity> implements Unbinder {
    protected T target;

    @Override public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws IllegalStateException instead of
      // doing nothing.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }

      // Every field the constructor filled is set back to null here, so the activity keeps no view
      // references once unbind returns.
      target.imgv_loading = null;
      target.tv_connect_error_describe = null;
      target.tv_name = null;
      target.tocuch_call_time = null;
      target.stat_tv = null;
      target.ibCallAccept = null;
      target.ibCallRefuse = null;
      target.richmedia_pic = null;
      target.rl_live_video_oper_layout = null;
      target.ib_audio = null;
      target.iv_net_flow_speed = null;
      target.iv_recording_time = null;
      target.rl_recording_detail = null;
      target.iv_recording_status = null;
      target.live_video_snap_view = null;
      target.ly_call_doorbell = null;
      target.ib_menu_capture = null;
      target.cb_menu_record = null;
      target.ll_live_video_menu_layout = null;
      target.live_video_frame = null;
      target.live_surface_view = null;

      // Listeners are removed through the stored views rather than the target's fields.
      // image_call_refuse has no field on the target, so imageRefuseView is the only handle to it.
      acceptView.setOnClickListener(null);
      acceptView = null;
      refuseView.setOnClickListener(null);
      refuseView = null;
      audioView.setOnClickListener(null);
      audioView = null;
      captureView.setOnClickListener(null);
      captureView = null;
      recordView.setOnClickListener(null);
      recordView = null;
      imageRefuseView.setOnClickListener(null);
      imageRefuseView = null;

      // Clearing target comes last, after all views are released, and this is what the guard at
      // the top of unbind checks.
      this.target = null;
    }

    /**
     * These six views carry the click listeners. They are kept only so unbind can remove those
     * listeners and drop the references.
     */
    private View acceptView;
    private View refuseView;
    private View audioView;
    private View captureView;
    private View recordView;
    private View imageRefuseView;

    protected Binding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredViewAsType fails when the id is missing from source or the view has the wrong
      // type. The quoted description names the field in that error.
      target.imgv_loading = finder.findRequiredViewAsType(source, R.id.imgv_loading, "field 'imgv_loading'",
          ImageView.class);
      target.tv_connect_error_describe = finder.findRequiredViewAsType(source, R.id.tv_connect_error_describe,
          "field 'tv_connect_error_describe'", TextView.class);
      target.tv_name = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
      target.tocuch_call_time = finder.findRequiredViewAsType(source, R.id.tocuch_call_time, "field 'tocuch_call_time'",
          TextView.class);
      target.stat_tv = finder.findRequiredViewAsType(source, R.id.stat_tv, "field 'stat_tv'", TextView.class);
      // Clickable views are found first and cast afterwards. The same View object fills the field
      // and also receives the listener, and the description names both the field and the method.
      view = finder.findRequiredView(source, R.id.ib_call_accept, "field 'ibCallAccept' and method 'onClick'");
      target.ibCallAccept = (TextView) finder.castView(view, R.id.ib_call_accept, "field 'ibCallAccept'");
      acceptView = view;
      // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap on accept does
      // not reach onClick twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          // All six listeners call the same target.onClick, which chooses its action by switching
          // on the view id.
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.ib_call_refuse, "field 'ibCallRefuse' and method 'onClick'");
      target.ibCallRefuse = (TextView) finder.castView(view, R.id.ib_call_refuse, "field 'ibCallRefuse'");
      refuseView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      target.richmedia_pic = finder.findRequiredViewAsType(source, R.id.richmedia_pic, "field 'richmedia_pic'",
          RatioRelativeLayout.class);
      target.rl_live_video_oper_layout = finder.findRequiredViewAsType(source, R.id.rl_live_video_oper_layout,
          "field 'rl_live_video_oper_layout'", RelativeLayout.class);
      view = finder.findRequiredView(source, R.id.ib_audio, "field 'ib_audio' and method 'onClick'");
      target.ib_audio = (ImageView) finder.castView(view, R.id.ib_audio, "field 'ib_audio'");
      audioView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      target.iv_net_flow_speed = finder.findRequiredViewAsType(source, R.id.iv_net_flow_speed, "field 'iv_net_flow_speed'",
          TextView.class);
      target.iv_recording_time = finder.findRequiredViewAsType(source, R.id.iv_recording_time, "field 'iv_recording_time'",
          Chronometer.class);
      target.rl_recording_detail = finder.findRequiredViewAsType(source, R.id.rl_recording_detail, "field 'rl_recording_detail'",
          RelativeLayout.class);
      target.iv_recording_status = finder.findRequiredViewAsType(source, R.id.iv_recording_status, "field 'iv_recording_status'",
          ImageView.class);
      target.live_video_snap_view = finder.findRequiredViewAsType(source, R.id.live_video_snap_view, "field 'live_video_snap_view'",
          SnapLiveVideoView.class);
      target.ly_call_doorbell = finder.findRequiredViewAsType(source, R.id.ly_call_doorbell, "field 'ly_call_doorbell'",
          RelativeLayout.class);
      view = finder.findRequiredView(source, R.id.ib_menu_capture, "field 'ib_menu_capture' and method 'onClick'");
      target.ib_menu_capture = (ImageView) finder.castView(view, R.id.ib_menu_capture, "field 'ib_menu_capture'");
      captureView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.cb_menu_record, "field 'cb_menu_record' and method 'onClick'");
      target.cb_menu_record = (CheckBox) finder.castView(view, R.id.cb_menu_record, "field 'cb_menu_record'");
      recordView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      target.ll_live_video_menu_layout = finder.findRequiredViewAsType(source, R.id.ll_live_video_menu_layout,
          "field 'll_live_video_menu_layout'", LinearLayout.class);
      target.live_video_frame = finder.findRequiredViewAsType(source, R.id.live_video_frame, "field 'live_video_frame'",
          LiveVideoFrame.class);
      target.live_surface_view = finder.findRequiredViewAsType(source, R.id.live_surface_view, "field 'live_surface_view'",
          DoorbellVideoSurfaceView.class);
      // image_call_refuse is bound only for its click handler. No target field is set, so
      // imageRefuseView is the only reference to it.
      view = finder.findRequiredView(source, R.id.image_call_refuse, "method 'onClick'");
      imageRefuseView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
    }
  }
}
