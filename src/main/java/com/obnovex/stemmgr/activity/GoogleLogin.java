/*
 * Signs the user in with Google, registers the account with a server and, once the server answers
 * with a five-part profile reply, pulls supervisor data into the local database before opening
 * SplashActivity. onCreate picks a start path from the fresh_install, is_Appupdated, mailid and
 * is_approved preferences: an offline user with a stored mailid goes straight on, an approved user
 * is signed in at once when permissions allow, and an upgraded install first sees a dialog that
 * re-syncs the API list through CompanyLoginAsynctask and then signs in. A successful sign-in runs
 * MainSignUp, then Statusdata, Attendancedata, Regiondata and Leavesdata one after another, each
 * started from the previous task's onPostExecute. MainSignUp and the four sync tasks read their
 * endpoints from the url rows returned by dbh.geturl, and all tasks share the progress dialog
 * field, the spf preferences and the helpers getValue and getElementValue.
 */
package com.obnovex.stemmgr.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.obnovex.stemmgr.R;
import com.obnovex.stemmgr.utilities.Utility;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The activity is also the connection-failure listener handed to enableAutoManage;
 * onConnectionFailed has an empty body, so such failures show no message here.
 */
public class GoogleLogin extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Preferences file whose "regId" value MainSignUp sends as the fcmid form field, with "0" when
     * it is absent.
     */
    public static final String fcm_PREFS_NAME = "stemmanager_fcm";
    CoordinatorLayout coordinatorlayout;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Request code passed to startActivityForResult in signin() and matched in onActivityResult so
     * that only the Google sign-in result is handled.
     */
    private static final int RC_SIGN_IN = 9001;

    Utility utils;
    /**
     * Profile values copied from the GoogleSignInAccount in handleSignInResult and read by
     * MainSignUp.doInBackground, so they must be assigned before that task is executed.
     */
    String str_profilrname, str_mailID, str_googleID, str_Profilepic_URL, str_fname, str_lname, str_imei;
    ProgressDialog progress;
    Button btn_G_login;
    SharedPreferences spf;
    /**
     * Main preferences file: MainSignUp writes mailid, sharedreply, jobrole, imeino and the status
     * keys here, and the sync tasks read sharedreply, jobrole and imeino back from it.
     */
    public static final String PREFS_NAME = "MyPrefsFile";
    DatabaseHelper dbh;
    public SQLiteDatabase db;

    static String is_approved;
    SharedPreferences firebase_pref;
    AlertDialog.Builder dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.googlelogin);
        coordinatorlayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        btn_G_login = (Button) findViewById(R.id.btn_Gsignin);
        utils = new Utility(GoogleLogin.this);
        firebase_pref = getSharedPreferences(fcm_PREFS_NAME, MODE_PRIVATE);
        spf = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        dbh = new DatabaseHelper(GoogleLogin.this);
        // The same database file is opened again inside each sync task's doInBackground.
        db = this.openOrCreateDatabase("Supervisordata.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
        Log.v("db create", "db ctreated");

        // Sign-in needs all three permissions; when any is missing they are requested together and
        // nothing else happens, so the user has to tap the button again after granting them.
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                || (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
                || (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(GoogleLogin.this, PERMISSIONS, 1212);
            Toast.makeText(GoogleLogin.this, "Grant all permissions", Toast.LENGTH_SHORT).show();
        }

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // Build a GoogleApiClient with access to GoogleSignIn.API and the options above.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        Log.v("testing_123", "" + spf.getBoolean("is_Appupdated", true));
        // sdf1 is a field initializer and is therefore ready before onCreate runs; the yyyy-MM-dd
        // text stored here becomes the cdate and tdate query values in Statusdata and
        // Attendancedata.
        todayDate = sdf1.format(new Date());
        Log.v("dev_test", "" + spf.getBoolean("fresh_install", false));

        // The key defaults to false, and the only write to it in this class is the false stored
        // after a successful sign-up, so this branch runs only when the key was set to true
        // outside this class.
        if (spf.getBoolean("fresh_install", false)) {

            // finish() only asks for the activity to close, so the checks below still run in the
            // same onCreate call.
            if (utils.isinterneton() == false && spf.contains("mailid") == true) {
                startActivity(new Intent(this, SplashActivity.class));
                Log.v("mailid123", spf.getString("mailid", "NA"));
                finish();
            }

            // A stored "approve" value starts Google sign-in with no button tap, provided the
            // three permissions are already granted.
            if (spf.getString("is_approved", "NA").equals("approve")) {

                if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                        || (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
                        || (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                    ActivityCompat.requestPermissions(GoogleLogin.this, PERMISSIONS, 1212);
                    Toast.makeText(GoogleLogin.this, "Grant all permissions", Toast.LENGTH_SHORT).show();
                } else {
                    signin();
                }

            }

            // Clearing is_Appupdated here keeps the update dialog in the middle branch from
            // appearing on later launches.
            SharedPreferences.Editor editor = spf.edit();
            editor.putBoolean("is_Appupdated", false);
            editor.apply();

        } else if (spf.getBoolean("is_Appupdated", true)) {
            showChangeslogalertDialog();

        } else {

            // When online, sign-in is started directly; when offline, only a user with a stored
            // mailid is sent on, and everyone else stays on this screen.
            if (utils.isinterneton()) {

                if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                        || (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
                        || (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                    ActivityCompat.requestPermissions(GoogleLogin.this, PERMISSIONS, 1212);
                    Toast.makeText(GoogleLogin.this, "Grant all permissions", Toast.LENGTH_SHORT).show();
                } else {
                    signin();
                }

            } else {
                if (spf.contains("mailid") == true) {
                    startActivity(new Intent(this, SplashActivity.class));
                    Log.v("mailid123", spf.getString("mailid", "NA"));
                    finish();
                }
            }

            // This approval check runs after the online branch above, so an online, approved user
            // with permissions may reach signin() twice in one onCreate.
            if (spf.getString("is_approved", "NA").equals("approve")) {

                if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                        || (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
                        || (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                    ActivityCompat.requestPermissions(GoogleLogin.this, PERMISSIONS, 1212);
                    Toast.makeText(GoogleLogin.this, "Grant all permissions", Toast.LENGTH_SHORT).show();
                } else {
                    signin();
                }

            }

        }

        // The button checks connectivity before permissions, so an offline tap only shows a toast
        // and asks for nothing.
        btn_G_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (utils.isinterneton()) {

                    if ((ActivityCompat.checkSelfPermission(GoogleLogin.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                            || (ActivityCompat.checkSelfPermission(GoogleLogin.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
                            || (ActivityCompat.checkSelfPermission(GoogleLogin.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                        ActivityCompat.requestPermissions(GoogleLogin.this, PERMISSIONS, 1212);
                        Toast.makeText(GoogleLogin.this, "Grant all permissions", Toast.LENGTH_SHORT).show();
                    } else {
                        signin();
                    }


                } else {
                    Toast.makeText(GoogleLogin.this, "Check Internet connection", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    private void signin() {

        Log.v("signinmethod", "hjfhhf");

        // The intent comes from the client built in onCreate; CompanyLoginAsynctask also calls
        // signin(), always after onCreate has built it.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            // The returned intent is turned into a result whose status code and success flag drive
            // everything below.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            Log.v("googleSignInResult", String.valueOf(result));

            int statusCode = result.getStatus().getStatusCode();
            Log.v("statusCode", String.valueOf(statusCode));

            // The known codes only add a toast with the code itself; handleSignInResult still runs
            // afterwards, and for any unsuccessful result it shows "Login failed" as well.
            if (statusCode == 10) {
                Toast.makeText(GoogleLogin.this, statusCode + ": dev error", Toast.LENGTH_SHORT).show();
            } else if (statusCode == 7) {
                Toast.makeText(GoogleLogin.this, statusCode + ": NETWORK_ERROR error", Toast.LENGTH_SHORT).show();
            } else if (statusCode == 12501) {
                Toast.makeText(GoogleLogin.this, statusCode + ": 12501 error", Toast.LENGTH_SHORT).show();
            }

            handleSignInResult(result);
        }
    }


    /**
     * On success copies the account details into the shared fields and starts MainSignUp; on
     * failure only shows a toast, so no background task starts.
     */
    private void handleSignInResult(GoogleSignInResult result) {

        Log.v("handleSignInResu", "" + result.isSuccess());

        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            str_profilrname = acct.getDisplayName();
            str_mailID = acct.getEmail();
            str_googleID = acct.getId();
            str_fname = acct.getGivenName();
            str_lname = acct.getFamilyName();
            // The server always receives a photo value, with the text "NA" standing in when the
            // account has no photo.
            if (acct.getPhotoUrl() != null) {
                str_Profilepic_URL = acct.getPhotoUrl().toString();
            } else {
                str_Profilepic_URL = "NA";
            }
            // This device identifier is sent as the imeino form field and, after a successful
            // sign-up, stored under "imeino" for the Statusdata query.
            str_imei = utils.getAndroidID();

            Log.v("str_profilrname", "" + str_profilrname);
            Log.v("str_mailID", "" + str_mailID);
            Log.v("getFamilyName", "" + acct.getFamilyName());
            Log.v("getGivenName", "" + acct.getGivenName());
            Log.v("getId", str_googleID);
            Log.v("totaldata", str_profilrname + "--" + str_mailID + "--" + acct.getFamilyName() + "--" + acct.getGivenName() + "--" + str_googleID);

            // MainSignUp reads the str_ fields set just above, so they must be assigned before
            // execute() is called.
            new MainSignUp().execute();

        } else {
            Toast.makeText(GoogleLogin.this, "Login failed", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {


    }

    /**
     * Scratch builders for the reverse-geocoded address in Statusdata; both are recreated for
     * every row that needs a location.
     */
    StringBuilder sb, sbl;

    String todayDate;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");


    /**
     * Status letter for the current Statusdata row; "a" is only the starting value, and each row
     * overwrites it before its insert.
     */
    String Sstatusvariable = "a";
    String get_Sstatus,get_Sattendance,get_regions,get_Ssales,get_leavesurl;

    /**
     * Per-row scratch values filled from the XML by the sync tasks and passed straight into the
     * matching dbh insert call, so each row overwrites the previous one.
     */
    String  Sstarttime, Sendtime, Sstatus, Sdistance, Smobile;
    String fromdate, todate, Sabsent, Spresent, Stotal, Sonleave, Sname, Sattendance, Ssempid, Slastlocation;
    String SLogin, leavereason, numberofdays, rowid, var;
    String currenttime, supid, supervisor_name;
    private String S_endloc_latlons;


    String empname;

    /**
     * Last step of the sync chain: stores the leave history rows and then always opens
     * SplashActivity.
     */
    public class Leavesdata extends AsyncTask<String, String, String> {
        String LevesURL, loginreplay_region;

        protected void onPreExecute() {

            // The loop keeps only the url of the last row returned, so when several rows exist the
            // last one wins.
            Cursor cursor_leaves = dbh.geturl("sup_leave_history");
            Log.v("gpcursor_leaves", "" + cursor_leaves.getCount());
            if (cursor_leaves.getCount() > 0) {
                while (cursor_leaves.moveToNext()) {
                    get_leavesurl = cursor_leaves.getString(cursor_leaves.getColumnIndex("url"));
                    Log.v("get_leavesurl", get_leavesurl);

                }
            }
            cursor_leaves.close();

            // Each task stores a new dialog in the shared progress field, replacing the one the
            // previous task has already dismissed.
            progress = new ProgressDialog(GoogleLogin.this);
            progress.setMessage(" Sync is in progress!");
            progress.setCancelable(false);
            progress.show();


            dbh.leavesdatatable();
            super.onPreExecute();

            // sharedreply is the first token of the sign-up reply and is sent as the supid query
            // value; "null" is the default text when it is missing.
            loginreplay_region = spf.getString("sharedreply", "null");

            LevesURL = get_leavesurl + "?supid=" + loginreplay_region.toString().trim();
            Log.v("LevesURL", LevesURL);
        }

        /**
         * SplashActivity opens whether or not the fetch succeeded, because errors in
         * doInBackground only dismiss the dialog and return null.
         */
        protected void onPostExecute(String file_url) {
            if (progress.isShowing()) progress.dismiss();

            Intent intent = new Intent(GoogleLogin.this, SplashActivity.class);
            startActivity(intent);
            finish();
        }

        @Override
        protected String doInBackground(String... params) {
            // For the "Accounts" job role nothing is fetched, and onPostExecute still moves on to
            // SplashActivity.
            if (spf.getString("jobrole", "NA").equals("Accounts")) {

            } else {
                db = openOrCreateDatabase("Supervisordata.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
                try {

                    XMLParser parser = new XMLParser();
                    Document doc = null;

                    String xml = parser.getXmlFromUrl(LevesURL.toString().trim());
                    doc = parser.getDomElement(xml);

                    NodeList nl = doc.getElementsByTagName("leavehistory");

                    Log.v("nl.getLength()", "" + nl.getLength());
                    // Every leavehistory element becomes one inserted row; a child tag that is
                    // missing arrives as an empty string from getValue.
                    for (int i = 0; i < nl.getLength(); i++) {

                        Element e = (Element) nl.item(i);

                        empname = (getValue(e, "empname"));
                        leavereason = (getValue(e, "leave_reason"));
                        fromdate = (getValue(e, "fromdt"));
                        todate = (getValue(e, "todt"));
                        numberofdays = (getValue(e, "noofdays"));
                        rowid = (getValue(e, "rowid"));


                        long Leavesdetailes = dbh.insertleavesdetailes(empname, leavereason, fromdate, todate, numberofdays, rowid);

                        Log.v("leavesdata", "" + Leavesdetailes);


                    }


                } catch (Exception e) {
                    // Any network or parse error dismisses the dialog and falls through to return
                    // null, so onPostExecute still runs and the chain carries on.
                    if (progress.isShowing()) progress.dismiss();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (progress.isShowing()) progress.dismiss();

                        }
                    });
                }

            }
            return null;

        }
    }


    /**
     * Stores supervisor id and name pairs from the "suplist" endpoint, then starts Leavesdata.
     */
    public class Regiondata extends AsyncTask<String, String, String> {
        String RegionURL, loginreplay_region;

        protected void onPreExecute() {

            Cursor cursor_region = dbh.geturl("suplist");
            Log.v("gpcursor_region", "" + cursor_region.getCount());
            if (cursor_region.getCount() > 0) {
                while (cursor_region.moveToNext()) {
                    get_regions = cursor_region.getString(cursor_region.getColumnIndex("url"));
                    Log.v("get_regions", get_regions);

                }
            }
            cursor_region.close();

            progress = new ProgressDialog(GoogleLogin.this);
            progress.setMessage(" Sync is in progress!");
            progress.setCancelable(false);
            progress.show();


            dbh.regiondatatable();
            super.onPreExecute();

            loginreplay_region = spf.getString("sharedreply", "null");

            RegionURL = get_regions + "?supid=" + loginreplay_region.toString().trim();
            Log.v("RegionURL", RegionURL);
        }

        protected void onPostExecute(String file_url) {
            if (progress.isShowing()) progress.dismiss();

            new Leavesdata().execute();
        }

        @Override
        protected String doInBackground(String... params) {

            db = openOrCreateDatabase("Supervisordata.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
            try {

                XMLParser parser = new XMLParser();
                Document doc = null;

                String xml = parser.getXmlFromUrl(RegionURL.toString().trim());
                doc = parser.getDomElement(xml);

                // Each sup element gives one supid and supervisor_name pair, inserted as one row.
                NodeList nl = doc.getElementsByTagName("sup");

                Log.v("nl.getLength()", "" + nl.getLength());
                for (int i = 0; i < nl.getLength(); i++) {

                    Element e = (Element) nl.item(i);
                    supid = (getValue(e, "supid"));
                    supervisor_name = (getValue(e, "supervisor_name"));

                    long regiondetailes = dbh.insertregionwebservicedetailes(supid, supervisor_name);
                    Log.v("regiondata", "" + regiondetailes);


                }


            } catch (Exception e) {
                if (progress.isShowing()) progress.dismiss();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (progress.isShowing()) progress.dismiss();

                    }
                });
            }

            return null;

        }
    }

    /**
     * Stores the day's attendance counts from the "attendance" endpoint, then starts Regiondata.
     */
    public class Attendancedata extends AsyncTask<String, String, String> {
        String attendanceurl, loginreplay_attendance;

        protected void onPreExecute() {

            Cursor cursor_attendance = dbh.geturl("attendance");
            Log.v("gpcursor_attendance", "" + cursor_attendance.getCount());
            if (cursor_attendance.getCount() > 0) {
                while (cursor_attendance.moveToNext()) {
                    get_Sattendance = cursor_attendance.getString(cursor_attendance.getColumnIndex("url"));
                    Log.v("get_Sattendance", get_Sattendance);

                }
            }
            cursor_attendance.close();

            progress = new ProgressDialog(GoogleLogin.this);
            progress.setMessage(" Sync is in progress!");
            progress.setCancelable(false);
            progress.show();


            dbh.attendancedatatable();
            super.onPreExecute();

            loginreplay_attendance = spf.getString("sharedreply", "null");

            // With base url B, sharedreply "17" and todayDate in yyyy-MM-dd form, the request
            // becomes B?supid=17&tdate= followed by that date text.
            attendanceurl = get_Sattendance + "?supid=" + loginreplay_attendance.toString().trim() + "&tdate=" + todayDate;

        }

        @Override
        protected void onPostExecute(String s) {
            if (progress.isShowing()) progress.dismiss();

            new Regiondata().execute();
            super.onPostExecute(s);

        }

        @Override
        protected String doInBackground(String... params) {
            Log.v("attendancedoinback", "do in back entered");

            db = openOrCreateDatabase("Supervisordata.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
            try {

                XMLParser parser = new XMLParser();
                Document doc = null;

                String xml = parser.getXmlFromUrl(attendanceurl.toString().trim());
                doc = parser.getDomElement(xml);

                // Each tracking element supplies four counts (total, present, absent, on leave)
                // that are inserted together as one row.
                NodeList nl = doc.getElementsByTagName("tracking");

                Log.v("nl.getLength()", "" + nl.getLength());
                for (int i = 0; i < nl.getLength(); i++) {

                    Element e = (Element) nl.item(i);

                    Stotal = (getValue(e, "totalempcount"));
                    Spresent = (getValue(e, "presentcount"));
                    Sabsent = (getValue(e, "absentcount"));
                    Sonleave = (getValue(e, "onleave"));
                    Log.v("Stotal", "" + getValue(e, "totalempcount"));


                    long attendancedetailes = dbh.insertattendancedetailes(Stotal, Spresent, Sabsent, Sonleave);
                    Log.v("attendancedetailes", "" + attendancedetailes);
                }


            } catch (Exception e) {
                if (progress.isShowing()) progress.dismiss();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (progress.isShowing()) progress.dismiss();

                    }
                });
            }
            return null;

        }
    }

    /**
     * First sync task after sign-up: stores the per-employee status rows, then starts
     * Attendancedata unless the server reports that the device is not found.
     */
    public class Statusdata extends AsyncTask<String, String, String> {
        String StatusURL, loginreplay_status,res;
        Context mContext;
        int err_status = 0;

        public Statusdata(Context context) {
            mContext = context;
        }

        protected void onPreExecute() {
            loginreplay_status = spf.getString("sharedreply", "1");

            Cursor cursor_status = dbh.geturl("status");
            Log.v("gpcursor_status", "" + cursor_status.getCount());
            if (cursor_status.getCount() > 0) {
                while (cursor_status.moveToNext()) {
                    get_Sstatus = cursor_status.getString(cursor_status.getColumnIndex("url"));
                    Log.v("get_Sstatus", get_Sstatus);

                }
            }
            cursor_status.close();

            progress = new ProgressDialog(GoogleLogin.this);
            progress.setMessage(" Sync is in progress!");
            progress.setCancelable(false);
            progress.show();


            dbh.statusdatatable();
            super.onPreExecute();

            // This second read replaces the value read at the top of the method, and it is the one
            // used to build the URL.
            loginreplay_status = spf.getString("sharedreply", "2");
            Log.v("loginreplay_status", loginreplay_status);
            // The query carries the supervisor id, today's date and the imeino value that
            // MainSignUp saved, e.g. B?supid=17&cdate=<today>&imei=<device id>.
            StatusURL = get_Sstatus + "?supid=" + loginreplay_status.toString().trim() + "&cdate=" + todayDate + "&imei=" + spf.getString("imeino", "NA");
            Log.v("StatusURL", StatusURL);

        }

        @Override
        protected void onPostExecute(String s) {
            if (progress.isShowing()) progress.dismiss();
            // Status 100 ends the chain: after the toast the user goes straight to SplashActivity
            // and the attendance, region and leave syncs never run.
            if (err_status == 100) {
                Toast.makeText(GoogleLogin.this, "Your authorisation cancelled", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(GoogleLogin.this, SplashActivity.class);
                startActivity(intent);
                finish();
            } else {
                new Attendancedata().execute();
            }
            super.onPostExecute(s);
        }

        @Override
        protected String doInBackground(String... params) {
            Log.v("doinbackground", "do in back entered");
            if (spf.getString("jobrole", "NA").equals("Accounts")) {
            } else {
                db = openOrCreateDatabase("Supervisordata.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
                try {

                    XMLParser parser = new XMLParser();
                    Document doc = null;

                    String xml = parser.getXmlFromUrl(StatusURL.toString().trim());
                    doc = parser.getDomElement(xml);

                    NodeList nl = doc.getElementsByTagName("empdet");

                    Log.v("nl.getLength()", "" + nl.getLength());

                    // Exactly one nodata element marks an error reply, and only a response of
                    // "imeinotfound" sets status 100; any other response stores no rows and leaves
                    // the status at 0, so the chain continues.
                    NodeList nlerror = doc.getElementsByTagName("nodata");
                    if (nlerror.getLength() == 1) {
                        for (int i = 0; i < nlerror.getLength(); i++) {
                            Element e = (Element) nlerror.item(i);
                            res = getValue(e, "response");
                        }
                        if (res.equals("imeinotfound")) {
                            err_status = 100;
                        }
                    } else {
                        err_status = 0;
                        for (int i = 0; i < nl.getLength(); i++) {  // loop through each item and store it to sql database

                            Element e = (Element) nl.item(i);
                            Sname = (getValue(e, "empname"));
                            Sstarttime = (getValue(e, "starttime"));
                            Sendtime = (getValue(e, "endtime"));
                            Sstatus = (getValue(e, "status"));
                            Sdistance = (getValue(e, "distance"));
                            Ssempid = (getValue(e, "empid"));
                            Smobile = (getValue(e, "mobile"));
                            Sattendance = (getValue(e, "attendance"));
                            Slastlocation = (getValue(e, "location"));

                            // Only rows whose location is "O L U" or "NA" are resolved again,
                            // using the end_latlng value; all other locations are stored as
                            // received.
                            if (Slastlocation.trim().equals("O L U") || Slastlocation.trim().equals("NA")) {
                                S_endloc_latlons = (getValue(e, "end_latlng"));

                                // The value needs at least two comma parts: "12.5,77.1" gives
                                // latitude 12.5 and longitude 77.1, while a value with no comma
                                // stores "Data unavailable".
                                if (S_endloc_latlons.split(",").length > 1) {


                                        String inputString = S_endloc_latlons;
                                        String[] latlongs = inputString.split(",");
                                        if (latlongs.length > 0) {
                                            String latitude = latlongs[0].toString().trim();
                                            String longitude = latlongs[1].toString().trim();

                                            try {
                                                sb = new StringBuilder(512);
                                                sbl = new StringBuilder(512);
                                                if (utils.isinterneton()) {

                                                    Geocoder geocoder;
                                                    List<Address> addresses;

                                                    geocoder = new Geocoder(GoogleLogin.this);
                                                    // At most one address is requested for the
                                                    // coordinates; parseDouble or geocoder failures jump
                                                    // to the catch below.
                                                    addresses = geocoder.getFromLocation(Double.parseDouble(latitude), Double.parseDouble(longitude), 1);
                                                    if (addresses.size() > 0) {
                                                        // join all address lines, then drop the last part
                                                        Address address = addresses.get(0);
                                                        // Worked example: lines "Plot 4, Ring Road" and
                                                        // "Metro" build "Plot 4, Ring Road,Metro,"; split
                                                        // gives three parts, the first two are kept and sbl
                                                        // becomes "Plot 4, Ring Road,". A single line "X"
                                                        // leaves zero parts kept, so the stored location is
                                                        // empty.
                                                        for (int i1 = 0; i1 <= address.getMaxAddressLineIndex(); i1++) {
                                                            sb.append(address.getAddressLine(i1)).append(",");
                                                        }
                                                        String[] parts = sb.toString().split(",");
                                                        int totaldata = parts.length - 1;
                                                        for (int i2 = 0; i2 < totaldata; i2++) {
                                                            sbl.append(parts[i2]).append(",");
                                                        }

                                                    } else {
                                                        // A lookup that finds no address stores "NA" as the
                                                        // location.
                                                        sbl.append("NA");

                                                    }
                                                } else {
                                                    // Offline, sbl is still the empty builder created
                                                    // just above, so this always stores "O L U".
                                                    if (sbl.toString().trim().length() > 0) {
                                                    } else {
                                                        sbl.delete(0, sbl.length());
                                                        sbl.append("O L U");
                                                    }
                                                }
                                            } catch (Exception e1) {

                                                e1.printStackTrace();

                                                // After a failure the location becomes "O L U"
                                                // unless address text was already appended before
                                                // the exception.
                                                if (sbl.toString().trim().length() > 0) {

                                                } else {
                                                    sbl.delete(0, sbl.length());
                                                    sbl.append("O L U");
                                                }

                                            }
                                        }

                                    // trim() strips only whitespace, so the trailing comma from
                                    // the join above stays in the stored text.
                                    Slastlocation = sbl.toString().trim();

                                    Log.v("statusdetailes", Slastlocation);
                                } else {
                                    Slastlocation = "Data unavailable";
                                    Log.v("statusdetailes", Slastlocation);
                                }
                            }


                            // Checks run in order and match substrings, so any status containing
                            // "Present" or either hour phrase counts as present before the later
                            // checks are tried; anything unmatched becomes "a".
                            if (Sstatus.contains("Present") || Sstatus.contains("Less than 1 Hr") || Sstatus.contains("More than 1 Hr")) {
                                Sstatusvariable = "p";//present
                                Log.v("Sstatusvariable", " Sstatusvariable=p");
                            } else if (Sstatus.contains("Not Installed")) {
                                Sstatusvariable = "n";//not installed
                                Log.v("Sstatusvariable", " Sstatusvariable=n");
                            } else if (Sstatus.contains("On Leave")) {
                                Sstatusvariable = "o";//on leave
                                Log.v("Sstatusvariable", " Sstatusvariable=o");
                            } else {
                                Sstatusvariable = "a";//absent
                                Log.v("Sstatusvariable", " Sstatusvariable=a");
                            }


                            Log.v("Sname", "" + getValue(e, "officername"));
                            // One row is inserted for every empdet element, including the resolved
                            // location and the status letter.
                            long statusdetailes = dbh.insertstatusdetailes(Sname, Sstarttime, Sendtime, Sstatus, Sdistance, Ssempid, Smobile, currenttime, Sstatusvariable, Sattendance, Slastlocation);
                            Log.v("statusdetailes", "" + statusdetailes);
                        }

                    }
                } catch (Exception e) {
                    if (progress.isShowing()) progress.dismiss();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (progress.isShowing()) progress.dismiss();

                        }
                    });
                }
            }
            return null;

        }
    }


    /**
     * Posts the signed-in account to the "google_login" endpoint and turns the server's text reply
     * into a status code; onPostExecute shows the matching message or, for a profile reply, saves
     * it and starts the sync chain.
     */
    public class MainSignUp extends AsyncTask<String, String, String> {

        String str_webapi, upload_result;
        Cursor webapi_cursor;
        int err_status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            try {
                // The last url row for "google_login" is used; no rows or a null cursor set status
                // 100, which skips the POST and shows "API unavaliable".
                webapi_cursor = dbh.geturl("google_login");
                if (webapi_cursor != null) {
                    if (webapi_cursor.getCount() > 0) {
                        while (webapi_cursor.moveToNext()) {
                            str_webapi = webapi_cursor.getString(webapi_cursor.getColumnIndex("url"));
                            Log.v("str_webapi", str_webapi);
                        }
                    } else {
                        err_status = 100;
                    }
                    webapi_cursor.close();

                } else {
                    err_status = 100;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closes the cursor when an exception stopped the normal close above.
                if (webapi_cursor != null && !webapi_cursor.isClosed()) {
                    webapi_cursor.close();
                }
            }

            progress = new ProgressDialog(GoogleLogin.this);
            progress.setMessage("Please wait");
            progress.setCancelable(false);
            progress.show();


        }

        @Override
        protected String doInBackground(String... params) {

            try {

                if (err_status != 100) {
                    List<NameValuePair> namepairs = new ArrayList<NameValuePair>();
                    namepairs.add(new BasicNameValuePair("fname", str_fname));
                    namepairs.add(new BasicNameValuePair("lname", str_lname));
                    namepairs.add(new BasicNameValuePair("mailid", str_mailID));
                    namepairs.add(new BasicNameValuePair("googleid", str_googleID));
                    namepairs.add(new BasicNameValuePair("imeino", str_imei));
                    namepairs.add(new BasicNameValuePair("stat", "no"));
                    // Missing push tokens are sent as "0" rather than left out.
                    namepairs.add(new BasicNameValuePair("fcmid", firebase_pref.getString("regId", "0")));


                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost(str_webapi);
                    try {

                        // An encoding failure marks status 1, but the POST below is still
                        // attempted without a body.
                        httpPost.setEntity(new UrlEncodedFormEntity(namepairs, HTTP.UTF_8));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        err_status = 1;
                    }
                    try {

                        HttpResponse response = httpClient.execute(httpPost);
                        HttpEntity entity = response.getEntity();
                        InputStream is = entity.getContent();
                        // The reply is decoded as ISO-8859-1 and readLine drops line breaks, so
                        // "\n" is added back after each line; that trailing newline is why every
                        // check below trims the reply.
                        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
                        StringBuilder sb = new StringBuilder();
                        String line = null;


                        while ((line = reader.readLine()) != null) {
                            sb.append(line + "\n");
                        }
                        is.close();
                        upload_result = sb.toString();
                        Log.v("upload_Result", upload_result);
                        Log.v("namepairs", ""+namepairs);

                        utils.writeToLog("api:"+str_webapi);
                        utils.writeToLog("namepairs:"+namepairs);
                        utils.writeToLog("upload_Result:"+upload_result);

                    } catch (ClientProtocolException e) {
                        e.printStackTrace();
                        err_status = 1;
                    } catch (Exception e) {
                        e.printStackTrace();
                        err_status = 1;
                    }
                    // Checks run in order, and the contains checks match anywhere in the reply.
                    // Any reply that matches none of them gets status 3, which onPostExecute
                    // treats as a possible profile reply.
                    if (upload_result.trim().contains("registration success..contact admin")) {
                        err_status = 2;
                    } else if (upload_result.trim().contains(" registration failure")) {
                        err_status = 4;
                    } else if (upload_result.trim().equals("rerigistered")) {
                        err_status = 5;
                    } else if (upload_result.trim().equals("approved")) {
                        err_status = 6;
                    } else if (upload_result.trim().equals("failure")) {
                        err_status = 7;
                    } else if (upload_result.trim().contains("alreadyregistered")) {
                        err_status = 8;
                    } else if (upload_result.trim().equals("nodata")) {
                        err_status = 9;
                    } else if (upload_result.trim().equals("wronglogins")) {
                        err_status = 10;
                    } else if (upload_result.trim().equals("already registered ..contact admin")) {
                        err_status = 11;
                    } else {
                        Log.v("notsuccess", "notsuccess");
                        err_status = 3;
                    }


                }

            } catch (Exception e) {
                e.printStackTrace();
                err_status = 1;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            if (progress.isShowing()) {
                progress.dismiss();
            }

            // Statuses 100, 1, 2, 4, 5 and 7 to 11 only show a message; status 6 ("approved") does
            // nothing visible; statuses 0 and 3 fall into the profile parsing below.
            if (err_status == 100) {
                Toast.makeText(GoogleLogin.this, "API unavaliable", Toast.LENGTH_SHORT).show();

            } else if (err_status == 1) {
                Toast.makeText(GoogleLogin.this, "Error occurred", Toast.LENGTH_SHORT).show();
            } else if (err_status == 2) {
                Toast.makeText(GoogleLogin.this, "Registered successfully. Contact admin", Toast.LENGTH_SHORT).show();
            } else if (err_status == 4) {
                Toast.makeText(GoogleLogin.this, "Registration failure", Toast.LENGTH_SHORT).show();
            } else if (err_status == 5) {
                Toast.makeText(GoogleLogin.this, "Username already registered. Contact admin", Toast.LENGTH_SHORT).show();
            } else if (err_status == 6) {

            } else if (err_status == 7) {
                Toast.makeText(GoogleLogin.this, " Network Issue", Toast.LENGTH_LONG).show();
            } else if (err_status == 8) {
                Toast.makeText(GoogleLogin.this, "Login from diff mobile", Toast.LENGTH_LONG).show();
            } else if (err_status == 9) {
                Toast.makeText(GoogleLogin.this, "No data found, Try again", Toast.LENGTH_LONG).show();
            } else if (err_status == 10) {
                Toast.makeText(GoogleLogin.this, "Invalid credentials", Toast.LENGTH_LONG).show();
            } else if (err_status == 11) {
                Toast.makeText(GoogleLogin.this, "Already registered. Contact Admin", Toast.LENGTH_LONG).show();
            } else {

                if (upload_result.trim().length() > 0) {
                    Log.v("reply", "" + upload_result);
                    // A profile reply is comma-separated, e.g. "17,Manager,yes,no,yes\n", which
                    // splits into five tokens: supid, job role, and the leaves, status and sales
                    // flags.
                    if (upload_result.trim().contains(",")) {
                        String tokens[] = upload_result.split(",");
                        Log.v("split_length", "" + tokens.length);
                        // Exactly five tokens are required; four or six show "Invalid data" and
                        // save nothing.
                        if (tokens.length == 5) {

                            SharedPreferences settings = GoogleLogin.this.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putString("mailid", str_mailID);
                            // This first token becomes the supid that every sync task sends.
                            editor.putString("sharedreply", tokens[0].toString().trim());
                            editor.putString("jobrole", tokens[1].toString().trim());
                            editor.putString("leaves_status", tokens[2].trim());
                            editor.putString("status_status", tokens[3].trim());
                            editor.putString("sales_status", tokens[4].trim());
                            editor.putBoolean("dialogShown", true);
                            // fresh_install is set to false here, which turns the first onCreate
                            // branch off on later launches.
                            editor.putBoolean("fresh_install", false);
                            editor.putString("imeino", str_imei);
                            // commit() returns only after the write, so the values are in place
                            // before Statusdata reads sharedreply, jobrole and imeino.
                            editor.commit();

                            // The "Accounts" role skips the sync chain and goes straight to
                            // SplashActivity.
                            if (tokens[1].toString().trim().equals("Accounts")) {
                                Intent intent = new Intent(GoogleLogin.this, SplashActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                new Statusdata(GoogleLogin.this).execute();
                            }
                        } else {
                            Toast.makeText(GoogleLogin.this, "Invalid data", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(GoogleLogin.this, "Invalid data from server", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(GoogleLogin.this, "Something went wrong. Try again", Toast.LENGTH_LONG).show();
                }
            }


        }


    }

    /**
     * Initialized when the activity object is constructed, so it is ready for the permission
     * requests in onCreate even though it is declared down here.
     */
    String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Shows a non-cancelable notice for upgraded installs; OK clears the update flags and, for a
     * user with a stored username, re-syncs the API list before signing in.
     */
    public void showChangeslogalertDialog() {

        dialog = new AlertDialog.Builder(GoogleLogin.this);
        dialog.setTitle("Update Alert");
        // Html.fromHtml treats the "\n" as plain whitespace, so the bold sentence follows on the
        // same line.
        dialog.setMessage(Html.fromHtml("Due to change in our login process,we require you to sign in through Google login from now on. \n<b>This is a one time login process</b> "));
        dialog.setCancelable(false);
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // The static flag in PackageUpdate is cleared together with the stored
                // is_Appupdated value.
                PackageUpdate.isAppupdated = false;
                SharedPreferences.Editor editor = spf.edit();
                editor.putBoolean("is_Appupdated", false);
                editor.apply();

                // A stored username means a previous login exists, so the API list is synced
                // first; without one the dialog is simply dismissed and the user signs in with the
                // button.
                if (spf.contains("username")) {

                    if (utils.isinterneton()) {

                        if ((ActivityCompat.checkSelfPermission(GoogleLogin.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                                || (ActivityCompat.checkSelfPermission(GoogleLogin.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
                                || (ActivityCompat.checkSelfPermission(GoogleLogin.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                            ActivityCompat.requestPermissions(GoogleLogin.this, PERMISSIONS, 1212);
                            Toast.makeText(GoogleLogin.this, "Grant all permissions", Toast.LENGTH_SHORT).show();
                        } else {
                            syncAPIS();
                        }


                    } else {
                        Toast.makeText(GoogleLogin.this, "Check Internet connection", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    arg0.dismiss();
                }


            }
        });
        dialog.create().show();

    }


    /**
     * Rechecks connectivity because the dialog can be answered some time after it was shown.
     */
    private void syncAPIS() {
        if (utils.isinterneton()) {
            new CompanyLoginAsynctask().execute();
        } else {
            Toast.makeText(GoogleLogin.this, "Enable Internet", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Returns the text of the first descendant with the given tag, e.g. <status> On Leave
     * </status> gives "On Leave"; a missing tag gives null from item(0), which getElementValue
     * turns into "".
     */
    public String getValue(Element item, String str) {
        NodeList n = item.getElementsByTagName(str);
        return getElementValue(n.item(0));
    }

    // Returns the trimmed text of the first text or CDATA child, or "" if there is none.
    private String getElementValue(Node elem) {
        try {
            if (elem != null && elem.hasChildNodes()) {
                for (Node child = elem.getFirstChild(); child != null; child = child.getNextSibling()) {
                    if (child.getNodeType() == Node.CDATA_SECTION_NODE || child.getNodeType() == Node.TEXT_NODE) {
                        return child.getNodeValue().trim();
                    }
                }
            }
            return "";
        } catch (DOMException e) {
            return "";
        }
    }

    /**
     * Logs in with the stored company credentials, stores the returned web service rows through
     * dbh, and starts Google sign-in when the last insert reports success.
     */
    public class CompanyLoginAsynctask extends AsyncTask<String, String, String> {

        String maincompanyloginreply;
        int comp_login_errstatus = 0;
        String res;

        String Swebservice, Swebservice_name, Scustid;
        int getdynamicwebservices;


        @Override
        protected void onPreExecute() {


            progress = new ProgressDialog(GoogleLogin.this);
            progress.setMessage(" Syncing APIS");
            progress.setCancelable(false);

            progress.show();


            // webservicetable() is called here before the request and again just before the rows
            // are inserted.
            dbh.webservicetable();


            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);

            // When the background request throws, cancel(true) means this method is not called, so
            // it always parses a reply that was actually received.
            if (comp_login_errstatus == 1) {
                Toast.makeText(GoogleLogin.this, "Network Issue. Try again later", Toast.LENGTH_SHORT).show();
            } else {
                comp_login_errstatus = 0;

                XMLParser parser = new XMLParser();
                NodeList nl;
                Document doc = parser.getDomElement(maincompanyloginreply);

                nl = doc.getElementsByTagName("urllist");

                Log.v("nl.getLength()", "" + nl.getLength());

                // Exactly one urllist element is read as an error reply whose failure child picks
                // the message: "expired" shows a deactivation notice, "failure" a login failure,
                // anything else a generic sync error.
                if (nl.getLength() == 1) {

                    for (int i = 0; i < nl.getLength(); i++) {

                        Element e = (Element) nl.item(i);
                        // This uses XMLParser's own getValue, not the activity's getValue used in
                        // the insert loop below.
                        res = (parser.getValue(e, "failure"));
                    }


                    Log.v("res", res);

                    if (res.equals("expired")) {

                        Toast.makeText(GoogleLogin.this, "Account Deactivated", Toast.LENGTH_SHORT).show();

                    } else if (res.equals("failure")) {
                        Toast.makeText(GoogleLogin.this, "APIS sync failed due to company login Failed", Toast.LENGTH_SHORT).show();

                    } else {

                        Toast.makeText(GoogleLogin.this, "Error occured while syncing APIS. Please try again later", Toast.LENGTH_SHORT).show();

                    }

                } else {


                    dbh.webservicetable();

                    // Each urllist element gives one custid, webservice and webservice_name
                    // triple, inserted as one row.
                    for (int i = 0; i < nl.getLength(); i++) {


                        Element e = (Element) nl.item(i);

                        Scustid = (getValue(e, "custid"));
                        Swebservice = (getValue(e, "webservice"));
                        Swebservice_name = (getValue(e, "webservice_name"));
                        getdynamicwebservices = dbh.insertdynamicwebservicesdetailes(Scustid, Swebservice, Swebservice_name);
                        Log.v("getdynamicwebservices", "" + getdynamicwebservices);

                        Log.v("stemmanager_test", "" + Scustid + "*" + Swebservice + "*" + Swebservice_name);

                    }
                    // Only the value returned by the last insert is checked; with zero urllist
                    // elements it stays 0, so sign-in does not start.
                    if (getdynamicwebservices > 0) {
                        signin();
                    }

                }

                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }


        }


        @Override
        protected String doInBackground(String... params) {
            try {
                // Builds a form body like empid=<user>&pwd=<password>&appname=..., with both
                // stored credentials URL-encoded and "NA" used when one is missing.
                String data = URLEncoder.encode("empid", "UTF-8") + "=" + URLEncoder.encode(spf.getString("shared_company_username", "NA"), "UTF-8");
                data += "&" + URLEncoder.encode("pwd", "UTF-8") + "=" + URLEncoder.encode(spf.getString("shared_company_password", "NA"), "UTF-8");
                data += "&" + URLEncoder.encode("appname", "UTF-8") + "=" + "stemmanager";

                URL url = new URL("http://stemapi.example:9090/portal/webservice/Mainlogin_Verification.jsp");
                URLConnection conn = url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

                // The form body must be written and flushed before getInputStream is called, which
                // sends the request and waits for the reply.
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(data);
                wr.flush();

                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                int line;

                // Read Server Response
                while ((line = reader.read()) != -1) {


                    // read() returns one character as an int and -1 at end of stream, so the whole
                    // reply is collected character by character, line breaks included.
                    sb.append((char) line);

                }
                // The whole reply is kept; only the server's leading line break is trimmed.
                maincompanyloginreply = sb.toString().trim();
                Log.v("maincompanyloginreply", sb.toString());

            } catch (Exception e) {

                if (progress.isShowing()) {
                    progress.dismiss();
                }

                // Cancelling makes AsyncTask skip onPostExecute, so no parsing is attempted after
                // a failed request.
                cancel(true);

                // The toast is posted to the UI thread because doInBackground runs on a worker
                // thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(GoogleLogin.this, "Error occured. Please try again later", Toast.LENGTH_SHORT).show();
                    }
                });

            }
            return null;
        }
    }


}
