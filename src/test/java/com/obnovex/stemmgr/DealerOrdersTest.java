package com.obnovex.stemmgr;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.obnovex.stemmgr.activity.Dealeritems;
import com.obnovex.stemmgr.activity.SimpleTabsActivity;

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
        tabs("sita@acme.example", "dev-sita");
    }

    Dealeritems dealer(String dealerid) {
        return Robolectric.buildActivity(Dealeritems.class, new Intent(app, Dealeritems.class)
                .putExtra("getdealerid", dealerid)).setup().get();
    }

    View row(Dealeritems screen, int position) {
        ListView items = (ListView) screen.findViewById(R.id.list_dealeritems);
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
        nextStarted();
        screen.findViewById(R.id.approve).performClick();
        settle();
        assertEquals("approve  success", ShadowToast.getTextOfLatestToast());
        assertEquals("approved", orderState("501"));
        assertEquals("4", server.find("order", 1, "502")[7]);
        assertEquals(SimpleTabsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void refusalsAndReject() {
        Dealeritems screen = dealer("D1");
        row(screen, 0).findViewById(R.id.checkbox).performClick();
        ((EditText) row(screen, 0).findViewById(R.id.quantity)).setText("20");
        screen.findViewById(R.id.approve).performClick();
        settle();
        assertEquals("Dispatch quantity exceeded", ShadowToast.getTextOfLatestToast());

        screen = dealer("D2");
        row(screen, 0).findViewById(R.id.checkbox).performClick();
        screen.findViewById(R.id.approve).performClick();
        settle();
        assertEquals("Credit limit exceeded", ShadowToast.getTextOfLatestToast());
        assertEquals("pending", orderState("503"));

        screen.findViewById(R.id.reject).performClick();
        settle();
        assertEquals("reject  success", ShadowToast.getTextOfLatestToast());
        assertEquals("rejected", orderState("503"));

        dealer("D9");
        assertEquals("No items Found", ShadowToast.getTextOfLatestToast());
    }
}
