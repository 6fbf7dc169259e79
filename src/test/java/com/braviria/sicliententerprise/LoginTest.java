package com.braviria.sicliententerprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.EditText;

import com.braviria.app.MainApp;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4 and 5: log in and leave. */
public class LoginTest extends AppTest {

	private static void logIn(LoginActivity login, String number, String password) {
		((EditText) login.findViewById(R.id.bh)).setText(number);
		((EditText) login.findViewById(R.id.pwd)).setText(password);
		login.findViewById(R.id.loginBtn).performClick();
	}

	@Test
	public void emptyWrongThenRightLogin() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		logIn(login, "220100001", "");
		assertEquals("请填写单位编号和密码!", ShadowToast.getTextOfLatestToast());

		logIn(login, "220100001", "654321");
		await(() -> "单位编号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(login).peekNextStartedActivity());

		server.stop();
		try {
			logIn(login, "220100001", "123456");
			awaitFailure("连接服务器失败!");
		} finally {
			server.restart();
		}

		logIn(login, "220100001", "123456");
		assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
		assertEquals("1001", ((MainApp) login.getApplication()).getDwID());
		SharedPreferences sp = login.getSharedPreferences("dwInfo", Context.MODE_PRIVATE);
		assertEquals("220100001", sp.getString("DW_NO", null));
		assertFalse(sp.contains("PASSWORD"));
	}

	@Test
	public void rememberedLoginKeepsPassword() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		login.findViewById(R.id.checkBox2).performClick();
		logIn(login, "220200002", "abc789");
		nextStarted(login);
		assertEquals("2002", ((MainApp) login.getApplication()).getDwID());
		SharedPreferences sp = login.getSharedPreferences("dwInfo", Context.MODE_PRIVATE);
		assertEquals("abc789", sp.getString("PASSWORD", null));
		assertEquals(true, sp.getBoolean("ISCHECK", false));
	}

	@Test
	public void backKeyLeavesThroughIndex() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog confirm = StartTest.awaitDialog(null);
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(IndexActivity.class.getName(), nextStarted(login).getComponent().getClassName());

		MainActivity main = open(MainActivity.class);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(IndexActivity.class.getName(), nextStarted(main).getComponent().getClassName());
	}
}
