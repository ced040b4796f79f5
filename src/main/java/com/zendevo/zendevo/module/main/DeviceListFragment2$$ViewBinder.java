/*
 * Binds three views of the device list fragment into its fields when the view is created, and
 * nulls them again on unbind. bind casts the target and passes it on to ViewUnbinder, whose
 * constructor does the lookups. Its unbind may run only once.
 */
package com.zendevo.zendevo.module.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.userwidget.TitleErrorTipText;
import com.zendevo.zendevo.common.userwidget.pulltorefresh.PullToRefreshListView;

public class DeviceListFragment2$$ViewBinder<T extends DeviceListFragment2> implements ViewBinder {
  @Override public Unbinder bind(Finder finder, Object target, Object source) {
    return bindViews(finder, (T) (DeviceListFragment2) target, source);
  }

  public Unbinder bindViews(Finder finder, T target, Object source) {
    return new ViewUnbinder<>(target, finder, source);
  }

  protected static class ViewUnbinder<T extends DeviceListFragment2> implements Unbinder {
    protected T target;

    protected ViewUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType looks each ID up in source and casts it. The quoted field name
      // appears in the error raised when the view is missing or has another type.
      target.lv_mycameras = finder.findRequiredViewAsType(source, R.id.lv_mycameras, "field 'lv_mycameras'", PullToRefreshListView.class);
      target.tv_title_error_tip = finder.findRequiredViewAsType(source, R.id.tv_title_errortip, "field 'tv_title_error_tip'", TitleErrorTipText.class);
      target.tv_title_ad = finder.findRequiredViewAsType(source, R.id.tv_title_ad, "field 'tv_title_ad'", TitleErrorTipText.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so callers must unbind exactly once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.lv_mycameras = null;
      target.tv_title_error_tip = null;
      target.tv_title_ad = null;

      // Dropping the target lets the fragment be collected even while this unbinder is still
      // referenced.
      this.target = null;
    }
  }
}
