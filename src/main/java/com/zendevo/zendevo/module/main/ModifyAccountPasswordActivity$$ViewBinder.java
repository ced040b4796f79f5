/*
 * Wires the password-change screen to its layout. bind casts the target and builds an
 * ActivityUnbinder. Its constructor stores the three password fields on the activity and routes
 * clicks on the back and submit buttons to the activity's onClick through debouncing listeners.
 * unbind undoes this by nulling the fields and detaching both listeners, and can run only once per
 * binding.
 */
package com.zendevo.zendevo.module.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.userwidget.CommonEditText;

public class ModifyAccountPasswordActivity$$ViewBinder<T extends ModifyAccountPasswordActivity> implements ViewBinder {
   @Override
   public Unbinder bind(Finder paramFinder, Object paramTarget, Object paramObject) {
      // The inner cast to ModifyAccountPasswordActivity is checked, so a target of any other type
      // fails here with a ClassCastException.
      return this.createUnbinder(paramFinder, (T) (ModifyAccountPasswordActivity) paramTarget, paramObject);
   }

   public Unbinder createUnbinder(Finder paramFinder, T paramT, Object paramObject) {
      return new ActivityUnbinder<>(paramT, paramFinder, paramObject);
   }

   /**
    * Keeps the bound activity and both clickable views so unbind can clear exactly what the
    * constructor set.
    */
   protected static class ActivityUnbinder<T extends ModifyAccountPasswordActivity> implements Unbinder {
      protected T target;
      private View viewNavigateLeft;
      private View viewSubmitAccount;

      protected ActivityUnbinder(final T paramT, Finder paramFinder, Object paramObject) {
         this.target = paramT;
         // findRequiredViewAsType requires the view to exist and be a CommonEditText; the quoted
         // text names the field if the lookup fails.
         paramT.et_account_old_password = paramFinder.findRequiredViewAsType(paramObject, R.id.et_account_old_password, "field \'et_account_old_password\'", CommonEditText.class);
         paramT.et_account_new_password = paramFinder.findRequiredViewAsType(paramObject, R.id.et_account_new_password, "field \'et_account_new_password\'", CommonEditText.class);
         paramT.et_account_reenter_new_password = paramFinder.findRequiredViewAsType(paramObject, R.id.et_account_reenter_new_password, "field \'et_account_reenter_new_password\'", CommonEditText.class);
         View navigateLeft = paramFinder.findRequiredView(paramObject, R.id.btn_navigate_left, "method \'onClick\'");
         this.viewNavigateLeft = navigateLeft;
         navigateLeft.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
               paramT.onClick(clicked);
            }
         });
         // The source-object parameter is reused to hold the submit button, so this must stay the
         // last lookup that needs the original source.
         paramObject = paramFinder.findRequiredView(paramObject, R.id.btn_submit_account, "method \'onClick\'");
         this.viewSubmitAccount = (View)paramObject;
         ((View)paramObject).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
               paramT.onClick(clicked);
            }
         });
      }

      @Override
      public void unbind() {
         // A null target means unbind already ran, so a second call throws instead of touching
         // released views.
         T boundTarget = this.target;
         if(boundTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
         } else {
            boundTarget.et_account_old_password = null;
            boundTarget.et_account_new_password = null;
            boundTarget.et_account_reenter_new_password = null;
            this.viewNavigateLeft.setOnClickListener(null);
            this.viewNavigateLeft = null;
            this.viewSubmitAccount.setOnClickListener(null);
            this.viewSubmitAccount = null;
            this.target = null;
         }
      }
   }
}
