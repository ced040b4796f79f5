/*
 * Binds MyFamilyActivity's title, right button, member list and owner name fields, and sends
 * debounced clicks on the back button and the add-member view to the activity's onClick. The
 * unbinder holds the two clickable views so unbind can remove their listeners. It also clears the
 * four fields and throws if the bindings were already cleared.
 */
package com.zendevo.zendevo.module.family;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class MyFamilyActivity$$ViewBinder<T extends MyFamilyActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new MyFamilyUnbinder<>(target, finder, source);
  }

  protected static class MyFamilyUnbinder<T extends MyFamilyActivity> implements Unbinder {
    protected T target;

    private View navigateLeftView;

    private View addMemberView;

    protected MyFamilyUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
      // The member list must exist in the layout as a ListView; a missing id or another view type
      // makes the binding fail.
      target.lv_my_family_member_list = finder.findRequiredViewAsType(source, R.id.lv_my_family_member_list, "field 'lv_my_family_member_list'", ListView.class);
      target.tv_owner_name = finder.findRequiredViewAsType(source, R.id.tv_owner_name, "field 'tv_owner_name'", TextView.class);
      navigateLeftView = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      ((View) navigateLeftView).setOnClickListener(new DebouncingOnClickListener() {
        public void doClick(View view) {
          target.onClick(view);
        }
      });

      // Only the click of the add-member view is bound; no activity field refers to this view.
      addMemberView = finder.findRequiredView(source, R.id.tv_add_my_family_member, "method 'onClick'");
      ((View) addMemberView).setOnClickListener(new DebouncingOnClickListener() {
        public void doClick(View view) {
          target.onClick(view);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      target.navigate_title = null;
      target.btn_navigate_right = null;
      target.lv_my_family_member_list = null;
      target.tv_owner_name = null;

      // Listeners are removed before the references are dropped, so the views no longer call into
      // the activity.
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;
      addMemberView.setOnClickListener(null);
      addMemberView = null;

      this.target = null;
    }
  }
}
