/*
 * Binds the introduce screen's four views into the activity and routes clicks on the upgrade and
 * back views to the activity's onClick. Every lookup is required, so a missing id fails at bind
 * time. unbind nulls the four fields and detaches both listeners, and it may run only once.
 */
package com.zendevo.zendevo.module.pay;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class FreeCloudServiceIntroduceActivity$$ViewBinder<T extends FreeCloudServiceIntroduceActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, final T target, Object source) {
    return new IntroduceUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target plus the two clickable views so that unbind can detach their listeners. A
   * null target means the bindings are already cleared.
   */
  protected static class IntroduceUnbinder<T extends FreeCloudServiceIntroduceActivity> implements Unbinder {
    protected T target;

    private View upgradeView;

    private View backView;

    protected IntroduceUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      // The right button is bound only as a field. No click handler is attached to it.
      target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
      View view = finder.findRequiredView(source, R.id.btn_free_upgrade, "field 'btn_free_upgrade' and method 'onClick'");
      // The upgrade view is looked up once as a plain View and cast to Button for the field. The
      // uncast reference is what gets the listener and is later detached.
      target.btn_free_upgrade = (Button) finder.castView(view, R.id.btn_free_upgrade, "field 'btn_free_upgrade'");
      upgradeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
      target.tv_free_cloud_service = finder.findRequiredViewAsType(source, R.id.tv_free_cloud_service, "field 'tv_free_cloud_service'", TextView.class);
      // The back view has no activity field and is kept only for unbinding.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.navigate_title = null;
      target.btn_navigate_right = null;
      target.btn_free_upgrade = null;
      target.tv_free_cloud_service = null;

      upgradeView.setOnClickListener(null);
      upgradeView = null;
      backView.setOnClickListener(null);
      backView = null;

      this.target = null;
    }
  }
}
