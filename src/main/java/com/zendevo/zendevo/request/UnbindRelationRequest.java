/*
 * Removes one kind of binding, chosen by the type string. On success it copies the email, phone
 * and third-party account left in the reply into the shared Account, then writes it to
 * preferences. It reads and stores in the same steps as the bind request, but calls a different
 * service.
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

public class UnbindRelationRequest extends ApiRequest {
    private RequestParamsHelper request;
    private String entityName = "UnbindRelationEntity";
    public UnbindRelationRequest(String type){
        super("UnbindRelationEntity",0,0);
        // type selects which binding to remove; the allowed values are set by CloudApiUrls and the
        // server.
        request= CloudApiUrls.buildUnbindRelationRequest(type);
    }
    @Override
    public String getServiceName() {
        return "user.unbind_relation";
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
     * A JSONException thrown while saving is only printed. The result is still 0, so success is reported
     * even if the local account kept its old values.
     */
    @Override
    public Object parse(JSONObject data) {
        if (isSuccess(data)) {
            try {
                saveUnbindRelation(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 0;
        }else{
            return null;
        }

    }

    private void saveUnbindRelation(JSONObject jsonStr) throws JSONException {
        // Throws JSONException when "data" is absent or is not an object; parse catches it, and
        // the Account is left untouched.
        JSONObject jsonObject = jsonStr.getJSONObject("data");

        String email ="";
        String phone ="";
        String thirdAccount="";

        // A missing or null field is stored as an empty string, so after a reply without "email"
        // the local email is blank.
        if (!jsonObject.isNull("email")){
            email = jsonObject.getString("email");
        }
        if (!jsonObject.isNull("phone")){
            phone = jsonObject.getString("phone");
        }
        if (!jsonObject.isNull("thirdAccount")){
            thirdAccount = jsonObject.getString("thirdAccount");
        }

        // The setters run only after all three reads have succeeded, so a failed read changes none
        // of the three fields.
        Account account=Account.getInstance();

        account.setEmail(email);
        account.setBindingphoneNo(phone);
        account.setThirdAccount(thirdAccount);

        account.writeSharePreference(ZendevoApplication.getInstance());

    }

}
