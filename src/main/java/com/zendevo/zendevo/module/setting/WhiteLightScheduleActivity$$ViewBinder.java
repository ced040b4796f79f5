/*
 * Binds the views of WhiteLightScheduleActivity for ButterKnife. bind hands the activity to
 * createUnbinder, and the ActivityUnbinder constructor looks up every view in source, writes
 * thirteen of them into the activity's fields and routes clicks on eight views to the activity's
 * onClick. The unbinder keeps its own references to the clickable views so that unbind can detach
 * their listeners and clear the activity's fields in one pass. A binding can be unbound only once.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class WhiteLightScheduleActivity$$ViewBinder<T extends WhiteLightScheduleActivity> implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    // The unchecked cast is checked against WhiteLightScheduleActivity, the bound of T, so a
    // target of any other type fails here with ClassCastException.
    return createUnbinder(finder, (T) target, source);
  }

  /**
   * Simply create and return an Unbinder for the specified target.
   */
  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new ActivityUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound activity until unbind runs. A null target marks the bindings as already
   * cleared.
   */
  protected static class ActivityUnbinder<T extends WhiteLightScheduleActivity> implements Unbinder {
    protected T target;

    /**
     * Keeps one field per clickable view so unbind can remove each listener. saveView is the same
     * object as the activity's ly_navigate_save.
     */
    private View saveView;

    private View navigateLeftView;

    private View startView1;

    private View endView1;

    private View startView2;

    private View endView2;

    private View startView3;

    private View endView3;

    protected ActivityUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // These are required lookups. If the layout lacks an id, the finder raises an error whose
      // text includes the quoted description, so the activity never runs with one of these fields
      // left null.
      target.night_vision_start_time_1 = finder.findRequiredViewAsType(source, R.id.night_vision_start_time_1, "field 'night_vision_start_time_1'", TextView.class);
      target.night_vision_start_time_2 = finder.findRequiredViewAsType(source, R.id.night_vision_start_time_2, "field 'night_vision_start_time_2'", TextView.class);
      target.night_vision_start_time_3 = finder.findRequiredViewAsType(source, R.id.night_vision_start_time_3, "field 'night_vision_start_time_3'", TextView.class);
      target.night_vision_end_time_1 = finder.findRequiredViewAsType(source, R.id.night_vision_end_time_1, "field 'night_vision_end_time_1'", TextView.class);
      target.night_vision_end_time_2 = finder.findRequiredViewAsType(source, R.id.night_vision_end_time_2, "field 'night_vision_end_time_2'", TextView.class);
      target.night_vision_end_time_3 = finder.findRequiredViewAsType(source, R.id.night_vision_end_time_3, "field 'night_vision_end_time_3'", TextView.class);
      target.rg_night_vision_status = finder.findRequiredViewAsType(source, R.id.rg_night_vision_status, "field 'rg_night_vision_status'", RadioGroup.class);
      target.rb_night_vision_auto = finder.findRequiredViewAsType(source, R.id.rb_night_vision_auto, "field 'rb_night_vision_auto'", RadioButton.class);
      target.rb_night_vision_on = finder.findRequiredViewAsType(source, R.id.rb_night_vision_on, "field 'rb_night_vision_on'", RadioButton.class);
      target.rb_night_vision_off = finder.findRequiredViewAsType(source, R.id.rb_night_vision_off, "field 'rb_night_vision_off'", RadioButton.class);
      target.rb_night_vision_schedule = finder.findRequiredViewAsType(source, R.id.rb_night_vision_schedule, "field 'rb_night_vision_schedule'", RadioButton.class);
      target.ll_night_vision_schedule = finder.findRequiredViewAsType(source, R.id.ll_night_vision_schedule, "field 'll_night_vision_schedule'", LinearLayout.class);
      // The save view is both stored in an activity field and given a click listener, which is why
      // its description names both the field and the method.
      View view = finder.findRequiredView(source, R.id.ly_navigate_save, "field 'ly_navigate_save' and method 'onClick'");
      target.ly_navigate_save = view;
      saveView = view;
      // DebouncingOnClickListener treats a quick repeat tap as a single click. Every listener here
      // forwards to the activity's onClick, which tells the views apart by id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      // The remaining seven views are bound only for clicks. The activity has no field for them,
      // so their only references are kept in this unbinder.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      navigateLeftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.night_vision_start_1, "method 'onClick'");
      startView1 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.night_vision_end_1, "method 'onClick'");
      endView1 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.night_vision_start_2, "method 'onClick'");
      startView2 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.night_vision_end_2, "method 'onClick'");
      endView2 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.night_vision_start_3, "method 'onClick'");
      startView3 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.night_vision_end_3, "method 'onClick'");
      endView3 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The constructor is the only place target is set to a non-null value, so a second call to
      // unbind fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Clearing the activity's fields drops its references to the view tree once the bindings
      // end.
      target.night_vision_start_time_1 = null;
      target.night_vision_start_time_2 = null;
      target.night_vision_start_time_3 = null;
      target.night_vision_end_time_1 = null;
      target.night_vision_end_time_2 = null;
      target.night_vision_end_time_3 = null;
      target.rg_night_vision_status = null;
      target.rb_night_vision_auto = null;
      target.rb_night_vision_on = null;
      target.rb_night_vision_off = null;
      target.rb_night_vision_schedule = null;
      target.ll_night_vision_schedule = null;
      target.ly_navigate_save = null;

      // Each listener is removed before its reference is dropped, so the views no longer hold
      // anonymous listeners that capture the activity.
      saveView.setOnClickListener(null);
      saveView = null;
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;
      startView1.setOnClickListener(null);
      startView1 = null;
      endView1.setOnClickListener(null);
      endView1 = null;
      startView2.setOnClickListener(null);
      startView2 = null;
      endView2.setOnClickListener(null);
      endView2 = null;
      startView3.setOnClickListener(null);
      startView3 = null;
      endView3.setOnClickListener(null);
      endView3 = null;

      this.target = null;
    }
  }
}
