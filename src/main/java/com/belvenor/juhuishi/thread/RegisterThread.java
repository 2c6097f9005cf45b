/*
 * Registers a new account on a background thread. The caller wraps a RegisterUser in
 * RegisterParams and passes it with a handler and a message code; the constructor starts the
 * thread immediately. run serializes only the user, nests it under a pUser key, and posts it to
 * the registration endpoint. It parses any reply into a SubmitResultBean and sends a bare message
 * so the owner can read the result through getResultInfo.
 */
package com.belvenor.juhuishi.thread;

import android.os.Handler;

import com.belvenor.juhuishi.beans.SubmitResultBean;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.BeanToJsonUtil;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

/**
 * ===========================================
 * 用户注册
 * ===========================================
 * 
 */
public class RegisterThread extends Thread {

	/**
	 * Wraps the user record. run reads only getPUser from it and does its own JSON wrapping.
	 */
	public static class RegisterParams {
		private RegisterUser pUser;

		/**
		 * getpUser and getPUser both return the same field.
		 */
		public RegisterUser getpUser() {
			return pUser;
		}

		public RegisterUser getPUser() {
			return pUser;
		}

		public void setpUser(RegisterUser pUser) {
			this.pUser = pUser;
		}

		public RegisterParams() {
			super();
		}

		public RegisterParams(RegisterUser pUser) {
			super();
			this.pUser = pUser;
		}
	}

	/**
	 * Carries the registration fields as plain strings, each with a getter and setter. The whole
	 * object is serialized as the value of pUser.
	 */
	public static class RegisterUser {
		private String Password;
		private String UserName;
		private String Description;
		private String Retail;
		private String SaleCode;
		private String MachineCode;
		private String ValidCode;
		private String Right;


		public RegisterUser() {
			super();
		}

		/**
		 * Callers pass the user name before the password, unlike the field order above.
		 */
		public RegisterUser(String UserName, String PassWord, String Description, String Retail, String SaleCode,
				String MachineCode, String ValidCode, String Right) {
			super();
			this.Password = PassWord;
			this.UserName = UserName;
			this.Description = Description;
			this.Retail = Retail;
			this.SaleCode = SaleCode;
			this.MachineCode = MachineCode;
			this.ValidCode = ValidCode;
			this.Right = Right;
		}

		public String getDescription() {
			return Description;
		}

		public void setDescription(String description) {
			this.Description = description;
		}

		public String getRetail() {
			return Retail;
		}

		public void setRetail(String retail) {
			this.Retail = retail;
		}

		public String getUserName() {
			return UserName;
		}

		public void setUserName(String pUserName) {
			this.UserName = pUserName;
		}

		public String getPassword() {
			return Password;
		}

		public void setPassword(String pPassWord) {
			this.Password = pPassWord;
		}

		public String getSaleCode() {
			return SaleCode;
		}

		public void setSaleCode(String SaleCode) {
			this.SaleCode = SaleCode;
		}

		public String getMachineCode() {
			return MachineCode;
		}

		public void setMachineCode(String MachineCode) {
			this.MachineCode = MachineCode;
		}

		public String getValidCode() {
			return ValidCode;
		}

		public void setValidCode(String ValidCode) {
			this.ValidCode = ValidCode;
		}
		public String getRight() {
			return Right;
		}

		public void setRight(String right) {
			this.Right = right;
		}
	}

	private Handler handler;
	private SubmitResultBean resultInfo;
	private int msgType;
	private RegisterParams params;

	public RegisterThread(Handler handler, int msgType, RegisterParams params) {
		this.handler = handler;
		this.msgType = msgType;
		this.params = params;
		start();
	}

	@Override
	public void run() {
		// No session ID is appended, and UserInfo is not read anywhere in this class.
		String url = URLMsg.getURL().getIp().trim() + URLMsg.getURL().getProject().trim() + "/CZWservice/TCRegister";
		try {
			System.out.println("TCGetjson--->" + "begin");
			// A null pUser makes this line throw. The catch prints the trace, and no message is
			// sent.
			String sendStr = BeanToJsonUtil.getJsonStringFromBean(params.getPUser()).toString();
			// The wrapping is done by hand: if the user serializes to X, the body becomes
			// {"pUser":X}.
			sendStr = "{\"pUser\":" + sendStr + "}";
			if (sendStr != null && !sendStr.equals("")) {
				HttpClientUtil htpclient = new HttpClientUtil();
				String getStr = htpclient.PostJSONHttp(url, sendStr);
				if (getStr != null && !getStr.equals("")) {
					// resultInfo stays null when the server returns nothing.
					resultInfo = (SubmitResultBean) JsonToBeanUtil.getBean(getStr,
							SubmitResultBean.class);
					System.out.println("TCGetBrandAll--->" + getStr);
				}
			}
			if (handler != null) {
				// The message has msgType as its what code and no payload.
				handler.obtainMessage(msgType).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Meaningful only after the handler's message arrives; before that, or after an empty reply,
	 * it returns null.
	 */
	public SubmitResultBean getResultInfo() {
		return resultInfo;
	}

	public void destroy() {
		this.handler = null;
	}
}
