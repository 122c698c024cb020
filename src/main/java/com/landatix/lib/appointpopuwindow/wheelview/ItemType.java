/*
 * Lists the wheel column kinds; each carries the unit character that the adapter appends after
 * displayed values.
 */
package com.landatix.lib.appointpopuwindow.wheelview;

/**
 * 滚轮条目的类型, 显示时在值后面加上对应的单位
 */
public enum ItemType {
    YEAR("年"), MONTH("月"), DAY("日"), HOUR("时");

    private final String unit;

    ItemType(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }
}
