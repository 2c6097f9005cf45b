/*
 * Shows a list of MyApartmentEntryBean items as rows of R.layout.item_my_apartment_detail. Each
 * row has a name, a note, an image and a checkbox that mirrors whether getIsRent is 1. Clicking
 * the checkbox flips the bean's isRent flag in place and copies type 1, the bean's ID and the new
 * flag into a params object the adapter keeps. It then builds a ManageMyApartmentThread from the
 * handler, MOD_ENRTY and that params object, and refreshes the list. Only the three-argument
 * constructor sets the handler and params that the click path uses.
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

import com.belvenor.chuzuwu.R;
import com.belvenor.juhuishi.beans.MyApartmentEntryBean;
import com.belvenor.juhuishi.imageloader.ImageLoaderWithParams;
import com.belvenor.juhuishi.imageloader.ImageLoaderWithParams.ImageLoadParams;
import com.belvenor.juhuishi.thread.ManageMyApartmentThread;
import com.belvenor.juhuishi.thread.ManageMyApartmentThread.ManageMyApartmentParams;

import java.util.ArrayList;

public class MyApartmentDetailAdapter extends BaseAdapter {
	private ArrayList<MyApartmentEntryBean> lists;
	/**
	 * Holds only the most recently created ManageMyApartmentThread; each click overwrites it.
	 */
	private ManageMyApartmentThread modMyApartmentThread;
	/**
	 * A single params instance is reused, so every thread created from clicks receives the same
	 * object.
	 */
	private ManageMyApartmentParams params;
	private Context context;
	private Handler handler;
	/**
	 * Message type passed, together with the handler, to each ManageMyApartmentThread.
	 */
	private static final int MOD_ENRTY = 0x67;

	public MyApartmentDetailAdapter(final ArrayList<MyApartmentEntryBean> lists,
			final Context context, final Handler handler) {
		// A null list becomes an empty one so getCount returns 0.
		this.lists = lists == null ? new ArrayList<MyApartmentEntryBean>()
				: lists;
		this.context = context;
		this.handler = handler;
		// Created once with type 1; each checkbox click later overwrites all three fields.
		params = new ManageMyApartmentParams(1, 0, 0);
	}

	/**
	 * Only the list is set here; context, handler and params stay null, so the checkbox click path
	 * depends on the other constructor.
	 */
	public MyApartmentDetailAdapter(final ArrayList<MyApartmentEntryBean> lists) {
		this.lists = lists == null ? new ArrayList<MyApartmentEntryBean>()
				: lists;
	}

	public void updateView(ArrayList<MyApartmentEntryBean> lists) {
		// Unlike some sibling adapters, null is also replaced by an empty list on update.
		this.lists = lists == null ? new ArrayList<MyApartmentEntryBean>()
				: lists;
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Rows are inflated against the parent without being attached, and children are looked up
		// once. Recycled rows reuse the holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_my_apartment_detail, parent, false);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.itemhome_imageview);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.itemhome_tvTitle);
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.itemhome_tvContent);
			holder.tvPrice = (TextView) convertView
					.findViewById(R.id.itemhome_tvPrice);
			holder.tvArea = (TextView) convertView
					.findViewById(R.id.itemhome_tvArea);
			holder.cbIsRent = (CheckBox) convertView
					.findViewById(R.id.cbIsRent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Captured as final so the checkbox listener changes this row's bean.
		final MyApartmentEntryBean bean = lists.get(position);
		holder.tvTitle.setText(bean.getName());

		// A drawable decode and a new loader happen on every bind here, not once per adapter.
		final Bitmap bitmap = BitmapFactory.decodeResource(parent.getContext()
				.getResources(), R.drawable.guestitem_imageview);
		final ImageLoadParams itemImgParams = new ImageLoadParams(bitmap
				.getWidth(), bitmap.getHeight());
		final ImageLoaderWithParams imageLoader = new ImageLoaderWithParams(
				parent.getContext(), itemImgParams);
		imageLoader.DisplayImage(bean.getPicUrl(), holder.imageView,
				itemImgParams);

		// 价格
		final String price;
		// Only the value 1 checks the box; any other value, for example 0 or 2, unchecks it. The
		// state is set on every bind so a recycled checkbox never keeps another row's state.
		if (bean.getIsRent() == 1) {
			price = "";
			holder.cbIsRent.setChecked(true);
		} else {
			price = "";
			holder.cbIsRent.setChecked(false);
		}
		holder.tvContent.setText(bean.getNote());
		holder.tvPrice.setText(price);
		holder.tvArea.setText("");

		// Toggle trace: a bean with ID 5 and isRent 1 becomes isRent 0, and params become type 1,
		// ID 5, isRent 0. A bean with isRent 0, or any value other than 1, becomes 1.
		holder.cbIsRent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bean.getIsRent() == 1) {
					bean.setIsRent(0);

					params.setPType(1);
					params.setPID(bean.getID());
					params.setPIsRent(bean.getIsRent());

					// The thread receives the shared params object after its fields were set for
					// this bean.
					modMyApartmentThread = new ManageMyApartmentThread(
							handler, MOD_ENRTY, params);

					// Redraws so the checkbox and row match the bean's updated flag.
					notifyDataSetChanged();
				} else {
					bean.setIsRent(1);

					params.setPType(1);
					params.setPID(bean.getID());
					params.setPIsRent(bean.getIsRent());

					modMyApartmentThread = new ManageMyApartmentThread(
							handler, MOD_ENRTY, params);

					notifyDataSetChanged();
				}
			}
		});

		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView tvTitle;
		TextView tvContent;
		TextView tvPrice;
		TextView tvArea;
		CheckBox cbIsRent;
	}

}
