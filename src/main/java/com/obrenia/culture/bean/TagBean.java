/*
 * Pairs one content string with an isSelect flag, extending BaseBean.
 */
package com.obrenia.culture.bean;

import com.obrenia.helper.bean.BaseBean;

public class TagBean extends BaseBean {
    public String content;
    public boolean isSelect;
}
