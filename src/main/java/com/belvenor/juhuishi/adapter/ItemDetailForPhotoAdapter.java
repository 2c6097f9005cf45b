/*
 * Shows a brand's products with a quantity count and plus and minus controls, in one of two modes
 * chosen by groupBean.getCustom3(). With "0", quantities are kept in CartModel as OrderDetailBean
 * lines filtered by beanId. Otherwise they are kept in the local cartLists, which holds one
 * PItemBean reference per unit added. A tap on the image or on plus adds one unit and a tap on
 * minus removes one. Each tap sends a msgType message to the handler, so the host can read
 * getTotalPrice, getNum or getCartLists, and then the adapter redraws. Each item's num is both the
 * displayed count and the input to those totals.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvenor.chuzuwu.R;
import com.belvenor.juhuishi.beans.OrderDetailBean;
import com.belvenor.juhuishi.beans.PBrandBean;
import com.belvenor.juhuishi.beans.PItemBean;
import com.belvenor.juhuishi.imageloader.ImageLoaderWithParams;
import com.renlelio.ccih.jhs.model.CartModel;

import java.util.ArrayList;

/**
 * 商品详情
 */
public class ItemDetailForPhotoAdapter extends BaseAdapter {

	private ArrayList<PItemBean> lists;
	private ArrayList<PItemBean> cartLists;
	private Context context;
	private CartModel cartModel;
	private Handler handler;
	/**
	 * The message "what" value sent to handler after every quantity change.
	 */
	private int msgType;
	// 产品品牌ID
	private int beanId;
	private PBrandBean brandbean;
	/**
	 * Its custom3 value selects the mode. It must be non-null when the constructor and the click
	 * handlers run, since both dereference it.
	 */
	private PItemBean groupBean;

	public ItemDetailForPhotoAdapter(ArrayList<PItemBean> lists,
			Context context, Handler handler, int msgType, int beanId,
			PBrandBean brandbean, PItemBean groupBean) {
		lists = lists == null ? new ArrayList<PItemBean>() : lists;
		// The placeholder drawable is decoded once here to size the shared image loader that every
		// row uses.
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.mainpage_good_detail);
		itemImgParams = new ImageLoaderWithParams.ImageLoadParams(bitmap.getWidth(), bitmap.getHeight());
		imageLoader = new ImageLoaderWithParams(context, itemImgParams);
		this.lists = lists;
		this.handler = handler;
		this.msgType = msgType;
		cartModel = new CartModel();
		this.beanId = beanId;
		this.context = context;
		this.brandbean = brandbean;
		this.groupBean = groupBean;
		// cartLists starts empty, so setGroupNum in the constructor matches nothing and items keep
		// the num they arrived with.
		cartLists = new ArrayList<PItemBean>();
		if (groupBean.getCustom3().equals("0")) {
			setNum(lists, (ArrayList<OrderDetailBean>) new CartModel()
					.getByBrandID(beanId));
		} else {
			setGroupNum(lists, cartLists);
		}
	}

	/**
	 * Reapplying quantities lets new item objects pick up the counts already held in the cart or
	 * in cartLists.
	 */
	public void updateView(ArrayList<PItemBean> lists) {
		this.lists = lists;
		if (groupBean.getCustom3().equals("0")) {
			setNum(lists, (ArrayList<OrderDetailBean>) new CartModel()
					.getByBrandID(beanId));
		} else {
			setGroupNum(lists, cartLists);
		}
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

	private ImageLoaderWithParams imageLoader;
	private ImageLoaderWithParams.ImageLoadParams itemImgParams;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_selldetail_photo, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.itemselldetail_imageView);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.itemselldetail_tvTitle);
			holder.tvPrice = (TextView) convertView
					.findViewById(R.id.itemselldetail_tvPrice);
			holder.tvNum = (TextView) convertView
					.findViewById(R.id.itemselldetail_tvNum);
			holder.btnAdd = (ImageButton) convertView
					.findViewById(R.id.itemselldetail_btnPlus);
			holder.btnMinus = (ImageButton) convertView
					.findViewById(R.id.itemselldetail_btnMinus);
			holder.llMinus = (LinearLayout) convertView
					.findViewById(R.id.itemselldetail_llMinus);
			holder.btnEnter = (Button) convertView
					.findViewById(R.id.itemselldetail_btnEnter);
			holder.controlLL = (LinearLayout) convertView
					.findViewById(R.id.itemselldetail_control);
			// The minus group and the hidden enter button are set only at inflation; the controlLL
			// container is hidden again on every bind.
			holder.llMinus.setVisibility(View.VISIBLE);
			holder.btnEnter.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.controlLL.setVisibility(View.GONE);

		final PItemBean bean = lists.get(position);
		imageLoader
				.DisplayImage(bean.getImageUrl(), holder.imageView, itemImgParams);
		holder.tvTitle.setText(bean.getName());
		holder.tvPrice.setText("\ufffd\ufffd" + bean.getSalePrice());
		holder.tvNum.setText("" + bean.getNum());
		holder.btnMinus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (groupBean.getCustom3().equals("0")) {
					// The num > 0 guard keeps the count from going negative. The handler message
					// and redraw still happen when nothing changed.
					if (bean.getNum() > 0) {
						bean.setNum(bean.getNum() - 1);
						new CartModel().reduce(bean);
					}
				} else {
					if (bean.getNum() > 0) {
						bean.setNum(bean.getNum() - 1);
						// ArrayList.remove(Object) drops only the first equal entry, which is one
						// unit of this bean.
						cartLists.remove(bean);
					}
				}
				handler.obtainMessage(msgType).sendToTarget();
				ItemDetailForPhotoAdapter.this.notifyDataSetChanged();
			}

		});

		holder.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// In cart mode an image tap adds a unit only when brandbean.getIsRight() is not
				// "0"; in the other mode it always adds.
				if (groupBean.getCustom3().equals("0")) {
					if (!brandbean.getIsRight().equals("0")) {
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
					}
				} else {
					bean.setNum(bean.getNum() + 1);
					cartLists.add(bean);
				}
				handler.obtainMessage(msgType).sendToTarget();
				ItemDetailForPhotoAdapter.this.notifyDataSetChanged();
			}

		});
		holder.btnAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the image tap, plus has no isRight check. Each press sends one quantity-1
				// line to CartModel.add, or appends the same bean reference to cartLists once
				// more.
				if (groupBean.getCustom3().equals("0")) {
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
				} else {
					bean.setNum(bean.getNum() + 1);
					cartLists.add(bean);
				}
				handler.obtainMessage(msgType).sendToTarget();
				ItemDetailForPhotoAdapter.this.notifyDataSetChanged();
			}

		});

		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView tvTitle;
		TextView tvPrice;
		ImageButton btnAdd;
		ImageButton btnMinus;
		LinearLayout controlLL;
		Button btnEnter;
		TextView tvNum;
		LinearLayout llMinus;
	}

	/**
	 * Sums num × sale price over the current list only; for example, 2 × 3.5 plus 1 × 10.0 gives
	 * 17.0.
	 */
	public double getTotalPrice() {
		double d = 0;
		for (int i = 0; i < lists.size(); i++) {
			PItemBean bean = lists.get(i);
			int num = bean.getNum();
			double price = bean.getSalePrice();
			d += num * price;
		}
		return d;
	}

	/**
	 * Total units across the current list, such as 2 + 1 = 3 for the example above.
	 */
	public int getNum() {
		int d = 0;
		for (int i = 0; i < lists.size(); i++) {
			PItemBean bean = lists.get(i);
			int num = bean.getNum();
			d += num;
		}
		return d;
	}

	/**
	 * For each cart line whose FItemID equals an item's id as text, the item's num becomes the
	 * truncated quantity; unmatched items keep their num and a later duplicate line wins.
	 */
	private void setNum(ArrayList<PItemBean> items,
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

	/**
	 * Matches by primitive id and copies num. Because cartLists holds the same bean once per unit,
	 * a bean added twice appears twice with num already 2, so repeated entries set 2 again and are
	 * not summed.
	 */
	private void setGroupNum(ArrayList<PItemBean> items,
			ArrayList<PItemBean> details) {
		int size1 = details.size();
		int size2 = items.size();

		for (int i = 0; i < size1; i++) {
			PItemBean bean1 = details.get(i);
			for (int n = 0; n < size2; n++) {
				PItemBean bean2 = items.get(n);
				if (bean1.getId() == bean2.getId()) {
					bean2.setNum(bean1.getNum());
				}
			}
		}
	}

	/**
	 * Returns the live list, so changes made by the caller also change the counts that setGroupNum
	 * restores.
	 */
	public ArrayList<PItemBean> getCartLists() {
		return cartLists;
	}

}
