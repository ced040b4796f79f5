/*
 * Binds the views of FamilyMemberDeleteActivity and routes their clicks to it. bind builds an
 * ActivityUnbinder, whose constructor does all the work: it looks each view up by id in the source
 * through the Finder, stores it in the activity's field, and gives four of the views debounced
 * click listeners that call the activity's onViewClicked. The unbinder keeps those four views so
 * that unbind can later null the activity's fields and detach the listeners. unbind works once; a
 * second call throws.
 */
package com.zendevo.zendevo.module.face;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class FamilyMemberDeleteActivity$$ViewBinder<T extends FamilyMemberDeleteActivity> implements ViewBinder {

    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        // Binding happens entirely in the unbinder's constructor, so the returned Unbinder is the
        // only handle for undoing it.
        return createUnbinder(finder, (T) target, source);
    }

    public Unbinder createUnbinder(Finder finder, final T target, Object source) {
        return new ActivityUnbinder<T>(target, finder, source);
    }

    /**
     * Holds the target and every view that was given a listener, because unbind must reach those
     * views after the target's fields have been cleared.
     */
    protected static class ActivityUnbinder<T extends FamilyMemberDeleteActivity> implements Unbinder {
        protected T target;

        /**
         * The left navigation view has no field on the target, so this is the only reference that
         * lets unbind detach its listener.
         */
        private View viewNavigateLeft;

        private View viewSelectAll;

        private View viewRightSelect;

        private View viewDelete;

        protected ActivityUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            // One local is reused for each view that both fills a field and receives a listener.
            View view;
            // The description string goes into the exception that a required lookup throws when
            // the id is absent from the source, so a layout missing this id fails at bind time.
            target.navigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigateTitle'", TextView.class);
            target.gv_family_members = finder.findRequiredViewAsType(source, R.id.gv_family_members, "field 'gv_family_members'", GridView.class);
            // The view is fetched as a plain View first because it is used twice: castView gives
            // the field its declared type, and the raw view gets the listener.
            view = finder.findRequiredView(source, R.id.tv_roll_file_selectall, "field 'tv_roll_file_selectall' and method 'onViewClicked'");
            target.tv_roll_file_selectall = finder.castView(view, R.id.tv_roll_file_selectall, "field 'tv_roll_file_selectall'");
            viewSelectAll = view;
            // DebouncingOnClickListener suppresses rapid repeated clicks before doClick forwards
            // to the activity, so one tap cannot run the same action twice.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onViewClicked(view);
                }
            });
            target.rl_roll_file_func = finder.findRequiredViewAsType(source, R.id.rl_roll_file_func, "field 'rl_roll_file_func'", RelativeLayout.class);
            target.img_navigate_rightselect = finder.findRequiredViewAsType(source, R.id.img_navigate_rightselect, "field 'img_navigate_rightselect'", ImageView.class);
            view = finder.findRequiredView(source, R.id.ly_navigate_rightselect_pic, "field 'ly_navigate_rightselect_pic' and method 'onViewClicked'");
            // No cast is needed here because the target field is declared as View.
            target.ly_navigate_rightselect_pic = view;
            viewRightSelect = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onViewClicked(view);
                }
            });
            view = finder.findRequiredView(source, R.id.iv_roll_file_delete, "field 'file_delete' and method 'onViewClicked'");
            target.file_delete = finder.castView(view, R.id.iv_roll_file_delete, "field 'file_delete'");
            viewDelete = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onViewClicked(view);
                }
            });
            // This view is bound only for its click, which ends up calling finish in the activity.
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onViewClicked'");
            viewNavigateLeft = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onViewClicked(view);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // After the first unbind, target is null, so a repeated call fails here instead of
            // touching views that were released.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Clearing the fields stops the activity from holding views after unbinding.
            target.navigateTitle = null;
            target.gv_family_members = null;
            target.tv_roll_file_selectall = null;
            target.rl_roll_file_func = null;
            target.img_navigate_rightselect = null;
            target.ly_navigate_rightselect_pic = null;
            target.file_delete = null;

            // Each listener is removed before its reference is dropped, so a stale view can no
            // longer call back into the target.
            viewSelectAll.setOnClickListener(null);
            viewSelectAll = null;
            viewRightSelect.setOnClickListener(null);
            viewRightSelect = null;
            viewDelete.setOnClickListener(null);
            viewDelete = null;
            viewNavigateLeft.setOnClickListener(null);
            viewNavigateLeft = null;

            // Nulling target is what makes the guard above reject a second unbind.
            this.target = null;
        }
    }
}
