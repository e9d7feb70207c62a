/*
 * Drives the Leaves tab after a full sign-in. Ticked rows are approved or rejected against the
 * server's leave rows, an empty list hides its buttons until a reload brings rows back, and the
 * edit dialog sends picked dates and a day count. As the assertions and the added row show, column
 * 1 is the id, 4 and 5 the from and to dates, 6 the day count and 7 the state.
 */
package com.obnovex.stemmgr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obnovex.stemmgr.activity.SimpleTabsActivity;
import com.obnovex.stemmgr.fragments.LeavesFragment;

import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LeavesTabTest extends AppHost {
    SimpleTabsActivity tabs;
    View tab;

    @Before
    public void openLeavesTab() {
        tabs = tabs("sita@acme.example", "dev-sita");
        ((ViewPager) tabs.findViewById(R.id.viewpager)).setCurrentItem(2);
        settle();
        tab = fragment(tabs, LeavesFragment.class).getView();
    }

    ListView list() {
        return (ListView) tab.findViewById(R.id.list_leaves);
    }

    View row(int position) {
        return list().getAdapter().getView(position, null, list());
    }

    String leaveState(String rowid) {
        return server.find("leave", 1, rowid)[7];
    }

    @Test
    public void tickedLeavesAreApprovedOrRejectedAndTheListReloads() {
        assertEquals(2, list().getAdapter().getCount());
        tab.findViewById(R.id.leaves_approve).performClick();
        // With nothing ticked, approve gives this toast.
        assertEquals("Select employee/s", ShadowToast.getTextOfLatestToast());

        row(0).findViewById(R.id.leave_checkbox).performClick();
        tab.findViewById(R.id.leaves_approve).performClick();
        settle();
        assertEquals("Approved", ShadowToast.getTextOfLatestToast());
        assertEquals("approved", leaveState("72"));
        // Approval removes the row from the reloaded list, leaving one.
        assertEquals(1, list().getAdapter().getCount());

        row(0).findViewById(R.id.leave_checkbox).performClick();
        tab.findViewById(R.id.leaves_reject).performClick();
        settle();
        assertEquals("Rejected", ShadowToast.getTextOfLatestToast());
        assertEquals("rejected", leaveState("71"));
        // With the list empty, the approve button is hidden.
        assertEquals(View.INVISIBLE, tab.findViewById(R.id.leaves_approve).getVisibility());

        // A new pending row on the server and a manual reload bring back the list and its buttons.
        server.rows("leave").add(new String[]{"leave", "75", "E2", "Exam", "28-12-2026", "29-12-2026", "2", "pending"});
        fragment(tabs, LeavesFragment.class).new Leavesdata(tabs).execute();
        settle();
        assertEquals(View.VISIBLE, list().getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.leaves_approve).getVisibility());
    }

    @Test
    public void unreachableServerShowsRejectFailed() {
        server.stop();
        row(0).findViewById(R.id.leave_checkbox).performClick();
        tab.findViewById(R.id.leaves_reject).performClick();
        settle();
        assertEquals("Unable to reject", ShadowToast.getTextOfLatestToast());
    }

    void pickDate(AlertDialog edit, int field, int year, int month, int day) {
        EditText date = (EditText) edit.findViewById(field);
        // The date field is touched with ACTION_UP to open its picker; the month passed in is
        // zero-based, so 11 is December.
        date.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        settle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void leaveEditSendsTheEditedDates() {
        wifiOnly(true);
        row(0).findViewById(R.id.empname_leaves).performClick();
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Leave Edit", shadowOf(edit).getTitle().toString());
        assertEquals("22-12-2026", ((TextView) edit.findViewById(R.id.edtfrdate)).getText().toString());
        // The picked from date lies after the leave's to date, so saving is refused and the row
        // stays pending.
        pickDate(edit, R.id.edtfrdate, 2026, 11, 24);
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Select valid date/s", ShadowToast.getTextOfLatestToast());
        assertEquals("pending", leaveState("72"));

        // Tapping the from date also opens the edit dialog.
        row(0).findViewById(R.id.fromdate_leaves).performClick();
        edit = ShadowAlertDialog.getLatestAlertDialog();
        pickDate(edit, R.id.edtfrdate, 2026, 11, 20);
        pickDate(edit, R.id.edtodate, 2026, 11, 22);
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Approved", ShadowToast.getTextOfLatestToast());
        String[] leave = server.find("leave", 1, "72");
        // Saving an edit approves the leave, and the count includes both ends: days 20 to 22 give
        // 3.
        assertEquals("approved 20-12-2026 22-12-2026 3", leave[7] + " " + leave[4] + " " + leave[5] + " " + leave[6]);
    }

    @Test
    public void leaveOverTheSpringClockChangeCountsEveryDay() {
        TimeZone zone = TimeZone.getDefault();
        // In this zone the clocks go forward inside the picked range, so one of its days lasts 23
        // hours. A count from elapsed milliseconds divided by a day's length would come out one
        // short, and the test expects every day counted.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
        try {
            row(0).findViewById(R.id.fromdate_leaves).performClick();
            AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
            pickDate(edit, R.id.edtfrdate, 2027, 2, 27);
            pickDate(edit, R.id.edtodate, 2027, 2, 29);
            edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle();
        } finally {
            // The default zone is restored even on failure, so other tests are not affected.
            TimeZone.setDefault(zone);
        }
        assertEquals("3", server.find("leave", 1, "72")[6]);
    }
}
