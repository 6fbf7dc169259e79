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

public class BgxxActivity extends BaseActivity {

	private ListView listView;
	private Column2BlockAdapter adapter;
	private List<ArrayList<HashMap<String, String>>> list;
	private ArrayList<HashMap<String, String>> listItem;
	private ProgressDialog progressDialog;

	private String dwID;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				adapter = new Column2BlockAdapter(list, BgxxActivity.this);
				listView.setAdapter(adapter);
				Utility.setListViewHeightBasedOnChildren(listView);
				progressDialog.dismiss();
				break;
			case 2:
				progressDialog.dismiss();
				Toast.makeText(BgxxActivity.this, "获取数据失败!", Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		}
	};
	private Thread mThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.bgxx);

		super.setCommon(BgxxActivity.this, "变更信息");
		super.setBackClass(JbxxActivity.class);

		dwID = super.getDwId();

		progressDialog = ProgressDialog.show(BgxxActivity.this, "请稍等...",
				"获取数据中...", true);
		listView = (ListView) findViewById(R.id.listView1);
		list=new ArrayList<ArrayList<HashMap<String,String>>>();
		if (mThread == null || !mThread.isAlive()) {
			// 请求数据
			mThread = new Thread() {
				public void run() {
					try {
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("unitId", dwID));
						JSONObject jo = HttpUtil.doPost(
								URLContent.getUrl(URLContent.BGXX), params);
						JSONArray ja = jo.getJSONArray("root");
						if (ja != null) {
							for(int a=0;a<ja.length();a++){
								JSONObject jsonItem = ja.getJSONObject(a); 
								
								listItem = new ArrayList<HashMap<String,String>>();
								HashMap<String,String> map = new HashMap<String,String>();
								map.put("item_title", "变更项目");
								map.put("item_value", String.valueOf(jsonItem.get("aae155")));
								listItem.add(map);

								map = new HashMap<String,String>();
								map.put("item_title", "变更前");
								map.put("item_value", String.valueOf(jsonItem.get("aae157")));
								listItem.add(map);

								map = new HashMap<String,String>();
								map.put("item_title", "变更后");
								map.put("item_value", String.valueOf(jsonItem.get("aae158")));
								listItem.add(map);

								map = new HashMap<String,String>();
								map.put("item_title", "变更日期");
								map.put("item_value", String.valueOf(jsonItem.get("aae035")));
								listItem.add(map);
								list.add(listItem);
							}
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
