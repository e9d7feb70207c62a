/*
 * Gives every test a server started from its data file and sends AsyncTask work to a paused
 * executor, which settle() drains along with the main looper. The helpers walk the real screens in
 * a user's order: company login, Google sign-in, splash sync, then tabs. They settle after each
 * step and discard start intents nobody inspects. The network helpers set shadow
 * ConnectivityManager entries so the app sees mobile or Wi-Fi as up, down or missing.
 */
package com.obnovex.stemmgr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.obnovex.stemmgr.activity.Company_login;
import com.obnovex.stemmgr.activity.GoogleLogin;
import com.obnovex.stemmgr.activity.SimpleTabsActivity;
import com.obnovex.stemmgr.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stemserver.CompanyServer;

/** Runs the server stand-in for each test and lets the app's AsyncTasks run to their end. */
public abstract class AppHost {
    protected CompanyServer server;
    protected Application app;
    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void startHost() throws Exception {
        server = CompanyServer.start(CompanyServer.DATA_FILE);
        app = RuntimeEnvironment.getApplication();
        // Every AsyncTask then waits in background until settle() runs it, instead of running on
        // its own thread and finishing after the assertions.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    @After
    public void stopHost() {
        server.stop();
    }

    /** Runs queued tasks and the main looper until neither has work left. */
    protected void settle() {
        // Each idle delivers results such as onPostExecute, which may start further tasks, so the
        // loop repeats until runAll finds nothing queued. A login task that starts a sync takes
        // two running passes and a third that runs none.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (background.runAll() > 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE and the name matches PREFS_NAME, so this is the app's own
        // settings file.
        return app.getSharedPreferences("MyPrefsFile", 0);
    }

    protected void offline() {
        network(ConnectivityManager.TYPE_MOBILE, false);
        network(ConnectivityManager.TYPE_WIFI, false);
    }

    /** A device without a mobile radio, such as a tablet, with its Wi-Fi on or off. */
    protected void wifiOnly(boolean connected) {
        // A null entry means the device reports no mobile network at all, not a disconnected one.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        network(ConnectivityManager.TYPE_WIFI, connected);
    }

    private void network(int type, boolean connected) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    protected Intent nextStarted() {
        // Pops the oldest unread start intent; tests also call it only to discard one, so that the
        // next call sees a later start.
        return shadowOf(app).getNextStartedActivity();
    }

    /** A user's company login on the launcher screen. */
    protected Company_login companyLogin(String name, String password) {
        Company_login screen = Robolectric.buildActivity(Company_login.class).setup().get();
        ((EditText) screen.findViewById(R.id.company_username)).setText(name);
        ((EditText) screen.findViewById(R.id.company_password)).setText(password);
        screen.findViewById(R.id.company_login).performClick();
        settle();
        return screen;
    }

    /** GoogleLogin on a device whose permissions are granted. */
    protected GoogleLogin openGoogleLogin(String device) {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.CALL_PHONE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // This device id is what the tests later find stored as imeino.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, device);
        GoogleLogin screen = open(GoogleLogin.class);
        settle();
        return screen;
    }

    /** The sign-in screen hands back the account the user chose, or nothing when mail is null. */
    protected void chooseAccount(GoogleLogin screen, String mail) {
        // The sign-in button started an activity for result; its pending intent is needed to
        // answer that exact request.
        Intent signIn = shadowOf(screen).getNextStartedActivityForResult().intent;
        Intent account = mail == null ? null : new Intent().putExtra("email", mail).putExtra("id", "g-" + mail)
                .putExtra("givenName", "Test").putExtra("familyName", "User").putExtra("displayName", "Test User");
        shadowOf(screen).receiveResult(signIn, mail == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, account);
        settle();
    }

    /** Company login, then Google sign-in with the button, as a user does on a new install. */
    protected GoogleLogin signIn(String mail, String device) {
        companyLogin("acme", "acme123");
        // Discards the GoogleLogin start; the screen is opened directly below.
        nextStarted();
        GoogleLogin screen = openGoogleLogin(device);
        screen.findViewById(R.id.btn_Gsignin).performClick();
        chooseAccount(screen, mail);
        return screen;
    }

    /** Sign-in, then the splash screen's sync, which opens the tabs. */
    protected SimpleTabsActivity tabs(String mail, String device) {
        signIn(mail, device);
        // Discards the splash start left by sign-in, since the splash screen is opened directly
        // next.
        nextStarted();
        open(SplashActivity.class);
        settle();
        // Built from the intent the splash sync left, as the app would open it; the next settle
        // runs the tasks the tabs start.
        SimpleTabsActivity tabs = Robolectric.buildActivity(SimpleTabsActivity.class, nextStarted()).setup().get();
        settle();
        return tabs;
    }

    protected static <T extends Fragment> T fragment(SimpleTabsActivity tabs, Class<T> type) {
        // Only fragments the pager has added are found, so a page may need showing first; null
        // means none matched.
        for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        return null;
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }
}
