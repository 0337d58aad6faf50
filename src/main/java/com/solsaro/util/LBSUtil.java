/*
 * Wraps an AMap location client in a lazily created singleton that passes the device location to
 * callers and to the server. The constructor sets up continuous high-accuracy fixes with addresses
 * every 2000 ms. Each fix reaches TTAMapLocationListener, which calls checkLBSInfo and then the
 * one callback held in mCallbackAction. checkLBSInfo compares the new city code with the last
 * known location, which is loaded from person settings. It reports a change through
 * OtherRequest.updateGeoLocation and raises mRefreshFindLocation, which findCheckLocationUpdate
 * reads and clears.
 */
package com.solsaro.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.solsaro.dao.bean.LBSLocalInWeb;
import com.solsaro.dao.request.OtherRequest;
import com.solsaro.ui.BaseApplication;

public class LBSUtil {
    private static LBSUtil mLBSUtil;

    public AMapLocationClient mLocationClient = null;
    public AMapLocationListener mLocationListener = new TTAMapLocationListener();
    public AMapLocationClientOption mLocationOption = null;
    public LBSLocalInWeb mLastAMapLocation;

    /**
     * Single slot for the current caller: each getLocationPowerSaving call replaces it, and it is
     * not cleared here, so it keeps receiving every later fix until it is replaced.
     */
    public CallbackAction mCallbackAction;

    /**
     * Reads person settings only while the field is null; once a value is found, the same object
     * is returned on later calls.
     */
    public LBSLocalInWeb getmLastAMapLocation() {
        if (mLastAMapLocation == null) {
            mLastAMapLocation = BaseApplication.getPersonSettings().getLastAUTOLBSLocal();
        }
        return mLastAMapLocation;
    }

    /**
     * Set when a logged-in fix lands in a different city from the last known location; read and
     * cleared by findCheckLocationUpdate.
     */
    public boolean mRefreshFindLocation = false;

    private LBSUtil() {
        mLocationClient = new AMapLocationClient(BaseApplication.getInstance());
        mLocationClient.setLocationListener(mLocationListener);

        //设置定位参数
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否需要显示地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(false);
        //设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
    }

    //获取/创建实例
    public static LBSUtil getInstance() {
        if (mLBSUtil == null) {
            mLBSUtil = new LBSUtil();
        }
        return mLBSUtil;
    }

    /**
     * Returns the cached location at once; when there is none it also starts a one-shot fix with a
     * no-op callback, so the result can be null while that fix is pending.
     */
    public LBSLocalInWeb getLastAMapLocation() {
        getLastAMapLocation(new CallbackAction() {
            @Override
            public void success(Object parameter) {

            }

            @Override
            public void error(int err, Object parameter) {

            }
        });
        return getmLastAMapLocation();

    }

    /**
     * 获取上次地理位置的信息
     */
    public void getLastAMapLocation(CallbackAction back) {
        // A cached location answers the callback synchronously, without starting the client.
        if (getmLastAMapLocation() != null) {
            back.success(getmLastAMapLocation());
        } else {
            getLocationPowerSaving(back);
        }
    }

    /**
     * 省电定位模式
     */
    public void getLocationPowerSaving(final CallbackAction back) {
        // Switches the shared option to a single fix before starting; the wrapper below lets a
        // null back be passed.
        mLocationOption.setOnceLocation(true);
        mCallbackAction = new CallbackAction() {
            @Override
            public void success(Object parameter) {
                if (back != null) {
                    back.success(parameter);
                }
            }

            @Override
            public void error(int err, Object parameter) {
                if (back != null) {
                    back.error(err, parameter);
                }
            }
        };
        startLocation();
    }

    //开始定位
    public void startLocation() {
        mLocationClient.startLocation();
    }

    //停止定位
    public void stopLocation() {
        // Only a running client is stopped, so a second call does nothing.
        if (mLocationClient.isStarted()) {
            mLocationClient.stopLocation();
        }
    }

    /**
     * @Method: destroyLocation
     * @Description: 销毁定位
     */
    public void destroyLocation() {
        mLocationClient.onDestroy();
    }


    /**
     * 自定义监听器
     */
    public class TTAMapLocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                // Error code 0 means a valid fix; it is checked for a city change before the
                // caller receives the converted result.
                if (amapLocation.getErrorCode() == 0) {
                    checkLBSInfo(amapLocation, getmLastAMapLocation());
                    //定位成功回调信息，设置相关消息
                    if (mCallbackAction != null) {
                        mCallbackAction.success(LBSUtil.AMapLocationToLBSLocalInWeb(amapLocation));
                        return;
                    }
                } else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                    Log.e("TT", "定位服务:定位错误," + "ErrCode:" + amapLocation.getErrorCode() + ",errInfo:"
                          + amapLocation.getErrorInfo());

                    // On a failed fix the caller gets the last known location as a success if one
                    // exists, so only a missing cache leads to the error callback below.
                    if (mCallbackAction != null && getmLastAMapLocation() != null) {
                        mCallbackAction.success(getmLastAMapLocation());
                        return;
                    }
                }
            }
            // Reached for a null fix, or for a failed fix with no cached location; the error
            // carries code 0 and no data.
            if (mCallbackAction != null) {
                mCallbackAction.error(0, null);
            }
        }
    }

    //高德地图结果转换
    public static LBSLocalInWeb AMapLocationToLBSLocalInWeb(AMapLocation amapLocation) {
        // Returns null for a null fix; otherwise numbers become strings, and both address and road
        // hold the full address text.
        LBSLocalInWeb LBSLocalInWebBean = null;
        if (amapLocation == null) {
            return LBSLocalInWebBean;
        }
        LBSLocalInWebBean = new LBSLocalInWeb();
        LBSLocalInWebBean.locationType = String.valueOf(amapLocation.getLocationType());
        LBSLocalInWebBean.latitude = Double.toString(amapLocation.getLatitude());
        LBSLocalInWebBean.longitude = Double.toString(amapLocation.getLongitude());
        LBSLocalInWebBean.accuracy = String.valueOf(amapLocation.getAccuracy());
        LBSLocalInWebBean.address = amapLocation.getAddress();
        LBSLocalInWebBean.country = amapLocation.getCountry();
        LBSLocalInWebBean.province = amapLocation.getProvince();
        LBSLocalInWebBean.city = amapLocation.getCity();
        LBSLocalInWebBean.district = amapLocation.getDistrict();
        LBSLocalInWebBean.road = amapLocation.getAddress(); //获取当前定位点的详细地址
        LBSLocalInWebBean.cityCode = amapLocation.getCityCode();
        LBSLocalInWebBean.adCode = amapLocation.getAdCode();
        return LBSLocalInWebBean;
    }



    //检查地理位置是否变化，变化时上报
    public void checkLBSInfo(AMapLocation amapLocation, LBSLocalInWeb lastAmapLocation) {
        //自动定位后检查地理信息复位
        if (BaseApplication.getInstance().hasLogin()) {
            if (amapLocation != null) {
                if (!TextUtils.isEmpty(amapLocation.getCityCode())) {//检查结果是否有效
                    // Example: last city code "010" and new "021": the flag is set and the new
                    // location is reported. With no last location it is reported but the flag
                    // stays as it was; with equal codes only the log line runs.
                    if (lastAmapLocation != null) {//地理位置变化才上报
                        if (!lastAmapLocation.cityCode.equals(amapLocation.getCityCode())) {
                            mRefreshFindLocation = true;
                        }
                    }
                    if (lastAmapLocation == null || !lastAmapLocation.cityCode.equals(amapLocation.getCityCode())) {
                        OtherRequest.updateGeoLocation(BaseApplication.getInstance(), LBSUtil.AMapLocationToLBSLocalInWeb(amapLocation));
                        Log.i("TT", "定位服务:地理检查， 更新");
                    } else {
                        Log.i("TT", "定位服务:地理检查， 无需更新");
                    }
                }
            }
        }
    }

    //刷新发现界面
    public void findCheckLocationUpdate(Context mContext, CallbackAction back) {
        // Read-and-clear: after a change this answers success(true) once, and every later call
        // answers error(0, false) until checkLBSInfo sets the flag again.
        if (mRefreshFindLocation) {
            back.success(true);
        } else {
            back.error(0, false);
        }
        mRefreshFindLocation = false;
    }

}
