package com.braviria.util;

import android.content.Context;
import android.widget.SimpleAdapter;

import com.braviria.sicliententerprise.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 三列的列表适配器
 */
public class Column3Adapter extends SimpleAdapter {

	public Column3Adapter(ArrayList<HashMap<String, String>> list, Context context) {
		super(context, list, R.layout.column3, new String[] { "column1",
				"column2", "column3" }, new int[] { R.id.column1, R.id.column2,
				R.id.column3 });
	}
}
