/*
 * Connects LiveVideoActivity to its layout through ButterKnife: bind creates a
 * LiveVideoActivityBinding, whose constructor looks up each view by resource ID through the
 * Finder, casts it to the type of the matching Activity field, and writes it into that field. Each
 * view with a click handler gets a DebouncingOnClickListener that forwards to the Activity's
 * onClick, and two talk views forward raw touch events to its onTouch. The binding keeps its own
 * reference to every view it gave a listener, because some of those views have no Activity field.
 * unbind reverses the work: it nulls the Activity's view fields, removes each listener, and clears
 * target so that a second call fails.
 */
package com.zendevo.zendevo.module.live;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.userwidget.MarqueeTextView;
import com.zendevo.zendevo.common.userwidget.SnapLiveVideoView;
import com.zendevo.zendevo.common.userwidget.liveframe.LiveVideoFrame;
import com.zendevo.zendevo.common.userwidget.liveframe.VideoSurfaceView;
import com.zendevo.zendevo.module.live.userwidget.LiveVideoPtzOperView;
import com.zendevo.zendevo.module.live.userwidget.NightVisionCollapsingView;
import com.zendevo.zendevo.module.live.userwidget.VerticalMarqueeView;

// 为 LiveVideoActivity 绑定视图与点击/触摸回调；解绑时将 target 所持有的视图与监听器逐一置空。
public class LiveVideoActivity$$ViewBinder<T extends LiveVideoActivity> implements ViewBinder<T> {


	/**
	 * Holds one live binding between an Activity instance and its views; it is the Unbinder that
	 * bind returns. A caller must keep this object to undo the binding later. Because T may be any
	 * subclass of LiveVideoActivity, subclasses reuse the same lookups as long as their layout
	 * contains every required ID.
	 */
	protected static class LiveVideoActivityBinding<T extends LiveVideoActivity> implements Unbinder {

	    /** 关联的目标 Activity，通过 bind 时传入并在 unbind 后置空 */
	    protected T target;

	    /**
	     * These fields keep the views that received listeners so unbind can detach them. They
	     * cannot simply be read back from the Activity: by the time the listeners are removed the
	     * Activity fields are already null, and the last four views have no Activity field at all.
	     */
	    private View viewTvConnectErrorDescribe;
	    private View viewImgvConnFail;
	    private View viewBtnAlexaWakeUp;
	    private View viewIbAudio;
	    private View viewTvHdsd;
	    private View viewIbFullScreen;
	    private View viewIbMenuCapture;
	    private View viewIbMenuTalk;
	    private View viewDoorbellMenuTalk;
	    private View viewIbFullScreenTalk;
	    private View viewDoorbellFullScreenTalk;
	    private View viewIbFullScreenPtz;
	    private View viewCbMenuRecord;
	    private View viewCbFullScreenRecord;
	    private View viewIvHasvideo;
	    private View viewIvPreMonth;
	    private View viewIvNextMonth;
	    private View viewTvCalendarDateOut;
	    private View viewLyDateLeftOut;
	    private View viewLyDateRightOut;
	    private View viewLyCloseCalendar;
	    private View viewBtnNavigateRight;
	    private View viewIbFullScreenReturn;
	    private View viewBtnPlay;
	    private View viewTvCloudServiceExpiredTip;
	    private View viewTvFreeCloudVideoTip;
	    private View viewTvDeviceDebugTip;
	    private View viewTvActiveHumanDetectTip;
	    private View viewIbPromotionSlideOut;
	    private View viewPromotionProductClose;
	    private View viewPromotionProductContent;
	    private View viewIbNewPromotionSlideOut;
	    private View viewNewPromotionProductClose;
	    private View viewNewPromotionProductContent;
	    private View viewIbFlip;
	    private View viewIbMirror;
	    private View viewIbRotation;
	    private View viewLlTitleAndDown;
	    private View viewBtnNavigateLeft;
	    private View viewIbFullScreenCapture;
	    private View viewBtnActivateFreeService;

	    /**
	     * 构造方法：用 finder 按资源 ID 回填每个字段，并为可点击/可触摸 View 绑定回调。
	     * 点击类控件使用 DebouncingOnClickListener 代理到 Activity 的 onClick，触摸类控件使用 OnTouchListener 代理到 onTouch
	     */
	    protected LiveVideoActivityBinding(final T target, Finder finder, Object source) {
	      // Stored first so unbind has the instance whose fields it must clear; it also serves as
	      // the flag that tells unbind whether the bindings are still active.
	      this.target = target;

	      // One local is reused for every view that needs both a field and a listener, so each
	      // listener must be attached before the next lookup overwrites it. The listeners do not
	      // capture this local; they receive the clicked view as p0.
	      View view;
	      // findRequiredViewAsType does a lookup followed by a cast. If the ID is absent from the
	      // layout, or the view has another type, ButterKnife throws IllegalStateException with
	      // the quoted description in its message, so layout errors surface at bind time and not
	      // as a later NullPointerException.
	      target.live_video_frame = finder.findRequiredViewAsType(source, R.id.live_video_frame, "field 'live_video_frame'", LiveVideoFrame.class);
	      target.live_surface_view = finder.findRequiredViewAsType(source, R.id.live_surface_view, "field 'live_surface_view'", VideoSurfaceView.class);
	      target.imgv_loading = finder.findRequiredViewAsType(source, R.id.imgv_loading, "field 'imgv_loading'", ImageView.class);
	      // A separate lookup is used here, not findRequiredViewAsType, because the untyped view
	      // is still needed afterwards to attach the listener. The description names both the
	      // field and the handler method, so a failure message shows everything that depends on
	      // this ID.
	      view = finder.findRequiredView(source, R.id.tv_connect_error_describe, "field 'tv_connect_error_describe' and method 'onClick'");
	      // castView only converts the view that was already found; a wrong widget type in the
	      // layout makes it throw with the field description, so the click listener below is never
	      // attached.
	      target.tv_connect_error_describe = (TextView) finder.castView(view, R.id.tv_connect_error_describe, "field 'tv_connect_error_describe'");
	      viewTvConnectErrorDescribe = view;
	      // ButterKnife's DebouncingOnClickListener drops rapid repeated clicks before it calls
	      // doClick. As a result, a double tap delivers one onClick to the Activity, not two.
	      view.setOnClickListener(new DebouncingOnClickListener() {
	        @Override
	        public void doClick(View p0) {
	          // Every click handler funnels into the same Activity method. The Activity must tell
	          // the source apart, for example by the id of p0, since each listener created here
	          // looks the same.
	          target.onClick(p0);
	        }
	      });
	      // Binding to a custom widget works the same way; the cast target is VerticalMarqueeView,
	      // so the layout element for this ID must be that class or a subclass of it.
	      target.uv_connecting_describe = finder.findRequiredViewAsType(source, R.id.uv_connecting_describe, "field 'uv_connecting_describe'", VerticalMarqueeView.class);
	      view = finder.findRequiredView(source, R.id.imgv_conn_fail, "field 'imgv_conn_fail' and method 'onClick'");
	      target.imgv_conn_fail = (ImageView) finder.castView(view, R.id.imgv_conn_fail, "field 'imgv_conn_fail'");
	      viewImgvConnFail = view;
	      view.setOnClickListener(new DebouncingOnClickListener() {
	        @Override
	        public void doClick(View p0) {
	          target.onClick(p0);
	        }
	      });
	      view = finder.findRequiredView(source, R.id.btn_alexa_wake_up, "field 'btn_alexa_wake_up' and method 'onClick'");
	      // Assigned without castView, so the Activity field is declared with a type that a plain
	      // View is assignable to; no type check happens here beyond the lookup itself.
	      target.btn_alexa_wake_up = view;
	      viewBtnAlexaWakeUp = view;
	      view.setOnClickListener(new DebouncingOnClickListener() {
	        @Override
	        public void doClick(View p0) {
	          target.onClick(p0);
	        }
	      });
	      view = finder.findRequiredView(source, R.id.ib_audio, "field 'ib_audio' and method 'onClick'");
	      target.ib_audio = (ImageView) finder.castView(view, R.id.ib_audio, "field 'ib_audio'");
	      viewIbAudio = view;
	      view.setOnClickListener(new DebouncingOnClickListener() {
	        @Override
	        public void doClick(View p0) {
	          target.onClick(p0);
	        }
	      });
	      view = finder.findRequiredView(source, R.id.tv_hdsd, "field 'tv_hdsd' and method 'onClick'");
	      target.tv_hdsd = (TextView) finder.castView(view, R.id.tv_hdsd, "field 'tv_hdsd'");
	      viewTvHdsd = view;
	      view.setOnClickListener(new DebouncingOnClickListener() {
	        @Override
	        public void doClick(View p0) {
	          target.onClick(p0);
	        }
	      });
	      view = finder.findRequiredView(source, R.id.ib_full_screen, "field 'ib_full_screen' and method 'onClick'");
	      target.ib_full_screen = (ImageView) finder.castView(view, R.id.ib_full_screen, "field 'ib_full_screen'");
	      viewIbFullScreen = view;
	      view.setOnClickListener(new DebouncingOnClickListener() {
	        @Override
	        public void doClick(View p0) {
	          target.onClick(p0);
	        }
	      });
	      view = finder.findRequiredView(source, R.id.ib_menu_capture, "field 'ib_menu_capture' and method 'onClick'");
	      target.ib_menu_capture = (ImageView) finder.castView(view, R.id.ib_menu_capture, "field 'ib_menu_capture'");
	      viewIbMenuCapture = view;
	      view.setOnClickListener(new DebouncingOnClickListener() {
	        @Override
	        public void doClick(View p0) {
	          target.onClick(p0);
	        }
	      });
	      // This view gets both a click listener and a touch listener, and the description lists
	      // both methods so that a lookup failure names each of them.
	      view = finder.findRequiredView(source, R.id.ib_menu_talk, "field 'ib_menu_talk', method 'onClick', and method 'onTouch'");
	      target.ib_menu_talk = (ImageView) finder.castView(view, R.id.ib_menu_talk, "field 'ib_menu_talk'");
	      viewIbMenuTalk = view;
	      view.setOnClickListener(new DebouncingOnClickListener() {
	        @Override
	        public void doClick(View p0) {
	          target.onClick(p0);
	        }
	      });
	      // Android calls this touch listener before the view's own touch handling. If
	      // target.onTouch returns true for an event, the view never processes it, so on the
	      // release event no click is performed and the click listener above stays silent.
	      // Returning false lets both fire.
	      view.setOnTouchListener(new View.OnTouchListener() {
	        @Override
	        public boolean onTouch(View p0, MotionEvent p1) {
	          return target.onTouch(p0, p1);
	        }
	      });
	      // Only a field binding with no listener; the view is stored as a plain View, so no cast
	      // is attempted.
	      target.ly_menu_talk = finder.findRequiredView(source, R.id.ly_menu_talk, "field 'ly_menu_talk'");
	      view = finder.findRequiredView(source, R.id.doorbell_menu_talk, "field 'doorbell_menu_talk' and method 'onClick'");
	      target.doorbell_menu_talk = (ImageView) finder.castView(view, R.id.doorbell_menu_talk, "field 'doorbell_menu_talk'");
	      viewDoorbellMenuTalk = view;
	      view.setOnClickListener(new DebouncingOnClickListener() {
	        @Override
	        public void doClick(View p0) {
	          target.onClick(p0);
	        }
	      });
	      target.ly_doorbell_menu_talk = finder.findRequiredView(source, R.id.ly_doorbell_menu_talk, "field 'ly_doorbell_menu_talk'");
	      // Unlike ib_menu_talk, this button gets only a touch listener, so its presses reach the
	      // Activity solely through onTouch and never through onClick.
	      view = finder.findRequiredView(source, R.id.ib_full_screen_talk, "field 'ib_full_screen_talk' and method 'onTouch'");
	      target.ib_full_screen_talk = (ImageButton) finder.castView(view, R.id.ib_full_screen_talk, "field 'ib_full_screen_talk'");
	      viewIbFullScreenTalk = view;
	      view.setOnTouchListener(new View.OnTouchListener() {
	        @Override
	        public boolean onTouch(View p0, MotionEvent p1) {
	          return target.onTouch(p0, p1);
	        }
	      });
	      // The doorbell variant of the full-screen talk button is wired to onClick only, so it
	      // reacts to a completed tap instead of to press and release events.
	      view = finder.findRequiredView(source, R.id.doorbell_full_screen_talk, "field 'doorbell_full_screen_talk' and method 'onClick'");
	      target.doorbell_full_screen_talk = (ImageButton) finder.castView(view, R.id.doorbell_full_screen_talk, "field 'doorbell_full_screen_talk'");
	      viewDoorbellFullScreenTalk = view;
	      view.setOnClickListener(new DebouncingOnClickListener() {
	        @Override
	        public void doClick(View p0) {
	          target.onClick(p0);
	        }
	      });
	      view = finder.findRequiredView(source, R.id.ib_full_screen_ptz, "field 'ib_full_screen_ptz' and method 'onClick'");
	      target.ib_full_screen_ptz = (ImageButton) finder.castView(view, R.id.ib_full_screen_ptz, "field 'ib_full_screen_ptz'");
	      viewIbFullScreenPtz = view;
	      view.setOnClickListener(new DebouncingOnClickListener() {
	        @Override
	        public void doClick(View p0) {
	          target.onClick(p0);
	        }
	      });
	      // For a CheckBox, Android toggles the checked state inside performClick before the click
	      // listener runs. So onClick sees the new state: a box that was unchecked reports
	      // isChecked() as true when the handler is reached.
	      view = finder.findRequiredView(source, R.id.cb_menu_record, "field 'cb_menu_record' and method 'onClick'");
	      target.cb_menu_record = (CheckBox) finder.castView(view, R.id.cb_menu_record, "field 'cb_menu_record'");
	      viewCbMenuRecord = view;
	      view.setOnClickListener(new DebouncingOnClickListener() {
	        @Override
	        public void doClick(View p0) {
	          target.onClick(p0);
	        }
	      });
	      view = finder.findRequiredView(source, R.id.cb_full_screen_record, "field 'cb_full_screen_record' and method 'onClick'");
	      target.cb_full_screen_record = (CheckBox) finder.castView(view, R.id.cb_full_screen_record, "field 'cb_full_screen_record'");
	      viewCbFullScreenRecord = view;
	      view.setOnClickListener(new DebouncingOnClickListener() {
	        @Override
	        public void doClick(View p0) {
	          target.onClick(p0);
	        }
	      });
	      // cb_menu_ptz and cb_menu_more are bound as fields only; this binder gives them no
	      // listener, so any reaction to their state has to be attached elsewhere.
	      target.cb_menu_ptz = finder.findRequiredViewAsType(source, R.id.cb_menu_ptz, "field 'cb_menu_ptz'", CheckBox.class);
	      target.ly_menu_ptz = finder.findRequiredViewAsType(source, R.id.ly_menu_ptz, "field 'ly_menu_ptz'", LinearLayout.class);
	      target.cb_menu_more = finder.findRequiredViewAsType(source, R.id.cb_menu_more, "field 'cb_menu_more'", CheckBox.class);
	      target.ly_menu_more = finder.findRequiredViewAsType(source, R.id.ly_menu_more, "field 'ly_menu_more'", LinearLayout.class);
	      target.live_full_screen_ptz_view = finder.findRequiredViewAsType(source, R.id.live_full_screen_ptz_view, "field 'live_full_screen_ptz_view'", LiveVideoPtzOperView.class);
	      target.ll_talk_indicator = finder.findRequiredViewAsType(source, R.id.ll_talk_indicator, "field 'll_talk_indicator'", LinearLayout.class);
	      target.iv_talk_indicator = finder.findRequiredViewAsType(source, R.id.iv_talk_indicator, "field 'iv_talk_indicator'", ImageView.class);
	      target.iv_net_flow_speed = finder.findRequiredViewAsType(source, R.id.iv_net_flow_speed, "field 'iv_net_flow_speed'", TextView.class);
	      // Cast to Chronometer, so the recording-time view must be that widget class or a
	      // subclass in the layout.
	      target.iv_recording_time = finder.findRequiredViewAsType(source, R.id.iv_recording_time, "field 'iv_recording_time'", Chronometer.class);
	      target.rl_recording_detail = finder.findRequiredViewAsType(source, R.id.rl_recording_detail, "field 'rl_recording_detail'", RelativeLayout.class);
	      target.iv_recording_status = finder.findRequiredViewAsType(source, R.id.iv_recording_status, "field 'iv_recording_status'", ImageView.class);
	      target.live_video_snap_view = finder.findRequiredViewAsType(source, R.id.live_video_snap_view, "field 'live_video_snap_view'", SnapLiveVideoView.class);
	      target.ly_cloud_video = finder.findRequiredView(source, R.id.ly_cloud_video, "field 'ly_cloud_video'");
	      target.rl_cloud_video = finder.findRequiredView(source, R.id.rl_cloud_video, "field 'rl_cloud_video'");
	      // Another click-forwarding view; its handler is the shared onClick, like every other
	      // clickable view in this binding.
	      view = finder.findRequiredView(source, R.id.iv_hasvideo, "field 'iv_hasvideo' and method 'onClick'");
	      target.iv_hasvideo = (ImageView) finder.castView(view, R.id.iv_hasvideo, "field 'iv_hasvideo'");
	      viewIvHasvideo = view;
	      view.setOnClickListener(new DebouncingOnClickListener() {
	        @Override
	        public void doClick(View p0) {
	          target.onClick(p0);
	        }
	      });
	      // A field-only lookup sitting between the clickable month controls; it receives no
	      // listener.
	      target.tvCurrentMonth = finder.findRequiredViewAsType(source, R.id.tvCurrentMonth, "field 'tvCurrentMonth'", TextView.class);
	      view = finder.findRequiredView(source, R.id.iv_PreMonth, "field 'iv_PreMonth' and method 'onClick'");
	      target.iv_PreMonth = (ImageView) finder.castView(view, R.id.iv_PreMonth, "field 'iv_PreMonth'");
	      viewIvPreMonth = view;
	      view.setOnClickListener(new DebouncingOnClickListener() {
	        @Override
	        public void doClick(View p0) {
	          target.onClick(p0);
	        }
	      });
	      view = finder.findRequiredView(source, R.id.iv_NextMonth, "field 'iv_NextMonth' and method 'onClick'");
	      target.iv_NextMonth = (ImageView) finder.castView(view, R.id.iv_NextMonth, "field 'iv_NextMonth'");
	      viewIvNextMonth = view;
	      view.setOnClickListener(new DebouncingOnClickListener() {
	        @Override
	        public void doClick(View p0) {
	          target.onClick(p0);
	        }
	      });
	      view = finder.findRequiredView(source, R.id.tv_calendar_date_out, "field 'tv_calendar_date_out' and method 'onClick'");
	      target.tv_calendar_date_out = (TextView) finder.castView(view, R.id.tv_calendar_date_out, "field 'tv_calendar_date_out'");
	      viewTvCalendarDateOut = view;
	      view.setOnClickListener(new DebouncingOnClickListener() {
	        @Override
	        public void doClick(View p0) {
	          target.onClick(p0);
	        }
	      });
	      view = finder.findRequiredView(source, R.id.ly_date_left_out, "field 'ly_date_left_out' and method 'onClick'");
	      // The container itself is clickable and stored as a plain View, while iv_date_left_out
	      // is looked up separately further down as an ImageView with no listener.
	      target.ly_date_left_out = view;
	      viewLyDateLeftOut = view;
	      view.setOnClickListener(new DebouncingOnClickListener() {
	        @Override
	        public void doClick(View p0) {
	          target.onClick(p0);
	        }
	      });
	      view = finder.findRequiredView(source, R.id.ly_date_right_out, "field 'ly_date_right_out' and method 'onClick'");
	      target.ly_date_right_out = view;
	      viewLyDateRightOut = view;
	      view.setOnClickListener(new DebouncingOnClickListener() {
	        @Override
	        public void doClick(View p0) {
	          target.onClick(p0);
	        }
	      });
	      // Field-only binding; clicks in this area are handled by the listener on
	      // ly_date_right_out above, and no listener is attached to this view here.
	      target.iv_date_right_out = finder.findRequiredViewAsType(source, R.id.iv_date_right_out, "field 'iv_date_right_out'", ImageView.class);
	      view = finder.findRequiredView(source, R.id.ly_close_calendar, "field 'ly_close_calendar' and method 'onClick'");
	      target.ly_close_calendar = view;
	      viewLyCloseCalendar = view;
	      view.setOnClickListener(new DebouncingOnClickListener() {
	        @Override
	        public void doClick(View p0) {
	          target.onClick(p0);
	        }
	      });
	      target.ly_calendar_view_live = finder.findRequiredView(source, R.id.ly_calendar_view_live, "field 'ly_calendar_view_live'");
	      target.ly_scrollview = finder.findRequiredViewAsType(source, R.id.ly_scrollview, "field 'ly_scrollview'", ScrollView.class);
	      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
	      target.ll_navigate_title = finder.findRequiredView(source, R.id.ll_navigate_title, "field 'll_navigate_title'");
	      view = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right' and method 'onClick'");
	      target.btn_navigate_right = view;
	      viewBtnNavigateRight = view;
	      view.setOnClickListener(new DebouncingOnClickListener() {
	        @Override
	        public void doClick(View p0) {
	          target.onClick(p0);
	        }
	      });
	      target.img_reddot = finder.findRequiredViewAsType(source, R.id.img_reddot, "field 'img_reddot'", ImageView.class);
	      // Uses the AndroidX ViewPager, so the layout must declare that class; a pager from
	      // another package would fail the cast.
	      target.vp_calendar = finder.findRequiredViewAsType(source, R.id.vp_calendar, "field 'vp_calendar'", ViewPager.class);
	      target.rl_live_video_oper_layout = finder.findRequiredViewAsType(source, R.id.rl_live_video_oper_layout, "field 'rl_live_video_oper_layout'", RelativeLayout.class);
	      target.ll_live_video_menu_layout = finder.findRequiredViewAsType(source, R.id.ll_live_video_menu_layout, "field 'll_live_video_menu_layout'", LinearLayout.class);
	      target.live_video_fragment = finder.findRequiredViewAsType(source, R.id.live_video_fragment, "field 'live_video_fragment'", FrameLayout.class);
	      view = finder.findRequiredView(source, R.id.ib_full_screen_return, "field 'ib_full_screen_return' and method 'onClick'");
	      target.ib_full_screen_return = (ImageButton) finder.castView(view, R.id.ib_full_screen_return, "field 'ib_full_screen_return'");
	      viewIbFullScreenReturn = view;
	      view.setOnClickListener(new DebouncingOnClickListener() {
	        @Override
	        public void doClick(View p0) {
	          target.onClick(p0);
	        }
	      });
	      target.ll_full_screen_func_menu = finder.findRequiredViewAsType(source, R.id.ll_full_screen_func_menu, "field 'll_full_screen_func_menu'", LinearLayout.class);
	      target.ly_wifi_only = finder.findRequiredViewAsType(source, R.id.ly_wifi_only, "field 'ly_wifi_only'", LinearLayout.class);
	      // Cast to LinearLayout, so whatever the prefix suggests, the layout element with this ID
	      // has to be a LinearLayout or castView throws.
	      target.fl_loading = finder.findRequiredViewAsType(source, R.id.fl_loading, "field 'fl_loading'", LinearLayout.class);
	      view = finder.findRequiredView(source, R.id.btn_play, "field 'btn_play' and method 'onClick'");
	      target.btn_play = (Button) finder.castView(view, R.id.btn_play, "field 'btn_play'");
	      viewBtnPlay = view;
	      view.setOnClickListener(new DebouncingOnClickListener() {
	        @Override
	        public void doClick(View p0) {
	          target.onClick(p0);
	        }
	      });
	      view = finder.findRequiredView(source, R.id.tv_cloud_service_expired_tip, "field 'tv_cloud_service_expired_tip' and method 'onClick'");
	      // The expired-service tip is a MarqueeTextView while the free-video tip below is a plain
	      // TextView; both forward their clicks to onClick.
	      target.tv_cloud_service_expired_tip = (MarqueeTextView) finder.castView(view, R.id.tv_cloud_service_expired_tip, "field 'tv_cloud_service_expired_tip'");
	      viewTvCloudServiceExpiredTip = view;
	      view.setOnClickListener(new DebouncingOnClickListener() {
	        @Override
	        public void doClick(View p0) {
	          target.onClick(p0);
	        }
	      });
	      view = finder.findRequiredView(source, R.id.tv_free_cloud_video_tip, "field 'tv_free_cloud_video_tip' and method 'onClick'");
	      target.tv_free_cloud_video_tip = (TextView) finder.castView(view, R.id.tv_free_cloud_video_tip, "field 'tv_free_cloud_video_tip'");
	      viewTvFreeCloudVideoTip = view;
	      view.setOnClickListener(new DebouncingOnClickListener() {
	        @Override
	        public void doClick(View p0) {
	          target.onClick(p0);
	        }
	      });
	      view = finder.findRequiredView(source, R.id.tv_device_debug_tip, "field 'tv_device_debug_tip' and method 'onClick'");
	      target.tv_device_debug_tip = (TextView) finder.castView(view, R.id.tv_device_debug_tip, "field 'tv_device_debug_tip'");
	      viewTvDeviceDebugTip = view;
	      view.setOnClickListener(new DebouncingOnClickListener() {
	        @Override
	        public void doClick(View p0) {
	          target.onClick(p0);
	        }
	      });
	      view = finder.findRequiredView(source, R.id.tv_active_human_detect_tip, "field 'tv_active_human_detect_tip' and method 'onClick'");
	      target.tv_active_human_detect_tip = (MarqueeTextView) finder.castView(view, R.id.tv_active_human_detect_tip, "field 'tv_active_human_detect_tip'");
	      viewTvActiveHumanDetectTip = view;
	      view.setOnClickListener(new DebouncingOnClickListener() {
	        @Override
	        public void doClick(View p0) {
	          target.onClick(p0);
	        }
	      });
	      // Here the resource ID name and the Activity field name differ, so the description
	      // quotes the field, mIbPromotionSlide, and a failure message shows that name instead of
	      // the ID.
	      view = finder.findRequiredView(source, R.id.ib_promotion_silde_out, "field 'mIbPromotionSlide' and method 'onClick'");
	      target.mIbPromotionSlide = (ImageButton) finder.castView(view, R.id.ib_promotion_silde_out, "field 'mIbPromotionSlide'");
	      viewIbPromotionSlideOut = view;
	      view.setOnClickListener(new DebouncingOnClickListener() {
	        @Override
	        public void doClick(View p0) {
	          target.onClick(p0);
	        }
	      });
	      view = finder.findRequiredView(source, R.id.promotion_product_close, "field 'mPromotionClose' and method 'onClick'");
	      target.mPromotionClose = (Button) finder.castView(view, R.id.promotion_product_close, "field 'mPromotionClose'");
	      viewPromotionProductClose = view;
	      view.setOnClickListener(new DebouncingOnClickListener() {
	        @Override
	        public void doClick(View p0) {
	          target.onClick(p0);
	        }
	      });
	      // The promotion container is looked up as an untyped View and gets no listener; only its
	      // close button and content image, bound around it, forward clicks.
	      target.mPromotionView = finder.findRequiredView(source, R.id.promotion_dia, "field 'mPromotionView'");
	      view = finder.findRequiredView(source, R.id.promotion_product_content, "field 'mPromotionContent' and method 'onClick'");
	      target.mPromotionContent = (ImageView) finder.castView(view, R.id.promotion_product_content, "field 'mPromotionContent'");
	      viewPromotionProductContent = view;
	      view.setOnClickListener(new DebouncingOnClickListener() {
	        @Override
	        public void doClick(View p0) {
	          target.onClick(p0);
	        }
	      });
	      // The new promotion block repeats the same three-part pattern as the one above: a slide
	      // button, a close button and a content image forward clicks, and the container is bound
	      // field-only.
	      view = finder.findRequiredView(source, R.id.ib_new_promotion_silde_out, "field 'mIbNewPromotionSlide' and method 'onClick'");
	      target.mIbNewPromotionSlide = (ImageButton) finder.castView(view, R.id.ib_new_promotion_silde_out, "field 'mIbNewPromotionSlide'");
	      viewIbNewPromotionSlideOut = view;
	      view.setOnClickListener(new DebouncingOnClickListener() {
	        @Override
	        public void doClick(View p0) {
	          target.onClick(p0);
	        }
	      });
	      view = finder.findRequiredView(source, R.id.new_promotion_product_close, "field 'mNewPromotionClose' and method 'onClick'");
	      target.mNewPromotionClose = (Button) finder.castView(view, R.id.new_promotion_product_close, "field 'mNewPromotionClose'");
	      viewNewPromotionProductClose = view;
	      view.setOnClickListener(new DebouncingOnClickListener() {
	        @Override
	        public void doClick(View p0) {
	          target.onClick(p0);
	        }
	      });
	      target.mNewPromotionView = finder.findRequiredView(source, R.id.new_promotion_dia, "field 'mNewPromotionView'");
	      view = finder.findRequiredView(source, R.id.new_promotion_product_content, "field 'mNewPromotionContent' and method 'onClick'");
	      target.mNewPromotionContent = (ImageView) finder.castView(view, R.id.new_promotion_product_content, "field 'mNewPromotionContent'");
	      viewNewPromotionProductContent = view;
	      view.setOnClickListener(new DebouncingOnClickListener() {
	        @Override
	        public void doClick(View p0) {
	          target.onClick(p0);
	        }
	      });
	      target.iv_snap_shot_live = finder.findRequiredViewAsType(source, R.id.iv_snap_shot_live, "field 'iv_snap_shot_live'", ImageView.class);
	      target.ll_live_bottom_tip = finder.findRequiredView(source, R.id.ll_live_bottom_tip, "field 'll_live_bottom_tip'");
	      target.ll_alexa_wake_up = finder.findRequiredViewAsType(source, R.id.ll_alexa_wake_up, "field 'll_alexa_wake_up'", LinearLayout.class);
	      // Custom NightVisionCollapsingView bound without a listener; any interaction it has is
	      // handled inside the widget or set up by the Activity.
	      target.nc_night_vision = finder.findRequiredViewAsType(source, R.id.nc_night_vision, "field 'nc_night_vision'", NightVisionCollapsingView.class);
	      view = finder.findRequiredView(source, R.id.ib_flip, "field 'ib_flip' and method 'onClick'");
	      target.ib_flip = (ImageButton) finder.castView(view, R.id.ib_flip, "field 'ib_flip'");
	      viewIbFlip = view;
	      view.setOnClickListener(new DebouncingOnClickListener() {
	        @Override
	        public void doClick(View p0) {
	          target.onClick(p0);
	        }
	      });
	      view = finder.findRequiredView(source, R.id.ib_mirror, "field 'ib_mirror' and method 'onClick'");
	      target.ib_mirror = (ImageButton) finder.castView(view, R.id.ib_mirror, "field 'ib_mirror'");
	      viewIbMirror = view;
	      view.setOnClickListener(new DebouncingOnClickListener() {
	        @Override
	        public void doClick(View p0) {
	          target.onClick(p0);
	        }
	      });
	      view = finder.findRequiredView(source, R.id.ib_rotation, "field 'ib_rotation' and method 'onClick'");
	      target.ib_rotation = (ImageButton) finder.castView(view, R.id.ib_rotation, "field 'ib_rotation'");
	      viewIbRotation = view;
	      view.setOnClickListener(new DebouncingOnClickListener() {
	        @Override
	        public void doClick(View p0) {
	          target.onClick(p0);
	        }
	      });
	      // Cast to ImageButton but given no listener, so although it is a button type, taps on it
	      // are not routed to onClick by this binder.
	      target.net_type = finder.findRequiredViewAsType(source, R.id.net_type, "field 'net_type'", ImageButton.class);
	      target.ll_vertical_side_layout = finder.findRequiredViewAsType(source, R.id.ll_vertical_side_layout, "field 'll_vertical_side_layout'", LinearLayout.class);
	      target.iv_swipe_left = finder.findRequiredViewAsType(source, R.id.iv_swipe_left, "field 'iv_swipe_left'", ImageView.class);
	      target.iv_swipe_right = finder.findRequiredViewAsType(source, R.id.iv_swipe_right, "field 'iv_swipe_right'", ImageView.class);
	      target.iv_swipe_up = finder.findRequiredViewAsType(source, R.id.iv_swipe_up, "field 'iv_swipe_up'", ImageView.class);
	      target.iv_swipe_down = finder.findRequiredViewAsType(source, R.id.iv_swipe_down, "field 'iv_swipe_down'", ImageView.class);
	      target.live_video_window = finder.findRequiredViewAsType(source, R.id.live_video_window, "field 'live_video_window'", FrameLayout.class);
	      target.iv_down = finder.findRequiredViewAsType(source, R.id.iv_down, "field 'iv_down'", ImageView.class);
	      target.iv_navigate_left = finder.findRequiredViewAsType(source, R.id.iv_navigate_left, "field 'iv_navigate_left'", ImageView.class);
	      target.im_navigate_right = finder.findRequiredViewAsType(source, R.id.im_navigate_right, "field 'im_navigate_right'", ImageView.class);
	      target.iv_date_left_out = finder.findRequiredViewAsType(source, R.id.iv_date_left_out, "field 'iv_date_left_out'", ImageView.class);
	      target.iv_close_calendar = finder.findRequiredViewAsType(source, R.id.iv_close_calendar, "field 'iv_close_calendar'", ImageView.class);
	      target.ly_date_seven = finder.findRequiredViewAsType(source, R.id.ly_date_seven, "field 'ly_date_seven'", LinearLayout.class);
	      target.ll_free_cloud_service = finder.findRequiredView(source, R.id.ll_free_cloud_service, "field 'll_free_cloud_service'");
	      target.tv_free_cloud_service = finder.findRequiredViewAsType(source, R.id.tv_free_cloud_service, "field 'tv_free_cloud_service'", TextView.class);
	      // Bound for its click handler only: the Activity has no field for it, so
	      // viewLlTitleAndDown is the sole reference and the description mentions just the method.
	      view = finder.findRequiredView(source, R.id.ll_titleanddown, "method 'onClick'");
	      viewLlTitleAndDown = view;
	      view.setOnClickListener(new DebouncingOnClickListener() {
	        @Override
	        public void doClick(View p0) {
	          target.onClick(p0);
	        }
	      });
	      // Method-only binding, like the one above; a missing ID still throws, even though
	      // nothing is stored on the Activity.
	      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
	      viewBtnNavigateLeft = view;
	      view.setOnClickListener(new DebouncingOnClickListener() {
	        @Override
	        public void doClick(View p0) {
	          target.onClick(p0);
	        }
	      });
	      // Method-only binding for the full-screen capture button; no Activity field receives it.
	      view = finder.findRequiredView(source, R.id.ib_full_screen_capture, "method 'onClick'");
	      viewIbFullScreenCapture = view;
	      view.setOnClickListener(new DebouncingOnClickListener() {
	        @Override
	        public void doClick(View p0) {
	          target.onClick(p0);
	        }
	      });
	      // Last method-only binding; once the constructor returns, every listener-bearing view is
	      // referenced by one of the fields of this binding.
	      view = finder.findRequiredView(source, R.id.btn_activate_free_service, "method 'onClick'");
	      viewBtnActivateFreeService = view;
	      view.setOnClickListener(new DebouncingOnClickListener() {
	        @Override
	        public void doClick(View p0) {
	          target.onClick(p0);
	        }
	      });
	    }

		@Override
	    public void unbind() {
	      // Copied into a local so the null check and every field write that follows use the same
	      // instance.
	      T target = this.target;
	      // A second call finds target already null and fails fast instead of dereferencing the
	      // cleared view fields.
	      if (target == null) throw new IllegalStateException("Bindings already cleared.");

	      // The Activity fields are cleared first; the views themselves stay reachable through
	      // this binding's own fields until their listeners are removed below.
	      target.live_video_frame = null;
	      target.live_surface_view = null;
	      target.imgv_loading = null;
	      target.tv_connect_error_describe = null;
	      target.uv_connecting_describe = null;
	      target.imgv_conn_fail = null;
	      target.btn_alexa_wake_up = null;
	      target.ib_audio = null;
	      target.tv_hdsd = null;
	      target.ib_full_screen = null;
	      target.ib_menu_capture = null;
	      target.ib_menu_talk = null;
	      target.ly_menu_talk = null;
	      target.doorbell_menu_talk = null;
	      target.ly_doorbell_menu_talk = null;
	      target.ib_full_screen_talk = null;
	      target.doorbell_full_screen_talk = null;
	      target.ib_full_screen_ptz = null;
	      target.cb_menu_record = null;
	      target.cb_full_screen_record = null;
	      target.cb_menu_ptz = null;
	      target.ly_menu_ptz = null;
	      target.cb_menu_more = null;
	      target.ly_menu_more = null;
	      target.live_full_screen_ptz_view = null;
	      target.ll_talk_indicator = null;
	      target.iv_talk_indicator = null;
	      target.iv_net_flow_speed = null;
	      target.iv_recording_time = null;
	      target.rl_recording_detail = null;
	      target.iv_recording_status = null;
	      target.live_video_snap_view = null;
	      target.ly_cloud_video = null;
	      target.rl_cloud_video = null;
	      target.iv_hasvideo = null;
	      target.tvCurrentMonth = null;
	      target.iv_PreMonth = null;
	      target.iv_NextMonth = null;
	      target.tv_calendar_date_out = null;
	      target.ly_date_left_out = null;
	      target.ly_date_right_out = null;
	      target.iv_date_right_out = null;
	      target.ly_close_calendar = null;
	      target.ly_calendar_view_live = null;
	      target.ly_scrollview = null;
	      target.navigate_title = null;
	      target.ll_navigate_title = null;
	      target.btn_navigate_right = null;
	      target.img_reddot = null;
	      target.vp_calendar = null;
	      target.rl_live_video_oper_layout = null;
	      target.ll_live_video_menu_layout = null;
	      target.live_video_fragment = null;
	      target.ib_full_screen_return = null;
	      target.ll_full_screen_func_menu = null;
	      target.ly_wifi_only = null;
	      target.fl_loading = null;
	      target.btn_play = null;
	      target.tv_cloud_service_expired_tip = null;
	      target.tv_free_cloud_video_tip = null;
	      target.tv_device_debug_tip = null;
	      target.tv_active_human_detect_tip = null;
	      target.mIbPromotionSlide = null;
	      target.mPromotionClose = null;
	      target.mPromotionView = null;
	      target.mPromotionContent = null;
	      target.mIbNewPromotionSlide = null;
	      target.mNewPromotionClose = null;
	      target.mNewPromotionView = null;
	      target.mNewPromotionContent = null;
	      target.iv_snap_shot_live = null;
	      target.ll_live_bottom_tip = null;
	      target.ll_alexa_wake_up = null;
	      target.nc_night_vision = null;
	      target.ib_flip = null;
	      target.ib_mirror = null;
	      target.ib_rotation = null;
	      target.net_type = null;
	      target.ll_vertical_side_layout = null;
	      target.iv_swipe_left = null;
	      target.iv_swipe_right = null;
	      target.iv_swipe_up = null;
	      target.iv_swipe_down = null;
	      target.live_video_window = null;
	      target.iv_down = null;
	      target.iv_navigate_left = null;
	      target.im_navigate_right = null;
	      target.iv_date_left_out = null;
	      target.iv_close_calendar = null;
	      target.ly_date_seven = null;
	      target.ll_free_cloud_service = null;
	      target.tv_free_cloud_service = null;


	      // Each view that got a listener has it replaced with null, and only then is the
	      // binding's reference dropped, so the anonymous listeners that captured target no longer
	      // keep the Activity reachable from the view tree.
	      viewTvConnectErrorDescribe.setOnClickListener(null);
	      viewTvConnectErrorDescribe = null;
	      viewImgvConnFail.setOnClickListener(null);
	      viewImgvConnFail = null;
	      viewBtnAlexaWakeUp.setOnClickListener(null);
	      viewBtnAlexaWakeUp = null;
	      viewIbAudio.setOnClickListener(null);
	      viewIbAudio = null;
	      viewTvHdsd.setOnClickListener(null);
	      viewTvHdsd = null;
	      viewIbFullScreen.setOnClickListener(null);
	      viewIbFullScreen = null;
	      viewIbMenuCapture.setOnClickListener(null);
	      viewIbMenuCapture = null;
	      // ib_menu_talk is the only view with two listeners, so both the click and the touch
	      // listener are removed before its reference is dropped.
	      viewIbMenuTalk.setOnClickListener(null);
	      viewIbMenuTalk.setOnTouchListener(null);
	      viewIbMenuTalk = null;
	      viewDoorbellMenuTalk.setOnClickListener(null);
	      viewDoorbellMenuTalk = null;
	      // This view had only a touch listener, so only that one is cleared; no click listener
	      // was ever set on it by this binding.
	      viewIbFullScreenTalk.setOnTouchListener(null);
	      viewIbFullScreenTalk = null;
	      viewDoorbellFullScreenTalk.setOnClickListener(null);
	      viewDoorbellFullScreenTalk = null;
	      viewIbFullScreenPtz.setOnClickListener(null);
	      viewIbFullScreenPtz = null;
	      viewCbMenuRecord.setOnClickListener(null);
	      viewCbMenuRecord = null;
	      viewCbFullScreenRecord.setOnClickListener(null);
	      viewCbFullScreenRecord = null;
	      viewIvHasvideo.setOnClickListener(null);
	      viewIvHasvideo = null;
	      viewIvPreMonth.setOnClickListener(null);
	      viewIvPreMonth = null;
	      viewIvNextMonth.setOnClickListener(null);
	      viewIvNextMonth = null;
	      viewTvCalendarDateOut.setOnClickListener(null);
	      viewTvCalendarDateOut = null;
	      viewLyDateLeftOut.setOnClickListener(null);
	      viewLyDateLeftOut = null;
	      viewLyDateRightOut.setOnClickListener(null);
	      viewLyDateRightOut = null;
	      viewLyCloseCalendar.setOnClickListener(null);
	      viewLyCloseCalendar = null;
	      viewBtnNavigateRight.setOnClickListener(null);
	      viewBtnNavigateRight = null;
	      viewIbFullScreenReturn.setOnClickListener(null);
	      viewIbFullScreenReturn = null;
	      viewBtnPlay.setOnClickListener(null);
	      viewBtnPlay = null;
	      viewTvCloudServiceExpiredTip.setOnClickListener(null);
	      viewTvCloudServiceExpiredTip = null;
	      viewTvFreeCloudVideoTip.setOnClickListener(null);
	      viewTvFreeCloudVideoTip = null;
	      viewTvDeviceDebugTip.setOnClickListener(null);
	      viewTvDeviceDebugTip = null;
	      viewTvActiveHumanDetectTip.setOnClickListener(null);
	      viewTvActiveHumanDetectTip = null;
	      viewIbPromotionSlideOut.setOnClickListener(null);
	      viewIbPromotionSlideOut = null;
	      viewPromotionProductClose.setOnClickListener(null);
	      viewPromotionProductClose = null;
	      viewPromotionProductContent.setOnClickListener(null);
	      viewPromotionProductContent = null;
	      viewIbNewPromotionSlideOut.setOnClickListener(null);
	      viewIbNewPromotionSlideOut = null;
	      viewNewPromotionProductClose.setOnClickListener(null);
	      viewNewPromotionProductClose = null;
	      viewNewPromotionProductContent.setOnClickListener(null);
	      viewNewPromotionProductContent = null;
	      viewIbFlip.setOnClickListener(null);
	      viewIbFlip = null;
	      viewIbMirror.setOnClickListener(null);
	      viewIbMirror = null;
	      viewIbRotation.setOnClickListener(null);
	      viewIbRotation = null;
	      // These four views have no Activity field, so clearing them here is the only cleanup
	      // they get.
	      viewLlTitleAndDown.setOnClickListener(null);
	      viewLlTitleAndDown = null;
	      viewBtnNavigateLeft.setOnClickListener(null);
	      viewBtnNavigateLeft = null;
	      viewIbFullScreenCapture.setOnClickListener(null);
	      viewIbFullScreenCapture = null;
	      viewBtnActivateFreeService.setOnClickListener(null);
	      viewBtnActivateFreeService = null;
	      // Cleared last so that the guard at the top of unbind rejects any later call; if an
	      // earlier line throws, target stays set.
	      this.target = null;
	    }
	}

	@Override
	public Unbinder bind(Finder finder, T target, Object source) {
		return new LiveVideoActivityBinding<>(target, finder, source);
	}
}
