/*
 * Serializable holder of one named stay rule and its list of text lines, grouped under a titled
 * section by RuleSectionEntity.
 */
package com.velvetec.main.mvp.hotel.entity;

import java.io.Serializable;
import java.util.List;

/*
 * 入住规则内部实体
 * */
public class RuleEntity implements Serializable {
    private String ruleName;//规则名称：如入住与退房时间、儿童及加床的额外说明
    /**
     * Item lines of the rule, stored as the list given to the setter; null when never set.
     */
    private List<String> items;

    public List<String> getItems() {
        return items;
    }

    public String getRuleName() {
        return ruleName;
    }


    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    @Override
    public String toString() {
        return "RuleEntity{" +
                "ruleName='" + ruleName + '\'' +
                ", items=" + items +
                '}';
    }
}
