/*
 * Binds OrderHeadBean entries to order-summary rows showing bill number, state text, picture,
 * amount, date and department name. The constructor decodes a placeholder drawable once to size
 * images and builds one ImageLoaderWithParams that every row reuses. Rows are recycled through a
 * ViewHolder, and updateView swaps in a new list and redraws.
 */
package com.belvenor.juhuishi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvenor.chuzuwu.R;
import com.belvenor.juhuishi.beans.OrderHeadBean;
import com.belvenor.juhuishi.imageloader.ImageLoaderWithParams;

import java.util.ArrayList;

public class OrderAdapter extends BaseAdapter {
    // 商品信息
    private ArrayList<OrderHeadBean> itemList;

    private ImageLoaderWithParams.ImageLoadParams itemImgParams;
    private ImageLoaderWithParams imageLoader;

    /**
     * Unlike the per-bind decode in the micro-shop adapter, the sellerdetail_good size is read
     * once here at full width and height, so every row loads its picture at that same size.
     */
    public OrderAdapter(ArrayList<OrderHeadBean> itemList, Context context) {
        // A null list becomes an empty one, so an adapter built without data shows no rows.
        this.itemList = itemList == null ? new ArrayList<OrderHeadBean>()
                : itemList;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.sellerdetail_good);
        itemImgParams = new ImageLoaderWithParams.ImageLoadParams(bitmap.getWidth(),
                bitmap.getHeight());
        imageLoader = new ImageLoaderWithParams(context, itemImgParams);

    }

    /**
     * Stores the caller's list reference, not a copy, and redraws; null becomes an empty list.
     */
    public void updateView(ArrayList<OrderHeadBean> itemListNew) {
        this.itemList = itemListNew == null ? new ArrayList<OrderHeadBean>()
                : itemListNew;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its views looked up only when there is no view to recycle;
        // otherwise the holder comes from the view's tag.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_orderhead, parent, false);
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.itemorder_imageview);
            holder.tvBrandName = (TextView) convertView
                    .findViewById(R.id.itemorder_tvBrand);
            holder.tvNo = (TextView) convertView
                    .findViewById(R.id.itemorder_tvNo);
            holder.tvCondition = (TextView) convertView
                    .findViewById(R.id.itemorder_tvCondition);
            holder.tvPrice = (TextView) convertView
                    .findViewById(R.id.itemorder_tvTotalPrice);
            holder.tvTime = (TextView) convertView
                    .findViewById(R.id.itemorder_tvTime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderHeadBean orderBean = itemList.get(position);
        holder.tvNo.setText(orderBean.getBillNo());
        // State 0 shows the first text; every other state value shows the second.
        if (orderBean.getState() == 0) {
            holder.tvCondition.setText("\u03b4\u0237\ufffd\ufffd");
        } else {
            holder.tvCondition.setText("\ufffd\ufffd\u0237\ufffd\ufffd");
        }
        imageLoader.DisplayImage(orderBean.getFPicUrl(), holder.imageView,
                itemImgParams);

        // Appending "" turns the amount into text; if the amount were an int, passing it alone
        // would pick setText(int), which treats the number as a string resource ID.
        holder.tvPrice.setText(orderBean.getAmount() + "");
        holder.tvTime.setText(orderBean.getDateString());
        holder.tvBrandName.setText(orderBean.getDeptName());
        
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView tvBrandName;
        TextView tvNo;
        TextView tvCondition;
        TextView tvPrice;
        TextView tvTime;
        TextView tvConfirmDate;

    }

}
