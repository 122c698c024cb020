/*
 * An immutable filter tag: the constructor fixes all three strings, and they are only read
 * afterwards because the class has no setters.
 */
package com.velvetec.main.mvp.home.bean;

/**
 * 搜索页的筛选标签：类型(0 公寓 1 价格 2 时间 3 户型 4 朝向 5 楼层)、标识和显示的文字
 */
public class SearchTagModel {
    private String type;
    private String id;
    private String name;

    public SearchTagModel(String type, String id, String name) {
        this.type = type;
        this.id = id;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
