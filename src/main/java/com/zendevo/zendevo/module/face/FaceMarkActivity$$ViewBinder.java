/*
 * Finds the activity's title, list, note and two action views in a layout source and assigns them
 * to the activity's fields. It also sends clicks on those two action views and on the left
 * navigation button to the activity's onViewClicked. bind casts the target and hands off to
 * createUnbinder, whose unbinder does every lookup in its constructor and keeps the three
 * clickable views so their listeners can be detached later. unbind may run only once: it clears
 * the fields and listeners, then nulls target, so a second call throws.
 */
package com.zendevo.zendevo.module.face;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.userwidget.MyListView;

public class FaceMarkActivity$$ViewBinder<T extends FaceMarkActivity> implements ViewBinder {

    @Override
    public Unbinder bind(Finder finder, Object activity, Object view) {
        // Unchecked cast; the activity argument is the object whose fields are filled and whose
        // click method is called.
        return createUnbinder(finder, (T) activity, view);
    }

    public Unbinder createUnbinder(Finder finder, T activity, Object source) {
        return new FaceMarkUnbinder<>(activity, finder, source);
    }

    protected static class FaceMarkUnbinder<T extends FaceMarkActivity> implements Unbinder {
        protected T target;

        /**
         * Kept only so unbind can remove the click listener attached in the constructor; the same
         * holds for the two view fields below.
         */
        private View newFamilyMemberView;

        private View moveToStrangersView;

        private View navigateLeftView;

        protected FaceMarkUnbinder(final T activity, Finder finder, Object source) {
            this.target = activity;

            // The description string is the text the finder reports if the id cannot be found in
            // source.
            activity.navigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigateTitle'", TextView.class);
            activity.listview = finder.findRequiredViewAsType(source, R.id.listview, "field 'listview'", MyListView.class);
            // One lookup serves both the field and the click binding, so the view is found once,
            // cast for the field, and kept for unbind.
            View view = finder.findRequiredView(source, R.id.new_family_member, "field 'newFamilyMember' and method 'onViewClicked'");
            activity.newFamilyMember = (TextView) finder.castView(view, R.id.new_family_member, "field 'newFamilyMember'");
            this.newFamilyMemberView = view;
            // The debouncing listener drops repeated clicks that arrive in quick succession before
            // calling doClick.
            view.setOnClickListener(new DebouncingOnClickListener() {

                @Override
                public void doClick(View view) {
                    activity.onViewClicked(view);
                }
            });
            view = finder.findRequiredView(source, R.id.move_to_strangers, "field 'moveToStrangers' and method 'onViewClicked'");
            activity.moveToStrangers = (TextView) finder.castView(view, R.id.move_to_strangers, "field 'moveToStrangers'");
            this.moveToStrangersView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {

                @Override
                public void doClick(View view) {
                    activity.onViewClicked(view);
                }
            });
            activity.tv_face_mark_note = finder.findRequiredViewAsType(source, R.id.tv_face_mark_note, "field 'tv_face_mark_note'", TextView.class);
            // The left navigation button has no field on the activity; it is looked up only to
            // attach the click handler.
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onViewClicked'");
            this.navigateLeftView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {

                @Override
                public void doClick(View view) {
                    activity.onViewClicked(view);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // Copying target into a local and checking it makes a second unbind fail with a clear
            // message instead of dereferencing already-cleared views.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.navigateTitle = null;
            target.listview = null;
            target.newFamilyMember = null;
            target.moveToStrangers = null;
            target.tv_face_mark_note = null;

            // Listeners are detached before the view references are dropped, so the views no
            // longer hold the activity through the anonymous listeners.
            this.newFamilyMemberView.setOnClickListener(null);
            this.newFamilyMemberView = null;
            this.moveToStrangersView.setOnClickListener(null);
            this.moveToStrangersView = null;
            this.navigateLeftView.setOnClickListener(null);
            this.navigateLeftView = null;

            // Nulling target last is what marks this unbinder as used.
            this.target = null;
        }
    }
}
