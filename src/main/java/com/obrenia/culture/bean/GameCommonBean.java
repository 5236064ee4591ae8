/*
 * Data holder for one game item of a lesson; each string field mirrors the server's item and has a
 * getter, while the three progress flags have none and are reached only as public fields.
 */
package com.obrenia.culture.bean;

import com.obrenia.helper.bean.BaseBean;

/**
 * One game item of a lesson. empty "1" marks a blank to be answered; the flags hold the player's
 * progress and are not sent by the server.
 */
public class GameCommonBean extends BaseBean {
    public String readId;
    public String itemId;
    public String title;
    public String content;
    public String answer;
    public String empty;
    public String image;
    public String radioUrl;
    /**
     * The progress flags start false on every new instance, so a freshly built item starts
     * unanswered and without error.
     */
    public boolean isAnswer;
    public boolean isErr;
    public boolean isSecondAnswer;

    public String getReadId() {
        return readId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAnswer() {
        return answer;
    }

    public String getEmpty() {
        return empty;
    }

    public String getImage() {
        return image;
    }

    public String getRadioUrl() {
        return radioUrl;
    }
}
