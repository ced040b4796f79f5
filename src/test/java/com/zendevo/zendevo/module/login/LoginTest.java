/*
 * Walks the account screens as a user would: sign-in, sign-up through the country list, and a
 * password reset by email or by SMS code. The small helpers type into a field, tap and take the
 * next activity, or tap and read an error tip. They chain: forget and reset move through the reset
 * screens, and each test ends by signing in with the final password and expecting MainActivity.
 */
package com.zendevo.zendevo.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.host.AppHost;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.common.userwidget.CommonEditText;

import cn.jpush.sms.SMSSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account jobs on their own screens: sign in, register, and reset a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** Types into a text field: a CommonEditText, or a code input whose first child edits. */
    private static void type(Activity screen, int id, String text) {
        // Code inputs are cast to ViewGroup, and their first child to EditText. A field of any
        // other kind fails with a cast error.
        View field = screen.findViewById(id);
        EditText edit = field instanceof CommonEditText ? ((CommonEditText) field).editText
                : (EditText) ((ViewGroup) field).getChildAt(0);
        edit.setText(text);
    }

    /**
     * Gives whatever activity opens within 10000 ms of the click.
     */
    private static Activity tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return AppHost.next(10000);
    }

    /** Types the account on the login screen and taps login; gives the screen that opens. */
    private static Activity signIn(Activity login, String user, String password) {
        type(login, R.id.ei_username, user);
        type(login, R.id.pi_pwd, password);
        return tap(login, R.id.btn_login);
    }

    /** Taps a button that the screen answers with an error tip; gives the tip's text. */
    private static String refused(Activity screen, int button, int tip) {
        // Gives null if the tip stays hidden for the whole 10000 ms wait.
        screen.findViewById(button).performClick();
        TextView view = screen.findViewById(tip);
        AppHost.idleUntil(() -> view.getVisibility() == View.VISIBLE, 10000);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    /**
     * The wrong password must leave the screen where it is, so the same screen then takes the
     * right one.
     */
    @Test
    public void signInOpensMainAndWrongPasswordShowsError() {
        AppHost.cloud();
        AppHost.signUp("login-a@example.com", "Passw0rd1");
        Activity login = AppHost.start(new Intent(AppHost.app(), LoginActivity.class));

        type(login, R.id.ei_username, "login-a@example.com");
        type(login, R.id.pi_pwd, "Wrong0pw");
        assertEquals(login.getString(R.string.foscloud_err_userorpwd), refused(login, R.id.btn_login, R.id.tv_login_error_tip));

        assertTrue(signIn(login, "login-a@example.com", "Passw0rd1") instanceof MainActivity);
    }

    @Test
    public void registerThenSignIn() {
        AppHost.cloud();
        AppHost.signUp("login-taken@example.com", "Passw0rd1");
        // Register opens the country screen first, and its first country is picked before going
        // on.
        Activity location = tap(AppHost.start(new Intent(AppHost.app(), LoginActivity.class)), R.id.btn_register);
        AppHost.allow(location);
        ListView countries = location.findViewById(R.id.country_list);
        countries.performItemClick(null, 0, 0);
        Activity register1 = tap(location, R.id.tv_navigate_righ_next);
        type(register1, R.id.et_pwd1, "Passw0rd2");
        // The agreement box is ticked, so the refusal below can only come from the email.
        register1.findViewById(R.id.chk_agree).performClick();
        // an account that exists already is refused on the spot
        type(register1, R.id.et_email, "login-taken@example.com");
        // An email that is already signed up is refused on the first screen.
        assertEquals(register1.getString(R.string.username_exist),
                refused(register1, R.id.btn_validate, R.id.tv_register_error_tip));
        type(register1, R.id.et_email, "login-new@example.com");
        Activity register2 = tap(register1, R.id.btn_validate);
        // The message names the screen that opened if it is the wrong one.
        assertTrue(String.valueOf(register2), register2 instanceof RegisterActivity_2);

        Activity login = tap(register2, R.id.btn_register_return_login);
        // The login screen returns with the new email already filled in.
        assertEquals("login-new@example.com", ((CommonEditText) login.findViewById(R.id.ei_username)).getText());
        assertTrue(signIn(login, "login-new@example.com", "Passw0rd2") instanceof MainActivity);
    }

    /** From the login screen through the forgotten-password screens; gives the code screen. */
    private static Activity forget(String user) {
        // The typed user name carries into the forgotten-password screens. The two taps lead to
        // the code screen.
        Activity login = AppHost.start(new Intent(AppHost.app(), LoginActivity.class));
        type(login, R.id.ei_username, user);
        return tap(tap(login, R.id.btn_forget), R.id.btn_validatecode);
    }

    /** Enters the code and the new password; gives the login screen that the reset opens. */
    private static Activity reset(Activity forget2, String code, String password) {
        type(forget2, R.id.et_validcode, code);
        // The code must be accepted before the new-password screen opens, where both fields get
        // the same password.
        Activity forget3 = tap(forget2, R.id.btn_verify_auth_code);
        type(forget3, R.id.et_pwd1, password);
        type(forget3, R.id.et_pwd2, password);
        return tap(forget3, R.id.btn_chgpwd);
    }

    @Test
    public void forgottenPasswordIsResetWithTheMailedCode() {
        AppHost.cloud();
        AppHost.signUp("login-f@example.com", "Passw0rd1");
        // signed in before on this phone: the reset is sent encrypted
        AppHost.signIn("login-f@example.com", "Passw0rd1");
        Activity forget2 = forget("login-f@example.com");
        // The invalid code is refused before the real one is tried.
        type(forget2, R.id.et_validcode, "000000");
        assertEquals(forget2.getString(R.string.forgetpwd_valid_invalid),
                refused(forget2, R.id.btn_verify_auth_code, R.id.tv_forgetpwd_error_tip));
        // Takes from the cloud the reset code it holds for this account, then resets with it.
        Activity login = reset(forget2, AppHost.cloud().resetCode("com", "login-f@example.com"), "N3wPassword");

        // After the reset, the old password must be refused.
        type(login, R.id.pi_pwd, "Passw0rd1");
        assertEquals(login.getString(R.string.foscloud_err_userorpwd), refused(login, R.id.btn_login, R.id.tv_login_error_tip));
        assertTrue(signIn(login, "login-f@example.com", "N3wPassword") instanceof MainActivity);
    }

    @Test
    public void forgottenPasswordOfAPhoneAccountIsResetWithTheSmsCode() {
        AppHost.cloud();
        SMSSDK.getInstance().initSdk(AppHost.app()); // as the launch screen does
        AppHost.signUp("15500000001", "Passw0rd1");
        Activity forget2 = forget("15500000001");
        // the JPush SMS stand-in keeps the code it "sent" under the number
        String code = AppHost.app().getSharedPreferences("jpush_sms", Context.MODE_PRIVATE).getString("15500000001", null);
        Activity login = reset(forget2, code, "N3wPassword");
        assertTrue(signIn(login, "15500000001", "N3wPassword") instanceof MainActivity);
    }
}
