/*
 * Binds BSCloudVideoPlayActivity's view fields to its layout, wires its click handling, and undoes
 * both on unbind. bind hands off to createBoundViews, which builds a BoundViews. The BoundViews
 * constructor looks up every view from source through finder, stores it on the target and attaches
 * one shared debounced listener to the clickable views. The returned Unbinder keeps the target
 * until unbind runs. unbind removes those listeners, nulls every field and then drops the target,
 * so it can run only once for each bind.
 */
package com.zendevo.zendevo.module.cloudvideo;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.userwidget.DownloadButton;
import com.zendevo.zendevo.common.userwidget.SnapLiveVideoView;
import com.zendevo.zendevo.module.cloudvideo.userwidget.FosCloudVideoView;
import com.zendevo.zendevo.module.cloudvideo.view.TimeLineView;

/**
 * ViewBinder used by ButterKnife.bind(this) in BSCloudVideoPlayActivity. It assigns the fields
 * directly and routes the clicks of the views that the activity's onClick tells apart by id to it.
 */
public class BSCloudVideoPlayActivity$$ViewBinder<T extends BSCloudVideoPlayActivity> implements ViewBinder<T> {
  /**
   * Each call builds a new BoundViews with its own listener and overwrites the target's fields.
   * The returned Unbinder is the only handle that can release those fields.
   */
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Both this method and createBoundViews are public and not final. A subclass binder can
    // therefore return its own BoundViews, because bind always goes through createBoundViews.
    return createBoundViews(finder, target, source);
  }

  public Unbinder createBoundViews(Finder finder, T target, Object source) {
    return new BoundViews<T>(target, finder, source);
  }

  /**
   * The target stays set from construction until unbind. A null target marks bindings that were
   * already cleared, and unbind checks for it.
   */
  protected static class BoundViews<T extends BSCloudVideoPlayActivity> implements Unbinder {
    protected T target;

    /**
     * Views are looked up one after another in a fixed order. The first missing or wrongly typed
     * view stops the bind, and every field after it is left unset.
     */
    protected BoundViews(final T target, Finder finder, Object source) {
      this.target = target;
      View view;
      // This one listener instance is shared by every clickable view. ButterKnife's
      // DebouncingOnClickListener ignores a click that arrives before the previous one has been
      // dispatched, so a quick double tap reaches onClick only once.
      View.OnClickListener clickListener = new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // Every click goes to the same method, and the activity tells the views apart by id. A
          // newly wired clickable view therefore also needs its id handled in onClick.
          target.onClick(v);
        }
      };

      // Each view is required. A missing id or a view of another type throws during bind, and the
      // quoted field name appears in that error.
      target.ly_navigate_bar = finder.findRequiredView(source, R.id.ly_navigate_bar, "field 'ly_navigate_bar'");
      // findRequiredViewAsType checks the class while binding. If the layout switches this view to
      // another widget type, the failure comes here rather than at first use.
      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      // Views that also get a click are first found as plain View, because the listener is set on
      // the View itself. The quoted text names both the field and onClick for the error message.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "field 'btn_navigate_left' and method 'onClick'");
      // The field is declared as a plain View, so no cast is needed before storing it.
      target.btn_navigate_left = view;
      view.setOnClickListener(clickListener);
      // btn_navigate_right is bound but receives no click listener from this binder.
      target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
      // The whole video area is clickable and reports to the same onClick as the buttons.
      view = finder.findRequiredView(source, R.id.ly_videoview, "field 'ly_videoview' and method 'onClick'");
      target.ly_videoview = view;
      view.setOnClickListener(clickListener);
      target.ly_control_button = finder.findRequiredView(source, R.id.ly_control_button, "field 'ly_control_button'");
      // videoView must be a FosCloudVideoView; any other class in the layout fails here.
      target.videoView = finder.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", FosCloudVideoView.class);
      target.ly_play_error = finder.findRequiredView(source, R.id.ly_play_error, "field 'ly_play_error'");
      target.ly_fullscreen_control = finder.findRequiredView(source, R.id.ly_fullscreen_control, "field 'ly_fullscreen_control'");
      target.fl_func_view = finder.findRequiredViewAsType(source, R.id.fl_func_view, "field 'fl_func_view'", FrameLayout.class);
      target.re_func_view = finder.findRequiredViewAsType(source, R.id.re_func_view, "field 're_func_view'", RelativeLayout.class);
      // The lookup and the cast are split. findRequiredView gets the View, and castView then
      // converts it to the field's declared type, reporting the quoted field name if the types
      // differ.
      view = finder.findRequiredView(source, R.id.iv_back_fullscreen, "field 'iv_back_fullscreen' and method 'onClick'");
      target.iv_back_fullscreen = finder.castView(view, R.id.iv_back_fullscreen, "field 'iv_back_fullscreen'");
      // The listener goes on the same view object that was just stored in the field.
      view.setOnClickListener(clickListener);
      view = finder.findRequiredView(source, R.id.iv_fullscreen, "field 'iv_fullscreen' and method 'onClick'");
      target.iv_fullscreen = finder.castView(view, R.id.iv_fullscreen, "field 'iv_fullscreen'");
      view.setOnClickListener(clickListener);
      view = finder.findRequiredView(source, R.id.iv_pause_fullscreen, "field 'iv_pause_fullscreen' and method 'onClick'");
      target.iv_pause_fullscreen = finder.castView(view, R.id.iv_pause_fullscreen, "field 'iv_pause_fullscreen'");
      view.setOnClickListener(clickListener);
      view = finder.findRequiredView(source, R.id.iv_sound_fullscreen, "field 'iv_sound_fullscreen' and method 'onClick'");
      target.iv_sound_fullscreen = finder.castView(view, R.id.iv_sound_fullscreen, "field 'iv_sound_fullscreen'");
      view.setOnClickListener(clickListener);
      view = finder.findRequiredView(source, R.id.iv_snap_fullscreen, "field 'iv_snap_fullscreen' and method 'onClick'");
      target.iv_snap_fullscreen = finder.castView(view, R.id.iv_snap_fullscreen, "field 'iv_snap_fullscreen'");
      view.setOnClickListener(clickListener);
      // The full-screen snapshot image and snap_view_cloud are display views only; this binder
      // sets no listener on them.
      target.iv_snap_bitmap_fullscreen = finder.findRequiredViewAsType(source, R.id.iv_snap_bitmap_fullscreen, "field 'iv_snap_bitmap_fullscreen'", ImageView.class);
      target.snap_view_cloud = finder.findRequiredViewAsType(source, R.id.snap_view_cloud, "field 'snap_view_cloud'", SnapLiveVideoView.class);
      view = finder.findRequiredView(source, R.id.iv_sound, "field 'iv_sound' and method 'onClick'");
      target.iv_sound = finder.castView(view, R.id.iv_sound, "field 'iv_sound'");
      view.setOnClickListener(clickListener);
      view = finder.findRequiredView(source, R.id.iv_pause, "field 'iv_pause' and method 'onClick'");
      target.iv_pause = finder.castView(view, R.id.iv_pause, "field 'iv_pause'");
      view.setOnClickListener(clickListener);
      view = finder.findRequiredView(source, R.id.iv_capture, "field 'iv_capture' and method 'onClick'");
      target.iv_capture = finder.castView(view, R.id.iv_capture, "field 'iv_capture'");
      view.setOnClickListener(clickListener);
      // mDownloadButton must be a DownloadButton. This binder gives it no listener, so any click
      // handling it has is its own.
      target.mDownloadButton = finder.findRequiredViewAsType(source, R.id.mDownloadButton, "field 'mDownloadButton'", DownloadButton.class);
      target.iv_loading_video = finder.findRequiredViewAsType(source, R.id.iv_loading_video, "field 'iv_loading_video'", ImageView.class);
      // iv_reload_recodelist is clickable, and its click reaches onClick like the other buttons.
      view = finder.findRequiredView(source, R.id.iv_reload_recodelist, "field 'iv_reload_recodelist' and method 'onClick'");
      target.iv_reload_recodelist = finder.castView(view, R.id.iv_reload_recodelist, "field 'iv_reload_recodelist'");
      view.setOnClickListener(clickListener);
      // These background, line and container views are bound only so the activity can reach them;
      // they take no clicks here.
      target.view_loadfail_bg = finder.findRequiredView(source, R.id.view_loadfail_bg, "field 'view_loadfail_bg'");
      target.view_calendar_top_line = finder.findRequiredView(source, R.id.view_calendar_top_line, "field 'view_calendar_top_line'");
      target.ly_out_calendar_date = finder.findRequiredView(source, R.id.ly_out_calendar_date, "field 'ly_out_calendar_date'");
      target.ly_calendar_date = finder.findRequiredView(source, R.id.ly_calendar_date, "field 'ly_calendar_date'");
      // The date label outside the calendar is clickable, and so is the ly_date_left_out and
      // ly_date_right_out pair below it.
      view = finder.findRequiredView(source, R.id.tv_calendar_date_out, "field 'tv_calendar_date_out' and method 'onClick'");
      target.tv_calendar_date_out = finder.castView(view, R.id.tv_calendar_date_out, "field 'tv_calendar_date_out'");
      view.setOnClickListener(clickListener);
      target.iv_date_right_out = finder.findRequiredViewAsType(source, R.id.iv_date_right_out, "field 'iv_date_right_out'", ImageView.class);
      // Stored as plain View fields, like the other layout containers that take clicks.
      view = finder.findRequiredView(source, R.id.ly_date_left_out, "field 'ly_date_left_out' and method 'onClick'");
      target.ly_date_left_out = view;
      view.setOnClickListener(clickListener);
      view = finder.findRequiredView(source, R.id.ly_date_right_out, "field 'ly_date_right_out' and method 'onClick'");
      target.ly_date_right_out = view;
      view.setOnClickListener(clickListener);
      target.ly_calendar_view = finder.findRequiredView(source, R.id.ly_calendar_view, "field 'ly_calendar_view'");
      // ly_close_calendar receives the shared listener, so closing the calendar also goes through
      // onClick.
      view = finder.findRequiredView(source, R.id.ly_close_calendar, "field 'ly_close_calendar' and method 'onClick'");
      target.ly_close_calendar = view;
      view.setOnClickListener(clickListener);
      // The mode switch and the type selector both report to onClick.
      view = finder.findRequiredView(source, R.id.iv_cloud_video_switch_mode, "field 'iv_cloud_video_switch_mode' and method 'onClick'");
      target.iv_cloud_video_switch_mode = finder.castView(view, R.id.iv_cloud_video_switch_mode, "field 'iv_cloud_video_switch_mode'");
      view.setOnClickListener(clickListener);
      view = finder.findRequiredView(source, R.id.tv_cloud_video_type_selector, "field 'tv_cloud_video_type_selector' and method 'onClick'");
      target.tv_cloud_video_type_selector = finder.castView(view, R.id.tv_cloud_video_type_selector, "field 'tv_cloud_video_type_selector'");
      view.setOnClickListener(clickListener);
      // The list and the scroll view that holds the calendar get no listener from this binder.
      target.lv_cloud_video_list = finder.findRequiredViewAsType(source, R.id.lv_cloud_video_list, "field 'lv_cloud_video_list'", ListView.class);
      target.ly_scrollview = finder.findRequiredViewAsType(source, R.id.ly_scrollview, "field 'ly_scrollview'", ScrollView.class);
      // The previous-month and next-month buttons are clickable. The month label between them,
      // tvCurrentMonth, is display only.
      view = finder.findRequiredView(source, R.id.iv_PreMonth, "field 'iv_PreMonth' and method 'onClick'");
      target.iv_PreMonth = finder.castView(view, R.id.iv_PreMonth, "field 'iv_PreMonth'");
      view.setOnClickListener(clickListener);
      target.tvCurrentMonth = finder.findRequiredViewAsType(source, R.id.tvCurrentMonth, "field 'tvCurrentMonth'", TextView.class);
      view = finder.findRequiredView(source, R.id.iv_NextMonth, "field 'iv_NextMonth' and method 'onClick'");
      target.iv_NextMonth = finder.castView(view, R.id.iv_NextMonth, "field 'iv_NextMonth'");
      view.setOnClickListener(clickListener);
      // vp_calendar must be a ViewPager from androidx.
      target.vp_calendar = finder.findRequiredViewAsType(source, R.id.vp_calendar, "field 'vp_calendar'", ViewPager.class);
      // timeline must be a TimeLineView, and fl_timeline is the FrameLayout around it.
      target.timeline = finder.findRequiredViewAsType(source, R.id.timeline, "field 'timeline'", TimeLineView.class);
      target.fl_timeline = finder.findRequiredViewAsType(source, R.id.fl_timeline, "field 'fl_timeline'", FrameLayout.class);
      // This is the last lookup. If it fails, every field before it stays assigned while the bind
      // still throws.
      target.tv_current_time = finder.findRequiredViewAsType(source, R.id.tv_current_time, "field 'tv_current_time'", TextView.class);
    }

    /**
     * Drops every view reference and the click listeners, so the views no longer hold the target.
     */
    @Override public void unbind() {
      // The target is copied to a local so the fields can be cleared through it; this.target is
      // dropped only at the very end.
      T target = this.target;
      // A second unbind throws because target was cleared on the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Listeners are removed while the fields still point at the views, because after the fields
      // are nulled those views can no longer be reached. The order of the two blocks matters.
      target.btn_navigate_left.setOnClickListener(null);
      target.ly_videoview.setOnClickListener(null);
      target.iv_back_fullscreen.setOnClickListener(null);
      target.iv_fullscreen.setOnClickListener(null);
      target.iv_pause_fullscreen.setOnClickListener(null);
      target.iv_sound_fullscreen.setOnClickListener(null);
      target.iv_snap_fullscreen.setOnClickListener(null);
      target.iv_sound.setOnClickListener(null);
      target.iv_pause.setOnClickListener(null);
      target.iv_capture.setOnClickListener(null);
      target.iv_reload_recodelist.setOnClickListener(null);
      target.tv_calendar_date_out.setOnClickListener(null);
      target.ly_date_left_out.setOnClickListener(null);
      target.ly_date_right_out.setOnClickListener(null);
      target.ly_close_calendar.setOnClickListener(null);
      target.iv_cloud_video_switch_mode.setOnClickListener(null);
      target.tv_cloud_video_type_selector.setOnClickListener(null);
      target.iv_PreMonth.setOnClickListener(null);
      target.iv_NextMonth.setOnClickListener(null);
      // Every field bound in the constructor is nulled, including the ones without listeners.
      // After this, the activity keeps no reference to any bound view.
      target.ly_navigate_bar = null;
      target.navigate_title = null;
      target.btn_navigate_left = null;
      target.btn_navigate_right = null;
      target.ly_videoview = null;
      target.ly_control_button = null;
      target.videoView = null;
      target.ly_play_error = null;
      target.ly_fullscreen_control = null;
      target.fl_func_view = null;
      target.re_func_view = null;
      target.iv_back_fullscreen = null;
      target.iv_fullscreen = null;
      target.iv_pause_fullscreen = null;
      target.iv_sound_fullscreen = null;
      target.iv_snap_fullscreen = null;
      target.iv_snap_bitmap_fullscreen = null;
      target.snap_view_cloud = null;
      target.iv_sound = null;
      target.iv_pause = null;
      target.iv_capture = null;
      target.mDownloadButton = null;
      target.iv_loading_video = null;
      target.iv_reload_recodelist = null;
      target.view_loadfail_bg = null;
      target.view_calendar_top_line = null;
      target.ly_out_calendar_date = null;
      target.ly_calendar_date = null;
      target.tv_calendar_date_out = null;
      target.iv_date_right_out = null;
      target.ly_date_left_out = null;
      target.ly_date_right_out = null;
      target.ly_calendar_view = null;
      target.ly_close_calendar = null;
      target.iv_cloud_video_switch_mode = null;
      target.tv_cloud_video_type_selector = null;
      target.lv_cloud_video_list = null;
      target.ly_scrollview = null;
      target.iv_PreMonth = null;
      target.tvCurrentMonth = null;
      target.iv_NextMonth = null;
      target.vp_calendar = null;
      target.timeline = null;
      target.fl_timeline = null;
      target.tv_current_time = null;

      // With target cleared, a second unbind hits the null check above and throws.
      this.target = null;
    }
  }
}
