/*
 * Drives logincheck from a company-login screen after storing a username, password and device ID
 * in preferences and setting the same device ID on the phone. Results are read from preferences,
 * the local regions table, the next started activity and the server's request log. A manager's
 * reply and role are stored and the supervisor list filled, an Accounts user is sent to the splash
 * screen, and a wrong password or a different device leaves no reply stored.
 */
package com.obnovex.stemmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.obnovex.stemmgr.activity.Company_login;
import com.obnovex.stemmgr.activity.DatabaseHelper;
import com.obnovex.stemmgr.activity.SplashActivity;
import com.obnovex.stemmgr.utilities.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Utility.logincheck: the supervisor login from the stored username and password. */
@RunWith(RobolectricTestRunner.class)
public class SupervisorLoginTest extends AppHost {

    void loginFromStoredCredentials(String user, String pwd, String device) {
        Company_login screen = companyLogin("acme", "acme123");
        // The activity started by the company login is cleared, so later nextStarted calls see
        // only what logincheck starts.
        nextStarted();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(device);
        prefs().edit().putString("emp_username", user).putString("emp_pwd", pwd).putString("imeino", device).commit();
        new Utility(screen).logincheck();
        settle();
    }

    @Test
    public void managerLoginStoresReplyAndFillsSupervisorList() {
        loginFromStoredCredentials("ravi@acme.example", "ravi123", "dev-ravi");
        assertEquals("1", prefs().getString("sharedreply", ""));
        assertEquals("Manager", prefs().getString("jobrole", ""));
        assertEquals(2, new DatabaseHelper(app).getregionsdata().getCount());
        // A manager stays on the current screen, so nothing is started.
        assertNull(nextStarted());
        // CompanyServer logs each request as service, "?", raw query, a space, then the body; a
        // missing query shows as null, so each suplogin must carry its values in the body, as in
        // "suplogin?null supname=...".
        for (String request : server.requests) {
            if (request.startsWith("suplogin")) assertTrue(request.startsWith("suplogin?null "));
        }
    }

    @Test
    public void accountsLoginOpensSplash() {
        loginFromStoredCredentials("meena@acme.example", "meena123", "dev-meena");
        assertEquals("Accounts", prefs().getString("jobrole", ""));
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordOrOtherDeviceStoresNothing() {
        loginFromStoredCredentials("ravi@acme.example", "wrong", "dev-ravi");
        assertFalse(prefs().contains("sharedreply"));
        // Both calls share one preferences store, so this second check means something only
        // because the wrong-password call stored no reply; here the password is right but the
        // phone's device is not this user's.
        loginFromStoredCredentials("ravi@acme.example", "ravi123", "dev-other");
        assertFalse(prefs().contains("sharedreply"));
    }
}
