/*
 * Holds one mailing address as plain serializable fields: the recipient's real name and mobile
 * number, the street address, and the province, city and borough, each kept as a separate id and
 * name. Getters and setters only read and write these fields, with no checks or conversion, and
 * toString prints every field.
 */
package com.velvetec.main.mvp.hotel.entity;

import java.io.Serializable;

/*
 * 地址列表
 * */
public class MailAddressEntity implements Serializable {

    /**
     * Ids and names are set independently, so nothing keeps a name in step with its id; a caller
     * that changes one must set the other.
     */
    private String address;
    private String mobileNo;
    private String realName;
    private String boroughId;
    private String boroughName;
    private String cityName;
    private String provinceName;
    private String cityId;
    private String mId;
    private String provinceId;

    public String getAddress() {
        return address;
    }

    public String getBoroughId() {
        return boroughId;
    }

    public String getCityId() {
        return cityId;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getRealName() {
        return realName;
    }

    public String getmId() {
        return mId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBoroughId(String boroughId) {
        this.boroughId = boroughId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getBoroughName() {
        return boroughName;
    }

    public void setBoroughName(String boroughName) {
        this.boroughName = boroughName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    @Override
    public String toString() {
        // Fields are printed in alphabetical order of their names, not in declaration order, and
        // null fields print as 'null' inside the quotes.
        return "MailAddressEntity{" +
                "address='" + address + '\'' +
                ", boroughId='" + boroughId + '\'' +
                ", boroughName='" + boroughName + '\'' +
                ", cityId='" + cityId + '\'' +
                ", cityName='" + cityName + '\'' +
                ", mId='" + mId + '\'' +
                ", mobileNo='" + mobileNo + '\'' +
                ", provinceId='" + provinceId + '\'' +
                ", provinceName='" + provinceName + '\'' +
                ", realName='" + realName + '\'' +
                '}';
    }
}
