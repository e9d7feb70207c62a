/*
 * Shows the order lines of one dealer, read from the local database by the dealer id passed in the
 * launching intent, as a list where each row has a checkbox and an editable quantity, and sends
 * the selected rows to the server for approval or rejection. Row data lives in parallel lists
 * indexed by list position, and the adapter keeps one selection flag per position plus the edited
 * quantities. The approve and reject buttons build tilde-joined strings from the selected
 * positions, then start a background POST whose URL is read from a database row. A reply
 * containing "success" starts a status sync. Both requests are sent only when the network check
 * passes; otherwise a settings dialog is shown.
 */
package com.obnovex.stemmgr.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnovex.stemmgr.R;
import com.obnovex.stemmgr.utilities.Utility;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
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

/**
 * Most fields hold state shared between the adapter's click handlers and the two request tasks:
 * the handlers write the A... and R... strings, and each task's onPreExecute copies them into the
 * ns_ fields before its background step runs.
 */
public class Dealeritems extends AppCompatActivity {
    ListView listView_items;
    Button approve,reject;
    CheckBox checkBox_items,Selectall;
    TextView txt_selectall;
    String chnagedquantity,get_chnagedquantity;
    /**
     * Name of the preferences file read in onCreate; PackageUpdate writes to a file with the same
     * name.
     */
    public static final String PREFS_NAME = "MyPrefsFile";
    /**
     * Parallel lists filled row by row from the same cursor, so index i in each list describes the
     * same order line.
     */
    ArrayList<String> categorynamelist, productlist, itemslist, quantitylist,orderqtylist,orderidlist,
            orderdatelist,supidlist,listitemcost;
    DatabaseHelper dbh;
    /**
     * ADealerRowID ends up holding the drowid of the last cursor row read in onCreate, and that
     * one value is sent with every approve request.
     */
    String ADealerRowID, AsupervisorID,Aorderid,Aorderdate,Aorderquantity,Aitemcost,Rorderid;
    String loginreplay_dealeritems;
    ProgressDialog progress;
    SharedPreferences spf;
    String ns_AsupervisorID,ns_Aorderid1,ns_Aorderdate1,ns_Aorderquantity1,ns_Achange_orderquantity,ns_Aitemcost,ns_Rorderid;
    /**
     * These are reset in onCreate, but the adapter declares its own selval and edttextedit, and
     * those are the lists its handlers read and write.
     */
    ArrayList<Boolean> selval = new ArrayList<>();
    ArrayList<String> edttextedit = new ArrayList<>();
    private int editingPosition = 0;
    String Achange_orderquantity = "";
    /**
     * Tilde-joined values built by the approve handler and read by ApproveAsynctask.
     */
    String Aorderid1 = "",Aorderdate1 = "",Aorderquantity1 = "",Achange_orderquantity1 = "",Aitemcost1="";
    String Rorderid1 = "";
    /**
     * Set to 1 each time the network dialog is shown.
     */
    int netalertstatus = 0;
    private String[] text;
    SimpleTabsActivity.InvokeFragment inf;
    /**
     * The adapter constructor makes this the same list object as quantitylist, so a typed quantity
     * replaces the value the row shows and the value approve sends.
     */
    ArrayList<String> edit_val = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dealeritems_list);
        // Null when the launching intent has no extra of that name; it is passed unchanged to the
        // query.
        final String getdealerid = getIntent().getStringExtra("getdealerid");
        dbh = new DatabaseHelper(this);
        approve = (Button) findViewById(R.id.approve);
        reject = (Button) findViewById(R.id.reject);
        Selectall = (CheckBox) findViewById(R.id.selectall);
        txt_selectall = (TextView) findViewById(R.id.tv_selectall);

        // Stored login reply; the literal text "null" is used when none is stored, and this value
        // is later sent as supid.
        SharedPreferences sharedreply = getSharedPreferences(PREFS_NAME,
                MODE_PRIVATE);
        loginreplay_dealeritems = sharedreply.getString("sharedreply",
                "null");

        Log.v("loginreplay_dealeritems", loginreplay_dealeritems);


        Cursor c = dbh.getdealeritems(getdealerid);
        Log.v("cursordealeritems", "" + c.getCount());
        listView_items = (ListView) findViewById(R.id.list_dealeritems);
        // Lets focusable children such as the quantity EditText take focus inside a row.
        listView_items.setItemsCanFocus(true);

        categorynamelist = new ArrayList<>();
        productlist = new ArrayList<>();
        itemslist = new ArrayList<>();
        quantitylist = new ArrayList<>();
        orderqtylist = new ArrayList<>();
        orderidlist = new ArrayList<>();
        orderdatelist = new ArrayList<>();
        supidlist = new ArrayList<>();
        listitemcost = new ArrayList<>();
        selval = new ArrayList<>();
        edttextedit = new ArrayList<>();
        // With no rows no adapter is set, so getView never runs and the select-all, approve and
        // reject buttons get no click handlers, since those are attached there.
        if (c != null && c.getCount() > 0) {
            while (c.moveToNext()) {
                // Overwritten on each row: with rows whose drowid is 4 then 7, it ends as 7.
                ADealerRowID = c.getString(c.getColumnIndex("drowid"));
                categorynamelist.add(c.getString(c
                        .getColumnIndex("category")));
                productlist.add(c.getString(c
                        .getColumnIndex("product")));
                itemslist.add(c.getString(c
                        .getColumnIndex("items")));
                // The same orderquanity column fills two lists: quantitylist becomes the editable
                // copy, while orderqtylist keeps the value read from the database.
                quantitylist.add(c.getString(c
                        .getColumnIndex("orderquanity")));
                orderqtylist.add(c.getString(c
                        .getColumnIndex("orderquanity")));
                orderidlist.add(c.getString(c.getColumnIndex("orderid")));
                orderdatelist.add(c.getString(c.getColumnIndex("orderdate")));
                supidlist.add(c.getString(c.getColumnIndex("supid_fromserver")));
                listitemcost.add(c.getString(c.getColumnIndex("itemcost")));

            }


            // The adapter stores references to these lists, not copies, so its edits land in the
            // activity's lists.
            listView_items.setAdapter(new Customadapter(this,
                    categorynamelist, productlist, itemslist, quantitylist,orderqtylist,orderidlist, orderdatelist,supidlist,listitemcost));
            Log.v("listView_items", "" + listView_items.getCount());

        } else {
            Toast.makeText(this, "No items Found", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onResume() {


        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back always opens SimpleTabsActivity through a new intent and then finishes this
        // activity before the default handling runs.
        Intent i = new Intent(Dealeritems.this, SimpleTabsActivity.class);
        startActivity(i);
        finish();
        super.onBackPressed();
    }

    /**
     * Counts the positions the ListView itself marks as checked, scanning 0 to getCount()-1; this
     * is the ListView's own choice state, separate from the adapter's selval flags.
     */
    private int getCheckedItemCount() {
        SparseBooleanArray mSelectedItemsIds=listView_items.getCheckedItemPositions();
        int cnt=0;
        int itemcount=listView_items.getCount();
        for(int i=0;i<itemcount;i++){
            if(mSelectedItemsIds.get(i))
                cnt++;
        }
        return cnt;
    }

    /**
     * Binds the parallel lists to row views and owns the selection flags; its getView also wires
     * the select-all, approve and reject controls that live outside the list.
     */
    public class Customadapter extends BaseAdapter {
        ArrayList<String> Customadapter_categorynamelist,
                Customadapter_productlist, Customadapter_itemslist, Customadapter_quantitylist,Customadapter_orderqtylist,Customadapter_orderidlist,
                Customadapter_orderdatelist,Customadapter_supidlist,Customadapter_itemcost;
        Context context;
        private LayoutInflater inflater = null;
        /**
         * One flag per position; getCount appends a false per item on every call, so the list only
         * grows and earlier flags keep their values.
         */
        ArrayList<Boolean> selval = new ArrayList<>();
        ArrayList<String> edttextedit = new ArrayList<>();
        boolean isAllCHecked = false;
        private String newval = "";
        public Customadapter() {

        }

        /**
         * Keeps the caller's lists by reference and uses the enclosing activity as its context for
         * inflating rows.
         */
        public Customadapter(FragmentActivity activity,
                             ArrayList<String> categorynamelist,
                             ArrayList<String> productlist,
                             ArrayList<String> itemslist,
                             ArrayList<String> quantitylist,
                             ArrayList<String> orderqtylist,
                             ArrayList<String> orderidlist,
                             ArrayList<String> orderdatelist,
                             ArrayList<String> supidlist,
                             ArrayList<String> itemcost) {
            Customadapter_categorynamelist = categorynamelist;
            Customadapter_productlist = productlist;
            Customadapter_itemslist = itemslist;
            Customadapter_quantitylist = quantitylist;
            Customadapter_orderqtylist = orderqtylist;
            Customadapter_orderidlist = orderidlist;
            Customadapter_orderdatelist = orderdatelist;
            Customadapter_supidlist = supidlist;
            // From here on, text typed into a row's quantity field is written into quantitylist
            // itself.
            edit_val = quantitylist;
            Customadapter_itemcost = itemcost;
            context = Dealeritems.this;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        @Override
        public int getCount() {
            Log.v(" Customadapter_i", "" + Customadapter_itemslist.size());
            Log.v(" selvalsize2", ""+selval.size());
            Log.v(" edittexteditsize", ""+edttextedit.size());
            // Runs on every call: with 3 items, after two calls selval has 6 entries. Entries past
            // the item count are never set to true, because Selectall loops only to the item count
            // and row clicks use real positions.
            for (int i = 0; i < Customadapter_itemslist.size(); i++) {
                selval.add(false);

            }

            // Row count is the quantity list size unless that list is null or empty, then the
            // items list size; onCreate fills both together, so they match.
            if(Customadapter_quantitylist == null || Customadapter_quantitylist.size() == 0)
            {
                return Customadapter_itemslist.size();
            }
            else {
                return Customadapter_quantitylist.size();
            }

        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

                // A new row view is inflated on every call and the passed view is not reused, so
                // each row's listeners go onto a fresh view.
                view = inflater.inflate(R.layout.list_items, null);

                TextView category = (TextView) view
                        .findViewById(R.id.category);
                TextView product = (TextView) view.findViewById(R.id.product);
                TextView items = (TextView) view.findViewById(R.id.items);

                final EditText quantity = (EditText) view.findViewById(R.id.quantity);
                TextView orderid = (TextView) view.findViewById(R.id.orderid);
                TextView orderdate = (TextView) view.findViewById(R.id.orderdate);
                TextView supidid = (TextView) view.findViewById(R.id.id_supid);

                 CheckBox checkBox_items = (CheckBox) view.findViewById(R.id.checkbox);
                 TextView view_orderdate = (TextView) view.findViewById(R.id.orderdate1);

                category.setText(Customadapter_categorynamelist.get(i));
                product.setText(Customadapter_productlist.get(i));
                items.setText(Customadapter_itemslist.get(i));
                // Set before the TextWatcher is added, so filling the field does not write back
                // into edit_val.
                quantity.setText(Customadapter_quantitylist.get(i));
                orderid.setText(Customadapter_orderidlist.get(i));
                orderdate.setText(Customadapter_orderdatelist.get(i));
                supidid.setText(Customadapter_supidlist.get(i));
                view_orderdate.setText(Customadapter_orderdatelist.get(i));

                // Restores the row's flag, which keeps its check across scrolling and after
                // notifyDataSetChanged redraws the list.
                checkBox_items.setChecked(selval.get(i));

                checkBox_items.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles this row's flag; the checkbox has already changed its own visual
                        // state.
                        if (!selval.get(i)) {
                            selval.set(i, true);

                        } else {
                            selval.set(i, false);
                        }


                    }
                });
                // The watcher captures this row's position i, and each change stores the whole
                // field text at that index.
                quantity.addTextChangedListener(new TextWatcher() {

                    public void afterTextChanged(Editable s)
                    {}
                    public void  beforeTextChanged(CharSequence s, int start,
                                                   int count, int after)
                    {}
                    public void  onTextChanged(CharSequence s, int start,
                                               int before, int count)
                    {
                            // Keep the edited quantity for this row
                            edit_val.set(i, s.toString());

                    }});

                // Selectall, approve and reject get their handlers again each time a row is built;
                // the newest one replaces the previous, and all act on the same adapter lists.
                Selectall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        // Sets or clears the flag of every item, then redraws so each row's
                        // checkbox reads the new flag.
                        if (Selectall.isChecked()) {
                            for (int j = 0; j < Customadapter_itemslist.size(); j++) {
                                selval.set(j, true);

                            }
                            notifyDataSetChanged();

                        } else {
                            for (int j = 0; j < Customadapter_itemslist.size(); j++) {
                                selval.set(j, false);

                            }

                            notifyDataSetChanged();
                        }
                    }
                });

            // Each click starts the fields empty, then for each selected row one value is
            // appended to each field, followed by "~". With rows 12 and 15 selected, the order
            // ids become "12~15~", and the dates, quantities and costs follow in the same order.
            // The n-th segment of each string belongs to the same item.
            approve.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Aorderid1 = ""; Aorderdate1 = ""; Aorderquantity1 = ""; Aitemcost1 = ""; Achange_orderquantity = "";
                    // Loops over all of selval, which can be longer than the row lists; the extra
                    // entries stay false, so the row lists are only read at real positions.
                    for (int i = 0; i < selval.size(); i++) {
                        if (selval.get(i)) {

                            Aorderid = Customadapter_orderidlist.get(i);
                            Aorderid1 += Aorderid +  "~";
                            Log.v("Aorderid1", "" + Aorderid1);

                            Aorderdate = Customadapter_orderdatelist.get(i);
                            Aorderdate1 += Aorderdate + "~";
                            Log.v("Aorderdate1", "" + Aorderdate1);

                            // orderqtylist holds the quantity as loaded; the possibly edited value
                            // goes into Achange_orderquantity below.
                            Aorderquantity = Customadapter_orderqtylist.get(i);
                            Aorderquantity1 += Aorderquantity +  "~";
                            Log.v("Aorderquantity1_srinu", "" + Aorderquantity1);

                            Aitemcost = Customadapter_itemcost.get(i);
                            Aitemcost1 += Aitemcost +  "~";
                            Log.v("Aitemcost1", "" + Aitemcost1);

                            // edit_val is quantitylist, so an untouched row sends its loaded
                            // quantity here too: a row loaded as 10 and edited to 8 adds 10~ to
                            // the order quantities and 8~ here.
                            Achange_orderquantity += edit_val.get(i) +  "~";
                            Log.v("Achange_orderquantity", "" + Achange_orderquantity);

                        }
                    }
                    // The request is started even when no row is selected; the strings are then
                    // empty.
                    if(checkinternet()) {
                        new ApproveAsynctask(Dealeritems.this).execute();
                    }
                    else
                    {
                        shownetworkalert();
                    }
                }
            });

            reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Rorderid1 = "";
                    // Only order ids are collected for rejection, tilde-joined in row order.
                    for (int i = 0; i < selval.size(); i++) {
                        if (selval.get(i)) {

                            Rorderid = Customadapter_orderidlist.get(i);
                            Rorderid1 += Rorderid + "~";
                            Log.v("Rorderid1", "" + Rorderid1);
                        }
                    }
                    // One request for all the selected rows; none when no row is selected.
                    if (Rorderid1.length() > 0) {
                        if(checkinternet()) {
                            new RejectAsynctask(Dealeritems.this).execute();
                        }
                        else
                        {
                            shownetworkalert();
                        }
                    }
            }

            });

            return view;
        }
    }

    /**
     * Sends the approve POST. The URL and copies of the approve strings are taken in onPreExecute
     * on the UI thread, the request runs in doInBackground, and onPostExecute picks a toast by
     * searching the reply text.
     */
    public class ApproveAsynctask extends AsyncTask<String, String, String> {

        Context mContext;
        // Stays empty when the request fails
        String upload_result = "";
        private String ApproveURL;

        public ApproveAsynctask(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        protected void onPreExecute() {
            // Reads the URL rows stored under salesedit; when several match the last one read is
            // used, and with none ApproveURL stays null.
            Cursor gpcursor = dbh.geturl("salesedit");
            Log.v("gpcursor.length", gpcursor.getCount() + "");
            if (gpcursor.getCount() > 0) {
                while (gpcursor.moveToNext()) {

                    ApproveURL = gpcursor.getString(gpcursor
                            .getColumnIndex("url"));

                    Log.v("ApproveURL", ApproveURL);
                }
            }
            // The cursor is closed once the URL is taken, before any network work starts.
            gpcursor.close();

                // Copied from the value read in onCreate; the literal "null" default is sent
                // unchanged.
                AsupervisorID = loginreplay_dealeritems;
                Log.v("AsupervisorID", AsupervisorID);

            ns_AsupervisorID = AsupervisorID;

                ns_Aorderid1 = Aorderid1;
                Log.v("ns_Aorderid1", ""+ns_Aorderid1);

                ns_Aorderdate1 = Aorderdate1;
                Log.v("ns_Aorderdate1", ""+ns_Aorderdate1);

                ns_Aorderquantity1 = Aorderquantity1;
                Log.v("ns_Aorderquantity1", ""+ns_Aorderquantity1);

                ns_Aitemcost = Aitemcost1;
                Log.v("ns_Aitemcost", ""+ns_Aitemcost);



        }

        @Override
        protected String doInBackground(String... arg0) {

            try {

                List<NameValuePair> namePairs = new ArrayList<NameValuePair>();

                // supid is the stored login reply, the tilde strings come from the approve
                // handler, and drowid is the single value kept from onCreate; disqty is read from
                // Achange_orderquantity directly, not through an ns_ copy.
                namePairs.add(new BasicNameValuePair("supid", AsupervisorID));
                namePairs.add(new BasicNameValuePair("orderid", ns_Aorderid1));
                namePairs.add(new BasicNameValuePair("orderdt", ns_Aorderdate1));
                namePairs.add(new BasicNameValuePair("disqty", Achange_orderquantity));
                namePairs.add(new BasicNameValuePair("orderqty", ns_Aorderquantity1));
                namePairs.add(new BasicNameValuePair("itemcost", ns_Aitemcost));
                namePairs.add(new BasicNameValuePair("drowid", ADealerRowID));


                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(ApproveURL);
                // If encoding fails, the message is posted and the request still goes out without
                // a body.
                try {
                    httppost.setEntity(new UrlEncodedFormEntity(namePairs,
                            HTTP.UTF_8));
                } catch (UnsupportedEncodingException e) {

                    publishProgress("approve failed");
                    e.printStackTrace();
                }

                try {
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity1 = response.getEntity();
                    InputStream is = entity1.getContent();

                    // Decodes the reply as ISO-8859-1 through an 8-character buffer and adds a
                    // newline after each line, so even a one-line reply ends with one.
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(is, "iso-8859-1"), 8);
                    StringBuilder sb = new StringBuilder();
                    String line = null;

                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }

                    is.close();

                    // Assigned only after the whole body is read; any exception leaves it empty.
                    upload_result = sb.toString();

                    Log.v("upload_Result", upload_result);
                    Log.v("namepairs_123", "" + namePairs);

                } catch (ClientProtocolException e) {
                    publishProgress("approve failed1");
                    e.printStackTrace();
                } catch (Exception e1) {
                    publishProgress("approve failed2");
                    e1.printStackTrace();
                }
            } catch (Exception e2) {
                publishProgress("approve failed3");
                e2.printStackTrace();
            }
            // Returns null in every case; onPostExecute reads upload_result instead of its
            // argument.
            return null;
        }

        // Failures in doInBackground are shown from here, on the UI thread.
        @Override
        protected void onProgressUpdate(String... message) {
            // One toast per publishProgress call, so a failed encoding followed by a failed send
            // shows two messages for one request.
            Toast.makeText(mContext, message[0], Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Checks run in order, so a reply containing both "success" and "failure" counts as
            // success, and an empty reply matches nothing and gets the generic error toast; trim()
            // does not change what contains finds.
            if (upload_result.contains("success")) {
                Log.v("upload_result123", "" + upload_result);

                // On success a status sync starts through Syncdata's inner Statusdata task, given
                // this activity and inf.
                Syncdata sy = new Syncdata(Dealeritems.this);
                sy.new Statusdata(Dealeritems.this, inf).execute();


                Toast.makeText(mContext, "approve  success",
                        Toast.LENGTH_SHORT).show();

            } else if (upload_result.trim().contains("failure")) {

                Toast.makeText(mContext, "approve  failed123",
                        Toast.LENGTH_SHORT).show();

            }
            else if (upload_result.trim().contains("dispatchexceeded")) {

                Toast.makeText(mContext, "Dispatch quantity exceeded",
                        Toast.LENGTH_SHORT).show();

            } else if(upload_result.contains("creditlimitexceeded")){
                Toast.makeText(mContext, "Credit limit exceeded",
                        Toast.LENGTH_SHORT).show();
            }

            else{

                Toast.makeText(mContext, "Error occurred, Try again",
                        Toast.LENGTH_SHORT).show();

            }

        }
    }

    /**
     * Sends the selected order ids as one orderid field to the URL stored under salesreject and
     * reports only success or failure.
     */
    public class RejectAsynctask extends AsyncTask<String, String, String> {

        Context mContext1;
        // Stays empty when the request fails
        String upload_result = "";
        private String RejectURL;

        public RejectAsynctask(Context mContext1) {
            this.mContext1 = mContext1;
        }

        @Override
        protected void onPreExecute() {
            // As in the approve task, the last matching URL row wins, and with none RejectURL
            // stays null.
            Cursor gpcursor = dbh.geturl("salesreject");
            Log.v("gpcursor.length", gpcursor.getCount() + "");
            if (gpcursor.getCount() > 0) {
                while (gpcursor.moveToNext()) {

                    RejectURL = gpcursor.getString(gpcursor
                            .getColumnIndex("url"));

                    Log.v("RejectURL", RejectURL);
                }
            }
            gpcursor.close();

            // Copied on the UI thread before the background step reads it.
            ns_Rorderid = Rorderid1;
            Log.v("ns_Rorderid", ""+ns_Rorderid);


        }

        @Override
        protected String doInBackground(String... arg0) {

            try {

                List<NameValuePair> namePairs = new ArrayList<NameValuePair>();

                namePairs.add(new BasicNameValuePair("orderid", ns_Rorderid));


                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(RejectURL);
                try {
                    httppost.setEntity(new UrlEncodedFormEntity(namePairs,
                            HTTP.UTF_8));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                try {
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity1 = response.getEntity();
                    InputStream is = entity1.getContent();

                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(is, "iso-8859-1"), 8);
                    StringBuilder sb = new StringBuilder();
                    String line = null;

                    while ((line = reader.readLine()) != null) {
                        // Each line gets a trailing newline; only the presence of "success"
                        // matters afterwards.
                        sb.append(line + "\n");
                    }

                    is.close();

                    upload_result = sb.toString();

                    Log.v("upload_Result", upload_result);
                    Log.v("namepairs", "" + namePairs);

                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(String s) {

            // Any reply without "success", including the empty one left by an error, is shown as a
            // failed rejection.
            if (upload_result.contains("success")) {
                Log.v("upload_result123", "" + upload_result);

                Syncdata sy = new Syncdata(Dealeritems.this);
                sy.new Statusdata(Dealeritems.this, inf).execute();

                Toast.makeText(mContext1, "reject  success",
                        Toast.LENGTH_SHORT).show();

            } else {

                Toast.makeText(mContext1, "reject  failed",
                        Toast.LENGTH_SHORT).show();

            }

            super.onPostExecute(s);
        }
    }

    /**
     * Builds a dialog that cannot be cancelled with back or an outside tap; it closes through OK,
     * which also opens the system settings screen.
     */
    protected void shownetworkalert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                this);

        // Setting Dialog Message

        alertDialog.setMessage("Please enable it");
        alertDialog.setCancelable(false);

        alertDialog.setTitle("Internet disabled");
        // On pressing OK open the settings screen
        alertDialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(
                                android.provider.Settings.ACTION_SETTINGS);
                        startActivity(intent);

                    }
                });


        // Showing Alert Message
        AlertDialog d1=alertDialog.create();
        netalertstatus = 1;
        d1.show();


    }

    /**
     * The method returns true only if the mobile or the Wi-Fi network is CONNECTED; every other
     * state returns false.
     */
    protected boolean checkinternet() {
        return new Utility(this).isinterneton();
    }

}
