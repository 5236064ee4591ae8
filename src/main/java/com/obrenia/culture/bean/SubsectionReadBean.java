/*
 * Holds a type name and the list of HourBean children under it.
 */
package com.obrenia.culture.bean;

import com.obrenia.helper.bean.BaseBean;

import java.util.List;

public class SubsectionReadBean extends BaseBean {

    public String typeName;
    public List<HourBean> children;


}
