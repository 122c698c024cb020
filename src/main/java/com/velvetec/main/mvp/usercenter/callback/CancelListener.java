/*
 * Declares one method, cancel, with no arguments and no result.
 */
package com.velvetec.main.mvp.usercenter.callback;

public interface CancelListener {
    void cancel();
}
