/*
 * Asks the cloud service to send a password-reset code for an account. The URL and parameter map
 * are built from the account string when the object is constructed, getAction and getHeaders
 * return them, and parse reduces the response to 0 on success or null.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;
import org.json.JSONObject;

import java.util.Map;

/**
 * 生成重置密码验证码的网络请求
 */
public class GetActivateCodeEntity extends ApiRequest {

  private String tag = "GetActivateCodeEntity";
  private RequestParamsHelper requestParams;

  public GetActivateCodeEntity(String account) {
    super("GetActivateCodeEntity", 0, 0);
    requestParams = CloudApiUrls.buildResetPwdCodeRequest(account);
  }

  @Override
  public String getAction() {
    return requestParams.url;
  }

  @Override
  public Map<String, String> getHeaders() {
    return requestParams.params;
  }

  @Override
  public Object parse(JSONObject json) {
    // The code itself is not read from the response; only the success of the call is reported.
    if (isSuccess(json)) {
      return 0;
    } else {
      return null;
    }
  }

  @Override
  public String getServiceName() {
    return "user.gen_resetpwd_code";
  }
}
