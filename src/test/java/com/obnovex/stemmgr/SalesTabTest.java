/*
 * Checks the sales tab of the tabs screen: its WebView loads the sales report for the supervisor,
 * and its dealer list holds two dealers. Clicking a dealer's row opens Dealeritems with that
 * dealer's ID in the extra getdealerid.
 */
package com.obnovex.stemmgr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.obnovex.stemmgr.activity.Dealeritems;
import com.obnovex.stemmgr.fragments.TwoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SalesTabTest extends AppHost {

    @Test
    public void reportLoadsAndDealerOpensItsOrders() {
        View tab = fragment(tabs("sita@acme.example", "dev-sita"), TwoFragment.class).getView();
        assertEquals("http://stemapi.example:9090/portal/webservice/sales_webview.jsp?supid=2",
                shadowOf((WebView) tab.findViewById(R.id.wvsales)).getLastLoadedUrl());
        ListView dealers = (ListView) tab.findViewById(R.id.list_dealers);
        assertEquals(2, dealers.getAdapter().getCount());
        // Row 1 is built straight from the adapter rather than taken from the laid-out list, and
        // its click must still start the dealer screen with that row's dealer ID, D1.
        View row = dealers.getAdapter().getView(1, null, dealers);
        assertEquals("Sri Traders", ((TextView) row.findViewById(R.id.header_text)).getText().toString());
        row.performClick();
        Intent started = nextStarted();
        assertEquals(Dealeritems.class.getName(), started.getComponent().getClassName());
        assertEquals("D1", started.getStringExtra("getdealerid"));
    }
}
