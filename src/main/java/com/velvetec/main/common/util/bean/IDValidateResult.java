/*
 * Holds the pass/fail result of an ID check and the message to toast when it fails.
 */
package com.velvetec.main.common.util.bean;

import android.content.Context;

import com.velvetec.main.common.util.ToastUtil;

/**
 * 身份证号校验结果：是否合法，不合法时的提示
 */
public class IDValidateResult {

    private final boolean legal;
    private final String message;

    public IDValidateResult(boolean legal, String message) {
        this.legal = legal;
        this.message = message;
    }

    public boolean isLegal() {
        return legal;
    }

    /**
     * 吐司显示不合法的原因
     */
    public void show(Context context) {
        // Legal results carry a null message, which ToastUtil skips, so calling this on them shows
        // nothing.
        ToastUtil.showShort(context, message);
    }
}
