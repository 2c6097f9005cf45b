/*
 * Shows a list of strings as one black TextView per row and recycles rows through convertView.
 */
package com.belvenor.juhuishi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** 筛选条件(区域、租金等)和快递单号的文字列表,每行一个字符串 */
public class ProductBrandDivAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;

	public ProductBrandDivAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	/** 调用者用id作为list的下标 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows only ever come from this method, so the cast holds. Style is set once when a row is
		// created, and only the text changes per position.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			tv.setTextColor(Color.BLACK);
			tv.setTextSize(16);
			tv.setPadding(30, 20, 30, 20);
		}
		tv.setText(list.get(position));
		return tv;
	}
}
