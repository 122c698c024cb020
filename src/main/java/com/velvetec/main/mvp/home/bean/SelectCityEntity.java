/*
 * Mirrors the city list response in three nested levels: a result code and message, a data object,
 * and inside that the list of cities with id, name and cover image. Every level implements
 * Serializable, so the parsed response or a single city can be passed on whole.
 */
package com.velvetec.main.mvp.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 城市列表接口返回的数据
 */
public class SelectCityEntity implements Serializable {
    private String resultCode;
    private String resultMessage;
    private DataBean data;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Declared static, so instances exist without an enclosing response object.
     */
    public static class DataBean implements Serializable {
        private List<CityListBean> cityList;

        public List<CityListBean> getCityList() {
            return cityList;
        }

        public void setCityList(List<CityListBean> cityList) {
            this.cityList = cityList;
        }

        /**
         * One city entry. The list can hold any number of these, including none, and getCityList
         * returns null until setCityList has been called.
         */
        public static class CityListBean implements Serializable {
            private String cid;         //城市ID
            private String name;        //城市名称
            private String coverUrl;    //城市图片

            public String getCid() {
                return cid;
            }

            public void setCid(String cid) {
                this.cid = cid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public void setCoverUrl(String coverUrl) {
                this.coverUrl = coverUrl;
            }
        }
    }
}
