/*
 * Shared base for the app's screens that sets up a common header. A subclass calls setCommon after
 * setting its layout; it fills the subtitle and hooks up the back and home buttons. Back opens the
 * class given to setBackClass, or MainActivity when none was set. Home opens MainActivity and
 * finishes the current screen.
 */
package com.braviria.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.braviria.app.MainApp;
import com.braviria.sicliententerprise.MainActivity;
import com.braviria.sicliententerprise.R;

public class  BaseActivity extends Activity {

	private Context context;
	
	private String subTitle;
	
	private Class<?> backClass=null;
	
	/**
	 * Must run after setContentView with a layout holding subTitle, backBtn and mainBtn, because
	 * findViewById otherwise returns null and the next call on it throws. It also stores the
	 * context that both listeners start activities from.
	 */
	public void setCommon(Context context,String subTitle){

		this.context=context;
		this.subTitle=subTitle;
		this.getWindow().setSoftInputMode(
		WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		TextView subTitleTx = (TextView) findViewById(R.id.subTitle);
		subTitleTx.setText(this.subTitle);
		
		Button backBtn=(Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(backClickListener);
		
		Button mainBtn=(Button) findViewById(R.id.mainBtn);
		mainBtn.setOnClickListener(mainClickListener);
	}
	
	/**
	 * 返回主页
	 */
	private View.OnClickListener mainClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(context, MainActivity.class);
			context.startActivity(intent);
			finish();
		}
	};
	
	/**
	 * 返回上一页
	 */
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			if(backClass!=null){
				intent.setClass(context, backClass);
				context.startActivity(intent);
			}else{
				intent.setClass(context, MainActivity.class);
				context.startActivity(intent);
			}
		}
	};
	
	//获取单位标识号
	public String getDwId(){
		
		MainApp mainApp=(MainApp) this.getApplication();
		return mainApp.getDwID();
		
	}
	
	public void setBackClass(Class<?> backClass){
		
		this.backClass=backClass;
	}

	
}
