/*
 * Binds MainActivity's annotated view fields and click handler to views looked up in a layout
 * source, and undoes that binding later. bind passes straight to createUnbinder, which builds a
 * ViewUnbinder. Its constructor finds each view by resource id, casts it into the matching field
 * on the target, and gives six views a debouncing listener that forwards to target.onClick. The
 * unbinder keeps those six views so that unbind can null the target's fields, detach the listeners
 * and drop the target. A second unbind throws.
 */
package com.zendevo.zendevo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.module.login.SettingSlideMenuView;

/**
 * ButterKnife's ViewBinder for MainActivity. bind only delegates, so createUnbinder is the single
 * place where the unbinder gets built.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(final Finder finder, T target, Object source) {
    return new ViewUnbinder<>(target, finder, source);
  }

  /**
   * Simple unbinder that goes through all steps required to remove the view binder from a target.
   */
  protected static class ViewUnbinder<T extends MainActivity> implements Unbinder {
    protected T target;

    /**
     * The six views that receive click listeners are held here, including the three that have no
     * field on the target, because unbind must detach every listener.
     */
    private View rightAddView;

    private View slideMenuView;

    private View supportView;

    private View leftClickView;

    private View myFamilyView;

    private View quadView;

    /**
     * Each findRequired call throws an exception naming the field or method when its id is
     * missing. Binding stops at that view, and any fields assigned before it stay set.
     */
    protected ViewUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.img_slide_left_reddot = finder.findRequiredViewAsType(source, R.id.img_slide_left_reddot, "field 'img_slide_left_reddot'", ImageView.class);
      // Fetched once as a plain View, so the same object serves both the cast field and the click
      // listener.
      view = finder.findRequiredView(source, R.id.im_navigate_rightadd, "field 'im_navigate_rightadd' and method 'onClick'");
      target.im_navigate_rightadd = (ImageView) finder.castView(view, R.id.im_navigate_rightadd, "field 'im_navigate_rightadd'");
      rightAddView = view;
      // DebouncingOnClickListener ignores clicks that arrive before the main thread has processed
      // the previous one, then calls doClick, which forwards to the activity's single onClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      target.drawer = finder.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
      view = finder.findRequiredView(source, R.id.slide_menu, "field 'slide_menu' and method 'onClick'");
      target.slide_menu = (SettingSlideMenuView) finder.castView(view, R.id.slide_menu, "field 'slide_menu'");
      slideMenuView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      target.tv_nickname = finder.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
      target.tv_account_name = finder.findRequiredViewAsType(source, R.id.tv_account_name, "field 'tv_account_name'", TextView.class);
      target.ly_faq = finder.findRequiredViewAsType(source, R.id.ly_faq, "field 'ly_faq'", LinearLayout.class);
      target.ly_my_coupon = finder.findRequiredViewAsType(source, R.id.ly_my_coupon, "field 'ly_my_coupon'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.ly_support, "field 'ly_support' and method 'onClick'");
      target.ly_support = view;
      supportView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      target.ly_message = finder.findRequiredView(source, R.id.ly_message, "field 'ly_message'");
      target.ly_cloud_service = finder.findRequiredView(source, R.id.ly_cloud_service, "field 'ly_cloud_service'");
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.tv_account_region = finder.findRequiredViewAsType(source, R.id.tv_account_region, "field 'tv_account_region'", TextView.class);
      // These last three views are bound for clicks only; the activity has no fields for them.
      view = finder.findRequiredView(source, R.id.view_leftclick_large, "method 'onClick'");
      leftClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.ly_my_family, "method 'onClick'");
      myFamilyView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.img_navigate_quad, "method 'onClick'");
      quadView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
    }

    @Override
    public void unbind() {
      // A second unbind finds target null and throws, so each unbinder can be used once.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.img_slide_left_reddot = null;
      target.im_navigate_rightadd = null;
      target.drawer = null;
      target.slide_menu = null;
      target.tv_nickname = null;
      target.tv_account_name = null;
      target.ly_faq = null;
      target.ly_my_coupon = null;
      target.ly_support = null;
      target.ly_message = null;
      target.ly_cloud_service = null;
      target.toolbar = null;
      target.tv_account_region = null;

      // Detaching the listeners means the views no longer reference the anonymous listeners, which
      // hold the target.
      rightAddView.setOnClickListener(null);
      rightAddView = null;
      slideMenuView.setOnClickListener(null);
      slideMenuView = null;
      supportView.setOnClickListener(null);
      supportView = null;
      leftClickView.setOnClickListener(null);
      leftClickView = null;
      myFamilyView.setOnClickListener(null);
      myFamilyView = null;
      quadView.setOnClickListener(null);
      quadView = null;

      // Cleared last; a null target is what marks the bindings as released.
      this.target = null;
    }
  }
}
