package com.belvenor.juhuishi.views;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belvenor.juhuishi.beans.PSeriesBean;

import java.util.List;

/**
 * 区域列表面板:每行一个名称,点一行把名称交给监听器
 */
public class ViewMiddle extends ScrollView implements ViewBaseAction {
	private OnSelectListener mOnSelectListener;

	public ViewMiddle(Context context, List<PSeriesBean> items) {
		super(context);
		setBackgroundColor(Color.WHITE);
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		for (PSeriesBean item : items) {
			final String name = item.getName();
			TextView row = new TextView(context);
			row.setText(name);
			row.setTextColor(Color.BLACK);
			row.setTextSize(16);
			row.setPadding(30, 20, 30, 20);
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnSelectListener != null) {
						mOnSelectListener.getValue(name);
					}
				}
			});
			list.addView(row);
		}
		addView(list);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		void getValue(String showText);
	}

	@Override
	public void show() {
		setVisibility(View.VISIBLE);
	}

	@Override
	public void hide() {
		setVisibility(View.GONE);
	}
}
