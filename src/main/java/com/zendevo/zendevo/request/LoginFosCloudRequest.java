/*
 * Sends the cloud login call and, when the server reports success, turns the response into the
 * signed-in state. The constructor builds the URL and parameter map once from the username,
 * password and zone, and getAction and getHeaders return those two parts of the stored
 * RequestParamsHelper. parse fills the shared Account singleton from the response's data object
 * and persists it. It then stores the encrypted username and password through PreferenceHelper,
 * returning 0 on success and null otherwise.
 */
package com.zendevo.zendevo.request;

import android.content.Context;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.preference.PreferenceHelper;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.EFosCloudZone;
import com.zendevo.zendevo.util.PasswordCrypto;
import com.zendevo.zendevo.AppGlobals;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class LoginFosCloudRequest extends ApiRequest {

    private Context context;
    private RequestParamsHelper requestData;
    /**
     * The username and password are kept as given until parse, so they are encrypted and stored
     * only after a successful login.
     */
    private String username;
    private String password;

    public LoginFosCloudRequest(Context context, String username, String password, EFosCloudZone cz) {
        super("LoginFosCloud", 0, 0);
        this.context = context;
        this.username = username;
        this.password = password;
        this.requestData = CloudApiUrls.buildLoginRequest(username, password, cz);
    }

    @Override
    public String getServiceName() {
        return "authorize";
    }

    @Override
    public Map<String, String> getHeaders() {
        return requestData.params;
    }

    @Override
    public String getAction() {
        return requestData.url;
    }

    @Override
    public Object parse(JSONObject response) {
        boolean isSuccess = isSuccess(response);
        if (isSuccess) {
            // The user name is set before saveLoginInfo runs, so it stays on Account even when
            // that step throws and parse returns null; setters that ran before the failure also
            // keep their values.
            Account.getInstance().setUserName(username);
            try {
                saveLoginInfo(response);
            } catch (Exception e) {
                Logger.error("LoginFosCloudEntity", e.getMessage());
                return null;
            }
            // Credentials are stored only after saveLoginInfo has finished without an exception.
            saveCredentials();
            return 0;
        }
        return null;
    }

    private void saveLoginInfo(JSONObject response) throws JSONException {
        // getJSONObject throws when data is missing or not an object, and parse catches that and
        // returns null. Each absent or null field falls back to a default: empty strings, -1 for
        // expiresIn and "0" for betaStatus.
        JSONObject data = response.getJSONObject("data");
        String openID = data.isNull("openId") ? "" : data.getString("openId");
        String accessToken = data.isNull("accessToken") ? "" : data.getString("accessToken");
        String refreshToken = data.isNull("refreshToken") ? "" : data.getString("refreshToken");
        int expiresIn = data.isNull("expiresIn") ? -1 : data.getInt("expiresIn");
        String betaStatus = data.isNull("betaStatus") ? "0" : data.getString("betaStatus");
        String countryCode = data.isNull("country") ? "" : data.getString("country");
        String nickname = data.isNull("nickname") ? "" : data.getString("nickname");

        Account account = Account.getInstance();
        account.setOpenID(openID);
        account.setAccessToken(accessToken);
        account.setRefreshToken(refreshToken);
        account.setTokenExpires(expiresIn);
        account.setIsLogin(true);
        account.setBetaStatus(betaStatus);
        account.setNickName(nickname);
        account.setAutoEncryptKey(PasswordCrypto.encrypt(password));
        account.setCountryCode(countryCode);
        // Account is written to shared preferences after every setter has run, so the stored copy
        // includes the login flag and the encrypted password.
        account.writeSharePreference(context);

        new PreferenceHelper(context).setLoggedIn(true); // already logged in
        // after successful login
        AppGlobals.isLoadingCloud = true;
    }

    private void saveCredentials() {
        String encryptedUsername = PasswordCrypto.encrypt(username);
        String encryptedPassword = PasswordCrypto.encrypt(password);
        new PreferenceHelper(context).saveUsername(encryptedUsername);
        new PreferenceHelper(context).setLoginPassword(encryptedPassword);
        new PreferenceHelper(context).setLoggedIn(true);
    }


}
