// Stand-in for the native push client behind com.zendevo.apppush.PushService (libCommon and
// libAppPush, which cannot be had here): a Robolectric shadow, registered in
// robolectric.properties. The push server cannot be reached from here, so the client only keeps
// its state: started (1) after Start, stopped (0) after Stop. No message arrives.
package com.zendevo.apppush;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.zendevo.apppush.PushService", isInAndroidSdk = false)
public class ShadowPushService {
    private static int state;

    @Implementation
    protected static int Init(String type, boolean startSocketSelect, String sdkVersion) {
        state = 0;
        return 0;
    }

    @Implementation
    protected static int Start(String host, int port, String uid, String userTag) {
        if (host == null || host.isEmpty() || userTag == null || userTag.isEmpty()) {
            return -1;
        }
        state = 1;
        return 0;
    }

    @Implementation
    protected static int Stop() {
        state = 0;
        return 0;
    }

    @Implementation
    protected static int GetCurrentState() {
        return state;
    }
}
