/*
 * Requests face position information for one media item. The constructor asks CloudApiUrls for a
 * RequestParamsHelper that holds both the URL and the parameter map. getAction and getHeaders read
 * these back, so the parameters travel as headers. parse then returns the reply's data as raw
 * text.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;

import org.json.JSONObject;

import java.util.Map;

/**
 * 获取图片人脸位置信息
 */
public class ImageFacePositionRequest extends ApiRequest {
    private String tag = "GetImageFacePositionEntity";
    /**
     * Holds the URL and the parameters built for the mediaId. It is set once in the constructor
     * and read by both getAction and getHeaders.
     */
    private RequestParamsHelper request;

    public ImageFacePositionRequest(String mediaId) {
        super("GetImageFacePositionEntity", 0, 0);
        request = CloudApiUrls.getFacePositionParams(mediaId);
    }

    @Override
    public String getAction() {
        return request.url;
    }

    @Override
    public Map<String, String> getHeaders() {
        // The parameter map from the helper is used as the request headers.
        return request.params;
    }

    @Override
    public Object parse(JSONObject json) {

        // data is returned as a String through getString and is not parsed. Integer 0 means isNull("data") was
        // true or the read threw. null means the reply failed.
        if (isSuccess(json)) {
            try {
                if (!json.isNull("data")) {
                    return json.getString("data");
                }
            } catch (Exception e) {
                // A failure is both printed and logged under tag before the code falls through to
                // return 0.
                e.printStackTrace();
                Logger.error(tag, e.getMessage());
            }
            return 0;
        }
        return null;
    }

    @Override
    public String getServiceName() {
        return "getFacePositionByMediaId";
    }

}
