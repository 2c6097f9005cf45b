package com.belvenor.juhuishi.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 首页的区域标签:只有一个标签,点击本控件(首页的区域按钮)即展开或收起它
 */
public class HomeAreaExpandTabView extends ExpandTabView {

	public HomeAreaExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean performClick() {
		super.performClick();
		clickTab(0);
		return true;
	}
}
