/*
 * Data holder for a course introduction, read through getters; content holds HTML, so a view must
 * render it rather than show it as plain text.
 */
package com.obrenia.culture.bean;

import com.obrenia.helper.bean.BaseBean;

/**
 * A course introduction: cover picture, name, short info and its page (HTML text) in content.
 */
public class IntroduceBean extends BaseBean {
    public String cover;
    public String name;
    public String info;
    public String content;

    public String getCover() {
        return cover;
    }

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }

    public String getContent() {
        return content;
    }
}
