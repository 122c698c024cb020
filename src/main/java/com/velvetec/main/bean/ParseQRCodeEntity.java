/*
 * Carries the values decoded for one scanned code: identifiers (mId, type, param), a service type
 * with its message, a pay amount, a list of price/time options, a remaining count, order state,
 * use time and two display flags. Each member is a plain field with a getter and setter, so
 * nothing is validated or derived here. Fields that are never set stay null, 0 or false.
 */
package com.velvetec.main.bean;

import java.io.Serializable;
import java.util.List;

public class ParseQRCodeEntity implements Serializable{

    private String mId;
    private String type;
    private String param;
    /**
     * serviceType is an int and serviceTypeMsg its text; they are set separately, so nothing keeps
     * the two consistent.
     */
    private int serviceType;
    private String serviceTypeMsg;
    private String payAmount;
    /**
     * Elements are instances of the inner class priceDes below; the list stays null until
     * setTimeList is called.
     */
    private List<priceDes> timeList;
    private int remainNum;
    private String orderState;
    private String useTime;
    /**
     * isShowButton is an int flag, so callers compare it with a number, while isHideBanner beside
     * it is a real boolean.
     */
    private int isShowButton;
    private boolean isHideBanner;
    private String apartName;

    public String getApartName() {
        return apartName;
    }

    public int getIsShowButton() {
        return isShowButton;
    }

    public String getOrderState() {
        return orderState;
    }

    public String getParam() {
        return param;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public int getRemainNum() {
        return remainNum;
    }

    public int getServiceType() {
        return serviceType;
    }

    public String getServiceTypeMsg() {
        return serviceTypeMsg;
    }

    public List<priceDes> getTimeList() {
        return timeList;
    }

    public String getType() {
        return type;
    }

    public String getUseTime() {
        return useTime;
    }

    public String getmId() {
        return mId;
    }

    public boolean isHideBanner() {
        return isHideBanner;
    }

    public void setApartName(String apartName) {
        this.apartName = apartName;
    }

    public void setHideBanner(boolean hideBanner) {
        isHideBanner = hideBanner;
    }

    public void setIsShowButton(int isShowButton) {
        this.isShowButton = isShowButton;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public void setRemainNum(int remainNum) {
        this.remainNum = remainNum;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setServiceTypeMsg(String serviceTypeMsg) {
        this.serviceTypeMsg = serviceTypeMsg;
    }

    public void setTimeList(List<priceDes> timeList) {
        this.timeList = timeList;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    @Override
    public String toString() {
        // Only mId and type are printed; every other field is left out of the text.
        return "DataBean{" +
                "mId='" + mId + '\'' +
                ", type='" + type + '\'' +
                '}';
    }


    /**
     * priceDes is a non-static inner class, so each instance keeps a reference to an enclosing
     * ParseQRCodeEntity and is created from one, as outer.new priceDes(). Serializing a priceDes
     * therefore also writes that enclosing object.
     */
    public class priceDes  implements Serializable {

        private String price;
        private String time;

        public String getPrice() {
            return price;
        }

        public String getTime() {
            return time;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
