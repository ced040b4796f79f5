/*
 * Runs WeChat sign-in in three stages. authorize sends an OAuth request to the installed WeChat
 * app. requestAccessToken then sends the code from WXEntryActivity.authCode, with the app ID and
 * secret, to get an access token and openid. On success it chains to requestUserInfo, which builds
 * a ThirdLoginInfo and hands it to the callback. The constructor creates and registers wxApi, so
 * it is ready before authorize. requestAccessToken reads the static code field at call time, so
 * call it only once that field has been filled; every network or parse failure reports the same
 * error text.
 */
package com.zendevo.zendevo.module.login;

import android.app.Activity;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.entity.ThirdLoginInfo;
import com.zendevo.zendevo.request.WeChatAccessTokenEntity;
import com.zendevo.zendevo.request.WeChatUserInfoEntity;
import com.zendevo.zendevo.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class WeChatLogin {

    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI wxApi;
    // 微信平台分配的 AppID
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    // 微信平台分配的 App Secret
    private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    // 微信开放平台 sns 接口地址
    private static final String WECHAT_SNS_HOST = "https://api.weixin.qq.com/sns/";

    /**
     * Used only as the context passed to WXAPIFactory.createWXAPI.
     */
    private Activity activity;

    public WeChatLogin(Activity activity) {
        this.activity = activity;
        initWxApi();
    }

    /**
     * 初始化微信api
     */
    public void initWxApi() {
        wxApi = WXAPIFactory.createWXAPI(activity, APP_ID, false);
        // Registration uses the same APP_ID as createWXAPI, so the two calls must stay in this
        // order and agree on the ID.
        wxApi.registerApp(APP_ID);
    }

    /**
     * 登录授权
     * @param callback 回调
     */
    public void authorize(LoginCallback callback) {
        // With no WeChat app installed nothing is sent and the caller gets onCancel, not onError.
        if (!wxApi.isWXAppInstalled()) {
            callback.onCancel();
            return;
        }

        // send oauth request
        SendAuth.Req req = new SendAuth.Req();
        // The userinfo scope is what later lets requestUserInfo read the profile with the issued
        // token; the state value is fixed and never compared in this class.
        req.scope = "snsapi_userinfo";
        req.state = "none";
        // sendReq only reports whether the request was handed to WeChat, so onSuccess(null) here
        // means the request was sent, not that login finished; the token step runs separately
        // through requestAccessToken.
        if (wxApi.sendReq(req)) {
            callback.onSuccess(null);
        } else {
            callback.onError("");
        }

    }

    /**
     * 微信请求accessToken,成功后请求用户信息
     * @param callback 回调
     */
    public void requestAccessToken(LoginCallback callback) {
        // The grant type tells the endpoint to exchange the one-time code, together with the app
        // credentials, for an access token.
        WeChatAccessTokenEntity request = new WeChatAccessTokenEntity(WECHAT_SNS_HOST, WXEntryActivity.authCode, APP_ID, APP_SECRET, "authorization_code");
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest request, Object result) {

                String accessToken = null;
                String openId = null;
                try {
                    // getString throws JSONException when a key is absent, so a body missing
                    // access_token or openid takes the catch path and stops before
                    // requestUserInfo.
                    JSONObject jsonObject = new JSONObject(result.toString());
                    accessToken = jsonObject.getString("access_token");
                    openId = jsonObject.getString("openid");
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError("网络错误");
                    return;
                }
                // Reached only when both values were parsed, so the profile request never runs
                // with a missing token or openid.
                requestUserInfo(callback, accessToken, openId);

            }

            @Override
            public void onResponseFailed(ApiRequest request, int errorCode, String errorMessage) {

                callback.onError("网络错误");
            }
        }, request).build());
    }

    /**
     * 请求用户信息
     * @param callback  回调
     * @param accessToken
     * @param openId
     */
    private void requestUserInfo(LoginCallback callback, String accessToken, String openId) {
        WeChatUserInfoEntity request = new WeChatUserInfoEntity(WECHAT_SNS_HOST, accessToken, openId);
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest request, Object result) {

                try {
                    // Turns each char of the response into one ISO-8859-1 byte and decodes those
                    // bytes as UTF-8, so text read as Latin-1 becomes correct multi-byte text; for
                    // example the two chars "Ã©" become "é". Chars above U+00FF are replaced with
                    // '?' before decoding.
                    JSONObject dataJsonObj = new JSONObject(new String(result.toString().getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                    ThirdLoginInfo userInfo = new ThirdLoginInfo();
                    // openid comes from the token step, not from this response.
                    userInfo.openid = openId;
                    if (!dataJsonObj.isNull("nickname")) {
                        userInfo.nickname = dataJsonObj.getString("nickname");
                    }
                    // name mirrors nickname and stays null when the response has no nickname.
                    userInfo.name = userInfo.nickname;
                    // A sex of "1" maps to gender "1"; any other present value, such as "2" or
                    // "0", maps to "2", and an absent or null value leaves gender unset.
                    if (!dataJsonObj.isNull("sex")) {
                        String sex = dataJsonObj.getString("sex");
                        if (sex != null) {
                            if (sex.equals("1")) {
                                userInfo.gender = "1";
                            } else {
                                userInfo.gender = "2";
                            }
                        }
                    }
                    // The avatar URL is stored as given, with no change.
                    if (!dataJsonObj.isNull("headimgurl")) {
                        userInfo.head_img = dataJsonObj.getString("headimgurl");
                    }

                    callback.onSuccess(userInfo);

                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError("网络错误");
                }
            }

            @Override
            public void onResponseFailed(ApiRequest request, int errorCode, String errorMessage) {

                callback.onError("网络错误");
            }
        }, request).build());
    }

}
