/*
 * Downloads a supervisor's data from web services as XML and stores each record in the local
 * database through DatabaseHelper, using one AsyncTask per kind of data. Each task reads its
 * service address from dbh.geturl, shows a progress dialog and calls its dbh table method. It then
 * builds a query from the supervisor id and IMEI saved in shared preferences, parses the response
 * in the background with getValue and inserts one row per element. The tasks chain through
 * onPostExecute: Regiondata starts Statusdata, which starts Leavesdata unless the server reports
 * the IMEI as unknown. Leavesdata starts Attendancedata, which opens SimpleTabsActivity, and
 * Salesdata also leads into Leavesdata. All tasks read and overwrite the same outer fields, such
 * as spf, progress, the URL strings and the parsed values, so they depend on running one after
 * another.
 */
package com.obnovex.stemmgr.activity;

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

/**
 * The task classes are non-static inner classes, so they are created through an instance, as in
 * sync.new Regiondata(ctx).execute(), and they share that instance's fields.
 */
public class NewSyncdata {
	public SQLiteDatabase db;
	public static final String PREFS_NAME = "MyPrefsFile";
	/**
	 * Today's date as yyyy-MM-dd, fixed when the object is built and sent as cdate or tdate, so a
	 * long-lived instance keeps sending the day it was created.
	 */
	String todayDate;
	/**
	 * Assigned in the constructors of Statusdata, Attendancedata, Salesdata and Regiondata but not
	 * Leavesdata, so Leavesdata needs one of those created earlier on the same instance.
	 */
	SharedPreferences spf;
/**
 * Timestamp stored with every status row; like todayDate it is taken once in the constructor, so
 * all rows of one sync carry the same time.
 */
String currenttime;
	Utility utils;
	/**
	 * Single-letter status code for the current status row, recomputed for each empdet element
	 * before its insert.
	 */
	String Sstatusvariable="a";
    /**
     * Scratch buffers for geocoding: sb collects the raw address lines and sbl the text finally
     * stored; both are replaced for each row that needs a lookup.
     */
    StringBuilder sb;	
	StringBuilder sbl;
	String empname,leavereason,fromdate,todate,numberofdays,rowid;
	String SLogin,Sempid,Sempname,Smobile,Slocationlast,Scategoryname,
	Sproduct,Sitem,str_itemcost,Sorderquantity,Sdealer,Sdealerid,str_drowid,
	orderdate,Ssempid,Stotal,Spresent,Sabsent,Sonleave,Sorderid,Sname,
	Sstarttime,Sendtime,Sstatus,Sdistance,Sattendance,get_sRegions,get_Ssales,
	get_Sattendance,get_Sstatus,get_leavesurl,SupID;
	Context syncContext;
	DatabaseHelper dbh;
	/**
	 * One dialog field shared by every task; each onPreExecute replaces it, so a later dismiss
	 * only reaches the most recently created dialog.
	 */
	ProgressDialog progress;
	String S_endloc_latlons;
	/**
	 * Captures the date and time once and creates the DatabaseHelper and Utility that every inner
	 * task uses through this instance.
	 */
	public NewSyncdata(Context context){
		syncContext=context;
		dbh= new DatabaseHelper(context);
		Calendar c = Calendar.getInstance();
		System.out.println("Current time => "+c.getTime());
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		todayDate = df.format(c.getTime());
		Log.v("todayDate", todayDate);
		
		Date date = new Date();
		// A 12-hour clock with an am/pm marker; SimpleDateFormat still prints the full year for
		// the three-letter year pattern.
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyy hh:mm a");
		currenttime = sdf.format(date);
		Log.v("currenttime", currenttime);
		
		utils= new Utility(context);
	}
    
	
	/**
	 * Fetches today's status of each employee under the supervisor, fills in a readable location
	 * when the server gives only coordinates, and stores one status row per empdet element.
	 */
	public class Statusdata extends AsyncTask<String, String, String>{
		String StatusURL, loginreplay_status;
		Context context;
		String res;
		/**
		 * Set to 100 only when the server answers with a single nodata element whose response is
		 * imeinotfound; onPostExecute reads it to end the chain.
		 */
		int err_status=0;
		public Statusdata(Context ctx){
			context=ctx;
			spf=context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		}
		
		protected void onPreExecute() {
			Cursor gpcursor = dbh.geturl("status");
			Log.v("gpcursor_status", ""+gpcursor.getCount());
			if (gpcursor.getCount()>0) {
				// When several rows match, the last row's url wins; with no rows the field keeps
				// its earlier value, and a null field becomes the text null in the URL.
				while (gpcursor.moveToNext()) {
					get_Sstatus = gpcursor.getString(gpcursor.getColumnIndex("url"));
					Log.v("get_Sstatus", get_Sstatus);
				}
			}
			gpcursor.close();
			Log.v("status_postexcecute", "sync_loginasync_postexcecute_enter");
			dbh.statusdatatable();
			try {
				progress= new ProgressDialog(context);
				progress.setMessage(" Sync is in progress!");
				progress.setCancelable(false);
				progress.show();
			} catch (Exception e) {
				
			}
			// The literal text null goes into the query when no supervisor id has been saved.
			loginreplay_status=spf.getString("sharedreply", "null");
			Log.v("loginreplay_status", loginreplay_status);
			// With a saved id of S1 and no saved IMEI, the query ends with ?supid=S1&cdate=
			// followed by todayDate and &imei=NA.
			StatusURL =get_Sstatus+"?supid="+loginreplay_status.toString().trim()+"&cdate="+todayDate+"&imei="+spf.getString("imeino","NA");
			Log.v("StatusURL1", StatusURL);
		    }

		@Override
		protected void onPostExecute(String result) {
			if(progress!=null && progress.isShowing()){
				progress.dismiss();
			}
			// On an unknown IMEI the user is sent to SimpleTabsActivity and every saved
			// preference, including sharedreply and imeino, is cleared; no further task starts.
			if(err_status==100){
				Log.v("srinu", "test");
							Toast.makeText(context, "Your authorisation cancelled, Contact admin", Toast.LENGTH_LONG).show();
							Intent divIntent = new Intent(context, SimpleTabsActivity.class);
							context.startActivity(divIntent);
				SharedPreferences.Editor editor = spf.edit();
				editor.clear();
				editor.commit();
			}else{
			// Otherwise the chain continues with the leave history.
			new Leavesdata(context).execute();
			}
			super.onPostExecute(result);
			Log.v("status_postex", "status_postex");
		}

		@Override
		protected String doInBackground(String... params) {
			Log.v("status_doinbackground", "do in back entered");
			db = context.openOrCreateDatabase("Supervisordata.db",	SQLiteDatabase.CREATE_IF_NECESSARY, null);
			try {
				final XMLParser parser = new XMLParser();
				// Network and parse errors jump to the catch below, and rows already inserted stay
				// in the database.
				String xml = parser.getXmlFromUrl(StatusURL.toString().trim());
				Document doc = parser.getDomElement(xml); 
			    NodeList nl = doc.getElementsByTagName("empdet");
			    NodeList nl1 = doc.getElementsByTagName("nodata");
			    Log.v("nl1.length",nl1.getLength()+"");
			    // Exactly one nodata element means the server sent no employee list; its response
			    // text decides err_status and no status rows are written.
			    if(nl1.getLength()==1){
			    	for (int i = 0; i < nl1.getLength(); i++) {
			    		Element e = (Element) nl1.item(i);
			    		res = getValue(e, "response");
					}
			        if(res.equals("imeinotfound")){
			        	err_status=100;
			        }
			    }else{
			    
			    Log.v("nl.getLength()1",nl.getLength()+"");
				// Each empdet element becomes one row; its values pass through the shared outer
				// fields before the insert.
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
					Slocationlast = getValue(e, "location"); 
					// Resolve an address from the end coordinates when the server has no location text
					if(Slocationlast.trim().equals("O L U")||Slocationlast.trim().equals("NA")){
						S_endloc_latlons= getValue(e, "end_latlng");	
						// A value without both parts (no comma, or nothing after it) has no longitude, so
						// the row gets "Data unavailable" instead.
						if(S_endloc_latlons.split(",").length > 1){
							// Example: 1.5,2.5 splits into latitude 1.5 and longitude 2.5; any
							// parts after the second are ignored.
							String[] latlangArray=S_endloc_latlons.split(",");
					         if(latlangArray.length>0){
					        	    String str_lat=latlangArray[0].toString().trim();
					        	    String str_long=latlangArray[1].toString().trim();
					        	    try{
					        	    	 // Fresh buffers for each row, so address text from an
					        	    	 // earlier row cannot leak into this one.
					        	    	 sb = new StringBuilder(512);
										 sbl = new StringBuilder(512);
					        	    	// Only the first Geocoder match is used, and the lookup
					        	    	// runs on this background thread.
					        	    	if(utils.isinterneton()){
					        	    	    Geocoder gcd = new Geocoder(syncContext);
										    List<Address> addresses = gcd.getFromLocation(Double.parseDouble(str_lat), Double.parseDouble(str_long), 1);
										    if(addresses.size()>0){
										    Address orn_addres=addresses.get(0);	
										    for(int addressIndex = 0; addressIndex <= orn_addres.getMaxAddressLineIndex(); addressIndex++)
										    	sb.append(orn_addres.getAddressLine(addressIndex)).append(",");
										    // Trace: lines A and B, C give sb as A,B, C, and split
										    // drops the trailing empty piece, leaving A, B and C;
										    // the loop keeps all but the last piece, so sbl
										    // becomes A,B, with a trailing comma.
										    String[]l=sb.toString().split(",");
										    int size=l.length-1;
										    for (int p = 0; p < size; p++){
										   	 sbl.append(l[p]).append(",");
										    }
										    }else{
										   	 // NA is stored when the geocoder finds no address for
										   	 // the coordinates.
										   	 sbl.append("NA");
										    }
					        	    	}else{
					        	    		// Offline, sbl is still empty here, so the row gets O
					        	    		// L U, the same marker that sent it into this lookup.
					        	    		if(sbl.toString().trim().length()<=0){
												 sbl.delete(0, sbl.length());
												 sbl.append("O L U");
												}
					        	    	}
					        	    }catch (Exception e1) {
										e1.printStackTrace();
										// A bad number from parseDouble or a geocoder failure
										// falls back to O L U, unless part of an address was
										// already built.
										if(sbl.toString().trim().length()<=0){
											 sbl.delete(0, sbl.length());
											 sbl.append("O L U");
											}
									}
					         }
					         // Trimming keeps the trailing comma from the address loop, as in A,B,
					         // from the trace above.
					         Slocationlast=sbl.toString().trim();
					         Log.v("statusdetailes", Slocationlast);
						}else{
							Slocationlast="Data unavailable";
							Log.v("statusdetailes", Slocationlast);
						 }
					  }
					
					// The order of these checks matters. A status containing both "Present" and
					// "On Leave" maps to "p". "Not Installed" maps to "n" and any unrecognised text
					// to "a".
					if(Sstatus.contains("Present")||Sstatus.contains("Less than 1 Hr")||Sstatus.contains("More than 1 Hr")){
			              Sstatusvariable="p";
			              Log.v("Sstatusvariable", " Sstatusvariable=p");
					}else if(Sstatus.contains("Not Installed")){
						Sstatusvariable="n";
						Log.v("Sstatusvariable", " Sstatusvariable=n");
					}else if(Sstatus.contains("On Leave")){
						Sstatusvariable="o";
						Log.v("Sstatusvariable", " Sstatusvariable=o");
					}else{
						Sstatusvariable="a";
						Log.v("Sstatusvariable", " Sstatusvariable=a");
					}
				    Log.v("Sname", getValue(e, "officername"));
					// The arguments follow the parameter order of insertstatusdetailes; the
					// current time and the computed status code are added here and do not come
					// from the XML.
					long statusdetailes=dbh.insertstatusdetailes(Sname, Sstarttime, Sendtime, Sstatus, Sdistance, Ssempid, Smobile,currenttime,Sstatusvariable,Sattendance,Slocationlast);
					Log.v("statusdetailes", ""+statusdetailes);
				}
			  }
			} catch (Exception e) {
				if(progress.isShowing()){
					progress.dismiss();
				}
			}
			// Returning null after the catch lets onPostExecute run, so the chain continues even
			// when a download fails inside the try.
			return null;
		
		}
		}

	/*******************leavesdata*****************************************/
	public class Leavesdata extends AsyncTask<String, String, String>{
		String LevesURL,loginreplay_region;
		Context context;
		public Leavesdata(Context ctx){
			context=ctx;
		}
		/**
		 * Reads the leave service address the same way as Statusdata, with the last matching row
		 * winning.
		 */
		protected void onPreExecute() {
			
			Cursor gpcursor = dbh.geturl("sup_leave_history");
			Log.v("gpcursor_leaves", ""+gpcursor.getCount());
			if (gpcursor.getCount()>0) {
				while (gpcursor.moveToNext()) {
					get_leavesurl = gpcursor.getString(gpcursor.getColumnIndex("url"));
					Log.v("get_leavesurl", get_leavesurl);
				}
			}
			gpcursor.close();
			try {
				progress= new ProgressDialog(context);
				progress.setMessage(" Sync is in progress!");
				progress.setCancelable(false);
				progress.show();
			} catch (Exception e) {
				
			}
			dbh.leavesdatatable();
			super.onPreExecute();		
				loginreplay_region=spf.getString("sharedreply", "null");
				// The leave query carries no date, only the supervisor id and the IMEI.
				LevesURL =get_leavesurl+"?supid="+loginreplay_region.toString().trim()+"&imei="+spf.getString("imeino","NA");
			    Log.v("LevesURL", LevesURL);
		    }

		@Override
		protected void onPostExecute(String result) {
			try {
				if(progress!=null && progress.isShowing()){
					progress.dismiss();
				}
			} catch (Exception e) {	
			}
			// Runs whether or not the download succeeded.
			new Attendancedata(context).execute();
			
		}

		@Override
		protected String doInBackground(String... params) {
			
			db = context.openOrCreateDatabase("Supervisordata.db",	SQLiteDatabase.CREATE_IF_NECESSARY, null);
			try {
				final XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(LevesURL.toString().trim()); 
				Document doc = parser.getDomElement(xml); 
			    // Each leavehistory element is stored as one row, and a missing child tag is
			    // stored as an empty string because getValue returns "".
			    NodeList nl = doc.getElementsByTagName("leavehistory");
			    Log.v("nl.getLength()",nl.getLength()+"");
				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);
					
					empname = getValue(e, "empname");
					leavereason = getValue(e, "leave_reason"); 
					fromdate = getValue(e, "fromdt"); 
					todate = getValue(e, "todt"); 
					numberofdays = getValue(e, "noofdays");
					rowid = getValue(e, "rowid");
					
					long leavedata=dbh.insertleavesdetailes(empname, leavereason, fromdate, todate, numberofdays, rowid);
				    Log.v("leavesdata", ""+leavedata);
					
				    }
			} catch (Exception e) {
				if(progress.isShowing()){
					progress.dismiss();
				}
				}
		return null;
		}
	}
	/*******************attendancedata*****************************************/
	
	public class Attendancedata extends AsyncTask<String, String, String>{
		String attendanceurl,loginreplay_attendance;
		Context context;
		public Attendancedata(Context ctx){
			context=ctx;
			spf=context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		}
		protected void onPreExecute() {
			
			Cursor gpcursor = dbh.geturl("attendance");
			Log.v("gpcursor_attendance", ""+gpcursor.getCount());
			if (gpcursor.getCount()>0) {
				while (gpcursor.moveToNext()) {
					get_Sattendance = gpcursor.getString(gpcursor.getColumnIndex("url"));
					Log.v("get_Sattendance", get_Sattendance);
				}
			}
			gpcursor.close();
			try {
				progress= new ProgressDialog(context);
				progress.setMessage(" Sync is in progress!");
				progress.setCancelable(false);
				progress.show();
			} catch (Exception e) {
				
			}
			dbh.attendancedatatable();	
				loginreplay_attendance=spf.getString("sharedreply", "null");
				// This service takes today's date as tdate rather than cdate.
				attendanceurl =get_Sattendance+"?supid="+loginreplay_attendance.toString().trim()+"&tdate="+todayDate+"&imei="+spf.getString("imeino","NA");
		    }

		@Override
		protected void onPostExecute(String result) {
			
			try {
				if(progress!=null && progress.isShowing()){
					progress.dismiss();
				}
			} catch (Exception e) {	
			}
			
			// End of the main chain: once the counts are stored the tabs screen opens, even when
			// the download failed.
			Intent divIntent = new Intent(context, SimpleTabsActivity.class);
			context.startActivity(divIntent);
			
			super.onPostExecute(result);
			
		}

		@Override
		protected String doInBackground(String... params) {
			Log.v("attendancedoinback", "do in back entered");
			
			db = context.openOrCreateDatabase("Supervisordata.db",	SQLiteDatabase.CREATE_IF_NECESSARY, null);
			try {
				final XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(attendanceurl.toString().trim()); 
				Document doc = parser.getDomElement(xml); 
			    // Each tracking element carries the four counts, so several elements produce
			    // several rows.
			    NodeList nl = doc.getElementsByTagName("tracking");
			    Log.v("nl.getLength()",nl.getLength()+"");
				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);
					
					Stotal = getValue(e, "totalempcount");
					Spresent = getValue(e, "presentcount"); 
					Sabsent = getValue(e, "absentcount"); 
					Sonleave = getValue(e, "onleave"); 
				    Log.v("Stotal", getValue(e, "totalempcount"));

					
					long attendancedetailes=dbh.insertattendancedetailes(Stotal, Spresent, Sabsent, Sonleave);
				    Log.v("attendancedetailes", ""+attendancedetailes);
				    }
			} catch (Exception e) {
				if(progress.isShowing()){
					progress.dismiss();
				}
				}
		return null;
		}
	}
	
	/*******************salesdata*****************************************/
public class Salesdata extends AsyncTask<String, String, String>{
		
	/**
	 * No task in this class starts Salesdata; when it runs, it stores today's orders and then
	 * starts Leavesdata.
	 */
	String SalesURL,loginreplay_sales;
	Context context;
		public Salesdata(Context context2) {
			context= context2;
			spf=context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		}

		protected void onPreExecute() {
			
			Cursor gpcursor = dbh.geturl("sales");
			Log.v("gpcursor_sales", ""+gpcursor.getCount());
			if (gpcursor.getCount()>0) {
				while (gpcursor.moveToNext()) {
					get_Ssales = gpcursor.getString(gpcursor.getColumnIndex("url"));
					Log.v("get_Ssales", get_Ssales);
				}
			}
			gpcursor.close();
			try {
				progress= new ProgressDialog(context);
				progress.setMessage(" Sync is in progress!");
				progress.setCancelable(false);
				progress.show();
			} catch (Exception e) {
				
			}
			dbh.salesdatatable();	
			
		    super.onPreExecute();
		    loginreplay_sales=spf.getString("sharedreply", "null");
			// Unlike the other queries, this one sends no IMEI.
			SalesURL =get_Ssales+"?supid="+loginreplay_sales.toString().trim()+"&cdate="+todayDate;
			Log.v("salesurl", SalesURL);
		    }

		@Override
		protected void onPostExecute(String result) {

			try {
				if(progress!=null && progress.isShowing()){
					progress.dismiss();
				}
			} catch (Exception e) {	
			}
			
			   new Leavesdata(context).execute();
			   
			super.onPostExecute(result);
			
		}
		@Override
		protected String doInBackground(String... params) {
			
			db = context.openOrCreateDatabase("Supervisordata.db",	SQLiteDatabase.CREATE_IF_NECESSARY, null);
			try {
				final XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(SalesURL.toString().trim()); 
				Document doc = parser.getDomElement(xml); 
			    // Each order element maps to one insertsalesdata call with thirteen values in that
			    // method's parameter order.
			    NodeList nl = doc.getElementsByTagName("order");
			    Log.v("nl.getLength()",nl.getLength()+"");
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
					str_itemcost= getValue(e, "item_cost");
					str_drowid= getValue(e, "drowid");
				    
					long salesdata=dbh.insertsalesdata(Sempid, Sdealer, Scategoryname, Sproduct, Sitem, Sorderquantity, Sempname, Sdealerid, Sorderid, orderdate, SupID, str_itemcost,str_drowid);
				    Log.v("salesdata", ""+salesdata);
				    }
				
				
			} catch (Exception e) {
				if(progress.isShowing()){
				progress.dismiss();
			
				}
			}
		
		return null;
		}
     }
       
/********************************getValue*********************************************/
		public String getValue(Element item, String str) {
			// Searches all descendants, not only direct children, and uses only the first match;
			// item(0) is null when the tag is absent, and getElementValue turns that into "".
			NodeList n = item.getElementsByTagName(str);
			return this.getElementValue(n.item(0));
		  }
		  /**
		   * Returns the trimmed text of the element, so <status> Present </status> gives Present;
		   * a null element, an element with no children, one with only element children, or a
		   * DOMException all give "".
		   */
		  private String getElementValue(Node elem) {
		    Node kid;
		    try {
			    if (elem != null) {
			      if (elem.hasChildNodes()) {
			        // Children are scanned in order and the first text or CDATA node wins, even
			        // when it is only whitespace, which trims to "".
			        for (kid = elem.getFirstChild(); kid != null; kid = kid.getNextSibling()) {
			          if (kid.getNodeType() == Node.CDATA_SECTION_NODE || kid.getNodeType() == Node.TEXT_NODE) {
			            return kid.getNodeValue().trim();
			          }
					}
				  }
			  }
		    } catch (DOMException e) {
			}
		    return "";
		  }
		  /*******************getdropdownregion from webservice****************************/
		  public class Regiondata extends AsyncTask<String, String, String>{
				/**
				 * Starts the main chain: stores each supervisor's supid and name from the sup
				 * elements, then runs Statusdata.
				 */
				String  loginreplay_region,supid,supervisor_name,get_regions,RegionURL;
				Context context;
				public Regiondata(Context ctx){
					context=ctx;
					spf=context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
				}
				protected void onPreExecute() {
					
					// The supervisor list address is stored under the key suplist.
					Cursor gpcursor = dbh.geturl("suplist");
					Log.v("gpcursor_region", ""+gpcursor.getCount());
					if (gpcursor.getCount()>0) {
						while (gpcursor.moveToNext()) {
							get_regions = gpcursor.getString(gpcursor.getColumnIndex("url"));
							Log.v("get_regions", get_regions);
						}
					}
					gpcursor.close();
					try {
						progress= new ProgressDialog(context);
						progress.setMessage(" Sync is in progress!");
						progress.setCancelable(false);
						progress.show();
					} catch (Exception e) {
						
					}
					dbh.regiondatatable();	
					super.onPreExecute();		
				    loginreplay_region=spf.getString("sharedreply", "null");
				    RegionURL =get_regions+"?supid="+loginreplay_region.toString().trim()+"&imei="+spf.getString("imeino","NA");
				    Log.v("RegionURL", RegionURL);
					}
				@Override
				protected void onPostExecute(String result) {
					try {
						if(progress!=null && progress.isShowing()){
							progress.dismiss();
						}
					} catch (Exception e) {	
					}
					// Statusdata follows even after a failed download, because the catch below
					// discards errors without any action.
					new Statusdata(context).execute();
				}
				@Override
				protected String doInBackground(String... params) {
					
					db =context.openOrCreateDatabase("Supervisordata.db",	SQLiteDatabase.CREATE_IF_NECESSARY, null);
					try {
						final XMLParser parser = new XMLParser();
						String xml = parser.getXmlFromUrl(RegionURL.toString().trim()); 
						Document doc = parser.getDomElement(xml); 
					    NodeList nl = doc.getElementsByTagName("sup");
					    Log.v("nl.getLength()",nl.getLength()+"");
						for (int i = 0; i < nl.getLength(); i++) {
							Element e = (Element) nl.item(i);
							
							supid = getValue(e, "supid");
							supervisor_name = getValue(e, "supervisor_name"); 
							
							long statusdetailes=dbh.insertregionwebservicedetailes(supid,supervisor_name);
						    Log.v("regiondata", ""+statusdetailes);
						    }
					} catch (Exception e) {
						
						}
					// With no dialog dismissal in the catch, the dialog is closed only by
					// onPostExecute.
					return null;
				
				}
				
		  }
		  
}
