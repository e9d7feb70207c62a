/*
 * Receives a broadcast, tells the user the app was updated, and records it twice: in the static
 * isAppupdated flag for code in the same process and as is_Appupdated true in the MyPrefsFile
 * preferences, which outlast the process. It also creates a DatabaseHelper and a Utility for the
 * given context and keeps them in fields.
 */
package com.obnovex.stemmgr.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.obnovex.stemmgr.utilities.Utility;

import java.text.SimpleDateFormat;

public class PackageUpdate extends BroadcastReceiver {
    /**
     * Starts as true, and this class only ever sets it to true.
     */
    public static  Boolean isAppupdated = true;
    int error_status;
    Context cont;
    public String PREFS_NAME = "MyPrefsFile";
    DatabaseHelper dbh ;
    SharedPreferences spf;
    Utility utils;
    String var,frmdate,todate,leavetype,holiday;
    SimpleDateFormat sdf =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    @Override
    public void onReceive(Context context, Intent intent) {

        cont = context;
        Toast.makeText(cont, "App updated", Toast.LENGTH_SHORT).show();
        isAppupdated = true;
        Log.v("APPupdated", "yes");
        spf = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        // apply() saves the value in the background and returns at once.
        editor.putBoolean("is_Appupdated",true);
        editor.apply();

        dbh = new DatabaseHelper(context);
        utils = new Utility(context);
    }

}
