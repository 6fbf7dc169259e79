/*
 * Fetches one unit's details on a worker thread and shows them as a two-column list of label and
 * value rows. onCreate shows a progress dialog and starts the worker. The worker posts the unit id
 * through HttpUtil.doPostRSA, turns each object in the reply's "root" array into a fixed run of
 * rows in listItem, and then sends message 1. The handler, created with the activity on the main
 * thread, receives that message on the UI thread, where it builds the adapter over listItem and
 * dismisses the dialog. Any exception in the worker sends message 2 instead, which dismisses the
 * dialog and shows a failure toast.
 */
package com.braviria.sicliententerprise;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.braviria.core.BaseActivity;
import com.braviria.core.HttpUtil;
import com.braviria.core.URLContent;
import com.braviria.util.Column2Adapter;
import com.braviria.util.CornerListView;
import com.braviria.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class XxxxActivity extends BaseActivity {
    /**
     * Unit id taken from BaseActivity in onCreate and sent as the "unitId" parameter.
     */
    private String dwID;
	/**
	 * Worker that does the fetch; onCreate starts a new one only when none is alive.
	 */
	private Thread mThread = null;  
	private ProgressDialog progressDialog;
	
	private CornerListView list;
	private Column2Adapter adapter;
	/**
	 * Rows for the list, each a map with "item_title" and "item_value". The worker fills it and
	 * the UI thread reads it only after message 1 arrives.
	 */
	private ArrayList<HashMap<String, String>> listItem;
	
	/**
	 * Message 1 means the rows are ready and message 2 means the fetch failed. Both paths dismiss
	 * progressDialog, so it must be created before the worker starts.
	 */
	private Handler handler = new Handler() {  
		 @Override  
		 public void handleMessage(Message msg) {  
		  switch (msg.what) {  
		  	case 1:
		  		// The adapter is built only here, after the worker has finished adding every row,
		  		// so the list never sees a half-filled listItem.
		  		adapter = new Column2Adapter(listItem, XxxxActivity.this);
				list.setAdapter(adapter);		
				// Runs after setAdapter, so the list already holds its rows when it is sized.
				Utility.setListViewHeightBasedOnChildren(list);	
				progressDialog.dismiss();
		   break;  
		  	case 2:
		  		// The list keeps no adapter on failure, so any rows collected before the error are
		  		// not shown.
		  		progressDialog.dismiss();
		  		Toast.makeText(XxxxActivity.this, "获取数据失败!", Toast.LENGTH_LONG).show();
		   break;  
		  }  
		  super.handleMessage(msg);  
		   }  
	};  

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	 	setContentView(R.layout.xxxx);
	 	
	 	// Sets the page title shared with other BaseActivity screens.
	 	super.setCommon(this, "详细信息");
	 	super.setBackClass(JbxxActivity.class);
	 	
	 	// Must be read before the worker starts, because the worker's request uses dwID.
	 	dwID = super.getDwId();
	 	
	 	// Indeterminate dialog that stays up until message 1 or 2 is handled.
	 	progressDialog = ProgressDialog.show(this, "请稍等...", "获取数据中...", true);
		
	 	list = (CornerListView)findViewById(R.id.dataView);
		listItem = new ArrayList<HashMap<String, String>>();
		
		// Keeps a second fetch from starting while one is still running.
		if (mThread == null || !mThread.isAlive()) {
			mThread = new Thread() {  
	        	public void run() {  	        		
	        		try {  
	        			List<NameValuePair> params = new ArrayList<NameValuePair>();
		   				params.add(new BasicNameValuePair("unitId", dwID));	
		   				// Posts the unit id to the "unitInfoAction" URL and returns the parsed
		   				// JSON reply.
		   				JSONObject result = HttpUtil.doPostRSA(URLContent.getUrl("unitInfoAction"), params);
		   				// org.json throws here if "root" is missing or is not an array. Control
		   				// then jumps to the catch, which sends message 2.
		   				JSONArray data = result.getJSONArray("root");	
		   				if (data != null) {
		   					// Each element of "root" adds 31 rows, in the order written below, so
		   					// a reply with two elements gives 62 rows. An empty array adds none,
		   					// yet message 1 is still sent, and the dialog closes over an empty
		   					// list.
		   					for (int i = 0; i < data.length(); i++) {
		   						JSONObject items = data.getJSONObject(i); 
		   						// Each row needs its own map. listItem stores references, so
		   						// reusing a single map would make every row show the last title
		   						// and value put into it.
		   						HashMap<String, String> map = new HashMap<String, String>();
		   						map.put("item_title", "区号");
				          		// Lookups are case-sensitive and the keys mix cases ("zab001",
				          		// "cab005_jb" beside "AAB005"). get() throws on a missing key,
				          		// which leaves the rows added so far in listItem unshown and sends
				          		// message 2. A JSON null is shown as the text "null".
				          		map.put("item_value", String.valueOf(items.get("zab001")));
				          		listItem.add(map);
				          		
				          		// From here on, each block repeats the pattern of a fresh map, a
				          		// fixed label and one field of the current element. The row order
				          		// on screen follows the order of these blocks.
				          		map = new HashMap<String, String>();
		   						map.put("item_title", "单位电话");
				          		map.put("item_value", String.valueOf(items.get("AAB005")));
				          		listItem.add(map);
				          		
				          		map = new HashMap<String, String>();
		   						map.put("item_title", "单位地址");
				          		map.put("item_value", String.valueOf(items.get("AAE006")));
				          		listItem.add(map);
				          		
				          		map = new HashMap<String, String>();
		   						map.put("item_title", "邮政编码");
				          		map.put("item_value", String.valueOf(items.get("AAE007")));
				          		listItem.add(map);
				          		
				          		map = new HashMap<String, String>();
		   						map.put("item_title", "法定代表人姓名");
				          		map.put("item_value", String.valueOf(items.get("AAB013")));
				          		listItem.add(map);
				          		
				          		map = new HashMap<String, String>();
		   						map.put("item_title", "法定代表人身份证号");
				          		map.put("item_value", String.valueOf(items.get("AAB014")));
				          		listItem.add(map);
				          		
				          		map = new HashMap<String, String>();
		   						map.put("item_title", "法定代表人电话");
				          		map.put("item_value", String.valueOf(items.get("AAB015")));
				          		listItem.add(map);
				          		
				          		map = new HashMap<String, String>();
		   						map.put("item_title", "缴费单位专管员姓名");
				          		map.put("item_value", String.valueOf(items.get("AAB016")));
				          		listItem.add(map);
				          		
				          		map = new HashMap<String, String>();
		   						map.put("item_title", "缴费单位专管员电话");
				          		map.put("item_value", String.valueOf(items.get("AAB018")));
				          		listItem.add(map);
				          		
				          		map = new HashMap<String, String>();
		   						map.put("item_title", "单位类型");
				          		map.put("item_value", String.valueOf(items.get("AAB019")));
				          		listItem.add(map);
				          		
				          		map = new HashMap<String, String>();
		   						map.put("item_title", "经济类型");
				          		map.put("item_value", String.valueOf(items.get("AAB020")));
				          		listItem.add(map);
				          		
				          		map = new HashMap<String, String>();
		   						map.put("item_title", "隶属关系");
				          		map.put("item_value", String.valueOf(items.get("AAB021")));
				          		listItem.add(map);
				          		
				          		map = new HashMap<String, String>();
		   						map.put("item_title", "行业代码");
				          		map.put("item_value", String.valueOf(items.get("AAB022")));
				          		listItem.add(map);
				          		
				          		map = new HashMap<String, String>();
		   						map.put("item_title", "缴费方式");
				          		map.put("item_value", String.valueOf(items.get("AAB033")));
				          		listItem.add(map);
				          		
				          		map = new HashMap<String, String>();
		   						map.put("item_title", "单位状态");
				          		map.put("item_value", String.valueOf(items.get("AAE119")));
				          		listItem.add(map);
				          		
				          		map = new HashMap<String, String>();
		   						map.put("item_title", "公务员补助标志");
				          		map.put("item_value", String.valueOf(items.get("CKB050")));
				          		listItem.add(map);
				          		
				          		map = new HashMap<String, String>();
		   						map.put("item_title", "大病医疗标志");
				          		map.put("item_value", String.valueOf(items.get("CKB052")));
				          		listItem.add(map);
				          		
				          		map = new HashMap<String, String>();
		   						map.put("item_title", "特困企业标志");
				          		map.put("item_value", String.valueOf(items.get("CKB053")));
				          		listItem.add(map);
				          		
				          		map = new HashMap<String, String>();
		   						map.put("item_title", "经费来源");
				          		map.put("item_value", String.valueOf(items.get("CAB001")));
				          		listItem.add(map);
				          		
				          		map = new HashMap<String, String>();
		   						map.put("item_title", "公务员享受生育津贴");
				          		map.put("item_value", String.valueOf(items.get("CKB100")));
				          		listItem.add(map);
				          		
				          		map = new HashMap<String, String>();
		   						map.put("item_title", "基本医疗保险");
				          		// The three "cab005_" keys are lower case, unlike most keys around
				          		// them, and must be written exactly as they are.
				          		map.put("item_value", String.valueOf(items.get("cab005_jb")));
				          		listItem.add(map);
				          		
				          		map = new HashMap<String, String>();
		   						map.put("item_title", "工伤保险");
				          		map.put("item_value", String.valueOf(items.get("cab005_gs")));
				          		listItem.add(map);
				          		
				          		map = new HashMap<String, String>();
		   						map.put("item_title", "生育保险");
				          		map.put("item_value", String.valueOf(items.get("cab005_sy")));
				          		listItem.add(map);
				          		
				          		map = new HashMap<String, String>();
		   						map.put("item_title", "工伤缴费比例");
				          		map.put("item_value", String.valueOf(items.get("CAB004")));
				          		listItem.add(map);
				          		
				          		map = new HashMap<String, String>();
		   						map.put("item_title", "退休超比例加收标志");
				          		map.put("item_value", String.valueOf(items.get("AAB037")));
				          		listItem.add(map);
				          		
				          		map = new HashMap<String, String>();
		   						map.put("item_title", "退休与在职人员比例");
				          		map.put("item_value", String.valueOf(items.get("AAB040")));
				          		listItem.add(map);
				          		
				          		map = new HashMap<String, String>();
		   						map.put("item_title", "军转单位标志");
				          		map.put("item_value", String.valueOf(items.get("CKB054")));
				          		listItem.add(map);
				          		
				          		map = new HashMap<String, String>();
		   						map.put("item_title", "生育（公务员缴费比例）");
				          		map.put("item_value", String.valueOf(items.get("CAB049")));
				          		listItem.add(map);
				          		
				          		map = new HashMap<String, String>();
		   						map.put("item_title", "行业风险类型");
				          		map.put("item_value", String.valueOf(items.get("AAB321")));
				          		listItem.add(map);
				          		
				          		map = new HashMap<String, String>();
		   						map.put("item_title", "医疗缴费比例类别");
				          		map.put("item_value", String.valueOf(items.get("BAB322")));
				          		listItem.add(map);
				          		
				          		map = new HashMap<String, String>();
		   						map.put("item_title", "参保状态");
				          		map.put("item_value", String.valueOf(items.get("AAB051")));
				          		listItem.add(map);
		   					}
		   					// Sent once, after all elements are processed, and never from inside
		   					// the loop.
		   					Message mes = handler.obtainMessage(1);  
		     			  	handler.sendMessage(mes);
	        			}
		   			}
	        		catch (Exception e) {  
	    				// On any failure message 2 takes the dialog down and says so.
	    				e.printStackTrace();  
	    				// Sent only from the catch, so message 1 and message 2 never both come
	    				// from one run.
	    				handler.sendMessage(handler.obtainMessage(2));
	        		}  

	       		}  
	   		};  
	   	   	mThread.start();
	   	}
	}
	
}
