/*
 * Fragment that shows a sales report WebView above a list of dealers from the local database.
 * onCreateView loads the URL stored under "sales_webview", with the saved "sharedreply" value as
 * the supid parameter. It then fills three parallel lists (dealer, employee name, dealer id) from
 * the dealer rows and hands them to the inner Customadapter. Tapping a row opens Dealeritems with
 * that row's dealer id and finishes the host activity. callback, required by
 * SimpleTabsActivity.InvokeFragment, only shows a toast.
 */
package com.obnovex.stemmgr.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Movie;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnovex.stemmgr.R;
import com.obnovex.stemmgr.activity.DatabaseHelper;
import com.obnovex.stemmgr.activity.Dealeritems;
import com.obnovex.stemmgr.activity.SimpleTabsActivity;

import java.util.ArrayList;
import java.util.List;

public class TwoFragment extends Fragment implements SimpleTabsActivity.InvokeFragment {

	ArrayList<String> categorynamelist;
	ArrayList<String> dealeridlist;
	ListView listView;
	ArrayList<String> dealerlist;
	ArrayList<String> empnamelist;
	ArrayList<String> itemlist;
	ArrayList<String> orderquantitylist;
	ArrayList<String> productlist;
	DatabaseHelper dbh;
	public static final String PREFS_NAME = "MyPrefsFile";
	SharedPreferences spf;
	String loginreplay_status,saleswv_url;
	WebView wv_sales;
	/**
	 * Delegates to the base class; having a client set keeps page links loading inside wv_sales.
	 */
	private class myWebClient extends WebViewClient
	{
	    @Override
	    public void onPageStarted(WebView view, String url, Bitmap favicon) {
	        super.onPageStarted(view, url, favicon);

	    }
	    }


	/**
	 * Adapter over three parallel lists that must have the same length and order: the row count
	 * comes from the dealer list, and each row reads the same index from all three.
	 */
	public class Customadapter extends BaseAdapter {
		ArrayList<String> Customadapter_empnamelist,
				Customadapter_dealerlist, Customadapter_dealeridlist;
		private LayoutInflater inflater = null;
		Context context;

		public Customadapter() {
			super();
		}

		public Customadapter(FragmentActivity activity,
				ArrayList<String> empnamelist, ArrayList<String> dealerlist2,
				ArrayList<String> dealeridlist2) {

			Customadapter_empnamelist = empnamelist;
			Customadapter_dealerlist = dealerlist2;
			Customadapter_dealeridlist = dealeridlist2;
			// The activity parameter is not used; the context comes from the enclosing fragment's
			// getActivity, so the adapter has to be built while the fragment is attached.
			context = getActivity();
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return Customadapter_dealerlist.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Returns the position itself, not a list entry; getItemId does the same.
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Holder holder = new Holder();
			View rowView;
			// A new row is inflated on every call and convertView is ignored, so every row gets
			// its own view and its own click listener.
			rowView = inflater.inflate(R.layout.salesmainlist, null);
			holder.tv_dealer = (TextView) rowView.findViewById(R.id.header_text);
			holder.tv_empid = (TextView) rowView.findViewById(R.id.empname);
			holder.tv_dealerid = (TextView) rowView.findViewById(R.id.dealerid);
			holder.tv_dealer.setText(Customadapter_dealerlist.get(position));
			holder.tv_empid.setText(Customadapter_empnamelist.get(position));
			holder.tv_dealerid.setText(Customadapter_dealeridlist.get(position));

			rowView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The value taken here is the dealer id at this position, and Dealeritems
					// receives it under the "getdealerid" extra.
					String empid = Customadapter_dealeridlist.get(position);

					Intent intt = new Intent(getActivity(), Dealeritems.class);
					intt.putExtra("getdealerid", empid);
					startActivity(intt);
					// Because the host activity is finished, pressing back in Dealeritems does not
					// return to this list.
					getActivity().finish();

				}
			});
			return rowView;

		}

		public class Holder {
			TextView tv_item, tv_product, tv_category, tv_orderquantity,
					tv_dealer, tv_empid, tv_dealerid;
		}
	}

	private List<Movie> movieList = new ArrayList<Movie>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.saleswebview, container, false);

		wv_sales = (WebView) view.findViewById(R.id.wvsales);
		dbh = new DatabaseHelper(getActivity());
		wv_sales.setFocusableInTouchMode(false);
		wv_sales.getSettings().setBuiltInZoomControls(true);
		wv_sales.getSettings().setJavaScriptEnabled(true);
		wv_sales.setWebViewClient(new myWebClient());
		wv_sales.setWebChromeClient(new WebChromeClient());
		spf = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

		// When no reply has been saved, the literal string "null" is what gets sent as supid.
		loginreplay_status = spf.getString("sharedreply", "null");
		Log.v("loginreplay_status", loginreplay_status);
		Cursor cursor_wvurl_sales=dbh.geturl("sales_webview");
		Log.v("srinu_test",""+cursor_wvurl_sales.getCount());
		if((cursor_wvurl_sales.getCount()>0)&&(cursor_wvurl_sales!=null)){
			// Each matching row overwrites saleswv_url, so the last row wins.
			while(cursor_wvurl_sales.moveToNext()){
				saleswv_url=cursor_wvurl_sales.getString(cursor_wvurl_sales.getColumnIndex("url"));
			}
			Log.v("web_url",saleswv_url+"?supid="+loginreplay_status);
			// For example, a stored URL U and a saved reply "12" load U followed by "?supid=12".
			wv_sales.loadUrl(saleswv_url+"?supid="+loginreplay_status);
		}
		else {
			Toast.makeText(getActivity(),"Reports URL not found",Toast.LENGTH_SHORT).show();
		}
		cursor_wvurl_sales.close();
		listView = (ListView) view.findViewById(R.id.list_dealers);
		dealerlist = new ArrayList<String>();
		empnamelist = new ArrayList<String>();
		dealeridlist = new ArrayList<String>();
		// Each dealer row adds one entry to each of the three lists, in the same order, which
		// keeps the adapter's index pairing intact.
		Cursor cursor_dealers = dbh.getdealer();
		while (cursor_dealers.moveToNext()) {
			dealerlist.add(cursor_dealers.getString(cursor_dealers.getColumnIndex("dealer")));
			empnamelist.add(cursor_dealers.getString(cursor_dealers.getColumnIndex("empname")));
			dealeridlist.add(cursor_dealers.getString(cursor_dealers.getColumnIndex("dealerid")));
		}
		cursor_dealers.close();
		// The adapter is built here during onCreateView, while getActivity still returns the host,
		// which its constructor relies on.
		listView.setAdapter(new Customadapter(getActivity(), empnamelist, dealerlist, dealeridlist));
		return view;
	}

	@Override
	public void callback() {
		Toast.makeText(getActivity(), "Not valid operation", Toast.LENGTH_SHORT)
				.show();

	}

}
