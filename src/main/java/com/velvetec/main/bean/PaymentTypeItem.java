/*
 * Describes one payment channel: two ids, display name, channel code, icon address, a state string
 * and a selection flag. All values except isSelected are strings set from outside. isSelected
 * starts false and changes only through setSelected.
 */
package com.velvetec.main.bean;

import java.io.Serializable;

public class PaymentTypeItem implements Serializable{

    private String id;
    private String payId;
    private String channelName;
    private String channelCode;
    private String iconUrl;
    private String state;
    /**
     * Nothing here links items, so marking one item selected does not clear the flag on the others
     * in the same list; if only one choice may be active, the caller has to enforce that.
     */
    private boolean isSelected;

    public String getChannelCode() {
        return channelCode;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getId() {
        return id;
    }

    public String getPayId() {
        return payId;
    }

    public String getState() {
        return state;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public String toString() {
        // isSelected is quoted like the strings, so a selected item prints isSelected='true'.
        return "PaymentTypeItem{" +
                "id='" + id + '\'' +
                ", payId='" + payId + '\'' +
                ", channelName='" + channelName + '\'' +
                ", channelCode='" + channelCode + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", state='" + state + '\'' +
                ", isSelected='" + isSelected + '\'' +
                '}';
    }
}
