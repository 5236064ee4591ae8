/*
 * Groups WordBean children under one finals string, with a free string alongside.
 */
package com.obrenia.culture.bean;

import com.obrenia.helper.bean.BaseBean;

import java.util.List;

public class SpellTableBean extends BaseBean {
    public String finals;

    public String free;
    public List<WordBean> children;

}
