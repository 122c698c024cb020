/*
 * Holds the response data for a list of province, city or district entries. The outer class only
 * wraps DataBean.
 */
package com.velvetec.main.mvp.hotel.bean;

import com.velvetec.main.mvp.hotel.entity.AreaEntity;

import java.util.List;

/*
 * 省市区列表
 * */
public class AreaListBean {

    public static class DataBean {
        private List<AreaEntity> list;

        public List<AreaEntity> getList() {
            return list;
        }

        public void setList(List<AreaEntity> list) {
            this.list = list;
        }
    }
}
