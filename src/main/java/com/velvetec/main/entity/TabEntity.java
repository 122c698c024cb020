/*
 * Wraps a fixed title string as a tab entry for the tab layout library's CustomTabEntity
 * interface.
 */
package com.velvetec.main.entity;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * 只显示文字的标签
 */
public class TabEntity implements CustomTabEntity {

    private final String title;

    public TabEntity(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }
}
