/*
 * Looks up one period's payment notice for the current unit and shows its figures on screen. The
 * period text starts as the current year and month and can be replaced with a value returned by
 * DateDialog. The query button starts a worker thread that posts the unit id and period, reads the
 * "root" array and stores its results in the shared map and msg fields. It then sends message 1 or
 * 2 to the handler, which fills the text views or hides them and shows msg in a dialog on the main
 * thread.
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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.braviria.core.BaseActivity;
import com.braviria.core.HttpUtil;
import com.braviria.core.URLContent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ZjtzdActivity extends BaseActivity {
	private TextView fcsj;
	private TextView zgrs;
	private TextView ylyj;
	private TextView gsyj;//工伤保险
	private TextView syyj;//失业保险
	private TextView zjyj;
	private TextView khh;//开户行
	private TextView ylsrh;//养老银行帐号
	private TextView gssrh;//工伤保险
	private TextView sysrh;//失业保险
	private EditText date1;
	private String dwID;
	private AlertDialog.Builder builder;
	private String msg="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.zjtzd);
		super.setCommon(this, "征缴通知单");
		findView();
		this.dwID=super.getDwId();
		this.builder = new AlertDialog.Builder(this);
		date1 = (EditText) findViewById(R.id.editText1);
		// With no input type the soft keyboard never opens, so a tap on the field only starts the
		// picker below.
		date1.setInputType(InputType.TYPE_NULL);
		date1.setOnClickListener(date1ClickListener);
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR); // 获取当前年份
		// Calendar.MONTH counts from zero, hence the +1; month 3 gives the year followed by "03",
		// month 11 gives the year followed by "11", so the period is always six digits for a
		// four-digit year.
		int month = c.get(Calendar.MONTH) + 1;// 获取当前月份
		String smonth="";
		if (month<10) {
			smonth=year+"0"+month;
		}else {
			smonth=""+year+month;
		}
		date1.setText(smonth);
		// Results stay hidden until a query succeeds.
		view.setVisibility(View.GONE);
		Button cxBtn=(Button)this.findViewById(R.id.button1);
		cxBtn.setOnClickListener(cxBtnClickListener);
		
	}
	
	private ScrollView view;
	private void findView(){
		view=(ScrollView)this.findViewById(R.id.scrollView1);
		fcsj=(TextView)this.findViewById(R.id.fcsj);
		zgrs=(TextView)this.findViewById(R.id.zgrs);
		ylyj=(TextView)this.findViewById(R.id.ylyj);
		gsyj=(TextView)this.findViewById(R.id.gsyj);
		syyj=(TextView)this.findViewById(R.id.syyj);
		zjyj=(TextView)this.findViewById(R.id.zjyj);
		khh=(TextView)this.findViewById(R.id.khh);
		ylsrh=(TextView)this.findViewById(R.id.ylsrh);
		gssrh=(TextView)this.findViewById(R.id.gssrh);
		sysrh=(TextView)this.findViewById(R.id.sysrh);
	}
	//查询按钮监听
		private OnClickListener cxBtnClickListener=new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Only one query runs at a time; taps while the worker is alive are ignored.
				if(mThread==null||!mThread.isAlive()){
					mThread=new Thread(){
						@Override
						public void run() {
							try {
								List<NameValuePair> params = new ArrayList<NameValuePair>();
								params.add(new BasicNameValuePair("aab001",dwID));
								params.add(new BasicNameValuePair("ssq",date1.getText().toString().trim()));
								JSONObject js=HttpUtil.doPost(URLContent.getUrl("zjtzdAction"), params);
								// A missing "root" key throws and ends in the catch below with the
								// generic failure text; an empty array sends no message, leaving
								// the screen as it was.
								JSONArray ja=js.getJSONArray("root");
								if (ja!=null) {
									for (int i = 0; i < ja.length(); i++) {
										JSONObject jo=ja.getJSONObject(i);
										// The success flag comes from the top-level object, not
										// the row, while the message text on failure comes from
										// the row.
										boolean success=js.getBoolean("success");
										if (!success) {
											msg=String.valueOf(jo.get("msg"));
											Message m=handler.obtainMessage(2);
											handler.sendMessage(m);
										}else {
											// A new map is built for each row and handed over once it
											// is full; message 1 shows whichever map was assigned last.
											HashMap<String, String> map=new HashMap<String, String>();
											map.put("fcsj", String.valueOf(jo.get("fcsj")));
											map.put("zgrs", String.valueOf(jo.get("zgrshj_jlbxrs")));
											map.put("ylyj", String.valueOf(jo.get("yjjehj_jlbxyjje")));
											map.put("gsyj", String.valueOf(jo.get("hj_gsbxje")));
											map.put("syyj", String.valueOf(jo.get("hj_sybxje")));
											map.put("zjyj", String.valueOf(jo.get("hj_sybxje")));
											// The branch name is a fixed string, not taken from
											// the response.
											map.put("khh", "吉林银行长春红旗街支行");
											map.put("ylsrh", String.valueOf(jo.get("ylzh")));
											map.put("gssrh", String.valueOf(jo.get("gszh")));
											map.put("sysrh", String.valueOf(jo.get("syzh")));
											// The handler reads this field later on the main
											// thread, so each row's message shows whichever map
											// was stored most recently when it is handled.
											ZjtzdActivity.this.map=map;
											Message m=handler.obtainMessage(1);
											handler.sendMessage(m);
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								msg="获取数据失败!";
								handler.sendMessage(handler.obtainMessage(2));
							}
						}
					};
					mThread.start();
				}
			}
			
		};
		private Thread mThread;
		/**
		 * Created with the activity, so messages are handled on the main thread where the views
		 * may be changed.
		 */
		private Handler handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// An empty or unset map hides the result area instead of showing blanks.
					if(map!=null&&map.size()>0){
						view.setVisibility(View.VISIBLE);
						
						fcsj.setText(map.get("fcsj"));
						zgrs.setText(map.get("zgrs"));
						ylyj.setText(map.get("ylyj"));
						gsyj.setText(map.get("gsyj"));
						syyj.setText(map.get("syyj"));
						zjyj.setText(map.get("zjyj"));
						khh.setText(map.get("khh"));
						ylsrh.setText(map.get("ylsrh"));
						gssrh.setText(map.get("gssrh"));
						sysrh.setText(map.get("sysrh"));
					}else{
						view.setVisibility(View.GONE);
					}
					break;
				case 2:
					// A failure hides any earlier result before the dialog shows msg.
					view.setVisibility(View.GONE);
					showDialog();
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		private void showDialog(){
			// The one builder is reused, so each call sets title, message and button again before
			// creating a new dialog.
			builder.setTitle("提示");
			builder.setMessage(msg);
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {//添加确定按钮
						@Override
						public void onClick(DialogInterface dialog, int which) {// 确定按钮的响应事件
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
		private HashMap<String, String> map;
		private OnClickListener date1ClickListener = new OnClickListener() {
			public void onClick(View v) {
				// 得到跳转到该Activity的Intent对象
				Intent intent = new Intent();
				// 为Intent设置要启动的Activity
				intent.setClass(ZjtzdActivity.this, DateDialog.class);
				// 启动Activity
				ZjtzdActivity.this.startActivityForResult(intent, 0);
			}
		};

		protected void onActivityResult(int requestCode, int resultCode,
				Intent intent) {
			super.onActivityResult(requestCode, resultCode, intent);
			// Request code 0 matches the picker started above; a cancelled picker, or a result
			// with no extras, leaves the period unchanged.
			if (requestCode == 0) {
				if (resultCode == RESULT_OK) {
					// 获取Bundle
					Bundle bundle = intent.getExtras();
					if (bundle != null)
						date1.setText(bundle.getString("myDate"));

				}
			}

		}
}
