/*
 * Binds the views of the AddCameraOtherWay screen into its fields and sends three click targets to
 * its onClick, in the Butter Knife ViewBinder pattern. bind casts the target and hands it to
 * createBinding, which builds a WayBinding. Its constructor fills seven activity fields and keeps
 * the three clickable views so that unbind can detach their listeners and then drop every
 * reference. A second unbind throws.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class AddCameraOtherWay$$ViewBinder<T extends AddCameraOtherWay> implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return createBinding(finder, (T) target, source);
  }

  public Unbinder createBinding(Finder finder, T target, Object source) {
    return new WayBinding<>(target, finder, source);
  }

  protected static class WayBinding<T extends AddCameraOtherWay> implements Unbinder {
    protected T target;

    /**
     * Held only so unbind can clear the listeners; wlanView and navLeftView have no field on the
     * activity.
     */
    private View manualView;

    private View wlanView;

    private View navLeftView;

    protected WayBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      view = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
      target.btn_navigate_right = view;
      // The manual-entry row is both a field and a click target, so it is fetched once, cast to
      // LinearLayout for mLlAddCameraManul and kept in manualView.
      view = finder.findRequiredView(source, R.id.ll_add_camera_manul, "field 'mLlAddCameraManul' and method 'onClick'");
      target.mLlAddCameraManul = (LinearLayout) finder.castView(view, R.id.ll_add_camera_manul, "field 'mLlAddCameraManul'");
      manualView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      // These four text views are fields only, with no listener, so unbind just nulls them.
      target.tv_lan_title = finder.findRequiredViewAsType(source, R.id.tv_lan_title, "field 'tv_lan_title'", TextView.class);
      target.tv_lan_detail = finder.findRequiredViewAsType(source, R.id.tv_lan_detail, "field 'tv_lan_detail'", TextView.class);
      target.tv_udi_detail = finder.findRequiredViewAsType(source, R.id.tv_udi_detail, "field 'tv_udi_detail'", TextView.class);
      target.tv_udi_tittle = finder.findRequiredViewAsType(source, R.id.tv_udi_tittle, "field 'tv_udi_tittle'", TextView.class);
      // Clicks go through the debouncing listener to target.onClick, which switches on the view
      // id.
      view = finder.findRequiredView(source, R.id.ll_add_camera_wlan, "method 'onClick'");
      wlanView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      navLeftView = view;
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
      // target is cleared at the end of unbind, so this check rejects a repeated call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.navigate_title = null;
      target.btn_navigate_right = null;
      target.mLlAddCameraManul = null;
      target.tv_lan_title = null;
      target.tv_lan_detail = null;
      target.tv_udi_detail = null;
      target.tv_udi_tittle = null;

      // Each listener is removed before its reference is nulled, because afterwards the view can
      // no longer be reached from here.
      manualView.setOnClickListener(null);
      manualView = null;
      wlanView.setOnClickListener(null);
      wlanView = null;
      navLeftView.setOnClickListener(null);
      navLeftView = null;

      this.target = null;
    }
  }
}
