package com.braviria.app;

import android.app.Application;

/**
 * 全局状态:登录后的单位标识号和退出标志
 */
public class MainApp extends Application {

	private String dwID;

	private boolean exit;

	public String getDwID() {
		return dwID;
	}

	public void setDwID(String dwID) {
		this.dwID = dwID;
	}

	public void setExit(boolean exit) {
		this.exit = exit;
	}
}
