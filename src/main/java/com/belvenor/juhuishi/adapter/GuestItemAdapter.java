/*
 * Binds a list of ApartmentHeadBean entries to item_guest rows showing name, picture, note, floor
 * price, area and a rating bar. Both constructors turn a null list into an empty one, and only the
 * three-argument form also keeps a context and handler. updateView swaps the list, with the same
 * null rule, and triggers a redraw. getView reuses rows through a tag-held ViewHolder and builds
 * an image loader for each bind.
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
import com.belvenor.juhuishi.beans.ApartmentHeadBean;
import com.belvenor.juhuishi.imageloader.ImageLoaderWithParams;

import java.util.ArrayList;

public class GuestItemAdapter extends BaseAdapter {

	private ArrayList<ApartmentHeadBean> lists;
	private Context context;
	private Handler handler;

	public GuestItemAdapter(ArrayList<ApartmentHeadBean> lists, Context context, Handler handler) {
		this.lists = lists == null ? new ArrayList<ApartmentHeadBean>() : lists;
		this.context = context;
		this.handler = handler;
	}

	public GuestItemAdapter(ArrayList<ApartmentHeadBean> lists) {
		this.lists = lists == null ? new ArrayList<ApartmentHeadBean>() : lists;
	}

	public void updateView(ArrayList<ApartmentHeadBean> lists) {
		this.lists = lists == null ? new ArrayList<ApartmentHeadBean>() : lists;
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
			// Passing the parent with false applies the parent's layout params without attaching
			// the row, because the ListView attaches rows itself.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guest, parent, false);
			holder.imageView = (ImageView) convertView.findViewById(R.id.itemhome_imageview);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.itemhome_tvTitle);
			holder.tvContent = (TextView) convertView.findViewById(R.id.itemhome_tvContent);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.itemhome_tvPrice);
			holder.tvArea = (TextView) convertView.findViewById(R.id.itemhome_tvArea);
			holder.ratingBar_Small = (RatingBar) convertView.findViewById(R.id.ratingBar1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ApartmentHeadBean bean = lists.get(position);
		holder.tvTitle.setText(bean.getName());
		// The bundled drawable is decoded only to read its width and height, which become the size
		// requested for the remote picture.
		Bitmap bitmap = BitmapFactory.decodeResource(parent.getContext()
				.getResources(), R.drawable.guestitem_imageview);
		ImageLoaderWithParams.ImageLoadParams itemImgParams = new ImageLoaderWithParams.ImageLoadParams(
				bitmap.getWidth(), bitmap.getHeight());
		// A new loader and a fresh decode of the placeholder drawable happen on every bind,
		// including for recycled rows.
		ImageLoaderWithParams imageLoader = new ImageLoaderWithParams(parent.getContext(),
				itemImgParams);
		imageLoader.DisplayImage(bean.getPicUrl(),
				holder.imageView, itemImgParams);
		String unit = "";
		// Mode 1 and every other mode take separate branches to build the text that follows the
		// floor price.
		if (bean.getMode() == 1) {
			unit += "";
		} else {
			unit += "";
		}
		holder.tvContent.setText(bean.getNote());
		holder.tvPrice.setText(bean.getFloorPrice() + unit);
		holder.tvArea.setText(bean.getArea());
		// getOverRating must hold numeric text such as "4.5"; Float.parseFloat throws
		// NumberFormatException on other text and NullPointerException on null.
		holder.ratingBar_Small.setRating(Float.parseFloat(bean.getOverRating()));
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView tvTitle;
		TextView tvContent;
		TextView tvPrice;
		TextView tvArea;
		RatingBar ratingBar_Small;
	}

}
