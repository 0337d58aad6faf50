/*
 * Checks whether a URL's host, as returned by UrlAction.getURLDomainName, matches one of three
 * fixed host names, ignoring case. The list is filled the first time the singleton is created.
 */
package com.solsaro.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 验证web域名
 */
public class WhiteListUtil {

    private static WhiteListUtil instance;

    private List<String> whileUrlList;

    public static WhiteListUtil getInstance() {
        if (null == instance) {
            instance = new WhiteListUtil();
            instance.whileUrlList = new ArrayList<>();
            instance.whileUrlList.add("sample-app-cn.example");
            instance.whileUrlList.add("sample-app.example");
            instance.whileUrlList.add("sample-app-alt.example");
        }
        return instance;
    }

    public boolean URLWhiteList(String externalURL) {
        String externalURLHost = UrlAction.getURLDomainName(externalURL);
        if (!TextUtils.isEmpty(externalURLHost)) {
            for (String host : whileUrlList) {
                if (externalURLHost.equalsIgnoreCase(host)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }
}
