/*
 * Logs in, opens each unit information screen and checks the rows it shows against the test
 * server's data. With the server stopped, every screen must report the fetch failure. The block
 * screens use one list whose items are LinearLayouts, one per block, and each child of a block is
 * a title/value row, which blocks and row read back as "title=value" strings.
 */
package com.braviria.sicliententerprise;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 9 to 13: unit details, cover, changes, blocks and treatment approvals. */
public class UnitInfoTest extends AppTest {

	/** The blocks that the screen shows once its rows have come. */
	private static ListAdapter blocks(Activity screen) throws Exception {
		return shownList(screen, R.id.listView1).getAdapter();
	}

	/** Row "row" of block "block": title and value. */
	private static String row(ListAdapter blocks, int block, int row) {
		// getView with no recycled view and no parent builds the block afresh. For example,
		// row(blocks, 1, 0) reads child 0 of the second block, "险种类型=工伤保险".
		LinearLayout rows = (LinearLayout) blocks.getView(block, null, null);
		return ((TextView) rows.getChildAt(row).findViewById(R.id.item_title)).getText() + "="
				+ ((TextView) rows.getChildAt(row).findViewById(R.id.item_value)).getText();
	}

	@Test
	public void detailsShowThirtyOneRows() throws Exception {
		loggedIn();
		ListView list = shownList(open(XxxxActivity.class), R.id.dataView);
		assertEquals(31, list.getAdapter().getCount());
		assertEquals("区号", text(list.getAdapter(), 0, R.id.item_title));
		assertEquals("0431", text(list.getAdapter(), 0, R.id.item_value));
		assertEquals("正常参保", text(list.getAdapter(), 30, R.id.item_value));
	}

	@Test
	public void coverShowsABlockPerRow() throws Exception {
		loggedIn();
		ListAdapter blocks = blocks(open(CbxxActivity.class));
		assertEquals(3, blocks.getCount());
		assertEquals("险种类型=工伤保险", row(blocks, 1, 0));
		assertEquals("参保状态=暂停缴费", row(blocks, 2, 2));
	}

	@Test
	public void changesShowABlockPerRow() throws Exception {
		loggedIn();
		ListAdapter blocks = blocks(open(BgxxActivity.class));
		assertEquals(2, blocks.getCount());
		assertEquals("变更项目=单位地址", row(blocks, 1, 0));
		assertEquals("变更日期=20190315", row(blocks, 0, 3));
	}

	@Test
	public void blocksShowABlockPerRow() throws Exception {
		loggedIn();
		ListAdapter blocks = blocks(open(FsxxActivity.class));
		assertEquals(2, blocks.getCount());
		assertEquals("封锁类别=欠费封锁", row(blocks, 0, 0));
		assertEquals("备注=资料补齐", row(blocks, 1, 4));
	}

	@Test
	public void failedFetchesSaySo() throws Exception {
		loggedIn();
		server.stop();
		try {
			for (Class<? extends Activity> screen : List.of(XxxxActivity.class, CbxxActivity.class,
					BgxxActivity.class, FsxxActivity.class, DyspActivity.class)) {
				// Clears the toasts Robolectric recorded, so a message left by the previous screen
				// can't satisfy the check for this one.
				ShadowToast.reset();
				open(screen);
				awaitFailure("获取数据失败!");
			}
		} finally {
			server.restart();
		}
	}

	@Test
	public void approvalsShowTwelveRowsPerRow() throws Exception {
		loggedIn();
		ListAdapter blocks = blocks(open(DyspActivity.class));
		assertEquals(2, blocks.getCount());
		// Block 0 must hold exactly 12 rows, and index 11 of block 1 is that block's last row.
		assertEquals(12, ((LinearLayout) blocks.getView(0, null, null)).getChildCount());
		assertEquals("拨入金额=工伤保险", row(blocks, 1, 11));
	}
}
