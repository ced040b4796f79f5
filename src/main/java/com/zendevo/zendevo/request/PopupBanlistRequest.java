package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.Account;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** 获取跳广告的权限 */
public class PopupBanlistRequest extends ApiRequest {

    private String url6 = CloudApiUrls.getPopupBanlistUrl();

    public PopupBanlistRequest() {
        super("function_banlist.get_popup", 0, 0);
    }

    @Override
    public String getAction() {
        return url6;
    }

    /**
     * When data is present, its number is first stored on the Account instance and then returned.
     * If getInstance returns null, the value is still returned but not stored. A failed reply,
     * isNull("data") true, or a JSONException gives null.
     */
    @Override
    public Object parse(JSONObject json) {
        if (isSuccess(json)) {
            try {
                if (!json.isNull("data")) {
                    int dataVal = json.getInt("data");
                    Account account = Account.getInstance();
                    if (account != null) {
                        account.setDisable_promotion_ad(dataVal);
                    }
                    return dataVal;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public String getServiceName() {
        return "function_banlist.get_popup";
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
