/*
 * Sends share-device.get-shareinfo for one MAC and builds a CameraShareInfo from data. A null or
 * absent shareCode becomes "", and a null or absent leftDays becomes 0. An absent or null members
 * field gives an empty list, never null.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.CameraShareInfo;
import com.zendevo.zendevo.entity.Member;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads how a camera is shared: its share code, the days the sharing has left and the members
 * it is shared with. A camera that is not shared fails with error 20307.
 */
public class GetShareInfoRequest extends CloudCall {

    public GetShareInfoRequest(String macAddr) {
        super("GetShareInfoEntity", "share-device.get-shareinfo", CloudApiUrls.buildShareInfoUrl(macAddr));
    }

    @Override
    protected Object read(JSONObject json) throws JSONException {
        JSONObject data = json.getJSONObject("data");
        CameraShareInfo info = new CameraShareInfo();
        info.setShareCode(data.isNull("shareCode") ? "" : data.getString("shareCode"));
        info.setLeftDays(data.isNull("leftDays") ? 0 : data.getInt("leftDays"));
        List<Member> members = new ArrayList<>();
        // Each member needs all four fields; a single missing one throws, and parse returns null
        // for the whole reply.
        if (!data.isNull("members")) {
            JSONArray array = data.getJSONArray("members");
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // The arguments go in this order: user id, nickname, username, then invite status.
                members.add(new Member(item.getString("sharedUserId"), item.getString("sharedNickname"),
                        item.getString("sharedUsername"), item.getInt("inviteStatus")));
            }
        }
        info.setMembers(members);
        return info;
    }
}
