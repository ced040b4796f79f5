/*
 * Wires GeneralActivity's list, empty-state panel, title and right navigation button into its
 * fields, and forwards clicks on the left navigation button to its onClick. That button is the
 * only one with a listener, so the binding keeps a reference to it alone, for unbind to detach.
 * Calling unbind a second time throws because target is already null.
 */
package com.zendevo.zendevo.module.about;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class GeneralActivity$$ViewBinder<T extends GeneralActivity> implements ViewBinder<T> {
   @Override
   public Unbinder bind(Finder finder, T target, Object source) {
      return new GeneralActivityBinding<>(target, finder, source);
   }

   protected static class GeneralActivityBinding<T extends GeneralActivity> implements Unbinder {
      protected T target;
      private View viewBtnNavigateLeft;

      protected GeneralActivityBinding(final T target, Finder finder, Object source) {
         this.target = target;
         // Each lookup throws if the id is missing from the layout or the view has the wrong type,
         // naming the quoted field in the message.
         target.lv_msg_camera = finder.findRequiredViewAsType(source, R.id.lv_msg_camera, "field 'lv_msg_camera'", ListView.class);
         target.ll_msg_camera_text_item = finder.findRequiredViewAsType(source, R.id.ll_msg_camera_text_item, "field 'll_msg_camera_text_item'", LinearLayout.class);
         target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
         target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
         // The left button has no activity field, so the binding holds the only reference to it.
         this.viewBtnNavigateLeft = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
         this.viewBtnNavigateLeft.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
               target.onClick(v);
            }
         });
      }

      @Override
      public void unbind() {
         T target = this.target;
         if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
         } else {
            target.lv_msg_camera = null;
            target.ll_msg_camera_text_item = null;
            target.navigate_title = null;
            target.btn_navigate_right = null;
            // The listener is removed before the reference is cleared, so the view no longer holds
            // the activity.
            this.viewBtnNavigateLeft.setOnClickListener(null);
            this.viewBtnNavigateLeft = null;
            this.target = null;
         }
      }
   }
}
