/*
 * Loads one unit's records from the server and shows each record as a block of five title/value
 * rows. onCreate takes the unit id from BaseActivity, opens a progress dialog and starts a worker
 * thread. The worker posts the unit id with start 0 and limit Integer.MAX_VALUE, then turns every
 * element of the response's root array into one inner list of maps in the shared list. It then
 * signals the main-thread handler: message 1 binds the list to a Column2BlockAdapter, and message
 * 2, sent on any exception, dismisses the dialog and shows a failure toast.
 */
package com.braviria.sicliententerprise;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import com.braviria.core.BaseActivity;
import com.braviria.core.HttpUtil;
import com.braviria.core.URLContent;
import com.braviria.util.Column2BlockAdapter;
import com.braviria.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class FsxxActivity extends BaseActivity {
	/**
	 * Holds one entry per server record, and each inner list holds that record's five rows. The
	 * worker thread fills it, and the handler reads it only after message 1 is posted.
	 */
	private List<ArrayList<HashMap<String, String>>> list;
	private ArrayList<HashMap<String, String>> listItem;
	private Column2BlockAdapter adapter;
	private ListView listView;
	private String dwID;
	private Thread mThread;
	private ProgressDialog progressDialog;
	/**
	 * Runs on the thread that created the activity, so every view update from the worker goes
	 * through here; both cases dismiss the dialog opened in onCreate.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) { // 更新UI界面的操作
			switch (msg.what) {
			case 1:
				adapter = new Column2BlockAdapter(list, FsxxActivity.this);
				listView.setAdapter(adapter);
				// Called after the adapter is set, so the height is worked out from the new rows.
				Utility.setListViewHeightBasedOnChildren(listView);
				progressDialog.dismiss();
				break;
			case 2:
				progressDialog.dismiss();
				Toast.makeText(FsxxActivity.this, "获取数据失败!", Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fsxx);
		super.setCommon(this, "封锁信息");
		super.setBackClass(JbxxActivity.class);
		dwID = super.getDwId();
		progressDialog = ProgressDialog.show(this, "请稍等...", "获取数据中...", true);
		listView = (ListView) findViewById(R.id.listView1);
		list = new ArrayList<ArrayList<HashMap<String, String>>>();
		// Stops a second fetch from starting while one is still running; in a fresh activity
		// mThread is null, so the fetch starts.
		if (mThread == null || !mThread.isAlive()) {
			mThread = new Thread() {
				public void run() {
					try {
						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
						nameValuePairs.add(new BasicNameValuePair("unitId",
								dwID));
						nameValuePairs.add(new BasicNameValuePair("start", "0"));
						// With Integer.MAX_VALUE as the limit, the request sets no practical cap
						// on how many records come back.
						nameValuePairs.add(new BasicNameValuePair("limit",
								String.valueOf(Integer.MAX_VALUE)));
						JSONObject jsonObject = HttpUtil.doPost(
								URLContent.getUrl("unitFSAction"),
								nameValuePairs);
						// getJSONArray throws when root is missing, which sends control to the
						// catch block and message 2.
						JSONArray json = jsonObject.getJSONArray("root");
						if (json != null) {
							for (int i = 0; i < json.length(); i++) {
								JSONObject myjsonObject = json.getJSONObject(i);
								// Each record gets a new inner list, so each block in the outer
								// list keeps its own five rows.
								listItem = new ArrayList<HashMap<String, String>>();
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("item_title", "封锁类别");
								// A JSON null becomes the text "null" through String.valueOf,
								// while a missing key makes get throw and ends the whole load with
								// message 2.
								map.put("item_value", String
										.valueOf(myjsonObject.get("akb130")));
								listItem.add(map);
								map = new HashMap<String, String>();
								map.put("item_title", "开始时间");
								map.put("item_value", String
										.valueOf(myjsonObject.get("AAE030")));
								listItem.add(map);
								map = new HashMap<String, String>();
								map.put("item_title", "封锁标志");
								map.put("item_value", String
										.valueOf(myjsonObject.get("AAE121")));
								listItem.add(map);
								map = new HashMap<String, String>();
								map.put("item_title", "终止时间");
								map.put("item_value", String
										.valueOf(myjsonObject.get("AAE031")));
								listItem.add(map);
								map = new HashMap<String, String>();
								map.put("item_title", "备注");
								map.put("item_value", String
										.valueOf(myjsonObject.get("AAE013")));
								listItem.add(map);
								list.add(listItem);
							}
							// An empty root array still reaches this point and binds an adapter
							// with no blocks.
							Message mes = handler.obtainMessage(1);
							handler.sendMessage(mes);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendMessage(handler.obtainMessage(2));
					}
				}
			};
			mThread.start();
		}
	}

}
