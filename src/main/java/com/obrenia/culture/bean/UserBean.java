/*
 * Data holder for the signed-in user as returned by the server; every field is a string read
 * through its getter except studyList, a public list of StudyNumBean entries.
 */
package com.obrenia.culture.bean;

import com.obrenia.helper.bean.BaseBean;

import java.util.List;

/**
 * The signed-in user. type "1" normal, "2" group user, "3" may become one; sex "1" male.
 */
public class UserBean extends BaseBean {
    public String token;
    public String mobile;
    /**
     * type is a String, so it must be compared as text, e.g. "2".equals(type), not as a number.
     */
    public String type;
    public String name;
    public String headImg;
    public String sex;
    public String birthday;
    public String codeNum;
    public String qrCode;
    public List<StudyNumBean> studyList;

    public String getToken() {
        return token;
    }

    public String getMobile() {
        return mobile;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCodeNum() {
        return codeNum;
    }

    public String getQrCode() {
        return qrCode;
    }
}
