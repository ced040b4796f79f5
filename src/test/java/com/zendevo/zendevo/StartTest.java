/*
 * Tests of the launch path. startFromLauncher allows the permission prompt, pages the intro
 * forward, taps enter and returns the next screen. That screen must be LoginActivity for a new
 * user and MainActivity for a signed-in one. A second launch within a test checks where the app
 * goes once the intro has been seen.
 */
package com.zendevo.zendevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListAdapter;

import androidx.viewpager.widget.ViewPager;

import com.zendevo.cloudipc.R;
import com.zendevo.host.AppHost;
import com.zendevo.zendevo.common.userwidget.pulltorefresh.PullToRefreshListView;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: from the launcher, through the permission prompt and the intro, to the first screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Launches as a person would: allows the permission asked for and taps through the intro. */
    private static Activity startFromLauncher() {
        Activity load = AppHost.launch();
        AppHost.allow(load);
        Activity guide = AppHost.next(5000);
        // The screen is put in the message so a failure names whatever opened instead.
        assertTrue(String.valueOf(guide), guide instanceof GuideActivity);
        ((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(3);
        // The ViewPager is moved to index 3, the fourth page, before its enter button is tapped.
        guide.findViewById(R.id.guide_tip_4_enter).performClick();
        return AppHost.next(5000);
    }

    @Test
    public void newUserReachesLoginAndSeesTheIntroOnce() {
        AppHost.cloud();
        Activity screen = startFromLauncher();
        assertTrue(String.valueOf(screen), screen instanceof LoginActivity);

        // The second launch skips the allow and intro steps and must go straight to login.
        AppHost.launch();
        screen = AppHost.next(5000);
        assertTrue(String.valueOf(screen), screen instanceof LoginActivity);
    }

    @Test
    public void signedInUserSeesTheCameraInMainList() {
        AppHost.cloud();
        AppHost.signUp("start-main@example.com", "Passw0rd1");
        AppHost.signIn("start-main@example.com", "Passw0rd1");
        String uid = AppHost.addCamera("STARTTEST0000000CAM1").uid;

        Activity screen = startFromLauncher();
        assertTrue(String.valueOf(screen), screen instanceof MainActivity);
        // The list fills asynchronously; the wait below is not asserted, so the count check after
        // it is what fails if the row never arrives.
        PullToRefreshListView list = screen.findViewById(R.id.lv_mycameras);
        // row 0 is the list's header
        AppHost.idleUntil(() -> list.getRefreshableView().getAdapter().getCount() > 1, 10000);
        ListAdapter adapter = list.getRefreshableView().getAdapter();
        // Two rows: the header and the one camera, whose UID must match the one added.
        assertEquals(2, adapter.getCount());
        assertEquals(uid, ((Camera) adapter.getItem(1)).getIpcUid());
    }

    @Test
    public void lockedAccountWithNoUserNameReachesMain() {
        AppHost.cloud();
        AppHost.signUp("start-lock@example.com", "Passw0rd1");
        AppHost.signIn("start-lock@example.com", "Passw0rd1");
        // an account with no user name (as a sign-in through another service gives) and the app lock on
        Account.getInstance().setUserName("");
        Account.getInstance().setEnableUnlock(true);

        Activity screen = startFromLauncher();
        assertTrue(String.valueOf(screen), screen instanceof MainActivity);

        // the main screen fetched the account's details, which name the user here
        Account.getInstance().setUserName("");
        // The relaunch runs with the user name empty again and must still reach MainActivity.
        AppHost.launch();
        screen = AppHost.next(5000);
        assertTrue(String.valueOf(screen), screen instanceof MainActivity);
    }
}
