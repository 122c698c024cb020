// Stand-in for TimePickerDialog (com.jzxiang.pickerview), which Maven Central doesn't serve:
// what the dialog lets the user pick.
package com.jzxiang.pickerview.data;

public enum Type {
    YEAR
}
