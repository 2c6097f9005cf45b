/*
 * Lists brands with picture, name, main market, company name, number and area. Brands whose
 * isRight is "0" get two overlay images shown over their row. The list is replaced by an empty one
 * when null, both at construction and in updateView. Rows are recycled through a ViewHolder kept
 * in the view's tag.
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
import com.belvenor.juhuishi.beans.PBrandBean;
import com.belvenor.juhuishi.imageloader.ImageLoaderWithParams;
import com.belvenor.juhuishi.imageloader.ImageLoaderWithParams.ImageLoadParams;

import java.util.ArrayList;

public class SellerAdapter extends BaseAdapter {
	private ArrayList<PBrandBean> lists;

	public SellerAdapter(ArrayList<PBrandBean> lists) {
		this.lists = lists == null ? new ArrayList<PBrandBean>() : lists;
	}
	
	public void updateView(ArrayList<PBrandBean> lists) {
		// A null update shows an empty list rather than failing in getCount.
		this.lists = lists == null ? new ArrayList<PBrandBean>() : lists;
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
					R.layout.item_brand_fragment, parent, false);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.item_brand_image);
			holder.tvClass = (TextView) convertView
					.findViewById(R.id.item_brand_tvClass);
			holder.maskView = (ImageView) convertView
					.findViewById(R.id.item_brand_rest);
			holder.restView = (ImageView) convertView
					.findViewById(R.id.itemhome_rest_maskView);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.item_brand_tvTitle);
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.item_brand_tvNote);
			holder.tvSendTime = (TextView) convertView
					.findViewById(R.id.item_brand_tvSendTime);
			holder.tvArea = (TextView) convertView
					.findViewById(R.id.item_brand_tvSaleNum);
			convertView.setTag(holder);
		}

		PBrandBean bean = lists.get(position);
		
		// Both overlays are set in each branch because rows are recycled. Without the GONE branch,
		// a row reused from a brand with isRight "0" would keep its overlays.
		if(bean.getIsRight().equals("0")){
			holder.maskView.setVisibility(View.VISIBLE);
			holder.restView.setVisibility(View.VISIBLE);
		}else{
			holder.maskView.setVisibility(View.GONE);
			holder.restView.setVisibility(View.GONE);
		}
		
		holder.tvTitle.setText(bean.getName());
		// Each bind decodes the drawable for its size and builds a new loader with those
		// dimensions before loading the brand's picture.
		Bitmap bm= BitmapFactory.decodeResource(parent.getContext().getResources(), R.drawable.seller_famous);
		ImageLoadParams itemImgParams = new ImageLoadParams(bm.getWidth(), bm.getHeight());
		ImageLoaderWithParams imageLoader = new ImageLoaderWithParams(parent.getContext(), itemImgParams);
		imageLoader.DisplayImage(bean.getSpecialPic(),holder.imageView,itemImgParams);
		holder.tvContent.setText(bean.getMainMarket());
		holder.tvClass.setText(bean.getCompanyName());
		holder.tvSendTime.setText(bean.getNumber());
		holder.tvArea.setText(bean.getArea());

		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
		ImageView maskView;
		ImageView restView;
		TextView tvTitle;
		TextView tvContent;
		TextView tvAddress;
		TextView tvClass;
		TextView tvSendTime;
		TextView tvTel;
		TextView tvArea;

		
	}

}
