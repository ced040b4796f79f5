/*
 * Binds the views of a FaceFamilyMemberActivity and wires its clicks. bind hands off to
 * createUnbinder, whose ActivityUnbinder constructor looks up each required view in source through
 * the Finder and writes six of them into the activity's package-visible fields. It also attaches
 * debounced click listeners to the back button and the name-update row, and both of them call
 * target.onViewClicked. The returned Unbinder keeps the target and the two clickable views so that
 * unbind can null the fields and detach the listeners. A second unbind finds target null and
 * throws.
 */
package com.zendevo.zendevo.module.face;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.userwidget.CircleImageView;
import com.zendevo.zendevo.module.roll.widget.PinnedHeaderExpandableListView;

public class FaceFamilyMemberActivity$$ViewBinder<T extends FaceFamilyMemberActivity>  implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return createUnbinder(finder,target,source);
  }

  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new ActivityUnbinder<>(target,finder,source);
  }

  /**
   * Holds only what unbind needs. The other views are reached through the target's own fields.
   */
  protected static class ActivityUnbinder<T extends FaceFamilyMemberActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove this view's click listener.
     */
    private View navigateLeftView;
    private View updateNameView;

    protected ActivityUnbinder(final T target, Finder finder,
        Object source) {
      this.target=target;
      // Each required lookup fails when the id is absent from source. The quoted string names the
      // field in the error the Finder reports.
      target.lv_pinned_section_family_members = finder.findRequiredViewAsType(source,R.id.lv_pinned_section_family_members,"field 'lv_pinned_section_family_members'", PinnedHeaderExpandableListView.class);

      target.navigateTitle = finder.findRequiredViewAsType(source,R.id.navigate_title,"field 'navigateTitle'", TextView.class);

      target.ci_family_base_face = finder.findRequiredViewAsType(source,R.id.ci_family_base_face,"field 'ci_family_base_face'", CircleImageView.class);

      target.tv_family_base_face_name = finder.findRequiredViewAsType(source,R.id.tv_family_base_face_name,"field 'tv_family_base_face_name'", TextView.class);

      target.tv_family_photo_count = finder.findRequiredViewAsType(source,R.id.tv_family_photo_count,"field 'tv_family_photo_count'", TextView.class);

      target.iv_no_contacter = finder.findRequiredView(source,R.id.iv_no_contacter,"field 'iv_no_contacter'");
      // Both clickable views go to the same onViewClicked, which tells them apart by view id.
      navigateLeftView = finder.findRequiredView(source,R.id.btn_navigate_left,"method 'onViewClicked'");
      // Debouncing drops a tap that arrives right after another one has already been handled.
      navigateLeftView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });

      updateNameView = finder.findRequiredView(source,R.id.ll_family_name_update,"method 'onViewClicked'");
      updateNameView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    }

    @Override
    public void unbind() {
      if (target==null) throw new IllegalStateException("Bindings already cleared.");
      target.lv_pinned_section_family_members = null;
      target.navigateTitle = null;
      target.ci_family_base_face = null;
      target.tv_family_base_face_name = null;
      target.tv_family_photo_count = null;
      target.iv_no_contacter = null;

      // The anonymous listeners capture the constructor's target parameter, so removing them is
      // what lets the activity be released; nulling this.target alone would not.
      navigateLeftView.setOnClickListener(null);
      navigateLeftView=null;
      updateNameView.setOnClickListener(null);
      updateNameView=null;
      target=null;
    }
  }
}
