/*
 * Shows a brand's items as rows with picture, name, description, price and a count, and lets the
 * user raise or lower each count. The count lives in each PItemBean's num field and is mirrored
 * into one of two stores, chosen by groupBean's custom3: CartModel order-detail records, or the
 * in-memory cartLists owned by this adapter. The constructor and updateView first copy counts from
 * that store onto the items through setNum or setGroupNum. Each click then changes num, updates
 * the store, sends a msgType message to handler and redraws. getTotalPrice and getNum total the
 * current list.
 */
package com.belvenor.juhuishi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvenor.chuzuwu.R;
import com.belvenor.juhuishi.beans.OrderDetailBean;
import com.belvenor.juhuishi.beans.PBrandBean;
import com.belvenor.juhuishi.beans.PItemBean;
import com.belvenor.juhuishi.imageloader.ImageLoaderWithParams;
import com.belvenor.juhuishi.imageloader.ImageLoaderWithParams.ImageLoadParams;
import com.renlelio.ccih.jhs.model.CartModel;

import java.util.ArrayList;

public class SellDetailAdapter extends BaseAdapter {

	private ArrayList<PItemBean> lists;
	private Context context;
	private Handler handler;
	private int msgType;
	private ImageLoaderWithParams imageLoader;
	private ImageLoadParams itemImgParams;
	/**
	 * Used only during construction to read the brand's cart records; later reads and writes each
	 * create a fresh CartModel.
	 */
	private CartModel cartModel ;
	private int beanId;
	private PBrandBean brandbean;
	private PItemBean groupBean;
	/**
	 * Holds the same PItemBean once per unit added while custom3 is not "0", so an item added
	 * three times appears three times; minus removes a single entry.
	 */
	private ArrayList<PItemBean> cartLists;

	/**
	 * groupBean and its custom3 must be non-null, because custom3 is read here and in every click
	 * handler.
	 */
	public SellDetailAdapter(ArrayList<PItemBean> lists, Context context,
			Handler handler, int msgType, int beanId,PBrandBean brandbean,PItemBean groupBean) {
		this.lists = (lists == null ? new ArrayList<PItemBean>() : lists);
		// The drawable is decoded only for its width and height, which size every row image the
		// loader produces.
		Bitmap bm = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.sellerdetail_good);
		itemImgParams = new ImageLoadParams(bm.getWidth(), bm.getHeight());
		imageLoader = new ImageLoaderWithParams(context, itemImgParams);
		this.handler = handler;
		this.msgType = msgType;
		cartModel = new CartModel();
		this.beanId = beanId;
		this.context=context;
		this.brandbean = brandbean;
		this.groupBean = groupBean;
		cartLists = new ArrayList<>();
		// custom3 "0": quantities come from the shared cart; otherwise from the local cartLists
		if(groupBean.getCustom3().equals("0")){
			setNum(this.lists,(ArrayList<OrderDetailBean>) cartModel.getByBrandID(beanId));
		}else{
			// cartLists was just created empty, so at construction this leaves every count as it
			// came in the list.
			setGroupNum(this.lists,cartLists);
		}
		
	}
	/**
	 * Unlike the constructor, this does not replace null, so lists must be non-null for getCount
	 * and the copy loops.
	 */
	public void updateView(ArrayList<PItemBean> lists) {
		this.lists = lists;
		if(groupBean.getCustom3().equals("0")){
			setNum(this.lists,(ArrayList<OrderDetailBean>) new CartModel().getByBrandID(beanId));
		}else{
			setGroupNum(this.lists,cartLists);
		}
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
		// Rows are recycled, so every view is refilled and every listener is rebound below for the
		// current position, and each listener captures that position's bean.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_selldetail, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.itemselldetail_imageview);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.itemselldetail_tvTitle);
			holder.tvdes = (TextView) convertView
					.findViewById(R.id.itemselldetail_tvContent);
			holder.tvPrice = (TextView) convertView
					.findViewById(R.id.itemselldetail_tvPrice);
			holder.tvNum = (TextView) convertView
					.findViewById(R.id.itemselldetail_tvNum);
			holder.btnAdd = (ImageButton) convertView
					.findViewById(R.id.itemselldetail_btnPlus);
			holder.btnMinus = (ImageButton) convertView
					.findViewById(R.id.itemselldetail_btnMinus);
			holder.controlLL=(LinearLayout) convertView.findViewById(R.id.itemselldetail_control);

			convertView.setTag(holder);
		}
		// The count controls are hidden on every bind, so only the picture and the plus and minus
		// buttons carry the click handlers.
		holder.controlLL.setVisibility(View.GONE);

	final	PItemBean bean = lists.get(position);

		imageLoader.DisplayImage(bean.getImageUrl(),holder.imageView,itemImgParams);
		// A name longer than ten characters uses the smaller size: an 11-character name gets 13, a
		// 10-character one gets 18.
		if(bean.getName().length()>10){
			holder.tvTitle.setTextSize(13);
		}else{
			holder.tvTitle.setTextSize(18);
		}
		holder.tvTitle.setText(bean.getName());
		holder.tvdes.setText(bean.getDescription());
		holder.tvPrice.setText("\ufffd\ufffd"+bean.getSalePrice());
		holder.tvNum.setText(bean.getNum()+"");
		holder.btnMinus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(groupBean.getCustom3().equals("0")){
					// The count never drops below 0. A tap at 0 changes nothing in the store, but
					// the handler message and the redraw below still happen.
					if(bean.getNum() > 0){
						bean.setNum(bean.getNum() - 1);
						new CartModel().reduce(bean);
					}
				}else{
					if(bean.getNum() > 0){
						bean.setNum(bean.getNum() - 1);
						cartLists.remove(bean);
					}
				}
		
				handler.obtainMessage(msgType).sendToTarget();
				notifyDataSetChanged();
			}
		});

		holder.imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(groupBean.getCustom3().equals("0")){
					// In the shared-cart mode a picture tap adds only when the brand's isRight is
					// not "0". The plus button below does not check isRight.
					if (brandbean.getIsRight().equals("0")) {
					
					} else {
						bean.setNum(bean.getNum() + 1);
						OrderDetailBean p = new OrderDetailBean();
						p.setFItemID(bean.getId() + "");
						p.setFItemName(bean.getName());
						p.setFItemNumber(bean.getBrandName());
						p.setFPrice(bean.getSalePrice());
						// Each tap adds a one-unit record whose amount equals the unit price, and
						// the brand id goes into the note field.
						p.setFQty(1d);
						p.setPicUrl(bean.getImageUrl());
						p.setFNote(bean.getBrandId() + "");
						p.setRemark("");
						p.setFAmount(bean.getSalePrice());
						CartModel model = new CartModel();
						model.add(p);
					}
				}else{
					bean.setNum(bean.getNum() + 1);
					cartLists.add(bean);
				}
			

				handler.obtainMessage(msgType).sendToTarget();
				notifyDataSetChanged();
			}
		});

		holder.btnAdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(groupBean.getCustom3().equals("0")){
					bean.setNum(bean.getNum() + 1);
					OrderDetailBean p = new OrderDetailBean();
					p.setFItemID(bean.getId() + "");
					p.setFItemName(bean.getName());
					p.setFItemNumber(bean.getBrandName());
					p.setFPrice(bean.getSalePrice());
					p.setFQty(1d);
					p.setPicUrl(bean.getImageUrl());
					p.setFNote(bean.getBrandId() + "");
					p.setRemark("");
					p.setFAmount(bean.getSalePrice());
					CartModel model = new CartModel();
					model.add(p);
				}else{
					bean.setNum(bean.getNum() + 1);
					cartLists.add(bean);
				}
				handler.obtainMessage(msgType).sendToTarget();
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	

	/**
	 * Sums num times sale price over the shown items. For example, 3 at 2.5 plus 1 at 4.0 gives
	 * 11.5. Items with num 0 add nothing.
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
		TextView tvTitle;
		TextView tvdes;
		TextView tvPrice;
		TextView tvNum;
		ImageButton btnAdd;
		ImageButton btnMinus;
		LinearLayout controlLL;
		TextView tv;
		TextView tvX;
		

	}

	/**
	 * Matches cart records to items by comparing the record's item id string with the item id
	 * turned into text. Items with no record keep their current num. If several records share an
	 * id, the last one wins. The quantity is truncated to int, so 2.0 becomes 2.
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
	
	
	/**
	 * Copies num from cart entries onto list items with the same id. Because cartLists repeats a
	 * bean once per unit, the same value is written several times. For example, two entries for id
	 * 7 with num 2 set the id-7 row to 2.
	 */
	private void setGroupNum(
			ArrayList<PItemBean> localLists,
			ArrayList<PItemBean> cartItems) {
		PItemBean bean = null;
		PItemBean c = null;
		int sizeOnline = cartItems.size();
		int sizeLocal = localLists.size();
		for (int i = 0; i < sizeOnline; i++) {
			bean = cartItems.get(i);
			for (int j = 0; j < sizeLocal; j++) {
				c = localLists.get(j);
				if (bean.getId()==c.getId()) {
					c.setNum(bean.getNum());
				}
			}
		}
	}

	/**
	 * Returns the live list rather than a copy, so callers see and can change the adapter's own
	 * cart entries.
	 */
	public ArrayList<PItemBean> getCartLists() {
		return cartLists;
	}
}
