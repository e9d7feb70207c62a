/*
 * Exercises the supervisor sign-up screen through its five fields and sign-up button. Before each
 * test a company is logged in, the phone-state permission is granted and a fresh device ID is set.
 * signUp fills every field and clicks, so each test can then read the toast, the field errors, the
 * stored preferences or the server's rows. The cases are an accepted sign-up left pending, each
 * validation error in turn, and refusals for a taken username and for a device already on record.
 */
package com.obnovex.stemmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.obnovex.stemmgr.activity.Registration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest extends AppHost {
    Registration screen;

    @Before
    public void openRegistration() {
        companyLogin("acme", "acme123");
        // The permission and device ID are put in place before open, so the screen is built with
        // both already set.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("dev-new");
        screen = open(Registration.class);
    }

    /**
     * Looks the view up on whatever screen is current, so after a test reassigns screen it reads
     * the new one.
     */
    EditText field(int id) {
        return (EditText) screen.findViewById(id);
    }

    /**
     * Every field is set on each call, empty ones included, so successive calls in one test never
     * carry a value over from an earlier attempt.
     */
    void signUp(String first, String last, String mail, String pwd, String confirm) {
        field(R.id.edtfname).setText(first);
        field(R.id.edtlname).setText(last);
        field(R.id.edtusername).setText(mail);
        field(R.id.edtpassword).setText(pwd);
        field(R.id.edtconfirmpwd).setText(confirm);
        screen.findViewById(R.id.btnsignup).performClick();
        settle();
    }

    @Test
    public void signUpIsRecordedForApproval() {
        wifiOnly(true);
        signUp("Nina", "Shah", "Nina.Shah@mail.acme-2.example", "nina123", "nina123");
        assertEquals("Contact admin for approval", ShadowToast.getTextOfLatestToast());
        // In CompanyServer's sup rows column 4 is the username and column 7 the state, so the new
        // row must still be awaiting approval while its username and password are already kept in
        // preferences.
        assertEquals("Nina.Shah@mail.acme-2.example", prefs().getString("emp_username", ""));
        assertEquals("nina123", prefs().getString("emp_pwd", ""));
        assertEquals("pending", server.find("sup", 4, "Nina.Shah@mail.acme-2.example")[7]);
    }

    @Test
    public void fieldErrors() {
        // Each call leaves exactly one field wrong, in the order first name, last name, email,
        // password, confirmation, so each assertion pins the check for that field; "nina at acme"
        // has no @ and fails only the email format.
        signUp("", "Shah", "nina@acme.example", "p", "p");
        assertEquals("Enter first name", field(R.id.edtfname).getError().toString());
        signUp("Nina", "", "nina@acme.example", "p", "p");
        assertEquals("Enter last name", field(R.id.edtlname).getError().toString());
        signUp("Nina", "Shah", "", "p", "p");
        assertEquals("Enter Email", field(R.id.edtusername).getError().toString());
        signUp("Nina", "Shah", "nina at acme", "p", "p");
        assertEquals("Enter valid Email", field(R.id.edtusername).getError().toString());
        signUp("Nina", "Shah", "nina@acme.example", "", "p");
        assertEquals("Enter password", field(R.id.edtpassword).getError().toString());
        signUp("Nina", "Shah", "nina@acme.example", "p", "");
        assertEquals("Reenter password", field(R.id.edtconfirmpwd).getError().toString());
        signUp("Nina", "Shah", "nina@acme.example", "p", "q");
        assertEquals("Passwords mismatch", field(R.id.edtconfirmpwd).getError().toString());
        // None of the seven refused attempts may get as far as saving the username.
        assertFalse(prefs().contains("emp_username"));
    }

    @Test
    public void takenUsernameAndUsedDeviceAreRefused() {
        signUp("Sita", "Rao", "sita@acme.example", "x1", "x1");
        assertEquals("That username is taken. Try another", ShadowToast.getTextOfLatestToast());
        // After the first attempt is refused on its username, the device is switched to one
        // already on record and the screen is reopened, so the second attempt, with a fresh
        // username, is refused on the device instead.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("dev-sita");
        screen = open(Registration.class);
        signUp("Nina", "Shah", "nina@acme.example", "x1", "x1");
        assertEquals("Mobile already registered, Contact admin", ShadowToast.getTextOfLatestToast());
    }
}
