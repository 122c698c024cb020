/*
 * Returns true only for a non-null list with at least one element; null and empty lists both give
 * false.
 */
package com.velvetec.main.mvp.hotel.widget.addressselector.util;

import java.util.List;

public class ListUtils {
    public static boolean isNotEmpty(List list) {
        if (list != null && list.size() > 0) {
            return true;
        }

        return false;
    }
}
