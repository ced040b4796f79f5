/*
 * Binds the views of AddCameraWlanSearch to its fields and routes their events to its handlers.
 * bind hands off to newBinder, which builds a SearchViewBinder. That binder's constructor looks up
 * each view by id in source, stores it on the target, and attaches listeners that call
 * target.onItemClick or target.onClick. The returned Unbinder must have unbind called exactly once
 * to reverse both steps.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class AddCameraWlanSearch$$ViewBinder<T extends AddCameraWlanSearch> implements ViewBinder<T> {
  /**
   * The result comes entirely from newBinder, so overriding newBinder in a subclass changes what
   * bind returns.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return newBinder(finder, target, source);
  }

  public Unbinder newBinder(final Finder finder, final T target, Object source) {
    return new SearchViewBinder<T>(target, finder, source);
  }

  protected static class SearchViewBinder<T extends AddCameraWlanSearch> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach its listener; the row list, refresh button and back button
     * are not otherwise read after binding.
     */
    private View viewCameraSearch;

    private View viewNavigateRefresh;

    private View viewNavigateLeft;

    protected SearchViewBinder(final T target, final Finder finder, Object source) {
      this.target = target;

      // A required lookup raises an error naming the quoted field or method when the id is absent
      // from the layout, so a renamed id fails at bind time rather than later.
      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
      View view;
      view = finder.findRequiredView(source, R.id.lv_camerasearch, "field 'lv_camerasearch' and method 'onItemClick'");
      target.lv_camerasearch = (ListView) finder.castView(view, R.id.lv_camerasearch, "field 'lv_camerasearch'");
      viewCameraSearch = view;
      ((AdapterView<?>) view).setOnItemClickListener(new ListView.OnItemClickListener() {
        @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          // Position and row id are dropped; the handler gets only the clicked row view and reads
          // the Camera from its tag.
          target.onItemClick(p1);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_navigate_refresh, "field 'btn_navigate_refresh' and method 'onClick'");
      target.btn_navigate_refresh = view;
      viewNavigateRefresh = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
      // The back button has no field on the target, only this click route to onClick.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      viewNavigateLeft = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind call fails here, because the first one nulls this.target at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.navigate_title = null;
      target.btn_navigate_right = null;
      target.lv_camerasearch = null;
      target.btn_navigate_refresh = null;

      ((AdapterView<?>) viewCameraSearch).setOnItemClickListener(null);
      viewCameraSearch = null;
      viewNavigateRefresh.setOnClickListener(null);
      viewNavigateRefresh = null;
      viewNavigateLeft.setOnClickListener(null);
      viewNavigateLeft = null;

      this.target = null;
    }
  }
}
