/*
 * Plain bean holding three levels of region, each as a code and a matching display name, with
 * plain getters and setters and no checks between them.
 */
package com.fenvetix.qcodeapp.module.merchantentry.net.bean;

import com.fenvetix.qcodeapp.net.bean.IBean;

/**
 * Region of a position (location/getClientLocationInfo): codes and display names.
 */
public class LocationBean implements IBean {
    /**
     * Each code field pairs with the Name field of the same level: province with provinceName,
     * city with cityName, district with districtName. Keep a pair in step when setting one of its
     * two fields.
     */
    private String province;
    private String city;
    private String district;
    private String provinceName;
    private String cityName;
    private String districtName;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }
}
