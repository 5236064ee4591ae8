/*
 * Holds a study count and a model, both kept as strings.
 */
package com.obrenia.culture.bean;

import com.obrenia.helper.bean.BaseBean;

public class StudyNumBean extends BaseBean {
    public String studyNum;
    public String model;
}
