package com.braviria.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.braviria.sicliententerprise.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 每块一组两列行的列表适配器
 */
public class Column2BlockAdapter extends BaseAdapter {
	private List<ArrayList<HashMap<String, String>>> list;
	private Context context;

	public Column2BlockAdapter(List<ArrayList<HashMap<String, String>>> list,
			Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout block = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.item_block, parent, false);
		Column2Adapter rows = new Column2Adapter(list.get(position), context);
		for (int i = 0; i < rows.getCount(); i++) {
			block.addView(rows.getView(i, null, block));
		}
		return block;
	}
}
