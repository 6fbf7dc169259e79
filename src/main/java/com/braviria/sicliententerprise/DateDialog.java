/*
 * Lets the user pick a year and month and returns them to the caller as one year-then-month
 * string. The year field starts at the current year, and four buttons shift it by -1, +1, -5 and
 * +5. A grid backed by MyAdapter shows twelve month labels. Tapping a month joins the year and the
 * zero-padded month, puts the result under the "myDate" extra with RESULT_OK and finishes.
 */
package com.braviria.sicliententerprise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateDialog extends Activity {

	private EditText textYear;
	private GridView gridView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_date);

		// Keeps the soft keyboard from opening when the window first appears.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		Calendar c = Calendar.getInstance();
		String year = "" + c.get(Calendar.YEAR);

		textYear = (EditText) findViewById(R.id.year);
		textYear.setText(year);

		List<String> list = new ArrayList<String>();
		// Single-digit labels carry a leading space, so all twelve labels are two characters wide.
		// List position 0 is month 1.
		list.add(" 1");
		list.add(" 2");
		list.add(" 3");
		list.add(" 4");
		list.add(" 5");
		list.add(" 6");
		list.add(" 7");
		list.add(" 8");
		list.add(" 9");
		list.add("10");
		list.add("11");
		list.add("12");
		gridView = (GridView) findViewById(R.id.monthView);
		MyAdapter adapter = new MyAdapter(list, this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new ItemClickListener());

		Button p1Btn = (Button) findViewById(R.id.button1);
		p1Btn.setOnClickListener(p1BtnClickListener);
		Button n1Btn = (Button) findViewById(R.id.button2);
		n1Btn.setOnClickListener(n1BtnClickListener);
		Button p5Btn = (Button) findViewById(R.id.button3);
		p5Btn.setOnClickListener(p5BtnClickListener);
		Button n5Btn = (Button) findViewById(R.id.button4);
		n5Btn.setOnClickListener(n5BtnClickListener);

	}

	/**
	 * 减1年
	 */
	private View.OnClickListener p1BtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// In each of the four year buttons, the current year is used only if the field yields
			// null text. The year changes only when the text is all digits, so empty or signed
			// text leaves the field as it is.
			String yearStr = null;
			if (textYear.getText() != null) {
				yearStr = textYear.getText().toString();
			} else {
				Calendar c = Calendar.getInstance();
				yearStr = "" + c.get(Calendar.YEAR);
			}
			if (isNumeric(yearStr)) {
				int year = Integer.parseInt(yearStr);
				year = year - 1;
				textYear.setText(year + "");
			}
		}
	};

	/**
	 * 加1年
	 */
	private View.OnClickListener n1BtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String yearStr = null;
			if (textYear.getText() != null) {
				yearStr = textYear.getText().toString();
			} else {
				Calendar c = Calendar.getInstance();
				yearStr = "" + c.get(Calendar.YEAR);
			}
			if (isNumeric(yearStr)) {
				int year = Integer.parseInt(yearStr);
				year = year + 1;
				textYear.setText(year + "");
			}
		}
	};

	/**
	 * 减5年
	 */
	private View.OnClickListener p5BtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String yearStr = null;
			if (textYear.getText() != null) {
				yearStr = textYear.getText().toString();
			} else {
				Calendar c = Calendar.getInstance();
				yearStr = "" + c.get(Calendar.YEAR);
			}
			if (isNumeric(yearStr)) {
				int year = Integer.parseInt(yearStr);
				// Example: with 3 in the field, pressing -5 writes -2. The minus sign then fails
				// isNumeric, so no button changes the field again, and tapping a month shows the
				// error toast.
				year = year - 5;
				textYear.setText(year + "");
			}
		}
	};
	/**
	 * 加5年
	 */
	private View.OnClickListener n5BtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String yearStr = null;
			if (textYear.getText() != null) {
				yearStr = textYear.getText().toString();
			} else {
				Calendar c = Calendar.getInstance();
				yearStr = "" + c.get(Calendar.YEAR);
			}
			if (isNumeric(yearStr)) {
				int year = Integer.parseInt(yearStr);
				year = year + 5;
				textYear.setText(year + "");
			}
		}
	};

	public class ItemClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (textYear.getText() != null) {
				String yearStr = textYear.getText().toString();
				if (isNumeric(yearStr)) {
					int year = Integer.parseInt(yearStr);
					// Grid position maps to month by adding one, and months below 10 get a leading
					// zero. Position 8 gives month 9 and the suffix "09"; position 10 gives month
					// 11 and "11".
					int month = position + 1;
					if (month < 10) {
						yearStr = year + "0" + month;
					} else {
						// The leading empty string forces text concatenation; without it, year +
						// month would be added as ints.
						yearStr = "" + year + month;
					}
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("myDate", yearStr);
					intent.putExtras(bundle);
					// The result is set before finish so it is delivered to the activity that
					// started this one for a result.
					setResult(RESULT_OK, intent);
					finish();
				} else {
					showMessage("年份格式错误!");
				}
			}
		}
	}

	/**
	 * 判断字符串是否是数字
	 */
	public boolean isNumeric(String str) {
		// Matches one or more digits and nothing else, so empty text, spaces or a minus sign fail.
		// The pattern bounds no length, so parseInt still needs the digits to fit in an int.
		Pattern pattern = Pattern.compile("\\d+");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

	private void showMessage(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Feeds the month labels to the grid, one inflated month view per label.
	 */
	class MyAdapter extends BaseAdapter {
		private List<String> list;
		private LayoutInflater mInflater;

		public MyAdapter(List<String> list, Context context) {
			this.list = list;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a view only when no recycled one is given, and caches its TextView in the
			// view's tag so recycled views skip the lookup.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.month, null);
				TextView text = (TextView) convertView.findViewById(R.id.item);
				holder.setTitle(text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.getTitle().setText(list.get(position));
			return convertView;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			private TextView title;

			public TextView getTitle() {
				return title;
			}

			public void setTitle(TextView title) {
				this.title = title;
			}
		}
	}

}
