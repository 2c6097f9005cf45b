/*
 * Uploads each image path held in Bimp.drr, one at a time, to the AddArticleImage endpoint for the
 * given article id, then notifies the handler once after the loop. Each non-empty reply replaces
 * bean, so getBean reports only the last parsed upload result. The thread starts itself in the
 * constructor.
 */
package com.belvenor.juhuishi.thread;

import android.os.Handler;

import com.belvenor.juhuishi.beans.SubmitResultBean;
import com.belvenor.juhuishi.beans.UserInfo;
import com.belvenor.juhuishi.forum.Bimp;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

import java.io.File;
import java.io.OutputStream;

/**
 * <p>Title: 添加评论晒货照片</p>
 */
public class AddImageThread extends Thread {


	private Handler handler;
	
	private SubmitResultBean bean;
	
	private int msgType;
	
	private AddImageParams params;
	
	private String pArticleID;
	
	
	public AddImageThread(Handler handler, int msgType,String pArticleID) {
		this.handler = handler;
		this.msgType = msgType;
		this.pArticleID = pArticleID;
		start();
	}
	
	public void run() {
		String url = URLMsg.getURL().getIp().trim()+URLMsg.getURL().getProject().trim()+"/JHSService/AddArticleImage/"+pArticleID+"?sid="+UserInfo.getLoginInfo().getSessionID();
		// An empty Bimp.drr sends no request and leaves bean null, but the handler is still
		// notified.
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
	
	/**
	 * Clearing the handler suppresses only the final notification; uploads under way continue.
	 */
	public void destroy(){
		handler = null;
	}
	
	public static class AddImageParams {
		private OutputStream stream;

		public OutputStream getStream() {
			return stream;
		}

		public void setStream(OutputStream stream) {
			this.stream = stream;
		}
	}
}
