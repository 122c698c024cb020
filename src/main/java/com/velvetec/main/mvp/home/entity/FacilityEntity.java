/*
 * Holds one facility entry as an icon, a name and a show flag, serializable so it can be passed
 * between screens.
 */
package com.velvetec.main.mvp.home.entity;

import java.io.Serializable;

/*表中的特殊设施*/
public class FacilityEntity implements Serializable{
    private String fctyIcon;
    private String fctyName;
    /**
     * Defaults to false and changes only through setIsShow.
     */
    private boolean isShow;

    public String getFctyIcon() {
        return fctyIcon;
    }

    public String getFctyName() {
        return fctyName;
    }

    public boolean isIsShow() {
        return isShow;
    }

    public void setFctyIcon(String fctyIcon) {
        this.fctyIcon = fctyIcon;
    }

    public void setFctyName(String fctyName) {
        this.fctyName = fctyName;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    @Override
    public String toString() {
        // Log output from this method is tagged FacilityListBean and prints the name before the
        // icon.
        return "FacilityListBean{" +
                "fctyName='" + fctyName + '\'' +
                ", fctyIcon='" + fctyIcon + '\'' +
                ", isShow=" + isShow +
                '}';
    }
}
