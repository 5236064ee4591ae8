/*
 * Holds a type name, a free string and a list of HourBean children on top of BaseBean.
 */
package com.obrenia.culture.bean;

import com.obrenia.helper.bean.BaseBean;

import java.util.List;

public class AlphabetSongBean extends BaseBean {
    public String typeName;
    public String free;
    public List<HourBean> children;

}
