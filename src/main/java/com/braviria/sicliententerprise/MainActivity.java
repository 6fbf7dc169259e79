package com.braviria.sicliententerprise;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 主菜单
 */
public class MainActivity extends Activity {
	private static final int[] ICONS = { R.drawable.jbxx, R.drawable.zghmc,
			R.drawable.jfdz, R.drawable.zjtzd, R.drawable.sqhd, R.drawable.dysp };
	private static final int[] NAMES = { R.string.jbxx, R.string.zghmc,
			R.string.jfdz, R.string.zjtzd, R.string.sqhd, R.string.dysp };
	private static final Class<?>[] PAGES = { JbxxActivity.class,
			ZghmcActivity.class, JfdzActivity.class, ZjtzdActivity.class,
			SqhdActivity.class, DyspActivity.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < PAGES.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", ICONS[i]);
			map.put("ItemText", getString(NAMES[i]));
			items.add(map);
		}
		GridView gridView = (GridView) findViewById(R.id.GridViewId);
		gridView.setAdapter(new SimpleAdapter(this, items, R.layout.menuitem,
				new String[] { "ItemImage", "ItemText" }, new int[] {
						R.id.ImageItemId, R.id.TextItemId }));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, PAGES[position]);
				startActivity(intent);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(MainActivity.this, IndexActivity.class);
			startActivity(intent);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
