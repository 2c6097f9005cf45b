/*
 * Shows a read-only list of MyApartmentBean items as rows of R.layout.item_guest. Each row has a
 * name, a note, an area, an image and a rating bar. The image is loaded through an
 * ImageLoaderWithParams that getView creates per bind, sized from a drawable. The rating comes
 * from the bean's rating string, parsed as a float. No row handles clicks, and updateView swaps
 * the data and triggers a redraw.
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
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belvenor.chuzuwu.R;
import com.belvenor.juhuishi.beans.MyApartmentBean;
import com.belvenor.juhuishi.imageloader.ImageLoaderWithParams;
import com.belvenor.juhuishi.imageloader.ImageLoaderWithParams.ImageLoadParams;

import java.util.ArrayList;

public class MyApartmentHeadAdapter extends BaseAdapter {
	private ArrayList<MyApartmentBean> lists;
	private Context context;
	private Handler handler;

	public MyApartmentHeadAdapter(final ArrayList<MyApartmentBean> lists,
			final Context context, final Handler handler) {
		// A null list is turned into an empty one, so getCount starts at 0.
		this.lists = lists == null ? new ArrayList<MyApartmentBean>() : lists;
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Only the list is set; the binding code does not read context or handler.
	 */
	public MyApartmentHeadAdapter(final ArrayList<MyApartmentBean> lists) {
		this.lists = lists == null ? new ArrayList<MyApartmentBean>() : lists;
	}

	public void updateView(ArrayList<MyApartmentBean> lists) {
		// Null is again mapped to an empty list before the redraw.
		this.lists = lists == null ? new ArrayList<MyApartmentBean>() : lists;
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
		// Row IDs equal positions and change whenever the list does.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Inflation and findViewById run only for new rows; recycled rows bring their holder in
		// the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_guest, parent, false);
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
			holder.ratingBar_Small = (RatingBar) convertView
					.findViewById(R.id.ratingBar1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final MyApartmentBean bean = lists.get(position);
		holder.tvTitle.setText(bean.getName());

		// Each bind decodes the drawable to get the target image size and builds a fresh loader
		// for it.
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
		if (bean.getIsRent() == 1) {
			price = "";
		} else {
			price = "";
		}
		holder.tvContent.setText(bean.getNote());
		holder.tvPrice.setText(price);
		holder.tvArea.setText(bean.getArea());
		// The rating string must parse as a float: "4.5" sets 4.5. A non-numeric string throws
		// NumberFormatException, and null throws NullPointerException, both during getView.
		holder.ratingBar_Small.setRating(Float.parseFloat(bean.getOverRating()));
		return convertView;
	}

	/**
	 * Caches one row's child views so lookups happen once per inflated view.
	 */
	private class ViewHolder {
		ImageView imageView;
		TextView tvTitle;
		TextView tvContent;
		TextView tvPrice;
		TextView tvArea;
		RatingBar ratingBar_Small;
	}

}
