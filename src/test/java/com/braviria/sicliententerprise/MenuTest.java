package com.braviria.sicliententerprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;

/** Jobs 6 to 8: the main menu, the header and the basic info menu. */
public class MenuTest extends AppTest {

	private static void assertOpens(Activity from, AdapterView<?> menu, Class<?>... screens) throws Exception {
		assertEquals(screens.length, menu.getAdapter().getCount());
		for (int i = 0; i < screens.length; i++) {
			menu.performItemClick(null, i, i);
			assertEquals(screens[i].getName(), nextStarted(from).getComponent().getClassName());
		}
	}

	@Test
	public void mainMenuOpensEachScreen() throws Exception {
		MainActivity main = open(MainActivity.class);
		GridView grid = (GridView) main.findViewById(R.id.GridViewId);
		assertEquals("职工花名册", text(grid.getAdapter(), 1, R.id.TextItemId));
		assertOpens(main, grid, JbxxActivity.class, ZghmcActivity.class, JfdzActivity.class,
				ZjtzdActivity.class, SqhdActivity.class, DyspActivity.class);
	}

	@Test
	public void headerGoesBackOrHome() throws Exception {
		loggedIn();
		XxxxActivity details = open(XxxxActivity.class);
		details.findViewById(R.id.backBtn).performClick();
		assertEquals(JbxxActivity.class.getName(), nextStarted(details).getComponent().getClassName());

		JbxxActivity jbxx = open(JbxxActivity.class);
		jbxx.findViewById(R.id.backBtn).performClick();
		assertEquals(MainActivity.class.getName(), nextStarted(jbxx).getComponent().getClassName());
		jbxx.findViewById(R.id.mainBtn).performClick();
		assertEquals(MainActivity.class.getName(), nextStarted(jbxx).getComponent().getClassName());
		assertTrue(jbxx.isFinishing());
	}

	@Test
	public void basicInfoMenuOpensEachScreen() throws Exception {
		JbxxActivity jbxx = open(JbxxActivity.class);
		ListView list = shownList(jbxx, R.id.listView1);
		assertEquals("变更信息", text(list.getAdapter(), 2, R.id.item));
		assertOpens(jbxx, list, XxxxActivity.class, CbxxActivity.class, BgxxActivity.class, FsxxActivity.class);
	}
}
