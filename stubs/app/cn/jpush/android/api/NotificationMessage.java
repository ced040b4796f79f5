/*
 * Serializable so it can travel as an intent extra; JPush's class has many more fields.
 */
package cn.jpush.android.api;

import java.io.Serializable;

/**
 * Stands in for JPush's NotificationMessage: a notification push as the app's receiver gets it.
 */
public class NotificationMessage implements Serializable {

    public String msgId;

    public int notificationId;

    public String notificationTitle;

    public String notificationContent;

    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{msgId='" + msgId + "', notificationId=" + notificationId + ", notificationTitle='"
                + notificationTitle + "', notificationContent='" + notificationContent + "', notificationExtras='"
                + notificationExtras + "'}";
    }
}
