/*
 * Downloads one supervisor's data for a chosen calendar date from XML web feeds and stores it in
 * local SQLite tables through DatabaseHelper. Three AsyncTask inner classes share this outer
 * object's fields (dialog, preferences, parsed values, callback). Statusdata loads employee status
 * rows and then starts Attendancedata, whose end calls the InvokeFragment callback; SalesData
 * loads orders on its own and also ends with that callback. Each task reads its endpoint from a
 * stored URL table, adds query parameters from shared preferences and the selected date, shows a
 * non-cancellable progress dialog, parses in the background and dismisses the dialog afterwards.
 * inf is assigned only by the Statusdata constructor, so a Statusdata must be constructed on the
 * same instance before SalesData or Attendancedata finishes.
 */
package com.obnovex.stemmgr.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obnovex.stemmgr.utilities.Utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DatewiseSync {
    Context datesyncContext;
    /**
     * Each doInBackground stores here its handle to "Supervisordata.db", opened or created if
     * missing; the inserts themselves go through dbh.
     */
    public SQLiteDatabase db;
    public static final String PREFS_NAME = "MyPrefsFile";
    /**
     * Set from the Statusdata constructor and called in the onPostExecute of SalesData and
     * Attendancedata once their rows are stored.
     */
    SimpleTabsActivity.InvokeFragment inf;
    /**
     * Shared by all three tasks: each onPreExecute replaces it with a new dialog, so the one
     * dismissed is whichever was created last.
     */
    ProgressDialog progress;
    /**
     * Assigned again by every task constructor from the same "MyPrefsFile" preferences.
     */
    SharedPreferences spf;
    /**
     * Scratch values for the XML element being parsed, overwritten on every loop pass; regionID is
     * the id sent as the supid parameter.
     */
    String Stotal, Sabsent, Spresent, Sonleave, Sname, Sstarttime, Sendtime, Sstatus, Sdistance, Ssempid, Smobile, Slastlocation,Sattendance, get_Sstatus,  get_Sattendance, StatusURL, regionID;
    private String loginreplay_attendance, loginreplay_status, reply;
    DatabaseHelper dbh;
    Utility utils;
    int netalertstatus = 0;
    /**
     * Sstatusvariable starts as "a" but is reassigned for every status row before it is inserted.
     */
    String selectedDate, currenttime, Stringusername, SLogin,Sstatusvariable="a", empid, reply_shared, substringempid, substringusername;
    private String S_endloc_latlons;
    StringBuilder sb, sbl;
    EditText edtempid, username;
    Button login;


    /**
     * Reads the date once at construction, so every task created from this instance uses the same
     * date; without a saved "callenderdate" the literal text "null" is sent as the date.
     */
    public  DatewiseSync(Context context) {
        datesyncContext = context;
        dbh = new DatabaseHelper(datesyncContext);
        utils = new Utility(datesyncContext);
        SharedPreferences pref2 = datesyncContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
          selectedDate =   pref2.getString("callenderdate", "null");
        Log.v("selectedDate", selectedDate);

        // hh is the 12-hour clock (01 to 12) followed by the AM/PM marker; this timestamp is taken
        // once and written into every status row.
        SimpleDateFormat currentTime = new SimpleDateFormat("dd-MM-yyy hh:mm a");
        currenttime = currentTime.format(new Date());
        Log.v("currenttime", currenttime);

    }


    /**
     * Looks at the first descendant with the given tag name; when no such tag exists item(0) is
     * null and the result is "".
     */
    public String getValue(Element item, String str) {
        NodeList x = item.getElementsByTagName(str);
        return this.getElementValue(x.item(0));
    }

    /**
     * Returns the trimmed text of the first text or CDATA child only; an element that is empty,
     * has only element children, or whose first text child is whitespace gives "".
     */
    private String getElementValue(Node elem) {
        Node kid;
        try {

            if (elem != null) {

                if (elem.hasChildNodes()) {

                    // The loop stops at the first text-like child, so in <empid> 42
                    // <!--x-->7</empid> only "42" is returned.
                    for (kid = elem.getFirstChild(); kid != null; kid = kid.getNextSibling()) {

                        if (kid.getNodeType() == Node.CDATA_SECTION_NODE || kid.getNodeType() == Node.TEXT_NODE) {

                            return kid.getNodeValue().trim();
                        }
                    }
                }
            }
        } catch (DOMException dome) {

            return "";
        }
        return "";
    }
/*---------------------------------------------------------------------sales background starts -------------------------------*/
    public  class SalesData extends AsyncTask<String, String, String> {
        /**
         * Per-order values parsed from the sales feed, replaced on each loop pass before the
         * insert.
         */
        String loginreplay_sales, SalesURL, SupID;
        String Scategoryname;
        String Sdealerid;
        String Sorderid;
        String Sempname;  String Sorderquantity;
        String Sitem;
        String Sproduct;
        String Sdealer ,Sempid, drowid,itemcost,orderdate;
        Context mContext2;



        /**
         * Takes the caller's context for the dialog and database; spf is the outer field, shared
         * with the other tasks.
         */
        public  SalesData(Context callFromSimpleTab) {
            mContext2 = callFromSimpleTab;
            spf = mContext2.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }

        @Override
        protected void onPreExecute() {
            // When several "sales" rows exist, the loop leaves SalesURL holding the last one's
            // url.
            Cursor gpcursor_sales=dbh.geturl("sales");
            Log.v("gpcursor_sales",""+gpcursor_sales.getCount());
            if (gpcursor_sales.getCount() > 0) {
                while (gpcursor_sales.moveToNext()) {
                    SalesURL= gpcursor_sales.getString(gpcursor_sales.getColumnIndex("url"));
                    Log.v("get_Ssales", SalesURL);
                }
            }
            gpcursor_sales.close();

            progress = new ProgressDialog(mContext2);
            progress.setMessage(" Sales Sync is in progress!");
            progress.setCancelable(false);
            progress.show();
           // The sales table is prepared here, on the UI thread, before any background insert
           // runs.
           dbh.salesdatatable();//calling a method to create table
            super.onPreExecute();

            // The stored login reply is used as the supervisor id; a missing value gives the text
            // "null".
            loginreplay_sales = spf.getString("sharedreply","null");

            // Gives base + "?supid=<reply>&cdate=<selectedDate>"; the reply is trimmed but neither
            // value is URL-encoded.
            SalesURL =SalesURL+"?supid="+loginreplay_sales.toString().trim()+"&cdate="+selectedDate;
        }

        @Override
        protected String doInBackground(String... strings) {
            db = mContext2.openOrCreateDatabase("Supervisordata.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
            try {

                XMLParser parser = new XMLParser();
                String xml = parser.getXmlFromUrl(SalesURL.toString().trim());
                Log.v("SalesURL",SalesURL.toString().trim());
                Document doc = parser.getDomElement(xml);
                // Each <order> element becomes one inserted row; a missing child tag is stored as
                // "".
                NodeList nl = doc.getElementsByTagName("order");
                Log.v("nl.getLength()",""+nl.getLength());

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
                    orderdate=getValue(e, "order_date");
                    SupID = getValue(e, "supid");
                    itemcost=getValue(e, "item_cost");
                    drowid=getValue(e, "drowid");
                long Insert_rowid = dbh.insertsalesdata(Sempid, Sdealer, Scategoryname, Sproduct,  Sitem, Sorderquantity, Sempname, Sdealerid, Sorderid, orderdate, SupID,itemcost,drowid);
                    Log.v("salesdata",""+Insert_rowid);
                } //end of for loop
            }//end of try
            catch (Exception e) {e.printStackTrace();}
            return null;
        }//end of doinbackground

        @Override
        protected void onPostExecute(String result) {
            // Dismissed before the callback so the fragment update is not hidden behind the
            // dialog.
            if(progress.isShowing()){
                progress.dismiss();
            }
            super.onPostExecute(result);
            inf.callback();
        }
    }
/*---------------------------------------------------------------------sales background end -------------------------------*/

/*--------------------------------------------------attendance background starts------------------------------------------------------ */
    public  class Attendancedata extends AsyncTask<String, String, String> {
        Context mContext2;
        String loginreplay_attendance, attendanceurl;

        public  Attendancedata(Context callFromSimpleTab) {
            mContext2 = callFromSimpleTab;
            spf = mContext2.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }

@Override
protected void onPreExecute() {
        // As with sales, the last "attendance" url row wins if several exist.
        Cursor gpcursor_attendance=dbh.geturl("attendance");
        Log.v("gpcursor_attendance",""+gpcursor_attendance.getCount());
        if (gpcursor_attendance.getCount() > 0) {
        while (gpcursor_attendance.moveToNext()) {
        get_Sattendance= gpcursor_attendance.getString(gpcursor_attendance.getColumnIndex("url"));
        Log.v("get_Sattendance", get_Sattendance);
        }
        }
        gpcursor_attendance.close();

        progress = new ProgressDialog(mContext2);
        progress.setMessage(" Sync is in progress!");
        progress.setCancelable(false);
        progress.show();
        dbh.attendancedatatable();
        loginreplay_attendance =spf.getString("sharedreply","null");
        // A stored region_ID takes priority over the login reply as the supid sent to the server.
        if (spf.contains("region_ID")) {
        Log.v("ifregionID", "ifregionID");
        regionID = spf.getString("region_ID", "null");
        Log.v("regionID",regionID);
        } else {
        regionID = loginreplay_attendance;
        Log.v("regionID",regionID);
        }


        // The IMEI is taken from preferences, defaulting to "NA" when none is saved.
        attendanceurl = get_Sattendance+"?supid=" + regionID.toString().trim()+"&tdate="+selectedDate+"&imei="+spf.getString("imeino", "NA");
        Log.v("attendanceurl",""+attendanceurl);
        }

@Override
protected void onPostExecute(String result) {
        if(progress.isShowing()){
        progress.dismiss();
        }
        inf.callback();
        super.onPostExecute(result);
        }
@Override
protected String doInBackground(String... strings) {
        Log.v("attendancedoinback","do in back entered");
        db = mContext2.openOrCreateDatabase("Supervisordata.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
        try {

        XMLParser parser = new XMLParser();
        String xml = parser.getXmlFromUrl(attendanceurl.toString().trim());
        Document doc = parser.getDomElement(xml);
        // Each <tracking> element carries total, present, absent and on-leave counts and becomes
        // one row.
        NodeList nl = doc.getElementsByTagName("tracking");
        Log.v("nl.getLength()",""+nl.getLength());
        for (int i = 0; i < nl.getLength(); i++) {

        Element e = (Element) nl.item(i);

        Stotal = getValue(e, "totalempcount");
        Spresent = getValue(e, "presentcount");
        Sabsent = getValue(e, "absentcount");
        Sonleave = getValue(e, "onleave");

        Log.v("Stotal",""+getValue(e, "totalempcount"));


        long Insert_attendance = dbh.insertattendancedetailes(Stotal, Spresent, Sabsent, Sonleave);
        Log.v("attendancedetailes",""+Insert_attendance);
        } //end of for loop

        }//end of try
        catch (Exception e) {

        // On failure the dialog is closed here; onPostExecute checks isShowing, so it does not
        // dismiss twice and still calls the callback.
        if(progress.isShowing()){
        progress.dismiss();
        }
        }
        return null;
        }//end of doinbackground
        }
/*--------------------------------------------------attendance background end------------------------------------------------------ */
/*---------------------------------------------------------------------Status background starts------------------------------------*/
    public  class Statusdata extends AsyncTask<String, String, String> {
        Context mContext1;
        String res_datewisesync;
        int err_status = 0;

        /**
         * Besides its own context, this constructor hands inf to the outer object, where
         * Attendancedata and SalesData later read it.
         */
        public  Statusdata(Context callFromSimpleTab, SimpleTabsActivity.InvokeFragment inf){mContext1 = callFromSimpleTab; spf = mContext1.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE); DatewiseSync.this.inf=inf;}
            @Override
            protected void onPreExecute() {
                // The last "status" url row is the one used for the request.
                Cursor gpcursor_status=dbh.geturl("status");
                Log.v("gpcursor_status",""+gpcursor_status.getCount());
                if (gpcursor_status.getCount() > 0) {
                    while (gpcursor_status.moveToNext()) {
                        get_Sstatus= gpcursor_status.getString(gpcursor_status.getColumnIndex("url"));
                        Log.v("get_Sstatus", get_Sstatus);
                    }
                }
                gpcursor_status.close();
                Log.v("status_postexcecute","sync_loginasync_postexcecute_enter12");
                 dbh.statusdatatable();
                progress = new ProgressDialog(mContext1);
                progress.setMessage(" Sync is in progress!");
                progress.setCancelable(false);
                progress.show();

                // Unlike the other tasks, the default here is "2", so without a login reply and
                // region_ID the supid sent is "2".
                loginreplay_status = spf.getString("sharedreply", "2");
                Log.v("loginreplay_status",loginreplay_status);
                if(spf.contains("region_ID"))
                {
                    Log.v("ifregionID","ifregionID");
                    regionID=spf.getString("region_ID","null");
                    Log.v("regionID",regionID);
                }
                else
                {
                    regionID=loginreplay_status;
                    Log.v("regionID",regionID);
                }



                // Built the same way as the attendance URL, with cdate instead of tdate.
                StatusURL = get_Sstatus+"?supid="+regionID.toString().trim()+"&cdate="+selectedDate+"&imei="+spf.getString("imeino", "NA");
                Log.v("datewiseSync",StatusURL);



            }
            @Override
            protected void onPostExecute(String result) {
                if(progress.isShowing()){
                    progress.dismiss();
                }

                super.onPostExecute(result);
                Log.v("status_postex","status_postex");
                // err_status becomes 100 only when the server answered "imeinotfound"; then a
                // toast is shown, SimpleTabsActivity is started and all saved preferences are
                // cleared, including the login reply and region_ID.
                if(err_status==100)
                {   Log.v("testing","testing date");
                    Toast toastspeed = Toast.makeText(mContext1, "Authorisation cancelled", Toast.LENGTH_LONG);
                    toastspeed.show();
                    Intent readyintent = new Intent(mContext1, SimpleTabsActivity.class);
                    mContext1.startActivity(readyintent);
                    SharedPreferences.Editor roleeditor = spf.edit();
                    roleeditor.clear();
                    roleeditor.commit();
                }
                else {new Attendancedata(mContext1).execute();}

            }
            @SuppressLint("WrongConstant")
            @Override
            protected String doInBackground(String... strings) {
                Log.v("status_doinbackground","do in back entered");
                db = mContext1.openOrCreateDatabase("Supervisordata.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
                try {

                    XMLParser parser = new XMLParser();
                    String xml = parser.getXmlFromUrl(StatusURL.toString().trim());
                    Document doc = parser.getDomElement(xml);
                    NodeList nl = doc.getElementsByTagName("empdet");
                    Log.v("nl.getLength()",""+nl.getLength());
                    // A response with exactly one <nodata> element is treated as a message and no
                    // status rows are stored; zero or several such elements fall through to the
                    // <empdet> rows.
                    NodeList errList = doc.getElementsByTagName("nodata");
                    Log.v("testing",""+errList.getLength());
                    if(errList.getLength()==1)
                    {
                        for (int i = 0; i < errList.getLength(); i++) {

                            Element els = (Element) errList.item(i);
                            res_datewisesync = getValue(els, "response");
                        }
                        // Only "imeinotfound" sets the error; any other message, or a missing
                        // <response> tag (which gives ""), leaves err_status at 0.
                        if(res_datewisesync.equals("imeinotfound"))
                        {
                            err_status=100;
                        }
                    }
                    else {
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

                            // The feed's "O L U" or "NA" location means no place name was
                            // supplied, so one is looked up from the end coordinates instead.
                            if (Slastlocation.trim().equals("O L U")||Slastlocation.trim().equals("NA")) {
                                S_endloc_latlons = getValue(e, "end_latlng");

                                // A value without both parts (no comma, or nothing after it) gives no
                                // latitude and longitude, so it is stored as "Data unavailable".
                                if (S_endloc_latlons.split(",").length > 1) {
                                    String[] split = S_endloc_latlons.split(",");
                                    int size = split.length;
                                    if (size > 0) {

                                       // From "12.97, 77.59" this gives latitude "12.97" and
                                       // longitude "77.59"; any third part is ignored.
                                       String  latitude = split[0].toString().trim();
                                        String longitude = split[1].toString().trim();


                                        try {
                                            sb = new StringBuilder(512);
                                            sbl = new StringBuilder(512);


                                            // Reverse geocoding runs only when Utility reports a
                                            // connection, and asks for at most one address.
                                            if (utils.isinterneton()) {
                                                Geocoder geocoder = new Geocoder(mContext1);
                                                List<Address> addresses = geocoder
                                                        .getFromLocation(Double
                                                                .parseDouble(latitude), Double
                                                                .parseDouble(longitude), 1);
                                                if (addresses.size() > 0) {
                                                    Address address = addresses.get(0);
                                                    // Each address line is appended with a trailing
                                                    // comma, so commas inside a line also become split
                                                    // points below.
                                                    for (int index = 0; index <= address
                                                            .getMaxAddressLineIndex(); index++) {
                                                        sb.append(address.getAddressLine(index)).append(",");
                                                    }
                                                    // split drops trailing empty pieces and the loop
                                                    // skips the last piece: lines "A, B" and "C" give
                                                    // "A, B,C,", split into "A", " B", "C", and "A, B,"
                                                    // is kept.
                                                    String[] Sa = sb.toString().split(",");
                                                    int len = Sa.length;
                                                    len = len - 1;
                                                    for (int b = 0; b < len; b++) {
                                                        sbl.append(Sa[b]).append(",");
                                                    }
                                                } else {
                                                    // Online but no address found stores "NA".
                                                    sbl.append("NA");
                                                }
                                            } else {                          //end-internet on-off
                                                // sbl was just created empty, so without a
                                                // connection this always stores "O L U".
                                                if (sbl.toString().trim().length() <= 0) {
                                                    sbl.delete(0, sbl.length());
                                                    sbl.append("O L U");
                                                }
                                            }

                                        } catch (Exception e1) {

                                            e1.printStackTrace();

                                            // A bad coordinate string or a geocoder failure leaves
                                            // "O L U" unless part of an address was already
                                            // collected, in which case that part is kept.
                                            if (sbl.toString().trim().length() <= 0) {
                                                sbl.delete(0, sbl.length());
                                                sbl.append("O L U");
                                            }
                                        }

                                    }
                                    // The trimmed result keeps its trailing comma, e.g. "A, B,".
                                    Slastlocation=sbl.toString().trim();
                                    Log.v("statusdetailes",Slastlocation);
                                }
                               else {
                                    Slastlocation="Data unavailable";
                                    Log.v("statusdetailes",Slastlocation);
                                }
                            }
                            // Statuses map to one-letter codes by case-sensitive substring tests,
                            // in order: "Present", "Less than 1 Hr" or "More than 1 Hr" give "p",
                            // then "Not Installed" gives "n", "On Leave" gives "o", and anything
                            // else, such as "Absent", gives "a".
                            if (Sstatus.contains("Present")||Sstatus.contains("Less than 1 Hr")||Sstatus.contains("More than 1 Hr")) {
                                Sstatusvariable = "p";
                                Log.v("Sstatusvariable"," Sstatusvariable=p");
                            }
                            else {
                                if (Sstatus.contains("Not Installed")) {
                                    Sstatusvariable = "n";
                                    Log.v("Sstatusvariable"," Sstatusvariable=n");
                                }
                                else {
                                    if (Sstatus.contains("On Leave")) {
                                        Sstatusvariable = "o";
                                        Log.v("Sstatusvariable"," Sstatusvariable=o");
                                    }
                                    else {
                                        Sstatusvariable = "a";
                                        Log.v("Sstatusvariable"," Sstatusvariable=a");
                                    }
                                }
                            }




                            Log.v("Sname",""+getValue(e, "officername"));


                            // Every row gets the same currenttime taken in the constructor, not
                            // the time of this download.
                            long Insert_status = dbh.insertstatusdetailes(Sname, Sstarttime, Sendtime, Sstatus, Sdistance, Ssempid, Smobile, currenttime, Sstatusvariable,Sattendance,Slastlocation);

                            Log.v("statusdetailes",""+Insert_status);
                        } //end of for loop
                    }//else(if))-end
                }//end of try
                catch (Exception e) {
                    // Rows inserted before the failure remain; err_status stays 0, so
                    // onPostExecute still goes on to the attendance download.
                    if(progress.isShowing()){
                        progress.dismiss();
                    }
                }
                return null;
            }//end of doinbackground
        }
/*---------------------------------------------------------------------Status background end----------------------------------------*/

}
