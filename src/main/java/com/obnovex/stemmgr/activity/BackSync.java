/*
 * Pulls supervisor data from a server into a local SQLite store through a chain of AsyncTasks that
 * share this object's fields. Each task reads a base URL from dbh.geturl on the main thread,
 * prepares its table through DatabaseHelper and builds a query string from the "sharedreply"
 * preference plus the date or "imeino". The background step then fetches XML through XMLParser and
 * inserts one row per matching element. Salesdata runs Leavesdata, which runs Attendancedata, then
 * Regiondata, which opens SimpleTabsActivity. Statusdata either clears all preferences when the
 * server rejects the device or joins the chain at Leavesdata. getValue and getElementValue turn
 * each XML element into plain strings.
 */
package com.obnovex.stemmgr.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.obnovex.stemmgr.utilities.Utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The String fields are shared by every inner task and hold only the record being parsed; each
 * task overwrites them before its insert.
 */
public class BackSync {
	public SQLiteDatabase db;
	String SLogin;
	String get_Sstatus,get_Sattendance,get_Ssales;
	String Stringusername,reply_shared;
	String Sname,Sstarttime,Sendtime,Sstatus,Sdistance,Ssempid,Smobile,Sattendance,Slastloc,Stotal,Spresent,Sabsent,Sonleave;
	String empname,empid,leavereason,fromdate,todate,numberofdays,get_leavesurl,rowid;
	String Sempid,Sdealer,Scategoryname,Sproduct,Sitem,Sorderquantity,Sempname,Sdealerid,Sorderid,orderdate,SupID,itemcost,drowid;
	String substringusername,substringempid;
	String currenttime,todayDate;
	/**
	 * Sstatusvariable starts as "a", and each status record sets it again before its insert.
	 */
	int netalertstatus = 0;
	String Sstatusvariable = "a";
	Button login;

	/**
	 * Holds the raw "lat,lng" text of a status record whose location is unknown, before it is
	 * geocoded.
	 */
	private String S_endloc_latlons;
	/**
	 * Reused for every geocoded record: sb collects the address lines and sbl holds the trimmed
	 * result.
	 */
	StringBuilder sb, sbl;
	ProgressDialog progress;
	/**
	 * Preference keys read here are "sharedreply" (supervisor id), "jobrole" and "imeino"; missing
	 * keys fall back to "null" or "NA".
	 */
	public static final String PREFS_NAME = "MyPrefsFile";
	SharedPreferences spf;
	Context syncContext;
	DatabaseHelper dbh;
	Utility utils;

	/**
	 * Both timestamps are fixed when the object is built, so every task started from this instance
	 * uses the same date and time.
	 */
	public BackSync(Context syncActivity) {
		syncContext = syncActivity;

		dbh = new DatabaseHelper(syncContext);
		Calendar c = Calendar.getInstance();
		System.out.println("Current time => " + c.getTime());

		// todayDate is a four-digit year, month and day joined by dashes; it is sent as cdate or
		// tdate.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		todayDate = df.format(c.getTime());
		Log.v("todayDate", todayDate);

		// A 12-hour clock with an AM/PM marker; the result goes into each status row as its sync
		// time.
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyy hh:mm a");

		currenttime = sdf.format(new Date());
		Log.v("currenttime", currenttime);

		utils = new Utility(syncContext);
		// The inner task constructors may assign spf again, from their own context, but always
		// from the same PREFS_NAME file.
		spf = syncContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}


	//*********** background sync tasks */

	public class Salesdata extends AsyncTask<String, String, String> {
		Context mContext2;
		String SalesURL,loginreplay_sales;
		/**
		 * Called on the main thread; the task reads spf again later in doInBackground.
		 */
		public Salesdata(Context mContext) {
			mContext2 = mContext;//to access the getsharedprefereces method
			spf = mContext2.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		}



		@Override
		protected void onPreExecute() {

			// The loop keeps only the url of the last matching row; with no rows, get_Ssales keeps
			// its earlier value, and a null value turns the URL into "null?supid=...".
			@SuppressLint("Recycle") Cursor gpcursor_sales = dbh.geturl("sales");
			Log.v("gpcursor_sales", "" + gpcursor_sales.getCount());
			if (gpcursor_sales.getCount() > 0) { 
				while (gpcursor_sales.moveToNext()) { 

					get_Ssales = gpcursor_sales.getString(gpcursor_sales.getColumnIndex("url"));
					Log.v("get_Ssales", get_Ssales);
				}
			} 
			gpcursor_sales.close();

			// Runs before the fetch, so the table is ready when doInBackground starts inserting
			// rows.
			dbh.salesdatatable();
			super.onPreExecute();
			// A missing supervisor id becomes the text "null", which is then sent as supid.
			loginreplay_sales = spf.getString("sharedreply", "null");

			// With base B and a stored reply of " 42 ", the trim yields B?supid=42&cdate= followed
			// by todayDate.
			SalesURL = get_Ssales+"?supid="+loginreplay_sales.toString().trim()+"&cdate="+todayDate;
			Log.v("srinu_salesurl",SalesURL);
		}

		@SuppressLint("WrongConstant")
		@Override
		protected String doInBackground(String... params) {
			// The Accounts role skips the fetch, but onPostExecute still runs and carries the
			// chain on.
			if(!spf.getString("jobrole","NA").equals("Accounts")){
				db = mContext2.openOrCreateDatabase("Supervisordata.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);

				try {

					XMLParser parser = new XMLParser();
					// Any failure in fetching or parsing lands in the catch below; rows already
					// inserted stay, and later orders are lost.
					String xml = parser.getXmlFromUrl(SalesURL.toString().trim()); // getting XML
					Document doc = parser.getDomElement(xml); // getting DOM element
					NodeList nl = doc.getElementsByTagName("order");
					Log.v("nl.getLength()", "" + nl.getLength());
					// One insert per order element; a child tag that is absent turns into ""
					// through getValue.
					for (int i = 0; i < nl.getLength(); i++) {
						Element e = (Element) nl.item(i);

						Sempid = getValue(e, "empid");
						Sdealer = getValue(e, "dealer");
						Scategoryname = getValue(e, "cat_name");
						Sproduct = getValue(e, "product");
						Sitem = getValue(e, "item");
						Sorderquantity = getValue(e, "order_qty");
						Sempname = getValue(e, "emp_name");
						Sdealerid = getValue(e, "dealer_id");
						Sorderid = getValue(e, "orderid");
						orderdate = getValue(e, "order_date");
						SupID = getValue(e, "supid");
						itemcost = getValue(e, "item_cost");
						drowid = getValue(e,"drowid");

						long ins_salesdata = dbh.insertsalesdata(Sempid, Sdealer, Scategoryname,Sproduct,Sitem,
								Sorderquantity,Sempname,Sdealerid,Sorderid,orderdate,SupID,itemcost,drowid);
						Log.v("salesdata", "" + ins_salesdata);

					}
				}catch (Exception e) 
				{ 
					e.printStackTrace();
				}
			}
			return null;


		}

		@Override
		protected void onPostExecute(final String success) {
			// doInBackground always returns null, so the next step starts whether the fetch worked
			// or failed.
			new Leavesdata(mContext2).execute();
			super.onPostExecute(success);
		}
	}


	public class Leavesdata extends AsyncTask<String, String, String> {
		Context mContext3;
		String loginreplay_region,LevesURL; 
		public Leavesdata(Context mContext) {
			mContext3 = mContext;
		}


		@Override
		protected void onPreExecute() {

			// Uses the same last-row URL lookup as the sales task, with the key
			// "sup_leave_history".
			@SuppressLint("Recycle") Cursor gpcursor_leaves = dbh.geturl("sup_leave_history");
			Log.v("gpcursor_leaves", "" + gpcursor_leaves.getCount());
			if (gpcursor_leaves.getCount() > 0) { 
				while (gpcursor_leaves.moveToNext()) { 
					get_leavesurl = gpcursor_leaves.getString(gpcursor_leaves.getColumnIndex("url"));
					Log.v("get_leavesurl", get_leavesurl);
				}
			} 
			gpcursor_leaves.close();
			dbh.leavesdatatable();
			super.onPreExecute();
			
			loginreplay_region = spf.getString("sharedreply", "null");


			// The imei parameter falls back to "NA" when "imeino" was never stored.
			LevesURL = get_leavesurl+"?supid="+loginreplay_region.toString().trim()+"&imei="+spf.getString("imeino","NA");
			Log.v("LevesURL",LevesURL);
		}

		@SuppressLint("WrongConstant")
		@Override
		protected String doInBackground(String... params) {
			if(!spf.getString("jobrole","NA").equals("Accounts")){
				db = mContext3.openOrCreateDatabase("Supervisordata.db", SQLiteDatabase.CREATE_IF_NECESSARY,null);

				try {

					XMLParser parser = new XMLParser();
					String xml = parser.getXmlFromUrl(LevesURL.toString().trim()); // getting XML
					Document doc = parser.getDomElement(xml); // getting DOM element

					// Each leavehistory element gives one leave row, keyed by its rowid text.
					NodeList nl = doc.getElementsByTagName("leavehistory");
					Log.v("nl.getLength()", "" + nl.getLength());
					for (int i = 0; i < nl.getLength(); i++) {
						Element e = (Element) nl.item(i);

						empname = getValue(e, "empname");
						leavereason = getValue(e, "leave_reason");
						fromdate = getValue(e, "fromdt");
						todate = getValue(e, "todt");
						numberofdays = getValue(e, "noofdays");
						rowid = getValue(e,"rowid");

						long ins_leavesdetailes = dbh.insertleavesdetailes(empname, leavereason, fromdate, todate,numberofdays,rowid);
						Log.v("leavesdata", "" + ins_leavesdetailes);

					}
				}catch (Exception e) 
				{ 
					// failures are ignored; the next sync step still runs
				}
			}
			return null;


		}

		@Override
		protected void onPostExecute(final String success) {
			// Continues the chain after leaves, whether or not the leave fetch worked.
			new Attendancedata(mContext3).execute();
		}
	}


	public class Attendancedata extends AsyncTask<String, String, String> {
		Context mContext2;
		String attendanceurl,loginreplay_attendance;
		public Attendancedata(Context mContext) {
			mContext2 = mContext;//to access the getsharedprefereces method
			spf = mContext2.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		}


		@Override
		protected void onPreExecute() {

			// Same URL lookup, with the key "attendance".
			@SuppressLint("Recycle") Cursor gpcursor_attendance = dbh.geturl("attendance");
			Log.v("gpcursor_attendance", "" + gpcursor_attendance.getCount());
			if (gpcursor_attendance.getCount() > 0) { 
				while (gpcursor_attendance.moveToNext()) { 

					get_Sattendance = gpcursor_attendance.getString(gpcursor_attendance.getColumnIndex("url"));
					Log.v("get_Sattendance", get_Sattendance);
				}
			} 
			gpcursor_attendance.close();


			dbh.attendancedatatable();

			loginreplay_attendance = spf.getString("sharedreply", "null");


			// This request sends both the date (as tdate) and the device imei.
			attendanceurl = get_Sattendance+"?supid="+loginreplay_attendance.toString().trim()+"&tdate="+todayDate+"&imei="+spf.getString("imeino","NA");
		}

		@Override
		protected void onPostExecute(final String success) {  
			
			// Starts the supervisor list step once attendance is done.
			new Regiondata(mContext2).execute();
			super.onPostExecute(success);
		}

		@SuppressLint("WrongConstant")
		@Override
		protected String doInBackground(String... params) {
			Log.v("attendancedoinback","do in back entered");
			if(!spf.getString("jobrole","NA").equals("Accounts")){
				db = mContext2.openOrCreateDatabase("Supervisordata.db", SQLiteDatabase.CREATE_IF_NECESSARY,null);

				try {

					XMLParser parser = new XMLParser();
					String xml = parser.getXmlFromUrl(attendanceurl.toString().trim()); // getting XML
					Document doc = parser.getDomElement(xml); // getting DOM element


// Each tracking element holds the total, present, absent and on-leave counts as text, stored as
// one attendance row.
NodeList nl = doc.getElementsByTagName("tracking");

					Log.v("nl.getLength()", "" + nl.getLength());
					for (int i = 0; i < nl.getLength(); i++) {
						Element e = (Element) nl.item(i);
						Stotal = getValue(e, "totalempcount");
						Spresent = getValue(e, "presentcount");
						Sabsent = getValue(e, "absentcount");
						Sonleave = getValue(e, "onleave");
						Log.v("Stotal", "" + getValue(e, "totalempcount"));
						long ins_attendancedetailes = dbh.insertattendancedetailes(Stotal, Spresent, Sabsent, Sonleave);
						Log.v("attendancedetailes", "" + ins_attendancedetailes);

					}
				}catch (Exception e) 
				{ 
					// failures are ignored; the next sync step still runs
				}
			}
			return null;


		}
	}

	public class Regiondata extends AsyncTask<String, String, String> {
		Context mContext3;
		String supid,supervisor_name;
		String loginreplay_region,RegionURL,get_regions; 
		public Regiondata(Context mContext) {
			mContext3 = mContext;//to access the getsharedprefereces method
			spf = mContext3.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		}


		@Override
		protected void onPreExecute() {

			// The URL key here is "suplist".
			@SuppressLint("Recycle") Cursor gpcursor_region = dbh.geturl("suplist");
			Log.v("gpcursor_region", "" + gpcursor_region.getCount());
			if (gpcursor_region.getCount() > 0) { 
				while (gpcursor_region.moveToNext()) { 

					get_regions = gpcursor_region.getString(gpcursor_region.getColumnIndex("url"));
					Log.v("get_regions", get_regions);
				}
			} 
			gpcursor_region.close();


			dbh.regiondatatable();
			super.onPreExecute();
			loginreplay_region = spf.getString("sharedreply", "null");


			RegionURL = get_regions+"?supid="+loginreplay_region.toString().trim()+"&imei="+spf.getString("imeino","NA");
			Log.v("RegionURL",RegionURL);
		}

		@SuppressLint("WrongConstant")
		@Override
		protected String doInBackground(String... params) {
			
			// Unlike the other tasks there is no jobrole check, so the Accounts role still fetches
			// the supervisor list.
			db = mContext3.openOrCreateDatabase("Supervisordata.db", SQLiteDatabase.CREATE_IF_NECESSARY,null);

			try {

				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(RegionURL.toString().trim()); // getting XML
				Document doc = parser.getDomElement(xml); // getting DOM element
// Each sup element becomes one row pairing a supervisor id with a name.
NodeList nl = doc.getElementsByTagName("sup");
				Log.v("nl.getLength()", "" + nl.getLength());
				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);

                supid = getValue(e, "supid"); 
                supervisor_name = getValue(e, "supervisor_name"); 
              
                long ins_regiondata = dbh.insertregionwebservicedetailes(supid, supervisor_name);
				Log.v("regiondata", "" + ins_regiondata);
				

				 }
			}
			catch (Exception e) 
			{ 
				// failures are ignored; the tabs screen still opens
			}

			return null;


		}

		@Override
		protected void onPostExecute(final String success) {
			// The last step of the chain: the tabs screen opens after the supervisor list,
			// whatever the outcome.
			Intent i = new Intent(mContext3,SimpleTabsActivity.class);
			mContext3.startActivity(i);
		}


	}

	/**
	 * err_status is set to 100 in the background step when the server answers "imeinotfound";
	 * onPostExecute reads it to pick the next step.
	 */
	public class Statusdata extends AsyncTask<String, String, String> {
		Context mContext1;
		String res_backsync,StatusURL,loginreplay_status;
		int err_status = 0;


		public Statusdata(Context mContext) {
			mContext1 = mContext;

		}

		@Override
		protected void onPreExecute() {


			// Same last-row URL lookup, with the key "status".
			@SuppressLint("Recycle") Cursor gpcursor_status = dbh.geturl("status");
			Log.v("gpcursor_status", "" + gpcursor_status.getCount());
			if (gpcursor_status.getCount() > 0) { 
				while (gpcursor_status.moveToNext()) { 

					get_Sstatus = gpcursor_status.getString(gpcursor_status.getColumnIndex("url"));
					Log.v("get_Sstatus", get_Sstatus);
				}
			} 
			gpcursor_status.close();



				
			
			Log.v("status_postexcecute","sync_loginasync_postexcecute_enter");
			dbh.statusdatatable();
			
			
			loginreplay_status = spf.getString("sharedreply", "null");
			Log.v("loginreplay_status",loginreplay_status);
			
			// Sends supid, the date as cdate and the imei, so the server can judge the device as
			// well as the supervisor.
			StatusURL = get_Sstatus+"?supid="+loginreplay_status.toString().trim()+"&cdate="+todayDate+"&imei="+spf.getString("imeino","NA");
			Log.v("StatusURL2",StatusURL);
		}

		@Override
		protected void onPostExecute(final String success) {

			super.onPostExecute(success);
			Log.v("status_postex","status_postex"+err_status);
			// On rejection the tabs screen opens and then every preference is cleared and
			// committed at once, so later reads get "null" or "NA" defaults.
			if(err_status == 100){
				Log.v("testing", "testing");
				Toast.makeText(mContext1, "Authorisation cancelled/ID in use", Toast.LENGTH_LONG).show();
				Intent loginintent = new Intent(mContext1,SimpleTabsActivity.class);
				mContext1.startActivity(loginintent);
				SharedPreferences.Editor editor = spf.edit();
				editor.clear();
				editor.commit();
			}

			else
			{
				// Otherwise it continues at Leavesdata, which runs Attendancedata and Regiondata
				// in turn; Salesdata is not part of this path.
				new Leavesdata(mContext1).execute();
			}

		}

		@SuppressLint("WrongConstant")
		@Override
		protected String doInBackground(String... params) {
			Log.v("status_doinbackground","do in back entered");
			if(!spf.getString("jobrole","NA").equals("Accounts")){
				db = mContext1.openOrCreateDatabase("Supervisordata.db", SQLiteDatabase.CREATE_IF_NECESSARY,null);

				try {

					XMLParser parser = new XMLParser();
					final String xml = parser.getXmlFromUrl(StatusURL.toString().trim()); // getting XML
					final Document doc = parser.getDomElement(xml); // getting DOM element

					NodeList nl = doc.getElementsByTagName("empdet");
					NodeList nl2 = doc.getElementsByTagName("nodata");
					Log.v("testing",""+ nl2.getLength());
					// Exactly one nodata element means the reply carries a response code instead
					// of employee records.
					if(nl2.getLength()==1) {
						Log.v("testing", nl2.getLength() + "t");
						for (int j = 0; j < nl2.getLength(); j++) {
							Element e = (Element) nl2.item(j);

							res_backsync = getValue(e, "response");
						}
						// Only "imeinotfound" flags an error; any other response inserts nothing
						// and lets the chain go on.
						if (res_backsync.equals("imeinotfound")) {

							err_status = 100;
							Log.v("testing", nl2.getLength() + "t2");
						}
					}
					else {
						Log.v("nl.getLength()", "" + nl.getLength());
						for (int i = 0; i < nl.getLength(); i++) {
							Element e = (Element) nl.item(i);
							Sname = getValue(e, "empname");
							Sstarttime = getValue(e, "starttime"); 
							Sendtime = getValue(e, "endtime");
							Sstatus = getValue(e, "status");
							Sdistance = getValue(e, "distance");
							Ssempid = getValue(e, "empid");
							Smobile = getValue(e, "mobile");
							Sattendance = getValue(e, "attendance");
							// "O L U" and "NA" mark a record with no known location; only those
							// trigger the geocoding below.
							Slastloc = getValue(e, "location");

							//to convert the end lat/lng to an address when no location is known
							if (Slastloc.trim().equals("O L U") || Slastloc.trim().equals("NA")) {

								// An absent end_latlng tag gives "", which splits into one part
								// and leads to "Data unavailable".
								S_endloc_latlons = getValue(e, "end_latlng");
								// Without both fields (no comma, or nothing after it) the coordinates are not used, and the location
								// becomes "Data unavailable".
								if (S_endloc_latlons.split(",").length > 1) {
									// For "12.5, 77.25" the parts are "12.5" and " 77.25", trimmed
									// below; any parts after the second are ignored.
									final String[] S_endloc_latlonsarray = S_endloc_latlons.split(",");

									// Always true here, since the outer check already required at
									// least two parts.
									if (S_endloc_latlonsarray.length > 0) {
										String empendLat = S_endloc_latlonsarray[0].toString().trim();
										String empendLon = S_endloc_latlonsarray[1].toString().trim();
										try {
											// New builders for each record keep the previous
											// record's address out of this one.
											sb = new StringBuilder(512);
											sbl = new StringBuilder(512);

											// When offline, sbl is still empty, so the location
											// becomes "O L U" and the record is geocoded again on
											// a later sync.
											if (utils.isinterneton()) {
												Geocoder geocoder = new Geocoder(syncContext);
												// A malformed number makes parseDouble throw, and a
												// Geocoder failure throws too; both go to the catch,
												// which stores "O L U".
												List<Address> endList = geocoder.getFromLocation(Double.parseDouble(empendLat), Double.parseDouble(empendLon), 1);


												if (endList.size() > 0) {
													Address address = endList.get(0);
													// Every address line is appended with a trailing
													// comma, so lines that contain commas merge with the
													// line breaks.
													for (int x = 0; x <= address.getMaxAddressLineIndex(); x++) {
														sb.append(address.getAddressLine(x)).append(",");
													}
													// drop the last address component
													String[] endListarray = sb.toString().split(",");
													int x = endListarray.length;
													// For lines "A, B" and "C", sb is "A, B,C,", split
													// gives "A", " B", "C", and sbl becomes "A, B,":
													// only the last comma-separated piece is dropped.
													for (int y = 0; y < x - 1; y++) {
														sbl.append(endListarray[y]).append(",");
													}
												} else {
													// The coordinates were read but no address matched,
													// so the location becomes "NA".
													sbl.append("NA");
												}
											} else {
												if (sbl.toString().trim().length() <= 0) {
													sbl.delete(0, sbl.length());
													sbl.append("O L U");
												}
											}

										} catch (Exception ex) {
											ex.printStackTrace();
											// Partial address text built before the exception is
											// kept; "O L U" is used only when nothing was built.
											if (sbl.toString().trim().length() <= 0) {
												sbl.delete(0, sbl.length());
												sbl.append("O L U");
											}
										}
									}
									Slastloc = sbl.toString().trim();
									Log.v("statusdetailes", Slastloc + "");
								}
								else {
									Slastloc = "Data unavailable";
									Log.v("statusdetailes", Slastloc + "");
								}
							}

							// Checked in this order: "Present" or the "Less than 1 Hr" or "More
							// than 1 Hr" text gives p, then "Not Installed" gives n, then "On
							// Leave" gives o; anything else, including "", gives a.
							if(Sstatus.contains("Present") || Sstatus.contains("Less than 1 Hr") || Sstatus.contains("More than 1 Hr")){
								Sstatusvariable = "p";
								Log.v("Sstatusvariable", " Sstatusvariable=p");
							}else if(Sstatus.contains("Not Installed")){
								Sstatusvariable = "n";
								Log.v("Sstatusvariable", " Sstatusvariable=n");
							}
							else if(Sstatus.contains("On Leave")){
								Sstatusvariable = "o";
								Log.v("Sstatusvariable", " Sstatusvariable=o");
							}
							else{
								Sstatusvariable = "a";
								Log.v("Sstatusvariable", " Sstatusvariable=a");
							}

							Log.v("Sname", "" + getValue(e, "officername"));
							// currenttime is the construction time of this BackSync, not the time
							// this record was fetched.
							long ins_statusdetailes = dbh.insertstatusdetailes(Sname, Sstarttime, Sendtime, Sstatus, Sdistance, Ssempid,
									Smobile, currenttime, Sstatusvariable,Sattendance,Slastloc);
							Log.v("statusdetailes", "" + ins_statusdetailes);

						}
					}

				}catch (Exception e) 
				{ 
					// failures are ignored; the next sync step still runs
				}
			}
			return null;


		}
	}

//****************XML value helpers */

	public String getValue(Element item, String str) {
		// getElementsByTagName matches descendants at any depth, and only the first match is read;
		// with no match, item(0) is null and the result is "".
		NodeList n = item.getElementsByTagName(str);
		return this.getElementValue(n.item(0));
	}
	/**
	 * Returns the trimmed text of the first text or CDATA child, so an element whose first text
	 * child is only whitespace yields "" even if later children hold text.
	 */
	private String getElementValue(Node elem) {
		Node child;
		try
		{
			if( elem != null){
				if (elem.hasChildNodes()){
					for( child = elem.getFirstChild(); child != null; child = child.getNextSibling() ){
						if( child.getNodeType() == Node.TEXT_NODE  || child.getNodeType() == Node.CDATA_SECTION_NODE){
							return child.getNodeValue().trim();
						}
					}
				}
			}
		}
		catch(DOMException e)
		{
			// A DOM error while reading the value is treated the same as a missing value.
			return "";
		}
		return "";
	}
}
