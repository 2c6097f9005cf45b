/*
 * Turns a list of PItemBean into plain TextView rows that show each name. The row at position
 * selectItem is drawn white with blue text, and every other row light grey with black text.
 * setSelectItem moves the highlight and updateView swaps the data.
 */
package com.belvenor.juhuishi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvenor.juhuishi.beans.PItemBean;

import java.util.ArrayList;

/** 商家的商品分组列表,选中的分组以白底蓝字标出 */
public class ItemGroupAdapter extends BaseAdapter {

	private ArrayList<PItemBean> list;
	private Context context;
	/** 选中的分组,默认第一个 */
	private int selectItem = 0;

	public ItemGroupAdapter(ArrayList<PItemBean> list, Context context) {
		this.list = list;
		this.context = context;
	}

	/**
	 * Only stores the index and does not call notifyDataSetChanged. Visible rows keep their old
	 * colours until the list redraws.
	 */
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	public void updateView(ArrayList<PItemBean> list) {
		this.list = list;
		notifyDataSetChanged();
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
		// getView only ever creates TextView rows, so a recycled convertView can be cast to
		// TextView. Size and padding are set once at creation. Text and colours are set on every
		// call, because a recycled row may have been the selected one.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			tv.setTextSize(15);
			tv.setPadding(20, 25, 20, 25);
		}
		tv.setText(list.get(position).getName());
		if (position == selectItem) {
			tv.setBackgroundColor(Color.WHITE);
			tv.setTextColor(Color.BLUE);
		} else {
			tv.setBackgroundColor(Color.LTGRAY);
			tv.setTextColor(Color.BLACK);
		}
		return tv;
	}
}
