/*
 * Adds path to the id inherited from BaseBean, and is Serializable through it.
 */
package com.obrenia.helper.bean;

/** 上传图片的返回：服务器上的路径 */
public class ImageBean extends BaseBean {
    public String path;
}
