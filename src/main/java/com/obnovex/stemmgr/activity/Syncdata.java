/*
 * Downloads a supervisor's data from server APIs as XML and copies it into the local database
 * through DatabaseHelper, using a chain of AsyncTasks that each handle one feed. In onPreExecute
 * each task reads its API base URL from the database, prepares its table, shows a blocking
 * progress dialog and builds the request URL from the saved supid, the IMEI and, for some feeds,
 * today's date. doInBackground parses the XML into rows, and onPostExecute dismisses the dialog
 * and starts the next task. Statusdata and Salesdata lead to Leavesdata, which leads to
 * Attendancedata, which opens SimpleTabsActivity. The tasks share the outer fields progress, spf,
 * dbh and the parsed-value strings.
 */
package com.obnovex.stemmgr.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Syncdata {
    public SQLiteDatabase db;
    /**
     * Preferences file that holds "sharedreply", which is sent as supid, and "imeino". Webview
     * reads the same file name.
     */
    public static final String PREFS_NAME = "MyPrefsFile";
    String  empname, leavereason, fromdate, todate,numberofdays,rowid;
    String Stotal,Spresent,Sabsent,Sonleave,Stringusername ;
    /**
     * Sstatusvariable starts as "a" and is overwritten for every status row that is parsed.
     */
    String Sname,Sstarttime,Sendtime,Sstatus,Sdistance,Ssempid,Smobile, Sstatusvariable="a",Sattendance;
    String Slastlocation,reply_shared;
    String orderdate;
    SimpleTabsActivity.InvokeFragment inf;
    /**
     * One dialog reference is shared by every task. Each onPreExecute replaces it with a new
     * dialog, and the following onPostExecute dismisses that dialog.
     */
    ProgressDialog progress;
    EditText edtempid, username;
    String empid;
    Button login;
    private String   reply,loginreplay_status,loginreplay_attendance;
    int netalertstatus = 0;
    Context syncContext;
    /**
     * Assigned by the Statusdata, Salesdata and Attendancedata constructors. Leavesdata reads it
     * without assigning it, so it depends on an earlier task having set it.
     */
    SharedPreferences spf;
    DatabaseHelper dbh;
    String get_Sstatus,get_Sattendance,get_Ssales,get_leavesurl;
    String Sempname,Sempid,Sdealer,Scategoryname,Sproduct,Sitem,Sorderquantity,Sdealerid,Sorderid,SupID,str_itemcost,str_drowid;
    String substringempid,substringusername;
    String SLogin;
    String todayDate,currenttime;

    /**
     * todayDate and currenttime are computed once here. A Syncdata instance kept past midnight
     * keeps sending the earlier day's date.
     */
    public Syncdata(Context mainouterclass) {
        syncContext = mainouterclass;
        dbh = new DatabaseHelper(this.syncContext);

        //Get Todays date
        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());
        // The yyyy-MM-dd form is the value sent as cdate or tdate in the status, sales and
        // attendance URLs.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        todayDate = df.format(c.getTime());
        Log.v("todayDate",todayDate);

        // hh with "a" gives a 12-hour clock with an AM/PM marker. This string is stored with every
        // status row as the sync time.
        SimpleDateFormat dfcurrentdate = new SimpleDateFormat("dd-MM-yyy hh:mm a");
        currenttime = dfcurrentdate.format(new Date());

        Log.v("currenttime",currenttime);

    }

    //Returns the value of the element
    public String getValue(Element item, String str) {
        NodeList n = item.getElementsByTagName(str);
        return this.getElementValue(n.item(0));
    }

    /**
     * Walks the children in order and returns the trimmed value of the first text or CDATA child,
     * skipping element and comment children. For example, <status> Present </status> gives
     * "Present". It returns "" when elem is null, has no children, has no text child, or throws a
     * DOMException.
     */
    private String getElementValue(Node elem) {
        String s = "";
        try {
            if (elem != null) {
                if (elem.hasChildNodes()) {
                    for (Node child = elem.getFirstChild(); child != null; child = child.getNextSibling()) {
                        if (child.getNodeType() == Node.CDATA_SECTION_NODE || child.getNodeType() == Node.TEXT_NODE) {
                            s = child.getNodeValue().trim();
                            break;
                        }
                    }
                }
            }
        } catch (DOMException i) {
            s = "";
        }
        return s;
    }
    
    /**
     * Fetches employee status rows for the supervisor and detects a server reply saying the device
     * IMEI is no longer recognised.
     */
    public class Statusdata extends AsyncTask<String, String, String>
    {
        String StatusURL,loginreplay_status,res_spindata;
        Context context;
		/**
		 * Set to 100 when the server answers "imeinotfound", otherwise 0. onPostExecute uses it to
		 * decide between logging out and continuing the chain.
		 */
		int err_code = 0;

        /**
         * Stores inf in the outer field and loads spf, which later tasks in the chain also read.
         */
        public Statusdata(Context context,SimpleTabsActivity.InvokeFragment inf) {
            this.context = context;
            spf = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            Syncdata.this.inf= inf;
        }

        @Override
        protected void onPreExecute() {

            //Get status api url from db
            Cursor gpcursor_status = dbh.geturl("status");
            Log.v("gpcursor_status", gpcursor_status.getCount() + "");
            if (gpcursor_status.getCount() > 0) {
                // When several rows match "status", each one overwrites get_Sstatus, so the last
                // row's url is used. When no row matches, the field keeps whatever value it
                // already had.
                while (gpcursor_status.moveToNext()) {
                    get_Sstatus = gpcursor_status.getString(gpcursor_status
                            .getColumnIndex("url"));
                    Log.v("get_Sstatus", get_Sstatus);

                }
            }
            gpcursor_status.close();

            Log.v("status_postexcecute",
                    "sync_loginasync_postexcecute_enter");

            //  call status data base table
            dbh.statusdatatable();
            progress = new ProgressDialog(context);
            progress.setMessage(" Sync is in progress!");
            progress.setCancelable(false);
            progress.show();


            //Get empid from shared preference
            loginreplay_status = spf
                    .getString("sharedreply", "null");
            Log.v("loginreplay_status", loginreplay_status);

            // A missing "sharedreply" puts the literal text "null" into supid, and a missing
            // "imeino" sends "NA".
            StatusURL = get_Sstatus + "?supid="
                    + loginreplay_status.toString().trim() + "&cdate=" + todayDate +
                    "&imei=" + spf.getString("imeino", "NA");

        }

        @Override
        protected void onPostExecute(String result) {

            if (progress.isShowing() && progress != null) {
                progress.dismiss();
            }
			// When authorisation is revoked, the user is sent to SimpleTabsActivity and every
			// saved preference, including supid and IMEI, is cleared. Leavesdata is not started on
			// this path, so the chain ends here.
			if (err_code == 100) {

                Toast.makeText(context, "Your authorisation cancelled", Toast.LENGTH_LONG).show();
                Intent i_logout = new Intent(context, SimpleTabsActivity.class);
                context.startActivity(i_logout);
                SharedPreferences.Editor editor = spf.edit();
                editor.clear();
                editor.commit();

			}
			else {

				// Runs for err_code 0, including after a caught exception, so the sync continues
				// with the leave history.
				new Leavesdata(context).execute();
			}
            Log.v("status_postex", "status_postex");

        }

        @Override
        protected String doInBackground(String... arg0) {

            Log.v("status_doinbackground", "do in back entered");
            db = context.openOrCreateDatabase(
                    "Supervisordata.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);

            try {

                XMLParser parser = new XMLParser();
                String s = parser.getXmlFromUrl(StatusURL.toString()
                        .trim());
                Document doc = parser.getDomElement(s);
                NodeList nl = doc.getElementsByTagName("empdet");
                Log.v("nl.getLength()", nl.getLength() + "");
				NodeList nl_nodata = doc.getElementsByTagName("nodata");
				// Only a reply with exactly one nodata element takes this branch. In that case
				// empdet rows are not read even if they are present.
				if (nl_nodata.getLength() == 1) {
					for (int i_err = 0; i_err < nl_nodata.getLength(); i_err++) {
						Element e = (Element) nl_nodata.item(i_err);
						res_spindata = getValue(e, "response");
					}

					// Any response other than "imeinotfound" leaves err_code at 0. The chain then
					// continues with no status rows inserted.
					if (res_spindata.equals("imeinotfound")) {
						err_code = 100;
					}
				}
			else {
				err_code = 0;
                // Each empdet element becomes one inserted row. The outer S-fields are overwritten
                // on every iteration.
                for (int i = 0; i < nl.getLength(); i++) {
                    Element e = (Element) nl.item(i);
                    Sname = getValue(e, "empname");
                    Sstarttime = getValue(e, "starttime");
                    Sendtime = getValue(e, "endtime");
                    Sstatus = getValue(e, "status");
                    Sdistance = getValue(e, "distance");
                    Ssempid = getValue(e, "empid");
                    Smobile = getValue(e, "mobile");
                    Sattendance = getValue(e, "attendance");
                    Slastlocation = getValue(e, "location");


                    // The contains checks run in this order, so a status holding both "Present"
                    // and "On Leave" maps to p. "Not Installed" maps to n and any unmatched status
                    // to a.
                    if (Sstatus.contains("Present")
                            || Sstatus.contains("Less than 1 Hr")
                            || Sstatus.contains("More than 1 Hr")) {
                        // Matching is by substring, so a status such as "Late, More than 1 Hr"
                        // also maps to p.
                        Sstatusvariable = "p";
                        Log.v("Sstatusvariable", " Sstatusvariable=p");
                    } else if (Sstatus.contains("Not Installed")) {
                        Sstatusvariable = "n";
                        Log.v("Sstatusvariable", " Sstatusvariable=n");
                    } else if (Sstatus.contains("On Leave")) {
                        Sstatusvariable = "o";
                        Log.v("Sstatusvariable", " Sstatusvariable=o");
                    } else {
                        Sstatusvariable = "a";
                        Log.v("Sstatusvariable", " Sstatusvariable=a");
                    }

                    // Logs the officername element, which is not one of the values stored.
                    Log.v("Sname", getValue(e, "officername") + "");

                    //Insert status details into database
                    long status_data = dbh.insertstatusdetailes(Sname, Sstarttime,
                            Sendtime, Sstatus, Sdistance, Ssempid,
                            Smobile,currenttime,Sstatusvariable, Sattendance,Slastlocation);
                    Log.v("statusdetailes", status_data + "");
                }
            }
            }  catch (Exception e) {


                // Any parse, network or insert failure ends the loop, and rows inserted before it
                // stay in the table. Returning null still lets onPostExecute run.
                if (progress.isShowing() && progress != null) {
                    progress.dismiss();
                }
            }
            return null;
        }

                   }


    /**
     * Fetches the supervisor's orders for today and inserts one sales row per order, then starts
     * Leavesdata.
     */
    public class Salesdata extends AsyncTask<String, String, String>
    {
        String SalesURL,loginreplay_sales;
        Context context;

        public Salesdata(Context context) {
            this.context = context;
            spf = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }

        @Override
        protected void onPreExecute() {

            //Get sales api url from db
            Cursor gpcursor_sales = dbh.geturl("sales");
            Log.v("gpcursor_sales", gpcursor_sales.getCount() + "");
            if (gpcursor_sales.getCount() > 0) {
                while (gpcursor_sales.moveToNext()) {
                    get_Ssales = gpcursor_sales.getString(gpcursor_sales
                            .getColumnIndex("url"));
                    Log.v("get_Ssales", get_Ssales);

                }
            }
            gpcursor_sales.close();
            progress = new ProgressDialog(context);
            progress.setMessage(" Sync is in progress!");
            progress.setCancelable(false);
            progress.show();


            //call salesdata database table
            dbh.salesdatatable();
            super.onPreExecute();


            loginreplay_sales = spf
                    .getString("sharedreply","null");

            // Unlike the status, leaves and attendance URLs, this one carries no imei parameter.
            SalesURL = get_Ssales + "?supid="
                    + loginreplay_sales.toString().trim() + "&cdate=" + todayDate;
            Log.v("SalesURL_syncdata", SalesURL);

        }

        @Override
        protected void onPostExecute(String result) {
            if (progress.isShowing() && progress != null) {
                progress.dismiss();
            }
            new Leavesdata(context).execute();

        }

        @Override
        protected String doInBackground(String... arg0) {
            db = context.openOrCreateDatabase(
                    "Supervisordata.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);

            try {

                XMLParser parser = new XMLParser();
                String s = parser.getXmlFromUrl(
                        SalesURL.toString().trim()); // getting XML from URL
                Document doc = parser.getDomElement(s);
                NodeList nl = doc.getElementsByTagName("order");

                Log.v("nl.getLength()",
                        nl.getLength() + "");

                //Loop through all the "order" nodes and insert to db
                for (int i = 0; i < nl.getLength(); i++) {

                    Element e = (Element) nl.item(i);
                    Sempid = getValue(e, "empid");
                    Sdealer = getValue(e, "dealer");
                    Scategoryname = getValue(e, "cat_name");
                    Sproduct = getValue(e, "product");
                    Sitem = getValue(e, "item");
                    Sorderquantity = getValue(e, "order_qty");
                    Sempname = getValue(e, "emp_name");
                    Sdealerid = getValue(e, "dealer_id");
                    Sorderid = getValue(e, "orderid");
                    orderdate = getValue(e, "order_date");
                    SupID = getValue(e, "supid");
                    str_itemcost = getValue(e, "item_cost");
                    str_drowid = getValue(e, "drowid");

                    long sales_data = dbh.insertsalesdata(Sempid, Sdealer,
                            Scategoryname, Sproduct, Sitem, Sorderquantity,
                            Sempname, Sdealerid, Sorderid, orderdate, SupID
                            , str_itemcost, str_drowid);

                    // Pairs the insert's return value with the quantity for the log. For example,
                    // a return of 5 and order_qty "3" gives "5;3".
                    String dealerorder=sales_data+";"+Sorderquantity;
                    Log.v("salesdata", dealerorder
                            + "");
                }
            } catch (Exception e) {
                if (progress.isShowing() && progress != null) {
                    progress.dismiss();
                }

            }

            return null;

        }

    }


    /**
     * Fetches the supervisor's leave history. The constructor does not load spf, so this task must
     * be created after a task whose constructor did, as Statusdata and Salesdata both do.
     */
    public class Leavesdata extends AsyncTask<String, String, String>
    {
        String LevesURL;
        Context context;
        String loginreplay_region;

        public Leavesdata(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {

            //Get leaves history api url from db
            Cursor gpcursor_leaves = dbh.geturl("sup_leave_history");
            Log.v("gpcursor_leaves", gpcursor_leaves.getCount() + "");
            if (gpcursor_leaves.getCount() > 0) {
                while (gpcursor_leaves.moveToNext()) {
                    get_leavesurl = gpcursor_leaves.getString(gpcursor_leaves
                            .getColumnIndex("url"));
                    Log.v("get_leavesurl", get_leavesurl);

                }
            }
            gpcursor_leaves.close();
            progress = new ProgressDialog(context);
            progress.setMessage(" Sync is in progress!");
            progress.setCancelable(false);
            progress.show();


            // call leavesdatabase table
            dbh.leavesdatatable();
            super.onPreExecute();

            //Get empid from shared preference
            loginreplay_region = spf
                    .getString("sharedreply", "null");

            // No date parameter is sent, only supid and imei.
            LevesURL = get_leavesurl + "?supid="
                    + loginreplay_region.toString().trim()+
                    "&imei=" + spf.getString("imeino", "NA");
            Log.v("LevesURL", LevesURL);

        }

        @Override
        protected void onPostExecute(String result) {

            if (progress.isShowing() && progress != null) {
                progress.dismiss();
            }
            // Starts the attendance sync whether or not the leave history was inserted.
            new Attendancedata(context).execute();


        }

        @Override
        protected String doInBackground(String... arg0) {
            db = context.openOrCreateDatabase(
                    "Supervisordata.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);

            try {


                //Parse xml data from url
                XMLParser parser = new XMLParser();
                String s = parser.getXmlFromUrl(
                        LevesURL.toString().trim()); // getting XML from URL
                Document doc = parser.getDomElement(s);
                NodeList nl = doc.getElementsByTagName("leavehistory");

                Log.v("nl.getLength()",
                        nl.getLength() + "");

                //Loop through all the nodes and insert into db
                for (int i = 0; i < nl.getLength(); i++) {

                    // Each leavehistory element becomes one row, with fields copied as text
                    // exactly as the server sends them.
                    Element e = (Element) nl.item(i);
                    empname = getValue(e, "empname");
                    leavereason = getValue(e, "leave_reason");
                    fromdate = getValue(e, "fromdt");
                    todate = getValue(e, "todt");
                    numberofdays = getValue(e, "noofdays");
                    rowid = getValue(e, "rowid");


                    long leaves_data = dbh.insertleavesdetailes(empname, leavereason,
                            fromdate, todate, numberofdays,rowid);
                    Log.v("leavesdata",
                            leaves_data + "");
                }
            } catch (Exception e) {
                if (progress.isShowing() && progress != null) {
                    progress.dismiss();
                }
            }

            return null;

        }

    }


    /**
     * Last task in the chain. It stores attendance counts and then opens SimpleTabsActivity.
     */
    public class Attendancedata extends AsyncTask<String, String, String> {
        String loginreplay_attendance;
        String attendanceurl;
        Context context;

        public Attendancedata(Context context) {
            this.context = context;
            spf = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }

        @Override
        protected void onPreExecute() {

            //Get attendance details api url from db
            Cursor gpcursor_attendance = dbh.geturl("attendance");
            Log.v("gpcursor_attendance", gpcursor_attendance.getCount() + "");
            if (gpcursor_attendance.getCount() > 0) {
                while (gpcursor_attendance.moveToNext()) {
                    get_Sattendance = gpcursor_attendance.getString(gpcursor_attendance
                            .getColumnIndex("url"));
                    Log.v("get_Sattendance", get_Sattendance);

                }
            }
            gpcursor_attendance.close();
            progress = new ProgressDialog(context);
            progress.setMessage(" Sync is in progress!");
            progress.setCancelable(false);
            progress.show();

            //call attendance database table
            dbh.attendancedatatable();

            //Get empid from shared preference
            loginreplay_attendance = spf
                    .getString("sharedreply","null");

            // Attendance uses the parameter name tdate, whereas status and sales use cdate.
            attendanceurl = get_Sattendance + "?supid="
                    + loginreplay_attendance.toString().trim() + "&tdate=" + todayDate +
                    "&imei=" + spf.getString("imeino", "NA");

            }

        @Override
        protected void onPostExecute(String result) {
            if (progress.isShowing() && progress != null) {
                progress.dismiss();
            }
            // Opens the tabs screen after the attendance step whether or not it succeeded, so the
            // user always leaves the sync screen.
            Intent attd = new Intent(context, SimpleTabsActivity.class);
            context.startActivity(attd);
            super.onPostExecute(result);
        }

        @Override
        protected String doInBackground(String... arg0) {
            Log.v("attendancedoinback", "do in back entered");
            db = context.openOrCreateDatabase(
                    "Supervisordata.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);

            try {


                XMLParser parser = new XMLParser();
                String s = parser.getXmlFromUrl(attendanceurl.toString()
                        .trim());

                Document doc = parser.getDomElement(s);
                NodeList nl = doc.getElementsByTagName("tracking");
                Log.v("nl.getLength()", nl.getLength() + "");

                // Each tracking element becomes one row of total, present, absent and on-leave
                // counts, kept as strings.
                for (int i = 0; i < nl.getLength(); i++) {
                    Element e = (Element) nl.item(i);
                    Stotal = getValue(e, "totalempcount");
                    Spresent = getValue(e, "presentcount");
                    Sabsent = getValue(e, "absentcount");
                    Sonleave = getValue(e, "onleave");
                    Log.v("Stotal", getValue(e, "totalempcount") + "");

                    long attendance_data = dbh.insertattendancedetailes(Stotal, Spresent, Sabsent,
                            Sonleave);

                    Log.v("attendancedetailes", attendance_data
                            + "");
                }
            } catch (Exception e) {
                if (progress.isShowing() && progress != null) {
                    progress.dismiss();
                }
            }

            return null;
        }
    }



}
