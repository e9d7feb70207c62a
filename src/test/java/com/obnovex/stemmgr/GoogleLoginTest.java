/*
 * Runs Google sign-in against the server's supervisor rows. An approved supervisor's details are
 * stored and synced before the splash screen, an Accounts user skips the sync, and unknown, moved
 * or cancelled sign-ins are refused. Later starts sign in on their own when online, or go to the
 * splash screen offline.
 */
package com.obnovex.stemmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obnovex.stemmgr.activity.DatabaseHelper;
import com.obnovex.stemmgr.activity.GoogleLogin;
import com.obnovex.stemmgr.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoogleLoginTest extends AppHost {

    @Test
    public void approvedSupervisorIsStoredSyncedAndSentToSplash() {
        signIn("sita@acme.example", "dev-sita");
        assertEquals("2", prefs().getString("sharedreply", ""));
        assertEquals("Supervisor", prefs().getString("jobrole", ""));
        assertEquals("sita@acme.example", prefs().getString("mailid", ""));
        assertEquals("dev-sita", prefs().getString("imeino", ""));
        assertEquals("yes", prefs().getString("sales_status", ""));
        DatabaseHelper dbh = new DatabaseHelper(app);
        // Counts are what the server data gives this supervisor: six status, one attendance and
        // two leave rows.
        assertEquals(6, dbh.getstatusinfo().getCount());
        assertEquals(1, dbh.getattendanceinfo().getCount());
        assertEquals(2, dbh.getleavesdata().getCount());
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void accountsGoStraightToSplashWithoutSync() {
        signIn("meena@acme.example", "dev-meena");
        assertEquals("Accounts", prefs().getString("jobrole", ""));
        // No status rows: the Accounts role is sent on without the sync.
        assertEquals(0, new DatabaseHelper(app).getstatusinfo().getCount());
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void signUpAndRefusals() {
        signIn("new.person@acme.example", "dev-new");
        assertEquals("Registered successfully. Contact admin", ShadowToast.getTextOfLatestToast());
        // A new mail is registered as a pending row, with column 3 the mail and column 7 the
        // state, and nothing is stored locally.
        assertEquals("pending", server.find("sup", 3, "new.person@acme.example")[7]);
        assertFalse(prefs().contains("mailid"));

        GoogleLogin screen = openGoogleLogin("dev-other");
        screen.findViewById(R.id.btn_Gsignin).performClick();
        // A known account from an unknown device is refused.
        chooseAccount(screen, "sita@acme.example");
        assertEquals("Login from diff mobile", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.btn_Gsignin).performClick();
        chooseAccount(screen, null);
        assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void laterStartsSignInByThemselvesOrGoOfflineToSplash() {
        signIn("sita@acme.example", "dev-sita");
        // With is_Appupdated false no update alert appears, so the screen starts sign-in by
        // itself.
        prefs().edit().putBoolean("is_Appupdated", false).commit();
        GoogleLogin screen = openGoogleLogin("dev-sita");
        assertNotNull(shadowOf(screen).getNextStartedActivityForResult());

        offline();
        nextStarted();
        // Offline, the stored login sends the user straight to the splash screen.
        openGoogleLogin("dev-sita");
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void imeiNotFoundInStatusSyncCancelsAuthorisation() {
        GoogleLogin screen = openGoogleLogin("dev-sita");
        // Seeded as after a sign-in, but with a device the server does not know; the company login
        // then puts the url list in place.
        prefs().edit().putString("sharedreply", "2").putString("imeino", "dev-lost").commit();
        companyLogin("acme", "acme123");
        nextStarted();
        // The status task runs on its own, outside a sign-in; the refusal must clear the status
        // table and send the user to the splash screen.
        screen.new Statusdata(screen).execute();
        settle();
        assertEquals("Your authorisation cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(new DatabaseHelper(app).getstatusinfo().getCount() == 0);
    }
}
