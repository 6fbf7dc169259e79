/*
 * Small picker that offers the current month and the next one as yyyyMM strings and returns the
 * one tapped to the activity that started it. onCreate formats both labels from Calendar. Each
 * click listener puts its label's text under the myDate extra, sets RESULT_OK and finishes.
 */
package com.braviria.sicliententerprise;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.Calendar;

public class HdDate extends Activity {
	private TextView textView1;
	private TextView textView2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hd_date);
		textView1 = (TextView) findViewById(R.id.textView1);
		textView2 = (TextView) findViewById(R.id.textView2);
		// 获取当前时间
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		String month = "";
		// Calendar.MONTH counts from zero, so adding 1 gives 1 to 12, and months below 10 get a
		// leading zero: March yields the four-digit year followed by 03.
		int beforeMonth = c.get(Calendar.MONTH) + 1;
		if (beforeMonth < 10) {
			month = year + "0" + beforeMonth;
		} else {
			month = year + "" + beforeMonth;
		}
		textView1.setText(month);
		// In December MONTH is 11, so afterMonth is 13; it rolls over to month 1 of the next year
		// and is padded to 01.
		int afterMonth = c.get(Calendar.MONTH) + 2;
		if (afterMonth > 12) {
			year = year + 1;
			afterMonth = afterMonth - 12;
			month = year + "0" + afterMonth;
		} else if (afterMonth < 10) {
			month =year + "0" + afterMonth ;
		} else {
			month = year + "" + afterMonth;
		}
		textView2.setText(month);
		textView1.setOnClickListener(textView1Click);
		textView2.setOnClickListener(textView2Click);
	}

	/**
	 * Returns the label as it is shown, and the caller reads it from the myDate extra.
	 */
	private View.OnClickListener textView1Click = new View.OnClickListener() {
		public void onClick(View v) {
			String myDate = textView1.getText().toString();
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("myDate", myDate);
			intent.putExtras(bundle);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	};
	private View.OnClickListener textView2Click = new View.OnClickListener() {
		public void onClick(View v) {
			String myDate = textView2.getText().toString();
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("myDate", myDate);
			intent.putExtras(bundle);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	};
}
