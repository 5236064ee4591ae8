/*
 * Pairs a text content value with a selection flag, on top of BaseBean.
 */
package com.obrenia.culture.bean;

import com.obrenia.helper.bean.BaseBean;

public class SpellBean extends BaseBean {
    public String content;
    public boolean isSelect;
}
