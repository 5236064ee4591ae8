/*
 * Data holder for one pinyin question; the options are not stored one by one and must be split out
 * of content.
 */
package com.obrenia.culture.bean;

import com.obrenia.helper.bean.BaseBean;

/**
 * One pinyin game question: the syllable's audio, its comma-separated options and the answer.
 */
public class SpellGameBean extends BaseBean {
    public String itemName;
    /**
     * e.g. content "a,o,e" gives three options after splitting on commas.
     */
    public String content;
    public String answer;
    public String radioUrl;

    public String getItemName() {
        return itemName;
    }

    public String getContent() {
        return content;
    }

    public String getAnswer() {
        return answer;
    }

    public String getRadioUrl() {
        return radioUrl;
    }
}
