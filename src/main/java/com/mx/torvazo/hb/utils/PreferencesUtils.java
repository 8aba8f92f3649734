/*
 * Keeps session data and small settings in the default MMKV instance. The logged-in user is stored
 * as Gson JSON, search history as one comma-joined string, and background play as a boolean.
 * Getters fall back to 0, false, an empty list or null when nothing is stored.
 */
package com.mx.torvazo.hb.utils;

import com.google.gson.Gson;
import com.mx.torvazo.hb.model.LoginBean;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PreferencesUtils {

    /**
     * 获取用户id
     */
    public static long getUserId() {
        // Returns 0 when no user has been saved.
        LoginBean.UserBean userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.getId();
        }
        return 0;
    }

    public static boolean getIsSeller() {
        LoginBean.UserBean userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.isSeller();
        }
        return false;
    }


    /**
     * 获取搜索记录
     */
    public static List<String> getSearchResult() {
        List<String> resultList = new ArrayList<>();
        String search_result = MMKV.defaultMMKV().decodeString("ixrelio_search_result", "");
        if (!search_result.isEmpty()) {
            // Arrays.asList returns a fixed-size list, so callers cannot add or remove items. A
            // stored "a,b," reads back as [a, b] because split drops trailing empty strings.
            resultList = Arrays.asList(search_result.split(","));
        }
        return resultList;
    }


    public static void setSearchResult(List<String> list) {
        StringBuffer sbf = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            // Each entry is trimmed and followed by a comma, so an entry containing a comma comes
            // back as two entries.
            sbf.append(list.get(i).toString().trim() + ",");
        }
        MMKV.defaultMMKV().encode("ixrelio_search_result", sbf.toString());
    }

    public static void setUserInfo(LoginBean loginBean) {
        String userTojson = new Gson().toJson(loginBean.getUser());
        MMKV.defaultMMKV().encode("ixrelio_userinfo", userTojson);
    }

    public static LoginBean.UserBean getUserInfo()  {
        String userInfo = MMKV.defaultMMKV().decodeString("ixrelio_userinfo", "");
        if (!userInfo.isEmpty()) {
            LoginBean.UserBean userBean = new Gson().fromJson(userInfo, LoginBean.UserBean.class);
            return userBean;
        }
        return null;
    }

    public static void setBackgroudPlayState(boolean playState) {
        MMKV.defaultMMKV().encode("ixrelio_bg_paly_state", playState);
    }

    public static boolean isBackgroudPlayState() {
        // Without an explicit default this returns false when nothing has been stored.
        return MMKV.defaultMMKV().decodeBool("ixrelio_bg_paly_state");
    }

}
