/*
 * Turns each Retrofit reply into an APIResponse and reports it to an OnResponseListener, passing
 * back the caller's integer tag. The body is first re-serialised with a Gson that writes
 * whole-number doubles as longs, then parsed by JsonKit. Code 0 becomes OnSuccessData, with a
 * MapData that normalises list, string, number or object data into listJson. Any other code
 * becomes OnErrorData, and a non-200 HTTP status or a transport failure becomes OnFailureData.
 * onResponse does nothing at all when the activity is null or finishing.
 */
package com.obrenia.culture.http;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.obrenia.helper.util.JsonKit;
import com.obrenia.helper.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One instance is created per enqueued call, so the tag and listener belong to that call only.
 */
@SuppressWarnings("rawtypes")
public class APICallback implements Callback<Object> {
	private static final String TAG = APICallback.class.getSimpleName();
	private OnResponseListener mOnResponseListener;
	private Activity activity;
	/**
	 * A Double with no fraction, e.g. 3.0, is written as 3, so ids and codes keep their integer
	 * text after the round trip; 2.5 stays 2.5.
	 */
	Gson gson = new GsonBuilder()
			.registerTypeAdapter(Double.class, (JsonSerializer<Double>) (src, typeOfSrc, context) -> {
				if(src == src.longValue())return new JsonPrimitive(src.longValue());
				return new JsonPrimitive(src);})
			.disableHtmlEscaping()
			.create();
	/**
	 * Not used in parsing; it is handed back unchanged so a listener shared by several requests
	 * can tell them apart.
	 */
	private Integer tag;
	public APICallback(Activity activity, OnResponseListener onResposeListener, Integer tag) {
		this.activity  = activity;
		this.mOnResponseListener = onResposeListener;
		this.tag=tag;
	}
	
	@Override
	@SuppressWarnings({ "unchecked", "deprecation" })
	public void onResponse( Call<Object> call, Response<Object> response) {
		APIResponse api_response;
		// The already-decoded body is turned back into JSON so JsonKit can map it onto
		// APIResponse's typed fields.
		String jsonStr = gson.toJson(response.body());
		Log.e("JSON_BACK", "返回码 = " + response.code());
		
		// A closed screen gets no callback, so listeners never touch a finishing activity's views.
		if(null!=activity&&!activity.isFinishing()){
			if(response.code()==200){
				api_response = JsonKit.parse(jsonStr,APIResponse.class);
				if(api_response.code==0){
					MapData<Object> mapData = new MapData<Object>();
					if(api_response.data != null){
						// A list's toString starts with '[', so this branch stores the list as
						// JSON. A String data value that starts with '[' also lands here and is
						// stored JSON-quoted.
						if(api_response.data.toString().indexOf("[") == 0){
							mapData.listJson = gson.toJson(api_response.data);
						}else{
							if (api_response.data instanceof String) {
								mapData.listJson = (String) api_response.data;
							} else if (api_response.data instanceof Integer) {
								mapData.listJson = String.valueOf(api_response.data);
							} else {
								// Object data is re-parsed as MapData. rows takes priority over
								// list when both are present, and listJson stays null when neither
								// is.
								mapData = JsonKit.parse(gson.toJson(api_response.data), MapData.class);
								if (mapData.rows != null) {
									mapData.listJson = gson.toJson(mapData.rows);
								}else if (mapData.list != null) {
									mapData.listJson = gson.toJson(mapData.list);
								}
							}
						}
					}
					// When data is null, listeners still receive an empty MapData rather than
					// null.
					api_response.mapData = mapData;
					mOnResponseListener.OnSuccessData(api_response,tag);
				} else if(api_response.code==999){
					LogUtil.e("url=="+response.raw().networkResponse().request().url().url());
					mOnResponseListener.OnErrorData(api_response.code,"服务器繁忙，请稍后再试",tag);
				}else{
					mOnResponseListener.OnErrorData(api_response.code,api_response.message,tag);
				}
			}else{
				Log.e("error==",response.toString());
				Log.e("response.code()==",""+response.code()+"  url=="+response.raw().networkResponse().request().url().url());

				mOnResponseListener.OnFailureData(String.valueOf(response.code()),tag);
			}
			// Runs after the listener has been called, for every outcome in this branch.
			if(call!=null){
				call.cancel();
			}
		}
	}

	/**
	 * Unlike onResponse, this calls the listener whatever the activity's state, and t.getMessage()
	 * may be null.
	 */
	@Override
	public void onFailure(Call<Object> call, Throwable t) {
		Log.e(TAG, "Error : " + t);
		mOnResponseListener.OnFailureData(t.getMessage(),tag);
		if(call!=null){
			call.cancel();
		}
	}

	public void setOnResposeListener(OnResponseListener onResposeListener) {
		this.mOnResponseListener = onResposeListener;
	}

	/**
	 * For each completed response that passes the activity check, exactly one of these three
	 * methods is called.
	 */
	public interface OnResponseListener {
		void OnSuccessData(APIResponse response ,Integer tag);
		void OnFailureData(String failResponse,Integer tag);
		void OnErrorData(int code,String message,Integer tag);
	}
}
