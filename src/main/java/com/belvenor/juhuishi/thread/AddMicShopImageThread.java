/*
 * Uploads each image path in Bimp.drr in turn to the AddMicShopImage endpoint for the given id,
 * and afterwards the handler receives one message of msgType. Only the last non-empty reply
 * survives in bean. The thread starts running as soon as it is constructed.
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
 * <p>Title:添加成功后进行图片上传</p>
 */
public class AddMicShopImageThread extends Thread {


	private Handler handler;
	
	private SubmitResultBean bean;
	
	private int msgType;
	
	private String pID;
	
	
	public AddMicShopImageThread(Handler handler, int msgType,String pID) {
		this.handler = handler;
		this.msgType = msgType;
		this.pID = pID;
		start();
	}
	
	public void run() {
		String url = URLMsg.getURL().getIp().trim()+URLMsg.getURL().getProject().trim()+"/JHSService/AddMicShopImage/"+pID+"?sid="+UserInfo.getLoginInfo().getSessionID();
		for (String path : Bimp.drr) {
			File file =new File(path);
			String result = UploadUtil.uploadFile(file, url);
			System.out.println("ImageRequest==============  " + result);
			// A null or empty result skips parsing and keeps the bean from an earlier file, or
			// null if none parsed.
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
