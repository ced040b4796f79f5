/*
 * Tests the face screens against the simulated cloud. Stranger alarms enter through FCMService as
 * a Base64 JSON message under "msg". openStrangers registers a camera with the fixed MAC, pushes
 * one such alarm and opens StrangersActivity once its count reads one. Family faces are put on the
 * cloud directly with addFace, and cloudFaces reads them back through
 * QueryUserImageBaseInfoRequest so renames and deletes can be checked on the cloud as well as in
 * the local store. click waits 100 ms after each tap.
 */
package com.zendevo.zendevo.module.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendevo.apppush.FCMService;
import com.zendevo.cloudipc.R;
import com.zendevo.host.AppHost;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.check.AppDatabaseDao;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.entity.BaseFaceInfo;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.MessageAlarm;
import com.zendevo.zendevo.request.CloudServerInfoRequest;
import com.zendevo.zendevo.module.message.MessagePicDetailActivity;
import com.zendevo.zendevo.request.QueryUserImageBaseInfoRequest;
import com.zendevo.zendevo.util.FileUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FaceTest {

    /**
     * openStrangers registers a camera with this MAC, pushStranger puts it in each alarm, and the
     * face message queries filter on it.
     */
    private static final String MAC = "FACE00000001";

    @Test
    public void strangerFaceIsListedAndMarkedAsFamilyMember() throws Exception {
        AppHost.cloud();
        AppHost.grantPermissions();
        AppHost.signUp("face-mark@example.com", "Passw0rd!");
        AppHost.signIn("face-mark@example.com", "Passw0rd!");
        AppHost.call(new CloudServerInfoRequest());
        // addFace returns the face's base id; the asserts below look up messages marked with that
        // id.
        String grandma = AppHost.cloud().addFace("com", "face-mark@example.com", "Grandma", new byte[]{1, 2, 3});
        Activity strangers = openStrangers(901);

        // the stranger's photo opens the picture screen, whose "mark" opens the family list from
        // the cloud for this capture
        ExpandableListView photos = strangers.findViewById(R.id.lv_pinned_section_stranger);
        ((ViewGroup) photos.getExpandableListAdapter().getChildView(0, 0, false, null, photos)).getChildAt(0).performClick();
        // The first photo is tapped through child 0 of the row the adapter builds, which opens the
        // picture detail screen.
        Activity picture = AppHost.next(5000);
        assertTrue(picture instanceof MessagePicDetailActivity);
        click(picture, R.id.ly_mark);
        Activity mark = AppHost.next(5000);
        assertTrue(mark instanceof FaceMarkActivity);
        ListView family = mark.findViewById(R.id.listview);
        // The cloud holds just the one face, so a count of 1 means the list has loaded from there.
        assertTrue(AppHost.idleUntil(() -> family.getAdapter() != null && family.getAdapter().getCount() == 1, 5000));
        family.performItemClick(family.getAdapter().getView(0, null, family), 0, 0);
        // Confirming the latest dialog applies the mark: afterwards one capture is stored under
        // grandma's id and none are left under "0", the unknown-face id.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(AppHost.idleUntil(mark::isFinishing, 5000));
        assertEquals(1, AppDatabaseDao.queryFaceDetectMessages(MAC, grandma, "").size());
        assertEquals(0, AppDatabaseDao.queryFaceDetectMessages(MAC, "0", "").size());
    }

    @Test
    public void familyFaceIsRenamedAndDeletedOnTheCloud() throws Exception {
        AppHost.cloud();
        AppHost.signUp("face-family@example.com", "Passw0rd!");
        AppHost.signIn("face-family@example.com", "Passw0rd!");
        AppHost.call(new CloudServerInfoRequest());
        String grandma = AppHost.cloud().addFace("com", "face-family@example.com", "Grandma", new byte[]{1, 2, 3});

        // the family list of the mark screen brings the cloud's faces into the store
        ListView family = AppHost.start(new Intent(AppHost.app(), FaceMarkActivity.class)).findViewById(R.id.listview);
        // Waiting for the one row matters: queryBaseFaceById on the next line finds the face only
        // after this load.
        assertTrue(AppHost.idleUntil(() -> family.getAdapter() != null && family.getAdapter().getCount() == 1, 5000));
        BaseFaceInfo face = AppDatabaseDao.queryBaseFaceById(grandma);

        Activity member = AppHost.start(new Intent(AppHost.app(), FaceFamilyMemberActivity.class)
                .putExtra("base_face_info", face));
        click(member, R.id.ll_family_name_update);
        // The rename dialog is taken as the latest one shown; the new name is then checked on the
        // member screen and on the cloud.
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_update_name)).setText("Nana");
        rename.findViewById(R.id.btn_update_confirm).performClick();
        TextView name = member.findViewById(R.id.tv_family_base_face_name);
        assertTrue(AppHost.idleUntil(() -> "Nana".equals(name.getText().toString()), 5000));
        // The cloud has only this face, so index 0 is it.
        assertEquals("Nana", cloudFaces().get(0).getFaceName());

        Activity delete = AppHost.start(new Intent(AppHost.app(), FamilyMemberDeleteActivity.class));
        GridView faces = delete.findViewById(R.id.gv_family_members);
        // The delete screen loads the faces itself, with a 10000 ms limit before the selection
        // taps below.
        assertTrue(AppHost.idleUntil(() -> faces.getAdapter() != null && faces.getAdapter().getCount() == 1, 10000));
        // Taps the title bar's right select item, then select all, then delete, and confirms in
        // the latest dialog.
        click(delete, R.id.ly_navigate_rightselect_pic);
        click(delete, R.id.tv_roll_file_selectall);
        click(delete, R.id.iv_roll_file_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // The face must leave the local store, and then the cloud's list must be empty as well.
        assertTrue(AppHost.idleUntil(() -> AppDatabaseDao.queryBaseFaceById(grandma) == null, 5000));
        assertTrue(cloudFaces().isEmpty());
    }

    /** A family face's picture that is not on the phone is fetched from the cloud by its id. */
    @Test
    public void familyFacePictureIsFetchedById() throws Exception {
        AppHost.cloud();
        // The shadow environment reports external storage as mounted before the picture is
        // fetched.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppHost.signUp("face-fetch@example.com", "Passw0rd!");
        AppHost.signIn("face-fetch@example.com", "Passw0rd!");
        AppHost.call(new CloudServerInfoRequest());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A real 16 by 16 JPEG is uploaded, unlike the three-byte faces in the other tests, so the
        // cloud holds a picture that is an actual image.
        Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        String grandma = AppHost.cloud().addFace("com", "face-fetch@example.com", "Grandma", jpeg.toByteArray());
        assertNotNull(FileUtil.fetchImageById(grandma));
    }

    /** A stranger that came in while the picture screen was on top is handed on with the next photo. */
    @Test
    public void strangerPhotoAfterReturningCarriesTheNewAlarms() throws Exception {
        AppHost.cloud();
        AppHost.grantPermissions();
        AppHost.signUp("face-return@example.com", "Passw0rd!");
        AppHost.signIn("face-return@example.com", "Passw0rd!");
        AppHost.call(new CloudServerInfoRequest());
        // Alarm 911 makes the list's one photo; alarm 912 below makes it two.
        Activity strangers = openStrangers(911);
        TextView count = strangers.findViewById(R.id.tv_stranger_photo_count);
        ExpandableListView photos = strangers.findViewById(R.id.lv_pinned_section_stranger);
        ((ViewGroup) photos.getExpandableListAdapter().getChildView(0, 0, false, null, photos)).getChildAt(0).performClick();
        Activity picture = AppHost.next(5000);
        assertTrue(picture instanceof MessagePicDetailActivity);

        // a second stranger comes in, then the person goes back to the list and opens a photo again
        pushStranger(912);
        // Both stranger alarms must be stored under id "0" before the picture screen closes.
        assertTrue(AppHost.idleUntil(() -> AppDatabaseDao.queryFaceDetectMessages(MAC, "0", "").size() == 2, 5000));
        // Finishing the picture screen returns to the strangers list; the count must reach 2
        // before the second tap, so that tap sees both alarms.
        picture.finish();
        assertTrue(AppHost.idleUntil(() -> count.getText().toString().startsWith("2 "), 5000));
        ((ViewGroup) photos.getExpandableListAdapter().getChildView(0, 0, false, null, photos)).getChildAt(0).performClick();
        // The picture screen's alarms are read from ZendevoApplication's extras under
        // EXTRA_NAME_MESSAGE_PIC_ALARM; two entries mean the second tap carried the new alarm too.
        MessageAlarm[] alarms = (MessageAlarm[]) ZendevoApplication.getInstance()
                .getExtra(AppConstants.EXTRA_NAME_MESSAGE_PIC_ALARM, false);
        assertEquals(2, alarms.length);
    }

    /**
     * Lists the face camera, pushes it a stranger's alarm, and opens its strangers screen once
     * that shows the one photo.
     */
    private static Activity openStrangers(int alarmId) throws Exception {
        // A Camera holding only the MAC is added to AppGlobals.cameras; each call adds another, so
        // a test calls this once.
        Camera camera = new Camera();
        camera.setMacAddr(MAC);
        AppGlobals.cameras.add(camera);
        pushStranger(alarmId);
        assertTrue(AppHost.idleUntil(() -> AppDatabaseDao.queryFaceDetectMessages(MAC, "0", "").size() == 1, 5000));

        Activity strangers = AppHost.start(new Intent(AppHost.app(), StrangersActivity.class).putExtra("device_mac", MAC));
        TextView count = strangers.findViewById(R.id.tv_stranger_photo_count);
        // The count text begins with the number and a space; matching "1 " rather than "1" keeps a
        // count such as 10 or 12 from passing.
        assertTrue(AppHost.idleUntil(() -> count.getText().toString().startsWith("1 "), 5000));
        return strangers;
    }

    /** A face alarm of an unknown face (base id "0") delivered by FCM. */
    private static void pushStranger(int id) throws Exception {
        // msgId and times both come from id, so each call makes a distinct alarm; msg_type 19 is
        // the face alarm type here.
        String message = new JSONObject().put("msgTime", System.currentTimeMillis() / 1000).put("msgId", id)
                .put("msg_type", 19).put("mac", MAC).put("imageBaseInfoId", "0").put("title", "Face")
                .put("times", "" + id).toString();
        // The JSON is Base64 encoded with NO_WRAP, so the extra is one line with no line breaks.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("msg", Base64.encodeToString(message.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        // The service is created and then given the intent with startCommand, flags 0 and start id
        // 1, which runs its handling of this message.
        Robolectric.buildService(FCMService.class, push).create().startCommand(0, 1);
    }

    @SuppressWarnings("unchecked")
    private static List<BaseFaceInfo> cloudFaces() {
        // AppHost.call returns Object; for this request it yields the cloud's face list, hence the
        // unchecked cast.
        return (List<BaseFaceInfo>) AppHost.call(new QueryUserImageBaseInfoRequest());
    }

    /** A tap, then the time a person takes before the next one. */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        AppHost.idle(100);
    }
}
