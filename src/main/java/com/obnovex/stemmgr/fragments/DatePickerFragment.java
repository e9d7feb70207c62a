/*
 * Dialog fragment that opens a DatePickerDialog on the date read from the "year", "month" and
 * "day" ints in its arguments bundle, and passes the picked date to the listener given through
 * setCallBack. Both setArguments and setCallBack must run before the dialog is created, because
 * onCreateDialog only reads the stored fields.
 */
package com.obnovex.stemmgr.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;

public class DatePickerFragment extends DialogFragment {

    DatePickerDialog.OnDateSetListener ondateSet;
    private int year, month, day;

    public DatePickerFragment() {

    }

    public void setCallBack(DatePickerDialog.OnDateSetListener ondate) {
        ondateSet = ondate;
    }

    @SuppressLint("NewApi")
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // A missing key yields 0, and month uses DatePickerDialog's zero-based numbering, where 0
        // means January.
        year = args.getInt("year");
        month = args.getInt("month");
        day = args.getInt("day");
        Log.v("Dayyy",""+day);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DatePickerDialog dpDialog = new DatePickerDialog(getActivity(),
                ondateSet, year, month, day);

        return dpDialog;
    }
}
