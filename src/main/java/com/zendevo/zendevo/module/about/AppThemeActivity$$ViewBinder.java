/*
 * Wires the theme screen's views into an AppThemeActivity and sends their clicks to its onClick
 * method. bind hands the work to AppThemeBinding, whose constructor looks up every required view
 * in source, stores typed references in the activity's fields, and attaches a click listener to
 * the seven clickable views. The binding keeps its own reference to each of those seven views so
 * unbind can detach their listeners later. unbind may run only once; afterwards both the activity
 * fields and the binding's references are null.
 */
package com.zendevo.zendevo.module.about;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.userwidget.VariableImageView3;

public class AppThemeActivity$$ViewBinder<T extends AppThemeActivity> implements ViewBinder<T> {
   @Override
   public Unbinder bind(Finder finder, T target, Object source) {
      // Each call builds a fresh binding, and the returned Unbinder is the only handle for undoing
      // it.
      return new AppThemeBinding<>(target, finder, source);
   }

   /**
    * Holds the bound activity plus the clickable views; a null target is the marker that unbind
    * has already run.
    */
   protected static class AppThemeBinding<T extends AppThemeActivity> implements Unbinder {
      protected T target;
      private View viewBtnNavigateLeft;
      private View viewAppThemeAuto;
      private View viewFlBlock1;
      private View viewFlBlock2;
      private View viewFlBlock3;
      private View viewAppThemeLight;
      private View viewAppThemeDark;

      protected AppThemeBinding(final T target, Finder finder, Object source) {
         this.target = target;
         // findRequiredView throws when the id is missing from the layout, naming the quoted field
         // and method in its message, so the layout must contain every id looked up here.
         View view = finder.findRequiredView(source, R.id.btn_navigate_left, "field 'mBtnNavigateLeft' and method 'onClick'");
         target.mBtnNavigateLeft = (RelativeLayout)finder.castView(view, R.id.btn_navigate_left, "field 'mBtnNavigateLeft'");
         this.viewBtnNavigateLeft = view;
         // The debouncing listener drops a click that arrives right after another one. Every
         // listener in this binding forwards to the same target.onClick, which tells the views
         // apart by id.
         view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
               target.onClick(v);
            }
         });
         view = finder.findRequiredView(source, R.id.app_theme_auto, "field 'mRlFllowSys' and method 'onClick'");
         target.mRlFllowSys = (RelativeLayout)finder.castView(view, R.id.app_theme_auto, "field 'mRlFllowSys'");
         this.viewAppThemeAuto = view;
         view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
               target.onClick(v);
            }
         });
         // These four views are only displayed, never clicked, so the binding needs no reference
         // of its own to them.
         target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
         target.mIvAppThemeModeAuto = finder.findRequiredViewAsType(source, R.id.iv_app_theme_mode_auto, "field 'mIvAppThemeModeAuto'", VariableImageView3.class);
         target.mIvAppThemeModeLight = finder.findRequiredViewAsType(source, R.id.iv_app_theme_mode_light, "field 'mIvAppThemeModeLight'", VariableImageView3.class);
         target.mIvAppThemeModeDark = finder.findRequiredViewAsType(source, R.id.iv_app_theme_mode_dark, "field 'mIvAppThemeModeDark'", VariableImageView3.class);
         view = finder.findRequiredView(source, R.id.fl_block_1, "field 'mFlBlock1' and method 'onClick'");
         target.mFlBlock1 = (FrameLayout)finder.castView(view, R.id.fl_block_1, "field 'mFlBlock1'");
         this.viewFlBlock1 = view;
         view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
               target.onClick(v);
            }
         });
         view = finder.findRequiredView(source, R.id.fl_block_2, "field 'mFlBlock2' and method 'onClick'");
         target.mFlBlock2 = (FrameLayout)finder.castView(view, R.id.fl_block_2, "field 'mFlBlock2'");
         this.viewFlBlock2 = view;
         view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
               target.onClick(v);
            }
         });
         view = finder.findRequiredView(source, R.id.fl_block_3, "field 'mFlBlock3' and method 'onClick'");
         target.mFlBlock3 = (FrameLayout)finder.castView(view, R.id.fl_block_3, "field 'mFlBlock3'");
         this.viewFlBlock3 = view;
         view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
               target.onClick(v);
            }
         });
         // The light and dark rows have no activity field, so the binding's reference is the only
         // one kept. It is needed only so unbind can remove the listener.
         this.viewAppThemeLight = finder.findRequiredView(source, R.id.app_theme_light, "method 'onClick'");
         this.viewAppThemeLight.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
               target.onClick(v);
            }
         });
         this.viewAppThemeDark = finder.findRequiredView(source, R.id.app_theme_dark, "method 'onClick'");
         this.viewAppThemeDark.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
               target.onClick(v);
            }
         });
      }

      @Override
      public void unbind() {
         // A second call finds target null and throws, so each binding can be unbound only once.
         T target = this.target;
         if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
         } else {
            target.mBtnNavigateLeft = null;
            target.mRlFllowSys = null;
            target.mNavigateTitle = null;
            target.mIvAppThemeModeAuto = null;
            target.mIvAppThemeModeLight = null;
            target.mIvAppThemeModeDark = null;
            target.mFlBlock1 = null;
            target.mFlBlock2 = null;
            target.mFlBlock3 = null;
            // Listeners are removed before the references are dropped. They capture target, so
            // leaving them attached would keep the activity reachable from its views.
            this.viewBtnNavigateLeft.setOnClickListener(null);
            this.viewBtnNavigateLeft = null;
            this.viewAppThemeAuto.setOnClickListener(null);
            this.viewAppThemeAuto = null;
            this.viewFlBlock1.setOnClickListener(null);
            this.viewFlBlock1 = null;
            this.viewFlBlock2.setOnClickListener(null);
            this.viewFlBlock2 = null;
            this.viewFlBlock3.setOnClickListener(null);
            this.viewFlBlock3 = null;
            this.viewAppThemeLight.setOnClickListener(null);
            this.viewAppThemeLight = null;
            this.viewAppThemeDark.setOnClickListener(null);
            this.viewAppThemeDark = null;
            // Clearing target last is what makes any later unbind call throw.
            this.target = null;
         }
      }
   }
}
