package com.belvenor.juhuishi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 商品的网格(布局中使用)
 */
public class HeaderGridView extends GridView {

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
