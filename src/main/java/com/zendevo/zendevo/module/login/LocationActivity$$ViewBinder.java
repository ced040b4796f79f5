/*
 * Binds LocationActivity's views and click handlers onto a target activity, then clears them
 * again. bind hands off to createUnbinder, whose unbinder constructor looks up each view in the
 * source and stores it in the target's fields. It also attaches debouncing click listeners to the
 * next and left-navigation views, and both listeners forward to target.onViewClicked. The unbinder
 * keeps those two clickable views so that unbind can detach their listeners. unbind works once per
 * binding; a second call throws.
 */
package com.zendevo.zendevo.module.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class LocationActivity$$ViewBinder<T extends LocationActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return createUnbinder(finder, target, source);
    }

    public Unbinder createUnbinder(final Finder finder, final T target, Object source) {
        return new LocationActivity$$ViewBinder.LocationUnbinder<>(target, finder, source);
    }

    protected static class LocationUnbinder<T extends LocationActivity> implements Unbinder {
        protected T target;
        private View navigateNextView;
        private View navigateLeftView;

        /**
         * The third argument of each lookup names the target field or method that the view serves,
         * so a lookup for a view that is not in the layout can report which binding it belongs to.
         */
        protected LocationUnbinder(final T target, final Finder finder, Object source) {
            this.target = target;

            target.locating = finder.findRequiredViewAsType(source, R.id.locating,
                    "field 'locating'",TextView.class);
            target.country = finder.findRequiredViewAsType(source, R.id.country,
                    "field 'country'", TextView.class);
            target.countryList = finder.findRequiredViewAsType(source, R.id.country_list,
                    "field 'countryList'", ListView.class);
            target.navigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title,
                    "field 'navigateTitle'", TextView.class);
            target.ly_navigate_righ_next = finder.findRequiredView(source, R.id.ly_navigate_righ_next,
                    "field 'ly_navigate_righ_next'");
            // The next view is looked up once as a plain View and then cast, so the same instance
            // fills tv_navigate_righ and receives the click listener; keeping it in a field lets
            // unbind remove that listener.
            navigateNextView = finder.findRequiredView(source, R.id.tv_navigate_righ_next,
                    "field 'tv_navigate_righ' and method 'onViewClicked'");
            target.tv_navigate_righ = (TextView) finder.castView(navigateNextView, R.id.tv_navigate_righ_next,
                    "field 'tv_navigate_righ'");
            ((View) navigateNextView).setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onViewClicked(view);
                }
            });
            target.drop_down_checked_image = finder.findRequiredViewAsType(source, R.id.drop_down_checked_image,
                    "field 'drop_down_checked_image'",ImageView.class);
            // The left button is never stored on the target; only its click is bound, so this
            // unbinder holds the only reference to it here.
            navigateLeftView = finder.findRequiredView(source, R.id.btn_navigate_left,
                    "method 'onViewClicked'");
            ((View) navigateLeftView).setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onViewClicked(view);
                }
            });
        }

        @Override
        public void unbind() {
            // A null target marks bindings that were already cleared, so a repeated unbind fails
            // instead of silently doing nothing.
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
                target.locating = null;
                target.country = null;
                target.countryList = null;
                target.navigateTitle = null;
                target.ly_navigate_righ_next = null;
                target.tv_navigate_righ = null;
                target.drop_down_checked_image = null;
            // Listeners are removed before the references are dropped, so the views can no longer
            // call onViewClicked on the released activity.
            navigateNextView.setOnClickListener((View.OnClickListener) null);
            navigateNextView = null;
            navigateLeftView.setOnClickListener((View.OnClickListener) null);
            navigateLeftView = null;

            // Clearing target last makes any later unbind hit the guard above.
            this.target = null;
        }
    }
}
