/*
 * Shows a report page in a WebView for this screen. onCreate looks up the URL stored under the key
 * "sales_webview_Acc" through DatabaseHelper.geturl and keeps the "url" column of the last
 * matching row. It loads that URL with a supid query parameter, or shows a toast when no row
 * matches. The "MyPrefsFile" preferences supply the "sharedreply" value that Utility's login task
 * saves. onKeyDown sends the back key into the WebView's page history before the activity's
 * default handling gets it.
 */
package com.obnovex.stemmgr.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.obnovex.stemmgr.R;
import com.obnovex.stemmgr.activity.DatabaseHelper;

public class AccountsActivity extends Activity {
	/**
	 * Only passes page starts on to the base class, but setting any WebViewClient keeps link
	 * navigation inside this WebView instead of handing it to an external browser.
	 */
	private class myWebClient extends WebViewClient
	{
	    @Override
	    public void onPageStarted(WebView view, String url, Bitmap favicon) {
	        super.onPageStarted(view, url, favicon);

	    }
	    }
	DatabaseHelper dbh;
	/**
	 * This is the same preferences file that Utility writes the login reply into, so "sharedreply"
	 * here is the value saved after login.
	 */
	public static final String PREFS_NAME = "MyPrefsFile";
	SharedPreferences spf;
	String saleswv_url, loginreplay_status;
	WebView wv_salesreport_accontant;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.salesaccounts);
		wv_salesreport_accontant = (WebView) findViewById(R.id.wvsreports);
		dbh = new DatabaseHelper(AccountsActivity.this);
		wv_salesreport_accontant.getSettings().setBuiltInZoomControls(true);
		wv_salesreport_accontant.getSettings().setJavaScriptEnabled(true);
		wv_salesreport_accontant.setWebViewClient(new myWebClient());
		wv_salesreport_accontant.setWebChromeClient(new WebChromeClient());
		spf = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

		// The string "null" is the fallback when no login reply has been stored yet.
		loginreplay_status = spf.getString("sharedreply", "null");
		Log.v("loginreplay_status", loginreplay_status);
		Cursor cursor_wvurl_sales=dbh.geturl("sales_webview_Acc");
		Log.v("srinu_test",""+cursor_wvurl_sales.getCount());
		if((cursor_wvurl_sales.getCount()>0)&&(cursor_wvurl_sales!=null)){
			// When several rows match, each one overwrites saleswv_url, so the last row's URL is
			// the one loaded.
			while(cursor_wvurl_sales.moveToNext()){
				saleswv_url=cursor_wvurl_sales.getString(cursor_wvurl_sales.getColumnIndex("url"));
			}
			Log.v("web_url",saleswv_url+"?supid="+loginreplay_status+"&orderdate="+"26-11-2018");
			wv_salesreport_accontant.loadUrl(saleswv_url+"?supid="+0);
		}
		else {
			Toast.makeText(AccountsActivity.this,"Reports URL not found",Toast.LENGTH_SHORT).show();
		}
		// Both branches reach this line, so the cursor is closed whether or not a URL was found.
		cursor_wvurl_sales.close();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key steps back through page history while there is any; once canGoBack is
		// false, the key falls through to the default activity handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_salesreport_accontant.canGoBack()) {
			wv_salesreport_accontant.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
