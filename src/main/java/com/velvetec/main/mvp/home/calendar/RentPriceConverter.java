/*
 * Turns rent-price records into calendar day cells. Each record's "year-month-day" date becomes a
 * SimpleDate, and its state and price set the cell's bottom label and whether it can be clicked. A
 * null list gives an empty list rather than null.
 */
package com.velvetec.main.mvp.home.calendar;

import android.text.TextUtils;

import com.velvetec.main.mvp.home.entity.ConvertData;
import com.velvetec.main.mvp.home.entity.RentPriceEntity;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.model.SimpleDate;

import java.util.ArrayList;
import java.util.List;

public class RentPriceConverter {
    /**
     * Output keeps input order, with one ConvertData per record. A date without three
     * dash-separated numeric parts, or a null date or state, throws instead of being skipped.
     */
    public static List<ConvertData> convertRentPrices(List<RentPriceEntity> rentPrices) {
        List<ConvertData> convertDatas = new ArrayList<>();
        if (rentPrices != null) {
            for (int i = 0; i < rentPrices.size(); i++) {
                RentPriceEntity rentPriceEntity = rentPrices.get(i);
                // Every cell is built with false passed to the CalendarDay constructor; only
                // isClickable varies per record.
                ConvertData convertData = new ConvertData(false);
                String[] split = rentPriceEntity.getDate().split("-");
                // The month is shifted to zero-based while year and day are kept as they are; for
                // example, a month part of "03" becomes 2.
                convertData.date = new SimpleDate(Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1, Integer.parseInt(split[2]));
                // Only state "2" is treated as booked: the label shows the booked text and the
                // cell cannot be clicked. Every other state is clickable.
                if (rentPriceEntity.getState().equals("2")) {
                    convertData.bottom = "已预订";
                    convertData.isClickable = false;
                } else {
                    convertData.isClickable = true;
                    // A null or empty price leaves a blank label instead of a bare currency sign.
                    if (TextUtils.isEmpty(rentPriceEntity.getPrice())) {
                        convertData.bottom = "";
                    } else {
                        // The price string is prefixed as is, so "1200" shows as "¥1200" with no
                        // number formatting.
                        convertData.bottom = "¥" + rentPriceEntity.getPrice();
                    }
                }
                convertDatas.add(convertData);
            }
        }
        return convertDatas;
    }
}
