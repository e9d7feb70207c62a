/*
 * Shows the supervisor's leave requests from the local database as a checkable list and sends
 * approvals or rejections to a server. Rows come from dbh.getleavesdata() into six parallel string
 * lists that feed Customadapter, whose per-row selection flags drive the approve and reject
 * buttons. A click builds tilde-terminated strings in shared fields, and ApproveAsynctask or
 * RejectAsynctask copies them in onPreExecute and posts them to a URL read from the database.
 * Tapping a name or date instead opens an edit dialog that approves that one row with the chosen
 * dates. On a reply containing "success", Leavesdata downloads the leave XML, stores each record
 * through dbh and redraws the list from the table.
 */
package com.obnovex.stemmgr.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnovex.stemmgr.R;
import com.obnovex.stemmgr.activity.DatabaseHelper;
import com.obnovex.stemmgr.activity.SimpleTabsActivity;
import com.obnovex.stemmgr.activity.XMLParser;
import com.obnovex.stemmgr.utilities.Utility;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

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
 * callback(), required by SimpleTabsActivity.InvokeFragment, reloads the list from the local
 * table.
 */
public class LeavesFragment extends Fragment implements SimpleTabsActivity.InvokeFragment	{
	
	Button approve,reject;
	ListView listView;
	CheckBox selectall;
	LinearLayout selectall_layout;
	DatabaseHelper dbh;
	Utility utils;
	/**
	 * Login reply stored under "sharedreply" in PREFS_NAME, or the literal text "null" when
	 * absent; it is only logged here, while Leavesdata reads the same key to build the supervisor
	 * query.
	 */
	String loginreplay_leaves="";
	SharedPreferences spf;
	public SQLiteDatabase db;
	public static final String PREFS_NAME = "MyPrefsFile";
	EditText edt_modify_frdate,edt_modify_todate;
	ProgressDialog progress;
	
	/**
	 * Six parallel lists with one entry per leave row at the same index; they must stay the same
	 * length because the adapter indexes all of them by one position.
	 */
	ArrayList<String> empnamelist,leavereasonlist,fromdatelist,todatelist ,numberofdayslist,rowidlist;
	
	/**
	 * Download address for leave history, taken from the "url" column of the "sup_leave_history"
	 * row in Leavesdata.onPreExecute.
	 */
	String get_leavesurl;
	/**
	 * Scratch fields that Leavesdata fills from each XML record just before inserting it.
	 */
	String empname="",leavereason="",fromdate="",todate="",numberofdays="",rowid="";
	
	//set once the network alert has been shown
	int netalertstatus = 0;  
	
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.fragment_leaves, container, false);
		
		listView   =  (ListView)view.findViewById(R.id.list_leaves);
		selectall  =  (CheckBox)view.findViewById(R.id.leaves_selectall);
		approve    =  (Button)view.findViewById(R.id.leaves_approve);
		reject    =  (Button)view.findViewById(R.id.leaves_reject);
		selectall_layout   =  (LinearLayout)view.findViewById(R.id.layout_selectall);
		
		// The default is the string "null", so a missing preference still yields non-null text
		// that can be logged.
		loginreplay_leaves = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("sharedreply", "null");
		Log.v("loginreplay_leaves", loginreplay_leaves);
		
		dbh = new DatabaseHelper(getActivity());
		utils = new Utility(getActivity());
		listView.setItemsCanFocus(true);
		// Fills the list from what is already stored, with no network call; only Leavesdata
		// refreshes the table from the server.
		setLeavestoList();
		return view;
	}
	
	
	/**
	 * Reads every stored leave row, rebuilds the six parallel lists in cursor order and sets a new
	 * Customadapter over them. Leavesdata.onPostExecute repeats this logic and also toggles the
	 * list view itself.
	 */
	private void setLeavestoList()
	{
		Cursor cursorleaveitems = dbh.getleavesdata();
		Log.v("cursorleaveitems",""+cursorleaveitems.getCount());
		empnamelist 			= new ArrayList<String>();			
		leavereasonlist 		= new ArrayList<String>();
		fromdatelist 			= new ArrayList<String>();
		todatelist 				= new ArrayList<String>();
		numberofdayslist 		= new ArrayList<String>();
		rowidlist 				= new ArrayList<String>();
		
   	 	// With no rows the previous adapter stays on the list and only the select-all row and the
   	 	// two buttons are hidden, so approve and reject can't be pressed on an empty set.
   	 	if (cursorleaveitems != null && cursorleaveitems.getCount() > 0) 
   	 	{   
	   		 while (cursorleaveitems.moveToNext())
	   		 {
	   			 
	   			 empnamelist.add(cursorleaveitems.getString(cursorleaveitems.getColumnIndex("empname")));	
	   			 leavereasonlist.add(cursorleaveitems.getString(cursorleaveitems.getColumnIndex("reason")));
	   			 fromdatelist.add(cursorleaveitems.getString(cursorleaveitems.getColumnIndex("fromdate")));
	   			 todatelist.add(cursorleaveitems.getString(cursorleaveitems.getColumnIndex("todate")));
	   			 numberofdayslist.add(cursorleaveitems.getString(cursorleaveitems.getColumnIndex("nodays")));
	   			 rowidlist.add(cursorleaveitems.getString(cursorleaveitems.getColumnIndex("rowid")));
	   		 }
	   		 listView.setAdapter(new Customadapter(getActivity(),empnamelist,leavereasonlist,fromdatelist,todatelist,numberofdayslist,rowidlist));
	   		 Log.v("listView",""+listView.getCount());
	   		 // Shown again in case an earlier empty load hid them.
	   		 selectall_layout.setVisibility(View.VISIBLE);
	   		 approve.setVisibility(View.VISIBLE);
	   		 reject.setVisibility(View.VISIBLE);
   	 	}
   	 	else
   	 	{
   	 		selectall_layout.setVisibility(View.INVISIBLE);
   	 		approve.setVisibility(View.INVISIBLE);
   	 		reject.setVisibility(View.INVISIBLE);
   	 	}		
   	 	cursorleaveitems.close();
	}
	/**
	 * Tilde-terminated row ids for the next approve or reject call, written by the button handlers
	 * and the edit dialog and copied by the tasks' onPreExecute.
	 */
	String Aorderid1="";
	/**
	 * Adapter over the fragment's parallel lists that keeps one selection flag per row in selval;
	 * its getView also wires the fragment's select-all, approve and reject controls to its own
	 * lists.
	 */
	public class Customadapter extends BaseAdapter
	{
		Context context;
		ArrayList<String> Customadapter_empnamelist,Customadapter_leavereasonlist,Customadapter_fromdatelist,Customadapter_todatelist,Customadapter_numberofdayslist,Customadapter_rowidlist;
		boolean isAllCHecked = false;
		
		private LayoutInflater inflater=null;
		/**
		 * One flag per row position, filled by getCount and toggled by the row checkboxes and the
		 * select-all box.
		 */
		ArrayList<Boolean> selval = new ArrayList<Boolean>();
		ArrayList<Boolean> edttextedit = new ArrayList<Boolean>();

		
		public Customadapter(	FragmentActivity activity,ArrayList<String> empnamelist, ArrayList<String> leavereasonlist,
								ArrayList<String> fromdatelist, ArrayList<String> todatelist,
								ArrayList<String> numberofdayslist,ArrayList<String> rowidlist)
		{
			Customadapter_empnamelist 			= empnamelist;			
			Customadapter_leavereasonlist 		= leavereasonlist;
			Customadapter_fromdatelist 			= fromdatelist;
			Customadapter_todatelist 			= todatelist;
			Customadapter_numberofdayslist 		= numberofdayslist;
			Customadapter_rowidlist 		= rowidlist;
			context = getActivity();
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
		}

		/**
		 * Appends one false flag per row on each call, so selval always has at least as many
		 * entries as there are rows. Entries past the row count are never set to true, because
		 * every setter below is bounded by the row count or by a drawn row's position.
		 */
		@Override
		public int getCount() {
			Log.v(" Customadapter_",""+Customadapter_empnamelist.size());
			Log.v(" selvalsize2",""+selval.size());
			for(int k=0;k<Customadapter_empnamelist.size();k++){
				selval.add(false);
			}
			return Customadapter_empnamelist.size();
			
			
		}

		/**
		 * Rows are reached through the parallel lists by position, so no item object or id is
		 * provided.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Inflates a fresh row on every call, ignoring convertView, so each checkbox shows only
		 * what selval holds for that position. Each call also replaces the click listeners on the
		 * fragment's select-all, approve and reject controls, so they act on the lists of the
		 * adapter that drew rows last.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			View vi = inflater.inflate(R.layout.list_leaves, null);
			
			TextView empname_leaves  = (TextView)vi.findViewById(R.id.empname_leaves);
			TextView reason_leaves  = (TextView)vi.findViewById(R.id.reason_leaves);
			TextView fromdate_leaves  = (TextView)vi.findViewById(R.id.fromdate_leaves);
			TextView todate_leaves  = (TextView)vi.findViewById(R.id.todate_leaves);
			TextView days_leaves  = (TextView)vi.findViewById(R.id.days_leaves);
			TextView rowid_leaves  = (TextView)vi.findViewById(R.id.rowid);
			
			final CheckBox leave_checkbox  = (CheckBox)vi.findViewById(R.id.leave_checkbox);
			
			empname_leaves.setText(Customadapter_empnamelist.get(position));
			reason_leaves.setText(Customadapter_leavereasonlist.get(position));
			fromdate_leaves.setText(Customadapter_fromdatelist.get(position));
			todate_leaves.setText(Customadapter_todatelist.get(position));
			days_leaves.setText(Customadapter_numberofdayslist.get(position));
			rowid_leaves.setText(Customadapter_rowidlist.get(position));
			
			// Tapping the employee name, the from date or the to date opens the edit dialog for
			// that row's id.
			empname_leaves.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					String rowid = Customadapter_rowidlist.get(position);
					 showLeaveenabledialog(rowid);		
			    } 
			});
			
			fromdate_leaves.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					String rowid = Customadapter_rowidlist.get(position);
					 showLeaveenabledialog(rowid);		
			    } 
			});
			
			todate_leaves.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					String rowid = Customadapter_rowidlist.get(position);
					 showLeaveenabledialog(rowid);	
			    } 
			});
			// Drawn state comes from selval, which keeps selections across the redraws that
			// notifyDataSetChanged triggers.
			leave_checkbox.setChecked(selval.get(position));
			
			leave_checkbox.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					// Flips this row's flag; the checkbox has already toggled its own display, so
					// the two stay in step because the row was drawn from selval.
					if(selval.get(position) == false)
					{
						selval.set(position, true);
					}
					else
					{
						selval.set(position, false);
					}
					
				}
			});
			// Sets every row's flag to match the select-all box, then redraws so each row's
			// checkbox picks up its flag.
			selectall.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					if(selectall.isChecked() == true)
					{
						for(int k=0;k<Customadapter_empnamelist.size();k++){
							selval.set(k, true);
						}
						Customadapter.this.notifyDataSetChanged();
					}
					else
					{
						for(int j=0;j<Customadapter_empnamelist.size();j++){
							selval.set(j, false);
						}
						Customadapter.this.notifyDataSetChanged();
					}
				}
			});
			// Collects every selected row into tilde-terminated strings, one string per field, in
			// row order; with rows whose ids are 7 and 9 selected, the id string becomes "7~9~".
			// Both dates pass through utils.reverseDateformat before being joined. Nothing is sent
			// when no row is selected.
			approve.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					// Reset first so that values left by an earlier click or by the edit dialog
					// are not appended to.
					Aorderid1="";
					Afromdate1="";
					Atodate1="";
					Anoofdays1="";
					int count = 0;
					for(int k=0;k<selval.size();k++){
						
						if(selval.get(k) == true){
							count = count+1;
							Aorderid = Customadapter_rowidlist.get(k);
							Afromdate = Customadapter_fromdatelist.get(k);
							Afromdate = utils.reverseDateformat(Afromdate);
							Atodate = Customadapter_todatelist.get(k);
							Atodate = utils.reverseDateformat(Atodate);
							Anoofdays = Customadapter_numberofdayslist.get(k);
							Aorderid1 += (Aorderid)+"~";
							Afromdate1 += (Afromdate)+"~";
							Atodate1 += (Atodate)+"~";
							Anoofdays1 += (Anoofdays)+"~";
							Log.v("Aorderid1",Aorderid1);
						}		
					}
					// The network check runs only after at least one row is selected, so an empty
					// selection shows the toast even when offline.
					if(count > 0)
					{
						if(checkinternet()){
							new ApproveAsynctask(getActivity()).execute();
						}
						else{
							shownetworkalert();
						}
					}
					else{
						Toast.makeText(getActivity(), "Select employee/s", Toast.LENGTH_SHORT).show();
					}
					
					
				}
			});
			// Builds only the id string; the date and day strings keep whatever they held, and
			// RejectAsynctask does not read them.
			reject.setOnClickListener(new View.OnClickListener() 
			{	
				
				@Override
				public void onClick(View v) 
				{
					Aorderid1="";
					int count = 0;
					for(int k=0;k<selval.size();k++){
						if(selval.get(k) == true){
							count = count+1;
							Aorderid = Customadapter_rowidlist.get(k);
							Aorderid1 += (Aorderid)+"~";
							Log.v("Aorderid1",Aorderid1);
						}		
					}
					if(count > 0)
					{
						if(checkinternet()){
							new RejectAsynctask(getActivity()).execute();
						}
						else{
							shownetworkalert();
						}
					}
					else{
						Toast.makeText(getActivity(), "Select employee/s", Toast.LENGTH_SHORT).show();
					}
					
					
					
				}
			});
			return vi;
		}
		
	}
	
	/**
	 * Reloads the list from the local table without contacting the server.
	 */
	@Override
	public void callback() {
		setLeavestoList();
	}
	

	/**
	 * Tells the shared ondate listener which field to fill; it is set on each touch just before
	 * the picker opens and, being static, is shared by every instance of the fragment.
	 */
	static String datepicker_modifyleave="";
	
	/**
	 * Opens an edit dialog prefilled with the stored dates of row rowid_, and approves that single
	 * row with the dates as they stand when the positive button is pressed.
	 */
	private void showLeaveenabledialog(String rowid_)
	{
		final String rid = rowid_ ;
		AlertDialog.Builder modify_leave_alert = new AlertDialog.Builder(getActivity());

		modify_leave_alert.setTitle("Leave Edit");	
		View dialogview_leave = getActivity().getLayoutInflater().inflate(R.layout.leave_modifydialog, null);
		modify_leave_alert.setView(dialogview_leave);
		
		edt_modify_frdate		= (EditText)dialogview_leave.findViewById(R.id.edtfrdate);
		edt_modify_todate		= (EditText)dialogview_leave.findViewById(R.id.edtodate);
		
		
		// If several rows match, the last one's dates are shown; with none, both fields stay empty
		// and the positive button asks for dates.
		Cursor cursor = dbh.getdatabytbl_column("Leaves", "rowid", rid);
		
		if (cursor != null && cursor.getCount() > 0)
		{
			while (cursor.moveToNext())
			{
				 edt_modify_frdate.setText(cursor.getString(cursor.getColumnIndex("fromdate")));
				 edt_modify_todate.setText(cursor.getString(cursor.getColumnIndex("todate")));
			}
		}
		cursor.close();
		
		
		edt_modify_frdate.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
					// Acting only on ACTION_UP opens one picker per tap; returning false lets the
					// EditText still handle the touch itself.
					if(event.getAction() == MotionEvent.ACTION_UP){
						datepicker_modifyleave = "fromdate";
						showDatepicker();
					}
				return false;
			}
		});
		
		edt_modify_todate.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
					if(event.getAction() == MotionEvent.ACTION_UP){
						datepicker_modifyleave = "todate";
						showDatepicker();
					}
				return false;
			}
		});
		
		// Both dates must be non-empty and the to date must not come before the from date. The day
		// count sent is validateDates plus one, so both ends are counted: the 1st to the 5th of a
		// month gives 4 and sends 5, and a single day sends 1.
		modify_leave_alert.setPositiveButton("Approve", new DialogInterface.OnClickListener() 
		{
		    public void onClick(DialogInterface dialog, int which) 
		    {
		    	if(checkinternet()){
		    		if(edt_modify_frdate.getText().toString().trim().length()>0)
		    		{	
		 				str_mod_frdate = edt_modify_frdate.getText().toString().trim();
		 			}
		 			else
		 			{	Toast.makeText(getActivity(), "Select from date", Toast.LENGTH_SHORT).show();
		 				return;
		 			}
		 			
		 			if(edt_modify_todate.getText().toString().trim().length()>0)
		    		{	
		 				str_mod_todate = edt_modify_todate.getText().toString().trim();
		 			}
		 			else
		 			{	Toast.makeText(getActivity(), "Select to date", Toast.LENGTH_SHORT).show();
		 				return;
		 			}
		 			int noofdays = validateDates(str_mod_frdate,str_mod_todate);
		 			
		 			// A negative count covers both a to date before the from date and text that
		 			// doesn't parse, since validateDates returns -1 for the latter.
		 			if(noofdays<0){
		 				Toast.makeText(getActivity(), "Select valid date/s", Toast.LENGTH_SHORT).show();
		 				
		 			}else{
		 				// Overwrites the shared strings with only this row, replacing anything the
		 				// list selection built, so the task sends exactly one entry.
		 				Aorderid1 = rid+"~";
		 				Afromdate1 = utils.reverseDateformat(str_mod_frdate)+"~";
		 				Atodate1 = utils.reverseDateformat(str_mod_todate)+"~";
		 				Anoofdays1 = (noofdays + 1)+"~";
		 				
		 				if(checkinternet()){
		 					new ApproveAsynctask(getActivity()).execute();
		 				}
		 				else{
		 					shownetworkalert();
		 				}
		 					
		 			}
		    	}
		    	else
		    	{
		    		shownetworkalert();
		    	}
		    	
		    }

		});
		modify_leave_alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

		public void onClick(DialogInterface dialog, int which) {
		}
		});
		modify_leave_alert.show();
			
		
	}
	
	String str_mod_frdate="",str_mod_todate="";
	/**
	 * Shared by both date fields and routed by datepicker_modifyleave. monthOfYear is zero-based,
	 * hence the +1, and no zero padding is added, so day 5 of month index 2 is written as 5-3
	 * followed by the year.
	 */
	DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth)
		{
			if(datepicker_modifyleave.equals("fromdate"))
			{
				edt_modify_frdate.setText(dayOfMonth+"-"+(monthOfYear+1)+"-"+year);
				
			}
			else if(datepicker_modifyleave.equals("todate"))
			{
				edt_modify_todate.setText(dayOfMonth+"-"+(monthOfYear+1)+"-"+year);
				
			}
		
		}
	};
	
	//number of days from the from date to the to date
	private int validateDates(String fromDate, String toDate)
	{
			
		// Parses both as day-month-year; a parse failure leaves that date null, which makes the
		// method return -1 below.
		SimpleDateFormat df =  new SimpleDateFormat("dd-MM-yyyy");
 
		Calendar c = Calendar.getInstance();

		Date from = null;
		Date to1 = null;

		try {
			from = df.parse(fromDate);
			to1 = df.parse(toDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (from == null || to1 == null) {
			return -1;
		}
		// Whole days between the two dates, rounded so that a 23- or 25-hour day across a
		// daylight saving change still counts as one. The same date on both sides gives 0.
		int days = (int) Math.round((to1.getTime() - from.getTime()) / (1000.0 * 60 * 60 * 24));
		System.out.println(days);
		 
		return days;
	}
	
	//show datepicker
	
	private void showDatepicker()
	{
		// The picker opens on today's date, passed in as year, zero-based month and day, and hands
		// the chosen date to ondate.
		DatePickerFragment datepicker = new DatePickerFragment();
		Calendar calender = Calendar.getInstance();
		Bundle args = new Bundle();
		args.putInt("year", calender.get(Calendar.YEAR));
		args.putInt("month", calender.get(Calendar.MONTH));
		args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
		datepicker.setArguments(args);
		datepicker.setCallBack(ondate);
		datepicker.show(getFragmentManager(), "Date Picker");
	}

		/**
		 * Per-row values used while joining the selection; Afromdate1, Atodate1 and Anoofdays1
		 * hold the joined tilde-terminated strings that ApproveAsynctask sends.
		 */
		String Aorderid="",Afromdate="",Atodate="",Anoofdays="";
		String Afromdate1="",Atodate1="",Anoofdays1="";
		/**
		 * Snapshots taken in the tasks' onPreExecute, which runs on the UI thread; doInBackground
		 * reads only these.
		 */
		String ns_Aorderid1="",ns_Afromdate="",ns_Atodate="",ns_Anoofdays="";
		
		 /**
		  * Posts the joined row ids, from dates, to dates and day counts to the
		  * "sup_leave_approve" URL and, on a reply containing "success", reloads the list from the
		  * server through Leavesdata.
		  */
		 public class ApproveAsynctask extends AsyncTask<String,String,String>
			{
			 	Context mContext;
				private String ApproveURL;
				String upload_result;
				public ApproveAsynctask(Context context) {
					mContext = context;
				}

				@Override
				protected void onPreExecute()
				{
					// If several rows hold this key the last URL wins; with none, ApproveURL stays
					// null.
					Cursor gpcursor = dbh.geturl("sup_leave_approve");
					Log.v("gpcursor.length",""+gpcursor.getCount());
					if(gpcursor.getCount()>0){
						while(gpcursor.moveToNext()){
							ApproveURL			= gpcursor.getString(gpcursor.getColumnIndex("url"));
							Log.v("ApproveURL",ApproveURL);
						}
					}
					gpcursor.close();
					
					ns_Aorderid1			= Aorderid1;
					ns_Afromdate			= Afromdate1;
					ns_Atodate				= Atodate1;
					ns_Anoofdays			= Anoofdays1;
					
					Log.v("ns_Aorderid1",ns_Aorderid1);
					Log.v("ns_Afromdate",ns_Afromdate);
					Log.v("ns_Atodate",ns_Atodate);
					Log.v("ns_Anoofdays",ns_Anoofdays);
				}

				/**
				 * Sends the four strings as a UTF-8 form body and reads the whole reply as
				 * ISO-8859-1 text, adding "\n" after each line. Any failure is logged and leaves
				 * upload_result null, which onPostExecute treats as not approved; the return value
				 * is always null, so the outcome travels only through upload_result.
				 */
				@Override
				protected String doInBackground(String... params)
				{
					try
					{
						ArrayList<NameValuePair> namepairs = new ArrayList<NameValuePair>();
						namepairs.add(new BasicNameValuePair("rowid",ns_Aorderid1));
						namepairs.add(new BasicNameValuePair("fromdate",ns_Afromdate));
						namepairs.add(new BasicNameValuePair("todate",ns_Atodate));
						namepairs.add(new BasicNameValuePair("noofdays",ns_Anoofdays));
						
						HttpClient client = new DefaultHttpClient();
						HttpPost apv_post = new HttpPost(ApproveURL);
						try
						{
							apv_post.setEntity(new UrlEncodedFormEntity(namepairs,HTTP.UTF_8));
						}
						catch(UnsupportedEncodingException e){
							Toast.makeText(mContext, "Not approved", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
				    	}
						try
						{
					        HttpResponse sendResponse = client.execute(apv_post);
					        final InputStream isApprove = sendResponse.getEntity().getContent();
							BufferedReader reader = new BufferedReader(new InputStreamReader(isApprove,"iso-8859-1"),8);
							StringBuilder sb = new StringBuilder();
							String line = null;
							while ((line = reader.readLine()) != null)
							{
					            sb.append(line + "\n");
					        }
					        isApprove.close();
					        upload_result = sb.toString();
					        Log.v("upload_Result",upload_result);
					        Log.v("namepairs",""+namepairs);
									
						}
					    catch (ClientProtocolException e)
						{
							e.printStackTrace();
						}
					    catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					return null;
				}

				/**
				 * Success is a substring test on the raw reply, so any body containing "success"
				 * anywhere counts.
				 */
				@Override
				protected void onPostExecute(String result) {
					
					if(upload_result != null && upload_result.contains("success"))
					{
						Log.v("upload_result123",""+upload_result);
						new Leavesdata(getActivity()).execute();
						Toast.makeText(mContext, "Approved", Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(mContext, "Not approved ", Toast.LENGTH_SHORT).show();
					}
					super.onPostExecute(result);
				}
		 	
			}
		 
		 /**
		  * Same flow as ApproveAsynctask against the "sup_leave_reject" URL, sending only the
		  * joined row ids.
		  */
		 public class RejectAsynctask extends AsyncTask<String,String,String>
			{
			 	Context mContext;
				private String RejectURL;
				String upload_result;
				public RejectAsynctask(Context context) {
					mContext = context;
				}

				@Override
				protected void onPreExecute()
				{
					Cursor gpcursor = dbh.geturl("sup_leave_reject");
					Log.v("gpcursor.length",""+gpcursor.getCount());
					if(gpcursor.getCount()>0){
						while(gpcursor.moveToNext()){
							RejectURL			= gpcursor.getString(gpcursor.getColumnIndex("url"));
							Log.v("RejectURL",RejectURL);
						}
					}
					gpcursor.close();
					
					ns_Aorderid1			= Aorderid1;
					
					Log.v("ns_Aorderid1",ns_Aorderid1);
					
				}

				@Override
				protected String doInBackground(String... params)
				{
					try
					{
						ArrayList<NameValuePair> namepairs = new ArrayList<NameValuePair>();
						namepairs.add(new BasicNameValuePair("rowid",ns_Aorderid1));
						
						HttpClient client = new DefaultHttpClient();
						HttpPost apv_post1 = new HttpPost(RejectURL);
						try
						{
							apv_post1.setEntity(new UrlEncodedFormEntity(namepairs,HTTP.UTF_8));
						}
						catch(UnsupportedEncodingException e){
							publishProgress("Unable to reject");
							e.printStackTrace();
				    	}
						try
						{
					        HttpResponse sendResponse1 = client.execute(apv_post1);
					        final InputStream Re_contentis = sendResponse1.getEntity().getContent();
							BufferedReader reader = new BufferedReader(new InputStreamReader(Re_contentis,"iso-8859-1"),8);
							StringBuilder sb = new StringBuilder();
							String line = null;
							while ((line = reader.readLine()) != null)
							{
					            sb.append(line + "\n");
					        }
					        Re_contentis.close();
					        upload_result = sb.toString();
					        Log.v("upload_Result",upload_result);
					        Log.v("namepairs",""+namepairs);
									
						}
					    catch (ClientProtocolException e)
						{
					    	 publishProgress("Unable to reject");
							e.printStackTrace();
						}
					    catch (Exception e)
						{
					    	publishProgress("Unable to reject");
							e.printStackTrace();
						}
					}
					catch(Exception e)
					{
						publishProgress("Unable to reject");
						e.printStackTrace();
					}
					return null;
				}

				// Failures in doInBackground are shown from here, on the UI thread.
				@Override
				protected void onProgressUpdate(String... message) {
					Toast.makeText(mContext, message[0], Toast.LENGTH_SHORT).show();
				}

				/**
				 * As in ApproveAsynctask, a reply containing "success" triggers a reload through
				 * Leavesdata; a null or other reply shows the failure toast.
				 */
				@Override
				protected void onPostExecute(String result) {
					
					if(upload_result != null && upload_result.contains("success"))
					{
						Log.v("upload_result123",""+upload_result);
						new Leavesdata(getActivity()).execute();
						Toast.makeText(mContext, "Rejected", Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(mContext, "Unable to reject", Toast.LENGTH_SHORT).show();
					}
					super.onPostExecute(result);
				}
		 	
			}
		 
		 
		 
		 public boolean checkinternet(){
					// The method returns true when the mobile or the Wi-Fi network is connected and
					// false in every other case.
					return utils.isinterneton();
				}


				//show network alert
				protected void shownetworkalert() {
					// The dialog can't be dismissed with back, and its only button opens the
					// system settings screen; netalertstatus is set to 1 each time it is shown.
					final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setMessage("Please enable it.");
					
					builder.setCancelable(false);
					builder.setTitle("Internet disabled");
					builder.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									Intent intent = new Intent(
											Settings.ACTION_SETTINGS);
									startActivity(intent);
								}
							});
					AlertDialog alert = builder.create();
					netalertstatus = 1;  
					alert.show();
				}
		 
				
				/**
				 * Returns the text of the first descendant element named str, or "" when there is
				 * none, because getElementValue treats a null node as empty.
				 */
				public String getValue(Element item, String str) {
					NodeList n = item.getElementsByTagName(str);
					return this.getElementValue(n.item(0));
				}

				/**
				 * Scans the node's direct children and returns the first text or CDATA value,
				 * trimmed; a node with no children, with only element children, or raising a DOM
				 * error gives "".
				 */
				private final String getElementValue(Node elem) {
					Node child;
					try {
						if (elem != null) {
							if (elem.hasChildNodes()) {
								for (child = elem.getFirstChild(); child != null; child = child.getNextSibling()) {
									if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
										return child.getNodeValue().trim();
									}
								}
							}
						}
					} catch (DOMException dex) {
						return "";
					}
					return "";
				}
				
				 /**
				  * Refreshes the local leave table from the server, then rebuilds the list from
				  * it. The constructor also stores the preferences in the fragment field spf,
				  * which onPreExecute reads.
				  */
				 public class Leavesdata extends AsyncTask<String ,String ,String>
				 {
					 	Context mContext3;
					 	String loginreplay_region;
					 	String LevesURL;
					 	public Leavesdata(Context context)
					 	{
							mContext3 	= context;
							spf 		= mContext3.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
						}
					 	@Override
						protected void onPreExecute()
						{
					        // Looks up the history URL, then builds LevesURL as that URL plus
					        // "?supid=" and the trimmed "sharedreply" preference, so a stored
					        // reply of 12 gives a query ending in ?supid=12.
					        Cursor   cursor_leaves=  dbh.geturl("sup_leave_history");
							Log.v("gpcursor_leaves",""+cursor_leaves.getCount());
							if(cursor_leaves.getCount()>0)
							{
								while(cursor_leaves.moveToNext())
								{
									get_leavesurl		 	= 	cursor_leaves.getString(cursor_leaves.getColumnIndex("url"));
									Log.v("get_leavesurl",get_leavesurl);
								}
							}
							cursor_leaves.close();
							// Runs on the UI thread before the download starts, so it precedes
							// every insert made in doInBackground.
							dbh.leavesdatatable();
							super.onPreExecute();
							loginreplay_region 		 	= 	spf.getString("sharedreply", "null");
							Log.v("loginreplay_region",loginreplay_region);
							LevesURL = get_leavesurl+"?supid="+loginreplay_region.toString().trim();
							Log.v("LevesURL",LevesURL);
						}
						@Override
						protected String doInBackground(String... params) 
						{
							// Opens or creates "Supervisordata.db" into the public field db; the
							// inserts below go through dbh.
							db = mContext3.openOrCreateDatabase("Supervisordata.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
							try
							{
								XMLParser parser 	= 	new XMLParser();
								String xml 		 	= 	parser.getXmlFromUrl(LevesURL.toString().trim());
								Document doc 	 	= 	parser.getDomElement(xml);

								// Each "leavehistory" element becomes one stored row; its child
								// tags empname, leave_reason, fromdt, todt, noofdays and rowid
								// fill the scratch fields, and a missing tag gives "".
								NodeList  	nl 	 	= 	doc.getElementsByTagName("leavehistory");
								
								Log.v("nl.getLength()",""+nl.getLength());
								
								for (int j = 0; j < nl.getLength(); j++)
								{
									Element e 			= (Element) nl.item(j);
									
									empname        		= getValue(e,"empname");	
									leavereason         = getValue(e,"leave_reason");
									fromdate            = getValue(e,"fromdt");
									todate         		= getValue(e,"todt");
									numberofdays        = getValue(e,"noofdays");
									rowid 		        = getValue(e,"rowid");
									
									long leavesdata =  dbh.insertleavesdetailes(empname,leavereason,fromdate,todate,numberofdays,rowid);
									Log.v("leavesdata",""+leavesdata);
								}
				
							}
							catch(Exception ex)
							{
							}
							// Any download, parse or insert error ends the loop without a message;
							// rows inserted before it stay, and onPostExecute still redraws from
							// the table.
							return null;
						}
						@Override
						protected void onPostExecute(String result) 
						{
							// Same rebuild as setLeavestoList, except that the list view itself is
							// also hidden when the table is empty and shown again otherwise.
							Cursor cursorleaveitems = dbh.getleavesdata();
							Log.v("cursorleaveitems",""+cursorleaveitems.getCount());
							 empnamelist 			= new ArrayList<String>();			
							 leavereasonlist 		= new ArrayList<String>();
							 fromdatelist 			= new ArrayList<String>();
							 todatelist 			= new ArrayList<String>();
							 numberofdayslist 		= new ArrayList<String>();
							 rowidlist 				= new ArrayList<String>();
							
						   	 if (cursorleaveitems != null && cursorleaveitems.getCount() > 0) 
						   	 {   
							   		 while (cursorleaveitems.moveToNext())
							   		 {
							   			 
							   			 empnamelist.add(cursorleaveitems.getString(cursorleaveitems.getColumnIndex("empname")));	
							   			 leavereasonlist.add(cursorleaveitems.getString(cursorleaveitems.getColumnIndex("reason")));
							   			 fromdatelist.add(cursorleaveitems.getString(cursorleaveitems.getColumnIndex("fromdate")));
							   			 todatelist.add(cursorleaveitems.getString(cursorleaveitems.getColumnIndex("todate")));
							   			 numberofdayslist.add(cursorleaveitems.getString(cursorleaveitems.getColumnIndex("nodays")));
							   			 rowidlist.add(cursorleaveitems.getString(cursorleaveitems.getColumnIndex("rowid")));
							   		 }
							   		 listView.setAdapter(new Customadapter(getActivity(),empnamelist,leavereasonlist,fromdatelist,todatelist,numberofdayslist,rowidlist));
							   		 Log.v("listView",""+listView.getCount());
							   		 // Shown again in case an earlier empty load hid them.
							   		 selectall_layout.setVisibility(View.VISIBLE);
							   		 approve.setVisibility(View.VISIBLE);
							   		 reject.setVisibility(View.VISIBLE);
							   		 listView.setVisibility(View.VISIBLE);
						   	 }
						   	 else
						   	 {
						   		 selectall_layout.setVisibility(View.INVISIBLE);
						   		approve.setVisibility(View.INVISIBLE);
						   		reject.setVisibility(View.INVISIBLE);
						   		listView.setVisibility(View.INVISIBLE);
						   	 }
						   	 cursorleaveitems.close();
						}
				 }
}
