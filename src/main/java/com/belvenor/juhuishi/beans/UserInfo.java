/*
 * Keeps the current login result and the simple-version flag in static fields, so every caller in
 * the process shares one copy.
 */
package com.belvenor.juhuishi.beans;

public class UserInfo {
    private static LoginResultBean loginInfo; // 登录信息
    private static boolean isSimpleVersion = false; // 判断是否简版模式

    public static LoginResultBean getLoginInfo() {
        return loginInfo;
    }

    public static void setLoginInfo(LoginResultBean loginInfo) {
        UserInfo.loginInfo = loginInfo;
    }

    public static boolean isSimpleVersionModel() {
        return isSimpleVersion;
    }

    public static void setSimpleVersionModel(boolean isSimpleVersion) {
        UserInfo.isSimpleVersion = isSimpleVersion;
    }

    /**
     * After this, getLoginInfo returns null until setLoginInfo is called again, while the
     * simple-version flag keeps its value.
     */
    public static void clearLoginInfo() {
        loginInfo = null;
    }
}
