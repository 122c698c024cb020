/*
 * The outer class has no fields and only scopes DataBean, whose single field is a list of
 * TimePeriodEntity time slices that stays null until set.
 */
package com.velvetec.main.mvp.excluservice.bean;

import com.velvetec.main.mvp.excluservice.entity.TimePeriodEntity;
import java.util.List;

/**
 * 可预约的服务时段（/homeService/time_slices）
 */
public class TimeSliceBean {

    public static class DataBean {
        private List<TimePeriodEntity> slices;

        public List<TimePeriodEntity> getSlices() {
            return slices;
        }

        public void setSlices(List<TimePeriodEntity> slices) {
            this.slices = slices;
        }
    }
}
