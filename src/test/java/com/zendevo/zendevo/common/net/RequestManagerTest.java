/*
 * Checks that RequestManager.cancel silences every request queued under a tag while a request
 * under another tag still answers. send queues a zone-info request whose success and failure
 * callbacks both record its tag, so any callback at all shows up in the list.
 */
package com.zendevo.zendevo.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zendevo.host.AppHost;
import com.zendevo.zendevo.request.GetZoneInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {

    /** Queues a zone lookup under the tag; its answer, either way, is noted under the tag. */
    private static void send(String tag, List<String> answered) {
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest apiRequest, Object responseObj) {
                answered.add(tag);
            }

            @Override
            public void onResponseFailed(ApiRequest apiRequest, int errorCode, String msg) {
                answered.add(tag);
            }
        }, new GetZoneInfoEntity("net-cancel@example.com", false)).build(), tag);
    }

    /** A screen that goes cancels its own requests by tag; what it cancelled must not call it back. */
    @Test
    public void cancelledTagIsNeverAnsweredOthersAre() {
        AppHost.cloud();
        List<String> answered = new ArrayList<>();
        send("screen-gone", answered);
        send("screen-open", answered);
        // Cancelled straight after queuing, before the main looper has been run.
        RequestManager.getInstance().cancel("screen-gone");
        // Waiting for the open screen's answer first, then idling another 500 ms, gives a late
        // callback of the cancelled request time to appear before the list is compared.
        assertTrue(AppHost.idleUntil(() -> answered.contains("screen-open"), 10000));
        AppHost.idle(500);
        assertEquals(List.of("screen-open"), answered);
    }
}
