/*
 * Single entry point for backend calls. Each public request method builds a map of string
 * parameters and hands it to request. request posts the map, or for GET signs it into a query
 * string, with an Authorization header and a fresh APICallback that reports back to the caller's
 * listener under the caller's tag. The stored token is read from SharedPreferencesUtils on every
 * call, for the header and, in fifteen of the twenty-two request methods, as a token form field.
 * Calls are queued with enqueue, so each method returns before its listener runs.
 */
package com.obrenia.culture.http;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.obrenia.culture.constant.Constant;
import com.obrenia.culture.constant.Urls;
import com.obrenia.culture.utils.SharedPreferencesUtils;
import com.obrenia.helper.pay.AlipayUtils;
import com.spurs.retrofit.APIClient;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class WebServiceApi {
    /**
     * volatile makes the double-checked lock in getInstance publish a fully built object to other
     * threads.
     */
    private volatile static WebServiceApi instance;

    private WebServiceApi() {
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from creating two instances.
     */
    public static WebServiceApi getInstance() {
        if (instance == null) {
            synchronized (WebServiceApi.class) {
                if (instance == null) {
                    instance = new WebServiceApi();
                }
            }
        }
        return instance;
    }

    /**
     * Shared path for form requests; tag is passed through untouched so the listener can match the
     * reply to this call.
     */
    private void request(final String urlPath, HashMap<String, String> map, final Activity activity,
                         final APICallback.OnResponseListener onResposeListener, final int tag, final boolean isGetUrl) {
        // only parameter names are logged; the values may hold passwords or the token
        Log.e("map==", String.valueOf(map == null ? null : map.keySet()));
        if (isGetUrl) {
            String signStr = AlipayUtils.getSignParam(map);
            // For a GET, the signed string is appended after '?'. An empty result adds nothing, so
            // the path is sent bare.
            String query = !TextUtils.isEmpty(signStr) ? "?" + signStr : signStr;
            APIClient.getInstance().getAPIService().GetAPIForResult(getHeader(), urlPath + query)
                    .enqueue(new APICallback(activity, onResposeListener, tag));
        } else {
            // Each request method in this class passes false, so its map goes out as a POST body
            // with the header from getHeader.
            APIClient.getInstance().getAPIService().PostAPI(getHeader(), urlPath, map)
                    .enqueue(new APICallback(activity, onResposeListener, tag));
        }
    }

    /**
     * Multipart counterpart of request. uploadImgRequest calls PostImageAPI directly, without a
     * header argument, instead of coming through here.
     */
    private void requestImage(final String urlPath, HashMap<String, RequestBody> map, final Activity activity,
                              final APICallback.OnResponseListener onResposeListener, final int tag) {
        APIClient.getInstance().getAPIService().PostImageAPI(getHeader(), urlPath, map)
                .enqueue(new APICallback(activity, onResposeListener, tag));
    }

    /**
     * Builds a new map on each call. With no stored token it stays empty and no Authorization
     * header is sent; with token abc the header is "Bearer abc".
     */
    private HashMap<String, String> getHeader() {
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(SharedPreferencesUtils.getInstance().getString(Constant.TOKEN))) {
            map.put("Authorization", "Bearer " + SharedPreferencesUtils.getInstance().getString(Constant.TOKEN));
        }
        return map;
    }

    /**
     * 发送验证码
     */
    public void sendcodeRequest(String mobile, String codeType, Activity activity, APICallback.OnResponseListener
            onResponseListener, int tag) {
        // No token field is added, so this works before login.
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("codeType", codeType);
        request(Urls.SENDCODE, map, activity, onResponseListener, tag, false);
    }

    /**
     * 验证验证码
     */
    public void verifyCodeRequest(String mobile, String code, String codeType, Activity activity, APICallback
            .OnResponseListener onResponseListener, int tag) {
        // mobile and codeType should match the values given to sendcodeRequest for the same code.
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("code", code);
        map.put("codeType", codeType);
        request(Urls.VERIFYCODE, map, activity, onResponseListener, tag, false);
    }

    /**
     * 注册
     */
    public void registerRequest(String mobile, String password, String inviteCode, Activity activity, APICallback
            .OnResponseListener onResponseListener, int tag) {
        // No token field is added; this runs before an account exists.
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("password", password);
        // An inviteCode that is null or empty is left out entirely rather than sent blank.
        if (!TextUtils.isEmpty(inviteCode)) {
            map.put("inviteCode", inviteCode);
        }

        request(Urls.REGISTER, map, activity, onResponseListener, tag, false);
    }

    /**
     * 密码登录
     */
    public void loginRequest(String mobile, String password, Activity activity, APICallback
            .OnResponseListener onResponseListener, int tag) {
        // The reply to this call is where a token would first appear for later requests to read.
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("password", password);

        request(Urls.LOGIN, map, activity, onResponseListener, tag, false);
    }

    /**
     * 忘记密码
     */
    public void changePwdRequest(String mobile, String password, Activity activity, APICallback
            .OnResponseListener onResponseListener, int tag) {
        // Sends only the mobile and the new password, with no token field, so it works while
        // logged out.
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("password", password);

        request(Urls.CHANGEPWD, map, activity, onResponseListener, tag, false);
    }

    /**
     * 普通通过form 文件上传
     */
    public void uploadImgRequest(String filePath, Activity activity, APICallback
            .OnResponseListener onResponseListener, int tag) {
        // The file is not checked up front. Its bytes are read when the body is written, so a
        // missing file fails at send time and reaches APICallback.onFailure.
        HashMap<String, RequestBody> map = new HashMap<>();
        File file = new File(filePath);
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The key embeds the file name: for photo.jpg it is files";filename="photo.jpg, which,
        // placed inside name="...", reads name="files";filename="photo.jpg".
        map.put("files\";filename=\"" + file.getName(), fileBody);
        APIClient.getInstance().getAPIService().PostImageAPI(Urls.UPLOADIMG, map)
                .enqueue(new APICallback(activity, onResponseListener, tag));
    }

    /**
     * 修改密码
     */
    public void editPasswordRequest(String oldPassword, String password, Activity activity, APICallback
            .OnResponseListener onResponseListener, int tag) {
        HashMap<String, String> map = new HashMap<>();
        // The token is sent in the body here, as well as in the Authorization header that
        // getHeader adds.
        map.put("token", SharedPreferencesUtils.getInstance().getString(Constant.TOKEN));
        map.put("oldPassword", oldPassword);
        map.put("newPassword", password);

        request(Urls.EDITPASSWORD, map, activity, onResponseListener, tag, false);
    }

    /**
     * 账户信息
     */
    public void authInfoRequest(Activity activity, APICallback
            .OnResponseListener onResponseListener, int tag) {
        // The only field is the token, so the account it belongs to decides the reply.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesUtils.getInstance().getString(Constant.TOKEN));

        request(Urls.AUTHINFO, map, activity, onResponseListener, tag, false);
    }

    /**
     * 修改用户资料
     */
    public void updateUserInfoRequest(String name, String sex, String birth, String headImg, Activity activity, APICallback.OnResponseListener onResponseListener, int tag) {
        // All four profile fields are put into the map even when null or empty, unlike inviteCode
        // in registerRequest.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesUtils.getInstance().getString(Constant.TOKEN));
        map.put("name", name);
        map.put("sex", sex);
        map.put("birth", birth);
        map.put("headImg", headImg);

        request(Urls.UPDATEUSERINFO, map, activity, onResponseListener, tag, false);
    }

    /**
     * 课程目录
     */
    public void courseListRequest(Activity activity, APICallback
            .OnResponseListener onResponseListener, int tag) {
        // No parameters and no token field; only the header, if a token is stored, identifies the
        // user.
        HashMap<String, String> map = new HashMap<>();

        request(Urls.COURSELIST, map, activity, onResponseListener, tag, false);
    }

    /**
     * 分段朗读列表
     */
    public void readListRequest(String model, String cate, Activity activity, APICallback
            .OnResponseListener onResponseListener, int tag) {
        // model and cate narrow the list; addGameResultRequest and resultListRequest send the same
        // two keys.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesUtils.getInstance().getString(Constant.TOKEN));
        map.put("model", model);
        map.put("cate", cate);

        request(Urls.READLIST, map, activity, onResponseListener, tag, false);
    }

    /**
     * 学习明细
     */
    public void studyRequest(String id, Activity activity, APICallback
            .OnResponseListener onResponseListener, int tag) {
        // id picks one study entry and is sent as given.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesUtils.getInstance().getString(Constant.TOKEN));
        map.put("id", id);

        request(Urls.STUDY, map, activity, onResponseListener, tag, false);
    }

    /**
     * 新建游戏成绩
     */
    public void addGameResultRequest(String readId, String model, String cate, String result,
                                     String mark, Activity activity, APICallback.OnResponseListener onResponseListener, int tag) {
        // The insertion order here differs from the parameter order, which has no effect because
        // HashMap keeps no order.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesUtils.getInstance().getString(Constant.TOKEN));
        map.put("model", model);
        map.put("cate", cate);
        map.put("readId", readId);
        map.put("result", result);
        map.put("mark", mark);

        request(Urls.ADDGAMERESULT, map, activity, onResponseListener, tag, false);
    }

    /**
     * 游戏成绩详情
     */
    public void resultInfoRequest(String id, Activity activity, APICallback
            .OnResponseListener onResponseListener, int tag) {
        // Looks up a single result by id; delResultInfoRequest sends the same id key to remove
        // one.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesUtils.getInstance().getString(Constant.TOKEN));
        map.put("id", id);

        request(Urls.RESULTINFO, map, activity, onResponseListener, tag, false);
    }

    /**
     * 游戏排名列表
     */
    public void resultListRequest(String model, String cate, int page, int size, Activity activity, APICallback
            .OnResponseListener onResponseListener, int tag) {
        // Page and size go out as decimal strings, with size under the key rows; page 1 and size
        // 10 gives page=1 and rows=10.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesUtils.getInstance().getString(Constant.TOKEN));
        map.put("model", model);
        map.put("cate", cate);
        map.put("page", String.valueOf(page));
        map.put("rows", String.valueOf(size));

        request(Urls.RESULTLIST, map, activity, onResponseListener, tag, false);
    }

    /**
     * 删除游戏成绩
     */
    public void delResultInfoRequest(String id, Activity activity, APICallback
            .OnResponseListener onResponseListener, int tag) {
        // Same fields as resultInfoRequest; only the endpoint differs.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesUtils.getInstance().getString(Constant.TOKEN));
        map.put("id", id);

        request(Urls.DELRESULTINFO, map, activity, onResponseListener, tag, false);
    }

    /**
     * 发送反馈
     */
    public void addFeedBackRequest(String mobile, String content, Activity activity, APICallback
            .OnResponseListener onResponseListener, int tag) {
        // The mobile is supplied by the caller here rather than read from stored preferences.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesUtils.getInstance().getString(Constant.TOKEN));
        map.put("mobile", mobile);
        map.put("content", content);

        request(Urls.ADDFEEDBACK, map, activity, onResponseListener, tag, false);
    }

    /**
     * 出单信息—激活中心/续费会员
     */
    public void updateUserTypeRequest(String codeNum, Activity activity, APICallback
            .OnResponseListener onResponseListener, int tag) {
        // Only the token and codeNum are sent.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesUtils.getInstance().getString(Constant.TOKEN));
        map.put("codeNum", codeNum);

        request(Urls.UPDATEUSERTYPE, map, activity, onResponseListener, tag, false);
    }

    /**
     * 购买记录
     */
    public void buyListRequest(Activity activity, APICallback
            .OnResponseListener onResponseListener, int tag) {
        // Only the token is sent, so the list returned belongs to the stored user.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesUtils.getInstance().getString(Constant.TOKEN));

        request(Urls.BUYLIST, map, activity, onResponseListener, tag, false);
    }

    /**
     * 音节表
     */
    public void finalsRequest(Activity activity, APICallback
            .OnResponseListener onResponseListener, int tag) {
        // Only the token is sent; see SpellTableBean and WordBean for the fields this reply maps
        // to.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesUtils.getInstance().getString(Constant.TOKEN));

        request(Urls.FINALS, map, activity, onResponseListener, tag, false);
    }

    /**
     * 创建订单/支付宝支付
     */
    public void alipayRequest(String modelType, Activity activity, APICallback
            .OnResponseListener onResponseListener, int tag) {
        // The map is built exactly as in weChatpayRequest; only the endpoint, and so the payment
        // route, differs.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesUtils.getInstance().getString(Constant.TOKEN));
        map.put("modelType", modelType);

        request(Urls.CREATEORDER, map, activity, onResponseListener, tag, false);
    }

    /**
     * 创建订单/微信支付
     */
    public void weChatpayRequest(String modelType, Activity activity, APICallback
            .OnResponseListener onResponseListener, int tag) {
        // Same token and modelType fields as alipayRequest, sent to the WECHATPAY path.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesUtils.getInstance().getString(Constant.TOKEN));
        map.put("modelType", modelType);

        request(Urls.WECHATPAY, map, activity, onResponseListener, tag, false);
    }

}
