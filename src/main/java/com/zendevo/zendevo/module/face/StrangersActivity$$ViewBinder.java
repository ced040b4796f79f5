/*
 * Connects a StrangersActivity to its layout: bind builds a StrangersBinding that looks up each
 * view in source, stores it in the activity's fields, and routes clicks on four views to the
 * activity's single onViewClicked handler. The binding keeps its own references to the clicked
 * views so unbind can detach their listeners, then nulls the activity fields. unbind may run once
 * per binding; a second call throws.
 */
package com.zendevo.zendevo.module.face;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.module.roll.widget.PinnedHeaderExpandableListView;

public class StrangersActivity$$ViewBinder<T extends StrangersActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Callers keep the returned Unbinder to undo this binding later.
    return new StrangersBinding<>(target, finder, source);
  }

  protected static class StrangersBinding<T extends StrangersActivity> implements Unbinder {
    protected T target;

    private View lyPicView;

    private View selectAllView;

    private View btnNavigateLeftView;

    private View ivRollFileDeleteView;

    /**
     * Each required lookup fails with an error naming the quoted field or method when the id is
     * missing from the layout, so layout and activity must stay in step.
     */
    protected StrangersBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.rl_roll_file_func = finder.findRequiredViewAsType(source, R.id.rl_roll_file_func, "field 'rl_roll_file_func'", RelativeLayout.class);
      target.lv_pinned_section_stranger = finder.findRequiredViewAsType(source, R.id.lv_pinned_section_stranger, "field 'lv_pinned_section_stranger'", PinnedHeaderExpandableListView.class);
      target.navigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigateTitle'", TextView.class);
      target.img_navigate_rightselect = finder.findRequiredViewAsType(source, R.id.img_navigate_rightselect, "field 'img_navigate_rightselect'", ImageView.class);
      // This view is both stored in a field and wired for clicks, hence the combined description
      // used in a lookup error.
      view = finder.findRequiredView(source, R.id.ly_navigate_rightselect_pic, "field 'ly_navigate_rightselect_pic' and method 'onViewClicked'");
      target.ly_navigate_rightselect_pic = view;
      lyPicView = view;
      // Debouncing drops further clicks until the current one has been handled, so one double tap
      // does not run onViewClicked twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p) {
          target.onViewClicked(p);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_roll_file_selectall, "field 'tv_roll_file_selectall' and method 'onViewClicked'");
      // castView converts the generic View to the field's declared type, here TextView.
      target.tv_roll_file_selectall = finder.castView(view, R.id.tv_roll_file_selectall, "field 'tv_roll_file_selectall'");
      selectAllView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p) {
          target.onViewClicked(p);
        }
      });
      target.tv_stranger_photo_count = finder.findRequiredViewAsType(source, R.id.tv_stranger_photo_count, "field 'tv_stranger_photo_count'", TextView.class);
      // Views bound only for clicks have no activity field; the binding's own reference is what
      // lets unbind reach them.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onViewClicked'");
      btnNavigateLeftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p) {
          target.onViewClicked(p);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_roll_file_delete, "method 'onViewClicked'");
      ivRollFileDeleteView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p) {
          target.onViewClicked(p);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target doubles as the bound marker: it is null after a previous unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rl_roll_file_func = null;
      target.lv_pinned_section_stranger = null;
      target.navigateTitle = null;
      target.img_navigate_rightselect = null;
      target.ly_navigate_rightselect_pic = null;
      target.tv_roll_file_selectall = null;
      target.tv_stranger_photo_count = null;

      // Removing the listeners drops the anonymous classes that capture target, so the activity is
      // not kept reachable through its views.
      lyPicView.setOnClickListener(null);
      lyPicView = null;
      selectAllView.setOnClickListener(null);
      selectAllView = null;
      btnNavigateLeftView.setOnClickListener(null);
      btnNavigateLeftView = null;
      ivRollFileDeleteView.setOnClickListener(null);
      ivRollFileDeleteView = null;

      this.target = null;
    }
  }
}
