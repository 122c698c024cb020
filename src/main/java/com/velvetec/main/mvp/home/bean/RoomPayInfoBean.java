/*
 * Holds room payment info as a result code and message plus a DataBean listing InfoList groups,
 * each with a month name, a selected flag and a list of RoomPayInfoEntity payment entries. None of
 * its classes implement Serializable, unlike most responses here. The selected flag defaults to
 * false, so every group starts unselected until setSelected(true) is called on it.
 */
package com.velvetec.main.mvp.home.bean;

import java.util.List;

public class RoomPayInfoBean {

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

    @Override
    public String toString() {
        // Prints code and message first and the data last; DataBean has no toString of its own, so
        // data appears with the default class-name-and-hash text.
        return "RoomDetailBean{" +
                "resultCode='" + resultCode + '\'' +
                ", resultMessage='" + resultMessage + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {

        private List<InfoList> infoList;

        /**
         * Returns the stored list, not a copy, so toggling a group's flag through it changes this
         * bean.
         */
        public List<InfoList> getInfoList() {
            return infoList;
        }

        public void setInfoList(List<InfoList> infoList) {
            this.infoList = infoList;
        }

        public static class InfoList {

            private String monthName;
            /**
             * Bean-style accessors expose this as the property selected through isSelected() and
             * setSelected, while the field itself is named isSelected, so tools that match by
             * field name and tools that match by accessor see different names.
             */
            private boolean isSelected;
            private List<RoomPayInfoEntity> roomPayList;

            public String getMonthName() {
                return monthName;
            }

            public List<RoomPayInfoEntity> getRoomPayList() {
                return roomPayList;
            }

            public boolean isSelected() {
                return isSelected;
            }

            public void setMonthName(String monthName) {
                this.monthName = monthName;
            }

            public void setRoomPayList(List<RoomPayInfoEntity> roomPayList) {
                this.roomPayList = roomPayList;
            }

            public void setSelected(boolean selected) {
                isSelected = selected;
            }

            @Override
            public String toString() {
                // Shows the month name, then each payment entry through its own toString, then the
                // flag.
                return "InfoList{" +
                        "monthName='" + monthName + '\'' +
                        ", roomPayList=" + roomPayList +
                        ", isSelected=" + isSelected +
                        '}';
            }
        }
    }
}
