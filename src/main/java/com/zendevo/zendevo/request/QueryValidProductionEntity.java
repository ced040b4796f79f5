/*
 * Checks, by device MAC, whether a promotion product is valid for that device and returns a
 * PromotionVisible with its display and free values. The URL is built once in the constructor.
 * parse reads both values straight from the root object, not from a nested "data" object.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.base.BaseDevice;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.PromotionVisible;

import org.json.JSONObject;

import java.util.Map;

public class QueryValidProductionEntity extends ApiRequest {
    private String url;
    private String tag = "VerifyBataUserEntity";
    private BaseDevice device;

    public QueryValidProductionEntity(BaseDevice device) {
        super("", 0, 0);
        this.url = CloudApiUrls.buildBetaProductVerifyUrl(device.getMacAddr());
        this.device = device;
    }

    @Override
    public String getAction() {
        return url;
    }

    @Override
    public String getServiceName() {
        return "fcmall.query_ipc_valid_production";
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    /**
     * display and free fall back to 0 whenever isNull reports true for their key. Any exception while
     * reading returns null, the same as a failed response.
     */
    @Override
    public Object parse(JSONObject rootObject) {
        if (isSuccess(rootObject)) {
            try {
                PromotionVisible promotionVisible = new PromotionVisible();
                // Example: a reply with "display": 1 and no "free" key gives display 1 and free 0.
                // A non-integer value makes getInt throw, and parse returns null.
                promotionVisible.setDisplay(rootObject.isNull("display") ? 0 : rootObject.getInt("display"));
                promotionVisible.setFree(rootObject.isNull("free") ? 0 : rootObject.getInt("free"));
                return promotionVisible;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(tag, e.getMessage());
            }
        }

        return null;
    }
}
