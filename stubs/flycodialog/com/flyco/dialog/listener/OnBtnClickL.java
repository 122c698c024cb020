// Stands in for FlycoDialog's OnBtnClickL (com.flyco.dialog.listener): what a dialog button does.
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
