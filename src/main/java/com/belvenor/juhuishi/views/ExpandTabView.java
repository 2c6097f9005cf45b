package com.belvenor.juhuishi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * 一排标签按钮,点一个标签在下面展开它的面板,再点或返回键收起
 */
public class ExpandTabView extends LinearLayout {
	private LinearLayout tabLayout;
	private FrameLayout panelLayout;
	private ArrayList<Button> tabs = new ArrayList<Button>();
	private ArrayList<View> panels = new ArrayList<View>();
	/** 展开的标签,-1表示都收起 */
	private int selectPosition = -1;

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		tabLayout = new LinearLayout(context);
		panelLayout = new FrameLayout(context);
		panelLayout.setVisibility(View.GONE);
		addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(panelLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 设置标签的标题和各自的面板(第i个标题对应第i个面板,多出的面板不显示;面板都是ViewBaseAction)
	 */
	public void setValue(ArrayList<String> titles, ArrayList<View> views) {
		onPressBack();
		tabLayout.removeAllViews();
		panelLayout.removeAllViews();
		tabs.clear();
		panels.clear();
		for (int i = 0; i < titles.size() && i < views.size(); i++) {
			final int position = i;
			Button tab = new Button(getContext());
			tab.setText(titles.get(i));
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					clickTab(position);
				}
			});
			tabLayout.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			tabs.add(tab);
			View panel = views.get(i);
			panel.setVisibility(View.GONE);
			panelLayout.addView(panel);
			panels.add(panel);
		}
	}

	public String getTitle(int position) {
		return tabs.get(position).getText().toString();
	}

	public void setTitle(String title, int position) {
		tabs.get(position).setText(title);
	}

	/**
	 * 收起展开的面板
	 * 
	 * @return 有面板被收起时返回true
	 */
	public boolean onPressBack() {
		if (selectPosition < 0) {
			return false;
		}
		((ViewBaseAction) panels.get(selectPosition)).hide();
		tabs.get(selectPosition).setSelected(false);
		panelLayout.setVisibility(View.GONE);
		selectPosition = -1;
		return true;
	}

	/**
	 * 点击标签:展开它的面板,已展开的则收起
	 */
	protected void clickTab(int position) {
		// 首页的区域按钮在区域数据到达前就可点击,那时还没有标签
		if (position >= tabs.size()) {
			return;
		}
		boolean wasOpen = selectPosition == position;
		onPressBack();
		if (wasOpen) {
			return;
		}
		((ViewBaseAction) panels.get(position)).show();
		tabs.get(position).setSelected(true);
		panelLayout.setVisibility(View.VISIBLE);
		selectPosition = position;
	}
}
