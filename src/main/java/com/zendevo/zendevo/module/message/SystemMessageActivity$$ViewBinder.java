/*
 * Binds SystemMessageActivity's message list, empty-message text and failure view by id, and
 * routes clicks on the failure view and the back button to its onClick through debouncing
 * listeners. The unbinder keeps both clickable views so unbind can detach their listeners after
 * nulling the activity's three fields; a second unbind throws.
 */
package com.zendevo.zendevo.module.message;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.userwidget.pulltorefresh.PullToRefreshListView;

public class SystemMessageActivity$$ViewBinder<T extends SystemMessageActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new SystemMessageUnbinder<>(target, finder, source);
    }

    protected static class SystemMessageUnbinder<T extends SystemMessageActivity> implements Unbinder {
        protected T target;

        private View rlRequstFaildView;
        private View btnNavigateLeftView;

        protected SystemMessageUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            target.lv_sys_msglist = finder.findRequiredViewAsType(source, R.id.lv_sys_msglist, "field 'lv_sys_msglist'", PullToRefreshListView.class);
            target.tv_empty_msg_notice = finder.findRequiredViewAsType(source, R.id.tv_empty_msg_notice, "field 'tv_empty_msg_notice'", TextView.class);
            // rl_requst_faild is both a field, which the activity uses as the list's empty view
            // after a failed load, and a click source, so tapping it reaches onClick.
            view = finder.findRequiredView(source, R.id.rl_requst_faild, "field 'rl_requst_faild' and method 'onClick'");
            target.rl_requst_faild = view;
            rlRequstFaildView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // btn_navigate_left gets no field, so this private reference is the only way unbind
            // can reach it.
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            btnNavigateLeftView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }

        /**
         * this.target doubles as the bound flag: it is null only after a completed unbind.
         */
        @Override
        public void unbind() {
            final T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            target.lv_sys_msglist = null;
            target.tv_empty_msg_notice = null;
            target.rl_requst_faild = null;

            rlRequstFaildView.setOnClickListener(null);
            rlRequstFaildView = null;
            btnNavigateLeftView.setOnClickListener(null);
            btnNavigateLeftView = null;

            this.target = null;
        }
    }
}
