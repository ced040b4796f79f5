/*
 * Attaches seven ModifyAccountNameActivity fields to views found in source and sends clicks on the
 * back and save views to its onClick. The unbinder constructor does every lookup and keeps the two
 * clickable views. unbind nulls the fields, detaches both listeners and clears target, so a second
 * unbind throws.
 */
package com.zendevo.zendevo.module.main;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class ModifyAccountNameActivity$$ViewBinder<T extends ModifyAccountNameActivity> implements ViewBinder<T> {
   @Override
   public Unbinder bind(Finder finder, T target, Object source) {
      return this.createBinding(finder, target, source);
   }

   public Unbinder createBinding(Finder finder, final T target, Object source) {
      return new ModifyAccountNameActivity$$ViewBinder.ModifyAccountNameUnbinder(target, finder, source);
   }

   /**
    * Only the two clickable views are kept here, because the form fields are reached through
    * target when clearing.
    */
   protected static class ModifyAccountNameUnbinder<T extends ModifyAccountNameActivity> implements Unbinder {
      protected T target;
      private View navigateLeftView;
      private View saveView;

      /**
       * Every lookup is required, and findRequiredViewAsType also checks the view against the
       * given class.
       */
      protected ModifyAccountNameUnbinder(final T target, Finder finder, Object source) {
         this.target = target;
         target.et_first_name = finder.findRequiredViewAsType(source, R.id.et_first_name, "field 'et_first_name'", EditText.class);
         target.et_last_name = finder.findRequiredViewAsType(source, R.id.et_last_name, "field 'et_last_name'", EditText.class);
         target.rb_male = finder.findRequiredViewAsType(source, R.id.rb_male, "field 'rb_male'", RadioButton.class);
         target.rb_female = finder.findRequiredViewAsType(source, R.id.rb_female, "field 'rb_female'", RadioButton.class);
         target.et_phone_number = finder.findRequiredViewAsType(source, R.id.et_phone_number, "field 'et_phone_number'", EditText.class);
         target.tv_phone_number = finder.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tv_phone_number'", TextView.class);
         target.tv_account_region = finder.findRequiredViewAsType(source, R.id.tv_account_region, "field 'tv_account_region'", TextView.class);
         // The back view has no activity field; this reference exists only so unbind can remove
         // its listener.
         View view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
         this.navigateLeftView = view;
         view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
               target.onClick(view);
            }
         });
         // The save view routes through the same onClick, which tells the two apart by id.
         view = finder.findRequiredView(source, R.id.ly_navigate_rightsave, "method 'onClick'");
         this.saveView = view;
         view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
               target.onClick(view);
            }
         });
      }

      @Override
      public void unbind() {
         // target is null only after an earlier unbind, which makes a repeated call fail at once.
         ModifyAccountNameActivity target = this.target;
         if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
         } else {
            target.et_first_name = null;
            target.et_last_name = null;
            target.rb_male = null;
            target.rb_female = null;
            target.et_phone_number = null;
            target.tv_phone_number = null;
            target.tv_account_region = null;
            // Removing the listeners drops the captured target reference from both views.
            this.navigateLeftView.setOnClickListener(null);
            this.navigateLeftView = null;
            this.saveView.setOnClickListener(null);
            this.saveView = null;
            this.target = null;
         }
      }
   }
}
