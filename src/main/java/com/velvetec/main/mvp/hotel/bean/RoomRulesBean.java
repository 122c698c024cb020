/*
 * Holds the response data for the room's check-in and cancellation rules as a list of sections.
 */
package com.velvetec.main.mvp.hotel.bean;

import com.velvetec.main.mvp.hotel.entity.RuleSectionEntity;

import java.util.List;

/*
 * 入住规则和退订规则
 * */
public class RoomRulesBean {

    public static class DataBean {
        private List<RuleSectionEntity> sections;

        public List<RuleSectionEntity> getSections() {
            return sections;
        }

        public void setSections(List<RuleSectionEntity> sections) {
            this.sections = sections;
        }
    }
}
