/*
 * Fetches the members shared with a user and turns the response's data array into a list of Member
 * objects. The URL is fixed at construction from the user id, and parse builds the list only for a
 * successful response, returning null otherwise. Each entry's nickname, username, id and invite
 * status fall back to empty strings or 0 when they are absent or JSON null.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.entity.Member;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QueryFamilyMemberRequest extends ApiRequest {
    private String url;

    public QueryFamilyMemberRequest(String userId) {
        super("", 0, 0);
        this.url = CloudApiUrls.buildFamilyMemberListUrl(userId);
    }

    @Override
    public String getAction() {
        return this.url;
    }

    @Override
    public Object parse(JSONObject jsonObject) {
        if (isSuccess(jsonObject)) {
            try {
                // A successful response whose data key is missing or null still returns this list,
                // empty, which callers can tell apart from the null returned on failure.
                List<Member> mMemberList = new ArrayList();
                if (!jsonObject.isNull("data")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject contentObj = jsonArray.getJSONObject(i);
                        int inviteStatus = 0;
                        String sharedUserName = "";
                        String sharedUserEmail = "";
                        String sharedUserId = "";
                        if (!contentObj.isNull("sharedNickname")) {
                            sharedUserName = contentObj.getString("sharedNickname");
                        }
                        if (!contentObj.isNull("sharedUsername")) {
                            sharedUserEmail = contentObj.getString("sharedUsername");
                        }
                        if (!contentObj.isNull("sharedUserId")) {
                            sharedUserId = contentObj.getString("sharedUserId");
                        }
                        if (!contentObj.isNull("inviteStatus")) {
                            inviteStatus = contentObj.getInt("inviteStatus");
                        }
                        Member mMember = new Member(sharedUserId, sharedUserName, sharedUserEmail, inviteStatus);

                        mMemberList.add(mMember);
                    }
                }
                return mMemberList;
            } catch (Exception e) {
                Logger.error("QueryFamilyMemberEntity", e.getMessage());
            }
        }
        return null;
    }

    @Override
    public String getServiceName() {
        return "share-user.list";
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
