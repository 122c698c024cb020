/*
 * Holds a fee-detail reply: a result code and message around a DataBean whose amounts, discount,
 * coupon amount and page type are text, plus one list of CompensationEntity and one of
 * ConsumptionEntity. Values come in only through setters and leave through getters returning the
 * same references; nothing is parsed, summed or checked, so null, empty or mismatched figures
 * reach callers as they were set. Neither class declares toString.
 */
package com.velvetec.main.mvp.usercenter.bean;

import com.velvetec.main.mvp.usercenter.entity.CompensationEntity;
import com.velvetec.main.mvp.usercenter.entity.ConsumptionEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Without a serialVersionUID the serialized form is tied to this exact field set; changing fields
 * breaks reading back older serialized copies.
 */
public class ShortOrderFeeDetailBean implements Serializable{

    private DataBean data;
    private String resultCode;
    private String resultMessage;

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

    /**
     * Static nested and Serializable; serializing it writes both lists, so each element type must
     * be serializable too.
     */
    public static class DataBean implements Serializable{
        /**补偿款*/
        private List<CompensationEntity> compensations;
        /**消费记录*/
        private List<ConsumptionEntity> consumptions;
        /**
         * These amount fields stay Strings; converting is left to callers, and a null or blank
         * value fails a numeric parse such as Double.parseDouble.
         */
        private String coldWaterFee;//	冷水费
        private String comissionFee;//	佣金
        private String couponAmount;//	优惠券金额
        private String defaultFee;//	违约金
        /**
         * Text like the others; whether it is a fraction or a percentage is not fixed by this
         * class, which never reads it.
         */
        private String discount;//	折扣率
        private String eleFee;//	电费
        private String generateDeposit;//	应收押金
        private String generateRent;//	应收房租
        private String generateServiceFee;//	应收中介费
        /**
         * Not computed from the generate fields here; whatever was set is returned.
         */
        private String generateTotal;//	应收总金额
        private String hotWaterFee;//	热水费
        private String otherTotal;//	其他费用总额
        /**
         * Any string is accepted; nothing limits it to the four codes in the note, so a caller
         * switching on it should handle other values and null.
         */
        private String pageType;//	app端页面区分：Y：入住中，N：已提交预订，R：已应约提前离店，A：已在线预约
        private String paidDeposit;//	已缴押金
        private String paidRent;//	已缴房租
        private String paidServiceFee;//	已缴中介费
        /**
         * Stored independently of paidDeposit, paidRent and paidServiceFee.
         */
        private String paidTotal;//	已缴总额
        /**
         * Unlike RescindMoneyDetailBean there are no separate refund parts here, only this total.
         */
        private String refundTotal;//	应退已付总额

        public String getColdWaterFee() {
            return coldWaterFee;
        }

        public String getComissionFee() {
            return comissionFee;
        }

        public List<CompensationEntity> getCompensations() {
            return compensations;
        }

        public List<ConsumptionEntity> getConsumptions() {
            return consumptions;
        }

        public String getCouponAmount() {
            return couponAmount;
        }

        public String getDefaultFee() {
            return defaultFee;
        }

        public String getDiscount() {
            return discount;
        }

        public String getEleFee() {
            return eleFee;
        }

        public String getGenerateDeposit() {
            return generateDeposit;
        }

        public String getGenerateRent() {
            return generateRent;
        }

        public String getGenerateServiceFee() {
            return generateServiceFee;
        }

        public String getGenerateTotal() {
            return generateTotal;
        }

        public String getHotWaterFee() {
            return hotWaterFee;
        }

        public String getOtherTotal() {
            return otherTotal;
        }

        public String getPageType() {
            return pageType;
        }

        public String getPaidDeposit() {
            return paidDeposit;
        }

        public String getPaidRent() {
            return paidRent;
        }

        public String getPaidServiceFee() {
            return paidServiceFee;
        }

        public String getPaidTotal() {
            return paidTotal;
        }

        public String getRefundTotal() {
            return refundTotal;
        }

        public void setColdWaterFee(String coldWaterFee) {
            this.coldWaterFee = coldWaterFee;
        }

        public void setComissionFee(String comissionFee) {
            this.comissionFee = comissionFee;
        }

        /**
         * Stores the list reference given, not a copy, so later changes to that list show through
         * getCompensations.
         */
        public void setCompensations(List<CompensationEntity> compensations) {
            this.compensations = compensations;
        }

        public void setConsumptions(List<ConsumptionEntity> consumptions) {
            this.consumptions = consumptions;
        }

        public void setCouponAmount(String couponAmount) {
            this.couponAmount = couponAmount;
        }

        public void setDefaultFee(String defaultFee) {
            this.defaultFee = defaultFee;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public void setEleFee(String eleFee) {
            this.eleFee = eleFee;
        }

        public void setGenerateDeposit(String generateDeposit) {
            this.generateDeposit = generateDeposit;
        }

        public void setGenerateRent(String generateRent) {
            this.generateRent = generateRent;
        }

        public void setGenerateServiceFee(String generateServiceFee) {
            this.generateServiceFee = generateServiceFee;
        }

        public void setGenerateTotal(String generateTotal) {
            this.generateTotal = generateTotal;
        }

        public void setHotWaterFee(String hotWaterFee) {
            this.hotWaterFee = hotWaterFee;
        }

        public void setOtherTotal(String otherTotal) {
            this.otherTotal = otherTotal;
        }

        /**
         * No validation on set; an unknown code is stored as is.
         */
        public void setPageType(String pageType) {
            this.pageType = pageType;
        }

        public void setPaidDeposit(String paidDeposit) {
            this.paidDeposit = paidDeposit;
        }

        public void setPaidRent(String paidRent) {
            this.paidRent = paidRent;
        }

        public void setPaidServiceFee(String paidServiceFee) {
            this.paidServiceFee = paidServiceFee;
        }

        public void setPaidTotal(String paidTotal) {
            this.paidTotal = paidTotal;
        }

        public void setRefundTotal(String refundTotal) {
            this.refundTotal = refundTotal;
        }
    }
}
