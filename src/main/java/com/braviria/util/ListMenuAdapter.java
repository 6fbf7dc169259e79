package com.braviria.util;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * 菜单列表的适配器
 */
public class ListMenuAdapter extends SimpleAdapter {

	public ListMenuAdapter(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
}
