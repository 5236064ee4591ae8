/*
 * Only YEAR_MONTH_DAY exists; WheelTime accepts the type in its constructor.
 */
package com.obrenia.helper.pickerview;

/** 时间选择的类型 */
public class TimePickerView {
    public enum Type {
        YEAR_MONTH_DAY
    }
}
