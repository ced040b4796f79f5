/*
 * Binds MotionZonesLightTimeActivity's title text, list view and back button to views found in a
 * source, and clears them again on unbind. All lookups and the debounced back-click listener are
 * set up in the LightTimeActivityUnbinder constructor. unbind nulls both fields, removes the
 * listener and drops the target, so calling it twice throws.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class MotionZonesLightTimeActivity$$ViewBinder<T extends MotionZonesLightTimeActivity> implements ViewBinder<T>
{
  @Override
  public Unbinder bind(Finder finder, T target, Object source)
  {
    return new LightTimeActivityUnbinder<>(target, finder, source);
  }

  protected static class LightTimeActivityUnbinder<T extends MotionZonesLightTimeActivity> implements
          Unbinder
  {
    protected T target;

    private View navigateLeftView;

    protected LightTimeActivityUnbinder(final T target, Finder finder, Object source)
    {
      this.target = target;

      target.navigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigateTitle'", TextView.class);
      target.listview = finder.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
      navigateLeftView = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onViewClicked'" );
      navigateLeftView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        // The target handler takes no view argument, so the click is forwarded without one; it
        // closes the screen with a slide-out transition.
        target.onViewClicked();
      }
    });
    }

    @Override
    public void unbind()
    {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.navigateTitle = null;
      target.listview = null;
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;

      this.target = null;
    }
  }
}
