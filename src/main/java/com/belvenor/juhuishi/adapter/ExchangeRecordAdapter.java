/*
 * Feeds a ListView with point-exchange records, one row per PMarkBean showing the item, a signed
 * point change and a date. The constructor stores the list, updateView replaces it and asks the
 * view to redraw, and getView fills rows using the ViewHolder kept in each row's tag.
 */
package com.belvenor.juhuishi.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvenor.chuzuwu.R;
import com.belvenor.juhuishi.beans.PMarkBean;

import java.util.ArrayList;

/**兑换记录的ListView*/
public class ExchangeRecordAdapter extends BaseAdapter {

	private ArrayList<PMarkBean> beans;

	public ExchangeRecordAdapter(ArrayList<PMarkBean> beans) {
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		this.beans = beans == null ? new ArrayList<PMarkBean>() : beans;
	}

	public void updateView(ArrayList<PMarkBean> beans) {
		this.beans = beans;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Only a new row is inflated and has its views looked up; a recycled row brings its holder
		// back through the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_exchange_record, null);
			holder.tvThing = (TextView) convertView
					.findViewById(R.id.exchange_record_tvThing);
			holder.tvMarks = (TextView) convertView
					.findViewById(R.id.exchange_record_tvMarks);
			holder.tvDate = (TextView) convertView
					.findViewById(R.id.exchange_record_tvDate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PMarkBean bean = beans.get(position);
		holder.tvThing.setText(bean.getThing());
		// Positive marks get an explicit plus sign in black, for example 5 becomes "+5"; zero and
		// negatives go red as plain numbers, so -3 shows as "-3" and 0 as "0".
		if (bean.getMarks() > 0) {
			holder.tvMarks.setTextColor(Color.BLACK);
			holder.tvMarks.setText("+" + bean.getMarks());
		} else {
			holder.tvMarks.setTextColor(Color.RED);
			holder.tvMarks.setText(bean.getMarks() + "");
		}
		holder.tvDate.setText(bean.getDate());
		return convertView;
	}

	private class ViewHolder {
		TextView tvThing;
		TextView tvMarks;
		TextView tvDate;
	}

}
