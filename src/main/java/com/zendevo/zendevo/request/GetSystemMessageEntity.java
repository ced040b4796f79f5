/*
 * Pulls system messages from the cloud and returns them as a list of MessageSystem objects. The
 * constructor stores the URL from CloudApiUrls.getSystemMessage. Whenever a success reply carries
 * a "data" field, parse clears the shared AppGlobals.systemMessages. The entries it builds go only
 * into the returned list, so repopulating the global list is up to the caller. getServiceName and
 * getHeaders both return null.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.MessageSystem;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *
 * 用途：拉取云消息接口
 *
 */
public class GetSystemMessageEntity extends ApiRequest {

    private String logTag = "GetSystemMessageEntity";
    private String messageParams;

    public GetSystemMessageEntity() {
        super("GetSystemMessage", 0, 0);
        messageParams = CloudApiUrls.getSystemMessage();
    }

    @Override
    public String getAction() {
        return messageParams;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object parse(JSONObject jsonObject) {

        if (isSuccess(jsonObject)) {
            // Created before "data" is checked, so a success reply without "data" returns an empty
            // list and leaves the global list untouched.
            List<MessageSystem> list = new ArrayList<MessageSystem>();

            try {
                if (!jsonObject.isNull("data")) {
                    // 每次需要刷新推送列表时，先清空
                    AppGlobals.systemMessages.clear();
                    JSONArray jArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jArray.length(); i++) {
                        // Defaults used when a field is absent: the id becomes "0", numeric fields
                        // 0, and the other strings empty.
                        String mMessageId = "0";// 消息id
                        int valid = 0;
                        String ipcMac = "";// ipc mac地址
                        String mTitle = "";// 标题
                        String mDataParam = "";// 数据参数
                        String mDescription = "";// 描述信息
                        String mac = "";
                        String devName = "";// 设备名字
                        String code = "";// 返回码
                        int type = 0;
                        String url = "";// 跳转地址

                        String jumpType = "";
                        String jumpTarget = "";// 跳转地址

                        // Each element must be a JSON object; otherwise getJSONObject throws and
                        // the whole result becomes null.
                        JSONObject jObject = jArray.getJSONObject(i);
                        if (!jObject.isNull("id")) {
                            mMessageId = jObject.getString("id");
                        }
                        if (!jObject.isNull("valid")) {
                            valid = jObject.getInt("valid");
                        }
                        if (!jObject.isNull("ipcMac")) {
                            ipcMac = jObject.getString("ipcMac");
                        }
                        if (!jObject.isNull("title")) {
                            mTitle = jObject.getString("title");
                        }
                        if (!jObject.isNull("dataParam")) {
                            mDataParam = jObject.getString("dataParam");
                        }
                        if (!jObject.isNull("description")) {
                            mDescription = jObject.getString("description");
                        }
                        if (!jObject.isNull("mac")) {
                            mac = jObject.getString("mac");
                        }
                        if (!jObject.isNull("devName")) {
                            devName = jObject.getString("devName");
                        }
                        if (!jObject.isNull("code")) {
                            code = jObject.getString("code");
                        }
                        if (!jObject.isNull("type")) {
                            type = jObject.getInt("type");
                        }
                        if (!jObject.isNull("url")) {
                            url = jObject.getString("url");
                        }

                        if (!jObject.isNull("jumpType")) {
                            jumpType = jObject.getString("jumpType");
                        }
                        // A non-empty jump type selects the longer MessageSystem constructor,
                        // which also carries jumpType and jumpTarget.
                        if (!TextUtils.isEmpty(jumpType)) {
                            // A jump type without "params" still uses the longer constructor, with
                            // an empty jumpTarget.
                            if (!jObject.isNull("params")) {
                                JSONObject paramJson = jObject.getJSONObject("params");
                                if (paramJson != null && !paramJson.isNull("url")) {
                                    jumpTarget = paramJson.getString("url");
                                }
                                // When both keys are present, "page" is read second and wins; e.g.
                                // {"url":"u","page":"p"} gives a jumpTarget of "p".
                                if (paramJson != null && !paramJson.isNull("page")) {
                                    jumpTarget = paramJson.getString("page");
                                }
                            }
                            list.add(new MessageSystem(mMessageId, valid, ipcMac, mTitle, mDataParam, mDescription, mac, devName, code, type, url, false, jumpType, jumpTarget));
                        } else {
                            list.add(new MessageSystem(mMessageId, valid, ipcMac, mTitle, mDataParam, mDescription, mac, devName, code, type, url, false));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(logTag, e.getMessage());
                // A failure on any entry discards the entries parsed so far, even though the
                // global list was already cleared.
                return null;
            }
            return list;
        } else {
            // A reply rejected by isSuccess leaves AppGlobals.systemMessages as it was.
            return null;
        }
    }

    @Override
    public String getServiceName() {
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
