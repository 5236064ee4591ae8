/*
 * Holds one word with its initial, finals id, syllable and selection flag, and three radioUrl
 * strings.
 */
package com.obrenia.culture.bean;

import com.obrenia.helper.bean.BaseBean;

public class WordBean extends BaseBean {
    public String word;
    public String initial;
    public String finalsId;
    public String syllable;
    public boolean isSelect;
    public String radioUrl;
    public String radioUrl2;
    public String radioUrl3;

}
