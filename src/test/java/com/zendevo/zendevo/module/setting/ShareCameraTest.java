package com.zendevo.zendevo.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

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
        AppHost.signUp("share-member@example.com", "Passw0rd!");
        DeviceManageTest.ownCamera("share-owner@example.com", "C0FFEE000001", "Porch");

        Activity invite = AppHost.start(new Intent(AppHost.app(), MyFamilyInviteActivity.class));
        ((EditText) invite.findViewById(R.id.et_invite_name)).setText("Bob");
        ((EditText) invite.findViewById(R.id.et_invite_email)).setText("share-member@example.com");
        invite.findViewById(R.id.btn_invite_send).performClick();
        assertTrue(AppHost.idleUntil(invite::isFinishing, 3000));

        Activity share = AppHost.start(new Intent(AppHost.app(), ShareCameraActivity.class)
                .putExtra("share_camera_mac", "C0FFEE000001"));
        click(share, R.id.tb_share_camera_switch);
        ((EditText) ((ViewGroup) share.findViewById(R.id.et_share_code_input)).getChildAt(0)).setText("246810");
        click(share, R.id.btn_share_code_confirm);
        assertEquals("246810", ((android.widget.TextView) share.findViewById(R.id.tv_sharing_code)).getText().toString());
        click(share, R.id.rl_add_share_member);
        MemberDropDownDialog picker = (MemberDropDownDialog) ShadowDialog.getLatestDialog();
        ListView candidates = picker.findViewById(R.id.drop_down_list);
        candidates.performItemClick(candidates.getAdapter().getView(0, null, candidates), 0, 0);
        picker.findViewById(R.id.tv_check_ok).performClick();
        AppHost.idle(500);
        assertEquals(1, ((ListView) share.findViewById(R.id.lv_share_member_list)).getAdapter().getCount());

        AppHost.signIn("share-member@example.com", "Passw0rd!");
        assertEquals(ESharedType.SHARED, DeviceManageTest.listed("C0FFEE000001").getShareType());

        AppHost.signIn("share-owner@example.com", "Passw0rd!");
        assertEquals(ESharedType.SHARE, DeviceManageTest.listed("C0FFEE000001").getShareType());
        share = AppHost.start(new Intent(AppHost.app(), ShareCameraActivity.class)
                .putExtra("share_camera_mac", "C0FFEE000001"));
        click(share, R.id.tb_share_camera_switch);
        AppHost.signIn("share-member@example.com", "Passw0rd!");
        assertNull(DeviceManageTest.listed("C0FFEE000001"));
    }

    /** Taps a view and lets the reply come in (taps within one frame are dropped by the app's binder). */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppHost.idle(500);
    }
}
