/*
 * A Serializable model of a membership card detail reply. It holds names, a note, an order number,
 * start and end dates kept as unparsed strings, and a list of type strings.
 */
package com.velvetec.main.mvp.excluservice.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 会员卡详情（/sport/cardDetail）
 */
public class CardDetailsResponseBean implements Serializable {
    private String commName;
    private String apartName;
    private String note;
    /**
     * The list is null until set. The getter returns the stored list itself, so changes made
     * through it alter this object.
     */
    private List<String> typeList;
    private String orderNo;
    /**
     * startDate and endDate are raw strings. Any formatting, comparison or range check must parse
     * them first, and nothing here checks that the start comes before the end.
     */
    private String startDate;
    private String endDate;

    public String getCommName() {
        return commName;
    }

    public void setCommName(String commName) {
        this.commName = commName;
    }

    public String getApartName() {
        return apartName;
    }

    public void setApartName(String apartName) {
        this.apartName = apartName;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public List<String> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<String> typeList) {
        this.typeList = typeList;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
