package com.obnovex.stemmgr.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.obnovex.stemmgr.R;
import com.obnovex.stemmgr.fragments.AccountsActivity;
import com.obnovex.stemmgr.utilities.Utility;

/**
 * Opened once a login is done. Accounts staff go to their report; the others get the background
 * sync, whose last task opens the tabs, or the tabs at once when offline.
 */
public class SplashActivity extends AppCompatActivity {
    public static final String PREFS_NAME = "MyPrefsFile";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView appname = new TextView(this);
        appname.setText(R.string.app_name);
        setContentView(appname);

        SharedPreferences spf = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        if (spf.getString("jobrole", "NA").equals("Accounts")) {
            startActivity(new Intent(this, AccountsActivity.class));
        } else if (new Utility(this).isinterneton()) {
            new BackSync(this).new Salesdata(this).execute();
        } else {
            startActivity(new Intent(this, SimpleTabsActivity.class));
        }
        finish();
    }
}
