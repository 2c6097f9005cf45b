/*
 * Scroll view that, once setupView has supplied a handler, a marker view, a scroll view and a
 * listener, reports every scroll change. It posts the given scroll view's Y offset to the handler
 * and calls viewShow or viewGone as that offset crosses the marker view's top; it does nothing
 * until view, scrollView and viewListener are all set.
 */
package com.belvenor.juhuishi.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * scrollView的滚动监听方法
 */
public class MyScrollView extends ScrollView {

	/**
	 * Starts false, so the first reported scroll can only lead to viewGone.
	 */
	private boolean isUp;
	private ScrollView scrollView;
	private View view;
	private onViewListener viewListener;
	private Handler handler;

	public void setupView(Handler handler, View view, ScrollView scrollView,
			onViewListener viewListener) {
		this.view = view;
		this.scrollView = scrollView;
		this.viewListener = viewListener;
		this.handler = handler;
	}

	public interface onViewListener {
		public void viewShow();

		public void viewGone();

	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context) {
		super(context);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (view != null && scrollView != null && viewListener != null) {
			// The offset comes from the scroll view passed to setupView, not from this view's t.
			int scrollViewY = scrollView.getScrollY();
			Message msg = Message.obtain();
			msg.arg1 = scrollViewY;
			msg.what = 12345;
			handler.sendMessage(msg);
			if (isUp) {
				int top = view.getTop();
				if (scrollViewY >= top) {
					viewListener.viewShow();
					isUp = false;
				}
			}
			// Runs after the block above in the same call; bottom minus height equals top, so with
			// top 300 and Y 300, viewShow fires, then 300 <= 300 fires viewGone and isUp is set
			// back to true.
			if (!isUp) {
				int bottom = view.getBottom();
				if (scrollViewY <= bottom - view.getHeight()) {
					viewListener.viewGone();
					isUp = true;
				}
			}
		}
	}

}
