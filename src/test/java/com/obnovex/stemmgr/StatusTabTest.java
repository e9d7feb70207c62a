/*
 * Checks the status tab: its list of staff rows, the total, present, absent and on-leave counters,
 * and the icons that filter the list by those groups and by not-installed. Helpers read a view's
 * text, or click an icon and count what the list's adapter then holds. The tests cover counts and
 * filters for one supervisor, empty filters for another, and a supervisor with no staff, who must
 * not be left with a progress dialog open.
 */
package com.obnovex.stemmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obnovex.stemmgr.activity.DatabaseHelper;
import com.obnovex.stemmgr.activity.SimpleTabsActivity;
import com.obnovex.stemmgr.fragments.OneFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StatusTabTest extends AppHost {

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The adapter is fetched again after the click, so the count covers a replaced adapter as well
     * as a changed one.
     */
    static int rowsAfterClick(View tab, int icon) {
        tab.findViewById(icon).performClick();
        return ((ListView) tab.findViewById(R.id.recycler_view_onefragment)).getAdapter().getCount();
    }

    @Test
    public void countsRowsAndFilters() {
        SimpleTabsActivity tabs = tabs("sita@acme.example", "dev-sita");
        View tab = fragment(tabs, OneFragment.class).getView();
        ListView list = (ListView) tab.findViewById(R.id.recycler_view_onefragment);
        // Six rows split as 3 present, 2 absent and 1 on leave, and 3 + 2 + 1 = 6 matches the
        // total counter.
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
        // The list was filtered to not-installed just above, so its first row is the one showing
        // that status.
        assertEquals("Not Installed", text(list.getAdapter().getView(0, null, list), R.id.list_status));
        assertEquals(1, rowsAfterClick(tab, R.id.imgonleave));
        assertEquals(6, rowsAfterClick(tab, R.id.imgtotalmembers));

        // A row added straight to the local table appears on the next total filter, 6 + 1 = 7, and
        // lands last at position 6, so that filter reloads from the table.
        new DatabaseHelper(app).insertstatusdetailes("Isha Sen", null, null, null, null, "E9", null, null, "a", null, null);
        assertEquals(7, rowsAfterClick(tab, R.id.imgtotalmembers));
        assertEquals("Isha Sen", text(list.getAdapter().getView(6, null, list), R.id.list_name));
    }

    @Test
    public void emptyFiltersSayNoData() {
        wifiOnly(true);
        View tab = fragment(tabs("arun@acme.example", "dev-arun"), OneFragment.class).getView();
        tab.findViewById(R.id.imgnotinstalledmembers).performClick();
        assertEquals("Not Installed - Data not available", ShadowToast.getTextOfLatestToast());
        // Advancing the main looper one second lets delayed work run before the list is counted as
        // empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, ((ListView) tab.findViewById(R.id.recycler_view_onefragment)).getCount());
        tab.findViewById(R.id.imgonleave).performClick();
        assertEquals("On Leave - Data not available", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rowsAfterClick(tab, R.id.imgpresentmembers));
        assertEquals(1, rowsAfterClick(tab, R.id.imgabsentmembers));
    }

    @Test
    public void supervisorWithoutStaffSeesNoLingeringProgress() {
        // Removing every emp row whose column 4, the supervisor in CompanyServer's layout, is 3
        // leaves this supervisor with no staff; every dialog shown while the tabs opened must be
        // closed by the end.
        server.rows("emp").removeIf(emp -> emp[4].equals("3"));
        tabs("arun@acme.example", "dev-arun");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog.isShowing());
    }
}
