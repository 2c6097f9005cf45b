/*
 * Shows a list of PItemBean items, one row of R.layout.item_integral each, for a
 * MarkProductActivity. Each row shows the item's name, its getCustom3 value, its sale price and an
 * image. The image is loaded through one ImageLoaderWithParams created in the constructor. The
 * row's button opens a confirmation dialog, and only its OK button calls the activity's
 * postExchange with that row's bean. The list can be swapped later through updateView.
 */
package com.belvenor.juhuishi.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvenor.chuzuwu.MarkProductActivity;
import com.belvenor.chuzuwu.R;
import com.belvenor.juhuishi.beans.PItemBean;
import com.belvenor.juhuishi.imageloader.ImageLoaderWithParams;
import com.belvenor.juhuishi.imageloader.ImageLoaderWithParams.ImageLoadParams;

import java.util.ArrayList;

public class MarkProductAdapter extends BaseAdapter {
	private ArrayList<PItemBean> lists;
	private ImageLoaderWithParams imageLoader;
	private ImageLoadParams itemImgParams;
	private MarkProductActivity context;
	private Handler handler;
	private int msgType;

	public MarkProductAdapter(final ArrayList<PItemBean> lists,
			final MarkProductActivity context, final Handler handler,
			final int msgType) {
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		this.lists = lists == null ? new ArrayList<PItemBean>() : lists;
		// The drawable is decoded only to read its pixel size. For example, a 200x150 resource
		// gives ImageLoadParams(200, 150), the target size for every row's image.
		final Bitmap bitmap = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.mainpage_good_detail);
		itemImgParams = new ImageLoadParams(bitmap.getWidth(), bitmap
				.getHeight());
		// One loader serves all rows because it is built once here rather than in getView.
		this.imageLoader = new ImageLoaderWithParams(context, itemImgParams);
		this.handler = handler;
		this.msgType = msgType;
		this.context = context;
	}

	/**
	 * The given list is stored as is, with no null substitution here. notifyDataSetChanged then
	 * makes the list view call getCount and getView again.
	 */
	public void updateView(ArrayList<PItemBean> lists) {
		this.lists = lists;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(final int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// The ID is just the position, so it does not follow an item when the list is replaced or
		// reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Layout inflation and child lookups run only for new rows. Recycled rows get their holder
		// back from the view's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_integral, null);

			holder.imageView = (ImageView) convertView
					.findViewById(R.id.itemselldetail_imageView);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.itemselldetail_tvTitle);
			holder.tvPrice = (TextView) convertView
					.findViewById(R.id.itemselldetail_tvPrice);
			holder.tvNum = (TextView) convertView
					.findViewById(R.id.itemselldetail_tvNum);
			holder.btnEnter = (Button) convertView
					.findViewById(R.id.itemselldetail_btnEnter);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The bean is final so the click listeners below can capture the item for this position.
		final PItemBean bean = lists.get(position);

		// 标题
		holder.tvTitle.setText(bean.getName());

		// 数量
		holder.tvNum.setText(bean.getCustom3() + "");

		// 价格
		holder.tvPrice.setText(bean.getSalePrice() + "");

		// 显示图片
		imageLoader.DisplayImage(bean.getImageUrl(), holder.imageView,
				itemImgParams);

		// The listener is replaced on every bind, so a recycled button acts on the current row's
		// bean rather than the one it was first bound to.
		holder.btnEnter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog uses the activity as its context and shows the item's sale price
				// before anything is sent.
				new AlertDialog.Builder(context)
						.setTitle("")
						.setMessage(
								"" + bean.getSalePrice() + "")
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int whichButton) {
										// The adapter does no exchange work itself; the confirmed
										// bean is handed back to the owning activity.
										context.postExchange(bean);
									}
								})
						.setNegativeButton(android.R.string.cancel,
								new DialogInterface.OnClickListener() {
									// Cancel does nothing beyond the dialog's own dismissal.
									@Override
									public void onClick(DialogInterface dialog,
											int whichButton) {
									}
								}).show();
			}
		});

		return convertView;
	}

	/**
	 * Caches the child views of one inflated row so findViewById runs once per row view, not on
	 * every bind.
	 */
	private class ViewHolder {
		ImageView imageView;
		TextView tvTitle;
		TextView tvPrice;
		TextView tvNum;
		Button btnEnter;
	}

}
