/*
 * Shows a list of people read through DatabaseHelper, with total, present, absent and on-leave
 * counts above it, as one tab of SimpleTabsActivity. onCreateView binds the views and clears two
 * preference keys. It then fills nine index-aligned string lists from the status cursor, hands
 * them to the inner Customadapter, and fills the count labels from the attendance cursor. Each of
 * the five images reloads the same nine lists from a different query (the unfiltered status query,
 * or the codes "p", "a", "n" and "o") and sets a fresh adapter. callback() repeats the initial
 * load with new list objects when the activity invokes it through InvokeFragment, and a progress
 * dialog exists only when checkinternet() reports a connection.
 */
package com.obnovex.stemmgr.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnovex.stemmgr.R;
import com.obnovex.stemmgr.activity.DatabaseHelper;
import com.obnovex.stemmgr.activity.SimpleTabsActivity;
import com.obnovex.stemmgr.utilities.Utility;

import java.util.ArrayList;

/**
 * Implements SimpleTabsActivity.InvokeFragment so the hosting activity can ask for a reload
 * through callback(); the fields below are set only in onCreateView, so callback() depends on that
 * having run first.
 */
public class OneFragment extends Fragment implements SimpleTabsActivity.InvokeFragment {
    private RecyclerView recyclerView;
    TextView total, present, absent, notinstall, onleavetxt;
    /**
     * Each image is a filter button: tapping it replaces the list contents with the rows of one
     * query.
     */
    ImageView total_img, present_img, absent_img, notinstall_img, onleave_img;
    int netalertstatus = 0;
    ProgressDialog progressdialog;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment; ShowProgressDialog's worker uses it to reach the dialog on that
     * thread.
     */
    Handler handler = new Handler();
    /**
     * Progress counter from 0 to 100, written by the worker thread in ShowProgressDialog and read
     * by the runnables it posts.
     */
    int status = 0;
    /**
     * Nine parallel lists, one per cursor column; index i in every list belongs to the same row,
     * and Customadapter reads them by position, so they are always filled together and keep equal
     * length.
     */
    ArrayList<String> namelist, distancelist, startdatelist, enddatelist, statuslist, empidlist, phnumberlist, attandancelist, lastloclist;
    DatabaseHelper dbh;
    ListView listView;
    /**
     * Name of the private SharedPreferences file whose keys onCreateView removes.
     */
    public static final String PREFS_NAME = "MyPrefsFile";
    SharedPreferences spf;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Drives the dialog's bar: a background thread raises status by one every 200 ms and posts
     * each step, so reaching 100 takes about 100 × 200 ms = 20 s, after which the dialog is
     * dismissed. It works on the dialog made by CreateProgressDialog, so that has to run first.
     */
    private void ShowProgressDialog() {
        // Reset here so a repeated call counts again from zero instead of stopping at once.
        status = 0;
        new Thread(new Runnable() {
            public void run() {
                while (status < 100) {
                    status += 1;
                    try {
                        // An interrupt only prints the stack trace; the loop keeps counting.
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The posted runnable reads the status field when it runs, not when it was
                    // posted, so several posts can show the same later value; the check for 100 is
                    // still met on the final posts.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The empty catch absorbs any exception from setProgress or dismiss,
                            // such as a null dialog when CreateProgressDialog never ran, so these
                            // posts do not throw on the UI thread.
                            try {
                                progressdialog.setProgress(status);
                                if (status == 100) {
                                    progressdialog.dismiss();

                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * Builds and shows a cancelable determinate dialog using getContext(); the instance is kept in
     * progressdialog so onCreateView and ShowProgressDialog can dismiss it later.
     */
    private void CreateProgressDialog() {

        progressdialog = new ProgressDialog(getContext());
        progressdialog.setIndeterminate(false);
        // The back key can close it before loading ends; the later dismiss() calls sit inside try
        // blocks.
        progressdialog.setCancelable(true);
        progressdialog.show();


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_one, container, false);

        // Without a reported connection no dialog is created and progressdialog stays null.
        if (checkinternet()) {
            CreateProgressDialog();

        }
        // One helper per view creation; the first load, every click handler and callback() query
        // through it.
        dbh = new DatabaseHelper(getActivity());

        listView = (ListView) view.findViewById(R.id.recycler_view_onefragment);
        total = (TextView) view.findViewById(R.id.txttotalmembers);
        present = (TextView) view.findViewById(R.id.txtpresentmembers);
        absent = (TextView) view.findViewById(R.id.txtabsentmembers);
        notinstall = (TextView) view.findViewById(R.id.txtnotinstalledmembers);
        onleavetxt = (TextView) view.findViewById(R.id.txtonleave);
        total_img = (ImageView) view.findViewById(R.id.imgtotalmembers);
        present_img = (ImageView) view.findViewById(R.id.imgpresentmembers);
        absent_img = (ImageView) view.findViewById(R.id.imgabsentmembers);
        notinstall_img = (ImageView) view.findViewById(R.id.imgnotinstalledmembers);
        onleave_img = (ImageView) view.findViewById(R.id.imgonleave);

        // Each time the view is built the two keys below are removed from this file; apply()
        // updates the in-memory preferences at once and writes to disk in the background, so later
        // reads in this process already see them gone.
        spf = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();

        editor.remove("callenderdate");
        editor.remove("region_ID");
        editor.apply();

        // Both cursors are opened before either is read: the status cursor feeds the list, the
        // attendance cursor feeds the count labels.
        Cursor cursor = dbh.getstatusinfo();
        Log.v("cursorstatus", cursor.getCount() + "");
        Cursor attaendancecursor = dbh.getattendanceinfo();
        Log.v("cursorattendancestatus", attaendancecursor.getCount() + "");

        // Fresh lists for this view; the click handlers later clear and refill these same objects.
        startdatelist = new ArrayList<>();
        enddatelist = new ArrayList<>();
        namelist = new ArrayList<>();
        statuslist = new ArrayList<>();
        distancelist = new ArrayList<>();
        empidlist = new ArrayList<>();
        phnumberlist = new ArrayList<>();
        attandancelist = new ArrayList<>();
        lastloclist = new ArrayList<>();

        // With zero rows, no adapter is set; the dialog is dismissed either way.
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                // Each row appends exactly one value to every list, keeping them aligned: with
                // three rows every list ends with three entries, and position 2 in each holds the
                // third row's fields.
                while (cursor.moveToNext()) {

                    String startdate = cursor.getString(cursor.getColumnIndex("tourstartdate"));
                    startdatelist.add(startdate);
                    String enddate = cursor.getString(cursor.getColumnIndex("tourenddate"));
                    enddatelist.add(enddate);
                    String name = cursor.getString(cursor.getColumnIndex("officername"));
                    namelist.add(name);
                    String status = cursor.getString(cursor.getColumnIndex("empstatus"));
                    statuslist.add(status);
                    String distance = cursor.getString(cursor.getColumnIndex("distance"));
                    distancelist.add(distance);
                    String empid = cursor.getString(cursor.getColumnIndex("empid"));
                    empidlist.add(empid);
                    String phnumber = cursor.getString(cursor.getColumnIndex("phnumber"));
                    phnumberlist.add(phnumber);
                    String attendance = cursor.getString(cursor.getColumnIndex("attendance"));
                    attandancelist.add(attendance);
                    String lastloc = cursor.getString(cursor.getColumnIndex("lastlocation"));
                    lastloclist.add(lastloc);

                }
            // The adapter stores these list objects themselves, so any later clear() on them
            // changes what this adapter reports.
            listView.setAdapter(new Customadapter(getActivity(), startdatelist, enddatelist, namelist, statuslist, distancelist, empidlist, phnumberlist, attandancelist,lastloclist));
            Log.v("listView", listView.getCount() + "");
            }
            // the dialog only exists when a connection was found
            try {
                progressdialog.dismiss();
            } catch (Exception e) {
            }
        }
        // Closed once the lists are filled; the adapter needs only the strings, not the cursor.
        cursor.close();

        if (attaendancecursor != null) {
            // With zero rows the labels keep the text they already had from the layout.
            if (attaendancecursor.getCount() > 0) {
                // Each row overwrites the four labels, so only the last row's counts stay visible;
                // with two rows, the second row's total is the one shown.
                while (attaendancecursor.moveToNext()) {

                    String total_count = attaendancecursor.getString(attaendancecursor.getColumnIndex("total"));
                    String present_count = attaendancecursor.getString(attaendancecursor.getColumnIndex("present"));
                    String absent_count = attaendancecursor.getString(attaendancecursor.getColumnIndex("absent"));
                    String onleave_count = attaendancecursor.getString(attaendancecursor.getColumnIndex("onleave"));

                    total.setText(total_count);
                    present.setText(present_count);
                    absent.setText(absent_count);
                    onleavetxt.setText(onleave_count);
                }

            }
        }
        // The labels already hold the strings read above, so the cursor is no longer needed.
        attaendancecursor.close();
        // Reloads the unfiltered status query into the list, the same as the first load in this
        // method, but leaves the count labels as they are.
        total_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These are the lists the current adapter also holds, so they empty at once; all
                // nine are cleared together so their lengths stay equal when refilled.
                startdatelist.clear();
                enddatelist.clear();
                namelist.clear();
                statuslist.clear();
                distancelist.clear();
                empidlist.clear();
                phnumberlist.clear();
                attandancelist.clear();
                lastloclist.clear();

                // A new query on each tap, so the list shows the database as it is now, not as it
                // was when the view was built.
                Cursor cursor = dbh.getstatusinfo();
                Log.v("cursorstatus", cursor.getCount() + "");

                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {

                            String startdate = cursor.getString(cursor.getColumnIndex("tourstartdate"));
                            startdatelist.add(startdate);
                            String enddate = cursor.getString(cursor.getColumnIndex("tourenddate"));
                            enddatelist.add(enddate);
                            String name = cursor.getString(cursor.getColumnIndex("officername"));
                            namelist.add(name);
                            String status = cursor.getString(cursor.getColumnIndex("empstatus"));
                            statuslist.add(status);
                            String distance = cursor.getString(cursor.getColumnIndex("distance"));
                            distancelist.add(distance);
                            String empid = cursor.getString(cursor.getColumnIndex("empid"));
                            empidlist.add(empid);
                            String phnumber = cursor.getString(cursor.getColumnIndex("phnumber"));
                            phnumberlist.add(phnumber);
                            String attendance = cursor.getString(cursor.getColumnIndex("attendance"));
                            attandancelist.add(attendance);
                            String lastloc = cursor.getString(cursor.getColumnIndex("lastlocation"));
                            lastloclist.add(lastloc);

                        }
                        // Set only when rows were found; with zero rows the current adapter keeps
                        // pointing at the just-cleared lists.
                        listView.setAdapter(new Customadapter(getActivity(), startdatelist, enddatelist, namelist, statuslist, distancelist, empidlist, phnumberlist, attandancelist,lastloclist));
                        Log.v("listView", listView.getCount() + "");
                    }
                }
                cursor.close();
            }
        });
        // Present filter: the same clear, query, fill and set-adapter steps as the total image,
        // using the present-members query.
        present_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startdatelist.clear();
                enddatelist.clear();
                namelist.clear();
                statuslist.clear();
                distancelist.clear();
                empidlist.clear();
                phnumberlist.clear();
                attandancelist.clear();
                lastloclist.clear();

                // Single-letter code passed to the DatabaseHelper query; the absent, not-installed
                // and on-leave handlers pass their own codes.
                String status_name = "p";
                Cursor getpr = dbh.getpresentmembersstatusdata(status_name);
                Log.v("cursorgetpr", getpr.getCount() + "");

                if (getpr != null) {
                    // On zero rows a toast is shown, and the emptied lists are set as the adapter
                    // so the list view learns of the change.
                    if (getpr.getCount() > 0) {
                        while (getpr.moveToNext()) {

                            String startdate = getpr.getString(getpr.getColumnIndex("tourstartdate"));
                            startdatelist.add(startdate);
                            String enddate = getpr.getString(getpr.getColumnIndex("tourenddate"));
                            enddatelist.add(enddate);
                            String name = getpr.getString(getpr.getColumnIndex("officername"));
                            namelist.add(name);
                            String status = getpr.getString(getpr.getColumnIndex("empstatus"));
                            statuslist.add(status);
                            String distance = getpr.getString(getpr.getColumnIndex("distance"));
                            distancelist.add(distance);
                            String empid = getpr.getString(getpr.getColumnIndex("empid"));
                            empidlist.add(empid);
                            String phnumber = getpr.getString(getpr.getColumnIndex("phnumber"));
                            phnumberlist.add(phnumber);
                            String attendance = getpr.getString(getpr.getColumnIndex("attendance"));
                            attandancelist.add(attendance);
                            String lastloc = getpr.getString(getpr.getColumnIndex("lastlocation"));
                            lastloclist.add(lastloc);
                        }
                        // The lists now hold only rows from this query, so getCount() on the new
                        // adapter returns that query's row count.
                        listView.setAdapter(new Customadapter(getActivity(), startdatelist, enddatelist, namelist, statuslist, distancelist, empidlist, phnumberlist, attandancelist,lastloclist));

                        Log.v("listView", listView.getCount() + "");
                    } else {
                        Toast.makeText(getActivity(), "Present - Data not available", Toast.LENGTH_SHORT).show();
                        listView.setAdapter(new Customadapter(getActivity(), startdatelist, enddatelist, namelist, statuslist, distancelist, empidlist, phnumberlist, attandancelist,lastloclist));
                    }
                }
                getpr.close();
            }
        });
        // Absent filter: same steps as the present handler, with code "a" and its own toast text.
        absent_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startdatelist.clear();
                enddatelist.clear();
                namelist.clear();
                statuslist.clear();
                distancelist.clear();
                empidlist.clear();
                phnumberlist.clear();
                attandancelist.clear();
                lastloclist.clear();

                String status_name = "a";
                Cursor absentcursor = dbh.getabsentmembersstatusdata(status_name);
                Log.v("cursorabsentmembersdata", absentcursor.getCount() + "");

                if (absentcursor != null) {
                    if (absentcursor.getCount() > 0) {
                        while (absentcursor.moveToNext()) {

                            String startdate = absentcursor.getString(absentcursor.getColumnIndex("tourstartdate"));
                            startdatelist.add(startdate);
                            String enddate = absentcursor.getString(absentcursor.getColumnIndex("tourenddate"));
                            enddatelist.add(enddate);
                            String name = absentcursor.getString(absentcursor.getColumnIndex("officername"));
                            namelist.add(name);
                            String status = absentcursor.getString(absentcursor.getColumnIndex("empstatus"));
                            statuslist.add(status);
                            String distance = absentcursor.getString(absentcursor.getColumnIndex("distance"));
                            distancelist.add(distance);
                            String empid = absentcursor.getString(absentcursor.getColumnIndex("empid"));
                            empidlist.add(empid);
                            String phnumber = absentcursor.getString(absentcursor.getColumnIndex("phnumber"));
                            phnumberlist.add(phnumber);
                            String attendance = absentcursor.getString(absentcursor.getColumnIndex("attendance"));
                            attandancelist.add(attendance);
                            String lastloc = absentcursor.getString(absentcursor.getColumnIndex("lastlocation"));
                            lastloclist.add(lastloc);

                        }
                        listView.setAdapter(new Customadapter(getActivity(), startdatelist, enddatelist, namelist, statuslist, distancelist, empidlist, phnumberlist, attandancelist,lastloclist));

                        Log.v("listView", listView.getCount() + "");
                    } else {
                        Toast.makeText(getActivity(), "Absent - Data not available", Toast.LENGTH_SHORT).show();
                        listView.setAdapter(new Customadapter(getActivity(), startdatelist, enddatelist, namelist, statuslist, distancelist, empidlist, phnumberlist, attandancelist,lastloclist));
                    }
                }
                absentcursor.close();

            }
        });
        // Not-installed filter with code "n"; its rows come from getnotinstalledmembersstatusdata.
        notinstall_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startdatelist.clear();
                enddatelist.clear();
                namelist.clear();
                statuslist.clear();
                distancelist.clear();
                empidlist.clear();
                phnumberlist.clear();
                attandancelist.clear();
                lastloclist.clear();

                String status_name = "n";
                Cursor notinstallcursor = dbh.getnotinstalledmembersstatusdata(status_name);
                Log.v("cursornotinstall", notinstallcursor.getCount() + "");

                if (notinstallcursor != null) {
                    if (notinstallcursor.getCount() > 0) {
                        while (notinstallcursor.moveToNext()) {

                            String startdate = notinstallcursor.getString(notinstallcursor.getColumnIndex("tourstartdate"));
                            startdatelist.add(startdate);
                            String enddate = notinstallcursor.getString(notinstallcursor.getColumnIndex("tourenddate"));
                            enddatelist.add(enddate);
                            String name = notinstallcursor.getString(notinstallcursor.getColumnIndex("officername"));
                            namelist.add(name);
                            String status = notinstallcursor.getString(notinstallcursor.getColumnIndex("empstatus"));
                            statuslist.add(status);
                            String distance = notinstallcursor.getString(notinstallcursor.getColumnIndex("distance"));
                            distancelist.add(distance);
                            String empid = notinstallcursor.getString(notinstallcursor.getColumnIndex("empid"));
                            empidlist.add(empid);
                            String phnumber = notinstallcursor.getString(notinstallcursor.getColumnIndex("phnumber"));
                            phnumberlist.add(phnumber);
                            String attendance = notinstallcursor.getString(notinstallcursor.getColumnIndex("attendance"));
                            attandancelist.add(attendance);
                            String lastloc = notinstallcursor.getString(notinstallcursor.getColumnIndex("lastlocation"));
                            lastloclist.add(lastloc);

                        }
                        listView.setAdapter(new Customadapter(getActivity(), startdatelist, enddatelist, namelist, statuslist, distancelist, empidlist, phnumberlist, attandancelist,lastloclist));

                        Log.v("listView", listView.getCount() + "");
                    } else {
                        Toast.makeText(getActivity(), "Not Installed - Data not available", Toast.LENGTH_SHORT).show();
                        listView.setAdapter(new Customadapter(getActivity(), startdatelist, enddatelist, namelist, statuslist, distancelist, empidlist, phnumberlist, attandancelist,lastloclist));
                    }
                }
                notinstallcursor.close();
            }
        });

        // On-leave filter with code "o", the last of the five image handlers.
        onleave_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startdatelist.clear();
                enddatelist.clear();
                namelist.clear();
                statuslist.clear();
                distancelist.clear();
                empidlist.clear();
                phnumberlist.clear();
                attandancelist.clear();
                lastloclist.clear();

                String status_name = "o";
                Cursor onleavecursor = dbh.getonleavemembersstatusdata(status_name);
                Log.v("cursoronleave", onleavecursor.getCount() + "");

                if (onleavecursor != null) {
                    if (onleavecursor.getCount() > 0) {
                        while (onleavecursor.moveToNext()) {

                            String startdate = onleavecursor.getString(onleavecursor.getColumnIndex("tourstartdate"));
                            startdatelist.add(startdate);
                            String enddate = onleavecursor.getString(onleavecursor.getColumnIndex("tourenddate"));
                            enddatelist.add(enddate);
                            String name = onleavecursor.getString(onleavecursor.getColumnIndex("officername"));
                            namelist.add(name);
                            String status = onleavecursor.getString(onleavecursor.getColumnIndex("empstatus"));
                            statuslist.add(status);
                            String distance = onleavecursor.getString(onleavecursor.getColumnIndex("distance"));
                            distancelist.add(distance);
                            String empid = onleavecursor.getString(onleavecursor.getColumnIndex("empid"));
                            empidlist.add(empid);
                            String phnumber = onleavecursor.getString(onleavecursor.getColumnIndex("phnumber"));
                            phnumberlist.add(phnumber);
                            String attendance = onleavecursor.getString(onleavecursor.getColumnIndex("attendance"));
                            attandancelist.add(attendance);
                            String lastloc = onleavecursor.getString(onleavecursor.getColumnIndex("lastlocation"));
                            lastloclist.add(lastloc);

                        }
                        listView.setAdapter(new Customadapter(getActivity(), startdatelist, enddatelist, namelist, statuslist, distancelist, empidlist, phnumberlist, attandancelist,lastloclist));

                        Log.v("listView", listView.getCount() + "");
                    } else {
                        Toast.makeText(getActivity(), "On Leave - Data not available", Toast.LENGTH_SHORT).show();
                        listView.setAdapter(new Customadapter(getActivity(), startdatelist, enddatelist, namelist, statuslist, distancelist, empidlist, phnumberlist, attandancelist,lastloclist));
                    }
                }
                // Each handler closes its own cursor after the lists are filled; the new adapter
                // needs only the lists.
                onleavecursor.close();
            }
        });

        return view;
    }

    /**
     * Re-runs the initial load when the activity calls it through InvokeFragment: the list from
     * the status query and the counts from the attendance query. Unlike the first load it does not
     * touch the progress dialog, and it needs onCreateView to have set dbh, listView and the
     * labels.
     */
    @Override
    public void callback() {


        Cursor cursor = dbh.getstatusinfo();
        Log.v("cursorstatus", cursor.getCount() + "");
        Cursor attaendancecursor = dbh.getattendanceinfo();
        Log.v("cursorattendancestatus", attaendancecursor.getCount() + "");

        // New list objects instead of clear(): the adapter already set keeps its own older lists,
        // so it goes on showing the earlier rows until a new adapter is set below.
        startdatelist = new ArrayList<>();
        enddatelist = new ArrayList<>();
        namelist = new ArrayList<>();
        statuslist = new ArrayList<>();
        distancelist = new ArrayList<>();
        empidlist = new ArrayList<>();
        phnumberlist = new ArrayList<>();
        attandancelist = new ArrayList<>();
        lastloclist = new ArrayList<>();

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {

                    String startdate = cursor.getString(cursor.getColumnIndex("tourstartdate"));
                    startdatelist.add(startdate);
                    String enddate = cursor.getString(cursor.getColumnIndex("tourenddate"));
                    enddatelist.add(enddate);
                    String name = cursor.getString(cursor.getColumnIndex("officername"));
                    namelist.add(name);
                    String status = cursor.getString(cursor.getColumnIndex("empstatus"));
                    statuslist.add(status);
                    String distance = cursor.getString(cursor.getColumnIndex("distance"));
                    distancelist.add(distance);
                    String empid = cursor.getString(cursor.getColumnIndex("empid"));
                    empidlist.add(empid);
                    String phnumber = cursor.getString(cursor.getColumnIndex("phnumber"));
                    phnumberlist.add(phnumber);
                    String attendance = cursor.getString(cursor.getColumnIndex("attendance"));
                    attandancelist.add(attendance);
                    String lastloc = cursor.getString(cursor.getColumnIndex("lastlocation"));
                    lastloclist.add(lastloc);
                }
                // With zero rows this line is skipped, and the list view keeps its previous
                // adapter and lists.
                listView.setAdapter(new Customadapter(getActivity(), startdatelist, enddatelist, namelist, statuslist, distancelist, empidlist, phnumberlist, attandancelist,lastloclist));
                Log.v("listView", listView.getCount() + "");
            }
        }
        cursor.close();

        if (attaendancecursor != null) {
            if (attaendancecursor.getCount() > 0) {
                // Same last-row-wins update of the count labels as in onCreateView.
                while (attaendancecursor.moveToNext()) {

                    String total_count = attaendancecursor.getString(attaendancecursor.getColumnIndex("total"));
                    String present_count = attaendancecursor.getString(attaendancecursor.getColumnIndex("present"));
                    String absent_count = attaendancecursor.getString(attaendancecursor.getColumnIndex("absent"));
                    String onleave_count = attaendancecursor.getString(attaendancecursor.getColumnIndex("onleave"));

                    total.setText(total_count);
                    present.setText(present_count);
                    absent.setText(absent_count);
                    onleavetxt.setText(onleave_count);
                }

            }
        }
        attaendancecursor.close();


    }

    /**
     * Returns true only when the mobile network or Wi-Fi reports CONNECTED.
     */
    protected boolean checkinternet() {

        // Builds a new Utility from the activity on every call and returns its isinterneton()
        // result unchanged.
        return new Utility(getActivity()).isinterneton();
    }
    /**
     * Adapter over the nine parallel lists: one status_list row per position, with attendance and
     * status values mapped to short labels and fixed colours. As an inner class it can call the
     * enclosing fragment's getActivity().
     */
    public class Customadapter extends BaseAdapter {
        Context context;
        /**
         * References to the fragment's lists, indexed by position; getCount() uses only the
         * start-date list, so all nine must have the same length.
         */
        ArrayList<String> Customadapter_startdatelist, Customadapter_enddatelist, Customadapter_statuslist;
        ArrayList<String> Customadapter_namelist, Customadapter_distancelist, Customadapter_empidlist;
        ArrayList<String> Customadapter_attendance, Customadapter_phnumberlist, Customadapter_lastlocation;

        /**
         * Set by the full constructor from the context's layout inflater service; getView inflates
         * every row with it.
         */
        private LayoutInflater inflater = null;

        /**
         * Leaves every list and the inflater null; only the ten-argument constructor sets them.
         */
        public Customadapter() {
        }

        //constructor
        public Customadapter(FragmentActivity all, ArrayList<String> startdatelist, ArrayList<String> enddatelist, ArrayList<String> namelist, ArrayList<String> statuslist,
                             ArrayList<String> distancelist, ArrayList<String> empidlist, ArrayList<String> phnumberlist, ArrayList<String> attandance,ArrayList<String> lastloc) {
            // Each field takes the caller's list object as it is, so the adapter and the fragment
            // share the same lists.
            Customadapter_startdatelist = startdatelist;
            Customadapter_enddatelist = enddatelist;
            Customadapter_namelist = namelist;
            Customadapter_statuslist = statuslist;
            Customadapter_distancelist = distancelist;
            Customadapter_empidlist = empidlist;
            Customadapter_phnumberlist = phnumberlist;
            Customadapter_attendance = attandance;
            Customadapter_lastlocation = lastloc;
            // The context comes from the enclosing fragment's getActivity(), not from the activity
            // argument passed in.
            context = getActivity();
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        //override methods
        @Override
        public int getCount() {
            // Row count is the size of the start-date list; for three loaded rows it returns 3.
            return Customadapter_startdatelist.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than row data, so getItem(4) gives the Integer 4.
            return position;
        }

        @Override
        public long getItemId(int position) {
            // The row id equals its position, so ids change when the lists are reloaded.
            return position;
        }

        /**
         * Plain holder for the nine row text views; getView builds a new one on every call.
         */
        public class Holder {
            TextView tv_name, tv_distance, tv_starttime, tv_endtime, tv_status, tv_empid, tv_phnumber, tv_attedance, tv_lastloc;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // local objects
            try {
                // A new holder and a new row are made each time; convertView is not reused and the
                // holder is not stored as a tag.
                Holder holder = new Holder();
                View rowView;
                // Inflated with a null parent, so the root layout parameters from the row XML are
                // not applied against the list.
                rowView = inflater.inflate(R.layout.status_list, null);
                holder.tv_name = (TextView) rowView.findViewById(R.id.list_name);
                holder.tv_distance = (TextView) rowView.findViewById(R.id.list_distance);
                holder.tv_starttime = (TextView) rowView.findViewById(R.id.list_starttime);
                holder.tv_endtime = (TextView) rowView.findViewById(R.id.list_endtime);
                holder.tv_status = (TextView) rowView.findViewById(R.id.list_status);
                holder.tv_empid = (TextView) rowView.findViewById(R.id.list_empid);
                holder.tv_phnumber = (TextView) rowView.findViewById(R.id.list_mobilenumber);
                holder.tv_attedance = (TextView) rowView.findViewById(R.id.attedance);
                holder.tv_lastloc = (TextView) rowView.findViewById(R.id.txt_lastloc);

                // Seven fields are shown as they are; attendance and status get the mapped display
                // below.
                holder.tv_name.setText(Customadapter_namelist.get(position));
                holder.tv_distance.setText(Customadapter_distancelist.get(position));
                holder.tv_starttime.setText(Customadapter_startdatelist.get(position));
                holder.tv_endtime.setText(Customadapter_enddatelist.get(position));
                holder.tv_empid.setText(Customadapter_empidlist.get(position));
                holder.tv_phnumber.setText(Customadapter_phnumberlist.get(position));
                holder.tv_lastloc.setText(Customadapter_lastlocation.get(position));

                // Attendance words map to short codes with their own text colour: "Present" gives
                // "P", "Absent" "A", "Absent(Not Attempted)" "NA" and "Timed out" "TO". The checks
                // are separate, but the values differ, so at most one applies.
                if ("Present".equals(Customadapter_attendance.get(position))) {
                    holder.tv_attedance.setTextColor(Color.parseColor("#008D4C"));
                    holder.tv_attedance.setText("P");
                }
                if ("Absent".equals(Customadapter_attendance.get(position))) {
                    holder.tv_attedance.setTextColor(Color.parseColor("#EF0722"));
                    holder.tv_attedance.setText("A");
                }
                if ("Absent(Not Attempted)".equals(Customadapter_attendance.get(position))) {
                    holder.tv_attedance.setTextColor(Color.parseColor("#E08E0B"));
                    holder.tv_attedance.setText("NA");
                }
                if ("Timed out".equals(Customadapter_attendance.get(position))) {
                    holder.tv_attedance.setTextColor(Color.parseColor("#757575"));
                    holder.tv_attedance.setText("TO");
                }

                // The stored value "NA" blanks the label; a value matching none of these five
                // checks leaves the text from the inflated layout.
                if ("NA".equals(Customadapter_attendance.get(position))) {
                    holder.tv_attedance.setText("");
                }

                // Each of five known status labels sets a background and text colour; "On Leave"
                // gets black text, the other four white.
                if ("Present".equals(Customadapter_statuslist.get(position))) {
                    holder.tv_status.setBackgroundColor(Color.parseColor("#008D4C"));
                    holder.tv_status.setTextColor(Color.WHITE);
                    holder.tv_status.setText(Customadapter_statuslist.get(position));
                }
                if ("Less than 1 Hr".equals(Customadapter_statuslist.get(position))) {
                    holder.tv_status.setBackgroundColor(Color.parseColor("#E08E0B"));
                    holder.tv_status.setTextColor(Color.WHITE);
                    holder.tv_status.setText(Customadapter_statuslist.get(position));
                }
                if ("More than 1 Hr".equals(Customadapter_statuslist.get(position))) {
                    holder.tv_status.setBackgroundColor(Color.parseColor("#367FA9"));
                    holder.tv_status.setTextColor(Color.WHITE);
                    holder.tv_status.setText(Customadapter_statuslist.get(position));
                }
                if ("Not Installed".equals(Customadapter_statuslist.get(position))) {
                    holder.tv_status.setBackgroundColor(Color.parseColor("#00ACD6"));
                    holder.tv_status.setTextColor(Color.WHITE);
                    holder.tv_status.setText(Customadapter_statuslist.get(position));
                }
                if ("On Leave".equals(Customadapter_statuslist.get(position))) {
                    holder.tv_status.setBackgroundColor(Color.parseColor("#D4E157"));
                    holder.tv_status.setTextColor(Color.BLACK);
                    holder.tv_status.setText(Customadapter_statuslist.get(position));
                }


                // The status text is set again for every row, so a status outside the five labels
                // still shows its raw text, only without the colours.
                holder.tv_status.setText(Customadapter_statuslist.get(position));

                // The comparisons above put the constant first, so a null value from the cursor
                // matches nothing and the row is still built. Any other exception lands in the
                // empty catch, and the method returns convertView instead of the new row.
                return rowView;
            } catch (Exception e) {
            }
            return convertView;
        }
    }
}
