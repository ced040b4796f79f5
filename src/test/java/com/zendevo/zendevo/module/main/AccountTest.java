/*
 * Exercises the account screens against the cloud returned by AppHost.cloud(), and each test first
 * signs up and signs in a fresh account. A saved nickname is checked by clearing the local copy
 * and reading it back through GetAccountInfoEntity, while a nickname held by another account must
 * leave the screen open and the local name empty. Sign-out and a password change must both clear
 * the access token and lead to a login screen, and a phone-number account must show its number.
 * Screens are started directly by intent and their widgets are driven by id.
 */
package com.zendevo.zendevo.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.host.AppHost;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.module.login.LoginManagerActivity;
import com.zendevo.zendevo.request.GetAccountInfoEntity;
import com.zendevo.zendevo.request.ModifyAccountInfoRequest;
import com.zendevo.zendevo.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Opens the nickname screen, fills in the name and taps save, then returns the screen without
     * waiting, so each caller chooses which outcome to wait for.
     */
    private static Activity saveNickname(String nickname) {
        Activity screen = AppHost.start(new Intent(AppHost.app(), ModifyAccountNameActivity.class));
        ((EditText) screen.findViewById(R.id.et_first_name)).setText(nickname);
        screen.findViewById(R.id.ly_navigate_rightsave).performClick();
        return screen;
    }

    @Test
    public void nicknameReachesCloud() {
        AppHost.cloud();
        AppHost.signUp("acct-nick@example.com", "Passw0rd!");
        AppHost.signIn("acct-nick@example.com", "Passw0rd!");
        Activity screen = saveNickname("Robin");
        // The screen finishing is taken as the sign that the save completed, and only then is the
        // cloud queried.
        assertTrue(AppHost.idleUntil(screen::isFinishing, 10000));
        // With the local nickname cleared first, the equality below can pass only if
        // GetAccountInfoEntity fills it in again from the cloud.
        Account.getInstance().setNickName("");
        AppHost.call(new GetAccountInfoEntity());
        assertEquals("Robin", Account.getInstance().getNickName());
    }

    @Test
    public void nicknameInUseIsRefusedAndKeptLocal() {
        AppHost.cloud();
        AppHost.signUp("acct-taken1@example.com", "Passw0rd!");
        AppHost.signIn("acct-taken1@example.com", "Passw0rd!");
        // The first account claims "Taken" directly through ModifyAccountInfoRequest, so the
        // second account's save collides with it.
        AppHost.call(new ModifyAccountInfoRequest("Taken", "", 0, ""));
        AppHost.signUp("acct-taken2@example.com", "Passw0rd!");
        AppHost.signIn("acct-taken2@example.com", "Passw0rd!");
        Activity screen = saveNickname("Taken");
        // the screen's tip tells of the refusal once the cloud has answered
        String taken = AppHost.app().getString(R.string.modify_account_nickname_already_exist);
        // The application's latest popup window is read again on each poll, because it stays null
        // until shown; its message view's text is then compared with the localized refusal.
        assertTrue(AppHost.idleUntil(() -> Shadows.shadowOf(AppHost.app()).getLatestPopupWindow() != null
                && taken.equals(((TextView) Shadows.shadowOf(AppHost.app()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_popup_message)).getText().toString()), 10000));
        // A refused save keeps the screen open and writes nothing locally, so the nickname is
        // still the empty string.
        assertFalse(screen.isFinishing());
        assertEquals("", Account.getInstance().getNickName());
    }

    @Test
    public void signOutReturnsToLogin() {
        AppHost.cloud();
        AppHost.signUp("acct-out@example.com", "Passw0rd!");
        AppHost.signIn("acct-out@example.com", "Passw0rd!");
        CommonUtils.setAppExit(false);
        Activity main = AppHost.start(new Intent(AppHost.app(), MainActivity.class));
        // The idle gives the main screen time to lay out before the sign-out row is tapped, and
        // the shorter idle after it lets the confirm dialog appear.
        AppHost.idle(500);
        main.findViewById(R.id.ly_sign_out).performClick();
        AppHost.idle(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_ok).performClick();

        // A one-slot array lets the lambda record the intent, because a lambda can only capture
        // effectively final locals.
        Intent[] logout = new Intent[1];
        assertTrue(AppHost.idleUntil(() -> {
            Intent started = Shadows.shadowOf(AppHost.app()).getNextStartedActivity();
            // Each poll takes the next started activity from the shadow's queue. Only an implicit
            // intent, one with no component set, is kept, so explicit starts are drained and
            // skipped.
            if (started != null && started.getComponent() == null) {
                logout[0] = started;
            }
            return logout[0] != null;
        }, 5000));
        // The implicit intent is resolved through the package manager to check that it targets
        // LoginManagerActivity.
        assertEquals(LoginManagerActivity.class.getName(),
                AppHost.app().getPackageManager().resolveActivity(logout[0], 0).activityInfo.name);
        assertTrue(main.isFinishing());
        assertEquals("", Account.getInstance().getAccessToken());
        // The resolved class is set on the intent so that it launches as an explicit start, and
        // the login screen must then start another activity within two seconds.
        logout[0].setClassName(AppHost.app(), LoginManagerActivity.class.getName());
        AppHost.start(logout[0]);
        assertNotNull(AppHost.next(2000));
    }

    @Test
    public void passwordChangeNeedsOldPasswordThenSignsOut() {
        AppHost.cloud();
        AppHost.signUp("acct-pw@example.com", "Passw0rd!");
        AppHost.signIn("acct-pw@example.com", "Passw0rd!");
        Activity screen = AppHost.start(new Intent(AppHost.app(), ModifyAccountPasswordActivity.class));
        // Uses this class's own type helper, which reaches the et_input child of each composite
        // field.
        type(screen, R.id.et_account_old_password, "Wr0ngPassword");
        type(screen, R.id.et_account_new_password, "N3wPassw0rd");
        type(screen, R.id.et_account_reenter_new_password, "N3wPassw0rd");
        screen.findViewById(R.id.btn_submit_account).performClick();
        String wrong = AppHost.app().getString(R.string.old_password_error);
        // The wrong-password tip is a custom toast view, so the text of its tv_tip child is
        // compared rather than the toast's plain text.
        assertTrue(AppHost.idleUntil(() -> ShadowToast.getLatestToast() != null && wrong.equals(((TextView)
                ShadowToast.getLatestToast().getView().findViewById(R.id.tv_tip)).getText().toString()), 10000));
        // A refused change starts no screen and keeps the token, so the user stays signed in.
        assertNull(AppHost.next(1000));
        assertFalse(Account.getInstance().getAccessToken().isEmpty());

        // Only the old password is typed again; both new-password fields keep their text from the
        // first attempt.
        type(screen, R.id.et_account_old_password, "Passw0rd!");
        screen.findViewById(R.id.btn_submit_account).performClick();
        // A successful change signs the user out: the next activity is the login screen and the
        // token is cleared.
        assertTrue(AppHost.next(3000) instanceof com.zendevo.zendevo.module.login.LoginActivity);
        assertEquals("", Account.getInstance().getAccessToken());
        AppHost.signIn("acct-pw@example.com", "N3wPassw0rd");
    }

    /** A phone-number account sees its number on the phone row of its account screen. */
    @Test
    public void phoneAccountShowsItsNumber() {
        AppHost.cloud();
        AppHost.signUp("15500000031", "Passw0rd!");
        AppHost.signIn("15500000031", "Passw0rd!");
        Activity screen = AppHost.start(new Intent(AppHost.app(), ModifyAccountInfoActivity.class));
        View phone = screen.findViewById(R.id.ly_phone);
        // The phone row is awaited until it is visible before its number is read.
        assertTrue(AppHost.idleUntil(() -> phone.getVisibility() == View.VISIBLE, 5000));
        assertEquals("15500000031", ((TextView) screen.findViewById(R.id.tv_account_phone)).getText().toString());
    }

    /**
     * Account fields here are composite views, and the editable EditText is their et_input child.
     */
    private static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field).findViewById(R.id.et_input)).setText(text);
    }
}
