/*
 * Binds forum article headers (ArticleHeadBean) to item_articlehead rows, showing title, author,
 * date, read and reply counts, and a picture. A top marker appears only when the article's isGood
 * value is 1. Rows are recycled through a ViewHolder, and each picture is loaded through
 * ImageLoaderWithParams at the size of the hompage_list_upload drawable.
 */
package com.belvenor.juhuishi.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvenor.chuzuwu.R;
import com.belvenor.juhuishi.beans.ArticleHeadBean;
import com.belvenor.juhuishi.imageloader.ImageLoaderWithParams;

import java.util.ArrayList;

/**
 * 论坛列表数据绑定
 */
public class ArticleHeadAdapter extends BaseAdapter {
	/**
	 * The constructor replaces a null argument with an empty list, so a fresh adapter reports zero
	 * rows.
	 */
	private ArrayList<ArticleHeadBean> beans;

	public ArticleHeadAdapter(ArrayList<ArticleHeadBean> infoBeans) {
		super();
		beans = infoBeans == null ? new ArrayList<ArticleHeadBean>()
				: infoBeans;
	}

	public void updateView(ArrayList<ArticleHeadBean> infoBeans) {
		// Stores the given list as is and redraws every visible row from it.
		beans = infoBeans;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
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
			// Inflated without a parent, so the row is not attached here; the ListView adds the
			// returned view itself.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_articlehead, null);

			viewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.article_title);
			viewHolder.tvUserName = (TextView) convertView
					.findViewById(R.id.article_userName);
			viewHolder.tvDate = (TextView) convertView
					.findViewById(R.id.article_date);
			viewHolder.tvReadTime = (TextView) convertView
					.findViewById(R.id.article_read_time);
			viewHolder.tvReplyTime = (TextView) convertView
					.findViewById(R.id.article_reply_time);
			viewHolder.tvTopView = (TextView) convertView
					.findViewById(R.id.article_top_view);
			viewHolder.Img = (ImageView) convertView
					.findViewById(R.id.article_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// All fields below are rewritten on each bind, so a recycled row shows only the current
		// article.
		ArticleHeadBean bean = beans.get(position);
		viewHolder.tvTitle.setText(bean.getTitle());
		viewHolder.tvUserName.setText(bean.getUserName());
		viewHolder.tvDate.setText(bean.getDateString());
		// The counts become strings by concatenation, because setText(int) would treat a number as
		// a string resource ID.
		viewHolder.tvReadTime.setText(bean.getReadTime() + "");
		viewHolder.tvReplyTime.setText(bean.getReplyTime() + "");
		// The placeholder is decoded only to read its dimensions, which size the loaded picture; a
		// new loader is built on each bind.
		Bitmap bitmap = BitmapFactory.decodeResource(parent.getContext()
				.getResources(), R.drawable.hompage_list_upload);
		ImageLoaderWithParams.ImageLoadParams itemImgParams = new ImageLoaderWithParams.ImageLoadParams(bitmap.getWidth(),
				bitmap.getHeight());
		ImageLoaderWithParams imageLoader = new ImageLoaderWithParams(parent
				.getContext(), itemImgParams);
		imageLoader.DisplayImage(bean.getPicUrl(), viewHolder.Img,
				itemImgParams);
		// Any value other than 1 hides the marker, and GONE also removes its space from the row
		// layout.
		if (bean.getIsGood() == 1) {
			viewHolder.tvTopView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tvTopView.setVisibility(View.GONE);
		}
		return convertView;
	};

	/**
	 * Caches the row's child views in the convertView tag so findViewById runs once per inflated
	 * row.
	 */
	private class ViewHolder {
		TextView tvTitle;
		TextView tvUserName;
		TextView tvDate;
		TextView tvReadTime;
		TextView tvReplyTime;
		TextView tvTopView;
		ImageView Img;

	}
}
