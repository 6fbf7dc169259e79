/*
 * Full-screen launch screen that clears the application's exit flag and hands control to
 * UpdateManager, with LoginActivity as the class to continue to. When a new intent reaches this
 * activity while it is running, it finishes and ends the process.
 */
package com.braviria.sicliententerprise;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.braviria.app.MainApp;
import com.braviria.core.UpdateManager;

public class IndexActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window flags and the no-title feature must be set before setContentView, because
		// requestWindowFeature fails after content is added.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.index);
		((MainApp) getApplication()).setExit(false);
		UpdateManager manager = new UpdateManager(this, LoginActivity.class);
		if (manager == null) {
			Intent intent = new Intent();
			intent.setClass(this, ConnectFailed.class);
			startActivity(intent);
		}
		manager.checkUpdate();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		finish();
		System.exit(0);
	}

}
