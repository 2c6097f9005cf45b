/*
 * Binds OrderDetailBean entries to order-line rows showing the picture, item name, item number
 * with an optional note, unit price, quantity and line amount. One ImageLoader is created in the
 * constructor and shared by all rows, and rows are recycled through a ViewHolder. updateView
 * replaces the list and redraws.
 */
package com.belvenor.juhuishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvenor.chuzuwu.R;
import com.belvenor.juhuishi.beans.OrderDetailBean;
import com.belvenor.juhuishi.imageloader.ImageLoader;

import java.util.ArrayList;

public class OrderMsgAdapter extends BaseAdapter {
    //商品信息
    private ArrayList<OrderDetailBean> beans;
    
    //商品图片协助器
    private ImageLoader imageLoader;
    
    
    /**
     * The parameter is replaced by an empty list when null before it is stored, so getCount never
     * sees a null list.
     */
    public OrderMsgAdapter(ArrayList<OrderDetailBean> beans,Context context) {
        super();
        beans = beans==null ? new ArrayList<OrderDetailBean>() : beans;   
        imageLoader = new ImageLoader(context);  
        this.beans = beans;
    }


    /**
     * Keeps the caller's list reference and triggers a redraw; null becomes an empty list.
     */
    public void updateView(ArrayList<OrderDetailBean> beans){
        this.beans = beans==null ? new ArrayList<OrderDetailBean>() : beans;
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
        // The holder is created with a fresh inflation or taken from the recycled view's tag, so
        // the lookups run once per row view.
        ViewHolder viewHolder = null;
        if(convertView==null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ordermsg, null);
            viewHolder.imageView = (ImageView)convertView.findViewById(R.id.itemordermsg_imageView);
            viewHolder.tvTitle = (TextView)convertView.findViewById(R.id.itemordermsg_tvTitle);
            viewHolder.tvName = (TextView)convertView.findViewById(R.id.itemordermsg_tvName);
            viewHolder.tvTotalPrice = (TextView)convertView.findViewById(R.id.itemordermsg_tvTotalPrice);
            viewHolder.tvPrice = (TextView)convertView.findViewById(R.id.itemordermsg_tvPrice);
            viewHolder.tvNum = (TextView)convertView.findViewById(R.id.itemordermsg_tvNum);
            
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        OrderDetailBean detailBean = beans.get(position);
        
        
        imageLoader.DisplayImage(detailBean.getPicUrl(), viewHolder.imageView);        
        viewHolder.tvTitle.setText(detailBean.getFItemName());
        // The note is shown in parentheses only when it is neither null nor empty; item number
        // "A100" with note "red" shows "A100(red)".
        if(detailBean.getFNote()==null||detailBean.getFNote().equals("")){
            viewHolder.tvName.setText(detailBean.getFItemNumber());
        }else{
            viewHolder.tvName.setText(detailBean.getFItemNumber()+"("+detailBean.getFNote()+")");
        }
        
        
        // Price and total each get a fixed prefix before the number.
        viewHolder.tvPrice.setText("\ufffd\ufffd"+detailBean.getFPrice()+"");
        // The quantity is truncated by intValue, so 2.7 shows as 2, followed by a space and a
        // fixed suffix.
        viewHolder.tvNum.setText(detailBean.getFQty().intValue()+" \ufffd\ufffd");
        viewHolder.tvTotalPrice.setText("\ufffd\ufffd"+detailBean.getFAmount()+"");
        
        return convertView;
    }
    private class ViewHolder{
        ImageView imageView;
        TextView tvTitle;
        TextView tvName;
        TextView tvPrice;
        TextView tvNum;
        TextView tvTotalPrice;
    }

}
