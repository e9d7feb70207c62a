/*
 * Collects sign-up details on a registration screen, checks them on the device, and posts them
 * with the device IMEI and a stored push-message id to a sign-up URL read from the local database.
 * The click handler validates fields in order and fills the shared namevaluepairs list, then
 * starts RegistrationRequest, which reads that list and other activity fields from its background
 * step. The task looks up the URL before the request, maps the server's text reply to a status
 * code, and on the UI thread shows a message, saves the credentials on success, and resets the
 * form through clearfields.
 */
package com.obnovex.stemmgr.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obnovex.stemmgr.R;
import com.obnovex.stemmgr.utilities.Utility;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class Registration extends AppCompatActivity {
	/**
	 * Field references are bound once in onCreate and reused by the click handler and clearfields.
	 */
	EditText edt_email,edt_pwd,edt_confirmpwd,edt_fname,edt_lname;
	Button btn_signup;
	String str_email,str_pwd;
	ArrayList<NameValuePair> namevaluepairs;
	public static final String PREFS_NAME = "MyPrefsFile";
	SharedPreferences spf,firebase_pref;
	String str_fname,str_lname,str_imei,str_fcmid;
	/**
	 * User_EmailId holds the device account name so clearfields can put it back into the email
	 * field after every attempt.
	 */
	String uploadregistration_result,User_EmailId;
	DatabaseHelper dbh;
	ProgressDialog progress;
	Utility utils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration);

		dbh=new DatabaseHelper(this);
		firebase_pref = getSharedPreferences("stemmanager_fcm", MODE_PRIVATE);
		spf = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		utils=new Utility(this);
		edt_fname=(EditText)findViewById(R.id.edtfname);
		edt_lname=(EditText)findViewById(R.id.edtlname);
		edt_email=(EditText)findViewById(R.id.edtusername);
		edt_pwd=(EditText)findViewById(R.id.edtpassword);
		edt_confirmpwd=(EditText)findViewById(R.id.edtconfirmpwd);
		btn_signup=(Button)findViewById(R.id.btnsignup);

		// Prefills the email field with the first Google account name, or null when the device has
		// none.
		User_EmailId=getEmailID(getApplicationContext());
		edt_email.setText(User_EmailId);

		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// The IMEI is read once here and sent unchanged with every sign-up request from this
		// screen.
		str_imei= telephonyManager.getDeviceId();

		btn_signup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Fields are checked top to bottom, and only the first failing field gets focus
				// and an error, so a user fixes one problem per tap.
				if(utils.isinterneton()) {
					if (edt_fname.getText().toString().trim().length() > 0) {
						str_fname = edt_fname.getText().toString().trim();
						if (edt_lname.getText().toString().trim().length() > 0) {
							str_lname = edt_lname.getText().toString().trim();
							if (edt_email.getText().toString().trim().length() > 0) {

								str_email = edt_email.getText().toString().trim();
								if (str_email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
									if (edt_pwd.getText().toString().trim().length() > 0) {
										str_pwd = edt_pwd.getText().toString().trim();
										if (edt_confirmpwd.getText().toString().trim().length() > 0) {
											// Both passwords are compared after trimming, so "abc
											// " and "abc" count as equal; on mismatch the confirm
											// field is emptied below.
											if (str_pwd.equals(edt_confirmpwd.getText().toString().trim())) {
												// "0" is sent as fcmid when no regId has been stored
												// in the stemmanager_fcm preferences yet.
												str_fcmid=firebase_pref.getString("regId","0");
												namevaluepairs = new ArrayList<NameValuePair>();
												namevaluepairs.add(new BasicNameValuePair("fname", str_fname));
												namevaluepairs.add(new BasicNameValuePair("lname", str_lname));
												namevaluepairs.add(new BasicNameValuePair("username", str_email));
												namevaluepairs.add(new BasicNameValuePair("pwd_sup", str_pwd));
												namevaluepairs.add(new BasicNameValuePair("imeino", str_imei));
												namevaluepairs.add(new BasicNameValuePair("fcmid", str_fcmid));
												// The list is rebuilt on each valid tap, so a new
												// task always sends the values just entered.
												new RegistrationRequest().execute();
											} else {
												edt_confirmpwd.requestFocus();
												edt_confirmpwd.setError("Passwords mismatch");
												edt_confirmpwd.setText("");
											}
										} else {
											edt_confirmpwd.requestFocus();
											edt_confirmpwd.setError("Reenter password");
										}
									} else {
										edt_pwd.requestFocus();
										edt_pwd.setError("Enter password");
									}
								} else {
									edt_email.requestFocus();
									edt_email.setError("Enter valid Email");
								}
							} else {
								edt_email.requestFocus();
								edt_email.setError("Enter Email");
							}
						} else {
							edt_lname.requestFocus();
							edt_lname.setError("Enter last name");
						}
					} else {
						edt_fname.requestFocus();
						edt_fname.setError("Enter first name");
					}
				}
				else
				{
					Toast.makeText(Registration.this,"Check internet connection",Toast.LENGTH_SHORT).show();

				}

			}
		});

	}

	private String getEmailID(Context context) {
		AccountManager accountManager = AccountManager.get(this);
		Account account = getAccount(accountManager);

		if (account == null) {
			return null;
		} else {
			return account.name;
		}
	}

	private Account getAccount(AccountManager accountManager) {
		// Only accounts of type com.google are considered, and the first one returned is used.
		Account[] accounts = accountManager.getAccountsByType("com.google");
		Account account;
		if (accounts.length > 0) {
			account = accounts[0];
		} else {
			account = null;
		}
		return account;
	}
	public class RegistrationRequest extends AsyncTask<String,String,String>
	{
		// 1: request failed, 2-7: server replies, 100: no signup URL configured
		int error_status=0;
		Cursor webapi_cursor;
		String str_webapi;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress=new ProgressDialog(Registration.this);
			progress.setMessage("Registrating...");
			progress.setCancelable(false);
			progress.show();

			// Runs on the UI thread before the background step, so error_status 100 set here makes
			// doInBackground skip the network call.
			webapi_cursor=dbh.geturl("sup_signupapprove");
			Log.v("gpcursor.length", "" + webapi_cursor.getCount());
			if(webapi_cursor.getCount()>0&&webapi_cursor!=null)
			{
				// Every row overwrites str_webapi, so with several matching rows the last one's
				// url is used.
				while(webapi_cursor.moveToNext())
				{
					str_webapi=webapi_cursor.getString(webapi_cursor.getColumnIndex("url"));
					Log.v("str_webapi", str_webapi);

				}
			}
			else
			{
				error_status=100;
				Toast.makeText(Registration.this,"Signup URL not found",Toast.LENGTH_SHORT).show();
			}
			webapi_cursor.close();
		}

		@Override
		protected String doInBackground(String... strings) {


			if(error_status!=100) {
				HttpClient httpclient = new DefaultHttpClient();
				// If the form entity cannot be built, the exception is only printed and the POST
				// is sent without a body.
				HttpPost httppost =new HttpPost(str_webapi);
				try {

					httppost.setEntity(new UrlEncodedFormEntity(namevaluepairs,"UTF-8"));

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				try {
					HttpResponse response = httpclient.execute(httppost);

					HttpEntity entity = response.getEntity();

					InputStream is = entity.getContent();


					// The reply is read line by line and each line gets "\n" appended, which is
					// why the checks below trim it first.
					BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
					StringBuilder builder = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null) {
						builder.append(line + "\n");
					}
					is.close();
					uploadregistration_result = builder.toString();

					Log.v("upload_Result", uploadregistration_result);

				} catch (ClientProtocolException e) {
					e.printStackTrace();
					error_status = 1;

				} catch (Exception e) {
					e.printStackTrace();
					error_status = 1;
				}
				// A failed request leaves uploadregistration_result unchecked, so this return
				// keeps the status at 1.
				if(error_status==1)
				{
					return null;
				}
				// Checks run in this order and use contains, so a reply holding both "success" and
				// "failure" counts as success. Only "rerigistered" must match the whole trimmed
				// reply, ignoring case; a reply that matches none of the checks becomes 6.
				if(uploadregistration_result.trim().contains("success"))
				{
					error_status=2;
				}else if(uploadregistration_result.trim().contains("imeialready")) {
					error_status = 3;

				}
				else if(uploadregistration_result.trim().contains("usernamealraedy")) {
					error_status = 4;

				}
				else if(uploadregistration_result.trim().contains("failure")) {
					error_status = 5;

				}else if(uploadregistration_result.trim().equalsIgnoreCase("rerigistered"))
				{
					error_status = 7;
				}
				else {
					error_status = 6;
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			// The dialog opened in onPreExecute is dismissed before any message is shown, for
			// every status.
			if(progress.isShowing())
				progress.dismiss();
			if(error_status==2)
			{
				// Only on status 2 are the email and password written to MyPrefsFile under
				// emp_username and emp_pwd, using commit so they are written before the toast
				// shows.
				SharedPreferences.Editor editor =spf.edit();
				editor.putString("emp_username",str_email);
				editor.putString("emp_pwd",str_pwd);
				editor.commit();
				Toast.makeText(Registration.this,"Contact admin for approval",Toast.LENGTH_LONG).show();

				clearfields();
			}
			else if(error_status==5)
			{
				Toast.makeText(Registration.this,"Registration failed, Try again",Toast.LENGTH_LONG).show();
				clearfields();
			}
			else if(error_status==1)
			{
				Toast.makeText(Registration.this,"Server busy, Try again",Toast.LENGTH_LONG).show();
				clearfields();
			}
			else if(error_status==3)
			{
				Toast.makeText(Registration.this,"Mobile already registered, Contact admin",Toast.LENGTH_LONG).show();
				clearfields();
			}
			else if(error_status==4)
			{
				Toast.makeText(Registration.this,"That username is taken. Try another",Toast.LENGTH_LONG).show();
				clearfields();
			}
			else if(error_status==6)
			{
				Toast.makeText(Registration.this,"Something went wrong. Try again",Toast.LENGTH_LONG).show();
				clearfields();
			}
			else if(error_status==100)
			{
				// Status 100 gets a second toast here after the one shown in onPreExecute.
				Toast.makeText(Registration.this,"Registration WEB API not available",Toast.LENGTH_LONG).show();
				clearfields();
			}
			else if(error_status==7)
			{
				Toast.makeText(Registration.this,"Username already registered, Contact admin",Toast.LENGTH_SHORT).show();
				clearfields();
			}

		}
	}
	private void clearfields()
	{
		// Every outcome resets the form; the email field goes back to the account name rather than
		// staying blank.
		edt_fname.setText("");
		edt_lname.setText("");
		edt_email.setText(User_EmailId);
		edt_pwd.setText("");
		edt_confirmpwd.setText("");
	}
}
