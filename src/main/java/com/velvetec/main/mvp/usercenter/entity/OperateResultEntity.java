/*
 * Carries the outcome of an operation for display, with a page title, a general message, a result
 * code and a detailed tip, all Strings, plus constants for the two known result codes.
 */
package com.velvetec.main.mvp.usercenter.entity;

import java.io.Serializable;

/**
 * 操作结果实体类
 */

public class OperateResultEntity implements Serializable {

    /**
     * 成功和失败返回码
     */
    public static final String RESULT_CODE_SUCCESS = "1";//成功
    /**
     * operateCode is free text; a code such as null or "2" matches neither constant, and
     * RESULT_CODE_SUCCESS.equals(getOperateCode()) is the form that never throws.
     */
    public static final String RESULT_CODE_FAIL = "0";//失败

    /**
     * 当前操作界面title
     */
    private String operatePagerTitle ;

    /**
     * 操作结果成功/失败（通用）
     */
    private String operateMsg;

    /**
     * 操作结果标识码
     */
    private String operateCode;

    /**
     * 具体操作提示
     */
    private String operateResultTip;

    public String getOperateCode() {
        return operateCode;
    }

    public String getOperateMsg() {
        return operateMsg;
    }

    public String getOperatePagerTitle() {
        return operatePagerTitle;
    }

    public String getOperateResultTip() {
        return operateResultTip;
    }

    public void setOperateCode(String operateCode) {
        this.operateCode = operateCode;
    }

    public void setOperateMsg(String operateMsg) {
        this.operateMsg = operateMsg;
    }

    public void setOperatePagerTitle(String operatePagerTitle) {
        this.operatePagerTitle = operatePagerTitle;
    }

    public void setOperateResultTip(String operateResultTip) {
        this.operateResultTip = operateResultTip;
    }

    @Override
    public String toString() {
        // Prints all four fields, with unset ones shown as 'null'.
        return "OperateResultEntity{" +
                "operatePagerTitle='" + operatePagerTitle + '\'' +
                ", operateMsg='" + operateMsg + '\'' +
                ", operateCode='" + operateCode + '\'' +
                ", operateResultTip='" + operateResultTip + '\'' +
                '}';
    }
}
