/*
 * Covers the per-camera alarm message screen fed by the simulated cloud. It tests listing, marking
 * as read and deleting a cloud alarm, showing and opening an alarm's picture, and the expiry
 * dialog for a picture older than the camera's picture plan. Cameras are built locally and added
 * to AppGlobals.cameras, and the screen gets its camera through the application's extras as
 * openAlarms puts it there, so this must happen before each screen starts. Pictures are real JPEG
 * bytes drawn with java.awt, and taps go through click, which idles briefly afterwards so the
 * screen's handlers run before the next step.
 */
package com.zendevo.zendevo.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zendevo.cloudipc.R;
import com.zendevo.host.AppHost;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.check.AppDatabaseDao;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.MessageAlarm;
import com.zendevo.zendevo.request.CloudServerInfoRequest;
import com.zendevo.zendevo.request.GetRichMediaServerEntity;
import com.zendevo.zendevo.request.QueryUserUsingServiceRequest;
import com.zendevo.zendevo.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AlarmMessageTest {

    /**
     * Each test uses a separate MAC, so alarm queries keyed by MAC don't match another test's
     * camera.
     */
    private static final String MAC = "C0FFEE000001";
    private static final String PICTURE_MAC = "C0FFEE000002";
    private static final String EXPIRED_MAC = "C0FFEE000003";

    @Test
    public void cloudAlarmIsListedMarkedReadAndDeleted() throws Exception {
        AppHost.cloud();
        AppHost.grantPermissions();
        AppHost.signUp("msg-alarm@example.com", "Passw0rd!");
        AppHost.signIn("msg-alarm@example.com", "Passw0rd!");
        // As in pictureCamera, the cloud server info is requested before the alarm screen opens.
        AppHost.call(new CloudServerInfoRequest());
        Camera camera = new Camera();
        camera.setMacAddr(MAC);
        camera.setDeviceName("Porch");
        camera.setHasusertag(2);
        AppGlobals.cameras.add(camera);
        AppHost.cloud().addAlarmMessage("com", "msg-alarm@example.com", MAC, 1, "Motion", "Motion at the porch");

        Activity screen = openAlarms(camera);
        ListView list = screen.findViewById(R.id.lv_alarm);
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 8000));
        // The row is built straight from the adapter with no convert view, so its text can be read
        // without the row being laid out on screen.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Motion", ((TextView) row.findViewById(R.id.tv_message_type)).getText().toString());
        assertEquals("Porch", ((TextView) row.findViewById(R.id.tv_message_devicename)).getText().toString());
        // The stored alarm counts as unread until the mark-all button runs.
        assertTrue(AppDatabaseDao.hasUnreadAlarmMsg(MAC, ""));

        click(screen, R.id.btn_mark_allread);
        assertFalse(AppDatabaseDao.hasUnreadAlarmMsg(MAC, ""));

        // Enters selection mode, selects every row and taps delete; the confirm dialog's ok button
        // carries out the deletion.
        click(screen, R.id.ly_navigate_rightselect_pic);
        click(screen, R.id.btn_select_all_none);
        click(screen, R.id.ly_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_ok).performClick();
        View empty = screen.findViewById(R.id.ly_view_no_message);
        // After deletion the empty-state view appears, and the database then holds no alarms for
        // the MAC.
        assertTrue(AppHost.idleUntil(() -> empty.getVisibility() == View.VISIBLE, 5000));
        assertEquals(0, AppDatabaseDao.queryAlarmMsgs(MAC, "", "", 0).length);
    }

    @Test
    public void alarmRowOpensItsPicture() throws Exception {
        Camera camera = pictureCamera("msg-picture@example.com", PICTURE_MAC, "Gate");
        // an alarm a second earlier came without a picture
        AppHost.cloud().addAlarmMessage("com", "msg-picture@example.com", PICTURE_MAC, 1, "Motion", "Motion at the gate",
                null, System.currentTimeMillis() - 1000);
        // it is seen on an alarm screen that is then closed with its back button
        Activity first = openAlarms(camera);
        ListView firstList = first.findViewById(R.id.lv_alarm);
        // Waiting for rows and for AppConstants.needInitialLoad to turn false ensures the first
        // screen finished its first load before it is closed.
        assertTrue(AppHost.idleUntil(() -> firstList.getChildCount() > 0 && !AppConstants.needInitialLoad, 8000));
        click(first, R.id.btn_navigate_left);

        // two alarms with pictures follow, a second apart, and the next alarm screen shows them with no drag
        AppHost.cloud().addAlarmMessage("com", "msg-picture@example.com", PICTURE_MAC, 1, "Motion", "Motion at the gate", jpeg(Color.RED));
        Thread.sleep(1000);
        AppHost.cloud().addAlarmMessage("com", "msg-picture@example.com", PICTURE_MAC, 2, "Sound", "Sound at the gate", jpeg(Color.BLUE));
        Activity screen = openAlarms(camera);
        ListView list = screen.findViewById(R.id.lv_alarm);
        // Three items are expected: the two new alarms and the earlier one without a picture.
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3
                && list.getChildCount() > 0, 8000));
        // the top row shows its picture once it comes from the rich-media server; the bottom row, with none, shows none
        MessageAlarm alarm = (MessageAlarm) list.getAdapter().getItem(0);
        // Item 2, the oldest alarm, is the one without a picture, so the list runs newest first
        // and item 0 is the later picture alarm.
        assertEquals(0, ((MessageAlarm) list.getAdapter().getItem(2)).getIsPic());
        // The fetched picture is set as iv_pic's background, so the wait looks for a
        // BitmapDrawable background rather than an image drawable.
        assertTrue(AppHost.idleUntil(() -> row(list, 0).findViewById(R.id.iv_pic).getBackground() instanceof BitmapDrawable, 8000));
        assertTrue(row(list, 0).findViewById(R.id.iv_pic).isShown());
        assertFalse("a row without a picture shows one", row(list, 2).findViewById(R.id.iv_pic).isShown());

        // a tap on the top row's time opens its picture
        View time = row(list, 0).findViewById(R.id.tv_message_time);
        // The rect starts in the time view's own coordinates and is converted into the list's
        // coordinates, which gives the centre point for the touch.
        Rect at = new Rect(0, 0, time.getWidth(), time.getHeight());
        list.offsetDescendantRectToMyCoords(time, at);
        long down = SystemClock.uptimeMillis();
        // A down and an up at the same point with no move in between form a tap, which the list
        // delivers to the row under it.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at.centerX(), at.centerY(), 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at.centerX(), at.centerY(), 0));
        Activity picture = AppHost.next(5000);
        assertTrue("a tap on the row's time opens no picture", picture instanceof MessagePicDetailActivity);
        ViewPager pager = picture.findViewById(R.id.vp_photo_album);
        TextView count = picture.findViewById(R.id.photo_count);
        // The counter reads as digits on both sides of a slash, for example "1/2", once the pages
        // are loaded.
        assertTrue(AppHost.idleUntil(() -> count.getText().toString().matches("\\d+/\\d+"), 5000));
        // The picture screen's alarm-type label must carry the tapped alarm's title, which
        // confirms that the right alarm opened.
        assertEquals(alarm.getTitle(), ((TextView) picture.findViewById(R.id.alarm_type)).getText().toString());
        for (int i = 0; i < pager.getChildCount(); i++) {
            assertNotNull(((ImageView) pager.getChildAt(i)).getDrawable());
        }

        // its download button saves the picture to the album folder
        click(picture, R.id.lv_download_video);
        // The saved file's name is the alarm's IPC time followed by its media prefix and ".jpg",
        // inside FileUtil's alarm picture folder.
        assertTrue(new File(FileUtil.getMyAlarmPicDir(), alarm.getIPCTimes() + alarm.getMediaPre() + ".jpg").exists());
    }

    @Test
    public void alarmOlderThanThePicturePlanShowsExpired() throws Exception {
        Camera camera = pictureCamera("msg-expired@example.com", EXPIRED_MAC, "Yard");
        // the camera's plan keeps pictures an hour, and its alarm came 70 minutes ago
        AppHost.cloud().givePicturePlan("com", "msg-expired@example.com", EXPIRED_MAC, 1, "1-hour pictures");
        AppHost.call(new QueryUserUsingServiceRequest()); // as the device list does
        // 70 * 60 * 1000L is 4,200,000 ms; the L suffix makes the product a long before it is
        // subtracted from the current time.
        AppHost.cloud().addAlarmMessage("com", "msg-expired@example.com", EXPIRED_MAC, 1, "Motion", "Motion in the yard",
                jpeg(Color.GREEN), System.currentTimeMillis() - 70 * 60 * 1000L);

        Activity screen = openAlarms(camera);
        ListView list = screen.findViewById(R.id.lv_alarm);
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 8000));
        // the screen has the cloud's time, which the picture's age is counted from
        assertTrue(AppHost.idleUntil(() -> Account.getInstance().getServiceSystemTime() > 0, 5000));

        list.getAdapter().getView(0, null, list).findViewById(R.id.child_layout).performClick();
        assertTrue(AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Exact English strings are compared, so this check depends on the default-locale
        // resources.
        assertEquals("The picture has expired", ((TextView) dialog.findViewById(R.id.tv_expired_title)).getText().toString());
        assertEquals("More plans", ((TextView) dialog.findViewById(R.id.delete_ok)).getText().toString());
    }

    /**
     * A camera of a newly signed-in account, listed as the device list keeps it, with the cloud's
     * servers and the rich-media server looked up as the device list does before the alarms are opened.
     */
    private static Camera pictureCamera(String user, String mac, String name) throws Exception {
        AppHost.cloud();
        AppHost.grantPermissions();
        // Robolectric's external storage is set to mounted before any picture is read or saved.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppHost.signUp(user, "Passw0rd!");
        AppHost.signIn(user, "Passw0rd!");
        AppHost.call(new CloudServerInfoRequest());
        // The rich-media server is looked up for this camera's MAC, the server that alarm pictures
        // come from.
        AppHost.call(new GetRichMediaServerEntity(mac));
        Camera camera = new Camera();
        camera.setMacAddr(mac);
        camera.setDeviceName(name);
        camera.setHasusertag(2);
        // The camera is added to AppGlobals.cameras as well as being handed to the screen through
        // the extras.
        AppGlobals.cameras.add(camera);
        return camera;
    }

    /** The camera's alarm screen, opened as the device list's message button opens it: the camera goes in the application's extras. */
    private static Activity openAlarms(Camera camera) {
        // The intent itself carries only the alarmmessage_from value; the camera travels through
        // ZendevoApplication's extras.
        ZendevoApplication.getInstance().putExtra(AppConstants.EXTRA_CAMERA, camera);
        return AppHost.start(new Intent(AppHost.app(), AlarmMessageActivity2.class)
                .putExtra("alarmmessage_from", "ipc_meaasge"));
    }

    /** A picture as a camera sends it: a small JPEG of one colour. */
    private static byte[] jpeg(Color color) throws Exception {
        // Draws a 64 by 36 pixel image filled with a single colour, and ImageIO then encodes it as
        // JPEG into an in-memory buffer.
        BufferedImage image = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 64, 36);
        // The graphics context is released before the image is encoded.
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** The list's row at that position as the list lays it out, scrolled to first when it is off the screen. */
    private static View row(ListView list, int position) {
        // A position counts as laid out when it lies between the first and last visible positions,
        // both included.
        BooleanSupplier laidOut = () -> position >= list.getFirstVisiblePosition() && position <= list.getLastVisiblePosition();
        if (!laidOut.getAsBoolean()) {
            // setSelection scrolls the list to the position, and the wait lets layout catch up
            // before the row is read.
            list.setSelection(position);
            assertTrue(AppHost.idleUntil(laidOut, 5000));
        }
        // The child index is the position minus the first visible position; for example, position
        // 2 with position 1 first visible is child 1.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** A tap, then the time a person takes before the next one. */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        AppHost.idle(100);
    }
}
