/*
 * Turns a list of MicShopDetailItemBean into micro-shop rows, one per item, and wires three click
 * paths on each row. The edit button copies the item into a SubmitMicItemBean, preloads locally
 * cached pictures into the static Bimp state and opens ManageMicShopItemActivity. The delete
 * button shows a confirm dialog whose positive button builds a DeleteMicItemThread with the item
 * ID, the owner's Handler and UPDATE_DEFAULT. A tap on the row body opens WebActivity on the
 * item's detail URL. The list is held by reference and swapped through updateView.
 */
package com.belvenor.juhuishi.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvenor.chuzuwu.ManageMicShopItemActivity;
import com.belvenor.chuzuwu.R;
import com.belvenor.chuzuwu.WebActivity;
import com.belvenor.juhuishi.beans.MicShopDetailItemBean;
import com.belvenor.juhuishi.beans.SubmitMicItemBean;
import com.belvenor.juhuishi.forum.Bimp;
import com.belvenor.juhuishi.imageloader.ImageLoaderWithParams;
import com.belvenor.juhuishi.thread.DeleteMicItemThread;
import com.belvenor.juhuishi.utils.FileUtils;

import java.util.ArrayList;

/**
 * Row adapter for the user's micro-shop items, with edit, delete and detail-page actions.
 */
public class MyMisShopItemAdapter extends BaseAdapter {
    /**
     * Message code handed to DeleteMicItemThread together with the owner's Handler.
     */
    private final static int UPDATE_DEFAULT = 3;

    private ArrayList<MicShopDetailItemBean> lists;
    private Context context;

    /**
     * Supplied by the owner of the adapter; it is only forwarded to DeleteMicItemThread.
     */
    private Handler handler;
    
    /**
     * These two fields are shared by every row and overwritten on each confirmed delete, so they
     * always describe the last confirmed item.
     */
    private DeleteMicItemThread delThread;
    private DeleteMicItemThread.DeleteMicItemParams params;

    /**
     * A null list is replaced by an empty one, so getCount returns 0 instead of failing on a null
     * list.
     */
    public MyMisShopItemAdapter(ArrayList<MicShopDetailItemBean> lists,
            Context context, Handler handler) {
        this.lists = lists == null ? new ArrayList<MicShopDetailItemBean>()
                : lists;
        this.context = context;
        this.handler = handler;
    }

    /**
     * Keeps the caller's list reference rather than a copy, then redraws; null again becomes an
     * empty list.
     */
    public void updateView(ArrayList<MicShopDetailItemBean> lists) {
        this.lists = lists == null ? new ArrayList<MicShopDetailItemBean>()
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
        // The row ID is the position, so IDs move when the list changes.
        return position;
    }


    /**
     * Recycles rows through the ViewHolder kept in the view tag. Listeners are set again on every
     * bind because a recycled row must capture the bean now at this position, not the one it
     * showed before.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_mic_good, parent, false);

            holder.itemLL = (LinearLayout) convertView
                    .findViewById(R.id.mic_item_llItem);
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.itemhome_imageview);
            holder.tvName = (TextView) convertView.findViewById(R.id.mic_item_tvName);
            holder.tvDes = (TextView) convertView.findViewById(R.id.mic_item_tvDes);
            holder.tvNote = (TextView)convertView.findViewById(R.id.mic_item_tvNote);
            holder.tvState = (TextView) convertView.findViewById(R.id.mic_item_tvState);
            holder.btnMod = (ImageButton) convertView.findViewById(R.id.mic_item_btnMod);
            holder.btnDel = (ImageButton) convertView
                    .findViewById(R.id.mic_item_btnDel);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MicShopDetailItemBean bean = lists.get(position);
        
        holder.tvName.setText(bean.getName());
        // The ms_img placeholder is decoded on each bind only to size the image; for a 100x80
        // drawable the loader gets 98x78.
        Bitmap bitmap = BitmapFactory.decodeResource(parent.getContext()
                .getResources(), R.drawable.ms_img);
        ImageLoaderWithParams.ImageLoadParams itemImgParams = new ImageLoaderWithParams.ImageLoadParams(
                bitmap.getWidth() - 2, bitmap.getHeight() - 2);
        ImageLoaderWithParams loader = new ImageLoaderWithParams(
                parent.getContext(), itemImgParams);
        loader.DisplayImage(bean.getPicUrl(), holder.imageView, itemImgParams);
        
        holder.tvDes.setText(bean.getDescription());
        holder.tvNote.setText(bean.getNote());
        // A value of 1 selects the first status text; every other value, including 0, selects the
        // second.
        if(bean.getIsUsed()==1){
            holder.tvState.setText("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
        }else{
            holder.tvState.setText("\ufffd\ufffd\ufffd\u00bc\ufffd");
        }
        
        holder.btnMod.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Bimp is static, so it is emptied first; otherwise pictures from a previously
                // edited item would carry into this edit.
                Bimp.bmp.clear();
                Bimp.drr.clear();
                Bimp.max=0;
                // The edit screen receives a copy of the row's fields, serialized under the key
                // "object".
                SubmitMicItemBean micItemBean = new SubmitMicItemBean();
                micItemBean.setHeadID(bean.HeadID);
                micItemBean.setClassID(bean.getClassID()); 
                micItemBean.setID(bean.getID());         
                micItemBean.setDescription(bean.getDescription());
                micItemBean.setName(bean.getName()); 
                micItemBean.setIsUsed(bean.getIsUsed());
                micItemBean.setNote(bean.getNote()); 
                micItemBean.setPicUrl(bean.getPicUrl());
                micItemBean.setTypeID(bean.getTypeID());
                micItemBean.setMarketPrice(bean.getMarketPrice());
                micItemBean.setClassName(bean.getClassName());
               
                // Pictures already cached locally are preloaded for editing
                if(bean.getPicUrls()!=null){
                    for(String s : bean.getPicUrls()){
                        // Takes the file name between the last '/' and the last '.', so
                        // ".../img/abc123.png" gives "abc123", and the local cache is then checked
                        // for "abc123.jpg".
                        String name = s.substring(s.lastIndexOf("/")+1, s.lastIndexOf("."));
                        Log.e("itemBeanPicUrls", name);
                        // Only pictures that already exist locally are added to Bimp.drr; the rest
                        // are not.
                        if(FileUtils.isFileExist(name+".jpg")){
                            String path = FileUtils.getFilePath(name+".jpg");
                            if(path!=null){
                                Bimp.drr.add(path);
                                Log.e("itemBeanPath", path);
                            }
                        }
                    }
                }
                
                Bundle bundle = new Bundle();
                bundle.putSerializable("object", micItemBean);
                Intent intent = new Intent(context,
                        ManageMicShopItemActivity.class);
                // With NO_HISTORY the launched activity does not stay in the back stack once the
                // user leaves it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        holder.btnDel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The negative button has an empty handler, so choosing it only closes the dialog.
                new AlertDialog.Builder(context)
                        .setTitle("\ufffd\ufffd\u02be")
                        .setMessage("\u0237\ufffd\ufffd\u027e\ufffd\ufffd\ufffd\ufffd\ufffd\u01b7\ufffd\ufffd")
                        .setPositiveButton("\u0237\ufffd\ufffd",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int whichButton) {
                                        // The bean was captured as final when this row was bound,
                                        // so the ID is that of the item whose delete button was
                                        // pressed.
                                        params = new DeleteMicItemThread.DeleteMicItemParams(bean.getID());
                                        delThread = new DeleteMicItemThread(handler, UPDATE_DEFAULT, params);
                                    }
                                })
                        .setNegativeButton("\u0221\ufffd\ufffd",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int whichButton) {
                                    }
                                }).show();

            }

        });

        holder.itemLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The detail URL is a fixed base with the item ID appended; it is passed as a
                // String under the key "url".
                String url =  "http://www.rental-shop.example:90/lease/shopping.html#/shoppingDetail-s/"
                        + bean.getID();
                
                Bundle bundle = new Bundle();
                bundle.putSerializable("url", url);
                Intent intent = new Intent(context,
                        WebActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }

        });
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {
        LinearLayout itemLL;
        ImageView imageView;
        TextView tvName;
        TextView tvDes;
        TextView tvNote;
        TextView tvState;
        ImageButton btnMod;
        ImageButton btnDel;

    }
}
