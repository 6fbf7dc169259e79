/*
 * Login screen that checks the unit number and password against the server. On success it stores
 * the unit number, and the password when asked to, records the returned unit id in MainApp and
 * opens MainActivity. Saved values in the dwInfo preferences fill in the form, and the remember
 * checkbox writes ISCHECK as soon as it changes. checkUser checks the input, connService posts on
 * a worker thread, and the handler sends message 2 to saveInfo and message 1 to a toast of msg.
 * The back and menu keys open a quit confirmation.
 */
package com.braviria.sicliententerprise;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.braviria.app.MainApp;
import com.braviria.core.HttpUtil;
import com.braviria.core.URLContent;
import com.braviria.util.Encoder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LoginActivity extends Activity {
	private EditText dwNo, password;
	private CheckBox remPw;
	private Button loginBtn;
	private SharedPreferences sp;
	private String dwId;
	private String userNoValue, passwordValue;
	private ProgressDialog progressDialog;
	/**
	 * The worker sets this text before it posts message 1, and showDialog then displays it.
	 */
	private String msg;
	private Thread mThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		sp = this.getSharedPreferences("dwInfo", Context.MODE_PRIVATE);
		dwNo = (EditText) findViewById(R.id.bh);
		password = (EditText) findViewById(R.id.pwd);
		remPw = (CheckBox) findViewById(R.id.checkBox2);
		loginBtn = (Button) findViewById(R.id.loginBtn);
		loginBtn.setOnClickListener(loginClickListener);
		// A stored unit number hides the number field but still fills it, so checkUser can read
		// it.
		if (!"".equals(sp.getString("DW_NO", ""))) {
			dwNo.setVisibility(View.GONE);
			dwNo.setText(sp.getString("DW_NO", ""));
		}
		// ISCHECK restores both fields, and the password field gets the value that saveInfo
		// stored.
		if (sp.getBoolean("ISCHECK", false)) {
			remPw.setChecked(true);
			dwNo.setText(sp.getString("DW_NO", ""));
			password.setText(sp.getString("PASSWORD", ""));
		}
		remPw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (remPw.isChecked()) {
					sp.edit().putBoolean("ISCHECK", true).commit();
				} else {
					sp.edit().putBoolean("ISCHECK", false).commit();
				}
			}
		});
	}

	private View.OnClickListener loginClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			checkUser();
		}
	};

	/**
	 * Always returns false. An empty number or password only shows a toast, and nothing is sent.
	 */
	private boolean checkUser() {
		userNoValue = dwNo.getText().toString();
		passwordValue = password.getText().toString();
		if ("".equals(userNoValue) || "".equals(passwordValue)) {
			Toast.makeText(this, "请填写单位编号和密码!", Toast.LENGTH_LONG).show();
		} else {
			connService();
		}
		return false;
	}

	private void connService() {
		progressDialog = ProgressDialog.show(this, "请稍等...", "正在连接服务器...", true);
		if (mThread == null || !mThread.isAlive()) {
			mThread = new Thread() {
				public void run() {
					Encoder encode = new Encoder();
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("dwId", userNoValue));
					// The server receives Encoder's getMD5ofStr result for the entered text, while
					// the plain text stays in passwordValue for saveInfo.
					params.add(new BasicNameValuePair("password", encode
							.getMD5ofStr(passwordValue)));
					try {
						JSONObject jsonObject = HttpUtil.doPost(URLContent.getUrl("loginAction"), params);
						// A response without success, or a successful one without dwId, throws and
						// is reported as a connection failure.
						boolean success = jsonObject.getBoolean("success");
						if (success) {
							dwId = jsonObject.getString("dwId");
							Message mes = handler.obtainMessage(2);
							handler.sendMessage(mes);
						} else {
							msg = jsonObject.getString("message");
							Message mes = handler.obtainMessage(1);
							handler.sendMessage(mes);
						}
					} catch (Exception e) {
						e.printStackTrace();
						msg = "连接服务器失败!";
						handler.sendMessage(handler.obtainMessage(1));
					}
				}
			};
			mThread.start();
		}
	}

	/**
	 * Runs on the main thread through message 2, after the worker has set dwId. The unit number is
	 * committed first, and the password is added only while the box is checked, so an earlier
	 * stored password stays when it isn't.
	 */
	private void saveInfo() {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("DW_NO", userNoValue);
		editor.commit();
		MainApp mApp = (MainApp) this.getApplication();
		mApp.setDwID(dwId);
		if (remPw.isChecked()) {
			editor.putString("PASSWORD", passwordValue);
			editor.commit();
		}
		Intent intent = new Intent();
		intent.setClass(LoginActivity.this, MainActivity.class);
		LoginActivity.this.startActivity(intent);
		// Finishing removes the login screen from the back stack, so pressing back in MainActivity
		// does not return here.
		finish();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) { // 更新UI界面的操作，
			switch (msg.what) {
			case 1:
				progressDialog.dismiss();
				showDialog();
				break;
			case 2:
				progressDialog.dismiss();
				saveInfo();
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void showDialog() {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog();
		}
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			dialog();
		}
		return false;
	}

	public void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("确定要退出吗?");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent();
				// IndexActivity's onNewIntent finishes it and ends the process when this intent
				// reaches a running instance.
				intent.setClass(LoginActivity.this, IndexActivity.class);
				LoginActivity.this.startActivity(intent);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
