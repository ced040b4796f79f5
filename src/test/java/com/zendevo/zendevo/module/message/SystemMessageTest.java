/*
 * Puts a system message into the simulated cloud for a fresh account and opens the system message
 * screen. It then checks that the message is listed and that clicking its row stores it as read in
 * the local database. The row is built by calling the adapter's getView directly rather than taken
 * from the laid-out children.
 */
package com.zendevo.zendevo.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.host.AppHost;
import com.zendevo.zendevo.common.check.AppDatabaseDao;
import com.zendevo.zendevo.common.userwidget.pulltorefresh.PullToRefreshListView;
import com.zendevo.zendevo.request.CloudServerInfoRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemMessageTest {

    @Test
    public void cloudSystemMessageIsListedAndRead() {
        AppHost.cloud();
        AppHost.signUp("msg-system@example.com", "Passw0rd!");
        AppHost.signIn("msg-system@example.com", "Passw0rd!");
        AppHost.call(new CloudServerInfoRequest());
        AppHost.cloud().addSystemMessage("com", "msg-system@example.com", "Plan ends soon", "Your plan ends in 3 days");

        Activity screen = AppHost.start(new Intent(AppHost.app(), SystemMessageActivity.class));
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.lv_sys_msglist)).getRefreshableView();
        // The message is expected at position 1, so the wait requires more than one item.
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1, 8000));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Plan ends soon", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());

        // The click lands on a row built outside the list. Afterwards, exactly one stored system
        // message with that title must be marked read.
        row.performClick();
        assertEquals(1, AppDatabaseDao.querySystemMessages().stream()
                .filter(stored -> "Plan ends soon".equals(stored.getTitle()) && stored.getRead()).count());
    }
}
