/*
 * Holds a result code, a result message and a DataBean whose only content is a list of
 * IndustryListBean entries, each pairing an int mid with an industryName. All three levels
 * implement Serializable and override toString. Printing the outer object therefore renders the
 * whole tree down to each list entry.
 */
package com.velvetec.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * With no serialVersionUID declared, the runtime computes one from the class shape. Changing any
 * field makes previously serialized instances unreadable.
 */
public class IndustryDirection implements Serializable {

    private String resultCode;
    private String resultMessage;
    private DataBean data;

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        return "IndustryDirection{" +
                "resultCode='" + resultCode + '\'' +
                ", resultMessage='" + resultMessage + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean  implements Serializable{
        /**
         * Null until setIndustryList runs. The getter hands back this same reference, so callers
         * must check for null before iterating, and any edits they make to the list change this
         * bean.
         */
        private List<IndustryListBean> industryList;

        public List<IndustryListBean> getIndustryList() {
            return industryList;
        }

        public void setIndustryList(List<IndustryListBean> industryList) {
            this.industryList = industryList;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "industryList=" + industryList +
                    '}';
        }

        public static class IndustryListBean  implements Serializable {
            /**
             * A primitive int, so an entry whose mid was never set reports 0 rather than null.
             * Code cannot tell that case apart from a real 0.
             */
            private int mid;
            private String industryName;

            public int getMid() {
                return mid;
            }

            public void setMid(int mid) {
                this.mid = mid;
            }

            public String getIndustryName() {
                return industryName;
            }

            public void setIndustryName(String industryName) {
                this.industryName = industryName;
            }

            /**
             * Prints industryName before mid, the reverse of their declaration order.
             */
            @Override
            public String toString() {
                return "IndustryListBean{" +
                        "industryName='" + industryName + '\'' +
                        ", mid=" + mid +
                        '}';
            }
        }
    }
}
