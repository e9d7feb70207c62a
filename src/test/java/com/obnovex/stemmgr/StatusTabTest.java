package com.obnovex.stemmgr;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obnovex.stemmgr.activity.SimpleTabsActivity;
import com.obnovex.stemmgr.fragments.OneFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StatusTabTest extends AppHost {

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static int rowsAfterClick(View tab, int icon) {
        tab.findViewById(icon).performClick();
        return ((ListView) tab.findViewById(R.id.recycler_view_onefragment)).getAdapter().getCount();
    }

    @Test
    public void countsRowsAndFilters() {
        SimpleTabsActivity tabs = tabs("sita@acme.example", "dev-sita");
        View tab = fragment(tabs, OneFragment.class).getView();
        ListView list = (ListView) tab.findViewById(R.id.recycler_view_onefragment);
        assertEquals(6, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Anil Verma", text(row, R.id.list_name));
        assertEquals("Present", text(row, R.id.list_status));
        assertEquals("P", text(row, R.id.attedance));
        assertEquals("6", text(tab, R.id.txttotalmembers));
        assertEquals("3", text(tab, R.id.txtpresentmembers));
        assertEquals("2", text(tab, R.id.txtabsentmembers));
        assertEquals("1", text(tab, R.id.txtonleave));

        assertEquals(3, rowsAfterClick(tab, R.id.imgpresentmembers));
        assertEquals(1, rowsAfterClick(tab, R.id.imgabsentmembers));
        assertEquals(1, rowsAfterClick(tab, R.id.imgnotinstalledmembers));
        assertEquals("Not Installed", text(list.getAdapter().getView(0, null, list), R.id.list_status));
        assertEquals(1, rowsAfterClick(tab, R.id.imgonleave));
        assertEquals(6, rowsAfterClick(tab, R.id.imgtotalmembers));
    }

    @Test
    public void emptyFiltersSayNoData() {
        View tab = fragment(tabs("arun@acme.example", "dev-arun"), OneFragment.class).getView();
        tab.findViewById(R.id.imgnotinstalledmembers).performClick();
        assertEquals("Not Installed - Data not available", ShadowToast.getTextOfLatestToast());
        tab.findViewById(R.id.imgonleave).performClick();
        assertEquals("On Leave - Data not available", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rowsAfterClick(tab, R.id.imgpresentmembers));
        assertEquals(1, rowsAfterClick(tab, R.id.imgabsentmembers));
    }
}
