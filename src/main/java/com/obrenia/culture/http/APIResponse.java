/*
 * Envelope of a server reply: a numeric code, a message, the raw data, and the MapData that
 * APICallback fills in after parsing.
 */
package com.obrenia.culture.http;

import java.io.Serializable;

public class APIResponse<T>  implements Serializable{
	private static final long serialVersionUID = 1L;
	public int code;
    public String message;
    public T data;
    public MapData<T> mapData;
    
    public APIResponse() {
	}
 
}
