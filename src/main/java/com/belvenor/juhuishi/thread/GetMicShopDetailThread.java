/*
 * Loads the logged-in user's shop by a GET to GetMicShopDetail with the session ID as sid, on its
 * own thread. The reply becomes a MicShopDetailBean whose items field is itself JSON text, parsed
 * a second time into MicShopDetailItemBean entries whose image strings are split into URL lists.
 * The bean's ItemImags gathers the shop picture followed by every item picture, in item order. The
 * handler then gets an empty message of the caller's type and the receiver reads
 * getMicShopDetailBean.
 */
package com.belvenor.juhuishi.thread;

import android.os.Handler;

import com.belvenor.juhuishi.beans.MicShopDetailBean;
import com.belvenor.juhuishi.beans.MicShopDetailItemBean;
import com.belvenor.juhuishi.beans.UserInfo;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Description 微商店详情
 */

public class GetMicShopDetailThread extends Thread {
	private Handler handler;
	private int msgType;
	private MicShopDetailBean detailBean;
	private List<MicShopDetailItemBean> list;

	public GetMicShopDetailThread(Handler handler, int type) {
		this.handler = handler;
		this.msgType = type;
		start();
	}

	@Override
	public void run() {
		super.run();
		HttpClientUtil http = new HttpClientUtil();
		String str = http.GetHttp(URLMsg.getURL().getIp().trim()
				+ URLMsg.getURL().getProject().trim()
				+ "/JHSService/GetMicShopDetail?sid="
				+ UserInfo.getLoginInfo().getSessionID());
		if (str != null && !str.equals("")) {
			System.out.println("GetMicShopDetail--->" + str);
			detailBean = (MicShopDetailBean) JsonToBeanUtil.getBean(str,
					MicShopDetailBean.class);

			if (detailBean != null && detailBean.getItems() != null
					&& !detailBean.getItems().equals("")) {

				System.out.println("detailBean.getItems()--->"
						+ detailBean.getItems());
				// Built afresh on each run: with a shop picture s.jpg and items whose Images are
				// ["a.jpg","b.jpg"] and ["c.jpg"], it ends as s.jpg, a.jpg, b.jpg, c.jpg.
				detailBean.ItemImags=new ArrayList<String>();
				if(detailBean.getPicUrl()!=null) 
				detailBean.ItemImags.add(detailBean.getPicUrl());
				
            	list = JsonToBeanUtil.getBeanList(detailBean.getItems(),
						MicShopDetailItemBean.class);
            	if(list!=null && !list.isEmpty())
                {
                	for(MicShopDetailItemBean item:list)
                	{
                		if(item.Images!=null && !item.Images.isEmpty())
                		{
                			// An Images value of "[]" strips to "", which gives no pictures, so the
                			// size check below skips it.
                			String Images = item.Images.replace("\"", "")
        							.replace("\\", "").replace("[", "")
        							.replace("]", "");
                		
                			item.PicUrls = new ArrayList<String>(); 
        					item.PicUrls = Arrays.asList(Images.isEmpty() ? new String[0] : Images.split(","));
        					if(item.PicUrls.size()!=0)
        					detailBean.ItemImags.addAll(item.PicUrls);
                		}
                	}
                }
            	// Called even when the items parsed to null or an empty list.
            	detailBean.setItemList(list);
            	
            	
            	
			} else {
				// Only this thread's own list is reset; the bean's item list is not set in this
				// case.
				list = new ArrayList<MicShopDetailItemBean>();
			}
		}
		// Sent also when the reply was empty and detailBean stayed null.
		if (handler != null)
			handler.obtainMessage(msgType).sendToTarget();
	}

	public void destroy() {
		handler = null;
	}

	public MicShopDetailBean getMicShopDetailBean() {
		return detailBean;
	}
}
