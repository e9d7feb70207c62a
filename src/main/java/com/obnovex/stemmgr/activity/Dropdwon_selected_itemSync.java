/*
 * Pulls supervisor data from server addresses stored in the local database, parses the XML replies
 * and saves the rows into local tables through DatabaseHelper. The tasks run as a chain:
 * Dropdownitemsync loads employee status rows and then starts Attendancedata, which starts
 * Leavesdata, and Leavesdata ends by calling inf.callback(); Salesdata also hands off to
 * Leavesdata when it finishes. Each task's onPreExecute reads its base address from the database
 * by key, prepares its table, shows a progress dialog and builds the request URL. Its
 * doInBackground fetches, parses and inserts, and its onPostExecute dismisses the dialog and
 * starts the next step. The tasks share the outer fields spf, progress, dbh, todayDate and
 * newSlelecteddate, so the outer constructor must run before any task is created.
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

@SuppressWarnings("deprecation")
public class Dropdwon_selected_itemSync {

	Context syncContext;

	/**
	 * Computes todayDate as yyyy-MM-dd, the fallback date when no calendar date is saved. It also
	 * computes currenttime, which is stamped onto every status row inserted later, and creates the
	 * helpers that all tasks share.
	 */
	public Dropdwon_selected_itemSync(Context sync) {
		Calendar c = Calendar.getInstance();
		System.out.println("Current time => " + c.getTime());
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		todayDate = df.format(c.getTime());
		Log.v("todayDate", todayDate);
		syncContext = sync;
		dbh = new DatabaseHelper(syncContext);
		SimpleDateFormat df2 = new SimpleDateFormat("dd-MM-yyy hh:mm a");
		currenttime = df2.format(new Date());
		Log.v("currenttime", currenttime);
		utils = new Utility(syncContext);

	}

	/**
	 * Returns the trimmed text of the first descendant element named str, or "" when there is
	 * none. For example, <empdet><empname> abc </empname></empdet> with "empname" gives "abc", and
	 * a missing tag also gives "" because item(0) is null.
	 */
	public String getValue(Element item, String str) {
		NodeList n = item.getElementsByTagName(str);
		return this.getElementValue(n.item(0));
	}

	/**
	 * Walks the children in order and returns the first text or CDATA value, trimmed, skipping
	 * element children. A null node, a node with no text child, or a DOMException all end in "".
	 */
	private final String getElementValue(Node elem) {
		Node child;
		try {
			if (elem != null) {
				if (elem.hasChildNodes()) {
					for (child = elem.getFirstChild(); child != null; child = child
							.getNextSibling()) {
						if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
							return child.getNodeValue().trim();
						}
					}
				}
			}
		} catch (DOMException ex) {

		}
		return "";
	}

	/**
	 * Name of the preferences file. Every task reads region_ID, callenderdate, imeino and
	 * sharedreply from it.
	 */
	public static final String PREFS_NAME = "MyPrefsFile";
	/**
	 * Callback fired at the end of the chain, in Leavesdata.onPostExecute; only the
	 * Dropdownitemsync constructor assigns it.
	 */
	SimpleTabsActivity.InvokeFragment inf;
	/**
	 * Builders for the geocoded address; both are recreated for each employee row, so one row's
	 * address never carries into the next.
	 */
	private StringBuilder sb, sbl;

	/**
	 * First step of the chain: loads each employee's status, times, distance and last location for
	 * the chosen date.
	 */
	public class Dropdownitemsync extends AsyncTask<String, String, String> {
		String itemselectedURL;
		Context mContext1;
		String regionID;
		String res_dropsownsync;
		/**
		 * Set to 100 only when the server answers with "imeinotfound"; onPostExecute then logs the
		 * user out instead of continuing the chain.
		 */
		int err_status_drop = 0;

		public Dropdownitemsync(Context c,
				SimpleTabsActivity.InvokeFragment inf) {
			this.mContext1 = c;
			// Assigns the shared outer spf field, which later tasks in the chain keep using.
			spf = mContext1.getSharedPreferences(PREFS_NAME,
					Context.MODE_PRIVATE);
			Dropdwon_selected_itemSync.this.inf = inf;

		}

		protected void onPreExecute() {
			// If several rows match the key, the URL from the last row read is the one kept.
			Cursor gpcursor = dbh.geturl("statusdropdown");
			Log.v("gpcursor_status", gpcursor.getCount() + "");
			if (gpcursor.getCount() > 0) {
				while (gpcursor.moveToNext()) {
					get_region_status = gpcursor.getString(gpcursor
							.getColumnIndex("url"));
					Log.v("get_region_status", get_region_status);
				}
			}
			gpcursor.close();
			Log.v("status_postexcecute", "sync_loginasync_postexcecute_enter");
			dbh.statusdatatable();
			progress = new ProgressDialog(mContext1);
			progress.setMessage(" Sync is in progress!");
			progress.setCancelable(false);
			progress.show();
			// A missing region ID becomes the literal text "null", which is then sent as supid.
			regionID = spf.getString("region_ID", "null");
			Log.v("regionID", regionID);
			// A saved calendar date takes priority; otherwise the request uses today's date from
			// the constructor.
			if (spf.contains("callenderdate")) {
				Log.v("ifcallenderdate", "ifcallenderdate");
				newSlelecteddate = spf.getString("callenderdate", "null");
				Log.v("newSlelecteddate", newSlelecteddate);
			} else {
				newSlelecteddate = todayDate;
				Log.v("newSlelecteddate", newSlelecteddate);
			}
			// Built as base?supid=<region>&cdate=<date>&imei=<imei>, for example
			// base?supid=12&cdate=<date>&imei=NA when no IMEI is saved.
			itemselectedURL = get_region_status + "?supid="
					+ regionID.toString().trim() + "&cdate="
					+ newSlelecteddate + "&imei="
					+ spf.getString("imeino", "NA");
			Log.v("itemselectedURL", itemselectedURL);

		}

		protected void onPostExecute(String s) {
			if(progress.isShowing()){
				progress.dismiss();
			}
			
			// On 100 the code shows a toast, opens SimpleTabsActivity and clears all saved
			// preferences. In every other case, including a failed fetch, it moves on to the
			// attendance step.
			if (err_status_drop == 100) {
				Log.v("testing", "testing");
				Toast.makeText(mContext1, "Authorisation cancelled",
						Toast.LENGTH_SHORT).show();
				Intent inLogin = new Intent(mContext1, SimpleTabsActivity.class);
				mContext1.startActivity(inLogin);
				SharedPreferences.Editor editor = spf.edit();
				editor.clear();
				editor.commit();

			} else {

				Attendancedata ad = new Attendancedata(mContext1);
				ad.execute();

			}
			super.onPostExecute(s);
			Log.v("status_postex", "status_postex_drop");
		}

		@Override
		protected String doInBackground(String... values) {

			Log.v("status_doinbackground", "do in back entered");

			// Opens the database into the shared db field; the inserts themselves go through dbh.
			db = mContext1.openOrCreateDatabase("Supervisordata.db",
					SQLiteDatabase.CREATE_IF_NECESSARY, null);
			try {

				XMLParser parser = new XMLParser();

				String xml = parser.getXmlFromUrl(itemselectedURL.toString()
						.trim()); // getting XML from URL

				Document doc = parser.getDomElement(xml); // getting DOM element

				NodeList nl = doc.getElementsByTagName("empdet");
				Log.v("nl.getLength()", nl.getLength() + "");
				NodeList nl1 = doc.getElementsByTagName("nodata");
				Log.v("testing", nl1.getLength() + "");
				// Exactly one nodata element marks a reply with no employee rows, and only its
				// response text is checked. Zero or two or more nodata elements fall through to
				// the empdet loop.
				if (nl1.getLength() == 1) {
					for (int i = 0; i < nl1.getLength(); i++) {
						Element e1 = (Element) nl1.item(i);
						res_dropsownsync = getValue(e1, "response");

					}

					// A nodata element without a response child yields "", so the comparison still
					// runs and leaves the status at 0.
					if (res_dropsownsync.equals("imeinotfound")) {
						err_status_drop = 100;
					}

				} else {

					// Each empdet element becomes one inserted row, and its values pass through
					// the shared S* fields.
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

						Slastlocation = getValue(e, "location");
						Log.v("Slastlocation", Slastlocation);
						// unknown location: resolve the end coordinates to an address
						if (Slastlocation.trim().equals("O L U")
								|| Slastlocation.trim().equals("NA")) {
							// end_latlng is expected as "latitude,longitude"; parts after the
							// second one are ignored.
							S_endloc_latlons = getValue(e, "end_latlng");

							// A value with no comma, such as "" or "NA", stores "Data unavailable"
							// instead.
							if (S_endloc_latlons.split(",").length > 1) {
								String coordinates[] = S_endloc_latlons
										.split(",");
								if (coordinates.length > 0) {
									String latitude;
									String longitude;

									latitude = coordinates[0].toString().trim();

									longitude = coordinates[1].toString().trim();

									try {
										sb = new StringBuilder(512);

										sbl = new StringBuilder(512);

										// Reverse geocoding runs only when Utility reports a
										// connection; offline rows store "O L U".
										if (utils.isinterneton()) {

											Geocoder coder = new Geocoder(mContext1);
											List<Address> address = coder
													.getFromLocation(
															Double.parseDouble(latitude),
															Double.parseDouble(longitude),
															1);
											if (address.size() > 0) {
												Address location = address
														.get(0);

												// Joins every address line with a trailing comma.
												// For example, the single line "12 Main St,
												// Springfield, State" becomes "12 Main St,
												// Springfield, State,".
												for (int i1 = 0; i1 <= location
														.getMaxAddressLineIndex(); i1++) {

													sb.append(
															location.getAddressLine(i1))
															.append(",");
												}

												// drop the last comma-separated part
												String str[] = sb.toString()
														.split(",");
												// split drops the trailing empty piece, leaving ["12
												// Main St"," Springfield"," State"], so arrlength 2
												// keeps the first two pieces and gives "12 Main St,
												// Springfield,". A one-piece address therefore
												// leaves sbl empty.
												int arrlength = str.length;
												arrlength = arrlength - 1;
												for (int i2 = 0; i2 < arrlength; i2++) {
													sbl.append(str[i2])
															.append(",");
												}

											} else {
												// The geocoder found no match for the coordinates.
												sbl.append("NA");
											}
										} else {
											// sbl was just recreated and is still empty here, so
											// this branch always stores "O L U".
											if (sbl.toString().trim().length() > 0) {
												// do nothing
											} else {
												sbl.delete(0, sbl.length());
												sbl.append("O L U");
											}

										}

									} catch (Exception e1) {
										// A bad number in parseDouble or a geocoder failure stores
										// "O L U", unless address text was already appended before
										// the failure.
										e1.printStackTrace();
										if (sbl.toString().trim().length() > 0) {
										} else {
											sbl.delete(0, sbl.length());
											sbl.append("O L U");
										}
									}

								}
								// trim removes only whitespace, so a trailing comma from the join
								// stays in the stored location.
								Slastlocation = sbl.toString().trim();
								Log.v("statusdetailes", Slastlocation);
							} else {
								Slastlocation = "Data unavailable";
								Log.v("statusdetailes", Slastlocation);
							}
						}

						// Checks use contains and run in this order. Any text holding one of the
						// three presence phrases maps to "p" before the leave check. "Not
						// Installed" maps to "n", every unknown status to "a", and only "On Leave"
						// maps to "o".
						if (Sstatus.contains("Present")
								|| Sstatus.contains("Less than 1 Hr")
								|| Sstatus.contains("More than 1 Hr")) {
							Sstatusvariable = "p";
							Log.v("Sstatusvariable", " Sstatusvariable=p");
						} else {
							if (Sstatus.contains("Not Installed")) {
								Sstatusvariable = "n";
								Log.v("Sstatusvariable", " Sstatusvariable=n");

							} else if (Sstatus.contains("On Leave")) {
								Sstatusvariable = "o";
								Log.v("Sstatusvariable", " Sstatusvariable=o");

							} else {
								Sstatusvariable = "a";
								Log.v("Sstatusvariable", " Sstatusvariable=a");

							}
						}

						Log.v("Sname", getValue(e, "officername") + "");
						// Stores the raw status text together with its one-letter code and the
						// sync time taken in the constructor.
						long b = dbh.insertstatusdetailes(Sname, Sstarttime,
								Sendtime, Sstatus, Sdistance, Ssempid, Smobile,
								currenttime, Sstatusvariable, Sattendance,
								Slastlocation);
						Log.v("statusdetailes", b + "");
					}
				}

			} catch (Exception e) {
				// Any failure stops the loop, keeping rows already inserted, and dismisses the
				// dialog. onPostExecute still runs afterwards and continues the chain.
				if (progress.isShowing()) {
					progress.dismiss();
				}
			}

			return null;
		}
	}

	/**
	 * Second step: loads the total, present, absent and on-leave counts for the chosen date.
	 */
	public class Attendancedata extends AsyncTask<String, String, String> {

		String loginreplay_attendance;
		String Stotal;
		String Spresent;
		String Sabsent;
		String Sonleave;
		String attendanceurl;
		Context mContext2;
		String get_Sattendance;
		String regionID;

		public Attendancedata(Context c) {
			this.mContext2 = c;

			spf = mContext2.getSharedPreferences(PREFS_NAME,
					Context.MODE_PRIVATE);

		}

		protected void onPreExecute() {
			Cursor gpcursor = dbh.geturl("attendance");
			Log.v("gpcursor_attendance", gpcursor.getCount() + "");
			if (gpcursor.getCount() > 0) {
				while (gpcursor.moveToNext()) {
					get_Sattendance = gpcursor.getString(gpcursor
							.getColumnIndex("url"));
					Log.v("get_Sattendance", get_Sattendance);
				}
			}
			gpcursor.close();
			regionID = spf.getString("region_ID", "null");
			Log.v("regionID", regionID);
			progress = new ProgressDialog(mContext2);
			progress.setMessage(" Sync is in progress!");
			progress.setCancelable(false);
			progress.show();
			// Runs on the UI thread before the fetch, so the table is ready before doInBackground
			// inserts.
			dbh.attendancedatatable();
			loginreplay_attendance = spf.getString("sharedreply", "null");
			if (spf.contains("callenderdate")) {
				Log.v("ifcallenderdate", "ifcallenderdate");
				newSlelecteddate = spf.getString("callenderdate", "null");
				Log.v("newSlelecteddate", newSlelecteddate);
			} else {
				newSlelecteddate = todayDate;
				Log.v("newSlelecteddate", newSlelecteddate);
			}
			// Unlike the status URL, this one uses the tdate parameter, leaves the region ID
			// untrimmed and sends no IMEI.
			attendanceurl = get_Sattendance + "?supid="
					+ regionID.toString() + "&tdate=" + newSlelecteddate;
			Log.v("attendanceurl123456", attendanceurl);
		}

		@Override
		protected String doInBackground(String... values) {
			Log.v("attendancedoinback", "do in back entered");
			db = mContext2.openOrCreateDatabase("Supervisordata.db",
					SQLiteDatabase.CREATE_IF_NECESSARY, null);
			try {

				XMLParser parser = new XMLParser();

				String xml = parser.getXmlFromUrl(attendanceurl.toString()
						.trim()); // getting XML from URL

				Document doc = parser.getDomElement(xml); // getting DOM element

				// Each tracking element inserts one row of four counts; an empty reply inserts
				// nothing.
				NodeList nl = doc.getElementsByTagName("tracking");
				Log.v("nl.getLength()", nl.getLength() + "");
				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);
					Stotal = getValue(e, "totalempcount");
					Spresent = getValue(e, "presentcount");
					Sabsent = getValue(e, "absentcount");
					Sonleave = getValue(e, "onleave");
					Log.v("Stotal", Stotal + "");
					long b = dbh.insertattendancedetailes(Stotal, Spresent,
							Sabsent, Sonleave);
					Log.v("attendancedetailes", b + "");
				}

			} catch (Exception e) {
				if (progress.isShowing()) {
					progress.dismiss();
				}

			}

			return null;
		}

		@Override
		protected void onPostExecute(String s) {
			if (progress.isShowing()) {
				progress.dismiss();
			}
			// Starts the leave step whether or not the attendance fetch succeeded.
			Leavesdata ll = new Leavesdata(mContext2);
			ll.execute();

			super.onPostExecute(s);
		}

	}

	/**
	 * Loads order lines for the chosen date and then hands off to the leave step.
	 */
	public class Salesdata extends AsyncTask<String, String, String> {
		String SupID;
		String Sempid;
		String Sdealer;
		String Scategoryname;
		String Sproduct;
		String Sitem;
		String Sorderquantity;
		String Sempname;
		String Sdealerid;
		String Sorderid;
		String orderdate;
		String itemcost;
		String drowid;
		String loginreplay_sales;
		String get_Ssales;
		String SalesURL;
		Context mContext3;
		/**
		 * This field shadows the outer newSlelecteddate, so the date chosen here never changes the
		 * shared value.
		 */
		String newSlelecteddate;
		String regionID;

		public Salesdata(Context c) {
			this.mContext3 = c;
			spf = mContext3.getSharedPreferences(PREFS_NAME,
					Context.MODE_PRIVATE);
		}

		protected void onPreExecute() {
			Cursor gpcursor = dbh.geturl("sales");
			Log.v("gpcursor_sales", gpcursor.getCount() + "");
			if (gpcursor.getCount() > 0) {
				while (gpcursor.moveToNext()) {
					get_Ssales = gpcursor.getString(gpcursor
							.getColumnIndex("url"));
					Log.v("get_Ssales", get_Ssales);
				}
			}
			gpcursor.close();
			regionID = spf.getString("region_ID", "null");
			Log.v("regionID", regionID);
			progress = new ProgressDialog(mContext3);
			progress.setMessage(" Sync is in progress!");
			progress.setCancelable(false);
			progress.show();
			dbh.salesdatatable();
			super.onPreExecute();
			loginreplay_sales = spf.getString("sharedreply", "null");

			if (spf.contains("callenderdate")) {
				Log.v("ifcallenderdate", "ifcallenderdate");
				newSlelecteddate = spf.getString("callenderdate", "null");
				Log.v("newSlelecteddate", newSlelecteddate);
			} else {
				newSlelecteddate = todayDate;
				Log.v("newSlelecteddate", newSlelecteddate);
			}

			SalesURL = get_Ssales + "?supid="
					+ regionID.toString().trim() + "&cdate=" + newSlelecteddate;
			Log.v("SalesURL", SalesURL);
		}

		@Override
		@SuppressLint("WrongConstant")
		protected String doInBackground(String... values) {

			db = mContext3.openOrCreateDatabase("Supervisordata.db",
					SQLiteDatabase.CREATE_IF_NECESSARY, null);
			try {

				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(SalesURL.toString().trim()); // getting
																				// XML
																				// from
																				// URL
				Document doc = parser.getDomElement(xml); // getting DOM element

				// Each order element becomes one sales row holding thirteen text fields.
				NodeList nl = doc.getElementsByTagName("order");
				// looping through all order nodes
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
					SupID = getValue(e, "supid");
					itemcost = getValue(e, "item_cost");
					drowid = getValue(e, "drowid");

					long b = dbh.insertsalesdata(Sempid, Sdealer,
							Scategoryname, Sproduct, Sitem, Sorderquantity,
							Sempname, Sdealerid, Sorderid, orderdate, SupID,
							itemcost, drowid);
					Log.v("salesdata", b + "");
				}
			} catch (Exception e) {
				// Failures are printed and the loop stops; rows already inserted remain.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String s) {
			if (progress.isShowing()) {
				progress.dismiss();
			}

			// Shares the same ending as the attendance step, so both paths reach inf.callback().
			Leavesdata ll = new Leavesdata(mContext3);
			ll.execute();

			super.onPostExecute(s);
		}

	}

	/**
	 * Last step: loads the leave history for the region; its URL sends no date.
	 */
	public class Leavesdata extends AsyncTask<String, String, String> {
		String loginreplay_region;
		String get_leavesurl;
		String LevesURL;
		String empname;
		String leavereason;
		String fromdate;
		String todate;
		String numberofdays;
		Context mContext4;
		String regionID;
		String rowid;

		/**
		 * Does not set spf, so it relies on a task created earlier in the chain having assigned
		 * the shared field.
		 */
		public Leavesdata(Context c) {
			this.mContext4 = c;

		}

		protected void onPreExecute() {
			Cursor gpcursor = dbh.geturl("sup_leave_history");
			Log.v("gpcursor_leaves", gpcursor.getCount() + "");
			if (gpcursor.getCount() > 0) {
				while (gpcursor.moveToNext()) {
					get_leavesurl = gpcursor.getString(gpcursor
							.getColumnIndex("url"));
					Log.v("get_leavesurl", get_leavesurl);
				}
			}
			gpcursor.close();
			regionID = spf.getString("region_ID", "null");

			Log.v("regionID", regionID);

			progress = new ProgressDialog(mContext4);
			progress.setMessage("Leaves Sync is in progress!");
			progress.setCancelable(false);
			progress.show();
			dbh.leavesdatatable();
			super.onPreExecute();
			loginreplay_region = spf.getString("sharedreply", "null");
			// Built as base?supid=<region>, for example base?supid=12.
			LevesURL = get_leavesurl + "?supid=" + regionID.trim();
			Log.v("LevesURL", LevesURL);

		}

		@Override
		@SuppressLint("WrongConstant")
		protected String doInBackground(String... values) {
			db = mContext4.openOrCreateDatabase("Supervisordata.db",
					SQLiteDatabase.CREATE_IF_NECESSARY, null);
			try {

				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(LevesURL.toString().trim()); // getting
																				// XML
																				// from
																				// URL
				Document doc = parser.getDomElement(xml); // getting DOM element

				// Each leavehistory element inserts one row; errors are ignored and the rows
				// already stored are kept.
				NodeList nl = doc.getElementsByTagName("leavehistory");
				Log.v("nl.getLength()", nl.getLength() + "");
				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);

					empname = getValue(e, "empname");
					leavereason = getValue(e, "leave_reason");
					fromdate = getValue(e, "fromdt");
					todate = getValue(e, "todt");
					numberofdays = getValue(e, "noofdays");
					rowid = getValue(e, "rowid");
					long leavesvalues = dbh.insertleavesdetailes(empname,
							leavereason, fromdate, todate, numberofdays, rowid);
					Log.v("leavesdata", leavesvalues + "");
				}
			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			if (progress.isShowing()) {
				progress.dismiss();
			}
			// Hands control back to the screen through inf, which must have been set by a
			// Dropdownitemsync constructor.
			inf.callback();
		}
	}

	/**
	 * Each doInBackground reassigns this shared handle; dbh performs the reads and inserts.
	 */
	public SQLiteDatabase db;
	DatabaseHelper dbh;

	private String S_endloc_latlons;
	String Ssempid;
	String Sstatus, Sdistance, Smobile, Sendtime, Sname, Sstarttime,
			Sattendance, Sstatusvariable = "a";
	String Slastlocation;
	String get_region_status;
	String todayDate, newSlelecteddate, currenttime;
	/**
	 * One shared dialog: each task replaces it in onPreExecute and dismisses the current one in
	 * onPostExecute.
	 */
	ProgressDialog progress;
	SharedPreferences spf;

	Utility utils;

}
