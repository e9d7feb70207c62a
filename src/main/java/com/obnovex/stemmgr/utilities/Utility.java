/*
 * Helpers for the app's screens: a network check, a login request with a follow-up region
 * download, device ID reads, a daily log file writer, and date and XML value conversions.
 * logincheck starts EmpLoginAsynctask only while a network is connected. That task reads the login
 * URL from the database and the credentials from "MyPrefsFile", posts them, and on a
 * comma-separated reply stores the first field as "sharedreply" and the second as "jobrole". The
 * role "Accounts" then opens SplashActivity, and any other role runs Regiondata, which inserts one
 * supervisor row for each "sup" element fetched using that saved id. DatabaseHelper and the two
 * preference files are the state these pieces share.
 */
package com.obnovex.stemmgr.utilities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.obnovex.stemmgr.activity.DatabaseHelper;
import com.obnovex.stemmgr.activity.SplashActivity;
import com.obnovex.stemmgr.activity.XMLParser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Utility {
    Context context;
    Activity acty;
    String str_username, str_password, str_loginURL, str_fcmid, str_imei;
    SharedPreferences spf,firebase_pref;
    public static final String PREFS_NAME = "MyPrefsFile";
    DatabaseHelper dbh;
    public SQLiteDatabase db;
    private String get_regions;
    String supervisor_name,supid;
    /**
     * Only writeToLog uses this day-month-year pattern, to build the daily log file name.
     */
    SimpleDateFormat sdf1=new SimpleDateFormat("dd-MM-yyyy");

    public Utility(Context con) {
        this.context = con;
        // "stemmanager_fcm" holds the push registration id under "regId"; "MyPrefsFile" holds the
        // credentials and the login results.
        firebase_pref=context.getSharedPreferences("stemmanager_fcm",Context.MODE_PRIVATE);
        spf = con.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        dbh=new DatabaseHelper(context);
    }

    /**
     * Returns true only when the mobile or Wi-Fi network reports CONNECTED. Every other case,
     * including CONNECTING or a missing network type, ends in false, so the last two branches give
     * the same result.
     */
    public boolean isinterneton() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // A device without a mobile radio (or without Wi-Fi) has no info for that type.
        NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED)
                || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)) {
            return true;
        } else if ((mobile != null && mobile.getState() == NetworkInfo.State.DISCONNECTED)
                || (wifi != null && wifi.getState() == NetworkInfo.State.DISCONNECTED)) {
            return false;
        }
        return false;
    }

    /**
     * onPreExecute runs on the main thread and gathers the URL, credentials, push id and IMEI into
     * the outer fields before doInBackground posts them. Any exception sets err_status to 1, and
     * onPostExecute then skips all reply handling.
     */
    public class EmpLoginAsynctask extends AsyncTask<String, String, String> {
        private String reply;
        int err_status = 0;

        @Override
        protected void onPreExecute() {
            Cursor cursor_loginurl = dbh.geturl("suplogin");
            Log.v("gpcursor.length", "" + cursor_loginurl.getCount());
            if (cursor_loginurl.getCount() > 0) {
                // The last "suplogin" row wins; with no rows, str_loginURL keeps its earlier
                // value, and a null there makes new URL throw inside doInBackground.
                while (cursor_loginurl.moveToNext()) {
                    str_loginURL = cursor_loginurl.getString(cursor_loginurl.getColumnIndex("url"));
                    Log.v("str_loginURL", str_loginURL);
                }
            }
            cursor_loginurl.close();
            // The "NA" defaults are posted as they are when no credentials have been saved.
            str_username = spf.getString("emp_username", "NA");
            str_password = spf.getString("emp_pwd", "NA");
            str_fcmid = firebase_pref.getString("regId", "NA");
            str_imei = getimei();
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                String data = URLEncoder.encode("empid", "UTF-8") + "="
                        + URLEncoder.encode(str_username, "UTF-8");
                data += "&" + URLEncoder.encode("pwd", "UTF-8") + "="
                        + URLEncoder.encode(str_password, "UTF-8");
                Log.v("str_fcmid", ":" + str_fcmid);
                // Every field goes in the posted body, so the name and password stay out of the URL.
                data += "&supname=" + URLEncoder.encode(str_username, "UTF-8")
                        + "&suppwd=" + URLEncoder.encode(str_password, "UTF-8") + "&fcmid="
                        + URLEncoder.encode(String.valueOf(str_fcmid), "UTF-8") + "&"
                        + "imeino="
                        + URLEncoder.encode(String.valueOf(str_imei), "UTF-8")
                        + "&" + "stat=no";
                URL url = new URL(str_loginURL);

                URLConnection conn = url.openConnection();
                // Enabling output turns the request into a POST, with the encoded form below as
                // its body.
                conn.setDoOutput(true);

                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(data);
                wr.flush();
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                // Reads one character at a time until read returns -1 at the end of the stream.
                int i = reader.read();
                while (i != -1) {
                    char ch = (char) i;
                    sb.append(ch);
                    i = reader.read();
                }
                // The whole reply is kept; only the server's leading line break is trimmed.
                reply = sb.toString().trim();
                Log.v("reply", sb.toString());
                Log.v("reply888", "" + reply);

            } catch (Exception e) {
                err_status = 1;

                return "Exception: " + e.getMessage();
            }
            // Success returns null; onPostExecute works from the reply field, not from this
            // result.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.v("reply456", "" + reply);
            // The markers are tested in order and the first match wins, so a reply containing both
            // "failure" and "nodata" is treated as failure. Each marker is only logged.
            if (err_status != 1) {
                if (reply.trim().contains("failure")) {
                    Log.v("reply123", "" + reply);
                } else if (reply.trim().contains("alreadyregistered")) {
                    Log.v("reply123", "imei changed");
                } else if (reply.trim().contains("wronglogins")) {
                    Log.v("reply123", "invalid username or passsword");
                } else if (reply.trim().contains("nodata")) {
                    Log.v("reply123", "nodata found");
                } else {
                    if (reply.trim().length() > 0) {
                        Log.v("reply", "" + reply);
                        // The expected reply is "id,role". For example, "42,Accounts" stores
                        // sharedreply "42" and jobrole "Accounts" and opens SplashActivity, while
                        // "42,Sales" runs Regiondata instead. A reply with no comma is only
                        // logged.
                        if (reply.trim().contains(",")) {
                            String array[] = reply.split(",");
                            SharedPreferences.Editor spfedt = spf.edit();
                            spfedt.putString("empid", str_password);
                            spfedt.putString("username", str_username);
                            spfedt.putString("sharedreply", array[0].toString().trim());
                            spfedt.putString("jobrole", array[1].toString().trim());
                            spfedt.putBoolean("dialogShown", true);
                            // commit writes synchronously, so Regiondata's onPreExecute, which
                            // runs on this thread inside execute, already reads the new
                            // "sharedreply".
                            spfedt.commit();
                            if (array[1].toString().trim().equals("Accounts")){
                                Intent intent = new Intent(context, SplashActivity.class);
                                context.startActivity(intent);
                            } else {
                                new Regiondata().execute();
                            }

                        } else {
                            Log.v("reply", "invalid response");
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns an empty string without the READ_PHONE_STATE permission, otherwise the
     * TelephonyManager device id. The login post wraps the result in String.valueOf, so a null id
     * is sent as "null".
     */
    public String getimei() {
        String imei_no = "";

        final TelephonyManager mTelephony = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return imei_no;
        }
        imei_no = mTelephony.getDeviceId();
        return imei_no;
    }

    public String getAndroidID() {
        String android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return android_id;
    }

    /**
     * When offline, no task starts and the caller gets no feedback.
     */
    public void logincheck() {
        if (isinterneton() == true) {
            EmpLoginAsynctask et = new EmpLoginAsynctask();
            et.execute();
        }
    }


    public class Regiondata extends
            AsyncTask<String, String, String> {
        String RegionURL, loginreplay_region;

        @Override
        protected void onPreExecute() {
            // The last "suplist" row's URL ends up in the outer get_regions field.
            Cursor gpcursor_region = dbh.geturl("suplist");
            Log.v("gpcursor_region", "" + gpcursor_region.getCount());
            if (gpcursor_region.getCount() > 0) {
                while (gpcursor_region.moveToNext()) {
                    get_regions = gpcursor_region.getString(gpcursor_region
                            .getColumnIndex("url"));
                    Log.v("get_regions", get_regions);
                }
            }
            gpcursor_region.close();
            // This runs before doInBackground inserts any rows.
            dbh.regiondatatable();
            super.onPreExecute();
            loginreplay_region = spf.getString("sharedreply", "null");
            // For example, a stored URL U, sharedreply "42" and no saved "imeino" give U followed
            // by "?supid=42&imei=NA".
            RegionURL = get_regions + "?supid=" + loginreplay_region.toString().trim() + "&imei=" + spf.getString("imeino", "NA");
            Log.v("RegionURL", RegionURL);
        }

        @Override
        protected String doInBackground(String... arguments) {
            // The handle goes into the public db field; the inserts below go through dbh instead.
            db = context.openOrCreateDatabase("Supervisordata.db",
                    Context.MODE_ENABLE_WRITE_AHEAD_LOGGING, null);
            try {
                XMLParser parser = new XMLParser();
                // Making a request to url and getting response
                String xml = parser.getXmlFromUrl(RegionURL.toString().trim());
                // Parsing the XML
                org.w3c.dom.Document doc = parser.getDomElement(xml);

                NodeList nl = doc.getElementsByTagName("sup");

                Log.v("nl.getLength()", "" + nl.getLength());

                // Each "sup" element gives one insert of its supid and supervisor_name child
                // values, and a missing child becomes "" through getValue.
                for (int i = 0; i < nl.getLength(); i++) {

                    Element e = (Element) nl.item(i);
                    supid = getValue(e, "supid");
                    supervisor_name = getValue(e, "supervisor_name");

                    long regionval = dbh.insertregionwebservicedetailes(supid, supervisor_name);
                    Log.v("regiondata", "" + regionval);
                }
            } catch (Exception e) {

            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {

        }
    }

    /**
     * Creates one file per day, because the dd-MM-yyyy date is part of its name. Calls on the same
     * day append to the same file, each entry followed by a line break.
     */
    public void writeToLog(String data) {
        File log = new File("sdcard/STEMMANAGER" + sdf1.format(new Date())+".txt");
        if (!log.exists()) {
            try {
                // A failed create is only printed; FileWriter in append mode below tries to create
                // the file again.
                log.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // BufferedWriter for performance, true to set append to file flag
            BufferedWriter buf = new BufferedWriter(new FileWriter(log, true));
            buf.append(data);
            buf.newLine();
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns dd-MM-yyyy text into yyyy-MM-dd by parsing and reformatting. SimpleDateFormat parses
     * leniently by default, so an out-of-range day rolls into the next month. A ParseException is
     * only logged, and datestart is still null when it reaches format.
     */
    public String reverseDateformat(String date) {
        Date datestart = null;
        SimpleDateFormat dateformatter = new SimpleDateFormat("dd-MM-yyyy");

        try {
            datestart = dateformatter.parse(date);

        } catch (ParseException e) {
            e.printStackTrace();
            Log.v("execep", "true");
        }
        SimpleDateFormat dateformatterchange = new SimpleDateFormat(
                "yyyy-MM-dd");
        String changedate = dateformatterchange.format(datestart);
        return changedate;
    }
    /**
     * Takes the first descendant with the given tag name; when there is none, n.item(0) is null
     * and the result is "".
     */
    public String getValue(Element item, String str) {
        NodeList n = item.getElementsByTagName(str);
        return this.getElementValue(n.item(0));

    }

    /**
     * Returns the trimmed value of the first text or CDATA child, skipping element and comment
     * children. For example, a supid element holding " 42 " gives "42". The result is "" for a
     * null node, for a node with no such child, or when a DOMException is thrown.
     */
    private String getElementValue(Node elem) {
        Node child;
        try {
            if (elem != null) {
                if (elem.hasChildNodes()) {
                    for (child = elem.getFirstChild(); child != null; child = child
                            .getNextSibling()) {
                        if (child.getNodeType() == Node.CDATA_SECTION_NODE || child.getNodeType() == Node.TEXT_NODE) {
                            return child.getNodeValue().trim();
                        }
                    }
                }
            }
        } catch (DOMException ex) {
            return "";
        }

        return "";
    }
}
