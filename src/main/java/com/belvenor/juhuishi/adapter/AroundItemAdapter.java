/*
 * Binds ApartmentHeadBean search results to item_around rows, showing name, note, floor price with
 * a unit suffix, area, star rating and a distance label. The distance comes from a map keyed by
 * each bean's ID. Each row's picture is fetched through ImageLoaderWithParams, sized to match the
 * guestitem_imageview drawable. updateView swaps the list and the distance map together, then
 * redraws.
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
import java.util.Map;

/**
 * 周边搜索
 */
public class AroundItemAdapter extends BaseAdapter {
	private ArrayList<ApartmentHeadBean> lists;
	private Context context;
	private Handler handler;
	/**
	 * Raw map that getView queries with Integer.valueOf(bean.getID()), so it only matches entries
	 * with Integer keys. A missing key yields null, which concatenation renders as the text
	 * "null".
	 */
	private Map distanceDic;

	public AroundItemAdapter(ArrayList<ApartmentHeadBean> list, Context content,
			Handler handler, Map distanceDic) {
		super();
		lists = list == null ? new ArrayList<ApartmentHeadBean>() : list;
		this.context = content;
		this.handler = handler;
		this.distanceDic = distanceDic;

	}

	/**
	 * Leaves context and handler null; getView takes its context from the parent view, so rows
	 * still render with this constructor.
	 */
	public AroundItemAdapter(ArrayList<ApartmentHeadBean> list, Map distanceDic) {
		super();
		// Null is replaced before the assignment, so lists is never null.
		list = list == null ? new ArrayList<ApartmentHeadBean>() : list;
		this.distanceDic = distanceDic;
		lists = list;

	}

	/**
	 * List and distances are replaced together, so the labels stay consistent with the rows shown.
	 */
	public void updateView(ArrayList<ApartmentHeadBean> list, Map distanceDic) {
		lists = list == null ? new ArrayList<ApartmentHeadBean>() : list;
		this.distanceDic = distanceDic;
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
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_around, parent, false);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.itemhome_imageview);
			viewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.itemhome_tvTitle);
			viewHolder.tvContent = (TextView) convertView
					.findViewById(R.id.itemhome_tvContent);
			viewHolder.tvPrice = (TextView) convertView
					.findViewById(R.id.itemhome_tvPrice);
			viewHolder.tvArea = (TextView) convertView
					.findViewById(R.id.itemhome_tvArea);
			viewHolder.ratingBar_Small = (RatingBar) convertView
					.findViewById(R.id.ratingBar1);
			viewHolder.tvDistance = (TextView) convertView
					.findViewById(R.id.tv_distance);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Every view below is reassigned on each bind, so nothing from a recycled row's previous
		// item remains.
		ApartmentHeadBean bean = lists.get(position);
		viewHolder.tvTitle.setText(bean.getName());
		// Decodes the placeholder drawable only to read its pixel width and height, which become
		// the target size for the downloaded picture. This happens on every bind.
		Bitmap bitmap = BitmapFactory.decodeResource(parent.getContext()
				.getResources(), R.drawable.guestitem_imageview);
		ImageLoaderWithParams.ImageLoadParams itemImgParams = new ImageLoaderWithParams.ImageLoadParams(bitmap.getWidth(),
				bitmap.getHeight());
		ImageLoaderWithParams imageLoader = new ImageLoaderWithParams(parent
				.getContext(), itemImgParams);
		imageLoader.DisplayImage(bean.getPicUrl(), viewHolder.imageView,
				itemImgParams);
		// The suffix appended after the floor price depends on whether mode equals 1 or any other
		// value.
		String unitString = "";
		if (bean.getMode() == 1) {
			unitString += "";
		} else {
			unitString += "";
		}
		viewHolder.tvContent.setText(bean.getNote());
		viewHolder.tvPrice.setText(bean.getFloorPrice() + unitString);
		viewHolder.tvArea.setText(bean.getArea());
		// The rating arrives as text and is parsed, so "4.5" fills four and a half stars.
		// Non-numeric text throws NumberFormatException and null throws NullPointerException.
		viewHolder.ratingBar_Small.setRating(Float.parseFloat(bean
				.getOverRating()));
		// Concatenating with "" turns the looked-up value, of whatever type, into display text.
		viewHolder.tvDistance.setText(distanceDic.get(Integer.valueOf(bean.getID())) + "");

		return convertView;
	}

	/**
	 * Caches the row's child views in the convertView tag so findViewById runs once per inflated
	 * row.
	 */
	private class ViewHolder {
		ImageView imageView;
		TextView tvTitle;
		TextView tvContent;
		TextView tvPrice;
		TextView tvArea;
		TextView tvDistance;

		RatingBar ratingBar_Small;
	}

}
