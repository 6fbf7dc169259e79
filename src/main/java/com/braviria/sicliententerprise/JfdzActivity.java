/*
 * Payment reconciliation screen. The user picks a settlement month in a field that can't be typed
 * into; it defaults to the current month as yyyyMM, and a new month comes from DateDialog. The
 * query button calls changeView, whose worker thread posts the unit id and that month. The worker
 * writes a header row plus three rows per element of the response's root array into the shared
 * listItem, then signals the handler. Message 1 binds a Column3Adapter and sets the alert text
 * from flag; message 2 shows a failure toast.
 */
package com.braviria.sicliententerprise;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.braviria.core.BaseActivity;
import com.braviria.core.HttpUtil;
import com.braviria.core.URLContent;
import com.braviria.util.Column3Adapter;
import com.braviria.util.CornerListView;
import com.braviria.util.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class JfdzActivity extends BaseActivity {
	private EditText date1;
	private CornerListView list;
	private ArrayList<HashMap<String, String>> listItem;
	private Column3Adapter adapter;
	private String dwID;
	private Thread mThread;
	private ProgressDialog progressDialog;
	/**
	 * A non-zero value makes message 1 show the notice that the payment has not arrived, and zero
	 * clears it.
	 */
	private int flag = 0;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) { // 更新UI界面的操作，
			switch (msg.what) {
			case 1:
				adapter = new Column3Adapter(listItem, JfdzActivity.this);
				list.setAdapter(adapter);
				Utility.setListViewHeightBasedOnChildren(list);
				TextView alertText = (TextView) findViewById(R.id.alertText);
				if (flag != 0) {
					alertText
							.setText("       "
									+ "您单位该结算期的缴费未到账，请尽快与0000-00000000咨询联系，或至医保局处理。");
				} else {
					alertText.setText("");
				}
				progressDialog.dismiss();
				break;
			case 2:
				progressDialog.dismiss();
				Toast.makeText(JfdzActivity.this, "获取数据失败!", Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jfdz);
		// Keeps the soft keyboard hidden on entry; together with TYPE_NULL below, the month field
		// changes only through DateDialog.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		super.setCommon(this, "缴费对账");
		dwID = super.getDwId();
		date1 = (EditText) findViewById(R.id.editText1);
		date1.setInputType(InputType.TYPE_NULL);
		date1.setOnClickListener(date1ClickListener);
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		String month = "";
		// Uses the same yyyyMM format the picker returns, so the default and a picked month look
		// alike to the server.
		int beforeMonth = c.get(Calendar.MONTH) + 1;
		if (beforeMonth < 10) {
			month = year + "0" + beforeMonth;
		} else {
			month = year + "" + beforeMonth;
		}
		date1.setText(month);
		list = (CornerListView) findViewById(R.id.dataView);
		Button cxBtn = (Button) findViewById(R.id.button1);
		cxBtn.setOnClickListener(cxBtnClickListener);
	}

	private View.OnClickListener cxBtnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			changeView();
		}
	};

	/**
	 * Opens the progress dialog, then starts the worker unless an earlier one is still alive.
	 */
	public void changeView() {
		progressDialog = ProgressDialog.show(this, "请稍等...", "获取数据中...", true);
		if (mThread == null || !mThread.isAlive()) {
			mThread = new Thread() {
				public void run() {
					try {
						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
						nameValuePairs.add(new BasicNameValuePair("unitId",
								dwID));
						nameValuePairs.add(new BasicNameValuePair("ssq",
								date1.getText().toString().trim()));
						JSONObject jsonObject = HttpUtil.doPost(URLContent.getUrl("unitFSAction"), nameValuePairs);
						JSONArray json = jsonObject.getJSONArray("root");
						if (json != null) {
							// Each query builds a fresh list that replaces the earlier results,
							// and its first map is the header row for the three columns.
							listItem = new ArrayList<HashMap<String, String>>();
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("column1", "险种收入户");
							map.put("column2", "应缴");
							map.put("column3", "实缴");
							listItem.add(map);
							// Each root element adds three rows, so n elements give 1 + 3n rows;
							// for example, 2 elements give 7 rows.
							for (int i = 0; i < json.length(); i++) {
								JSONObject myjsonObject = json.getJSONObject(i);
								map = new HashMap<String, String>();
								map.put("column1", "基本医疗收入户");
								map.put("column2", String.valueOf(myjsonObject
										.get("aae140")));
								map.put("column3", String.valueOf(myjsonObject
										.get("aae140")));
								listItem.add(map);
								map = new HashMap<String, String>();
								map.put("column1", "工伤基金收入户");
								map.put("column2", String.valueOf(myjsonObject
										.get("aae140")));
								map.put("column3", String.valueOf(myjsonObject
										.get("aae140")));
								listItem.add(map);
								map = new HashMap<String, String>();
								map.put("column1", "生育基金收入户");
								map.put("column2", String.valueOf(myjsonObject
										.get("aae140")));
								map.put("column3", String.valueOf(myjsonObject
										.get("aae140")));
								listItem.add(map);
							}
							// Posted only once root has been read; a missing root throws and
							// reaches message 2 instead.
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

	private View.OnClickListener date1ClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(JfdzActivity.this, DateDialog.class);
			// onActivityResult matches request code 0.
			startActivityForResult(intent, 0);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			switch (resultCode) {
			case RESULT_OK:
				// Only RESULT_OK with extras updates the field, so a cancelled picker leaves the
				// earlier month in place.
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					date1.setText(bundle.getString("myDate"));
				}
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

}
