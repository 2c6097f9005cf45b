/*
 * Submits a cart as an order on a background thread. The constructor stores the order lines and
 * the recipient name, phone and address, then starts the thread. run checks for a login, builds
 * the JSON body through setPostParam, and posts it with the session ID. It parses any reply into a
 * SubmitResultBean and sends msgType to the handler; getSubmitResult then returns the result.
 */
package com.belvenor.juhuishi.thread;

import android.os.Handler;
import android.util.Log;

import com.belvenor.juhuishi.beans.OrderDetailBean;
import com.belvenor.juhuishi.beans.SubmitOrderBean;
import com.belvenor.juhuishi.beans.SubmitResultBean;
import com.belvenor.juhuishi.beans.UserInfo;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.BeanToJsonUtil;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * =========================
 * 订单提交
 * =========================
 *
 */

public class SubmitOrderThread extends Thread{

	private Handler handler;
	private List<OrderDetailBean> params;
	private int msgType;
	private SubmitResultBean resultBean;
	/**
	 * The same recipient name, phone and address are copied into every order line in setPostParam.
	 */
	private String userName;   //收货人信息
	private String phone;
	private String address;
	
	/**
	 * @param handler
	 * @param msgType
	 * @param params
	 * @param userName
	 * @param phone
	 * @param address
	 */
	public SubmitOrderThread(Handler handler,int msgType,List<OrderDetailBean> params,String userName,String phone,String address){
		this.handler = handler;
		this.msgType = msgType;
		this.params = params;
		this.userName = userName;
		this.phone = phone;
		this.address = address;
		start();
	}
	
	@Override
	public void run() {
		
		// Without a login nothing is sent, so the handler never gets a message.
		if(UserInfo.getLoginInfo()!=null){
			String url = URLMsg.getURL().getIp().trim() + URLMsg.getURL().getProject().trim() +"/JHSservice/SubmitOrder?sid="
					+ UserInfo.getLoginInfo().getSessionID();
			
			try {
				// A non-numeric item ID makes setPostParam throw. The catch below prints it, and
				// the handler is not notified.
				String param = setPostParam(params,userName,phone,address);
				System.out.println("submitjson" + "====" + param);
				if(param!=null && !param.equals("")){
					HttpClientUtil client = new HttpClientUtil();
					String getStr = client.PostJSONHttp(url, param);
					if(getStr != null && !getStr.equals("")){
						System.out.println("str" + "====" + getStr);
						resultBean = (SubmitResultBean)JsonToBeanUtil.getBean(getStr, SubmitResultBean.class);
						// This line runs only for a non-empty reply, after resultBean has been
						// assigned.
						System.out.println("resultBean.isFlg()" + "====" + resultBean.isFlg());
					}
					
				}
				if(handler != null){
					handler.obtainMessage(msgType).sendToTarget();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
	
	/**
	 * Returns null until a non-empty reply has been parsed.
	 */
	public SubmitResultBean getSubmitResult(){
		return resultBean;
	}
	
	/**
	 * Turns each OrderDetailBean into a SubmitOrderBean, collects them in input order, and returns
	 * a JSON object whose pOrders key holds the converted array.
	 */
	private String setPostParam(List<OrderDetailBean> params, String userName, String phone,String address) {

		List<SubmitOrderBean> reljson=new ArrayList<SubmitOrderBean>();
		
		for (OrderDetailBean cb : params)
		{
			SubmitOrderBean relobj=new SubmitOrderBean();
			// The line amount is price times quantity, for example 12.5 × 2 = 25.0.
			Double amount= cb.getFPrice()*cb.getFQty();
			
			relobj.setFCustName(userName);
			relobj.setFPhone(phone);
			relobj.setFAddress(address);
			relobj.setFAmount(amount);
			// The item ID arrives as a string and is sent as an int, so it must parse as a decimal
			// integer.
			relobj.setFItemID(Integer.parseInt(cb.getFItemID()));
			relobj.setFNote(cb.getRemark());
			relobj.setFPrice(cb.getFPrice());
			relobj.setFQty(cb.getFQty());
			// The note field is taken from getRemark, and the auxiliary class ID from getFNote.
			relobj.setAuxClassID(cb.getFNote());
			reljson.add(relobj);
		}
		
		JSONArray reljsons = new BeanToJsonUtil().getJsons(reljson);
		JSONObject json = new JSONObject();
		try {
			// If put fails, the trace is printed and the returned string is the object without
			// pOrders.
			json.put("pOrders", reljsons);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("submit", json.toString());
		return json.toString();
	}

	/**
	 * This class names its handler-clearing method close rather than destroy; after it is called,
	 * run sends no message.
	 */
	public void close() {
		this.handler = null;
	}
}
