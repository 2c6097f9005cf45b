/*
 * Sends every image path listed in Bimp.drr, one upload per file, to the AddMicItemImage endpoint
 * for the given id, then posts a single msgType message to the handler. bean holds the parsed
 * reply of the last upload that returned text, and the constructor starts the thread.
 */
package com.belvenor.juhuishi.thread;

import android.os.Handler;

import com.belvenor.juhuishi.beans.SubmitResultBean;
import com.belvenor.juhuishi.beans.UserInfo;
import com.belvenor.juhuishi.forum.Bimp;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

import java.io.File;

/**
 * <p>Title:提交小店栏目的图片</p>
 */
public class AddMicShopItemImageThread extends Thread {


	private Handler handler;
	
	private SubmitResultBean bean;
	
	private int msgType;
	
	private String pID;
	
	
	public AddMicShopItemImageThread(Handler handler, int msgType,String pID) {
		this.handler = handler;
		this.msgType = msgType;
		this.pID = pID;
		start();
	}
	
	public void run() {
		String url = URLMsg.getURL().getIp().trim()+URLMsg.getURL().getProject().trim()+"/JHSService/AddMicItemImage/"+pID+"?sid="+UserInfo.getLoginInfo().getSessionID();
		// The static Bimp.drr list is read while the loop runs, so an empty list means no upload
		// and a null bean.
		for (String path : Bimp.drr) {
			File file =new File(path);
			String result = UploadUtil.uploadFile(file, url);
			System.out.println("ImageRequest==============  " + result);
			if(result != null && !result.equals("")){
				bean = (SubmitResultBean) JsonToBeanUtil.getBean(result, SubmitResultBean.class);
			}
		}
		if(handler != null){
			handler.obtainMessage(msgType).sendToTarget();
		}
	};
	
	public SubmitResultBean getBean() {
		return bean;
	}
	
	public void destroy(){
		handler = null;
	}
	
}
