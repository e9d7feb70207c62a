/*
 * Checks that an app update makes the next GoogleLogin show an alert, and that confirming it
 * refetches the url list before sign-in starts.
 */
package com.obnovex.stemmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.obnovex.stemmgr.activity.DatabaseHelper;
import com.obnovex.stemmgr.activity.GoogleLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest extends AppHost {

    @Test
    public void updateAlertRefetchesUrlListAndSignsIn() {
        signIn("sita@acme.example", "dev-sita");
        prefs().edit().putString("username", "sita@acme.example").commit();
        new DatabaseHelper(app).webservicetable();

        // Sent only to this package, as the system does after a real update.
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
        settle();
        assertTrue(prefs().getBoolean("is_Appupdated", false));

        GoogleLogin screen = openGoogleLogin("dev-sita");
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("Update Alert", ((TextView) alert.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        ((AlertDialog) alert).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Exactly one google_login row after the refetch, so entries are not duplicated.
        assertEquals(1, new DatabaseHelper(app).geturl("google_login").getCount());
        // Confirming goes on into sign-in, which is started for result.
        assertNotNull(shadowOf(screen).getNextStartedActivityForResult());
    }
}
