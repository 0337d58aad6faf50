// Stand-in for the map SDK's location result (stubs/): an Android Location plus the error code,
// location type and address parts that the app reads.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public static final int LOCATION_SUCCESS = 0;
    /** No position is known yet from any provider. */
    public static final int ERROR_CODE_FAILURE_LOCATION = 6;
    /** The app lacks the location permission. */
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

    public static final int LOCATION_TYPE_GPS = 1;
    public static final int LOCATION_TYPE_WIFI = 5;

    private int mErrorCode = LOCATION_SUCCESS;
    private String mErrorInfo = "success";
    private int mLocationType;
    private String mAddress;
    private String mCountry;
    private String mProvince;
    private String mCity;
    private String mDistrict;

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorInfo() {
        return mErrorInfo;
    }

    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    public void setErrorInfo(String errorInfo) {
        mErrorInfo = errorInfo;
    }

    public int getLocationType() {
        return mLocationType;
    }

    public void setLocationType(int locationType) {
        mLocationType = locationType;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getCountry() {
        return mCountry;
    }

    public void setCountry(String country) {
        mCountry = country;
    }

    public String getProvince() {
        return mProvince;
    }

    public void setProvince(String province) {
        mProvince = province;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public void setDistrict(String district) {
        mDistrict = district;
    }

    /** The map service's city code; the device's own geocoder has none, so it is null. */
    public String getCityCode() {
        return null;
    }

    /** The map service's area code; the device's own geocoder has none, so it is null. */
    public String getAdCode() {
        return null;
    }
}
