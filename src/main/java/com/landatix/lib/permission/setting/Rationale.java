package com.landatix.lib.permission.setting;

/**
 * 说明理由后由用户决定: 继续申请或放弃
 */
public interface Rationale {

    /**
     * 放弃申请, 以失败回调
     */
    void cancel();

    /**
     * 继续向系统申请
     */
    void resume();
}
