/*
 * Drives the dealer order screen against the server's order rows. Ticked items are approved or
 * rejected, quantity and credit refusals leave rows unchanged, and a lost server gives an error
 * toast. As the assertions read them, column 1 of an order row is its id, column 7 its quantity
 * and column 11 its state.
 */
package com.obnovex.stemmgr;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.obnovex.stemmgr.activity.Dealeritems;
import com.obnovex.stemmgr.activity.SimpleTabsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DealerOrdersTest extends AppHost {

    @Before
    public void syncOrders() {
        // The full sign-in and splash sync run first, so each screen opens in the state the app
        // has after login.
        tabs("sita@acme.example", "dev-sita");
    }

    Dealeritems dealer(String dealerid) {
        return Robolectric.buildActivity(Dealeritems.class, new Intent(app, Dealeritems.class)
                .putExtra("getdealerid", dealerid)).setup().get();
    }

    View row(Dealeritems screen, int position) {
        ListView items = (ListView) screen.findViewById(R.id.list_dealeritems);
        // Each call asks the adapter for a fresh view with no convertView, so ticks and quantities
        // reach the screen only through what the adapter wires into that view.
        return items.getAdapter().getView(position, null, items);
    }

    String orderState(String orderid) {
        return server.find("order", 1, orderid)[11];
    }

    @Test
    public void tickedItemsAreApprovedAndTheTabsReturn() {
        Dealeritems screen = dealer("D1");
        assertEquals(2, ((ListView) screen.findViewById(R.id.list_dealeritems)).getAdapter().getCount());
        row(screen, 0).findViewById(R.id.checkbox).performClick();
        ((EditText) row(screen, 1).findViewById(R.id.quantity)).setText("4");
        row(screen, 1).findViewById(R.id.checkbox).performClick();
        // Clears earlier start intents so the check below sees the one the approval starts.
        nextStarted();
        screen.findViewById(R.id.approve).performClick();
        settle();
        // The expected text has two spaces between its words.
        assertEquals("approve  success", ShadowToast.getTextOfLatestToast());
        assertEquals("approved", orderState("501"));
        assertEquals("4", server.find("order", 1, "502")[7]);
        assertEquals(SimpleTabsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void refusalsAndReject() {
        // A Wi-Fi-only device must still be treated as online.
        wifiOnly(true);
        Dealeritems screen = dealer("D1");
        row(screen, 0).findViewById(R.id.checkbox).performClick();
        ((EditText) row(screen, 0).findViewById(R.id.quantity)).setText("20");
        screen.findViewById(R.id.approve).performClick();
        settle();
        // Quantity 20 is refused; 9 is then accepted and stored in column 7.
        assertEquals("Dispatch quantity exceeded", ShadowToast.getTextOfLatestToast());
        ((EditText) row(screen, 0).findViewById(R.id.quantity)).setText("9");
        screen.findViewById(R.id.approve).performClick();
        settle();
        assertEquals("approve  success", ShadowToast.getTextOfLatestToast());
        assertEquals("9", server.find("order", 1, "501")[7]);

        screen = dealer("D2");
        row(screen, 0).findViewById(R.id.checkbox).performClick();
        screen.findViewById(R.id.approve).performClick();
        settle();
        // D2's tick fails the credit check and its order stays pending, yet the same tick can
        // still be rejected.
        assertEquals("Credit limit exceeded", ShadowToast.getTextOfLatestToast());
        assertEquals("pending", orderState("503"));

        screen.findViewById(R.id.reject).performClick();
        settle();
        assertEquals("reject  success", ShadowToast.getTextOfLatestToast());
        assertEquals("rejected", orderState("503"));

        // A dealer with no items gives a toast on opening.
        dealer("D9");
        assertEquals("No items Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ticksAreRejectedInOneRequestAndNotSentAgain() {
        Dealeritems screen = dealer("D1");
        row(screen, 0).findViewById(R.id.checkbox).performClick();
        row(screen, 1).findViewById(R.id.checkbox).performClick();
        screen.findViewById(R.id.reject).performClick();
        settle();
        row(screen, 0).findViewById(R.id.checkbox).performClick();
        screen.findViewById(R.id.reject).performClick();
        settle();
        List<String> rejects = new ArrayList<>();
        for (String request : server.requests) {
            if (request.startsWith("salesreject")) rejects.add(request.substring(request.indexOf(' ') + 1));
        }
        // Bodies are taken after the first space. The first reject sends both ids, each followed
        // by a URL-encoded ~, and the second sends only 502, so the earlier tick on 501 is not
        // sent again.
        assertEquals(Arrays.asList("orderid=501%7E502%7E", "orderid=502%7E"), rejects);
    }

    @Test
    public void unreachableServerShowsAnError() {
        Dealeritems screen = dealer("D1");
        // Stopped after the screen has loaded its items, so only the approve request fails.
        server.stop();
        row(screen, 0).findViewById(R.id.checkbox).performClick();
        screen.findViewById(R.id.approve).performClick();
        settle();
        assertEquals("Error occurred, Try again", ShadowToast.getTextOfLatestToast());
    }
}
