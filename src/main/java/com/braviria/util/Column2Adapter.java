package com.braviria.util;

import android.content.Context;
import android.widget.SimpleAdapter;

import com.braviria.sicliententerprise.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 两列(标题、值)的列表适配器
 */
public class Column2Adapter extends SimpleAdapter {

	public Column2Adapter(ArrayList<HashMap<String, String>> list, Context context) {
		super(context, list, R.layout.column2, new String[] { "item_title",
				"item_value" }, new int[] { R.id.item_title, R.id.item_value });
	}
}
