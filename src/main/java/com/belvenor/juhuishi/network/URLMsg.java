/*
 * Lazily loads the server address settings from the classpath resource /assets/net.json into the
 * static url field, parsed as a URL bean. getURL retries the load on every call while url is null,
 * and setURL replaces the value directly.
 */
package com.belvenor.juhuishi.network;

import android.util.Log;

import com.belvenor.juhuishi.utils.JsonToBeanUtil;

import java.io.InputStream;
import java.util.Scanner;

public class URLMsg {
	
	public static URL url = null;

	private URLMsg() {
		try {
			// 从assets中的net.json读取服务器地址配置
			InputStream is = URLMsg.class.getResourceAsStream("/assets/net.json");
			if (is != null) {
				Scanner sca = new Scanner(is);
				StringBuffer sb = new StringBuffer();
				// Tokens are joined with no separator, so all whitespace in the file is dropped
				// before parsing.
				while (sca.hasNext()) {
					sb.append(sca.next());
				}
				sca.close();
				is.close();
				Log.e("-------url-----","----url----->"+sb.toString());
				url = (URL) JsonToBeanUtil.getBean(sb.toString(), URL.class);
			}
		} catch (Exception e) {
			System.out.println("---EXCEPTION --->"+e);
		}
	}

	public static void setURL(URL url){
		URLMsg.url = url;
	}
	
	public static URL getURL() {
		if (null == url) {
			new URLMsg();
		}
		return url;
	}
}
