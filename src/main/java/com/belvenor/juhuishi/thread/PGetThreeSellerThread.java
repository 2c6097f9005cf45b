/*
 * Fetches the seller list from testGetThreeSeller with a plain GET that needs no parameters, on a
 * thread the constructor starts. A non-empty reply is printed and parsed into PBrandBean objects.
 * The handler then receives a msgType message, and the caller reads the list through
 * getBrandList(); calling destroy() first clears the handler and skips that message.
 */
package com.belvenor.juhuishi.thread;

import android.os.Handler;

import com.belvenor.juhuishi.beans.PBrandBean;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

import java.util.List;

public class PGetThreeSellerThread extends Thread {
    private List<PBrandBean> list;
    private Handler handler;
    private int msgType;

    public PGetThreeSellerThread(Handler handler, int msgType) {
        this.handler = handler;
        this.msgType = msgType;
        start();
    }

    @Override
    public void run() {
        super.run();
        HttpClientUtil httpClientUtil = new HttpClientUtil();
        String url = URLMsg.getURL().getIp().trim() + URLMsg.getURL().getProject().trim() + "/JHSService/testGetThreeSeller";
        String s = httpClientUtil.GetHttp(url);
        // A null or empty reply leaves list null.
        if (s != null && !s.equals("")) {
            System.out.println("TCGetBrandAll--->" + s);
            list = JsonToBeanUtil.getBeanList(s, PBrandBean.class);
        }
        if (handler != null) {
            handler.obtainMessage(msgType).sendToTarget();
        }
    }

    public void destroy() {
        handler = null;
    }

    public List<PBrandBean> getBrandList() {
        return list;
    }

}
