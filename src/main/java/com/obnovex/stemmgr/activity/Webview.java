/*
 * Screen that shows a web report in a WebView, with zoom controls and JavaScript enabled. In
 * onCreate it reads the report base URL from the database row named "mgrwebreport" and adds supid
 * and imei query parameters from the shared preferences. If no row is found, it shows a toast
 * instead of loading a page. The toolbar up arrow opens SimpleTabsActivity, and the back key steps
 * back through the WebView's history before falling back to the default behaviour.
 */
package com.obnovex.stemmgr.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.obnovex.stemmgr.R;

public class Webview extends AppCompatActivity {

    WebView webview;
    DatabaseHelper dbh;
    String report_url;
    SharedPreferences spf;
    public static final String PREFS_NAME = "MyPrefsFile";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        spf = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        //call backarrow function
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Reports");

        webview=(WebView)findViewById(R.id.webview);

        webview.setFocusableInTouchMode(false);
        //Enable zoom control
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setJavaScriptEnabled(true);
        // Any WebViewClient set here makes links open inside this WebView instead of being handed
        // to an external browser.
        webview.setWebViewClient(new myWebClient());


        dbh             = new DatabaseHelper(this);

        Cursor reporturlcursor = dbh.geturl("mgrwebreport");
        Log.v("reporturlcursor.length",reporturlcursor.getCount()+"");
        if(reporturlcursor != null && reporturlcursor.getCount() > 0) {
            // If several rows match, the last row's url is used.
            while (reporturlcursor.moveToNext()) {

                report_url = reporturlcursor.getString(reporturlcursor.getColumnIndex("url"));
                Log.v("report_url", report_url);
            }
            // A missing "sharedreply" sends the literal text "null" as supid, and a missing
            // "imeino" sends "NA".
            webview.loadUrl(report_url+"?supid="+spf.getString("sharedreply","null")+
                    "&imei="+spf.getString("imeino","NA"));

        }
        else
        {
            Toast.makeText(this, "Reports API not found ", Toast.LENGTH_SHORT).show();

        }
        reporturlcursor.close();
    }

    //back key functionality added
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            // The up arrow starts SimpleTabsActivity as a new activity rather than finishing this
            // one. The super call's result is still returned.
            case android.R.id.home:
                // go back
                Intent back=new Intent(this, SimpleTabsActivity.class);
                startActivity(back);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }

    //key bord back arrow functionality added
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the page has history, the back key steps back one page; once the history is empty,
        // back falls through to the default behaviour.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {

            webview.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
