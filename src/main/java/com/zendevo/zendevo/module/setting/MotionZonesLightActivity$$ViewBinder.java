/*
 * Wires MotionZonesLightActivity's fields and click handlers to views found in a source, then
 * undoes that wiring on request. bind creates a LightActivityUnbinder, and its constructor does
 * every lookup and listener setup at once. unbind clears the six view fields on the target,
 * detaches both click listeners and drops the target, so a second unbind call throws.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.module.setting.view.MotionZonesFloodlightView;
import com.zendevo.zendevo.module.setting.view.MotionZonesSpotlightView;

public class MotionZonesLightActivity$$ViewBinder<T extends MotionZonesLightActivity> implements ViewBinder<T>
{
  @Override
  public Unbinder bind(Finder finder, T target, Object source)
  {
    return new LightActivityUnbinder<>(target, finder, source);
  }

  protected static class LightActivityUnbinder<T extends MotionZonesLightActivity> implements
          Unbinder
  {
    protected T target;

    private View navigateLeftView;

    private View lightTimeView;

    /**
     * Each view is looked up by id with a required lookup and cast to the stated type. The quoted
     * string names the field or method for the error message when a view is missing or has the
     * wrong type.
     */
    protected LightActivityUnbinder(final T target, Finder finder, Object source)
    {
      this.target = target;

      target.seekbar = finder.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
      target.navigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigateTitle'", TextView.class);
      target.customizeTheAreaTip = finder.findRequiredViewAsType(source, R.id.customize_the_area_tip, "field 'customizeTheAreaTip'", TextView.class);
      target.tv_light_time = finder.findRequiredViewAsType(source, R.id.tv_light_time, "field 'tv_light_time'", TextView.class);
      target.floodlight = finder.findRequiredViewAsType(source, R.id.floodlight, "field 'floodlight'", MotionZonesFloodlightView.class);
      target.spotlight = finder.findRequiredViewAsType(source, R.id.spotlight, "field 'spotlight'", MotionZonesSpotlightView.class);
      // The back button and the light-time row are kept in fields only so that unbind can remove
      // their listeners. Both route to the same onViewClicked, which branches on the view id.
      navigateLeftView = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onViewClicked'" );
      navigateLeftView.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View view)
        {
          target.onViewClicked(view);
        }
      });
      lightTimeView = finder.findRequiredView(source, R.id.ly_light_time, "method 'onViewClicked'" );
      lightTimeView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onViewClicked(view);
      }
    });
    }

    @Override
    public void unbind()
    {
      T target = this.target;
      // A null target means unbind already ran, so a repeated call is rejected rather than
      // ignored.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.seekbar = null;
      target.navigateTitle = null;
      target.customizeTheAreaTip = null;
      target.tv_light_time = null;
      target.floodlight = null;
      target.spotlight = null;
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;
      lightTimeView.setOnClickListener(null);
      lightTimeView = null;

      this.target = null;
    }
  }
}
