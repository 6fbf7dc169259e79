/*
 * Drives the launcher, IndexActivity, against the test server and checks which screen it starts.
 * It should start login when the server's version is current, show an update prompt when
 * versionCode is raised to 2, and start ConnectFailed when the server is stopped. Each test that
 * changes the server puts it back in a finally block, even after a failed assertion.
 */
package com.braviria.sicliententerprise;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 1 to 3: the start, the update and the unreachable server. */
public class StartTest extends AppTest {

	@Test
	public void currentVersionOpensLogin() throws Exception {
		IndexActivity index = open(IndexActivity.class);
		assertEquals(LoginActivity.class.getName(), nextStarted(index).getComponent().getClassName());
	}

	@Test
	public void newerVersionDownloadsAndInstalls() throws Exception {
		server.versionCode = 2;
		try {
			IndexActivity index = open(IndexActivity.class);
			AlertDialog notice = awaitDialog(null);
			assertEquals(index.getString(R.string.soft_update_title), shadowOf(notice).getTitle());
			notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Intent install = nextStarted(index);
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			// The install intent points at a file the app wrote, and its bytes must equal
			// stubs/update.apk, read relative to the working directory, so a truncated download
			// fails here.
			assertArrayEquals(Files.readAllBytes(Paths.get("stubs/update.apk")),
					Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		} finally {
			server.versionCode = 1;
		}
	}

	@Test
	public void newerVersionLaterOpensLogin() throws Exception {
		server.versionCode = 2;
		try {
			IndexActivity index = open(IndexActivity.class);
			awaitDialog(null).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			assertEquals(LoginActivity.class.getName(), nextStarted(index).getComponent().getClassName());
		} finally {
			server.versionCode = 1;
		}
	}

	@Test
	public void unreachableServerCountsDownThenCloses() throws Exception {
		server.stop();
		try {
			IndexActivity index = open(IndexActivity.class);
			assertEquals(ConnectFailed.class.getName(), nextStarted(index).getComponent().getClassName());
		} finally {
			server.restart();
		}
		ConnectFailed failed = open(ConnectFailed.class);
		// The paused main looper's clock moves 1.5 s and runs the delayed posts due by then. The
		// label must show 3 at that point. After 5.5 s in all, the screen must have started
		// IndexActivity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals("   3秒后自动关闭程序......", ((TextView) failed.findViewById(R.id.textView1)).getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(IndexActivity.class.getName(),
				shadowOf(failed).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Polls until the latest dialog Robolectric recorded exists, is a different object from
	 * "before" and is showing. With null, any showing dialog qualifies; passing an earlier dialog
	 * makes the wait skip it for a new one.
	 */
	static AlertDialog awaitDialog(AlertDialog before) throws InterruptedException {
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog() != before
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
