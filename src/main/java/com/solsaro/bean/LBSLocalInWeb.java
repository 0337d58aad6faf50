package com.solsaro.bean;

/**
 * Location passed to the web layer; every field is kept as a String.
 */
public class LBSLocalInWeb {

    public String longitude;     //经度
    public String latitude;      //纬度
    public String accuracy;      //误差
    public String address;       //地址
    public String locationType;  //定位类型
    public String road;          //道路
    public String adCode;        //区域编码
    public String city;          //城市
    public String cityCode;      //城市编码
    public String district;      //区
    public String province;      //省
    public String country;       //国家
}
