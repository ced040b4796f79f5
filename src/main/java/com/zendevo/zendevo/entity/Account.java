/*
 * Holds the signed-in user's cloud session as one lazily created, process-wide object: identity,
 * region, tokens, the server addresses the cloud gives, feature switches and profile fields. Only
 * part of it survives a restart. writeSharePreference stores a fixed set of fields as strings
 * under account_ keys, and readSharePreference reads back that same set, so the other addresses,
 * signatures and most of the profile must be set again after launch. cleanAccountInfo replaces the
 * shared object instead of clearing it.
 */
package com.zendevo.zendevo.entity;

import android.content.Context;

import com.zendevo.zendevo.common.preference.PreferenceHelper;

import java.io.Serializable;

/**
 * The signed-in cloud account: identity, tokens, the cloud's server addresses for this user and
 * the profile. The sign-in data is kept in the settings (writeSharePreference) and read back at
 * start (readSharePreference).
 */
public class Account implements Serializable {

    /**
     * Prefix of every stored key, for example account_userName, so the account's entries don't
     * collide with other settings in the same store.
     */
    private static final String KEY = "account_";
    /**
     * Replaced wholesale by cleanAccountInfo, so code should call getInstance again instead of
     * holding a reference across sign-out.
     */
    private static Account instance;

    /**
     * Stored as the text 1 or 0; anything else read back counts as signed out.
     */
    private boolean isLogin;
    private String userName = "";
    private String userId = "";
    private String userTag = "";
    /**
     * Null until set; stored through its toString and restored through EFosCloudZone.getZoneOf.
     */
    private EFosCloudZone zone;
    private String countryCode = "";
    private String ipCountry = "";
    private String openID = "";
    private String accessToken = "";
    private String refreshToken = "";
    /**
     * Text, though setTokenExpires takes an int: 3600 is kept as "3600". There is no getter in
     * this class.
     */
    private String tokenExpires = "";
    private String autoEncryptKey = "";
    private String sign = "";
    private String expire = "";
    private String subsign = "";
    private String subToken = "";
    /**
     * Starts as "0" and is not persisted, so it falls back to that after a restart until set
     * again.
     */
    private String betaStatus = "0";
    private String url = "";
    private String securityUrl = "";
    private String sendMsgUrl = "";
    private String sendMsgUrlSecure = "";
    private String securitySendMsgUrl = "";
    private String storeUrl = "";
    private String securityStoreUrl = "";
    private String storeTag = "";
    private String alexaUrl = "";
    private String securityAlexaUrl = "";
    private String alexaTag = "";
    private String richMediaUrl = "";
    private String securityRichMediaUrl = "";
    /**
     * Not persisted; zero after launch until set.
     */
    private long serviceSystemTime;
    private String nickName = "";
    private String realName = "";
    private String phoneNo = "";
    private String email = "";
    private String bindingphoneNo = "";
    private String thirdAccount = "";
    private int gender;
    private boolean subscribeEdm;
    private int isSupportCrv;
    private int disable_promotion_ad;
    private int isSupport24H;
    /**
     * One of the persisted fields, written and read as 1 or 0.
     */
    private boolean enableUnlock;

    /**
     * Synchronized so two threads asking at once still get one object.
     */
    public static synchronized Account getInstance() {
        if (instance == null) {
            instance = new Account();
        }
        return instance;
    }

    /**
     * Restores the sign-in data that writeSharePreference kept.
     */
    public void readSharePreference(PreferenceHelper prefs) {
        // Booleans come back true only for the exact text 1, which is what writeSharePreference
        // stores for true.
        isLogin = "1".equals(prefs.getString(KEY + "isLogin"));
        userName = prefs.getString(KEY + "userName");
        userId = prefs.getString(KEY + "userId");
        userTag = prefs.getString(KEY + "userTag");
        String zoneName = prefs.getString(KEY + "zone");
        // A zone is restored only when a non-empty name was stored; otherwise it stays null.
        zone = zoneName.isEmpty() ? null : EFosCloudZone.getZoneOf(zoneName);
        countryCode = prefs.getString(KEY + "countryCode");
        openID = prefs.getString(KEY + "openID");
        accessToken = prefs.getString(KEY + "accessToken");
        refreshToken = prefs.getString(KEY + "refreshToken");
        tokenExpires = prefs.getString(KEY + "tokenExpires");
        autoEncryptKey = prefs.getString(KEY + "autoEncryptKey");
        nickName = prefs.getString(KEY + "nickName");
        url = prefs.getString(KEY + "url");
        // Fields not listed here, such as sign, storeUrl or email, keep their defaults after a
        // restore.
        enableUnlock = "1".equals(prefs.getString(KEY + "enableUnlock"));
    }

    public void writeSharePreference(Context context) {
        PreferenceHelper prefs = new PreferenceHelper(context);
        // Writes every persisted field each time, so a signed-out account overwrites the stored
        // tokens with its current values.
        prefs.putString(KEY + "isLogin", isLogin ? "1" : "0");
        prefs.putString(KEY + "userName", userName);
        prefs.putString(KEY + "userId", userId);
        prefs.putString(KEY + "userTag", userTag);
        // No zone is stored as an empty name, which the isEmpty check in readSharePreference maps
        // back to null.
        prefs.putString(KEY + "zone", zone == null ? "" : zone.toString());
        prefs.putString(KEY + "countryCode", countryCode);
        prefs.putString(KEY + "openID", openID);
        prefs.putString(KEY + "accessToken", accessToken);
        prefs.putString(KEY + "refreshToken", refreshToken);
        prefs.putString(KEY + "tokenExpires", tokenExpires);
        prefs.putString(KEY + "autoEncryptKey", autoEncryptKey);
        prefs.putString(KEY + "nickName", nickName);
        prefs.putString(KEY + "url", url);
        prefs.putString(KEY + "enableUnlock", enableUnlock ? "1" : "0");
    }

    /**
     * Signs out: forgets everything but the user name (kept for the sign-in screen) and stores that.
     */
    public void cleanAccountInfo(Context context) {
        // Keeps only the user name, so the sign-in screen can still show it after sign-out.
        String lastUser = userName;
        // Only the shared instance changes; the object this is called on keeps its old values, so
        // read the account again through getInstance afterwards.
        instance = new Account();
        instance.userName = lastUser;
        // Storing the fresh object overwrites the saved tokens and sign-in flag with defaults, so
        // a restart comes up signed out.
        instance.writeSharePreference(context);
    }

    /**
     * Setters change memory only; a persisted field survives a restart only after
     * writeSharePreference runs.
     */
    public boolean getIsLogin() { return isLogin; }
    public void setIsLogin(boolean isLogin) { this.isLogin = isLogin; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserTag() { return userTag; }
    public void setUserTag(String userTag) { this.userTag = userTag; }
    public EFosCloudZone getZone() { return zone; }
    public void setZone(EFosCloudZone zone) { this.zone = zone; }
    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
    public String getIpCountry() { return ipCountry; }
    public void setIpCountry(String ipCountry) { this.ipCountry = ipCountry; }
    public String getOpenID() { return openID; }
    public void setOpenID(String openID) { this.openID = openID; }
    public String getAccessToken() { return accessToken; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    /**
     * refreshToken has no getter here, but writeSharePreference still stores it.
     */
    public void setRefreshToken(String refreshToken) { this.refreshToken = refreshToken; }
    public void setTokenExpires(int tokenExpires) { this.tokenExpires = String.valueOf(tokenExpires); }
    public String getAutoEncryptKey() { return autoEncryptKey; }
    public void setAutoEncryptKey(String autoEncryptKey) { this.autoEncryptKey = autoEncryptKey; }
    public String getSign() { return sign; }
    public void setSign(String sign) { this.sign = sign; }
    public String getExpire() { return expire; }
    public void setExpire(String expire) { this.expire = expire; }
    public String getSubsign() { return subsign; }
    public void setSubsign(String subsign) { this.subsign = subsign; }
    public String getSubToken() { return subToken; }
    public void setSubToken(String subToken) { this.subToken = subToken; }
    public void setBetaStatus(String betaStatus) { this.betaStatus = betaStatus; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    /**
     * Several server addresses can be set but have no getter in this class, and none of them is
     * persisted.
     */
    public void setSecurityUrl(String securityUrl) { this.securityUrl = securityUrl; }
    public void setSendMsgUrl(String sendMsgUrl) { this.sendMsgUrl = sendMsgUrl; }
    public String getSendMsgUrlSecure() { return sendMsgUrlSecure; }
    public void setSendMsgUrlSecure(String sendMsgUrlSecure) { this.sendMsgUrlSecure = sendMsgUrlSecure; }
    public void setSecuritySendMsgUrl(String securitySendMsgUrl) { this.securitySendMsgUrl = securitySendMsgUrl; }
    public String getStoreUrl() { return storeUrl; }
    public void setStoreUrl(String storeUrl) { this.storeUrl = storeUrl; }
    public void setSecurityStoreUrl(String securityStoreUrl) { this.securityStoreUrl = securityStoreUrl; }
    public String getStoreTag() { return storeTag; }
    public void setStoreTag(String storeTag) { this.storeTag = storeTag; }
    public void setAlexaUrl(String alexaUrl) { this.alexaUrl = alexaUrl; }
    public void setSecurityAlexaUrl(String securityAlexaUrl) { this.securityAlexaUrl = securityAlexaUrl; }
    public void setAlexaTag(String alexaTag) { this.alexaTag = alexaTag; }
    public String getRichMediaUrl() { return richMediaUrl; }
    public void setRichMediaUrl(String richMediaUrl) { this.richMediaUrl = richMediaUrl; }
    public void setSecurityRichMediaUrl(String securityRichMediaUrl) { this.securityRichMediaUrl = securityRichMediaUrl; }
    public long getServiceSystemTime() { return serviceSystemTime; }
    public void setServiceSystemTime(long serviceSystemTime) { this.serviceSystemTime = serviceSystemTime; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getRealName() { return realName; }
    public void setRealName(String realName) { this.realName = realName; }
    public String getPhoneNo() { return phoneNo; }
    public void setPhoneNo(String phoneNo) { this.phoneNo = phoneNo; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getBindingphoneNo() { return bindingphoneNo; }
    public void setBindingphoneNo(String bindingphoneNo) { this.bindingphoneNo = bindingphoneNo; }
    public String getThirdAccount() { return thirdAccount; }
    public void setThirdAccount(String thirdAccount) { this.thirdAccount = thirdAccount; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
    public boolean isSubscribeEdm() { return subscribeEdm; }
    public void setSubscribeEdm(boolean subscribeEdm) { this.subscribeEdm = subscribeEdm; }
    public int getIsSupportCrv() { return isSupportCrv; }
    public void setIsSupportCrv(int isSupportCrv) { this.isSupportCrv = isSupportCrv; }
    /**
     * The name stands as given; an int flag rather than a boolean, not persisted, so zero after
     * launch until set.
     */
    public int getDisable_promotion_ad() { return disable_promotion_ad; }
    public void setDisable_promotion_ad(int disable) { this.disable_promotion_ad = disable; }
    public int getIsSupport24H() { return isSupport24H; }
    public void setIsSupport24H(int isSupport24H) { this.isSupport24H = isSupport24H; }
    public boolean isEnableUnlock() { return enableUnlock; }
    public void setEnableUnlock(boolean enableUnlock) { this.enableUnlock = enableUnlock; }

    /**
     * Lists only name, id, zone and sign-in state; tokens and keys are not included.
     */
    @Override
    public String toString() {
        return "Account{userName='" + userName + "', userId='" + userId + "', zone=" + zone + ", isLogin=" + isLogin + "}";
    }
}
