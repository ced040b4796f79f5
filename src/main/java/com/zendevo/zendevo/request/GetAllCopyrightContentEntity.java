package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;
import com.zendevo.zendevo.entity.Camera;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取所有版权内容的网络请求
 */
public class GetAllCopyrightContentEntity extends ApiRequest {

    private Camera camera;
    private RequestParamsHelper requestParams;

    public GetAllCopyrightContentEntity(Camera camera) {
        super("GetAllCopyrightContent", 0, 0);
        this.camera = camera;
        requestParams = CloudApiUrls.buildCopyrightContentRequest(camera.getMacAddr());
    }

    @Override
    public Object parse(JSONObject json) {
        Logger.debug("GetAllCopyrightContentEntity", json != null ? json.toString() : "return json is null.");
        if (isSuccess(json)) {
            try {
                JSONArray array = json.getJSONArray("data");
                // The whole array is read into a new map before the camera is touched. An
                // exception partway, such as an entry that is not an object or lacks name or
                // content, leaves the camera's previous map in place and returns null.
                HashMap<String, String> map = new HashMap<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = (JSONObject) array.get(i);
                    // Duplicate names keep the last entry. For example, two entries named "a" with
                    // contents "x" and "y" leave "a" mapped to "y".
                    map.put(jsonObject.getString("name"), jsonObject.getString("content"));
                }
                // An empty array still replaces the camera's map with an empty one and returns 0.
                camera.setCopyrightContent(map);
                return 0;
            } catch (Exception e) {
                Logger.error("GetAllCopyrightContentEntity", e.getMessage());
            }
        }
        return null;
    }

    @Override
    public String getAction() {
        return requestParams.url;
    }

    @Override
    public String getServiceName() {
        return "device_debug.get_all_copyright_content";
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
