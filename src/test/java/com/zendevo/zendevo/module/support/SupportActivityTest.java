/*
 * Checks that the support screen's FAQ button opens Freshchat's category list, and that once the
 * list shows, its progress spinner is gone.
 */
package com.zendevo.zendevo.module.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.freshchat.consumer.sdk.activity.CategoryListActivity;
import com.zendevo.cloudipc.R;
import com.zendevo.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SupportActivityTest {

    /** The FAQ's spinner goes once its categories are shown. */
    @Test
    public void faqHidesSpinnerOnceLoaded() {
        AppHost.cloud();
        Activity support = AppHost.start(new Intent(AppHost.app(), SupportActivity.class));
        support.findViewById(R.id.btn_support_faq).performClick();
        Activity faq = AppHost.next(5000);
        // Passing String.valueOf(faq) as the message puts the screen that opened instead into the
        // failure report.
        assertTrue(String.valueOf(faq), faq instanceof CategoryListActivity);
        View list = faq.findViewById(com.freshchat.consumer.sdk.R.id.freshchat_activity_category_list_recycler_view);
        // This waits up to 5 seconds for the list to appear. The spinner is checked only
        // afterwards, so a list that shows while the spinner still runs fails the test.
        assertTrue(AppHost.idleUntil(() -> list.getVisibility() == View.VISIBLE, 5000));
        assertEquals(View.GONE, faq.findViewById(
                com.freshchat.consumer.sdk.R.id.freshchat_activity_category_list_progressbar).getVisibility());
    }
}
