/*
 * Shows a brand's items as photo tiles, each with its name on a button and a minus control. Counts
 * are copied from the brand's CartModel records onto each item's num at construction and in
 * updateView. Minus lowers an item's count in the cart, notifies handler with msgType and redraws.
 * Tapping the picture or the plus button opens ItemdetailActivity with the item and brand as
 * extras, so adding happens on that screen. getTotalPrice and getNum total the counts the same way
 * for the host.
 */
package com.belvenor.juhuishi.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvenor.chuzuwu.ItemdetailActivity;
import com.belvenor.chuzuwu.R;
import com.belvenor.juhuishi.beans.OrderDetailBean;
import com.belvenor.juhuishi.beans.PBrandBean;
import com.belvenor.juhuishi.beans.PItemBean;
import com.belvenor.juhuishi.imageloader.ImageLoaderWithParams;
import com.belvenor.juhuishi.imageloader.ImageLoaderWithParams.ImageLoadParams;
import com.renlelio.ccih.jhs.model.CartModel;

import java.util.ArrayList;

public class SellDetailForPhotoAdapter extends BaseAdapter {

	private ArrayList<PItemBean> lists;
	private Context context;
	private Handler handler;
	private int msgType;
	private ImageLoaderWithParams imageLoader;
	private ImageLoadParams itemImgParams;
	private CartModel cartModel;
	private int beanId;
	/**
	 * Read on every bind and on each tap; it is also passed to the detail screen. getIsRight must
	 * be non-null.
	 */
	private PBrandBean brandbean;


	/**
	 * The brand's cart records are read once here by beanId, so rows already in the cart open with
	 * their stored counts.
	 */
	public SellDetailForPhotoAdapter(ArrayList<PItemBean> lists, Context context,
			Handler handler, int msgType, int beanId,PBrandBean brandbean) {
		this.lists = (lists == null ? new ArrayList<PItemBean>() : lists);
		// Decoded only for its dimensions, which size every tile image.
		Bitmap bm = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.mainpage_good_detail);
		itemImgParams = new ImageLoadParams(bm.getWidth(), bm.getHeight());
		imageLoader = new ImageLoaderWithParams(context, itemImgParams);
		this.handler = handler;
		this.msgType = msgType;
		cartModel = new CartModel();
		this.beanId = beanId;
		this.context=context;
		this.brandbean = brandbean;
		setNum(this.lists,(ArrayList<OrderDetailBean>) cartModel.getByBrandID(beanId));
	}
	
	/**
	 * lists is not null-guarded here, so it must be non-null for getCount and setNum.
	 */
	public void updateView(ArrayList<PItemBean> lists){
		this.lists = lists;
		setNum(this.lists,(ArrayList<OrderDetailBean>) new CartModel().getByBrandID(beanId));
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_selldetail_photo, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.itemselldetail_imageView);
			holder.btnAdd = (ImageButton) convertView
					.findViewById(R.id.itemselldetail_btnPlus);
			holder.btnMinus = (ImageButton) convertView
					.findViewById(R.id.itemselldetail_btnMinus);
			holder.btnEnter = (Button) convertView.findViewById(R.id.itemselldetail_btnEnter);
			holder.controlLL=(LinearLayout) convertView.findViewById(R.id.itemselldetail_control);
			convertView.setTag(holder);
		}
		// The control row is only ever hidden, never shown again. Since brandbean is the same for
		// every row, all recycled views share the same state.
		if(brandbean.getIsRight().equals("0")){
			holder.controlLL.setVisibility(View.GONE);
		}

		final	PItemBean bean = lists.get(position);

		imageLoader.DisplayImage(bean.getImageUrl(),holder.imageView,itemImgParams);
		holder.btnEnter.setText(bean.getName());
		holder.btnMinus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The message and the redraw happen only when a unit was actually removed, so a
				// tap at 0 does nothing at all.
				if(bean.getNum() > 0){
					bean.setNum(bean.getNum() - 1);
					new CartModel().reduce(bean);
					handler.obtainMessage(msgType).sendToTarget();
					notifyDataSetChanged();
				}
			}
		});
		
		holder.imageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle=new Bundle();
				// Both objects must be Serializable to go into the Bundle, and the detail screen
				// receives them under the keys "object" and "brand".
				bundle.putSerializable("object", bean);
				bundle.putSerializable("brand",brandbean);
				Intent intent= new Intent(context,ItemdetailActivity.class);
				// With NO_HISTORY the detail screen is not kept on the back stack once the user
				// leaves it.
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		
		
		// Plus does not change the count directly. It opens the same detail screen as the picture
		// tap.
		holder.btnAdd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle=new Bundle();
				bundle.putSerializable("object", bean);
				bundle.putSerializable("brand",brandbean);
				Intent intent= new Intent(context,ItemdetailActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	

	/**
	 * Adds num times sale price for each shown item. For example, 2 at 3.0 and 1 at 1.5 gives 7.5.
	 */
	public double getTotalPrice() {
		double d = 0;
		for (int i = 0; i < lists.size(); i++) {
			PItemBean bean = lists.get(i);
			d += bean.getNum() * bean.getSalePrice();
		}
		return d;
	}

	public int getNum() {
		int d = 0;
		for (int i = 0; i < lists.size(); i++) {
			PItemBean bean = lists.get(i);
			d += bean.getNum();
		}
		return d;
	}

	private class ViewHolder {
		ImageView imageView;
		Button btnEnter;
		TextView tvTitle;
		TextView tvNum;
		ImageButton btnAdd;
		ImageButton btnMinus;
		LinearLayout controlLL;
		

	}

	/**
	 * Items are matched by turning the item id into text and comparing it with the record's item
	 * id. Unmatched items keep their num, and a quantity of 2.0 is stored as 2.
	 */
	private void setNum(ArrayList<PItemBean> localLists,
			ArrayList<OrderDetailBean> onlineLists) {
		OrderDetailBean bean = null;
		PItemBean c = null;
		int sizeOnline = onlineLists.size();
		int sizeLocal = localLists.size();
		for (int i = 0; i < sizeOnline; i++) {
			bean = onlineLists.get(i);
			for (int j = 0; j < sizeLocal; j++) {
				c = localLists.get(j);
				if (bean.getFItemID().equals(c.getId() + "")) {
					c.setNum(bean.getFQty().intValue());
				}
			}
		}
	}

}
