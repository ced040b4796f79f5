/*
 * Covers the cloud storage purchase screens under Robolectric against the simulated cloud: an
 * ordered plan that stays unpaid, parsing of product groups, station plans that fail to load and
 * reload on a tap, a camera listed for purchase, a refused coupon, and a refused free station
 * plan. Tests that need a camera or base station store it in the application's extras before
 * starting the activity. Outcomes are read from toasts through ShadowToast, dialogs through
 * ShadowDialog, and text dumps of views, polled with AppHost.idleUntil.
 */
package com.zendevo.zendevo.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.host.AppHost;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.module.setting.BaseStationMyPlanActivity;
import com.zendevo.zendevo.module.setting.DeviceManageTest;
import com.zendevo.zendevo.module.setting.MyPlanActivity;
import com.zendevo.zendevo.request.QueryCloudProductGroupRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class CloudPlanTest {

    @Test
    public void orderedPlanStaysUnpaid() throws Exception {
        // The plan's price and currency appear again as "4.99 USD" on the confirm screen.
        AppHost.cloud().addPlan("PLAN-30D", "30-day recording", "30 days", "USD", "4.99");
        ZendevoApplication.getInstance().putExtra(AppConstants.EXTRA_CAMERA,
                DeviceManageTest.ownCamera("plan-owner@example.com", "C0FFEE000004", "Porch"));
        Activity products = AppHost.start(new Intent(AppHost.app(), CloudServiceProductActivity.class));
        ExpandableListView plans = products.findViewById(R.id.elv_cloud_product);
        // More than one laid-out row means the first group is shown with at least one plan row
        // beneath it.
        assertTrue(AppHost.idleUntil(() -> plans.getChildCount() > 1, 3000));
        // Converts group 0, child 0 into the list's flat position, which is also the child index
        // while the list starts at the top.
        int row = plans.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        plans.performItemClick(plans.getChildAt(row), row, 0);
        products.findViewById(R.id.btn_cloud_product_confirm).performClick();

        Activity confirm = AppHost.next(2000);
        assertEquals("4.99 USD", ((TextView) confirm.findViewById(R.id.tv_confirm_order_price)).getText().toString());
        confirm.findViewById(R.id.btn_confirm_order_pay).performClick();
        String failed = AppHost.app().getString(R.string.confirm_order_failed);
        assertTrue(AppHost.idleUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()), 10000));
        // No further activity opens within 200 after the failed payment.
        assertNull(AppHost.next(200));

        Activity orders = AppHost.start(new Intent(AppHost.app(), MyPlanActivity.class)
                .putExtra(AppConstants.SERVICE_ENTRY_TYPE, 1));
        // Matches the text dump's form for a view id and its text: the order row's action button
        // labelled with the pay string marks the order as still unpaid.
        String unpaid = "id=btn_setting_item_action text=\"" + AppHost.app().getString(R.string.confirm_order_pay) + "\"";
        assertTrue(AppHost.idleUntil(() -> AppHost.dump(orders).contains(unpaid), 3000));
    }

    /** Plans asked for with product type 1 keep the groups of that type. */
    @Test
    public void groupsOfTheTypeAskedForAreKept() throws Exception {
        JSONObject answer = new JSONObject().put("prdGroupList", new JSONArray().put(new JSONObject()
                .put("type", 1).put("free", 0).put("desc", "Pictures").put("treatyPrdList", new JSONArray())));
        // The answer holds exactly one group, of type 1, so parsing it has to leave exactly one
        // entry in the global group list.
        new QueryCloudProductGroupRequest("1", 1, 0).parseGroups(answer);
        assertEquals(1, AppGlobals.cloudProductGroups.size());
    }

    /** The station's plans fail to load while the cloud can't be reached: the failure area says so, and a tap reloads them. */
    @Test
    public void stationPlansThatFailToLoadReloadOnATap() throws Exception {
        AppHost.cloud().addPlan("PLAN-BS-30D", "30-day station recording", "30 days", "USD", "4.99");
        AppHost.signUp("station-plans@example.com", "Passw0rd!");
        AppHost.signIn("station-plans@example.com", "Passw0rd!");
        ZendevoApplication.getInstance().putExtra("payment_station", new BaseStation());
        // the app's host is a loopback port that nothing listens on
        String host = CloudApiUrls.defaultApiHost;
        // Binding port 0 on loopback gets a free port number; the socket closes when the try block
        // ends, so nothing listens on that port.
        try (ServerSocket closed = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            CloudApiUrls.defaultApiHost = "http://127.0.0.1:" + closed.getLocalPort() + "/com";
        }
        Activity products = AppHost.start(new Intent(AppHost.app(), BaseStationProductActivity.class));
        ViewGroup failed = products.findViewById(R.id.rl_requst_faild_bpi);
        boolean shown = AppHost.idleUntil(failed::isShown, 10000);
        // The host is restored before any assertion, so a failed assertion cannot leave the dead
        // host in place for later requests, and the tap below reloads against the working one.
        CloudApiUrls.defaultApiHost = host;
        assertTrue(shown);
        assertEquals(products.getString(R.string.cloud_product_load_failed),
                ((TextView) failed.getChildAt(0)).getText().toString());

        failed.performClick();
        ExpandableListView plans = products.findViewById(R.id.product_group_list_bpi);
        assertTrue(AppHost.idleUntil(() -> plans.isShown() && !failed.isShown(), 10000));
    }

    @Test
    public void storageCameraIsListedForPurchase() throws Exception {
        DeviceManageTest.ownCamera("plan-list@example.com", "C0FFEE000011", "Garage");
        AppHost.cloud().allowCloudStorage("com", "plan-list@example.com", "C0FFEE000011");
        DeviceManageTest.listed("C0FFEE000011");
        Activity list = AppHost.start(new Intent(AppHost.app(), CloudServiceCamListActivity.class));
        ListView cameras = list.findViewById(R.id.lv_cloud_service_list);
        // Exactly one camera has cloud storage allowed, so the adapter is expected to hold one
        // row.
        assertTrue(AppHost.idleUntil(() -> cameras.getAdapter() != null && cameras.getAdapter().getCount() == 1, 3000));
        cameras.performItemClick(cameras.getChildAt(0), 0, 0);
        list.findViewById(R.id.btn_cloud_service_buy_now).performClick();
        assertEquals(CloudServiceProductH5Activity.class, AppHost.next(2000).getClass());
    }

    @Test
    public void unknownCouponCodeIsRefused() {
        AppHost.cloud();
        AppHost.signUp("coupon-user@example.com", "Passw0rd!");
        AppHost.signIn("coupon-user@example.com", "Passw0rd!");
        Activity coupons = AppHost.start(new Intent(AppHost.app(), MyCouponActivity.class));
        ((EditText) coupons.findViewById(R.id.et_coupon_code)).setText("NOPE-123");
        coupons.findViewById(R.id.coupon_code_redeem).performClick();
        String refused = AppHost.app().getString(R.string.coupon_code_is_not_exist);
        assertTrue(AppHost.idleUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    /** The cloud refuses a station's free plan: the loading closes and the screen says the setting failed. */
    @Test
    public void refusedFreeStationPlanClosesTheLoading() {
        AppHost.cloud();
        AppHost.signUp("station-free@example.com", "Passw0rd!");
        AppHost.signIn("station-free@example.com", "Passw0rd!");
        BaseStation station = new BaseStation();
        station.setMacAddr("C0FFEE0000B5");
        ZendevoApplication.getInstance().putExtra("payment_station", station);
        Activity plan = AppHost.start(new Intent(AppHost.app(), BaseStationMyPlanActivity.class));
        ViewGroup rows = plan.findViewById(R.id.ll_setting_rows);
        String activateText = plan.getString(R.string.setting_cloud_activate);
        // Looks for the activate button by its text among the direct children of the rows layout;
        // if several match, the last one is kept.
        Button activate = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View child = rows.getChildAt(i);
            if (child instanceof Button && activateText.equals(((Button) child).getText().toString())) {
                activate = (Button) child;
            }
        }
        // A final copy is needed because the lambda below can only capture effectively final
        // locals, and activate is reassigned in the loop.
        Button button = activate;
        assertTrue(AppHost.idleUntil(() -> button.getVisibility() == View.VISIBLE, 10000));

        button.performClick();
        String failed = plan.getString(R.string.set_fail);
        // Passes only when the failure toast has shown and the latest dialog, the loading one, is
        // no longer showing.
        assertTrue(AppHost.idleUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast())
                && !ShadowDialog.getLatestDialog().isShowing(), 10000));
    }
}
