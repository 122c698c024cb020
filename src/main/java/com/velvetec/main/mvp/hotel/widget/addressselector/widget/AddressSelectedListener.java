/*
 * Callback that receives the three picks; confirmSelection calls it only when province, city and
 * county are all non-null.
 */
package com.velvetec.main.mvp.hotel.widget.addressselector.widget;

import com.velvetec.main.mvp.hotel.entity.AreaEntity;

public interface AddressSelectedListener {
    void onAreaSelected(AreaEntity provinceEntity, AreaEntity cityEntity, AreaEntity countyEntity);
}
