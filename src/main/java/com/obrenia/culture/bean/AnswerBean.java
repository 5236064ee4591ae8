/*
 * Plain data holder for one listen-and-pick question; fields are public and set from server data,
 * and only the answer and the four option texts have getters.
 */
package com.obrenia.culture.bean;

import com.obrenia.helper.bean.BaseBean;

/**
 * One question of the listen-and-pick game: up to four options, the right answer and the pick.
 */
public class AnswerBean extends BaseBean {
    public String name;
    public String readId;
    public String itemId;
    public String radioUrl;
    public String answer;
    public String answerA;
    public String answerB;
    public String answerC;
    public String answerD;
    /**
     * choose has no getter and is left for the screen to fill with the player's pick; nothing here
     * compares it with answer.
     */
    public String choose;

    public String getAnswer() {
        return answer;
    }

    public String getAnswerA() {
        return answerA;
    }

    public String getAnswerB() {
        return answerB;
    }

    public String getAnswerC() {
        return answerC;
    }

    public String getAnswerD() {
        return answerD;
    }
}
