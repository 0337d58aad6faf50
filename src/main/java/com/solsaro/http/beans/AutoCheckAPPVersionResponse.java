/*
 * Reply to the app version check: adds an update flag and a download address to the base response
 * fields.
 */
package com.solsaro.http.beans;

import com.solsaro.dao.beans.BaseResponse;

/**
 * 描述：自动更新服务器返回 的类
 */
public class AutoCheckAPPVersionResponse extends BaseResponse{

    public boolean needUpdate;

    public String downloadUrl;
}
