/*
 * Subclasses such as PayBean and ImageBean inherit id and Serializable from here.
 */
package com.obrenia.helper.bean;

import java.io.Serializable;

/** 实体基类：服务器记录的 id；可序列化，便于放进 Intent */
public class BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public String id;
}
