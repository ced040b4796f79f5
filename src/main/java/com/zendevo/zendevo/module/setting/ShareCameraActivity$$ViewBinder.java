/*
 * Binds ShareCameraActivity's views. The nested unbinder's constructor fills the target's view
 * fields from source and attaches a debouncing listener to six views, each forwarding to
 * target.onClick. Four of those clickable views are click-only and have no target field, so the
 * unbinder keeps a private reference to every clickable view. unbind nulls the target fields
 * first, then clears each listener and reference. Finally it drops target, so a repeated unbind
 * throws IllegalStateException.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.userwidget.ShareDeviceCodeInput;

public class ShareCameraActivity$$ViewBinder<T extends com.zendevo.zendevo.module.setting.ShareCameraActivity> implements ViewBinder
{
  @Override public Unbinder bind(Finder finder, Object target, Object source) {
    // Unchecked cast, so target must be a ShareCameraActivity or a subclass.
    return createBinding(finder, (T) target, source);
  }

  public Unbinder createBinding(Finder finder, final T target, Object source) {
    return new ShareCameraUnbinder<T>(target, finder, source);
  }

  protected static class ShareCameraUnbinder<T extends com.zendevo.zendevo.module.setting.ShareCameraActivity> implements Unbinder {
    protected T target;

    /**
     * Private handles for the six clickable views, kept only so unbind can remove their listeners.
     */
    private View requestFailedView;
    private View shareSwitchView;
    private View navigateLeftView;
    private View shareCodeConfirmView;
    private View addShareMemberView;
    private View selectShareDaysView;

    /**
     * Every lookup is required, so the layout in source must contain all eleven field views and
     * the four click-only views.
     */
    protected ShareCameraUnbinder(final T target, final Finder finder, final Object source) {
      this.target = target;

      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      // Stored as a plain View, so no cast or type check is applied.
      target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
      target.ll_share_code_input = finder.findRequiredViewAsType(source, R.id.ll_share_code_input, "field 'll_share_code_input'", LinearLayout.class);
      target.share_code_detail_layout = finder.findRequiredViewAsType(source, R.id.share_code_detail_layout, "field 'share_code_detail_layout'", LinearLayout.class);
      target.rl_share_switch = finder.findRequiredViewAsType(source, R.id.rl_share_switch, "field 'rl_share_switch'", RelativeLayout.class);
      View view;
      // This view is both a target field and a click source, and because the field type is View it
      // is assigned without castView.
      view = finder.findRequiredView(source, R.id.rl_requst_faild, "field 'rl_requst_faild' and method 'onClick'");
      target.rl_requst_faild = view;
      requestFailedView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.tb_share_camera_switch, "field 'tb_share_camera_switch' and method 'onClick'");
      // castView checks that the found view is a ToggleButton before storing it, and uses the
      // field name to describe any mismatch.
      target.tb_share_camera_switch = (ToggleButton) finder.castView(view, R.id.tb_share_camera_switch, "field 'tb_share_camera_switch'");
      shareSwitchView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
      target.lv_share_member_list = finder.findRequiredViewAsType(source, R.id.lv_share_member_list, "field 'lv_share_member_list'", ListView.class);
      target.et_share_code_input = finder.findRequiredViewAsType(source, R.id.et_share_code_input, "field 'et_share_code_input'", ShareDeviceCodeInput.class);
      target.tv_share_days = finder.findRequiredViewAsType(source, R.id.tv_share_days, "field 'tv_share_days'", TextView.class);
      target.tv_sharing_code = finder.findRequiredViewAsType(source, R.id.tv_sharing_code, "field 'tv_sharing_code'", TextView.class);
      // From here on the views are click-only: they go into the unbinder's handles but not into
      // the target.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      navigateLeftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_share_code_confirm, "method 'onClick'");
      shareCodeConfirmView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_add_share_member, "method 'onClick'");
      addShareMemberView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_select_share_days, "method 'onClick'");
      selectShareDaysView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Fields are cleared before listeners, and every handle is non-null here because the
      // constructor set each one.
      target.navigate_title = null;
      target.btn_navigate_right = null;
      target.ll_share_code_input = null;
      target.share_code_detail_layout = null;
      target.rl_share_switch = null;
      target.rl_requst_faild = null;
      target.tb_share_camera_switch = null;
      target.lv_share_member_list = null;
      target.et_share_code_input = null;
      target.tv_share_days = null;
      target.tv_sharing_code = null;

      // Removing the listeners releases the anonymous classes' hold on target, so after unbind the
      // views no longer reach the activity.
      requestFailedView.setOnClickListener(null);
      requestFailedView = null;
      shareSwitchView.setOnClickListener(null);
      shareSwitchView = null;
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;
      shareCodeConfirmView.setOnClickListener(null);
      shareCodeConfirmView = null;
      addShareMemberView.setOnClickListener(null);
      addShareMemberView = null;
      selectShareDaysView.setOnClickListener(null);
      selectShareDaysView = null;

      this.target = null;
    }
  }
}
