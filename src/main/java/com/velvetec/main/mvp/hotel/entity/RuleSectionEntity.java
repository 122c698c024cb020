/*
 * Serializable holder of one titled section of stay rules, each a RuleEntity with a name and item
 * lines; toString nests each rule's own output.
 */
package com.velvetec.main.mvp.hotel.entity;

import java.io.Serializable;
import java.util.List;

public class RuleSectionEntity implements Serializable {

    private String section;
    /**
     * setRules stores the given list reference itself, so later changes to that list show here.
     */
    private List<RuleEntity> rules;

    public List<RuleEntity> getRules() {
        return rules;
    }

    public String getSection() {
        return section;
    }


    public void setRules(List<RuleEntity> rules) {
        this.rules = rules;
    }

    public void setSection(String section) {
        this.section = section;
    }

    @Override
    public String toString() {
        return "RuleSectionEntity{" +
                "section='" + section + '\'' +
                ", rules=" + rules +
                '}';
    }
}
