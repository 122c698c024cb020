/*
 * A Serializable detail model holding a note, a cover image URL and a list of CommonTypeEntity
 * subtypes.
 */
package com.velvetec.main.mvp.excluservice.bean;

import com.velvetec.main.mvp.home.entity.CommonTypeEntity;
import java.io.Serializable;
import java.util.List;

/**
 * 居家服务详情（/homeService/detail）
 */
public class ServiceHouseResponseBean implements Serializable {
    private String note;
    private String coverUrl;
    /**
     * The list is null until set. The getter returns the stored list itself, so callers must check
     * for null, and any change to the list alters this bean.
     */
    private List<CommonTypeEntity> subTypes;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public List<CommonTypeEntity> getSubTypes() {
        return subTypes;
    }

    public void setSubTypes(List<CommonTypeEntity> subTypes) {
        this.subTypes = subTypes;
    }
}
