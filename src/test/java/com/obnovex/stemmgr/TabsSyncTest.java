/*
 * Drives the tabs screen's date menu and supervisor spinner and checks what is fetched. chooseDate
 * opens the date picker from the menu, sets the date and presses OK, letting work settle before
 * and after. statusList finds the status tab's list afresh on each call. The tests cover a chosen
 * date being stored and shown, a stored device ID the server does not match, and a manager
 * narrowing to one supervisor.
 */
package com.obnovex.stemmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obnovex.stemmgr.activity.DatabaseHelper;
import com.obnovex.stemmgr.activity.SimpleTabsActivity;
import com.obnovex.stemmgr.fragments.OneFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The tabs' date choice (DatewiseSync) and supervisor choice (Dropdwon_selected_itemSync). */
@RunWith(RobolectricTestRunner.class)
public class TabsSyncTest extends AppHost {

    void chooseDate(SimpleTabsActivity tabs, int year, int month, int day) {
        shadowOf(tabs).clickMenuItem(R.id.action_date);
        settle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 2026, 0, 15 is expected to be stored as 2026-01-15.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    ListView statusList(SimpleTabsActivity tabs) {
        return (ListView) fragment(tabs, OneFragment.class).getView().findViewById(R.id.recycler_view_onefragment);
    }

    @Test
    public void chosenDateIsFetchedAndShown() {
        SimpleTabsActivity tabs = tabs("sita@acme.example", "dev-sita");
        chooseDate(tabs, 2026, 0, 15);
        assertEquals("2026-01-15", prefs().getString("callenderdate", ""));
        ListView list = statusList(tabs);
        assertEquals("Absent", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.list_status)).getText().toString());
        assertEquals("1", ((TextView) fragment(tabs, OneFragment.class).getView().findViewById(R.id.txtpresentmembers)).getText().toString());
    }

    @Test
    public void unknownDeviceCancelsAuthorisation() {
        SimpleTabsActivity tabs = tabs("sita@acme.example", "dev-sita");
        // Only the stored device ID changes; in CompanyServer a status request with a device
        // belonging neither to the supervisor nor to anyone above him answers imeinotfound.
        prefs().edit().putString("imeino", "dev-lost").commit();
        chooseDate(tabs, 2026, 0, 15);
        assertEquals("Authorisation cancelled", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().contains("sharedreply"));
        assertEquals(SimpleTabsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void chosenSupervisorsRowsAreFetchedAndShown() {
        SimpleTabsActivity tabs = tabs("ravi@acme.example", "dev-ravi");
        Spinner supervisors = (Spinner) tabs.findViewById(R.id.spinner_supervisors);
        assertEquals(2, supervisors.getCount());
        // Before any choice the manager's list shows 8 rows; choosing entry 1 should store
        // region_ID 3 and narrow the list to that supervisor's 2 rows and the local leaves table
        // to 1 row.
        assertEquals(8, statusList(tabs).getAdapter().getCount());
        supervisors.setSelection(1);
        settle();
        assertEquals("3", prefs().getString("region_ID", ""));
        assertEquals(2, statusList(tabs).getAdapter().getCount());
        assertEquals(1, new DatabaseHelper(app).getleavesdata().getCount());
    }
}
