/*
 * onCreate binds the list view to mNames and starts a worker thread. loadApps downloads and parses
 * the whole reply into local lists, then hands them to the main thread, which appends them to the
 * shared lists and refreshes the adapter. Only the main thread ever changes mNames and mPackages,
 * since the adapter reads mNames while drawing. A tap looks up the package at the same position,
 * so the two lists must keep the same length and order.
 */
package com.eldevan.common.downloadmgr;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.eldevan.common.R;
import com.eldevan.common.account.AccountAPI;
import com.eldevan.common.widget.CommonDownloadDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the apps the server recommends; a row offers to download its package.
 * URL_ROOT + APP_RECOMMENDED answers a JSON array of {"name":..,"package":..}. When the fetch or
 * the parse fails, the list stays empty.
 */
public class RecommendAppListUI extends Activity {
	/**
	 * Milliseconds, applied separately to connecting and to each read.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * The adapter's backing list; rows appear by appending to it and then calling
	 * notifyDataSetChanged.
	 */
	private List<String> mNames = new ArrayList<String>();
	/**
	 * Parallel to mNames: index i holds the package of the row named at index i.
	 */
	private List<String> mPackages = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_applist);

		ListView listView = (ListView) findViewById(R.id.listView);
		mAdapter = new ArrayAdapter<String>(this, R.layout.common_applist_item, R.id.appsName, mNames);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CommonDownloadDialog dialog = new CommonDownloadDialog(RecommendAppListUI.this,
						mPackages.get(position));
				dialog.setTipStr(getString(R.string.confirmDlg_content, mNames.get(position)));
				dialog.show();
			}
		});

		new Thread(new Runnable() {
			@Override
			public void run() {
				loadApps();
			}
		}, "RecommendAppList").start();
	}

	private void loadApps() {
		final List<String> names = new ArrayList<String>();
		final List<String> packages = new ArrayList<String>();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(AccountAPI.URL_ROOT + AccountAPI.APP_RECOMMENDED)
					.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = conn.getInputStream();
			try {
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					body.write(buffer, 0, count);
				}
			} finally {
				in.close();
			}
			// The whole body is buffered first and decoded as UTF-8 before parsing.
			JSONArray apps = new JSONArray(body.toString("UTF-8"));
			for (int i = 0; i < apps.length(); i++) {
				JSONObject app = apps.getJSONObject(i);
				names.add(app.getString("name"));
				packages.add(app.getString("package"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Returning here skips runOnUiThread, so a failure part way through the array adds no
			// rows at all rather than a partial list.
			return;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mNames.addAll(names);
				mPackages.addAll(packages);
				mAdapter.notifyDataSetChanged();
			}
		});
	}
}
