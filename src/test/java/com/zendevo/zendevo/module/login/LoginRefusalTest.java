/*
 * Covers the refusals on the login screen, first with the login button disabled and then with
 * error tips. The refused helper types both fields, taps login, and reads the tip that appears.
 * The last step checks that no screen opened and that the button works again.
 */
package com.zendevo.zendevo.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.host.AppHost;
import com.zendevo.zendevo.common.userwidget.CommonEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the login screen refuses before and after asking the cloud, each with its own message. */
@RunWith(RobolectricTestRunner.class)
public class LoginRefusalTest {

    /** Types both fields and taps login; gives the error tip shown, or null. */
    private static String refused(Activity login, String user, String password) {
        ((CommonEditText) login.findViewById(R.id.ei_username)).editText.setText(user);
        ((CommonEditText) login.findViewById(R.id.pi_pwd)).editText.setText(password);
        // Typing comes before the tap, so the screen checks the new values.
        login.findViewById(R.id.btn_login).performClick();
        TextView tip = login.findViewById(R.id.tv_login_error_tip);
        // The wait's result is ignored, so a tip that never shows yields null after 10000 ms.
        AppHost.idleUntil(() -> tip.getVisibility() == View.VISIBLE, 10000);
        return tip.getVisibility() == View.VISIBLE ? tip.getText().toString() : null;
    }

    /**
     * All four refusals happen on one login screen, one after another.
     */
    @Test
    public void blankMalformedAndUnknownAccountsAreRefused() {
        AppHost.cloud();
        Activity login = AppHost.start(new Intent(AppHost.app(), LoginActivity.class));
        ((CommonEditText) login.findViewById(R.id.ei_username)).editText.setText("someone@example.com");
        ((CommonEditText) login.findViewById(R.id.pi_pwd)).editText.setText("");
        // With the password field empty, the login button stays disabled.
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());

        // spaces alone fill a field but are trimmed away before sending
        assertEquals(login.getString(R.string.register_email_is_null), refused(login, "   ", "Passw0rd1"));
        assertEquals(login.getString(R.string.input_pwd), refused(login, "someone@example.com", "   "));
        // A user name without an @ is refused as badly formed.
        assertEquals(login.getString(R.string.account_format_is_incorrect), refused(login, "someone", "Passw0rd1"));
        // an account that neither cloud zone knows
        assertEquals(login.getString(R.string.forgetpwd_account_not_exists),
                refused(login, "nobody-here@example.com", "Passw0rd1"));
        // Waits 300 ms for a new screen and expects none.
        assertNull(AppHost.next(300));
        // After the refusals, the button is enabled again.
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
    }
}
