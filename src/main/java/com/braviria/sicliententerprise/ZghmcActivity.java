/*
 * Shows a paged roster for the unit and a chosen month, in three columns. loadPage runs on a
 * worker thread, posts start, limit, unit id and month, and stores one page of rows in pageRows.
 * The thread that called it then sends message 3 for the first load, 2 for a new query or 1 for
 * the next page. The handler appends pageRows to listItem on the UI thread and refreshes the list.
 * init() resets listItem to a single header row before each query. The footer with its "more" link
 * and progress bar is created only when message 3 arrives. mThread lets only one fetch run at a
 * time.
 */
package com.braviria.sicliententerprise;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class ZghmcActivity extends BaseActivity {
    private String dwID;    
	private Thread mThread = null;  
	
	private CornerListView list;
	private Column3Adapter adapter;
	private ArrayList<HashMap<String, String>> listItem;
	/** The rows of the page last fetched, appended to listItem by the handler. */
	private ArrayList<HashMap<String, String>> pageRows;
	
	/**
	 * Records per page, sent as "limit".
	 */
	private int pageSize = 10;
	/**
	 * Offset of the page being fetched, sent as "start". Each "more" click adds pageSize before
	 * fetching, giving 0, then 10, then 20.
	 */
	private int start = 0;
	private ProgressDialog progressDialog;	
	
	private LinearLayout loadProgressBar;
    private TextView moreTextView;
    
	/**
	 * Holds the month, sent as "ssq". It starts as the current year followed by a two-digit month.
	 */
	private EditText date1;

	private AlertDialog.Builder builder;

	/**
	 * 1 means another page was fetched, 2 means a new query, and 3 means the first load. All
	 * three run on the UI thread, which alone appends the page to listItem.
	 */
	private Handler handler = new Handler() {  
		 @Override  
		 public void handleMessage(Message msg) {  
		  switch (msg.what) {  
		  	case 1:
		  		listItem.addAll(pageRows);
		   		adapter.notifyDataSetChanged();
		   		Utility.setListViewHeightBasedOnChildren(list);
	  			moreTextView.setVisibility(View.VISIBLE);
	  			loadProgressBar.setVisibility(View.GONE);
		   	break; 
		  	case 2: 
		  		listItem.addAll(pageRows);
		  		adapter.notifyDataSetChanged();
	  			moreTextView.setVisibility(View.VISIBLE);
	  			loadProgressBar.setVisibility(View.GONE);
		  		adapter = new Column3Adapter(listItem, ZghmcActivity.this);
				list.setAdapter(adapter);		
				Utility.setListViewHeightBasedOnChildren(list);	   
			break;
		  	case 3: 	
	  			addPageMore();
	  			listItem.addAll(pageRows);
				adapter = new Column3Adapter(listItem, ZghmcActivity.this);
				list.setAdapter(adapter);		
				Utility.setListViewHeightBasedOnChildren(list);	
				progressDialog.dismiss();
			break;
		  }  
		  super.handleMessage(msg);  
		   }  
	}; 

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	 	setContentView(R.layout.zghmc);
	 	super.setCommon(this, "职工花名册");
	 	
	 	dwID = super.getDwId();
	 	
	 	builder =new AlertDialog.Builder(this);

	 	date1 = (EditText)findViewById(R.id.editText1);
		// Blocks keyboard input, so the month changes only through DateDialog.
		date1.setInputType(InputType.TYPE_NULL);
		date1.setOnClickListener(date1ClickListener);
		
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so 1 is added. Month 3 then takes the padded branch and
		// gives the year followed by "03", while month 11 gives the year followed by "11".
		int month = calendar.get(Calendar.MONTH) + 1;
		String date2 = "";
		if (month < 10) {
			date2 = "" + year + "0" + month;
		} else {
			date2 = "" + year + month;
		}
		date1.setText(date2);

	 	Button cxBtn = (Button)findViewById(R.id.button1);
		cxBtn.setOnClickListener(cxBtnClickListener);

	 	
		list = (CornerListView)findViewById(R.id.dataView);
		
		// Dismissed only by message 3.
		progressDialog = ProgressDialog.show(this, "请稍等...", "获取数据中...", true);
		if (mThread == null || !mThread.isAlive()) {
			mThread = new Thread() {  
	        	public void run() {  	        		
	        		try {  
	        			//paging
	        			init();
	        			
	        			loadPage(start, pageSize);//加载一次			        			
			   			
			   			// loadPage catches its own failures, so message 3 is still sent after a
			   			// failed fetch and the list then shows just the header.
			   			Message mes = handler.obtainMessage(3);  
    					handler.sendMessage(mes);		   			
			   		}
	        		catch (Exception e) {  
	    				e.printStackTrace();  
	        		}  

	       		}  
	   		};  
	   	   	mThread.start();	
	   	}	
	}
	private OnClickListener cxBtnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only one fetch thread runs at a time. A click while one is alive does nothing.
			if (mThread == null || !mThread.isAlive())
            { 
			// Resets paging and rebuilds listItem with only the header, so a new query starts from
			// the first page.
			pageSize = 10;//每页数据
			start = 0;//起始记录
			init();
			// The progress bar shows until message 2 restores the "more" link.
			moreTextView.setVisibility(View.GONE);
    	  	loadProgressBar.setVisibility(View.VISIBLE);
    	  	
		       mThread = new Thread() {  
		        	public void run() {  
		                
		        		try {   
		        			
		        			loadPage(start, pageSize);
		        			
			        	  	Message mes = handler.obtainMessage(2);  
		     			  	handler.sendMessage(mes);				  
				    		}
				        		catch (Exception e) {  
				    				e.printStackTrace();  
				        		}  

				       		}  
				   		};  
				   	   	mThread.start();
		    }	
		}
	};

	/**
	 * The header uses the same column1 to column3 keys as the data rows, so the adapter shows it
	 * as the first row.
	 */
	private void init()
	{
		listItem = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("column1", "姓名");
		map.put("column2", "人员状态");
		map.put("column3", "缴费基数");
		listItem.add(map);		
	}

	private void addPageMore()
	{
		// Inflated once, when message 3 arrives. moreTextView and loadProgressBar are set only
		// from this point.
		View v = LayoutInflater.from(this).inflate(R.layout.list_page_load, null);
    	moreTextView = (TextView)v.findViewById(R.id.more_id);
    	loadProgressBar = (LinearLayout)v.findViewById(R.id.load_id);
        moreTextView.setOnClickListener(new OnClickListener() {
        		@Override
        		public void onClick(View v) {
        			// Runs before the thread check, so a click during a fetch still shows the
        			// progress bar until that fetch's message brings the link back.
        			moreTextView.setVisibility(View.GONE);
        			loadProgressBar.setVisibility(View.VISIBLE);
        			if (mThread == null || !mThread.isAlive())
        			{ 
        				loadProgressBar.setVisibility(View.VISIBLE);
        				mThread = new Thread() {  
        					public void run() {  					                
        						try {  
				   
        							// Advanced on the worker before the request, so the first
        							// click fetches offset 10.
        							start += pageSize;
        							loadPage(start, pageSize);
		        			
        							Message mes = handler.obtainMessage(1);  
        							handler.sendMessage(mes);						  			

        						
        						}
        						catch (Exception e) {  
                    				e.printStackTrace();
        						}  
        	       			}  
        	   			};  
        	   			mThread.start();
        			}	   			
        		}
        	});   
    	
        // The footer stays below the rows for the life of the list.
        list.addFooterView(v);
	}
	
	/**
	 * Runs on a worker thread and collects one page's rows in pageRows. Failures are logged and
	 * swallowed here, so callers still post their handler message and the list shows whatever was
	 * collected.
	 */
	private void loadPage(int start, int limit)
	{
		// A new list on each call, so the handler appends only this fetch's rows.
		pageRows = new ArrayList<HashMap<String, String>>();
		try {			
	   		List<NameValuePair> params = new ArrayList<NameValuePair>();
	   		params.add(new BasicNameValuePair("start", String.valueOf(start)));	
	   		params.add(new BasicNameValuePair("limit", String.valueOf(limit)));
	   		params.add(new BasicNameValuePair("unitId", dwID));	
	   		// Read when the fetch runs, so a month picked after the last query applies to the next
	   		// fetch.
	   		params.add(new BasicNameValuePair("ssq", date1.getText().toString().trim()));	
		
	   		// Uses the plain doPost call to the "unitGrjfAction" URL.
	   		JSONObject result = HttpUtil.doPost(URLContent.getUrl("unitGrjfAction"), params);   			
			JSONArray data = result.getJSONArray("root");	   			
			if (data != null) {
				for (int i = 0; i < data.length(); i++) {
					JSONObject items = data.getJSONObject(i);
					HashMap<String, String> map = new HashMap<String, String>();
					// get() throws on a missing key. The catch below then keeps the rows already
					// in pageRows and drops the rest.
					map.put("column1", String.valueOf(items.get("aac003")));
					map.put("column2", String.valueOf(items.get("aac008")));
					map.put("column3", String.valueOf(items.get("bac121")));
					pageRows.add(map);
				}
			}		
		}
		catch (Exception e) {  
    		e.printStackTrace();
		} 	
	}
	

	
	/**
	 * Opens DateDialog with request code 0, which onActivityResult matches.
	 */
	private OnClickListener date1ClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent = new Intent();
        	intent.setClass(ZghmcActivity.this, DateDialog.class);
        	startActivityForResult(intent, 0);
		}
	};

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    
        // Only a DateDialog result with RESULT_OK replaces the month, and that result's "myDate"
        // extra becomes the new text. No query runs until the button is clicked.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                date1.setText(bundle.getString("myDate"));
            }
        }
    }

	
}
