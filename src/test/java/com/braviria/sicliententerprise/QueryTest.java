package com.braviria.sicliententerprise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 14 to 17: payments, staff roster, collection notice and assessment. */
public class QueryTest extends AppTest {

	/** Taps the field, and hands back the month that the picker it opened would. */
	private static void pick(Activity screen, int field, Class<?> picker, String month) throws Exception {
		screen.findViewById(field).performClick();
		Intent started = nextStarted(screen);
		assertEquals(picker.getName(), started.getComponent().getClassName());
		shadowOf(screen).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("myDate", month));
		assertEquals(month, ((EditText) screen.findViewById(field)).getText().toString());
	}

	@Test
	public void paymentsFillTheTable() throws Exception {
		loggedIn();
		JfdzActivity jfdz = open(JfdzActivity.class);
		pick(jfdz, R.id.editText1, DateDialog.class, "202403");
		jfdz.findViewById(R.id.button1).performClick();
		ListView table = shownList(jfdz, R.id.dataView);
		assertEquals(1 + 3 + 3, table.getAdapter().getCount());
		assertEquals("险种收入户", text(table.getAdapter(), 0, R.id.column1));
		assertEquals("基本医疗保险", text(table.getAdapter(), 3, R.id.column3));
		assertEquals("生育保险", text(table.getAdapter(), 6, R.id.column3));

		pick(jfdz, R.id.editText1, DateDialog.class, "202404");
		jfdz.findViewById(R.id.button1).performClick();
		await(() -> table.getAdapter().getCount() == 1);
		assertEquals("险种收入户", text(table.getAdapter(), 0, R.id.column1));
	}

	@Test
	public void failedQueriesSaySo() throws Exception {
		loggedIn();
		JfdzActivity jfdz = open(JfdzActivity.class);
		ZjtzdActivity zjtzd = open(ZjtzdActivity.class);
		SqhdActivity sqhd = open(SqhdActivity.class);
		server.stop();
		try {
			jfdz.findViewById(R.id.button1).performClick();
			awaitFailure("获取数据失败!");
			zjtzd.findViewById(R.id.button1).performClick();
			assertEquals("获取数据失败!", shadowOf(StartTest.awaitDialog(null)).getMessage());
			for (int button : new int[] { R.id.button1, R.id.button2 }) {
				AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
				sqhd.findViewById(button).performClick();
				assertEquals("提交失败!", shadowOf(StartTest.awaitDialog(before)).getMessage());
			}
		} finally {
			server.restart();
		}
	}

	@Test
	public void rosterPagesAndRestartsForANewMonth() throws Exception {
		loggedIn();
		ZghmcActivity zghmc = open(ZghmcActivity.class);
		ListView list = shownList(zghmc, R.id.dataView);
		assertEquals("姓名", text(list.getAdapter(), 0, R.id.column1));
		View more = list.findViewById(R.id.more_id);

		pick(zghmc, R.id.editText1, DateDialog.class, "202403");
		zghmc.findViewById(R.id.button1).performClick();
		awaitRows(list, more, 1 + 10);
		assertEquals("赵伟", text(list.getAdapter(), 1, R.id.column1));
		more.performClick();
		awaitRows(list, more, 1 + 20);
		shownList(zghmc, R.id.dataView);
		assertEquals("褚芳", text(list.getAdapter(), 11, R.id.column1));
		more.performClick();
		awaitRows(list, more, 1 + 23);
		assertEquals("施秀", text(list.getAdapter(), 23, R.id.column1));

		pick(zghmc, R.id.editText1, DateDialog.class, "202404");
		zghmc.findViewById(R.id.button1).performClick();
		awaitRows(list, more, 1 + 4);
		assertEquals("李敏", text(list.getAdapter(), 1, R.id.column1));
	}

	/** Waits for the "more" link to come back, then checks the rows (and the footer) listed. */
	private static void awaitRows(ListView list, View more, int rows) throws Exception {
		await(() -> more.getVisibility() == View.VISIBLE);
		assertEquals(rows + 1, list.getAdapter().getCount());
	}

	@Test
	public void noticeFillsThePanelOrShowsTheMessage() throws Exception {
		loggedIn();
		ZjtzdActivity zjtzd = open(ZjtzdActivity.class);
		View panel = zjtzd.findViewById(R.id.scrollView1);
		pick(zjtzd, R.id.editText1, DateDialog.class, "202403");
		zjtzd.findViewById(R.id.button1).performClick();
		await(() -> panel.getVisibility() == View.VISIBLE);
		assertEquals("20240305", ((TextView) zjtzd.findViewById(R.id.fcsj)).getText().toString());
		assertEquals("0701-1000-0003", ((TextView) zjtzd.findViewById(R.id.sysrh)).getText().toString());

		pick(zjtzd, R.id.editText1, DateDialog.class, "202404");
		zjtzd.findViewById(R.id.button1).performClick();
		assertEquals("202404所属期没有征缴通知单", shadowOf(StartTest.awaitDialog(null)).getMessage());
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void applyAndCancelShowWhatTheServerHolds() throws Exception {
		loggedIn();
		SqhdActivity sqhd = open(SqhdActivity.class);
		pick(sqhd, R.id.editText1, HdDate.class, "202405");
		pick(sqhd, R.id.editText2, HdDate.class, "202405");
		String[] expected = { "202405申请核定成功", "202405已申请过核定", "202405核定已取消", "202405没有可取消的核定申请" };
		int[] buttons = { R.id.button1, R.id.button1, R.id.button2, R.id.button2 };
		for (int i = 0; i < buttons.length; i++) {
			AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
			sqhd.findViewById(buttons[i]).performClick();
			AlertDialog shown = StartTest.awaitDialog(before);
			assertEquals(expected[i], shadowOf(shown).getMessage());
			shown.dismiss();
		}
	}
}
