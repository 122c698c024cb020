/*
 * Holds the response data for the user's saved mail addresses in addressList. The outer class only
 * wraps DataBean.
 */
package com.velvetec.main.mvp.hotel.bean;

import com.velvetec.main.mvp.hotel.entity.MailAddressEntity;

import java.util.List;

/*
 * 邮寄地址列表
 * */
public class MailAddressListBean {

    public static class DataBean {
        private List<MailAddressEntity> addressList;

        public List<MailAddressEntity> getAddressList() {
            return addressList;
        }

        public void setAddressList(List<MailAddressEntity> addressList) {
            this.addressList = addressList;
        }
    }
}
