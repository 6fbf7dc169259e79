/*
 * Shows the unit's benefit approval records, following the same flow as the enrollment screen.
 * onCreate sets the shared header, shows a progress dialog and starts a worker that posts the unit
 * id through HttpUtil.doPost to the URL built from the BGXX key. Each element of the reply's root
 * array becomes a twelve-row title/value block in list. Message 1 makes the main-thread handler
 * bind the blocks and dismiss the dialog, while any exception sends message 2 for a failure toast.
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

public class DyspActivity extends BaseActivity {

	private ListView listView;
	private Column2BlockAdapter adapter;
	private List<ArrayList<HashMap<String, String>>> list;
	private ArrayList<HashMap<String, String>> listItem;
	private ProgressDialog progressDialog;
	private String dwID;
	/**
	 * Runs on the main thread, which is the only thread here that touches the list view and the
	 * dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				adapter = new Column2BlockAdapter(list, DyspActivity.this);
				listView.setAdapter(adapter);
				Utility.setListViewHeightBasedOnChildren(listView);
				progressDialog.dismiss();
				break;
			case 2:
				progressDialog.dismiss();
				Toast.makeText(DyspActivity.this, "获取数据失败!", Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		}
	};
	private Thread mThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dysp);

		// No setBackClass call follows, so the inherited back button opens MainActivity.
		super.setCommon(DyspActivity.this, "待遇审批");
		dwID = super.getDwId();

		progressDialog = ProgressDialog.show(DyspActivity.this, "请稍等...",
				"获取数据中...", true);
		listView = (ListView) findViewById(R.id.listView1);
		// Created before the worker starts; the worker fills it, and the handler reads it only
		// after message 1.
		list=new ArrayList<ArrayList<HashMap<String,String>>>();
		if (mThread == null || !mThread.isAlive()) {
			// 请求数据
			mThread = new Thread() {
				public void run() {
					try {
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("unitId", dwID));
						// Uses the plain doPost rather than doPostRSA, with the same unitId
						// parameter.
						JSONObject jo = HttpUtil.doPost(
								URLContent.getUrl(URLContent.BGXX), params);
						// A missing or non-array root makes org.json throw, so that case lands in
						// the catch and ends as message 2.
						JSONArray ja = jo.getJSONArray("root");
						if (ja != null) {
							for (int a = 0; a < ja.length(); a++) {
								JSONObject jsonItem = ja.getJSONObject(a);
								listItem = new ArrayList<HashMap<String,String>>();
								
								// Every one of the twelve rows takes its value from the item's
								// aae140 field, so a record lacking that key makes get throw and
								// aborts the whole load.
								HashMap<String,String> map = new HashMap<String,String>();
								map.put("item_title", "个人编号");
								map.put("item_value", String.valueOf(jsonItem.get("aae140")));
								listItem.add(map);
								
								map = new HashMap<String,String>();
								map.put("item_title", "姓名");
								map.put("item_value", String.valueOf(jsonItem.get("aae140")));
								listItem.add(map);
								
								map = new HashMap<String,String>();
								map.put("item_title", "入院时间");
								map.put("item_value", String.valueOf(jsonItem.get("aae140")));
								listItem.add(map);
								
								map = new HashMap<String,String>();
								map.put("item_title", "审批类型");
								map.put("item_value", String.valueOf(jsonItem.get("aae140")));
								listItem.add(map);
								
								map = new HashMap<String,String>();
								map.put("item_title", "服务机构名称");
								map.put("item_value", String.valueOf(jsonItem.get("aae140")));
								listItem.add(map);
								
								map = new HashMap<String,String>();
								map.put("item_title", "审批医院名称");
								map.put("item_value", String.valueOf(jsonItem.get("aae140")));
								listItem.add(map);
								
								map = new HashMap<String,String>();
								map.put("item_title", "审批疾病名称");
								map.put("item_value", String.valueOf(jsonItem.get("aae140")));
								listItem.add(map);
								
								map = new HashMap<String,String>();
								map.put("item_title", "审批通过标志");
								map.put("item_value", String.valueOf(jsonItem.get("aae140")));
								listItem.add(map);
								
								map = new HashMap<String,String>();
								map.put("item_title", "审批申报日期");
								map.put("item_value", String.valueOf(jsonItem.get("aae140")));
								listItem.add(map);
								
								map = new HashMap<String,String>();
								map.put("item_title", "审批开始时间");
								map.put("item_value", String.valueOf(jsonItem.get("aae140")));
								listItem.add(map);
								
								map = new HashMap<String,String>();
								map.put("item_title", "审批结束时间");
								map.put("item_value", String.valueOf(jsonItem.get("aae140")));
								listItem.add(map);
								
								map = new HashMap<String,String>();
								map.put("item_title", "拨入金额");
								map.put("item_value", String.valueOf(jsonItem.get("aae140")));
								listItem.add(map);
								
								// One block per record, in the order of the root array.
								list.add(listItem);
							}
							// Sent only after every record is parsed, so the adapter sees the full
							// list at once.
							Message mes = handler.obtainMessage(1);
							handler.sendMessage(mes);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Also covers network and parsing exceptions, so the progress dialog is
						// dismissed on any exception the thread raises.
						handler.sendMessage(handler.obtainMessage(2));
					}
				}
			};
			mThread.start();
		}
	}

}
