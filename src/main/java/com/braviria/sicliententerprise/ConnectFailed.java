/*
 * Shows a five-second countdown, refreshing the text once a second with the seconds left, then
 * opens IndexActivity. onDestroy cancels the timer so onFinish cannot start that screen after this
 * one is gone.
 */
package com.braviria.sicliententerprise;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.braviria.core.BaseActivity;

public class ConnectFailed extends BaseActivity{
	private CountDownTimer timer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.connect_fail);
		timer = new CountDownTimer(1000 * 5, 1 * 1000){
			@Override  
				public void onTick(long millisUntilFinished) {
					TextView tv=(TextView) findViewById(R.id.textView1);
					// Integer division truncates, so 4999 ms left shows as 4.
					tv.setText("   "+millisUntilFinished / 1000+"秒后自动关闭程序......");
				}

				@Override
				public void onFinish() {
					Intent intent=new Intent();
					intent.setClass(ConnectFailed.this, IndexActivity.class);
					startActivity(intent);
				}
		}.start();
	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}


}
