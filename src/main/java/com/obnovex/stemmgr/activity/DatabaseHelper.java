/*
 * Stores a supervisor app's local data in one SQLite file with six tables: employee status, sales
 * orders, attendance totals, web service URLs, region supervisors and leaves. The constructor
 * records the database folder before any call, and the first get*Database call runs onCreate to
 * build every table. Insert methods write one row each and return its id. Query methods return
 * open cursors, mostly from select-star queries with the search value bound as a parameter. Delete
 * methods empty one table at a time, and a separate update rewrites leave dates, with some writers
 * and all deleters closing the shared connection when done.
 */
package com.obnovex.stemmgr.activity;

import android.R;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Log tag used only by createDataBase; the query methods log under their own literal tags.
	 */
	String TAG = "Database helper tag:";

	private static final String KEY_attedance = "attendance";
	private static final String KEY_statusvariable = "statusvariable";
	private static final String KEY_lastlocation = "lastlocation";
	/**
	 * Static, so every helper instance shares one path, and the most recently constructed instance
	 * sets it; checkDataBase reads it.
	 */
	private static String DB_PATH;
	private static final String KEY_officername = "officername";
	private static final String KEY_tourstartdate = "tourstartdate";
	private static final String KEY_tourenddate = "tourenddate";
	private static final String KEY_empstatus = "empstatus";
	private static final String KEY_distance = "distance";
	private static final String KEY_empid = "empid";
	private static final String KEY_mobile = "phnumber";
	private static final String KEY_currenttime = "currenttime";
	private static final String KEY_endlatlons = "end_latlons";
	private static final String KEY_PRODUCT = "product";
	private static final String KEY_TOTAL = "total";
	private static final String KEY_DEALER = "dealer";
	private static final String KEY_CATEGORY = "category";
	private static final String KEY_ITEMS = "items";
	/**
	 * The column is created as "orderquanity", so cursor lookups by name must use this exact
	 * spelling.
	 */
	private static final String KEY_ORDERQUANTITY = "orderquanity";
	private static final String KEY_empname = "empname";
	private static final String KEY_DEALER_ID = "dealerid";
	private static final String KEY_ORDER_ID = "orderid";
	private static final String KEY_ORDER_DATE = "orderdate";
	private static final String KEY_SUPID = "supid_fromserver";
	private static final String KEY_ITEMCOST = "itemcost";
	private static final String KEY_DROWID = "drowid";
	private static final String KEY_PRESENT = "present";
	private static final String KEY_ABSENT = "absent";
	private static final String KEY_ONLEAVE = "onleave";
	private static final String KEY_supid = "supid";
	private static final String KEY_supervisorname = "supervisorname";
	private static final String KEY_reason = "reason";
	public static final String KEY_fromdate = "fromdate";
	public static final String KEY_todate = "todate";
	private static final String KEY_nodays = "nodays";
	/**
	 * Names a declared TEXT column in the leaves table; in SQLite a declared column called rowid
	 * hides the built-in rowid alias, so queries on "rowid" against Leaves read this stored text.
	 */
	public static final String KEY_rowid = "rowid";
	private static final String KEY_EMPID = "empid";
	private static final String KEY_EMPNAME = "empname";
	private static final String KEY_url = "url";
	private static final String KEY_urlname = "urlname";
	private static final String KEY_id = "id";

	private static R.integer row_id;
	/**
	 * SQLiteOpenHelper compares this with the version stored in the file, and onUpgrade runs when
	 * the stored value is lower, so raising it affects existing installs.
	 */
	private static final int DATABASE_VERSION = 6;
	public static final String DATABASE_NAME = "Supervisordata.db";
	public static final String STATUSDATA_LIST = "statusdata";
	public static final String TABLE_SALES = "Salesdata";
	public static final String TABLE_ATTENDANCE = "Attendance";
	public static final String TABLE_DYNAMICWEBSERVICES = "Dynamicwebservices";
	public static final String TABLE_REGION = "Region";
	public static final String TABLE_LEAVES = "Leaves";
	/**
	 * Builds the statusdata table rather than a department table; every column except the
	 * autoincrement key is TEXT, so distances and times compare as strings.
	 */
	private static final String CREATE_TABLE_Department = "CREATE TABLE "
			+ STATUSDATA_LIST
			+ "(row_id integer primary key autoincrement,"
			+ KEY_officername + " TEXT," + KEY_tourstartdate + " TEXT,"
			+ KEY_tourenddate + " TEXT,"
			+ "empstatus" + " TEXT," + KEY_distance
			+ " TEXT," + KEY_empid + " TEXT," + KEY_mobile
			+ " TEXT," + KEY_currenttime + " TEXT,"
			+ KEY_statusvariable + " TEXT," + KEY_attedance + " TEXT,"
			+ KEY_lastlocation + " TEXT," + KEY_endlatlons + " TEXT" + ");";

	/**
	 * Sales lines, one row per ordered item; getdealer groups these rows by dealer and
	 * getdealeritems filters them by dealerid.
	 */
	private static final String CREATE_TABLE_Salesdata = "CREATE TABLE "
			+ TABLE_SALES
			+ "(row_id integer primary key autoincrement,"
			+ KEY_empid + " TEXT," + KEY_DEALER + " TEXT,"
			+ KEY_CATEGORY + " TEXT,"
			+ KEY_PRODUCT + " TEXT," + KEY_ITEMS + " TEXT,"
			+ KEY_ORDERQUANTITY + " TEXT," + KEY_empname + " TEXT,"
			+ KEY_DEALER_ID + " TEXT,"
			+ KEY_ORDER_ID + " TEXT," + KEY_ORDER_DATE + " TEXT,"
			+ KEY_SUPID + " TEXT,"
			+ KEY_ITEMCOST + " TEXT," + KEY_DROWID + " TEXT" + ");";

	/**
	 * Holds attendance counts as text; nothing here links a row to a date or supervisor, so
	 * readers see whatever rows were inserted since the last attendancedatatable call.
	 */
	private static final String CREATE_TABLE_ATTENDANCE = "CREATE TABLE "
			+ TABLE_ATTENDANCE
			+ "(row_id integer primary key autoincrement,"
			+ KEY_TOTAL + " TEXT," + KEY_PRESENT + " TEXT,"
			+ KEY_ABSENT + " TEXT,"
			+ KEY_ONLEAVE + " TEXT" + ");";

	/**
	 * Maps a urlname to a url; geturl looks rows up by urlname, not by the id column.
	 */
	private static final String CREATE_TABLE_DYNAMICWEBSERVICES = "CREATE TABLE "
			+ TABLE_DYNAMICWEBSERVICES
			+ "(row_id integer primary key autoincrement,"
			+ KEY_id + " TEXT," + KEY_url + " TEXT,"
			+ KEY_urlname + " TEXT" + ");";

	private static final String CREATE_TABLE_Region = "CREATE TABLE "
			+ TABLE_REGION
			+ "(row_id integer primary key autoincrement,"
			+ KEY_supid + " TEXT," + KEY_supervisorname + " TEXT" + ");";

	/**
	 * The rowid column here is a plain TEXT field filled by insertleavesdetailes and matched by
	 * update_leavesdatabysupervisor.
	 */
	private static final String CREATE_TABLE_LEAVES = "CREATE TABLE "
			+ TABLE_LEAVES
			+ "(row_id integer primary key autoincrement,"
			+ KEY_empname + " TEXT," + KEY_reason + " TEXT," + KEY_fromdate
			+ " TEXT," + KEY_todate
			+ " TEXT," + KEY_nodays + " TEXT," + KEY_rowid
			+ " TEXT" + ");";

	/**
	 * Opening is lazy: the file is neither created nor opened here, only on the first
	 * getReadableDatabase or getWritableDatabase call.
	 */
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		// Assumes the standard app databases folder so checkDataBase can test for the file without
		// opening it.
		DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_Department);
		db.execSQL(CREATE_TABLE_Salesdata);
		db.execSQL(CREATE_TABLE_ATTENDANCE);
		db.execSQL(CREATE_TABLE_DYNAMICWEBSERVICES);
		db.execSQL(CREATE_TABLE_Region);
		db.execSQL(CREATE_TABLE_LEAVES);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		if (oldVersion < 3) {
			db.execSQL("DROP TABLE IF EXISTS " + STATUSDATA_LIST);
			db.execSQL(CREATE_TABLE_Department);

		}

		if (oldVersion < 4) {
			db.execSQL("DROP TABLE IF EXISTS " + STATUSDATA_LIST);
			db.execSQL(CREATE_TABLE_Department);

		}
	}

	/*
	 * // Employee data table insertion
	 */
	public int insertstatusdetailes(String OFFICERNAME, String TOUR_STARTDATE,
			String TOUR_STOPPDATE, String EMPLOYEE_STATUS, String DISTANCE,
			String EMP_ID, String MOBILE_NO, String CURRENT_TIME,
			String statusvariable, String attedance, String last_location) {
		// Builds one statusdata row from the arguments and inserts it; the connection is left open
		// for later calls.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_officername, OFFICERNAME);
		values.put(KEY_tourstartdate, TOUR_STARTDATE);
		values.put(KEY_tourenddate, TOUR_STOPPDATE);
		values.put("empstatus", EMPLOYEE_STATUS);
		values.put(KEY_distance, DISTANCE);
		values.put(KEY_empid, EMP_ID);
		values.put(KEY_mobile, MOBILE_NO);
		values.put(KEY_currenttime, CURRENT_TIME);
		values.put(KEY_statusvariable, statusvariable);
		values.put(KEY_attedance, attedance);
		values.put(KEY_lastlocation, last_location);
		int id_status;
		/* Inserting Row */
		id_status = (int) db.insert(STATUSDATA_LIST, null, values);
		return id_status;
	}

	/*
	 * // Attendance table insertion
	 */
	public int insertattendancedetailes(String TOTAL, String PRESENT, String ABSENT,
			String ONLEAVE) {
		// Inserts one attendance totals row; earlier rows stay until attendancedatatable clears
		// the table.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_TOTAL, TOTAL);
		values.put(KEY_PRESENT, PRESENT);
		values.put(KEY_ABSENT, ABSENT);
		values.put(KEY_ONLEAVE, ONLEAVE);

		int id_status;
		/* Inserting Row */
		id_status = (int) db.insert(TABLE_ATTENDANCE, null, values);
		return id_status;
	}

	/*
	 * // Sales data table insertion
	 */
	public int insertsalesdata(String EMPID, String DEALER, String CATEGORY,
			String PRODUCT, String ITEMS, String ORDER_QUANTITY,
			String EMPLOYEE_NAME, String DEALER_ID, String ORDER_ID,
			String ORDER_DATE, String SUPID, String ITEMCOST, String DROWID) {
		// Writes one sales line per call; callers adding several items call it once per item.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_empid, EMPID);
		values.put(KEY_DEALER, DEALER);
		values.put(KEY_CATEGORY, CATEGORY);
		values.put(KEY_PRODUCT, PRODUCT);
		values.put(KEY_ITEMS, ITEMS);
		values.put(KEY_ORDERQUANTITY, ORDER_QUANTITY);
		values.put(KEY_empname, EMPLOYEE_NAME);
		values.put(KEY_DEALER_ID, DEALER_ID);
		values.put(KEY_ORDER_ID, ORDER_ID);
		values.put(KEY_ORDER_DATE, ORDER_DATE);
		values.put(KEY_SUPID, SUPID);
		values.put(KEY_ITEMCOST, ITEMCOST);
		values.put(KEY_DROWID, DROWID);
		int id_status;
		/* Inserting Row */
		id_status = (int) db.insert(TABLE_SALES, null, values);

		// Closes the helper's connection after this insert, unlike the other insert methods, so
		// the next call reopens the database.
		db.close();
		return id_status;
	}

	/*
	 * // Dynamic web services url
	 */
	public int insertdynamicwebservicesdetailes(String id, String url, String urlname) {
		// Each call adds a row even if the same urlname already exists, and geturl then returns
		// every match.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_id, id);
		values.put(KEY_url, url);
		values.put(KEY_urlname, urlname);
		int id_status;
		/* Inserting Row */
		id_status = (int) db.insert(TABLE_DYNAMICWEBSERVICES, null, values);
		return id_status;
	}

	/*
	 * // Region supervisors which to show to user for select table
	 */
	public int insertregionwebservicedetailes(String supid, String supervisorname) {
		// Duplicate supervisor names are allowed, so getselectedregionID can return several rows.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_supid, supid);
		values.put(KEY_supervisorname, supervisorname);
		int id_status;
		/* Inserting Row */
		id_status = (int) db.insert(TABLE_REGION, null, values);
		return id_status;
	}

	/*
	 * // Leaves table insertion
	 */
	public int insertleavesdetailes(String empname, String reason, String fromdate,
			String todate, String nodays, String rowid) {
		// Stores the caller's rowid text alongside the leave so update_leavesdatabysupervisor can
		// later find the row by it.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_empname, empname);
		values.put(KEY_reason, reason);
		values.put(KEY_fromdate, fromdate);
		values.put(KEY_todate, todate);
		values.put(KEY_nodays, nodays);
		values.put(KEY_rowid, rowid);
		int id_status;
		/* Inserting Row */
		id_status = (int) db.insert(TABLE_LEAVES, null, values);
		return id_status;
	}
	
	/**
	 * The returned cursor is open and owned by the caller, who should close it; getCount here
	 * already runs the query once to log the row count.
	 */
	public  Cursor getstatusinfo(){		
		SQLiteDatabase db = this.getReadableDatabase();
		String statementToExecute="select * from "+STATUSDATA_LIST ;
		Log.v("statement",statementToExecute);
		Cursor cursor = db.rawQuery(statementToExecute, null);
		Log.v("getitems.count",""+cursor.getCount());
		return cursor;		
	}
	
	/**
	 * Returns every sales line with no filter; getdealeritems narrows the same table to one
	 * dealer.
	 */
	public  Cursor getsalesinfo(){		
		SQLiteDatabase db = this.getReadableDatabase();
		String statementToExecute="select * from "+TABLE_SALES ;
		Log.v("statement",statementToExecute);
		Cursor cursor = db.rawQuery(statementToExecute, null);
		Log.v("getitems.count",""+cursor.getCount());
		return cursor;		
	}
	
	/**
	 * Returns all attendance rows in table order, so readers wanting the latest totals should take
	 * the last row.
	 */
	public Cursor getattendanceinfo(){
		SQLiteDatabase db=this.getReadableDatabase();
		String statetoexecute="select * from "+TABLE_ATTENDANCE;
		Log.v("statement",statetoexecute);
		Cursor cursor=db.rawQuery(statetoexecute, null);
		Log.v("cursor_attendance",""+cursor.getCount());
		return cursor;
		
	}
	
	/**
	 * Supplies the supervisor list; getselectedregionID later maps a chosen name back to its
	 * supid.
	 */
	public Cursor getregionsdata(){
		SQLiteDatabase db=this.getReadableDatabase();
		String statetoexecute="select * from "+TABLE_REGION;
		Log.v("statement",statetoexecute);
		Cursor cursor=db.rawQuery(statetoexecute, null);
		Log.v("cursor_regionsdata",""+cursor.getCount());
		return cursor;
		
	}

	/**
	 * Returns every leave row, including the stored rowid text a caller needs for
	 * update_leavesdatabysupervisor.
	 */
	public Cursor getleavesdata(){
		SQLiteDatabase db=this.getReadableDatabase();
		String statetoexecute="select * from "+TABLE_LEAVES;
		Log.v("statement",statetoexecute);
		Cursor cursor=db.rawQuery(statetoexecute, null);
		Log.v("cursor_leavesdata",""+cursor.getCount());
		return cursor;
		
	}
	

	/*
	 * /request cursor from database by passing table name, column name and
	 * value
	 */
	public Cursor getdatabytbl_column(String dbname, String searchcolumnname,
			String name) {
		// Table and column names are joined into the SQL text, while only the search value is
		// bound as a parameter.
		SQLiteDatabase db = this.getReadableDatabase();

		String statementToExecute = "select * from " + dbname + " where "
				+ searchcolumnname + " = ?";
		Log.v("stsms", statementToExecute);

		try {
			// String.valueOf turns a null name into the text "null", so a null search matches rows
			// holding that word rather than NULL columns.
			return db.rawQuery(statementToExecute, new String[] { String.valueOf(name) });
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as an unknown table or column, is printed and turned into a null
			// return, so callers must check for null before using the cursor.
			return null;
		}

	}



	/**
	 * Used as a first-run check: when the file is absent, opening it runs onCreate, then close
	 * releases the connection so later calls start fresh.
	 */
	public void createDataBase() throws IOException {
		boolean dbExist = checkDataBase();
		if (!dbExist) {
			this.getReadableDatabase();
			close();
			try {
				Log.e(TAG, "createDatabase database created");
			} catch (Exception ex) {
				throw new Error("ErrorCopyingDataBase");
			}

		}
	}

	/*
	 * checks for database file is creted in package or not
	 */
	private boolean checkDataBase() {
		// Depends on the constructor having set DB_PATH; the file exists only after a get*Database
		// call has run.
		File dbFile = new File(DB_PATH + DATABASE_NAME);
		Log.v("dbFile", dbFile + "   " + dbFile.exists());
		return dbFile.exists();
	}

		
	/* delete statusdata table */
	public void statusdatatable() {
		// Deletes every row but keeps the table, and because row_id is AUTOINCREMENT, new rows
		// continue numbering after the highest id used before.
		SQLiteDatabase db = this.getWritableDatabase();
		// delete all rows in the table
		db.execSQL("delete from " + STATUSDATA_LIST);
		System.out.println(STATUSDATA_LIST + " deleted");		
		db.close();
	}
	
	/* delete salesdata table */
	public void salesdatatable() {
		// Clears all sales lines, which also empties the dealer lists built by getdealer.
		SQLiteDatabase db = this.getWritableDatabase();
		// delete all rows in the table
		db.execSQL("delete from " + TABLE_SALES);
		System.out.println(TABLE_SALES + " deleted");
		db.close();
	}
	
	/* delete region table */
	public void regiondatatable() {
		// Clears the supervisor list before it is reloaded with insertregionwebservicedetailes.
		SQLiteDatabase db = this.getWritableDatabase();
		// delete all rows in the table
		db.execSQL("delete from " + TABLE_REGION);
		System.out.println(TABLE_SALES + " deleted");		
		db.close();
	}
	
	/* delete leaves table */
	public void leavesdatatable() {
		// Removes all leave rows, so any stored rowid text held by callers no longer matches
		// anything.
		SQLiteDatabase db = this.getWritableDatabase();
		// delete all rows in the table
		db.execSQL("delete from " + TABLE_LEAVES);
		System.out.println(TABLE_LEAVES + "data deleted");		
		db.close();
	}
	
	/* delete attendance table */
	public void attendancedatatable() {
		// Clears attendance totals, so the next insertattendancedetailes becomes the only row.
		SQLiteDatabase db = this.getWritableDatabase();
		// delete all rows in the table
		db.execSQL("delete from " + TABLE_ATTENDANCE);
		System.out.println(TABLE_ATTENDANCE + " deleted");		
		db.close();
	}
	
	/* delete Dynamicwebservices table */
	public void webservicetable() {
		// Clears all stored URLs, after which geturl returns an empty cursor until rows are
		// inserted again.
		SQLiteDatabase db = this.getWritableDatabase();
		// delete all rows in the table
		db.execSQL("delete from " + TABLE_DYNAMICWEBSERVICES);
		System.out.println(TABLE_DYNAMICWEBSERVICES + " deleted");		
		db.close();
	}
	
	/*Get url rows by url name from TABLE_DYNAMICWEBSERVICES*/
	public Cursor geturl(String id) {
		// Despite the parameter name, the value is compared with the urlname column.
		SQLiteDatabase db = this.getReadableDatabase();

		String statementToExecute = "select * from " + TABLE_DYNAMICWEBSERVICES
				+ " where " + KEY_urlname + "=?";
		Log.v("stsms", statementToExecute);
			return db.rawQuery(statementToExecute, new String[] { String.valueOf(id) });
	}

	/*Get all dealers uniquelly */
	public Cursor getdealer() {
		SQLiteDatabase db = this.getReadableDatabase();
		// SQLite lets the non-grouped columns come from any one row of each dealer group, so for a
		// dealer with several lines the returned empid and empname are taken from a single one of
		// them.
		String statetoexecute = "select "+KEY_empid+","+KEY_DEALER+ "," + KEY_DEALER_ID+","+KEY_empname+" from " + TABLE_SALES
				+ " GROUP BY " + KEY_DEALER;
		Log.v("stsms", statetoexecute);
		Cursor cc = db.rawQuery(statetoexecute, null);
		Log.v("cc.count", "" + cc.getCount());
		return cc;
	}

	
    /*Get all dealer items*/
	public Cursor getdealeritems(String dealerid) {
		// Matches by dealerid, so sales lines with the same dealer name but another id are not
		// included.
		SQLiteDatabase db = this.getReadableDatabase();
		String statetoexecute = "select * from " + TABLE_SALES + " where "
				+ KEY_DEALER_ID + "=?";
		Log.v("stsms", statetoexecute);
		Cursor cc = db.rawQuery(statetoexecute, new String[] { String.valueOf(dealerid) });
		Log.v("cc.count", "" + cc.getCount());
		return cc;
	}

    /*Get status data of the given employee*/
	public Cursor getchiledstatusdata(String supid) {
		// The argument is compared with the empid column of statusdata, whatever the caller names
		// it.
		SQLiteDatabase db = this.getReadableDatabase();
		String statetoexecute = "select * from " + STATUSDATA_LIST
				+ " where " + KEY_empid + "=?";
		Log.v("stsms", statetoexecute);
		Cursor cc = db.rawQuery(statetoexecute, new String[] { String.valueOf(supid) });
		Log.v("cc.count", "" + cc.getCount());
		return cc;

	}
	
	  /*Get region id of selected supervisor*/
		public Cursor getselectedregionID(String supervisorname) {
			// Returns the region row whose supervisorname equals the argument; callers read supid
			// from it.
			SQLiteDatabase db = this.getReadableDatabase();
			String statetoexecute = "select * from " + TABLE_REGION
					+ " where " + KEY_supervisorname + "=?";
			Log.v("stsms", statetoexecute);
			Cursor cc = db.rawQuery(statetoexecute, new String[] { String.valueOf(supervisorname) });
			Log.v("cc.count", "" + cc.getCount());
			return cc;
		}
		
		  /*Get status data of present employees*/
		public Cursor getpresentmembersstatusdata(String supid) {
			// Filters statusdata on statusvariable using the given value as typed, so the caller's
			// value decides which rows match.
			SQLiteDatabase db = this.getReadableDatabase();
			String statetoexecute = "select * from " + STATUSDATA_LIST
					+ " where " + KEY_statusvariable + "=?";
			Log.v("stsms", statetoexecute);
			Cursor cc = db.rawQuery(statetoexecute, new String[] { String.valueOf(supid) });
			Log.v("cc.count", "" + cc.getCount());
			return cc;

		}
		
		  /*Get status data of absent employees*/
		public Cursor getabsentmembersstatusdata(String supid) {
			// Runs the same query as getpresentmembersstatusdata, so the argument alone selects
			// which employees are returned.
			SQLiteDatabase db = this.getReadableDatabase();
			String statetoexecute = "select * from " + STATUSDATA_LIST
					+ " where " + KEY_statusvariable + "=?";
			Log.v("stsms", statetoexecute);
			Cursor cc = db.rawQuery(statetoexecute, new String[] { String.valueOf(supid) });
			Log.v("cc.count", "" + cc.getCount());
			return cc;

		}
		
		  /*Get status data of employees without the app installed*/
		public Cursor getnotinstalledmembersstatusdata(String supid) {
			// The statusvariable value passed in decides the result; the method itself adds no
			// other condition.
			SQLiteDatabase db = this.getReadableDatabase();
			String statetoexecute = "select * from " + STATUSDATA_LIST
					+ " where " + KEY_statusvariable + "=?";
			Log.v("stsms", statetoexecute);
			Cursor cc = db.rawQuery(statetoexecute, new String[] { String.valueOf(supid) });
			Log.v("cc.count", "" + cc.getCount());
			return cc;

		}
		
		  /*Get status data of employees on leave*/
		public Cursor getonleavemembersstatusdata(String supid) {
			// Like its three neighbours, this matches statusvariable exactly against the argument
			// text.
			SQLiteDatabase db = this.getReadableDatabase();
			String statetoexecute = "select * from " + STATUSDATA_LIST
					+ " where " + KEY_statusvariable + "=?";
			Log.v("stsms", statetoexecute);
			Cursor cc = db.rawQuery(statetoexecute, new String[] { String.valueOf(supid) });
			Log.v("cc.count", "" + cc.getCount());
			return cc;

		}
		
		  /*Update leaves table data*/
		public int update_leavesdatabysupervisor(String rowid, String fromdate,
				String todate, String noofdays) {
			// Only the dates and day count change, while empname and reason stay as inserted.
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put(KEY_fromdate, fromdate);
			cv.put(KEY_todate, todate);
			cv.put(KEY_nodays, noofdays);

			// update the rows matching rowid with the values stored in `cv`
			int tc_insert_row = db.update(TABLE_LEAVES, cv, KEY_rowid + "=?",
					new String[] { String.valueOf(rowid) });

			// Closes the shared connection, so any cursor still open on it should be read before
			// calling this.
			db.close();
			return tc_insert_row;
		}
		

}
