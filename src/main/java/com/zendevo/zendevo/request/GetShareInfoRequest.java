package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.CameraShareInfo;
import com.zendevo.zendevo.entity.Member;

import org.a.a_2;
import org.a.b_2;
import org.a.c_2;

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
    protected Object read(c_2 json) throws b_2 {
        c_2 data = json.f("data");
        CameraShareInfo info = new CameraShareInfo();
        info.setShareCode(data.j("shareCode") ? "" : data.h("shareCode"));
        info.setLeftDays(data.j("leftDays") ? 0 : data.d("leftDays"));
        List<Member> members = new ArrayList<>();
        if (!data.j("members")) {
            a_2 array = data.e("members");
            for (int i = 0; i < array.a(); i++) {
                c_2 item = array.f(i);
                members.add(new Member(item.h("sharedUserId"), item.h("sharedNickname"),
                        item.h("sharedUsername"), item.d("inviteStatus")));
            }
        }
        info.setMembers(members);
        return info;
    }
}
