/*
 * Carries a reply made of a result code, a result message and a DataBean of money figures as text,
 * which its own notes split into amounts receivable, already paid and to refund, plus utility
 * fees, other fees and a list of CompensationEntity entries. The class computes nothing: each
 * setter stores its argument and each getter returns it, so totals such as generateTotal are kept
 * as received rather than summed from their parts. Neither class declares toString, so printing
 * one gives Object's class-name-and-hash form.
 */
package com.velvetec.main.mvp.usercenter.bean;

import com.velvetec.main.mvp.usercenter.entity.CompensationEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Has no serialVersionUID, so Java derives one from the class layout; adding or removing a field
 * changes it and earlier serialized copies then fail to read back.
 */
public class RescindMoneyDetailBean implements Serializable{
    /**
     * Null until setData is called; readers should check it before reaching into the amounts.
     */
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
     * Static nested, so it can be built without an outer instance; its amounts are all Strings, so
     * an empty or non-numeric value passes through unchecked and arithmetic needs parsing first,
     * for example new BigDecimal(getPaidTotal()) throws NumberFormatException on an empty string
     * and NullPointerException on null.
     */
    public static class DataBean implements Serializable{
        private String coldWaterFee;//		冷水费
        private String comissionFee;//		佣金
        /**
         * Single text value kept apart from the compensations list; this class does not check that
         * it matches the entries in that list.
         */
        private String compensation;
        /**
         * Serializing this bean also serializes each CompensationEntity in the list, so that class
         * and the list implementation must be serializable or writeObject throws
         * NotSerializableException.
         */
        private List<CompensationEntity> compensations;//		补偿详情
        private String defaultFee;
        private String eleFee;//		电费
        private String generateDeposit;//		应收押金
        private String generateRent;//		应收租金
        private String generateServiceFee;//		应收中介费
        /**
         * Stored as sent, not derived from generateDeposit, generateRent and generateServiceFee; a
         * screen needing them to agree must check them itself.
         */
        private String generateTotal;//		应收总额
        private String hotWaterFee;//		热水费
        private String otherTotal;//		其他费用合计
        private String paidDeposit;//		已交押金
        private String paidRent;//		已交租金
        private String paidServiceFee;//		已交中介费
        /**
         * Like generateTotal, kept independent of the paid parts; setting paidRent does not change
         * it.
         */
        private String paidTotal;//		已付
        private String refundDeposit;//		应退押金
        private String refundRent;//		应退租金
        private String refundServiceFee;//		应退中介费
        /**
         * Likewise not recomputed from refundDeposit, refundRent and refundServiceFee.
         */
        private String refundTotal;//		应退总额
        private String unpaidBillAmount;//		未缴账单

        public String getColdWaterFee() {
            return coldWaterFee;
        }

        public String getComissionFee() {
            return comissionFee;
        }

        public String getCompensation() {
            return compensation;
        }

        public List<CompensationEntity> getCompensations() {
            return compensations;
        }

        public String getDefaultFee() {
            return defaultFee;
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

        public String getRefundDeposit() {
            return refundDeposit;
        }

        public String getRefundRent() {
            return refundRent;
        }

        public String getRefundServiceFee() {
            return refundServiceFee;
        }

        public String getRefundTotal() {
            return refundTotal;
        }

        public String getUnpaidBillAmount() {
            return unpaidBillAmount;
        }

        public void setColdWaterFee(String coldWaterFee) {
            this.coldWaterFee = coldWaterFee;
        }

        public void setComissionFee(String comissionFee) {
            this.comissionFee = comissionFee;
        }

        public void setCompensation(String compensation) {
            this.compensation = compensation;
        }

        public void setCompensations(List<CompensationEntity> compensations) {
            this.compensations = compensations;
        }

        public void setDefaultFee(String defaultFee) {
            this.defaultFee = defaultFee;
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

        public void setRefundDeposit(String refundDeposit) {
            this.refundDeposit = refundDeposit;
        }

        public void setRefundRent(String refundRent) {
            this.refundRent = refundRent;
        }

        public void setRefundServiceFee(String refundServiceFee) {
            this.refundServiceFee = refundServiceFee;
        }

        public void setRefundTotal(String refundTotal) {
            this.refundTotal = refundTotal;
        }

        public void setUnpaidBillAmount(String unpaidBillAmount) {
            this.unpaidBillAmount = unpaidBillAmount;
        }
    }

}
