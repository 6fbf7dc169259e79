package com.braviria.sicliententerprise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braviria.app.MainApp;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.OfficeServer;

/** Runs the app under Robolectric against the stand-in server in stubs/. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected OfficeServer server;

	@Before
	public void startServer() throws Exception {
		server = OfficeServer.start();
	}

	/** What a right login leaves behind: unit 220100001's dwId. */
	protected static void loggedIn() {
		((MainApp) RuntimeEnvironment.getApplication()).setDwID("1001");
	}

	protected static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** Lets the main looper handle what worker threads send until done holds (10 s at most). */
	protected static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; !done.getAsBoolean(); i++) {
			if (i == 500) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * The screen's list, once the screen has handed it its rows; laid out at phone size (480x800),
	 * it must lay out every row that it was given.
	 */
	protected static ListView shownList(Activity screen, int id) throws InterruptedException {
		ListView list = (ListView) screen.findViewById(id);
		await(() -> list.getAdapter() != null);
		View root = screen.getWindow().getDecorView();
		root.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		assertEquals("rows laid out", list.getAdapter().getCount(), list.getChildCount());
		return list;
	}

	/** Waits for the latest dialog (the screen's progress dialog) to go, then checks the toast that says why. */
	protected static void awaitFailure(String toast) throws InterruptedException {
		Dialog progress = ShadowDialog.getLatestDialog();
		await(() -> !progress.isShowing());
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/** The screen that activity started next, once one is started. */
	protected static Intent nextStarted(Activity activity) throws InterruptedException {
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static String text(ListAdapter adapter, int position, int id) {
		return ((TextView) adapter.getView(position, null, new ListView(RuntimeEnvironment.getApplication()))
				.findViewById(id)).getText().toString();
	}
}
