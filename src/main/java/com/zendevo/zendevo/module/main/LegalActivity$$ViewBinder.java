/*
 * Connects the five clickable views of LegalActivity to its onClick. Two of them, the
 * recurring-payment row and the mail-subscription row, are also cast to RelativeLayout and stored
 * in activity fields, so the activity can change their visibility. The other three get only
 * listeners. bind casts the target and passes it to createUnbinder, whose constructor does every
 * lookup. unbind nulls both fields, detaches all five listeners and marks itself cleared, so a
 * second unbind throws.
 */
package com.zendevo.zendevo.module.main;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.R;

public class LegalActivity$$ViewBinder<T extends LegalActivity> implements ViewBinder {
    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        return createUnbinder(finder, (T) target, source);
    }


    public Unbinder createUnbinder(Finder finder, T target, Object source) {
        return new LegalActivityUnbinder<>(target, finder, source);
    }


    /**
     * Keeps every clickable view, including the three with no activity field, so unbind can remove
     * all five listeners.
     */
    protected static class LegalActivityUnbinder<T extends LegalActivity> implements Unbinder {
        protected T target;
        private View viewRecurringProtocol;
        private View viewMailSubs;
        private View viewTermsOfService;
        private View viewNavigateLeft;
        private View viewPrivacyNotices;

        protected LegalActivityUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            // The found view is used twice: cast into the activity field and given a listener.
            // castView throws if the view is not a RelativeLayout.
            viewRecurringProtocol = finder.findRequiredView(source, R.id.rl_recurring_protocol_tittle, "field 'rl_recurring_protocol' and method 'onClick'");
            target.rl_recurring_protocol = (RelativeLayout) finder.castView(viewRecurringProtocol, R.id.rl_recurring_protocol_tittle, "field 'rl_recurring_protocol'");
            viewRecurringProtocol.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            // Same pattern as the recurring row. The field is filled even though the activity
            // hides this row.
            viewMailSubs = finder.findRequiredView(source, R.id.rl_mail_subs_tittle, "field 'rl_mail_subs_desc' and method 'onClick'");
            target.rl_mail_subs_desc = (RelativeLayout) finder.castView(viewMailSubs, R.id.rl_mail_subs_tittle, "field 'rl_mail_subs_desc'");
            viewMailSubs.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            // Terms of service, back and privacy need only click handling, so no field is assigned
            // for them.
            viewTermsOfService = finder.findRequiredView(source, R.id.rl_terms_of_service_tittle, "method 'onClick'");
            viewTermsOfService.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            viewNavigateLeft = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            viewNavigateLeft.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // Each listener forwards to the same onClick, which uses the view id to choose
                    // the page or to finish.
                    target.onClick(v);
                }
            });
            viewPrivacyNotices = finder.findRequiredView(source, R.id.rl_privacy_notices_tittle, "method 'onClick'");
            viewPrivacyNotices.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }


        @Override
        public void unbind() {
            T target = this.target;
            // Cleared state is marked by a null target, so calling unbind twice throws.
            if (target == null)
                throw new IllegalStateException("Bindings already cleared.");

            // Only the two views stored in activity fields are nulled on the target.
            target.rl_recurring_protocol = null;
            target.rl_mail_subs_desc = null;

            // Every listener is removed before its reference is dropped, so no view keeps the
            // anonymous class that captures the activity.
            viewRecurringProtocol.setOnClickListener(null);
            viewRecurringProtocol = null;
            viewMailSubs.setOnClickListener(null);
            viewMailSubs = null;
            viewTermsOfService.setOnClickListener(null);
            viewTermsOfService = null;
            viewNavigateLeft.setOnClickListener(null);
            viewNavigateLeft = null;
            viewPrivacyNotices.setOnClickListener(null);
            viewPrivacyNotices = null;

            this.target = null;
        }
    }
}
