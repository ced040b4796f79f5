/*
 * Sends a bind request built from a caller-supplied map. When the server accepts it, the email,
 * phone and third-party account in the reply's "data" object are copied into the shared Account,
 * which is then written to preferences. parse drives the steps in order: isSuccess, then
 * saveBindRelation, then the 0 result.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;
import com.zendevo.zendevo.entity.Account;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class SetBindRelationRequest extends ApiRequest {
    private RequestParamsHelper request;
    private String entityName = "SetBindRelationEntity";
    public SetBindRelationRequest(Map<String,String> map) {
        super("SetBindRelationEntity",0,0);
        request= CloudApiUrls.buildBindRelationRequest(map);

    }

    @Override
    public String getServiceName() {
        return "user.set_bind_relation";
    }

    @Override
    public String getAction() {
        return request.url;
    }

    @Override
    public Map<String, String> getHeaders() {
        return request.params;
    }

    /**
     * A non-null result means the server reported success. A JSONException thrown while saving is only
     * printed, so 0 is still returned even when the local account was not updated.
     */
    @Override
    public Object parse(JSONObject data) {
        if (isSuccess(data)) {
            try {
                saveBindRelation(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 0;
        }else{
            return null;
        }

    }


    private void saveBindRelation(JSONObject jsonStr) throws JSONException {
        // getJSONObject throws JSONException when "data" is missing or is not an object, and parse
        // catches it before any Account field changes.
        JSONObject jsonObject = jsonStr.getJSONObject("data");

        String email ="";
        String phone ="";
        String thirdAccount="";
        // A field that is absent or JSON null becomes an empty string, so a reply without "phone"
        // clears the stored binding phone instead of keeping the old one.
        if (!jsonObject.isNull("email")){
            email = jsonObject.getString("email");
        }
        if (!jsonObject.isNull("phone")){
            phone = jsonObject.getString("phone");
        }
        if (!jsonObject.isNull("thirdAccount")){
            thirdAccount = jsonObject.getString("thirdAccount");
        }

        // All three values are read before Account is touched, so a failed read leaves the account
        // unchanged; the setters and the write run only after every read has succeeded.
        Account account=Account.getInstance();

        account.setEmail(email);
        account.setBindingphoneNo(phone);
        account.setThirdAccount(thirdAccount);

        account.writeSharePreference(ZendevoApplication.getInstance());

    }
}
