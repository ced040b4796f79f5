/*
 * Attaches the views of ModifyAccountInfoActivity to its fields and sends clicks on nine views to
 * its onViewClicked method, using the ButterKnife Finder and Unbinder types. bind passes straight
 * to createBinding, which builds an unbinder whose constructor does all the lookups. Each view is
 * found in source and cast when a typed field receives it, and clickable views get a debouncing
 * listener. The unbinder keeps its own reference to every clickable view, so unbind can detach
 * listeners even from views the activity has no field for. unbind may run only once, because it
 * clears target and a second call throws.
 */
package com.zendevo.zendevo.module.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

/**
 * Holds no state of its own; each bind call produces a fresh unbinder, so several bindings never
 * share view references.
 */
public class ModifyAccountInfoActivity$$ViewBinder<T extends ModifyAccountInfoActivity> implements ViewBinder<T> {
   @Override
   public Unbinder bind(Finder finder, T target, Object source) {
      return this.createBinding(finder, target, source);
   }

   /**
    * The returned Unbinder is the only handle for releasing the views and listeners, so the caller
    * must keep it until teardown.
    */
   public Unbinder createBinding(Finder finder, final T target, Object source) {
      return new ModifyAccountInfoActivity$$ViewBinder.ModifyAccountInfoUnbinder(target, finder, source);
   }

   /**
    * Besides target, keeps the nine views that received click listeners, because unbind needs them
    * to clear those listeners.
    */
   protected static class ModifyAccountInfoUnbinder<T extends ModifyAccountInfoActivity> implements Unbinder {
      protected T target;
      private View myFamilyView;
      private View deleteAccountView;
      private View emailView;
      private View phoneView;
      private View thirdPartyAccountView;
      private View navigateLeftView;
      private View modifyAccountView;
      private View changePasswordView;
      private View legalView;

      /**
       * Plain view fields are filled first, then views that act as both field and click source,
       * then views that act only as click sources; every lookup is required, and its description
       * string names the field and method involved.
       */
      protected ModifyAccountInfoUnbinder(final T target, Finder finder, Object source) {
         this.target = target;
         target.tv_account_email = finder.findRequiredViewAsType(source, R.id.tv_account_email, "field 'tv_account_email'", TextView.class);
         target.tv_account_phone = finder.findRequiredViewAsType(source, R.id.tv_account_phone, "field 'tv_account_phone'", TextView.class);
         // One lookup serves two roles here: castView assigns the typed field, and the same View
         // object is kept for listener removal.
         View view = finder.findRequiredView(source, R.id.rl_my_family, "field 'rl_my_family' and method 'onViewClicked'");
         target.rl_my_family = (RelativeLayout)finder.castView(view, R.id.rl_my_family, "field 'rl_my_family'");
         this.myFamilyView = view;
         // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks, so a double tap
         // opens the next screen only once.
         view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
               target.onViewClicked(view);
            }
         });
         view = finder.findRequiredView(source, R.id.tv_delete_account, "field 'tv_delete_account' and method 'onViewClicked'");
         target.tv_delete_account = (TextView)finder.castView(view, R.id.tv_delete_account, "field 'tv_delete_account'");
         this.deleteAccountView = view;
         view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
               target.onViewClicked(view);
            }
         });
         view = finder.findRequiredView(source, R.id.ly_email, "field 'lyEmail' and method 'onViewClicked'");
         target.lyEmail = (RelativeLayout)finder.castView(view, R.id.ly_email, "field 'lyEmail'");
         this.emailView = view;
         view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
               target.onViewClicked(view);
            }
         });
         view = finder.findRequiredView(source, R.id.ly_phone, "field 'lyPhone' and method 'onViewClicked'");
         target.lyPhone = (RelativeLayout)finder.castView(view, R.id.ly_phone, "field 'lyPhone'");
         this.phoneView = view;
         view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
               target.onViewClicked(view);
            }
         });
         target.imagePhone = finder.findRequiredViewAsType(source, R.id.image_phone, "field 'imagePhone'", ImageView.class);
         target.imageEmail = finder.findRequiredViewAsType(source, R.id.image_email, "field 'imageEmail'", ImageView.class);
         // The field is declared as a plain View, so no cast is needed; thirdPartyAccountView
         // points at the same object.
         target.ly_third_party_account = finder.findRequiredView(source, R.id.ly_third_party_account, "field 'ly_third_party_account' and method 'onViewClicked'");
         this.thirdPartyAccountView = target.ly_third_party_account;
         this.thirdPartyAccountView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
               target.onViewClicked(view);
            }
         });
         // From here on the views have no activity field; only the unbinder holds them, so only
         // unbind can detach their listeners.
         view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onViewClicked'");
         this.navigateLeftView = view;
         view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
               target.onViewClicked(view);
            }
         });
         view = finder.findRequiredView(source, R.id.ly_modify_account, "method 'onViewClicked'");
         this.modifyAccountView = view;
         view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
               target.onViewClicked(view);
            }
         });
         view = finder.findRequiredView(source, R.id.ly_change_password, "method 'onViewClicked'");
         this.changePasswordView = view;
         view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
               target.onViewClicked(view);
            }
         });
         view = finder.findRequiredView(source, R.id.ly_legal, "method 'onViewClicked'");
         this.legalView = view;
         view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
               target.onViewClicked(view);
            }
         });
      }

      @Override
      public void unbind() {
         // A null target means unbind already ran, since unbind clears target as its last step.
         ModifyAccountInfoActivity target = this.target;
         if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
         } else {
            // Nulling the activity fields first means any later use of a view through the activity
            // fails visibly instead of touching a detached layout.
            target.tv_account_email = null;
            target.tv_account_phone = null;
            target.rl_my_family = null;
            target.tv_delete_account = null;
            target.lyEmail = null;
            target.lyPhone = null;
            target.imagePhone = null;
            target.imageEmail = null;
            target.ly_third_party_account = null;
            // Each anonymous listener captures target, so removing the listeners releases the
            // views' references to the activity.
            this.myFamilyView.setOnClickListener(null);
            this.myFamilyView = null;
            this.deleteAccountView.setOnClickListener(null);
            this.deleteAccountView = null;
            this.emailView.setOnClickListener(null);
            this.emailView = null;
            this.phoneView.setOnClickListener(null);
            this.phoneView = null;
            this.thirdPartyAccountView.setOnClickListener(null);
            this.thirdPartyAccountView = null;
            this.navigateLeftView.setOnClickListener(null);
            this.navigateLeftView = null;
            this.modifyAccountView.setOnClickListener(null);
            this.modifyAccountView = null;
            this.changePasswordView.setOnClickListener(null);
            this.changePasswordView = null;
            this.legalView.setOnClickListener(null);
            this.legalView = null;
            // Clearing target last is what makes a repeated unbind throw at the null check.
            this.target = null;
         }
      }
   }
}
