/*
 * Holds the result of one response about a rental record. The outer object carries a result code
 * and a message, and a nested DataBean carries the apartment and room details, lease dates,
 * amounts, tenant name and phone, contract and track numbers, and lists of coupons and daily
 * rents. Both classes only store and return values: nothing here checks, parses or converts them,
 * so every amount and date stays a string exactly as it was set. Both implement Serializable, so a
 * whole TrackBean, nested data included, can be written out as one object graph.
 */
package com.velvetec.main.mvp.home.bean;

import com.velvetec.main.mvp.home.entity.RentPriceEntity;
import com.velvetec.main.mvp.usercenter.bean.ContenantInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Every field starts as null and stays null until its setter runs. Getters return whatever is
 * stored, null included, so callers need their own null checks.
 */
public class TrackBean implements Serializable {
    /**
     * Kept as text, so a code such as "0000" keeps its leading zeros and must be compared as a
     * string.
     */
    private String resultCode;
    private String resultMessage;
    /**
     * The only link from the outer result to the record details; it is null when no data was set.
     */
    private DataBean data;

    /**
     * The outer accessors store and return references as given, and setData replaces the whole
     * DataBean rather than merging into it.
     */
    public DataBean getData() {
        return data;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    @Override
    public String toString() {
        // Unset fields print as the word null. For example, a bean with only resultCode "0000"
        // prints TrackBean{resultCode='0000', resultMessage='null', data=null}, and a set data is
        // printed through DataBean.toString.
        return "TrackBean{" +
                "resultCode='" + resultCode + '\'' +
                ", resultMessage='" + resultMessage + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Flat holder of the record's details. Default Java serialization of it also needs the objects
     * inside couponList, dayRents and contenantInfoDataBean to be serializable, or writing fails
     * with NotSerializableException.
     */
    public static class DataBean implements Serializable {
        private String apartName;
        private String deposit;
        private String doorNo;
        /**
         * Money fields such as deposit, duePayAmount, payAmount, rent and serviceFee are strings,
         * so any sum or comparison must parse them first.
         */
        private String duePayAmount;
        /**
         * Dates are plain strings, and comparing them as strings orders them correctly only if
         * they all share one fixed-width format.
         */
        private String endDate;
        private String monthCode;
        private String payAmount;
        private String payMonth;
        private String roomPayId;
        private String payTypeMsg;
        private String rent;
        private String rentType;
        private String roomId;
        private String serviceFee;
        private String startDate;
        private String styleTitle;
        private String trackNo;
        private String apartId;
        private String userName;
        /**
         * The element type is left open, so callers must cast each element to the type they
         * expect.
         */
        private List<?> couponList;
        /**
         * Per-day rent entries, kept in whatever order they were set; nothing here sorts them or
         * removes duplicates.
         */
        private List<RentPriceEntity> dayRents;
        private String contractNo;
        private String coverUrl;
        private String floorNum;
        private String roomArea;
        private String toward;
        private String realName;
        private String mobileNo;
        private String linkUrl;
        private String buildingName;
        /**
         * Holds a ContenantInfo.DataBean object by reference rather than copying its fields; it is
         * written through setmContenantInfoDataBean.
         */
        private ContenantInfo.DataBean contenantInfoDataBean;
        private String earnest;//定金
        private String payType;//支付方式

        /**
         * The getters are plain reads sorted by name, and none substitutes a default for null.
         */
        public String getApartId() {
            return apartId;
        }

        public String getApartName() {
            return apartName;
        }

        public String getBuildingName() {
            return buildingName;
        }

        public ContenantInfo.DataBean getContenantInfoDataBean() {
            return contenantInfoDataBean;
        }

        public String getContractNo() {
            return contractNo;
        }

        /**
         * Returns the stored list itself, so changes made through it change this bean too;
         * getDayRents behaves the same way.
         */
        public List<?> getCouponList() {
            return couponList;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public List<RentPriceEntity> getDayRents() {
            return dayRents;
        }

        public String getDeposit() {
            return deposit;
        }

        public String getDoorNo() {
            return doorNo;
        }

        public String getDuePayAmount() {
            return duePayAmount;
        }

        public String getEarnest() {
            return earnest;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getFloorNum() {
            return floorNum;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public String getMonthCode() {
            return monthCode;
        }

        public String getPayAmount() {
            return payAmount;
        }

        public String getPayMonth() {
            return payMonth;
        }

        public String getPayType() {
            return payType;
        }

        public String getPayTypeMsg() {
            return payTypeMsg;
        }

        public String getRealName() {
            return realName;
        }

        public String getRent() {
            return rent;
        }

        public String getRentType() {
            return rentType;
        }

        public String getRoomArea() {
            return roomArea;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getRoomPayId() {
            return roomPayId;
        }

        public String getServiceFee() {
            return serviceFee;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getStyleTitle() {
            return styleTitle;
        }

        public String getToward() {
            return toward;
        }

        public String getTrackNo() {
            return trackNo;
        }

        public String getUserName() {
            return userName;
        }

        public void setApartId(String apartId) {
            this.apartId = apartId;
        }

        public void setApartName(String apartName) {
            this.apartName = apartName;
        }

        public void setBuildingName(String buildingName) {
            this.buildingName = buildingName;
        }

        public void setContractNo(String contractNo) {
            this.contractNo = contractNo;
        }

        public void setCouponList(List<?> couponList) {
            this.couponList = couponList;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setDayRents(List<RentPriceEntity> dayRents) {
            this.dayRents = dayRents;
        }

        public void setDeposit(String deposit) {
            this.deposit = deposit;
        }

        public void setDoorNo(String doorNo) {
            this.doorNo = doorNo;
        }

        public void setDuePayAmount(String duePayAmount) {
            this.duePayAmount = duePayAmount;
        }

        public void setEarnest(String earnest) {
            this.earnest = earnest;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setFloorNum(String floorNum) {
            this.floorNum = floorNum;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public void setMobileNo(String mobileNo) {
            this.mobileNo = mobileNo;
        }

        public void setMonthCode(String monthCode) {
            this.monthCode = monthCode;
        }

        public void setPayAmount(String payAmount) {
            this.payAmount = payAmount;
        }

        public void setPayMonth(String payMonth) {
            this.payMonth = payMonth;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public void setPayTypeMsg(String payTypeMsg) {
            this.payTypeMsg = payTypeMsg;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public void setRent(String rent) {
            this.rent = rent;
        }

        public void setRentType(String rentType) {
            this.rentType = rentType;
        }

        public void setRoomArea(String roomArea) {
            this.roomArea = roomArea;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public void setRoomPayId(String roomPayId) {
            this.roomPayId = roomPayId;
        }

        public void setServiceFee(String serviceFee) {
            this.serviceFee = serviceFee;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setStyleTitle(String styleTitle) {
            this.styleTitle = styleTitle;
        }

        public void setToward(String toward) {
            this.toward = toward;
        }

        public void setTrackNo(String trackNo) {
            this.trackNo = trackNo;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        /**
         * Writes the field that getContenantInfoDataBean reads. Tools that pair accessors by
         * JavaBeans names see this setter under the property name mContenantInfoDataBean instead.
         */
        public void setmContenantInfoDataBean(ContenantInfo.DataBean contenantInfoDataBean) {
            this.contenantInfoDataBean = contenantInfoDataBean;
        }

        @Override
        public String toString() {
            // Only the fields written below appear. apartId, userName, buildingName,
            // contenantInfoDataBean, earnest and payType are not printed, so logs built from this
            // string lack those values.
            return "DataBean{" +
                    "apartName='" + apartName + '\'' +
                    ", deposit='" + deposit + '\'' +
                    ", doorNo='" + doorNo + '\'' +
                    ", duePayAmount='" + duePayAmount + '\'' +
                    ", endDate='" + endDate + '\'' +
                    ", monthCode='" + monthCode + '\'' +
                    ", payAmount='" + payAmount + '\'' +
                    ", payMonth='" + payMonth + '\'' +
                    ", roomPayId='" + roomPayId + '\'' +
                    ", payTypeMsg='" + payTypeMsg + '\'' +
                    ", rent='" + rent + '\'' +
                    ", rentType='" + rentType + '\'' +
                    ", roomId='" + roomId + '\'' +
                    ", serviceFee='" + serviceFee + '\'' +
                    ", startDate='" + startDate + '\'' +
                    ", styleTitle='" + styleTitle + '\'' +
                    ", trackNo='" + trackNo + '\'' +
                    ", couponList=" + couponList +
                    ", dayRents=" + dayRents +
                    ", contractNo='" + contractNo + '\'' +
                    ", coverUrl='" + coverUrl + '\'' +
                    ", floorNum='" + floorNum + '\'' +
                    ", roomArea='" + roomArea + '\'' +
                    ", toward='" + toward + '\'' +
                    ", realName='" + realName + '\'' +
                    ", mobileNo='" + mobileNo + '\'' +
                    ", linkUrl='" + linkUrl + '\'' +
                    '}';
        }
    }
}
