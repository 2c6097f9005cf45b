/*
 * Routes the main screen's messages through one static Handler: SHOW_CART overlays the shopping
 * cart, and every other message is passed to the handler given to the constructor. Any code
 * holding Controller.handler can therefore ask for the cart. Constructing a Controller replaces
 * the static handler, so the newest instance receives every message.
 */
package com.belvenor.chuzuwu;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belvenor.juhuishi.fragment.ShoppingCartFragment;

/**
 * 处理控制界面:消息2在主界面的标签页上显示购物车(返回键由主界面弹出);其他消息交给主界面的handler
 */
public class Controller {
	public static Handler handler;
	/** 显示购物车 */
	public static final int SHOW_CART = 2;
	private static final String CART_TAG = "cart";

	private final Activity activity;
	/** 盖在标签页上的购物车页面 */
	private FrameLayout cartPage;

	public Controller(final Handler handler, Activity activity) {
		this.activity = activity;
		Controller.handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == SHOW_CART) {
					showCart();
				} else {
					handler.dispatchMessage(msg);
				}
				return true;
			}
		});
	}

	/**
	 * 购物车作为一个页面加到主界面上(加入返回栈),创建后像在ViewPager里一样告诉它已可见
	 */
	private void showCart() {
		FragmentManager fm = activity.getFragmentManager();
		Fragment cart = fm.findFragmentByTag(CART_TAG);
		if (cart == null) {
			if (cartPage == null) {
				// The container shows itself when the cart fragment's view is added and hides
				// again when that view is removed, e.g. when the back stack pops the transaction,
				// so the tabs underneath become visible again.
				cartPage = new FrameLayout(activity) {
					@Override
					public void onViewAdded(View child) {
						super.onViewAdded(child);
						setVisibility(View.VISIBLE);
					}

					@Override
					public void onViewRemoved(View child) {
						super.onViewRemoved(child);
						setVisibility(View.GONE);
					}
				};
				cartPage.setId(View.generateViewId());
				cartPage.setBackgroundColor(Color.WHITE);
				// The container is clickable so touches on the cart do not fall through to the
				// tabs below.
				cartPage.setClickable(true);
				cartPage.setVisibility(View.GONE);
				((ViewGroup) activity.findViewById(android.R.id.content)).addView(cartPage,
						new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
								FrameLayout.LayoutParams.MATCH_PARENT));
			}
			cart = new ShoppingCartFragment();
			// The cart can be asked for while MainActivity is in the background (from the shop
			// screens), after its state was saved.
			fm.beginTransaction().add(cartPage.getId(), cart, CART_TAG).addToBackStack(null)
					.commitAllowingStateLoss();
			// The add runs at once so the new fragment exists before setUserVisibleHint is called
			// on it.
			fm.executePendingTransactions();
		}
		cart.setUserVisibleHint(true);
	}
}
