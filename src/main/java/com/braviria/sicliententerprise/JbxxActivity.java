/*
 * Menu screen for basic information. It builds four fixed entries, shows them through
 * ListMenuAdapter under the key item, and opens the detail, enrollment, change or blocking screen
 * for the position tapped. FsxxActivity names this class as its back target.
 */
package com.braviria.sicliententerprise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.braviria.core.BaseActivity;
import com.braviria.util.ListMenuAdapter;
import com.braviria.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class JbxxActivity extends BaseActivity {
	private ListView list;
	private ArrayList<HashMap<String, String>> listItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jbxx);
		super.setCommon(this, "基本信息");
		list = (ListView) findViewById(R.id.listView1);
		// The order in which these maps are added sets the positions that the click handler
		// checks, so inserting an entry shifts every branch after it.
		listItem = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("item", "详细信息");
		listItem.add(map);
		map = new HashMap<String, String>();
		map.put("item", "参保信息");
		listItem.add(map);
		map = new HashMap<String, String>();
		map.put("item", "变更信息");
		listItem.add(map);
		map = new HashMap<String, String>();
		map.put("item", "封锁信息");
		listItem.add(map);
		// Binds the item value of each map to the R.id.item view of the list_menu_item layout.
		ListMenuAdapter listItemAdapter = new ListMenuAdapter(this, listItem,
				R.layout.list_menu_item, new String[] { "item" },
				new int[] { R.id.item });
		list.setAdapter(listItemAdapter);
		Utility.setListViewHeightBasedOnChildren(list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				// Positions 0 to 3 follow the order the entries were added; any other position
				// does nothing.
				if (position == 0) {
					intent.setClass(JbxxActivity.this, XxxxActivity.class);
					JbxxActivity.this.startActivity(intent);
				} else if (position == 1) {
					intent.setClass(JbxxActivity.this, CbxxActivity.class);
					JbxxActivity.this.startActivity(intent);
				} else if (position == 2) {
					intent.setClass(JbxxActivity.this, BgxxActivity.class);
					JbxxActivity.this.startActivity(intent);
				} else if (position == 3) {
					intent.setClass(JbxxActivity.this, FsxxActivity.class);
					JbxxActivity.this.startActivity(intent);
				}
			}

		});
	}

}
