/*
 * Data holder for one lesson as sent by the server; every value, even time, frequency and isStudy,
 * stays a string, so callers must parse or compare it as text.
 */
package com.obrenia.culture.bean;

import com.obrenia.helper.bean.BaseBean;

import java.util.List;

/**
 * One lesson: audio, lyrics and text, its study state and the game items under it. free "2" marks
 * a paid lesson; time is in seconds.
 */
public class HourBean extends BaseBean {
    public String name;
    public String itemName;
    public String content;
    public String radioUrl;
    public String lrc;
    public String time;
    public String frequency;
    public String free;
    public String isStudy;
    /**
     * isPlay has no getter and starts false on a new instance.
     */
    public boolean isPlay;
    /**
     * The lesson's game items are reached only through this public field; there is no getter.
     */
    public List<GameCommonBean> children;

    public String getName() {
        return name;
    }

    public String getItemName() {
        return itemName;
    }

    public String getContent() {
        return content;
    }

    public String getRadioUrl() {
        return radioUrl;
    }

    public String getTime() {
        return time;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getFree() {
        return free;
    }

    public String getIsStudy() {
        return isStudy;
    }
}
