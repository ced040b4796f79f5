/*
 * Holds the string keys screens use to hand data to each other, a few fixed cloud status values,
 * and mutable static flags. Keys are plain strings, so sender and receiver must use the same
 * constant. The flags are ordinary static fields shared by every screen in the process; they keep
 * a value until code changes it and return to their initial values whenever the process is
 * recreated.
 */
package com.zendevo.zendevo.constants;

/**
 * Keys for intent extras and ZendevoApplication's extras, cloud status codes, and the app-wide
 * flags that screens set for each other.
 */
public class AppConstants {

    // ---- intent and navigation extras ----

    /** MAC of the device a screen, broadcast or push call is about. */
    public static final String EXTRA_DEVICE_MAC = "extra_device_mac";
    /** Row id of the stored call alarm that a call screen answers. */
    public static final String EXTRA_CALL_TAG = "extra_call_tag";
    /** Alarm type of a received alarm broadcast. */
    public static final String Constant_AlarmType = "extra_alarm_type";
    /** Where a cloud-service screen was opened from (an int). */
    public static final String SERVICE_ENTRY_TYPE = "extra_service_entry_type";
    /** Set when an unlock screen is opened by the launch screen rather than from the settings. */
    public static final String KEY_UNLOCK_ON_LAUNCH = "extra_unlock_on_launch";
    public static final String KEY_IMAGE_QUALITY = "extra_image_quality";
    public static final String KEY_DETECT_TYPE = "extra_detect_type";

    // ---- ZendevoApplication extras ----

    /** The camera handed to the alarm message, cloud-service and payment screens. */
    public static final String EXTRA_CAMERA = "app_extra_camera";
    /**
     * Like the other app_extra_ keys, used for the application's extras; the prefix keeps these
     * strings apart from the intent extra keys.
     */
    public static final String EXTRA_NVR = "app_extra_nvr";
    public static final String EXTRA_BPI = "app_extra_bpi";
    /** The device the album (RollActivity) opens with. */
    public static final String KEY_SELECTED_DEVICE = "app_extra_selected_device";
    /** The alarm a picture detail screen opens with. */
    public static final String EXTRA_NAME_MESSAGE_ALARM = "app_extra_message_alarm";
    /** The alarms (MessageAlarm[]) a picture detail screen pages through. */
    public static final String EXTRA_NAME_MESSAGE_PIC_ALARM = "app_extra_message_pic_alarms";
    /** The alarm of a doorbell call. */
    public static final String KEY_DOORBELL_ALARM = "app_extra_doorbell_alarm";
    /** The running MainActivity. */
    public static final String MAIN_ACTIVITY = "app_extra_main_activity";

    // ---- values ----

    /** The stored UID before one has been made. */
    public static final String INVALID_UID = "";
    /** Grant status of a purchased service that still waits to be activated on its device. */
    public static final String GRANT_STATUS_INACTIVE = "0";
    /** Grant status of a service that is active on its device. */
    public static final String GRANT_STATUS_ACTIVE = "1";
    /** Grant status the cloud gives a device that has bought no cloud service. */
    public static final String CLOUD_NOT_GRANTED = "0";
    /** Face recognition state of a device whose face service is active. */
    public static final int FACE_ACTIVE_STATUS = 1;

    /** Where a promotion popup is shown. */
    public enum PromotionLocation {
        /**
         * Compared by identity; ordinal() follows declaration order, so a new value added at the
         * end keeps the existing ordinals.
         */
        LIVE_BOTTOM,
        PRODUCT_LIST
    }

    // ---- app-wide state ----

    /** The push token of this phone (FCM or JPush). */
    public static String pushToken = "";

    /**
     * Navigation flags one screen sets for another to read; each stays set until some code lowers
     * it.
     */
    public static boolean GOTO_MESSAGE = false;
    public static boolean CLEAR_TASK = false;
    public static boolean GOTO_MAIN_ON_PUSH = false;

    /**
     * Shutdown flags that start false in each process and stay set once raised.
     */
    public static boolean stopRequested = false;
    public static boolean releaseRequested = false;
    public static boolean isAppExiting = false;

    /** Set when a payment went through, so the cloud video screen waits before asking its state. */
    public static boolean isPaySuccess = false;
    /**
     * Cloud-service and payment flags that pass a one-time event from one screen to the next.
     */
    public static boolean paymentWebOpened = false;
    public static boolean cloudServiceRequested = false;
    public static boolean freeCloudActivated = false;
    public static boolean needRefreshCloudService = false;
    public static boolean cameraDeleted = false;
    public static boolean adRefreshPending = false;

    /**
     * Alarm message state shared between screens; each flag keeps its last value for the life of
     * the process.
     */
    public static boolean hasAlarmMessages = false;
    public static boolean alarmRefreshFlag = false;
    public static boolean alarmPanicFlag = false;
    public static boolean alarmTodayFlag = false;
    public static boolean messageFromIpc = false;
    public static boolean messageFromNvr = false;
    public static boolean messageFromBpi = false;
    public static boolean isReturnToMain = false;
    public static boolean isExitToMain = false;
    /** The alarm list loads the pictures of its first screen once for each list it shows. */
    public static boolean needInitialLoad = true;
}
