/*
 * Drives sign-up end to end through the screens, starting from the login screen's register button.
 * It picks the country whose code is "DE" from the list, then fills the email and password form,
 * ticks the agreement box and returns to login. It then signs in with the same details and waits
 * for the main screen's account-region label to show the localized Germany string, so the country
 * chosen at sign-up must be the one the account later reports.
 */
package com.zendevo.zendevo.module.login;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.host.AppHost;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.common.userwidget.CommonEditText;
import com.zendevo.zendevo.entity.RegisterCountry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterCountryTest {

    /**
     * Clicks the view, then returns the activity started as a result, waiting up to ten seconds
     * for it, so calls can be chained from screen to screen.
     */
    private static Activity tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return AppHost.next(10000);
    }

    /**
     * CommonEditText wraps an inner editText field, and the text is set there rather than on the
     * wrapper view.
     */
    private static void type(Activity screen, int id, String text) {
        ((CommonEditText) screen.findViewById(id)).editText.setText(text);
    }

    @Test
    public void registeredCountryIsTheAccountsRegion() {
        AppHost.cloud();
        Activity location = tap(AppHost.start(new Intent(AppHost.app(), LoginActivity.class)), R.id.btn_register);
        AppHost.allow(location);
        ListView countries = location.findViewById(R.id.country_list);
        // Searching by code instead of using a fixed index keeps the test independent of the order
        // the adapter lists countries in. It assumes the list holds a "DE" entry.
        int germany = 0;
        while (!"DE".equals(((RegisterCountry) countries.getAdapter().getItem(germany)).getCode())) {
            germany++;
        }
        // No row view is passed, only the found index as both position and id.
        countries.performItemClick(null, germany, germany);
        Activity register1 = tap(location, R.id.tv_navigate_righ_next);
        type(register1, R.id.et_email, "reg-country@example.com");
        type(register1, R.id.et_pwd1, "Passw0rd2");
        register1.findViewById(R.id.chk_agree).performClick();
        // btn_validate submits the form, and the screen it opens has the return button that leads
        // to the login activity used below.
        Activity login = tap(tap(register1, R.id.btn_validate), R.id.btn_register_return_login);

        type(login, R.id.ei_username, "reg-country@example.com");
        type(login, R.id.pi_pwd, "Passw0rd2");
        Activity main = tap(login, R.id.btn_login);
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        TextView region = main.findViewById(R.id.tv_account_region);
        // Java evaluates the message argument before idleUntil runs, so a failure shows the
        // label's text as it was before the wait, not after.
        assertTrue(region.getText().toString(), AppHost.idleUntil(
                () -> main.getString(R.string.germany).equals(region.getText().toString()), 10000));
    }
}
