package com.braviria.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.braviria.sicliententerprise.ConnectFailed;
import com.braviria.sicliententerprise.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * 版本检查与更新:读取服务器的version.xml,有新版本时提示下载安装,否则进入下一页
 */
public class UpdateManager {
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;
	private static final int NEW_VERSION = 3;
	private static final int NO_NEW_VERSION = 4;
	private static final int CONNECT_FAILED = 5;

	private Context mContext;
	private Class<?> next;
	private String versionName;
	private String apkUrl;
	private File apkFile;
	private int progress;
	private boolean cancelUpdate = false;
	private ProgressBar mProgress;
	private Dialog mDownloadDialog;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD:
				mProgress.setProgress(progress);
				break;
			case DOWNLOAD_FINISH:
				mDownloadDialog.dismiss();
				installApk();
				break;
			case NEW_VERSION:
				showNoticeDialog();
				break;
			case NO_NEW_VERSION:
				startNext();
				break;
			case CONNECT_FAILED:
				Intent intent = new Intent();
				intent.setClass(mContext, ConnectFailed.class);
				mContext.startActivity(intent);
				break;
			}
			super.handleMessage(msg);
		}
	};

	public UpdateManager(Context context, Class<?> next) {
		this.mContext = context;
		this.next = next;
	}

	/**
	 * 在后台线程读取版本信息
	 */
	public void checkUpdate() {
		new Thread() {
			public void run() {
				try {
					int versionCode = mContext.getPackageManager().getPackageInfo(
							mContext.getPackageName(), 0).versionCode;
					HttpURLConnection conn = (HttpURLConnection) new URL(
							URLContent.VERSION_URL).openConnection();
					Document doc = DocumentBuilderFactory.newInstance()
							.newDocumentBuilder().parse(conn.getInputStream());
					conn.disconnect();
					int serverCode = Integer.parseInt(text(doc, "version"));
					versionName = text(doc, "name");
					apkUrl = text(doc, "url");
					mHandler.sendEmptyMessage(serverCode > versionCode ? NEW_VERSION
							: NO_NEW_VERSION);
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(CONNECT_FAILED);
				}
			}
		}.start();
	}

	private static String text(Document doc, String tag) {
		return doc.getElementsByTagName(tag).item(0).getTextContent().trim();
	}

	private void startNext() {
		Intent intent = new Intent();
		intent.setClass(mContext, next);
		mContext.startActivity(intent);
	}

	private void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.soft_update_title);
		builder.setMessage(mContext.getString(R.string.soft_update_info, versionName));
		builder.setPositiveButton(R.string.soft_update_updatebtn,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog();
					}
				});
		builder.setNegativeButton(R.string.soft_update_later,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						startNext();
					}
				});
		builder.create().show();
	}

	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.soft_updating);
		View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		builder.setView(v);
		builder.setNegativeButton(R.string.soft_update_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						cancelUpdate = true;
						startNext();
					}
				});
		mDownloadDialog = builder.create();
		mDownloadDialog.show();
		downloadApk();
	}

	/**
	 * 下载apk到外部存储的download目录
	 */
	private void downloadApk() {
		new Thread() {
			public void run() {
				try {
					File dir = new File(Environment.getExternalStorageDirectory(), "download");
					dir.mkdirs();
					apkFile = new File(dir, apkUrl.substring(apkUrl.lastIndexOf('/') + 1));
					HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl)
							.openConnection();
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					FileOutputStream fos = new FileOutputStream(apkFile);
					int count = 0;
					byte[] buf = new byte[1024];
					int numread;
					while (!cancelUpdate && (numread = is.read(buf)) != -1) {
						fos.write(buf, 0, numread);
						count += numread;
						progress = (int) (((float) count / length) * 100);
						mHandler.sendEmptyMessage(DOWNLOAD);
					}
					fos.close();
					is.close();
					conn.disconnect();
					if (!cancelUpdate) {
						mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
					}
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(CONNECT_FAILED);
				}
			}
		}.start();
	}

	private void installApk() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		mContext.startActivity(i);
	}
}
