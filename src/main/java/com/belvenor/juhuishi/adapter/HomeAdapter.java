/*
 * Home page product list in which a checkbox on each row puts the item into the cart or takes it
 * out, using CartModel for the cart. The constructor and updateView both run setCheck, which
 * copies cart quantities into each PItemBean's num. getView then checks the box when num is above
 * zero. A click either adds a one-unit OrderDetailBean or removes the cart line by item id,
 * updates num to 1 or 0, and redraws. Because num is the shared state between the cart and the
 * checkbox, any change to the cart should also update num.
 */
package com.belvenor.juhuishi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvenor.chuzuwu.R;
import com.belvenor.juhuishi.beans.OrderDetailBean;
import com.belvenor.juhuishi.beans.PItemBean;
import com.belvenor.juhuishi.imageloader.ImageLoaderWithParams;
import com.renlelio.ccih.jhs.model.CartModel;

import java.util.ArrayList;

/**
 * Home页面的ListView
 * 
 */
public class HomeAdapter extends BaseAdapter {

	private ArrayList<PItemBean> lists;
	private Context context;
	private CartModel cartModel;
	private Handler handler;

	public HomeAdapter(ArrayList<PItemBean> lists, Context context,
			Handler handler) {
		lists = lists == null ? new ArrayList<PItemBean>() : lists;
		this.lists = lists;
		this.context = context;
		cartModel = new CartModel();
		this.handler = handler;
		// The cast requires cartModel.get() to return an ArrayList at runtime; any other List type
		// raises ClassCastException.
		setCheck(lists, (ArrayList<OrderDetailBean>) cartModel.get());
	}

	public void updateView(ArrayList<PItemBean> lists) {
		// A null list becomes empty before setCheck runs, so the sync loop sees zero items.
		lists = lists == null ? new ArrayList<PItemBean>() : lists;
		this.lists = lists;
		setCheck(lists, (ArrayList<OrderDetailBean>) new CartModel().get());
		notifyDataSetChanged();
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

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_homefragment, parent, false);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.itemhome_imageview);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.itemhome_tvTitle);
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.itemhome_tvContent);
			holder.tvBrand = (TextView) convertView
					.findViewById(R.id.itemhome_tvBrand);
			holder.tvBrandPrice = (TextView) convertView
					.findViewById(R.id.itemhome_tvBrandPrice);
			holder.tvPrice = (TextView) convertView
					.findViewById(R.id.itemhome_tvPrice);
			holder.btnAdd = (CheckBox) convertView
					.findViewById(R.id.itemhome_add_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final PItemBean bean = lists.get(position);
		holder.tvTitle.setText(bean.getName());
		Bitmap bitmap = BitmapFactory.decodeResource(
				parent.getContext().getResources(),
				R.drawable.mainpage_good_detail);
		ImageLoaderWithParams.ImageLoadParams itemImgParams = new ImageLoaderWithParams.ImageLoadParams(
				bitmap.getWidth(), bitmap.getHeight());
		ImageLoaderWithParams imageLoader = new ImageLoaderWithParams(
				parent.getContext(), itemImgParams);
		// The check state is set on every bind because a recycled row keeps the previous row's
		// check.
		if (bean.getNum() > 0) {
			holder.btnAdd.setChecked(true);
		} else {
			holder.btnAdd.setChecked(false);
		}
		imageLoader.DisplayImage(bean.getImageUrl(), holder.imageView,
				itemImgParams);
		holder.tvContent.setText(bean.getDescription());
		holder.tvBrand.setText(bean.getBrandName());
		holder.tvBrandPrice.setText(bean.getModel());
		holder.tvPrice.setText(bean.getSalePrice() + "");
		// A new listener is attached on each bind so a recycled checkbox acts on the bean captured
		// for this position.
		holder.btnAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A num of 0 means the item is not in the cart. The line added has quantity 1 and
				// an amount equal to one unit's sale price, and its FItemID is the id as text,
				// which is the form setCheck and remove compare against.
				if (bean.getNum() == 0) {
					bean.setNum(bean.getNum() + 1);
					OrderDetailBean p = new OrderDetailBean();

					p.setFItemID(bean.getId() + "");
					p.setFItemName(bean.getName());
					p.setFItemNumber(bean.getBrandName());
					p.setFPrice(bean.getSalePrice());
					p.setFQty(1.0);
					p.setPicUrl(bean.getImageUrl());
					p.setFNote(bean.getBrandId() + "");
					p.setRemark("");
					p.setFAmount(bean.getSalePrice());
					new CartModel().add(p);
					Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
					HomeAdapter.this.notifyDataSetChanged();
				} else {
					// Removal goes by the id as a decimal string, for example 42 becomes "42", and
					// num is reset so the checkbox shows unchecked after the redraw.
					new CartModel().remove(bean.getId()+"");
					bean.setNum(0);
					Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
					HomeAdapter.this.notifyDataSetChanged();
				}

			}

		});
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView tvTitle;
		TextView tvContent;
		TextView tvBrand;
		TextView tvBrandPrice;
		TextView tvPrice;
		CheckBox btnAdd;
	}

	/**
	 * For every cart line and every item, a line whose FItemID equals the item id as text sets
	 * that item's num to the quantity truncated by intValue, so 2.0 gives 2. Items with no
	 * matching line keep their existing num. If two lines share an id, the later one wins. The
	 * cost is details × items comparisons.
	 */
	private void setCheck(ArrayList<PItemBean> items,
			ArrayList<OrderDetailBean> details) {
		int size1 = details.size();
		int size2 = items.size();

		for (int i = 0; i < size1; i++) {
			OrderDetailBean bean1 = details.get(i);
			for (int n = 0; n < size2; n++) {
				PItemBean bean2 = items.get(n);
				if (bean1.getFItemID().equals(bean2.getId() + "")) {
					bean2.setNum(bean1.getFQty().intValue());
				}
			}
		}
	}

}
