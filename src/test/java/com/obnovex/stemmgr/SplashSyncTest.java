/*
 * Checks which screen the splash screen starts next. Online, it first fills the local sales,
 * leaves, attendance and region tables and then starts the tabs. The Accounts job role goes
 * straight to the accounts report, and offline it starts the tabs without syncing.
 */
package com.obnovex.stemmgr;

import static org.junit.Assert.assertEquals;

import com.obnovex.stemmgr.activity.DatabaseHelper;
import com.obnovex.stemmgr.activity.SimpleTabsActivity;
import com.obnovex.stemmgr.activity.SplashActivity;
import com.obnovex.stemmgr.fragments.AccountsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashSyncTest extends AppHost {

    @Test
    public void onlineSyncFillsTablesThenOpensTabs() {
        signIn("ravi@acme.example", "dev-ravi");
        // The screen started by signing in is taken off first, so the later nextStarted sees the
        // one the splash starts.
        nextStarted();
        open(SplashActivity.class);
        settle();
        DatabaseHelper dbh = new DatabaseHelper(app);
        assertEquals(4, dbh.getsalesinfo().getCount());
        assertEquals(3, dbh.getleavesdata().getCount());
        assertEquals(1, dbh.getattendanceinfo().getCount());
        assertEquals(2, dbh.getregionsdata().getCount());
        assertEquals(SimpleTabsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void accountsOpenTheirReportAndOfflineOpensTabsAtOnce() {
        prefs().edit().putString("jobrole", "Accounts").commit();
        open(SplashActivity.class);
        assertEquals(AccountsActivity.class.getName(), nextStarted().getComponent().getClassName());

        prefs().edit().putString("jobrole", "Supervisor").commit();
        offline();
        open(SplashActivity.class);
        assertEquals(SimpleTabsActivity.class.getName(), nextStarted().getComponent().getClassName());
        // An empty sales table shows that the offline path skipped the sync.
        assertEquals(0, new DatabaseHelper(app).getsalesinfo().getCount());
    }
}
