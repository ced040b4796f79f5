/*
 * Runs a camera share end to end under Robolectric: one account owns camera C0FFEE000001, the
 * invite screen sends a family invitation to a second account, and the sharing screen turns
 * sharing on with a code and adds that member from the picker. Signing in as each account in turn
 * then checks the share type each sees. Turning sharing off must take the camera off the member's
 * list. Each tap is followed by a wait on the screen, since the next step reads what the previous
 * one changed.
 */
package com.zendevo.zendevo.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.host.AppHost;
import com.zendevo.zendevo.common.userwidget.MemberDropDownDialog;
import com.zendevo.zendevo.entity.ESharedType;
import com.zendevo.zendevo.module.family.MyFamilyInviteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareCameraTest {

    @Test
    public void familyMemberSeesSharedCameraUntilSharingStops() {
        AppHost.cloud();
        // The member's account is made before the invite, so the address entered there belongs to
        // an existing account.
        AppHost.signUp("share-member@example.com", "Passw0rd!");
        DeviceManageTest.ownCamera("share-owner@example.com", "C0FFEE000001", "Porch");

        Activity invite = AppHost.start(new Intent(AppHost.app(), MyFamilyInviteActivity.class));
        ((EditText) invite.findViewById(R.id.et_invite_name)).setText("Bob");
        ((EditText) invite.findViewById(R.id.et_invite_email)).setText("share-member@example.com");
        invite.findViewById(R.id.btn_invite_send).performClick();
        // The invite screen finishing is taken as the invite having gone through, with 3000 as the
        // limit given to idleUntil.
        assertTrue(AppHost.idleUntil(invite::isFinishing, 3000));

        Activity share = AppHost.start(new Intent(AppHost.app(), ShareCameraActivity.class)
                .putExtra("share_camera_mac", "C0FFEE000001"));
        // the screen's loading box closes once the cloud has told it that the camera is not shared
        assertTrue(AppHost.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
        click(share, R.id.tb_share_camera_switch);
        ((EditText) ((ViewGroup) share.findViewById(R.id.et_share_code_input)).getChildAt(0)).setText("246810");
        click(share, R.id.btn_share_code_confirm);
        assertTrue(showsCode(share, "246810"));
        click(share, R.id.rl_add_share_member);
        assertTrue(AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MemberDropDownDialog, 10000));
        MemberDropDownDialog picker = (MemberDropDownDialog) ShadowDialog.getLatestDialog();
        ListView candidates = picker.findViewById(R.id.drop_down_list);
        // getView builds the row that performItemClick needs; position 0 picks the first
        // candidate, which the type checks below show to be the invited member.
        candidates.performItemClick(candidates.getAdapter().getView(0, null, candidates), 0, 0);
        picker.findViewById(R.id.tv_check_ok).performClick();
        ListView members = share.findViewById(R.id.lv_share_member_list);
        // One row in the member list means the member was added.
        assertTrue(AppHost.idleUntil(() -> members.getAdapter().getCount() == 1, 10000));

        AppHost.signIn("share-member@example.com", "Passw0rd!");
        // Signed in as the member, the camera is listed as SHARED; signed in as the owner, it is
        // listed as SHARE.
        assertEquals(ESharedType.SHARED, DeviceManageTest.listed("C0FFEE000001").getShareType());

        AppHost.signIn("share-owner@example.com", "Passw0rd!");
        assertEquals(ESharedType.SHARE, DeviceManageTest.listed("C0FFEE000001").getShareType());
        // A fresh screen has to read the code back, because this activity never set it.
        share = AppHost.start(new Intent(AppHost.app(), ShareCameraActivity.class)
                .putExtra("share_camera_mac", "C0FFEE000001"));
        // a person turns sharing off once the screen shows the code; the code goes when the cloud has cancelled
        assertTrue(showsCode(share, "246810"));
        click(share, R.id.tb_share_camera_switch);
        // An empty code after the switch tap means sharing was cancelled, and the member then no
        // longer lists the camera at all.
        assertTrue(showsCode(share, ""));
        AppHost.signIn("share-member@example.com", "Passw0rd!");
        assertNull(DeviceManageTest.listed("C0FFEE000001"));
    }

    /** Waits until the sharing screen shows the share code. */
    static boolean showsCode(Activity share, String code) {
        TextView shown = share.findViewById(R.id.tv_sharing_code);
        return AppHost.idleUntil(() -> code.equals(shown.getText().toString()), 10000);
    }

    /** Taps a view, then the time a person takes before the next tap (taps within one frame are dropped by the app's binder). */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppHost.idle(100);
    }
}
