package com.braviria.sicliententerprise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.time.YearMonth;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 18 and 19: the month picker and the period picker. */
public class PickerTest extends AppTest {

	private static String result(Activity picker) {
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		return shadowOf(picker).getResultIntent().getStringExtra("myDate");
	}

	@Test
	public void monthPickerMovesYearsAndHandsBackYearMonth() {
		DateDialog dialog = open(DateDialog.class);
		EditText year = (EditText) dialog.findViewById(R.id.year);
		int now = YearMonth.now().getYear();
		assertEquals(String.valueOf(now), year.getText().toString());
		int[] buttons = { R.id.button1, R.id.button2, R.id.button3, R.id.button4 };
		int[] years = { now - 1, now, now - 5, now };
		for (int i = 0; i < buttons.length; i++) {
			dialog.findViewById(buttons[i]).performClick();
			assertEquals(String.valueOf(years[i]), year.getText().toString());
		}
		GridView months = (GridView) dialog.findViewById(R.id.monthView);
		year.setText("1999");
		months.performItemClick(null, 2, 2);
		assertEquals("199903", result(dialog));
		months.performItemClick(null, 11, 11);
		assertEquals("199912", result(dialog));

		year.setText("19x9");
		months.performItemClick(null, 0, 0);
		assertEquals("年份格式错误!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void periodPickerOffersThisAndNextMonth() {
		DateTimeFormatter yyyyMM = DateTimeFormatter.ofPattern("yyyyMM");
		HdDate picker = open(HdDate.class);
		TextView thisMonth = (TextView) picker.findViewById(R.id.textView1);
		TextView nextMonth = (TextView) picker.findViewById(R.id.textView2);
		assertEquals(YearMonth.now().format(yyyyMM), thisMonth.getText().toString());
		assertEquals(YearMonth.now().plusMonths(1).format(yyyyMM), nextMonth.getText().toString());
		nextMonth.performClick();
		assertEquals(nextMonth.getText().toString(), result(picker));
		thisMonth.performClick();
		assertEquals(thisMonth.getText().toString(), result(picker));
	}
}
