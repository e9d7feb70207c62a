/*
 * Covers the launcher's company login. A good login stores the url list and flags and opens
 * GoogleLogin. Each bad input ends in a toast or the internet alert, and a stored login skips the
 * form.
 */
package com.obnovex.stemmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;

import com.obnovex.stemmgr.activity.Company_login;
import com.obnovex.stemmgr.activity.DatabaseHelper;
import com.obnovex.stemmgr.activity.GoogleLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CompanyLoginTest extends AppHost {

    @Test
    public void companyLoginStoresUrlListAndOpensGoogleLogin() {
        companyLogin("acme", "acme123");
        assertEquals(GoogleLogin.class.getName(), nextStarted().getComponent().getClassName());
        Cursor url = new DatabaseHelper(app).geturl("suplogin");
        assertTrue(url.moveToFirst());
        assertEquals("http://stemapi.example:9090/portal/webservice/suplogin.jsp", url.getString(url.getColumnIndex("url")));
        assertTrue(prefs().getBoolean("companylogin", false));
        assertEquals("acme", prefs().getString("shared_company_username", ""));
        assertTrue(prefs().getBoolean("fresh_install", false));
        // Only the start of the first recorded request is checked: the action name with its
        // literal null query.
        assertTrue(server.requests.get(0).startsWith("Mainlogin_Verification?null "));
    }

    @Test
    public void deviceWithoutMobileRadioAndWifiOffAsksForInternet() {
        // No mobile entry at all, with Wi-Fi down, must still count as offline.
        wifiOnly(false);
        companyLogin("acme", "acme123");
        assertEquals("Internet disabled", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void loginErrors() {
        // Each companyLogin builds a new screen, so each case starts from an empty form.
        companyLogin("", "acme123");
        assertEquals("Enter username", ShadowToast.getTextOfLatestToast());
        companyLogin("acme", "");
        assertEquals("Enter password", ShadowToast.getTextOfLatestToast());
        companyLogin("acme", "wrong");
        assertEquals("Login Failed", ShadowToast.getTextOfLatestToast());
        companyLogin("oldco", "oldco123");
        assertEquals("Account Deactivated", ShadowToast.getTextOfLatestToast());
        // None of the refused logins started GoogleLogin or saved the password.
        assertEquals(null, nextStarted());
        assertEquals(false, prefs().contains("shared_company_password"));
        // Offline comes last so the earlier cases reach the server.
        offline();
        companyLogin("acme", "acme123");
        assertEquals("Internet disabled", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void storedCompanyLoginGoesStraightToGoogleLogin() {
        companyLogin("acme", "acme123");
        nextStarted();
        // No settle is needed: the stored login starts GoogleLogin during setup.
        open(Company_login.class);
        assertEquals(GoogleLogin.class.getName(), nextStarted().getComponent().getClassName());
    }
}
