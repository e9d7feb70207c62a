/*
 * Builds a three-page tab screen from fragmentlist and a supervisor spinner filled from the
 * regions table. A change of supervisor saves that supervisor's id as region_ID and starts a
 * dropdown sync. A date picked from the menu is saved as callenderdate and starts a date-wise
 * sync. Each task is handed the page on screen at that moment, so its redraw reaches that page.
 * Reports only opens the web view screen.
 */
package com.obnovex.stemmgr.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;

import com.obnovex.stemmgr.R;
import com.obnovex.stemmgr.fragments.DatePickerFragment;
import com.obnovex.stemmgr.fragments.LeavesFragment;
import com.obnovex.stemmgr.fragments.OneFragment;
import com.obnovex.stemmgr.fragments.TwoFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * The Status, Sales and Leaves tabs. The supervisor list and the Date item fetch new data, then
 * redraw the shown tab through its callback().
 */
public class SimpleTabsActivity extends AppCompatActivity {

    /** Lets a sync task redraw the tab that started it. */
    public interface InvokeFragment {
        /**
         * Every fragment put in fragmentlist must implement this, because showntab() casts the
         * current page to it and any other page would throw ClassCastException.
         */
        void callback();
    }

    /**
     * Other screens open this file by name too, so the region and date saved here are shared with
     * them.
     */
    public static final String PREFS_NAME = "MyPrefsFile";
    SharedPreferences spf;
    DatabaseHelper dbh;
    ViewPager viewPager;
    Spinner spinner_supervisors;
    /**
     * The adapter returns these very instances, and entry i is titled titles[i], so the two must
     * keep the same order and length.
     */
    final List<Fragment> fragmentlist = new ArrayList<>();
    /**
     * Starts at 0, the row the spinner selects on its own, so choosing row 0 before any other row
     * fetches nothing.
     */
    int selectedposition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_tabs);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        spf = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        dbh = new DatabaseHelper(this);

        fragmentlist.add(new OneFragment());
        fragmentlist.add(new TwoFragment());
        fragmentlist.add(new LeavesFragment());
        final String[] titles = {"Status", "Sales", "Leaves"};
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentlist.get(position);
            }

            @Override
            public int getCount() {
                return fragmentlist.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);

        ArrayList<String> supervisornames = new ArrayList<>();
        Cursor cursor_regions = dbh.getregionsdata();
        while (cursor_regions.moveToNext()) {
            supervisornames.add(cursor_regions.getString(cursor_regions.getColumnIndex("supervisorname")));
        }
        cursor_regions.close();
        spinner_supervisors = (Spinner) findViewById(R.id.spinner_supervisors);
        spinner_supervisors.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, supervisornames));
        spinner_supervisors.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner selects its first row by itself when it is laid out; only a change
                // of supervisor fetches.
                if (position == selectedposition) {
                    return;
                }
                selectedposition = position;
                // The region row is looked up by the shown name; with no match nothing is saved or
                // fetched, though selectedposition has already moved.
                Cursor cursor_regionid = dbh.getselectedregionID(parent.getItemAtPosition(position).toString());
                if (cursor_regionid.moveToFirst()) {
                    // commit() writes synchronously, so region_ID is saved before the task is
                    // created.
                    spf.edit().putString("region_ID", cursor_regionid.getString(cursor_regionid.getColumnIndex("supid"))).commit();
                    // showntab() is read here, so the page on screen at the moment of selection is
                    // the one redrawn, even if the user swipes during the fetch.
                    new Dropdwon_selected_itemSync(SimpleTabsActivity.this).new Dropdownitemsync(SimpleTabsActivity.this, showntab()).execute();
                }
                cursor_regionid.close();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    InvokeFragment showntab() {
        // The pager's current index picks the list entry: index 2 gives LeavesFragment, the third
        // one added.
        return (InvokeFragment) fragmentlist.get(viewPager.getCurrentItem());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tabs, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_date) {
            DatePickerFragment datepicker = new DatePickerFragment();
            // The picker is seeded with today; Calendar's month is zero-based.
            Calendar calender = Calendar.getInstance();
            Bundle args = new Bundle();
            args.putInt("year", calender.get(Calendar.YEAR));
            args.putInt("month", calender.get(Calendar.MONTH));
            args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
            datepicker.setArguments(args);
            datepicker.setCallBack(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // monthOfYear is zero-based like GregorianCalendar's month field, so it goes
                    // in unchanged: month 0 is written as 01 in the yyyy-MM-dd text.
                    String callenderdate = new SimpleDateFormat("yyyy-MM-dd").format(new GregorianCalendar(year, monthOfYear, dayOfMonth).getTime());
                    // Committed before the sync starts; each new pick overwrites the last.
                    spf.edit().putString("callenderdate", callenderdate).commit();
                    new DatewiseSync(SimpleTabsActivity.this).new Statusdata(SimpleTabsActivity.this, showntab()).execute();
                }
            });
            datepicker.show(getSupportFragmentManager(), "Date Picker");
            return true;
        }
        if (item.getItemId() == R.id.action_reports) {
            startActivity(new Intent(this, Webview.class));
            return true;
        }
        // Any other item goes to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
