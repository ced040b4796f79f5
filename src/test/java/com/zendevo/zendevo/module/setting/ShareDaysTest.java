/*
 * Checks the share-days popup on a camera of its own, C0FFEE000005. Sharing is switched on with a
 * code first. Then the wheel sets the days, and both the open screen and a freshly opened one must
 * show 30.
 */
package com.zendevo.zendevo.module.setting;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.host.AppHost;
import com.zendevo.zendevo.common.userwidget.pickview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareDaysTest {

    private static Activity open() {
        return AppHost.start(new Intent(AppHost.app(), ShareCameraActivity.class).putExtra("share_camera_mac", "C0FFEE000005"));
    }

    private static boolean shows(Activity share, String days) {
        TextView text = share.findViewById(R.id.tv_share_days);
        // Matches only the count and the opening parenthesis, so whatever the text shows inside
        // the parentheses is not checked.
        return AppHost.idleUntil(() -> text.getText().toString().startsWith(days + " ("), 3000);
    }

    /** The days picked on the wheel (3 to 180, not the row) are what the cloud keeps for the share. */
    @Test
    public void daysPickedOnTheWheelAreKeptByTheCloud() {
        DeviceManageTest.ownCamera("share-days@example.com", "C0FFEE000005", "Gate");
        Activity share = open();
        assertTrue(AppHost.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
        share.findViewById(R.id.tb_share_camera_switch).performClick();
        AppHost.idle(500);
        ((EditText) ((ViewGroup) share.findViewById(R.id.et_share_code_input)).getChildAt(0)).setText("135790");
        share.findViewById(R.id.btn_share_code_confirm).performClick();
        assertTrue(ShareCameraTest.showsCode(share, "135790"));

        share.findViewById(R.id.rl_select_share_days).performClick();
        // The days picker is a PopupWindow, found as the latest one that Robolectric's application
        // shadow recorded.
        View picker = Shadows.shadowOf(AppHost.app()).getLatestPopupWindow().getContentView();
        ((WheelView) picker.findViewById(R.id.wv_share_days)).setCurrentItem(2);
        picker.findViewById(R.id.btn_share_day_ok).performClick();
        assertTrue(shows(share, "30 days"));
        // open() starts a second screen, which has only the saved share to show.
        assertTrue(shows(open(), "30 days"));
    }
}
