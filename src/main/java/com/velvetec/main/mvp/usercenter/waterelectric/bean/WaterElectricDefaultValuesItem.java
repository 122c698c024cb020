/*
 * Describes one preset payment amount choice: its display text, a tag string, and whether it is
 * currently chosen.
 */
package com.velvetec.main.mvp.usercenter.waterelectric.bean;

/**
 * 缴费默认金额对象
 */

public class WaterElectricDefaultValuesItem {

    /**
     * 文本
     */
    private String text;
    /**
     * tag
     */
    private String tag;
    /**
     * 是否选中
     */
    private boolean isSelect;

    /**
     * There is no no-argument constructor, so every instance is built with all three values; each
     * can be changed later through its setter.
     */
    public WaterElectricDefaultValuesItem(String text, String tag, boolean isSelect) {
        this.text = text;
        this.tag = tag;
        this.isSelect = isSelect;
    }

    public String getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setText(String text) {
        this.text = text;
    }


}
