/*
 * Wires an AddDeviceChoiceItem's three view fields to views found by id in a source, and lets them
 * be cleared later. bind passes straight to bindView, which builds a BindingUnbinder. Its
 * constructor does all the lookups at once and keeps the target, so unbind can null the same
 * fields, and each unbinder clears only once.
 */
package com.zendevo.zendevo.common.userwidget;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class AddDeviceChoiceItem$$ViewBinder<T extends AddDeviceChoiceItem> implements ViewBinder<T> {
   public Unbinder bind(Finder finder, T target, Object source) {
      return this.bindView(finder, target, source);
   }

   public Unbinder bindView(Finder finder, T target, Object source) {
      return new AddDeviceChoiceItem$$ViewBinder.BindingUnbinder<>(target, finder, source);
   }

   protected static class BindingUnbinder<T extends AddDeviceChoiceItem> implements Unbinder {
      protected T target;

      /**
       * Each lookup is required, so the source must already hold all three ids; the quoted text
       * names the field in the error a missing view raises.
       */
      protected BindingUnbinder(T target, Finder finder, Object source) {
         this.target = target;
         target.mIvAddChoiceCamera = finder.findRequiredViewAsType(source, R.id.iv_add_choice_camera, "field 'mIvAddChoiceCamera'", ImageView.class);
         target.mTvDeviceType = finder.findRequiredViewAsType(source, R.id.tv_device_type, "field 'mTvDeviceType'", TextView.class);
         target.mRl_add_device = finder.findRequiredViewAsType(source, R.id.rl_add_device, "field 'mRl_add_device'", RelativeLayout.class);
      }

      public void unbind() {
         T target = this.target;
         // A null target means unbind already ran, so a second call fails instead of passing
         // silently.
         if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
         } else {
            target.mIvAddChoiceCamera = null;
            target.mTvDeviceType = null;
            target.mRl_add_device = null;
            this.target = null;
         }
      }
   }
}
