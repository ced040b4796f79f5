/*
 * Binds the views of the SDPlayBackSetting layout to the activity's fields and sends their clicks
 * to the activity's onClick, then undoes all of it in unbind. bind hands the work to a
 * SettingUnbinder, whose constructor looks up each required view by resource id through the Finder
 * and writes it into the target's fields. Each view that gets a click listener is also kept in a
 * private field of the unbinder. unbind uses those fields to clear the listeners, so it must run
 * once, after bind; a second call throws.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.userwidget.pulltorefresh.PullListView;
import com.zendevo.zendevo.common.userwidget.pulltorefresh.PullToRefreshLayout;
import com.zendevo.zendevo.module.setting.view.SDVideoSurfaceView;

/**
 * Butter Knife's ViewBinder entry point for SDPlayBackSetting and its subclasses; it holds no
 * state, and every binding is made inside the SettingUnbinder that createUnbinder returns.
 */
public class SDPlayBackSetting$$ViewBinder<T extends SDPlayBackSetting> implements ViewBinder {

  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    // The generic cast is unchecked, but after erasure it still checks at runtime that target is
    // an SDPlayBackSetting, so any other object fails here with ClassCastException.
    return createUnbinder(finder, (T) target, source);
  }

  /**
   * This separate method returns the Unbinder, so a subclass binder can override it and return its
   * own SettingUnbinder subclass; the constructor is protected for that reason.
   */
  public Unbinder createUnbinder(Finder finder, final T target, Object source) {
    return new SettingUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and the views that got click listeners, so unbind can detach exactly the
   * listeners this binding attached.
   */
  protected static class SettingUnbinder<T extends SDPlayBackSetting> implements Unbinder {
    /**
     * Set in the constructor and nulled as the last step of unbind; unbind treats null as "already
     * unbound" and throws.
     */
    protected T target;

    /**
     * The thirteen view... fields each keep one view wired to target.onClick, in no particular
     * order; none of them is read except in unbind, where each listener is cleared and the field
     * nulled.
     */
    private View view2131689891;

    private View view2131689913;

    private View view2131689914;

    private View view2131689922;

    private View view2131689917;

    private View view2131689920;

    private View view2131689921;

    private View view2131689915;

    private View view2131689912;

    private View view2131689919;

    private View view2131689924;

    private View view2131689890;

    private View view2131689902;

    /**
     * All binding happens here, in layout-id order, with no rollback. If any required view is
     * missing or has the wrong type, the Finder throws before the target is fully bound, and no
     * Unbinder is returned.
     */
    protected SettingUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description string is used only in the Finder's error message when the id is absent;
      // "and method 'onClick'" marks a view that is both a field and a click source.
      view = finder.findRequiredView(source, R.id.sd_sfv, "field 'sd_sfv' and method 'onClick'");
      // findRequiredView returns a plain View, so castView checks it against SDVideoSurfaceView
      // before the field is assigned; a wrong type in the layout fails here with the same
      // description text.
      target.sd_sfv = (SDVideoSurfaceView) finder.castView(view, R.id.sd_sfv, "field 'sd_sfv'");
      view2131689891 = view;
      // Butter Knife's debouncing listener drops a click that arrives before the previous one has
      // been dispatched, then calls doClick. Every click source in this class routes to the same
      // target.onClick, which picks the action by view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick( p0);
        }
      });
      // Views bound without a click handler use findRequiredViewAsType, which finds and
      // type-checks in one call; they are not kept in unbinder fields because unbind has no
      // listener to remove from them.
      target.lv_sdvideo = finder.findRequiredViewAsType(source, R.id.lv_sdvideo, "field 'lv_sdvideo'", PullListView.class);
      target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.pullToRefreshLayout, "field 'mRefreshLayout'", PullToRefreshLayout.class);
      target.lv_sdtype = finder.findRequiredViewAsType(source, R.id.lv_sdtype, "field 'lv_sdtype'", ListView.class);
      target.tv_no_sdcard = finder.findRequiredViewAsType(source, R.id.tv_no_sdcard, "field 'tv_no_sdcard'", TextView.class);
      view = finder.findRequiredView(source, R.id.imgbtn_pause, "field 'imgbtn_pause' and method 'onClick'");
      target.imgbtn_pause = (ImageButton) finder.castView(view, R.id.imgbtn_pause, "field 'imgbtn_pause'");
      view2131689913 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick( p0);
        }
      });
      target.sb_progress = finder.findRequiredViewAsType(source, R.id.sb_progress, "field 'sb_progress'", SeekBar.class);
      view = finder.findRequiredView(source, R.id.imgbtn_audio, "field 'imgbtn_audio' and method 'onClick'");
      target.imgbtn_audio = (ImageButton) finder.castView(view, R.id.imgbtn_audio, "field 'imgbtn_audio'");
      view2131689914 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick( p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date' and method 'onClick'");
      target.tv_date = (TextView) finder.castView(view, R.id.tv_date, "field 'tv_date'");
      view2131689922 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick( p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type' and method 'onClick'");
      target.tv_type = (TextView) finder.castView(view, R.id.tv_type, "field 'tv_type'");
      view2131689917 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick( p0);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_search, "field 'iv_search' and method 'onClick'");
      target.iv_search = (ImageView) finder.castView(view, R.id.iv_search, "field 'iv_search'");
      view2131689920 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick( p0);
        }
      });
      // The target field is a plain View, so the result of findRequiredView is stored without a
      // cast; the same holds for ly_close_calendar, ly_down_view and btn_navigate_right below.
      target.ly_calendar_view_live = finder.findRequiredView(source, R.id.ly_calendar_view_live, "field 'ly_calendar_view_live'");
      target.tvCurrentMonth = finder.findRequiredViewAsType(source, R.id.tvCurrentMonth, "field 'tvCurrentMonth'", TextView.class);
      view = finder.findRequiredView(source, R.id.iv_PreMonth, "field 'iv_PreMonth' and method 'onClick'");
      target.iv_PreMonth = (ImageView) finder.castView(view, R.id.iv_PreMonth, "field 'iv_PreMonth'");
      view2131689921 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick( p0);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_NextMonth, "field 'iv_NextMonth' and method 'onClick'");
      target.iv_NextMonth = (ImageView) finder.castView(view, R.id.iv_NextMonth, "field 'iv_NextMonth'");
      view2131689915 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick( p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ly_close_calendar, "field 'ly_close_calendar' and method 'onClick'");
      target.ly_close_calendar = view;
      view2131689912 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick( p0);
        }
      });
      target.vp_calendar = finder.findRequiredViewAsType(source, R.id.vp_calendar, "field 'vp_calendar'", ViewPager.class);
      target.ly_scrollview = finder.findRequiredViewAsType(source, R.id.ly_scrollview, "field 'ly_scrollview'", ScrollView.class);
      target.ly_video_control_seekbar = finder.findRequiredView(source, R.id.ly_video_control_seekbar, "field 'ly_video_control_seekbar'");
      view = finder.findRequiredView(source, R.id.ly_down_view, "field 'ly_down_view' and method 'onClick'");
      target.ly_down_view = view;
      view2131689919 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick( p0);
        }
      });
      target.iv_loading_sdfile = finder.findRequiredViewAsType(source, R.id.iv_loading_sdfile, "field 'iv_loading_sdfile'", ImageView.class);
      target.ll_loading_sdvideo = finder.findRequiredViewAsType(source, R.id.ll_loading_sdvideo, "field 'll_loading_sdvideo'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.btn_remote_playback, "field 'btn_remote_playback' and method 'onClick'");
      target.btn_remote_playback = (Button) finder.castView(view, R.id.btn_remote_playback, "field 'btn_remote_playback'");
      view2131689924 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick( p0);
        }
      });
      target.tv_out_wlan = finder.findRequiredView(source, R.id.tv_out_wlan, "field 'tv_out_wlan'");
      view = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right' and method 'onClick'");
      target.btn_navigate_right = view;
      view2131689890 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick( p0);
        }
      });
      target.iv_loading_sdvideo = finder.findRequiredViewAsType(source, R.id.iv_loading_sdvideo, "field 'iv_loading_sdvideo'", ImageView.class);
      target.tv_loading_progress = finder.findRequiredViewAsType(source, R.id.tv_loading_progress, "field 'tv_loading_progress'", TextView.class);
      // btn_navigate_left has no field on the target, only a click binding, so this view is held
      // just in the unbinder and unbind clears its listener without nulling any target field.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      view2131689902 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick( p0);
        }
      });
    }

    /**
     * Nulls every bound field on the target first, then removes each click listener and drops the
     * unbinder's own references, so neither the target nor its views keep pointing at each other
     * after unbinding.
     */
    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind, or an unbind after a constructor that threw, has no target and fails here
      // instead of acting on views that were already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.sd_sfv = null;
      target.lv_sdvideo = null;
      target.mRefreshLayout = null;
      target.lv_sdtype = null;
      target.tv_no_sdcard = null;
      target.imgbtn_pause = null;
      target.sb_progress = null;
      target.imgbtn_audio = null;
      target.tv_date = null;
      target.tv_type = null;
      target.iv_search = null;
      target.ly_calendar_view_live = null;
      target.tvCurrentMonth = null;
      target.iv_PreMonth = null;
      target.iv_NextMonth = null;
      target.ly_close_calendar = null;
      target.vp_calendar = null;
      target.ly_scrollview = null;
      target.ly_video_control_seekbar = null;
      target.ly_down_view = null;
      target.iv_loading_sdfile = null;
      target.ll_loading_sdvideo = null;
      target.btn_remote_playback = null;
      target.tv_out_wlan = null;
      target.btn_navigate_right = null;
      target.iv_loading_sdvideo = null;
      target.tv_loading_progress = null;

      // Each listener is an anonymous class that captures target. Clearing it stops the view from
      // keeping the activity reachable and from calling onClick after unbinding.
      view2131689891.setOnClickListener(null);
      view2131689891 = null;
      view2131689913.setOnClickListener(null);
      view2131689913 = null;
      view2131689914.setOnClickListener(null);
      view2131689914 = null;
      view2131689922.setOnClickListener(null);
      view2131689922 = null;
      view2131689917.setOnClickListener(null);
      view2131689917 = null;
      view2131689920.setOnClickListener(null);
      view2131689920 = null;
      view2131689921.setOnClickListener(null);
      view2131689921 = null;
      view2131689915.setOnClickListener(null);
      view2131689915 = null;
      view2131689912.setOnClickListener(null);
      view2131689912 = null;
      view2131689919.setOnClickListener(null);
      view2131689919 = null;
      view2131689924.setOnClickListener(null);
      view2131689924 = null;
      view2131689890.setOnClickListener(null);
      view2131689890 = null;
      view2131689902.setOnClickListener(null);
      view2131689902 = null;

      // Clearing the target last is what the guard at the start of unbind checks on the next call.
      this.target = null;
    }
  }
}
