/*
 * Feeds an expandable list from a map of group keys to ExpressBean lists: each key becomes a group
 * header and its beans become child rows showing name, phone and picture. Group positions are
 * turned into keys through the index map, which the constructor fills once from the map's key
 * order. The adapter also registers itself as the list's scroll listener and keeps an isScrolling
 * flag from the scroll state. A Handler created with the adapter redraws the list whenever it
 * receives any message.
 */
package com.belvenor.juhuishi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvenor.chuzuwu.R;
import com.belvenor.juhuishi.beans.ExpressBean;
import com.belvenor.juhuishi.imageloader.ImageLoader;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PBrandDivAdapter extends BaseExpandableListAdapter implements
        AbsListView.OnScrollListener {

    private Context context;

    private Map<String, List<ExpressBean>> brandDivMap;

    /**
     * Set by onScrollStateChanged: true while touch-scrolling or flinging, false once the list is
     * idle.
     */
    private boolean isScrolling = false;

    private int width, height;

    private Map<ExpressBean, SoftReference<Bitmap>> imgMap = new HashMap<ExpressBean, SoftReference<Bitmap>>();

    private ImageLoader imageLoader;

    /**
     * Maps group position to map key; it is a snapshot of the key order taken in the constructor.
     */
    private Map<Integer, String> index = new HashMap<Integer, String>();

    /**
     * Any message, whatever its content, triggers notifyDataSetChanged on the thread that owns
     * this Handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            notifyDataSetChanged();
        }
    };

    /**
     * Registering this adapter with setOnScrollListener replaces any scroll listener the list
     * already had.
     */
    public PBrandDivAdapter(Context context, AbsListView listView,
            Map<String, List<ExpressBean>> brandDivMap) {
        this.context = context;
        listView.setOnScrollListener(this);
        this.brandDivMap = brandDivMap;
        imageLoader = new ImageLoader(context);
        System.out.println("brandDivMap------>" + brandDivMap);
        // Group positions map to the keys in iteration order
        int i = 0;
        // Positions follow the map's own iteration order; if the keys iterate as "B", "A", then
        // group 0 is "B" and group 1 is "A".
        for (String str : brandDivMap.keySet()) {
            index.put(i, str);
            i++;
        }
        System.out.println("index--->" + index + "  ,  " + index.size());
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Two lookups: position to key through index, then key to its bean list, then the child
        // within that list.
        return brandDivMap.get(index.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        // Only a missing view is inflated; a recycled one has its name, phone and picture rebound
        // below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.product_select_lv_adapter, null);
        }
        // Child views are looked up on every bind because no holder is cached in the view.
        final ExpressBean bean = brandDivMap.get(index.get(groupPosition)).get(childPosition);
        TextView tv_name = (TextView) convertView
                .findViewById(R.id.product_select_lv_adapter_name);
        tv_name.setText(bean.getName());
        TextView tv_phone = (TextView) convertView
                .findViewById(R.id.product_select_lv_adapter_phone);
        tv_phone.setText(bean.getPhone());
        ImageView imgView = (ImageView) convertView
                .findViewById(R.id.product_select_lv_adapter_img);
        imageLoader.DisplayImage(bean.getPicUrl(), imgView);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        System.out.println("groupPosition---->" + groupPosition);
        int count = 0;
        // A position with no key in index yields 0 children instead of a lookup of a missing key.
        if (index.get(groupPosition) != null) {
            count = brandDivMap.get(index.get(groupPosition)).size();
        }
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return brandDivMap.get(index.get(groupPosition));
    }

    @Override
    public int getGroupCount() {
        // The count comes from the map itself, while headers and children are found through index.
        return brandDivMap.keySet().size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.product_select_brand_adapter_group_view, null);
        }
        TextView tv = (TextView) convertView
                .findViewById(R.id.product_select_brand_adapter_key);
        // The group header shows the key text itself.
        tv.setText(index.get(groupPosition));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // IDs are plain positions, so they are not reported as stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The two moving states set isScrolling to true and idle sets it to false; any other value
        // leaves it unchanged.
        switch (scrollState) {
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 滑屏缓速停止
            isScrolling = false;
            break;
        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 用户触摸滑屏
            isScrolling = true;
            break;
        case AbsListView.OnScrollListener.SCROLL_STATE_FLING: // 滑屏迅速滚动
            isScrolling = true;
            break;
        default:
            break;
        }
    }
}
