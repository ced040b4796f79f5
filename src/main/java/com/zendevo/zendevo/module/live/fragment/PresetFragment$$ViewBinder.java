/*
 * Connects the two annotated text-view fields of a PresetFragment to views in a layout, and later
 * clears them again. bind hands the work to an unbinder. Its constructor looks up each view by id
 * and assigns it to the target. Its unbind sets both fields, and its own target reference, to
 * null.
 */
package com.zendevo.zendevo.module.live.fragment;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class PresetFragment$$ViewBinder<T extends PresetFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new PresetFragment$$ViewBinder.PresetFragmentUnbinder(finder, target, source);
  }

  protected static class PresetFragmentUnbinder<T extends PresetFragment> implements Unbinder {
    protected T target;
    
    protected PresetFragmentUnbinder(final Finder finder, final T target, Object source) {
      this.target = target;
      
      target.tv_preset_surveillance_site = finder.findRequiredViewAsType(source, R.id.tv_preset_surveillance_site, "field \'tv_preset_surveillance_site\'", TextView.class);
      target.tv_add_preset_tip = finder.findRequiredViewAsType(source, R.id.tv_add_preset_tip, "field \'tv_add_preset_tip\'", TextView.class);
    }
    
    @Override
    public void unbind() {
      // A null target means unbind has already run, so a second call fails loudly instead of
      // passing silently.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      
      target.tv_preset_surveillance_site = null;
      target.tv_add_preset_tip = null;
      
      this.target = null;
    }
  }
}
