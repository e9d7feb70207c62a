/*
 * Checks which report page each screen loads into its WebView. The URL is built from the company's
 * service base, a supervisor ID and, for the manager report, the device ID. It also checks the Up
 * navigation back to the tabs and the toasts shown when no report URL is known.
 */
package com.obnovex.stemmgr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.obnovex.stemmgr.activity.DatabaseHelper;
import com.obnovex.stemmgr.activity.SimpleTabsActivity;
import com.obnovex.stemmgr.activity.Webview;
import com.obnovex.stemmgr.fragments.AccountsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Reports from the tabs (Webview) and the Accounts report (AccountsActivity). */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest extends AppHost {

    @Test
    public void managerReportOpensFromTheTabsAndGoesHome() {
        SimpleTabsActivity tabs = tabs("sita@acme.example", "dev-sita");
        shadowOf(tabs).clickMenuItem(R.id.action_reports);
        // The menu click only starts Webview; open then builds a separate instance so its loaded
        // page can be inspected.
        assertEquals(Webview.class.getName(), nextStarted().getComponent().getClassName());
        Webview report = open(Webview.class);
        assertEquals("http://stemapi.example:9090/portal/webservice/mgrwebreport.jsp?supid=2&imei=dev-sita",
                shadowOf((WebView) report.findViewById(R.id.webview)).getLastLoadedUrl());
        shadowOf(report).clickMenuItem(android.R.id.home);
        assertEquals(SimpleTabsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void accountsReportLoadsAllOrders() {
        companyLogin("acme", "acme123");
        AccountsActivity report = open(AccountsActivity.class);
        // supid=0 asks for every order: in CompanyServer, orders for supervisor 0 take all
        // employees rather than one supervisor's staff.
        assertEquals("http://stemapi.example:9090/portal/webservice/sales_webview_Acc.jsp?supid=0",
                shadowOf((WebView) report.findViewById(R.id.wvsreports)).getLastLoadedUrl());
    }

    @Test
    public void missingReportUrlsAreSaid() {
        // No login happens in this test, so neither screen has a report URL; the two messages
        // differ, and one ends with a space.
        open(Webview.class);
        assertEquals("Reports API not found ", ShadowToast.getTextOfLatestToast());
        open(AccountsActivity.class);
        assertEquals("Reports URL not found", ShadowToast.getTextOfLatestToast());
    }
}
