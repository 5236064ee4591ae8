/*
 * Holds model, type, result and mark as plain strings, the names addGameResultRequest sends,
 * together with time, creation date, beat, and category and hour names.
 */
package com.obrenia.culture.bean;

import com.obrenia.helper.bean.BaseBean;

public class PerformanceBean extends BaseBean {
    public String time;
    public String createDate;
    public String beat;
    public String cateName;
    public String hourName;
    public String result;
    public String mark;
    public String model;
    public String type;


}
