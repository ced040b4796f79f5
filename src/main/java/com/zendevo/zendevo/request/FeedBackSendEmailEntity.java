/*
 * Submits a feedback ticket by email through the cloud service, built from the uid, username,
 * question text and question type. parse reads errorCode itself and returns strings, not the
 * integer markers that the sibling requests use.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 反馈发送邮件的网络请求
 */
public class FeedBackSendEmailEntity extends ApiRequest {

    private String tag = "FeedBackSendEmailEntity";
    private RequestParamsHelper requestParams;

    public FeedBackSendEmailEntity(String uid, String username, String questionDetail, String questionType) {
        super("GetCreateTicketSendEmail", 0, 0);
        requestParams = CloudApiUrls.buildFeedbackEmailRequest(uid, username, questionDetail, questionType);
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
        try {
            // Results: an empty errorCode returns the string "0". A non-empty errorCode is
            // returned as-is, so the caller can see which error occurred. If failureDetails is
            // missing, its getString throws before that return, and null comes back instead of the
            // code. A null response, or one without errorCode, also gives null.
            if (json != null && !TextUtils.isEmpty(json.toString())) {
                String errorCode = json.getString("errorCode");
                if (!TextUtils.isEmpty(errorCode)) {
                    Logger.error(tag, json.getString("failureDetails"));
                    return errorCode;
                } else {
                    return "0";
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getServiceName() {
        return "user.feedBackBySendEmail";
    }
}
