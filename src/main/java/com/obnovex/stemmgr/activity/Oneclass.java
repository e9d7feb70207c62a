/*
 * Downloads a supervisor's data as XML and copies it into local tables through DatabaseHelper:
 * employee status, sales orders, leave history and attendance counts. Each task reads its base URL
 * from dbh.geturl in onPreExecute, shows a horizontal progress dialog, and appends the supervisor
 * id stored under "sharedreply" and, for most feeds, today's date. doInBackground fetches and
 * parses the XML with XMLParser, reads each field through getValue and inserts one row per
 * matching element. Salesdata starts Leavesdata, which starts Attendancedata, which opens
 * SimpleTabsActivity; Statusdata does all four fetches in one run and then opens the same
 * activity. All tasks share the outer instance's fields: spf, progressdialog, the status counter,
 * the URL strings and the last parsed values.
 */
package com.obnovex.stemmgr.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds state shared by its inner tasks, so tasks created from one instance overwrite the same
 * fields and the same dialog reference.
 */
public class Oneclass {
	/**
	 * Reassigned at the start of every doInBackground by opening "Supervisordata.db" through the
	 * task's context.
	 */
	public SQLiteDatabase db;
	SharedPreferences spf;
	public static final String PREFS_NAME = "MyPrefsFile";

	/**
	 * Hold the values of the most recently parsed leave element; each loop pass overwrites them
	 * before inserting.
	 */
	String get_leavesurl,empname, leavereason, fromdate,
			todate, numberofdays,rowid,drowid_str;
	String get_Ssales,Sname, Sstarttime,itemcost_str, Sendtime, Sstatus, Sdistance,Sempname, Ssempid,SupID, Smobile,Sdealerid,Sorderid,orderdate,
	Stotal, Spresent, Sabsent, Sonleave,Sitem,Sproduct,Sorderquantity,Scategoryname,Sdealer,Sempid;
	ProgressDialog progress, progressdialog;

	String get_Sstatus,Sattendance,
	get_Sattendance,SLastlocation,currenttime,SLogin;// currenttime=todys current time
	/**
	 * One-letter code stored with each status row: "p", "n" or "a", set per element in
	 * Statusdata.doInBackground; starts as "a".
	 */
	String Sstatusvariable = "a";

	String reply_shared;
	private String reply;

	String Stringusername;
	String substringusername;
	EditText username;
	Button login;

	EditText edtempid;
	String substringempid;
	String empid;

	/**
	 * This counter is shared by every task on this instance and goes up by one per background run.
	 * Each task dismisses its own dialog when it ends.
	 */
	int status = 0;
	/**
	 * Set once in the constructor with pattern yyyy-MM-dd and sent as the cdate or tdate query
	 * value.
	 */
	String todayDate;
	Context syncContext;
	private String loginreplay_status,loginreplay_attendance;

	DatabaseHelper dbh;

	int netalertstatus = 0;

	/**
	 * Both date strings are computed here only, so every task run later from this instance uses
	 * the moment of construction, not the moment of the fetch.
	 */
	public Oneclass(Context context) {
		syncContext = context;
		dbh = new DatabaseHelper(syncContext);
		Calendar c = Calendar.getInstance();
		System.out.println("Current time => " + c.getTime());

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		todayDate = df.format(c.getTime());
		Log.v("todayDate",todayDate);
		
		// With SimpleDateFormat a three-letter year field prints the full year; hh is the 12-hour
		// clock and a adds the AM/PM marker. The result is stored with every status row.
		SimpleDateFormat df5 = new SimpleDateFormat("dd-MM-yyy hh:mm a");
		currenttime = df5.format(new Date());
		Log.v("currenttime",currenttime);
	}

	/**
	 * Takes the first descendant with the given tag, at any depth, and returns its trimmed text.
	 * For <order><empid> 12 </empid></order> and "empid" it gives "12"; when no such tag exists,
	 * item(0) is null and the result is "".
	 */
	public String getValue(Element item, String str) {
		NodeList n = item.getElementsByTagName(str);
		return this.getElementValue(n.item(0));

	}

	/**
	 * Returns the first text or CDATA child, trimmed, and skips element children. It gives "" for
	 * a null node, a node without children, a node with no text child or a DOMException; for
	 * "<a>\n<b/>x</a>" the first text child is the newline, so the result is "", not "x".
	 */
	private String getElementValue(Node elem) {
		Node child;
		try {
			if (elem != null) {
				if (elem.hasChildNodes()) {
					for (child = elem.getFirstChild(); child != null; child = child
							.getNextSibling()) {
						if (child.getNodeType() == Node.TEXT_NODE
								|| child.getNodeType() == Node.CDATA_SECTION_NODE) {
							return child.getNodeValue().trim();
						}
					}
				}
			}
			return "";
		} catch (DOMException e) {
			return "";
		}
	}
	/**
	 * Fetches today's orders for the supervisor and, when done, starts Leavesdata with the same
	 * context.
	 */
	public class Salesdata extends AsyncTask<String, String, String>{
		Context mContext2;
		String loginreplay_sales,SalesURL;
		
		public Salesdata(Context mContext2) {
			this.mContext2 = mContext2;
			// Sets the outer spf; Leavesdata does not set spf itself and reads the value left here
			// or by another task's constructor.
			spf = mContext2.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		}
		
		@Override
		protected void onPreExecute() {
			Cursor cursor;
			// When several rows match, the loop keeps the last url. When none match, get_Ssales
			// keeps its earlier value, which is null on a fresh instance and becomes the text
			// "null" once it is concatenated into the URL.
			cursor = dbh.geturl("sales");
			Log.v("gpcursor_sales", "" + cursor.getCount());
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					get_Ssales = cursor.getString(cursor.getColumnIndex("url"));
					Log.v("get_Ssales", get_Ssales);

				}
			}
			cursor.close();

			// A new dialog replaces the shared reference, so each task's dismiss acts on the
			// dialog it created here.
			progressdialog = new ProgressDialog(mContext2);
			progressdialog.setIndeterminate(false);
			progressdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressdialog.setCancelable(true);
			progressdialog.setMax(100);
			progressdialog.show();
			dbh.salesdatatable();
			super.onPreExecute();
			// The default is the string "null", so with no stored id the query reads supid=null.
			// With id S1 the URL becomes base?supid=S1&cdate= followed by todayDate.
			loginreplay_sales = spf.getString("sharedreply", "null");
			SalesURL = get_Ssales
					+ "?supid="
					+ loginreplay_sales.toString().trim()
					+ "&cdate="+todayDate;
		}
		
		@Override
		protected String doInBackground(String... params) {
			db = mContext2.openOrCreateDatabase("Supervisordata.db",
					SQLiteDatabase.CREATE_IF_NECESSARY, null);
			
			// The counter is the dialog's progress value, so after Salesdata, Leavesdata and
			// Attendancedata have run on one instance the bar shows 3 of 100. The dismiss below
			// runs only on the hundredth run.
			status++;
			try {
				// Pauses the background thread for 200 ms before the network call.
				Thread.sleep(200);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}

			progressdialog.setProgress(status);
			if (status == 100) {
				progressdialog.dismiss();

			}
			
			// Any exception in fetching, parsing or inserting ends the loop silently. Rows
			// inserted before it stay, and onPostExecute still runs, so the chain continues.
			try {
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(SalesURL.toString()
						.trim());
				Document doc = parser.getDomElement(xml);
				// Each <order> element yields one inserted row; a child tag missing from an
				// element is stored as "".
				NodeList nl = doc.getElementsByTagName("order");
				Log.v("nl.getLength()", nl.getLength() + "");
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
					SupID=getValue(e, "supid");
					itemcost_str=getValue(e, "item_cost");
					drowid_str=getValue(e, "drowid");

					// The insert result is only written to the log, never checked.
					Log.v("salesdata", ""
							+ dbh.insertsalesdata(Sempid, Sdealer,Scategoryname, Sproduct,Sitem,
									Sorderquantity, Sempname,Sdealerid, Sorderid,
									orderdate,SupID,itemcost_str,drowid_str));
				}
			} catch (Exception e) {
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
		progressdialog.dismiss();
		// Chains to the leave fetch; the next task creates its own dialog in its onPreExecute.
		new Leavesdata(mContext2).execute();
			super.onPostExecute(result);
		}
	}
	/**
	 * Fetches the supervisor's leave history; unlike the other tasks, its constructor does not set
	 * spf.
	 */
	public class Leavesdata extends AsyncTask<String, String, String> {
		Context mContext3;
		String loginreplay_region, LevesURL;
		
		public Leavesdata(Context mContext3) {
			this.mContext3 = mContext3;
		}
		@Override
		protected void onPreExecute() {
			Cursor cursor;
			cursor = dbh.geturl("sup_leave_history");
			Log.v("gpcursor_leaves", "" + cursor.getCount());
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					get_leavesurl = cursor.getString(cursor.getColumnIndex("url"));
					Log.v("get_leavesurl", get_leavesurl);

				}
			}
			cursor.close();

			progressdialog = new ProgressDialog(mContext3);
			progressdialog.setIndeterminate(false);
			progressdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressdialog.setCancelable(true);
			progressdialog.setMax(100);
			progressdialog.show();
			dbh.leavesdatatable();
			super.onPreExecute();
			// Reads the spf set by an earlier task's constructor on this instance.
			loginreplay_region = spf.getString("sharedreply", "null");
			// Sends only the supervisor id, with no date, e.g. base?supid=S1.
			LevesURL = get_leavesurl
					+ "?supid="
					+ loginreplay_region.toString()
							.trim();
			Log.v("LevesURL", LevesURL);

		}

		@Override
		protected String doInBackground(String... params) {
			db = mContext3.openOrCreateDatabase("Supervisordata.db",
					SQLiteDatabase.CREATE_IF_NECESSARY, null);
			
			status++;
			try {
				Thread.sleep(200);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}

			progressdialog.setProgress(status);
			if (status == 100) {
				progressdialog.dismiss();

			}
			
			try {
				XMLParser parser = new XMLParser();
				String xml2 = parser.getXmlFromUrl(LevesURL.toString()
						.trim());
				Document doc2 = parser.getDomElement(xml2);
				// One row per <leavehistory> element, with six text fields.
				NodeList nl2 = doc2.getElementsByTagName("leavehistory");

				Log.v("nl.getLength()", nl2.getLength() + "");
				for (int i2 = 0; i2 < nl2.getLength(); i2++) {
					Element e2 = (Element) nl2.item(i2);

					empname = getValue(e2, "empname");
					leavereason = getValue(e2, "leave_reason");
					fromdate = getValue(e2, "fromdt");
					todate = getValue(e2, "todt");
					numberofdays = getValue(e2, "noofdays");
					rowid = getValue(e2, "rowid");

					Log.v("leavesdata", ""
							+ dbh.insertleavesdetailes(empname, leavereason,fromdate, todate,numberofdays, rowid));
				}
			} catch (Exception e2) {
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			progressdialog.dismiss();
// Starts the attendance fetch, the last step of the chain.
new Attendancedata(mContext3).execute();
		}
	}
	/**
	 * Fetches today's attendance totals and, when done, opens SimpleTabsActivity.
	 */
	public class Attendancedata extends AsyncTask<String, String, String> {
		Context mContext2;
		String loginreplay_attendance, attendanceurl;
		
		public Attendancedata(Context mContext2) {
			this.mContext2 = mContext2;
			spf = mContext2.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		}
		@Override
		protected void onPreExecute() {
			Cursor cursor;
			cursor = dbh.geturl("attendance");
			Log.v("gpcursor_attendance", "" + cursor.getCount());
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					get_Sattendance = cursor.getString(cursor
							.getColumnIndex("url"));
					Log.v("get_Sattendance", get_Sattendance);

				}
			}
			cursor.close();
			progressdialog = new ProgressDialog(mContext2);
			progressdialog.setIndeterminate(false);
			progressdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressdialog.setCancelable(true);
			progressdialog.setMax(100);
			progressdialog.show();
			dbh.attendancedatatable();
			loginreplay_attendance = spf.getString("sharedreply", "null");

			// Uses the parameter name tdate, where sales and status use cdate.
			attendanceurl = get_Sattendance
					+ "?supid="
					+ loginreplay_attendance.toString()
							.trim()
					+ "&tdate=" + todayDate;
		}
		@Override
		protected String doInBackground(String... params) {
			Log.v("attendancedoinback", "do in back entered");
			db = mContext2.openOrCreateDatabase("Supervisordata.db",
					SQLiteDatabase.CREATE_IF_NECESSARY, null);
			
			status++;
			try {
				Thread.sleep(200);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}

			progressdialog.setProgress(status);
			if (status == 100) {
				progressdialog.dismiss();

			}
			try {
				XMLParser parser = new XMLParser();
				String xml3 = parser.getXmlFromUrl(attendanceurl
						.toString().trim());
				Document doc3 = parser.getDomElement(xml3);
				// Each <tracking> element gives four counts, kept and stored as strings.
				NodeList nl3 = doc3.getElementsByTagName("tracking");

				Log.v("nl.getLength()", nl3.getLength() + "");
				for (int i3 = 0; i3 < nl3.getLength(); i3++) {
					Element e3 = (Element) nl3.item(i3);

					Stotal = getValue(e3, "totalempcount");
					Spresent = getValue(e3, "presentcount");
					Sabsent = getValue(e3, "absentcount");
					Sonleave = getValue(e3, "onleave");

					// Reads totalempcount a second time only to log it.
					Log.v("Stotal", "" + getValue(e3, "totalempcount"));

					Log.v("attendancedetailes", ""
							+ dbh.insertattendancedetailes(Stotal, Spresent,
									Sabsent, Sonleave));
				}
			} catch (Exception e2) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			progressdialog.dismiss();
			// Opening the tab screen is the final step after the chain has run, whatever the
			// fetches returned.
			Intent simitabs = new Intent(mContext2,
					SimpleTabsActivity.class);
			mContext2.startActivity(simitabs);
			super.onPostExecute(result);
		
		}
	}
	/**
	 * Runs the status, sales, leave and attendance fetches in one background run, as a standalone
	 * path to the same tab screen.
	 */
	public class Statusdata extends AsyncTask<String, String, String> {
		Context mContext1;
		/**
		 * These are the task's own fields. loginreplay_status hides the outer field of the same
		 * name, and the URL fields are separate from those in Salesdata and Leavesdata.
		 */
		String loginreplay_status, StatusURL, LevesURL, SalesURL,attendanceurl;
		
		public Statusdata(Context mContext1) {
			this.mContext1 = mContext1;
			spf = mContext1.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		}

		@Override
		protected void onPreExecute() {
			Cursor cursor;
			cursor = dbh.geturl("status");
			Log.v("gpcursor_status", "" + cursor.getCount());
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					get_Sstatus = cursor.getString(cursor
							.getColumnIndex("url"));
					Log.v("get_Sstatus", get_Sstatus);

				}
			}
			cursor.close();
			
			
			Log.v("status_postexcecute","sync_loginasync_postexcecute_enter");
			// Prepares the status table before the dialog appears and before any other table call
			// in this method.
			dbh.statusdatatable();
			progressdialog = new ProgressDialog(mContext1);
			progressdialog.setIndeterminate(false);
			progressdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressdialog.setCancelable(true);
			progressdialog.setMax(100);
			progressdialog.show();
			
			// This one id is used for all four URLs built below.
			loginreplay_status = spf.getString("sharedreply", "null");
			Log.v("loginreplay_status",loginreplay_status);

			
			StatusURL = get_Sstatus
					+ "?supid="
					+ loginreplay_status.toString()
							.trim()
					+ "&cdate=" + todayDate;
			Log.v("StatusURL",StatusURL);
			
			Cursor cursor1;
			// Repeats the URL lookups of the other tasks so that all four URLs exist before
			// doInBackground starts.
			cursor1 = dbh.geturl("sales");
			Log.v("gpcursor_sales", "" + cursor1.getCount());
			if (cursor1.getCount() > 0) {
				while (cursor1.moveToNext()) {
					get_Ssales = cursor1.getString(cursor1.getColumnIndex("url"));
					Log.v("get_Ssales", get_Ssales);

				}
			}
			cursor1.close();
			dbh.salesdatatable();
			super.onPreExecute();
			SalesURL = get_Ssales + "?supid=" + loginreplay_status.toString().trim() + "&cdate="+todayDate;
			Cursor cursor2;
			cursor2 = dbh.geturl("sup_leave_history");
			Log.v("gpcursor_leaves", "" + cursor2.getCount());
			if (cursor2.getCount() > 0) {
				while (cursor2.moveToNext()) {
					get_leavesurl = cursor2.getString(cursor2.getColumnIndex("url"));
					Log.v("get_leavesurl", get_leavesurl);

				}
			}
			cursor2.close();
			dbh.leavesdatatable();
			super.onPreExecute();
			// As in Leavesdata, the leave URL carries no date.
			LevesURL = get_leavesurl + "?supid=" + loginreplay_status.toString().trim() ;
			Log.v("LevesURL", LevesURL);
			Cursor cursor3;
			cursor3 = dbh.geturl("attendance");
			Log.v("gpcursor_attendance", "" + cursor3.getCount());
			if (cursor3.getCount() > 0) {
				while (cursor3.moveToNext()) {
					get_Sattendance = cursor3.getString(cursor3.getColumnIndex("url"));
					Log.v("get_Sattendance", get_Sattendance);

				}
			}
			cursor3.close();
			dbh.attendancedatatable();
			// Attendance uses tdate, as in Attendancedata.
			attendanceurl = get_Sattendance + "?supid=" + loginreplay_status.toString().trim()+ "&tdate=" + todayDate;
		
		}
		@Override
		protected void onPostExecute(String result) {
			progressdialog.dismiss();
			// Opens the tab screen after all four sections, whether or not any of them failed.
			Intent simitabs = new Intent(mContext1,SimpleTabsActivity.class);
			mContext1.startActivity(simitabs);
			super.onPostExecute(result);
			Log.v("status_postex", "status_postex");
		
		
		}

		@Override
		protected String doInBackground(String... params) {
			Log.v("status_doinbackground","do in back entered");
			db = mContext1.openOrCreateDatabase("Supervisordata.db",
					SQLiteDatabase.CREATE_IF_NECESSARY, null);

			status++;
			try {
				Thread.sleep(200);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}

			progressdialog.setProgress(status);
			if (status == 100) {
				progressdialog.dismiss();

			}
			// Each of the four sections has its own try, so a failure in one still lets the others
			// run. Rows already inserted stay, and the failure is swallowed without a log.
			try {
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(StatusURL.toString().trim());
				Document doc = parser.getDomElement(xml);
				// One status row per <empdet> element.
				NodeList nl = doc.getElementsByTagName("empdet");
				Log.v("nl.getLength()", nl.getLength() + "");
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
					SLastlocation = getValue(e, "location");

					// The checks are case-sensitive substring tests in this order: "Less than 1
					// Hr" gives "p", "Not Installed" gives "n", and "Absent", "present" or "" give
					// "a". A status containing both "Present" and "Not Installed" gets "p" because
					// the first test wins.
					if (Sstatus.contains("Present")|| Sstatus.contains("Less than 1 Hr")
							|| Sstatus.contains("More than 1 Hr")) {
						Sstatusvariable = "p";
						Log.v("Sstatusvariable", " Sstatusvariable=" + "p");

					} else if (Sstatus.contains("Not Installed")) {
						Sstatusvariable = "n";
						Log.v("Sstatusvariable", " Sstatusvariable=" + "n");

					} else {
						Sstatusvariable = "a";
						Log.v("Sstatusvariable", " Sstatusvariable=" + "a");

					}

					// Logs the officername tag, which is not stored.
					Log.v("Sname", "" + getValue(e, "officername"));

					// Every row gets the same currenttime, the constructor's timestamp, not the
					// time of this fetch.
					Log.v("statusdetailes", ""
							+ dbh.insertstatusdetailes(Sname, Sstarttime,
									Sendtime, Sstatus, Sdistance, Ssempid,
									Smobile, currenttime, Sstatusvariable,
									Sattendance, SLastlocation));

				}
			} catch (Exception e2) {
			}
			// Same parsing and insert as Salesdata.doInBackground, using this task's SalesURL.
			try {
				// ********sales sync*********//

					XMLParser parser1 = new XMLParser();
					String xml1 = parser1.getXmlFromUrl(SalesURL.toString()
							.trim());
					Document doc1 = parser1.getDomElement(xml1);
					NodeList nl1 = doc1.getElementsByTagName("order");
					Log.v("nl.getLength()", nl1.getLength() + "");
					for (int i1 = 0; i1 < nl1.getLength(); i1++) {
						Element e1 = (Element) nl1.item(i1);

						Sempid = getValue(e1, "empid");
						Sdealer = getValue(e1, "dealer");
						Scategoryname = getValue(e1, "cat_name");
						Sproduct = getValue(e1, "product");
						Sitem = getValue(e1, "item");
						Sorderquantity = getValue(e1, "order_qty");
						Sempname = getValue(e1, "emp_name");
						Sdealerid = getValue(e1, "dealer_id");
						Sorderid = getValue(e1, "orderid");
						orderdate = getValue(e1, "order_date");
						SupID=getValue(e1, "supid");
						itemcost_str=getValue(e1, "item_cost");
						drowid_str=getValue(e1, "drowid");

						Log.v("salesdata", ""
								+ dbh.insertsalesdata(Sempid, Sdealer,Scategoryname, Sproduct,Sitem,
										Sorderquantity, Sempname,Sdealerid, Sorderid,
										orderdate,SupID,itemcost_str,drowid_str));
					}
					
					
					
			} catch (Exception e2) {
			}
			// Same parsing and insert as Leavesdata.doInBackground, using this task's LevesURL.
			try {
					// *******leave master sync*********//

					XMLParser parser2 = new XMLParser();
					String xml2 = parser2.getXmlFromUrl(LevesURL.toString()
							.trim());
					Document doc2 = parser2.getDomElement(xml2);
					NodeList nl2 = doc2.getElementsByTagName("leavehistory");

					Log.v("nl.getLength()", nl2.getLength() + "");
					for (int i2 = 0; i2 < nl2.getLength(); i2++) {
						Element e2 = (Element) nl2.item(i2);

						empname = getValue(e2, "empname");
						leavereason = getValue(e2, "leave_reason");
						fromdate = getValue(e2, "fromdt");
						todate = getValue(e2, "todt");
						numberofdays = getValue(e2, "noofdays");
						rowid = getValue(e2, "rowid");

						Log.v("leavesdata", ""
								+ dbh.insertleavesdetailes(empname, leavereason,fromdate, todate,numberofdays, rowid));
					}

			} catch (Exception e2) {
			}
			// Same parsing and insert as Attendancedata.doInBackground, using this task's
			// attendanceurl.
			try {
					// ********tracking sync*********//

					XMLParser parser3 = new XMLParser();
					String xml3 = parser3.getXmlFromUrl(attendanceurl
							.toString().trim());
					Document doc3 = parser3.getDomElement(xml3);
					NodeList nl3 = doc3.getElementsByTagName("tracking");

					Log.v("nl.getLength()", nl3.getLength() + "");
					for (int i3 = 0; i3 < nl3.getLength(); i3++) {
						Element e3 = (Element) nl3.item(i3);

						Stotal = getValue(e3, "totalempcount");
						Spresent = getValue(e3, "presentcount");
						Sabsent = getValue(e3, "absentcount");
						Sonleave = getValue(e3, "onleave");

						Log.v("Stotal", "" + getValue(e3, "totalempcount"));

						Log.v("attendancedetailes", ""
								+ dbh.insertattendancedetailes(Stotal, Spresent,
										Sabsent, Sonleave));
					}
				} catch (Exception e2) {
				}
			// The result is always null, and onPostExecute does not read it.
			return null;
		}

	}
}
