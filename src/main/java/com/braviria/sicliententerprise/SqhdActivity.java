/*
 * Lets the user pick two periods and submit either one to the server, showing the reply in a
 * dialog. onCreate fills both fields with the current year and month, and clicking a field opens
 * HdDate for a result, which onActivityResult writes back into the field matching its request
 * code. Each button starts a background thread that posts the unit id and its own field's period
 * to a different URL key. The thread stores the reply's "msg", or a failure text, in the shared
 * msg field and sends what=1 to the handler, which shows the dialog. Both buttons share mThread,
 * so a request starts only when no earlier one is still running.
 */
package com.braviria.sicliententerprise;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.braviria.core.BaseActivity;
import com.braviria.core.HttpUtil;
import com.braviria.core.URLContent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 申请核定,按所属期提交请求并显示返回信息
 */
public class SqhdActivity extends BaseActivity {
	private EditText editText1;
	private EditText editText2;
	private AlertDialog.Builder builder;
	/**
	 * Unit id from BaseActivity, sent as aab001 with both requests.
	 */
	private  String dwID;
	private Thread mThread;
	/**
	 * Written by the worker thread before it sends what=1, then read by showDialog; sending the
	 * message orders the write before the read.
	 */
	private String msg="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sqhd);
		super.setCommon(this, "申请核定");
		dwID = super.getDwId();
		builder = new AlertDialog.Builder(this);
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);//年份
		// Calendar.MONTH counts from 0, hence the +1.
		int month = calendar.get(Calendar.MONTH) + 1;//月份
		String dateText = "";
		// Zero-pads months below 10 so the text is always yyyyMM: month 3 gives the year followed
		// by "03", month 11 the year followed by "11".
		if (month < 10) {
			dateText = year + "0" + month ;
		} else {
			dateText =  year + "" + month;
		}
		
		editText1 = (EditText) findViewById(R.id.editText1);
		editText1.setText(dateText);
		// TYPE_NULL keeps the soft keyboard closed, so a click only opens the picker.
		editText1.setInputType(InputType.TYPE_NULL);
		editText1.setOnClickListener(editText1ClickListener);
		
		editText2 = (EditText) findViewById(R.id.editText2);
		editText2.setText(dateText);
		editText2.setInputType(InputType.TYPE_NULL);
		editText2.setOnClickListener(editText2ClickListener);
		
		Button sqBtn = (Button)findViewById(R.id.button1);
		sqBtn.setOnClickListener(sqBtnClickListener);
		
		Button qxBtn = (Button)findViewById(R.id.button2);
		qxBtn.setOnClickListener(qxBtnClickListener);
		
	}
	
	

	
	/**
	 * Handles messages on the thread that created the activity, so the dialog is never built on
	 * the worker thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showDialog();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * The single builder is reused; each call overwrites its title, message and button before
	 * creating a new dialog.
	 */
	private void showDialog() {
		builder.setTitle("提示");
		builder.setMessage(msg);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
		
	}
	
	private View.OnClickListener editText1ClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// 选择日期,结果在 onActivityResult 中按 requestCode 区分
			intent.setClass(SqhdActivity.this, HdDate.class);
			startActivityForResult(intent, 1);
		}
	};
	/**
	 * Request code 2 routes the picked value to editText2.
	 */
	private View.OnClickListener editText2ClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(SqhdActivity.this, HdDate.class);
			startActivityForResult(intent, 2);
		}
	};
	private View.OnClickListener sqBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Ignores the click while a request from either button is still running.
			if(mThread==null || !mThread.isAlive()){
				mThread = new Thread() {
					@Override
					public void run() {
						try {
							List<NameValuePair> params = new ArrayList<NameValuePair>();
							params.add(new BasicNameValuePair("aab001", dwID));
							params.add(new BasicNameValuePair("ssq",
									editText1.getText().toString().trim()));

							// A null reply sends no message, so no dialog appears.
							JSONObject json = HttpUtil
									.doPost(URLContent.getUrl("unitHDAction_"), params);
							// Any exception shows the failure in the dialog.
							if (json != null) {
								// Only the first element of "root" is read; an empty array throws
								// and the catch shows the failure.
								JSONObject jsonItem = json.getJSONArray("root")
										.getJSONObject(0);	

								// A missing "msg" key throws and ends in the catch; a JSON null
								// value becomes the text "null".
								msg = String.valueOf(jsonItem.get("msg"));						
								Message mes = handler.obtainMessage(1);
								handler.sendMessage(mes);

							}
						} catch (Exception e) {
							e.printStackTrace();
							msg = "提交失败!";
							handler.sendMessage(handler.obtainMessage(1));
						}
					}
				};
				mThread.start();
			}

				
		}
	};
	
	private View.OnClickListener qxBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Same shared guard; differs from the first button only in the field it reads and the
			// URL key.
			if(mThread==null || !mThread.isAlive()){
				mThread = new Thread() {
					@Override
					public void run() {
						try {
							List<NameValuePair> params = new ArrayList<NameValuePair>();
							params.add(new BasicNameValuePair("aab001", dwID));
							params.add(new BasicNameValuePair("ssq",
									editText2.getText().toString().trim()));

							JSONObject json = HttpUtil
									.doPost(URLContent.getUrl("unitHDAction"), params);
							if (json != null) {
								JSONObject jsonItem = json.getJSONArray("root")
										.getJSONObject(0);	

								msg =String.valueOf(jsonItem.get("msg"));					
								Message mes = handler.obtainMessage(1);
								handler.sendMessage(mes);

							}
						} catch (Exception e) {
							e.printStackTrace();
							msg = "提交失败!";
							handler.sendMessage(handler.obtainMessage(1));
						}
					}
				};
				mThread.start();
			}

				
		}
	};
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A cancelled picker sends no RESULT_OK, so the field keeps its previous value.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String value = bundle.getString("myDate");
					editText1.setText(value);
				}
			}
		}else if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String value = bundle.getString("myDate");
					editText2.setText(value);
				}
			}
		}
		
	}

	

}
