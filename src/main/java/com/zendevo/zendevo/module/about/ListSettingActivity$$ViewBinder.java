/*
 * Wires ListSettingActivity's left navigation button, title and RecyclerView into its fields and
 * forwards left-button clicks to onClick. The button is the only clickable view, so the binding
 * keeps one reference of its own, for unbind to remove its listener. unbind then clears the
 * fields, and it throws if called again.
 */
package com.zendevo.zendevo.module.about;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class ListSettingActivity$$ViewBinder<T extends ListSettingActivity> implements ViewBinder<T> {
   @Override
   public Unbinder bind(Finder finder, T target, Object source) {
      return new ListSettingActivityBinding<>(target, finder, source);
   }

   protected static class ListSettingActivityBinding<T extends ListSettingActivity> implements Unbinder {
      protected T target;
      private View viewBtnNavigateLeft;

      protected ListSettingActivityBinding(final T target, Finder finder, Object source) {
         this.target = target;
         // Throws with a message naming the quoted field and method if the id is missing from the
         // layout.
         View view = finder.findRequiredView(source, R.id.btn_navigate_left, "field 'mBtnNavigateLeft' and method 'onClick'");
         target.mBtnNavigateLeft = (RelativeLayout)finder.castView(view, R.id.btn_navigate_left, "field 'mBtnNavigateLeft'");
         this.viewBtnNavigateLeft = view;
         view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
               target.onClick(v);
            }
         });
         target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
         target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rcl_list_setting, "field 'mRecyclerView'", RecyclerView.class);
      }

      @Override
      public void unbind() {
         T target = this.target;
         if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
         } else {
            target.mBtnNavigateLeft = null;
            target.mNavigateTitle = null;
            target.mRecyclerView = null;
            // The listener captures target, so it is removed before the binding lets go of the
            // view.
            this.viewBtnNavigateLeft.setOnClickListener(null);
            this.viewBtnNavigateLeft = null;
            this.target = null;
         }
      }
   }
}
