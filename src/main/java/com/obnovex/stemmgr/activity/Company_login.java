/*
 * Collects a company username and password, posts them to a login web service on a background
 * task, and acts on the XML reply. A click on the login button and an editor action on the
 * password field both run the same checks before starting CompanyLoginAsynctask: network on, then
 * a non-empty trimmed username, then a non-empty password. The task's background step fills
 * maincompanyloginreply, which onPostExecute then parses. Exactly one urllist element means a
 * refusal; any other count is treated as web service rows to store through DatabaseHelper. When
 * the last insert returns a positive value, the credentials are saved to the MyPrefsFile
 * preferences, and that saved password makes onCreate skip straight to GoogleLogin on later
 * launches.
 */
package com.obnovex.stemmgr.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obnovex.stemmgr.R;
import com.obnovex.stemmgr.utilities.Utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Company_login extends AppCompatActivity{

    /**
     * Reason read from the failure tag when the reply holds exactly one urllist element; it is
     * compared against expired and failure.
     */
    String res;
    Button cmpny_login;
    EditText cmpny_username;
    EditText cmpny_password;
    String company_username;
    String company_password;
    /**
     * Preference file name used both to detect a saved login in onCreate and to store one after a
     * successful login.
     */
    public static final String PREFS_NAME = "MyPrefsFile";

    DatabaseHelper dbh;
    ProgressDialog progress;
    SharedPreferences spf;
    /**
     * Reply text written by doInBackground and read by onPostExecute; AsyncTask runs these in that
     * order, so the write happens before the read.
     */
    String maincompanyloginreply;


    // webservice variables goes here :::::::::::::::
    String Scustid;
    String Swebservice;
    String Swebservice_name;
    /**
     * Holds the return value of the most recent insert only; each loop pass overwrites it, so the
     * success check in onPostExecute sees the last row's result.
     */
    int getdynamicwebservices;

    public SQLiteDatabase db;

    int netalertstatus=0;
    /**
     * When this is 1, onPostExecute shows a network message instead of parsing the reply.
     */
    int comp_login_errstatus=0;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_login);

        cmpny_username = (EditText) findViewById(R.id.company_username);
        cmpny_password = (EditText) findViewById(R.id.company_password);
        cmpny_login = (Button) findViewById(R.id.company_login);

         spf=getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // A saved password means a previous login succeeded, so the screen forwards to
        // GoogleLogin. finish() does not return from onCreate, so the database setup and listeners
        // below still run for this instance.
        if (spf.contains("shared_company_password")) {

            Intent mainintent  = new Intent(Company_login.this,GoogleLogin.class);
            startActivity(mainintent);
            finish();

        }

        dbh= new DatabaseHelper(Company_login.this);



        try {

            // The IOException is turned into an Error, so a failed database setup stops the app
            // rather than continuing without its tables.
            dbh.createDataBase();

        } catch (IOException e) {
            throw new Error("Unable to create database");
        }

        db=openOrCreateDatabase("Supervisordata.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
        Log.v("db create", "db ctreated");




    cmpny_login.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {




            // The first failing check decides the message shown; the task starts only when all
            // three checks pass.
            if(checkinternet()==true) {



                if (cmpny_username.getText().toString().trim().length() > 0) {
                    company_username = cmpny_username.getText().toString().trim();

                    if (cmpny_password.getText().toString().trim().length() > 0) {

                        company_password = cmpny_password.getText().toString().trim();
                        new CompanyLoginAsynctask().execute();



                    } else {
                        Toast.makeText(Company_login.this, "Enter password", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Company_login.this, "Enter username", Toast.LENGTH_SHORT).show();
                }
            }else{
                shownetworkalert();
            }


        }
    });

        // Mirrors the button handler so the keyboard's action key also submits the login.
        cmpny_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if(checkinternet()==true) {


                if (cmpny_username.getText().toString().trim().length() > 0) {
                    company_username = cmpny_username.getText().toString().trim();

                    if (cmpny_password.getText().toString().trim().length() > 0) {

                        company_password = cmpny_password.getText().toString().trim();
                        new CompanyLoginAsynctask().execute();

                    } else {
                        Toast.makeText(Company_login.this, "Enter password", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Company_login.this, "Enter username", Toast.LENGTH_SHORT).show();
                }

                }else{
                    shownetworkalert();
                }

                // Returning false leaves the event unconsumed, so the editor's default action
                // still runs after the login is started.
                return false;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();



    }

    protected boolean checkinternet()
    //check network connection
    {
        return new Utility(this).isinterneton();
    } // End of checkinternet()


    protected void shownetworkalert(){

        final AlertDialog.Builder bl = new AlertDialog.Builder(Company_login.this);

        bl.setMessage("Please enable it");
        // The alert cannot be cancelled, so the user must press OK, which opens the system
        // settings screen.
        bl.setCancelable(false);
        bl.setTitle("Internet disabled");
        bl.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent settings = new Intent(android.provider.Settings.ACTION_SETTINGS);
                startActivity(settings);

            }
        });

        final AlertDialog ald = bl.create();
        netalertstatus=1;
        ald.show();

    }




    public class CompanyLoginAsynctask extends AsyncTask<String,String,String> {

        @Override
        protected void onPreExecute() {

            // The dialog cannot be cancelled. It is dismissed at the end of onPostExecute, or in
            // doInBackground when the request throws.
            progress = new ProgressDialog(Company_login.this);
            progress.setMessage(" Validating!");
            progress.setCancelable(false);
            progress.show();
            dbh.webservicetable();


            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


            if(comp_login_errstatus==1)
            {

                Toast.makeText(Company_login.this,"Network Issue. Try again later",Toast.LENGTH_SHORT).show();

            }
            else{

                comp_login_errstatus=0;

            XMLParser parser=new XMLParser();

            // Everything below depends on the reply having been read. A failed request cancels the
            // task, and AsyncTask then skips onPostExecute.
            Document xmlreply = parser.getDomElement(maincompanyloginreply);
            NodeList nl = xmlreply.getElementsByTagName("urllist");
            Log.v("nl.getLength()",""+nl.getLength());

            // Exactly one urllist is read as a refusal carrying a failure tag; any other count,
            // zero included, goes to the storage branch.
            if(nl.getLength() == 1){

                for (int i = 0; i < nl.getLength(); i++)
                {
                    Element e = (Element) nl.item(i);
                    res = parser.getValue(e, "failure");


                }

                Log.v("res",res);

                // Each refusal clears both fields so the user must retype them; only the toast
                // text differs between expired, failure and any other value.
                if(res.equals("expired"))
                {

                    cmpny_username.setText("");
                    cmpny_password.setText("");
                    cmpny_password.clearFocus();
                    cmpny_username.setFocusable(true);

                    Toast.makeText(Company_login.this,"Account Deactivated",Toast.LENGTH_SHORT).show();

                } else if(res.equals("failure")) {
                    cmpny_username.setText("");
                    cmpny_password.setText("");
                    cmpny_password.clearFocus();
                    cmpny_username.setFocusable(true);

                    Toast.makeText(Company_login.this, "Login Failed", Toast.LENGTH_SHORT).show();

                }else{

                    cmpny_username.setText("");
                    cmpny_password.setText("");
                    cmpny_password.clearFocus();
                    cmpny_username.setFocusable(true);

                    Toast.makeText(Company_login.this, "Error occured. Please try again later", Toast.LENGTH_SHORT).show();
                }

            }
            else
            {


                dbh.webservicetable();

                // With zero elements this loop does not run, and the check below reads whatever
                // getdynamicwebservices already held.
                for (int i = 0; i < nl.getLength(); i++)
                {

                    Element e = (Element) nl.item(i);

                    // getValue turns missing tags into an empty string, so each insert receives
                    // strings and never null.
                    Scustid = getValue(e, "custid");
                    Swebservice = getValue(e, "webservice");
                    Swebservice_name = getValue(e, "webservice_name");

                    //insert
                    getdynamicwebservices=dbh.insertdynamicwebservicesdetailes(Scustid,Swebservice,Swebservice_name);
                    Log.v("getdynamicwebservices",getdynamicwebservices+"");

                }

                if(getdynamicwebservices > 0){

                    SharedPreferences pref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    // companylogin, fresh_install and the credentials are written in one commit;
                    // the saved password is the key that onCreate checks.
                    editor.putBoolean("companylogin", true);
                    editor.putString("shared_company_username",company_username);
                    editor.putString("shared_company_password",company_password);
                    editor.putBoolean("fresh_install", true);
                    editor.commit();
                    cmpny_username.setText("");
                    cmpny_password.setText("");
                    cmpny_password.clearFocus();


                    Intent mainintent  = new Intent(Company_login.this,GoogleLogin.class);
                    startActivity(mainintent);
                    Company_login.this.finish();
                }
            }
            }

            if(progress.isShowing())
        {
            progress.dismiss();
        }
        }

        @Override
        protected String doInBackground(String... arg) {
            try
            {
                // Construct data
                StringBuffer buffer;
                // Example: username a b and password x&y encode to
                // empid=a+b&pwd=x%26y&appname=stemmanager. The appname value is appended without
                // encoding.
                String data = URLEncoder.encode("empid", "UTF-8") + "=" + URLEncoder.encode(company_username, "UTF-8");
                data += "&" + URLEncoder.encode("pwd", "UTF-8") + "=" + URLEncoder.encode(company_password, "UTF-8");
                data += "&" + URLEncoder.encode("appname", "UTF-8") + "=" + "stemmanager";

                // Send data
                // The name and password go in the posted body only, never in the URL.
                URL url = new URL("http://login-service.example:9090/portal/webservice/Mainlogin_Verification.jsp");
                URLConnection conn = url.openConnection();
                // setDoOutput makes the connection send the body as a POST.
                conn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(data);
                wr.flush();

                // Get the response
                BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                int reader = 0;
                buffer = new StringBuffer();
                // Reads one character at a time until read returns -1 at the end of the stream.
                while ((reader = rd.read()) != -1)
                {
                    buffer.append((char)reader);
                }
                rd.close();
                wr.close();
                // The whole reply is kept; only the server's leading line break is trimmed.
                maincompanyloginreply=buffer.toString().trim();
                Log.v("maincompanyloginreply",""+buffer.toString());
            } catch (final Exception e)
            {
                if(progress.isShowing())
                {
                    progress.dismiss();
                }

                // Cancelling makes AsyncTask skip onPostExecute, so the reply is never parsed
                // after a failure. The toast is posted to the UI thread because this code runs in
                // the background.
                cancel(true);

                runOnUiThread(new Runnable() {



                    public void run() {


                        Toast.makeText(Company_login.this,"Error occured. Please try again later",Toast.LENGTH_SHORT).show();

                    }
                });
            }
            // The returned value is not used; onPostExecute reads the reply from the field
            // instead.
            return null;
        }
    }

    /**
     * Returns the trimmed text of the first descendant with the given tag; for example, <custid>
     * 12 </custid> gives 12.
     */
    public String getValue(Element item, String str) {
        NodeList n = item.getElementsByTagName(str);
        return this.getElementValue(n.item(0));
    }

    private final String getElementValue(Node elem) {
        Node child;
        try {
            if (elem != null) {
                // Takes the first text or CDATA child and skips others, such as nested elements. A
                // missing element, no such child or a DOMException all give an empty string.
                if (elem.hasChildNodes()) {
                    for (child = elem.getFirstChild(); child != null; child = child
                            .getNextSibling()) {
                        if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
                            return child.getNodeValue().trim();
                        }
                    }
                }
            }
        } catch (DOMException e) {
            return "";
        }
        return "";
    }
}
