/*
 * Holds model, title, money and state as strings, plus a selection flag.
 */
package com.obrenia.culture.bean;

import com.obrenia.helper.bean.BaseBean;

public class OrderBean extends BaseBean {
    public String model;
    public String title;
    public boolean isSelect;
    public String money;
    public String state;
}
