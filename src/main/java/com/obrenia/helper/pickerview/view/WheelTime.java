/*
 * Builds a date picker from three WheelViews added with equal weight to a given ViewGroup. A
 * wheel's index maps to its part of the date: year = START_YEAR + index, month = index (Calendar's
 * 0-based month), day = index + 1. Year and month selections rebuild the day wheel for that
 * month's length. The day wheel has no items until setPicker, or such a selection, calls
 * updateDays.
 */
package com.obrenia.helper.pickerview.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obrenia.helper.pickerview.TimePickerView;
import com.obrenia.helper.pickerview.adapter.ArrayWheelAdapter;
import com.obrenia.helper.pickerview.lib.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 年、月、日三个滚轮，加到给定的（横向 LinearLayout）view 里；年份范围 START_YEAR..END_YEAR。
 */
public class WheelTime {
    public static final int START_YEAR = 1900;
    public static final int END_YEAR = 2100;
    private final WheelView wvYear;
    private final WheelView wvMonth;
    private final WheelView wvDay;

    public WheelTime(View view, TimePickerView.Type type) {
        ViewGroup group = (ViewGroup) view;
        wvYear = addWheel(group, "年");
        wvMonth = addWheel(group, "月");
        wvDay = addWheel(group, "日");
        wvYear.setAdapter(new ArrayWheelAdapter<>(range(START_YEAR, END_YEAR)));
        wvMonth.setAdapter(new ArrayWheelAdapter<>(range(1, 12)));
        // One listener serves both wheels; its index is ignored since updateDays reads every wheel
        // itself.
        WheelView.OnItemSelectedListener updateDays = index -> updateDays();
        wvYear.setOnItemSelectedListener(updateDays);
        wvMonth.setOnItemSelectedListener(updateDays);
    }

    private static WheelView addWheel(ViewGroup group, String label) {
        WheelView wheel = new WheelView(group.getContext());
        wheel.setTextSize(18);
        wheel.setLabel(label);
        group.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private static List<Integer> range(int from, int to) {
        List<Integer> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i);
        }
        return list;
    }

    /** 日的条目数跟随所选年月，超出时落到当月最后一天 */
    private void updateDays() {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time fields, and setting day 1 keeps the lenient Calendar from
        // rolling into the next month. Worked: Feb 2023 gives 28 days, so a day index of 30
        // becomes min(30, 27) = 27, the 28th.
        c.clear();
        c.set(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = wvDay.getCurrentItem();
        wvDay.setAdapter(new ArrayWheelAdapter<>(range(1, days)));
        wvDay.setCurrentItem(Math.min(day, days - 1));
    }

    /** month 从 0 开始（Calendar.MONTH） */
    public void setPicker(int year, int month, int day) {
        wvYear.setCurrentItem(year - START_YEAR);
        wvMonth.setCurrentItem(month);
        // updateDays must run between month and day, so the day wheel holds the month's items
        // before the day is set.
        updateDays();
        wvDay.setCurrentItem(day - 1);
    }

    public void setCyclic(boolean cyclic) {
        wvYear.setCyclic(cyclic);
        wvMonth.setCyclic(cyclic);
        wvDay.setCyclic(cyclic);
    }

    /** "yyyy-MM-dd" */
    public String getTime() {
        // Worked: year index 124, month index 0 and day index 4 give "2024-01-05".
        return String.format(Locale.US, "%d-%02d-%02d", START_YEAR + wvYear.getCurrentItem(),
                wvMonth.getCurrentItem() + 1, wvDay.getCurrentItem() + 1);
    }

    /** 所选日期晚于今天时返回 true（调用方据此提示日期不对） */
    public boolean isDateOK() {
        Calendar picked = Calendar.getInstance();
        picked.clear();
        picked.set(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), wvDay.getCurrentItem() + 1);
        // The picked date is taken at local midnight, so today itself gives false and tomorrow
        // gives true.
        return picked.getTimeInMillis() > System.currentTimeMillis();
    }
}
