/*
 * Binds SensorsActivity's views. The nested unbinder's constructor looks up each required view in
 * source and stores the list and the share layout in the target's fields. Clicks on the share
 * layout and on the left navigation button go to target.onClick through debouncing listeners. The
 * unbinder keeps its own references to those two clickable views so unbind can remove their
 * listeners after nulling the target fields. Once target has been cleared, a second unbind throws.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class SensorsActivity$$ViewBinder<T extends com.zendevo.zendevo.module.setting.SensorsActivity> implements ViewBinder
{
  @Override public Unbinder bind(Finder finder, Object target, Object source) {
    // Unchecked cast, so the caller must pass a SensorsActivity or a subclass as target.
    return createBinding(finder, (T) target, source);
  }

  public Unbinder createBinding(Finder finder, final T target, Object source) {
    return new SensorsUnbinder<T>(target, finder, source);
  }

  protected static class SensorsUnbinder<T extends com.zendevo.zendevo.module.setting.SensorsActivity> implements Unbinder {
    protected T target;

    private View rightShareView;
    private View navigateLeftView;

    protected SensorsUnbinder(final T target, final Finder finder, final Object source) {
      this.target = target;

      target.mListView = finder.findRequiredViewAsType(source, R.id.sensor_list, "field 'mListView'", ListView.class);
      View view;
      view = finder.findRequiredView(source, R.id.ly_navigate_rightshare, "field 'ly_navigate_rightshare' and method 'onClick'");
      target.ly_navigate_rightshare = (RelativeLayout) finder.castView(view, R.id.ly_navigate_rightshare, "field 'ly_navigate_rightshare'");
      rightShareView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
      // The left button is bound only for clicks, so it has no target field and unbind reaches it
      // through navigateLeftView.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      navigateLeftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mListView = null;
      target.ly_navigate_rightshare = null;

      rightShareView.setOnClickListener(null);
      rightShareView = null;
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;

      this.target = null;
    }
  }
}
