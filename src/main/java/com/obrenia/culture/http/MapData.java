/*
 * APICallback parses object-shaped data into this type. Paged lists arrive under list or rows, and
 * listJson carries the list, string or number form for callers to parse into their own bean types.
 */
package com.obrenia.culture.http;

import com.obrenia.culture.bean.UserBean;
import com.obrenia.culture.wxapi.PayBean;
import com.obrenia.helper.bean.BaseBean;

import java.util.List;

public class MapData<T> extends BaseBean {
    public int total;
    public List<T> list;
    public List<T> rows;
    public String listJson;
    public String orderNum;
    public String orderInfo;
    public String type;
    public UserBean user;
    public String code;
    public String beat;
    public String timeStamp;
    public PayBean payInfo;
}
