/*
 * Endpoint paths for the backend, grouped by area: account and verification, course and study
 * content, game results, orders and uploads. WebServiceApi passes these constants as the urlPath
 * of each request.
 */
package com.obrenia.culture.constant;

/**
 * Holds only constants. In WebServiceApi, UPLOADIMG goes out as a multipart upload, and each other
 * path it uses is sent as a form POST.
 */
public class Urls {
    /**
     * Ends in a slash, and no path below starts with one, so plain joining gives e.g.
     * .../userApi/api/user/login.
     */
    public static final String BASE_URL = "https://www.culture-service.example/userApi/api/";

    //发送验证码
    public static final String SENDCODE = "common/sendCode";

    //验证验证码
    public static final String VERIFYCODE = "common/verifyCode";

    //注册
    public static final String REGISTER = "user/register";

    //密码登录
    public static final String LOGIN = "user/login";

    //忘记密码
    public static final String CHANGEPWD = "user/changePwd";

    //普通通过form 文件上传
    public static final String UPLOADIMG = "common/uploadImg";

    //修改密码
    public static final String EDITPASSWORD = "user/editPassword";

    //账户信息
    public static final String AUTHINFO = "user/authInfo";

    //修改用户资料
    public static final String UPDATEUSERINFO = "index/updateUserInfo";

    //课程目录
    public static final String COURSELIST = "index/courseList";
    //分段朗读列表
    public static final String READLIST = "index/readList";
    //学习明细
    public static final String STUDY = "index/study";
    //新建游戏成绩
    public static final String ADDGAMERESULT = "index/addGameResult";
    //游戏成绩详情
    public static final String RESULTINFO = "index/resultInfo";
    //游戏排名列表
    public static final String RESULTLIST = "index/resultList";
    //删除游戏成绩
    public static final String DELRESULTINFO = "index/delResultInfo";
    //意见反馈
    public static final String ADDFEEDBACK = "index/addFeedBack";
    //出单信息—激活中心/续费会员
    public static final String UPDATEUSERTYPE = "index/updateUserType";
    //拼图课程列表
    public static final String GAMELIST = "index/gameList";
    //购买记录
    public static final String BUYLIST = "index/buyList";
    //音节表
    public static final String FINALS = "index/finals";


    //音频上传
    public static final String UPLOADAUDIO = "common/uploadAudio";

    //创建订单/支付宝支付
    public static final String CREATEORDER = "pay/createOrder";

    //创建订单/微信支付
    public static final String WECHATPAY = "pay/weChat/payInfo";

}
