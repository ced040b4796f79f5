/*
 * Turns each cloud call into either a RequestParamsHelper or a finished GET URL string. A
 * RequestParamsHelper pairs a host URL with an ordered parameter map. A GET URL string has its
 * parameters percent-encoded into the query. Every builder starts its map through params, which
 * puts the service name first, and most go through userParams, which appends the signed-in
 * account's openId and accessToken from the Account singleton at build time. Builders with no zone
 * or host argument take their host from defaultApiHost when they run, so switching that field
 * redirects later requests but not ones already built. The rest target an explicit zone, the
 * account's storage or rich-media server, a push or access server, or a caller-given address.
 */
package com.zendevo.zendevo.common.net;

import android.net.Uri;

import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.EFosCloudZone;
import com.zendevo.zendevo.entity.UserDisturbTimeInfo;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.util.PasswordCrypto;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the cloud API addresses and parameters. Every call goes to the API path of the current
 * zone's host with its service name as a parameter: calls that change something are posted with
 * their parameters (a RequestParamsHelper), queries are fetched with the parameters in the URL.
 * <p>
 * The host of each zone is a setting: the system properties cloudipc.api.host (international
 * zone) and cloudipc.api.host.cn (CN zone) give it for a run, read once when this class loads.
 */
public class CloudApiUrls {

    public static final int httpsPort = 443;
    public static final int httpPort = 80;

    /**
     * Static fields initialize in textual order, so defaultApiHost, faqUrl and faceIndexUrl below
     * all take this value, and reassigning apiHost later changes none of them.
     */
    public static String apiHost = System.getProperty("cloudipc.api.host", "https://api.cloud.example");
    public static String cnApiHost = System.getProperty("cloudipc.api.host.cn", "https://api.cloud-cn.example");
    // host of the zone in use; CommonUtils.setCloudZone switches it
    public static String defaultApiHost = apiHost;
    /**
     * Sent as the lang value by page, getFaceAiLearnMoreUrl and getSystemMessage, each reading it
     * when called, so a new value applies to URLs built afterwards.
     */
    public static String defaultLanguage = "ENU";

    // access server of the signed-in account, from the server info
    public static String pushHost = "";
    // push front addresses: FCM for debug and release, JPush for debug and release
    public static String reservedText = "";
    public static String reservedSecret = "";
    public static String reservedValue = "";
    public static String richMediaHost = "";

    /**
     * Fixed at class load from the international host, so it follows neither defaultApiHost nor an
     * isCom choice the way the page builders do.
     */
    public static String faqUrl = apiHost + "/web/faq";
    /**
     * Built once from apiHost with the service already in the query, so it carries no openId or
     * accessToken; getFaceImageUrl instead follows the current default host.
     */
    public static String faceIndexUrl = apiHost + "/api/?service=face.add_base_image";

    private static final String API_PATH = "/api/?";

    // ---------------------------------------------------------------- helpers

    private static String api() {
        // Reads defaultApiHost on every call rather than caching it, which is what lets a zone
        // switch take effect for the next request built.
        return defaultApiHost + API_PATH;
    }

    private static String zoneApi(EFosCloudZone zone) {
        // A null zone falls back to whatever zone is in use now.
        if (zone == null) {
            return api();
        }
        // Only CN maps to the CN host; COM and any other constant go to apiHost, whatever
        // defaultApiHost currently holds.
        return (zone == EFosCloudZone.CN ? cnApiHost : apiHost) + API_PATH;
    }

    /**
     * The service name, then the given key/value pairs in order; null values are sent empty.
     */
    private static Map<String, String> params(String service, Object... keyValues) {
        // LinkedHashMap keeps insertion order, so service comes first and pairs follow as passed;
        // a repeated key keeps its first position but takes the later value.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("service", service);
        // Steps two items at a time and stops when fewer than two remain, so an odd trailing key
        // is dropped: ("a", 1, "b") yields service plus a=1 only.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // Keys go through String.valueOf and values through text, so an int 1 becomes "1" and
            // a null value is sent as an empty string rather than left out.
            map.put(String.valueOf(keyValues[i]), text(keyValues[i + 1]));
        }
        return map;
    }

    private static String text(Object value) {
        // An enum is sent as its toString text and a boolean as "true" or "false", which is why
        // the builders turn their flags into 1 or 0 themselves.
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * As params, for a call made on behalf of the signed-in account.
     */
    private static Map<String, String> userParams(String service, Object... keyValues) {
        Map<String, String> map = params(service, keyValues);
        // Added after the caller's pairs, so a pair named openId or accessToken would be replaced;
        // both are read from the Account singleton on each call, so a token refreshed since the
        // last build is used.
        map.put("openId", text(Account.getInstance().getOpenID()));
        map.put("accessToken", text(Account.getInstance().getAccessToken()));
        return map;
    }

    private static RequestParamsHelper post(Map<String, String> params) {
        // The host is bound here, when the request is built, not when it is later sent.
        return new RequestParamsHelper(api(), params);
    }

    private static String get(Map<String, String> params) {
        return get(api(), params);
    }

    private static String get(String url, Map<String, String> params) {
        // Encodes each value in place in the given map; every caller passes a map it has just
        // built, so nothing shared is altered. Keys are not encoded. Uri.encode turns a space into
        // %20 and '&' into %26, so one value cannot split into two parameters.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            entry.setValue(Uri.encode(entry.getValue()));
        }
        // Encoding runs first so the values reach buildUrl already escaped.
        return RequestParamsHelper.buildUrl(url, params);
    }

    /**
     * A query whose request reads its address from a RequestParamsHelper.
     */
    private static RequestParamsHelper query(String url) {
        // Null params marks a request whose whole query is already in the URL, either from get or
        // assembled by hand.
        return new RequestParamsHelper(url, null);
    }

    private static String page(String name, boolean isCom) {
        // The host comes from isCom, not from defaultApiHost: page("terms", true) gives apiHost +
        // "/web/terms?lang=" followed by defaultLanguage.
        return (isCom ? apiHost : cnApiHost) + "/web/" + name + "?lang=" + defaultLanguage;
    }

    // ---------------------------------------------------------------- account

    public static RequestParamsHelper buildRegisterRequestV2(String name, String psw, String email, String phone, String countryCode, boolean isNamReg) {
        // Uses params, not userParams, since no credentials are needed; isNamReg true is sent as
        // isNameReg=1, false as isNameReg=0.
        return post(params("user.regist_v2", "username", name, "password", psw, "email", email, "phone", phone,
                "country", countryCode, "isNameReg", isNamReg ? 1 : 0));
    }

    /**
     * Same fields as the v2 call except the service name and the checkFlag key, which is also sent
     * as 1 or 0.
     */
    public static RequestParamsHelper buildRegisterRequest(String name, String psw, String email, String phone, String countryCode, boolean checkFlag) {
        return post(params("user.regist", "username", name, "password", psw, "email", email, "phone", phone,
                "country", countryCode, "checkFlag", checkFlag ? 1 : 0));
    }

    public static RequestParamsHelper buildLoginRequest(String username, String password, EFosCloudZone zone) {
        // Posts to the host of the zone passed in rather than the current default, so sign-in can
        // reach a zone before defaultApiHost is switched to it; a null zone uses the current one.
        return new RequestParamsHelper(zoneApi(zone), params("authorize", "username", username, "password", password));
    }

    /**
     * flag true asks the international zone, false the CN zone.
     */
    public static RequestParamsHelper getZoneInfo(String email, boolean flag) {
        // Built as a full encoded GET URL and then wrapped by query, so the helper holds no
        // separate parameters; flag false sends user.get_zone to the CN host.
        return query(get(zoneApi(flag ? EFosCloudZone.COM : EFosCloudZone.CN), params("user.get_zone", "username", email)));
    }

    public static RequestParamsHelper buildThirdPartyAuthRequest(Map<String, String> map, String zone) {
        Map<String, String> params = params("authorize_for_thirdparty", "zone", zone);
        // The caller's entries are merged after service and zone, so a map key named zone or
        // service would replace those values.
        params.putAll(map);
        return post(params);
    }

    public static RequestParamsHelper buildResendActivationEmailRequest(String username, boolean isComDomain) {
        // Like the login call, this uses the chosen zone's host rather than the default;
        // isComDomain false goes to cnApiHost.
        return new RequestParamsHelper(zoneApi(isComDomain ? EFosCloudZone.COM : EFosCloudZone.CN),
                params("user.resend_activation_email", "username", username));
    }

    public static RequestParamsHelper buildResetPwdCodeRequest(String account) {
        return post(params("user.gen_resetpwd_code", "username", account));
    }

    public static RequestParamsHelper buildIsResetCodeValidUrl(String activateCode, String account) {
        // A GET URL wrapped by query; both code and username are percent-encoded by get.
        return query(get(params("user.is_resetpwd_code_valid", "code", activateCode, "username", account)));
    }

    public static RequestParamsHelper buildResetPasswordRequest(String userName, String password, String resetPwdCode) {
        // Posted to the current host with no account credentials; the reset code is sent alongside
        // the new password.
        return post(params("user.resetpwd", "username", userName, "password", password, "code", resetPwdCode));
    }

    /**
     * The phone's SMS code is checked on the phone (JPush SMS); what the caller sends here is the
     * new password.
     */
    public static RequestParamsHelper buildResetPwdBySmsRequest(String phone, String password) {
        return post(params("user.reset_pwd_by_sms", "phone", phone, "password", password));
    }

    public static RequestParamsHelper buildModifyPasswordRequest(String oldPassword, String newPassword) {
        // Both passwords are sent as given under oldPassword and password, followed by the account
        // credentials that userParams appends.
        return post(userParams("user.modify_password", "oldPassword", oldPassword, "password", newPassword));
    }

    public static RequestParamsHelper buildModifyAccountInfoRequest(String nickname, String name, int gender, String cellphone) {
        // gender is an int sent as its text, e.g. 1 becomes "1".
        return post(userParams("user.modify_user_info", "nickname", nickname, "name", name, "gender", gender,
                "cellphone", cellphone));
    }

    public static String buildUserInfoUrl() {
        // Carries only the service and the credentials, percent-encoded into the URL, so an access
        // token with reserved characters is escaped.
        return get(userParams("user.get_user_info"));
    }

    public static RequestParamsHelper buildSecureServerInfoUrl() {
        // Same shape as buildUserInfoUrl but wrapped by query for callers that take a
        // RequestParamsHelper.
        return query(get(userParams("center.get_secure_serverInfo")));
    }

    public static RequestParamsHelper buildSendCodeEmailRequest(int type, String userName, String email) {
        return post(userParams("user.send_code_email_request", "type", type, "username", userName, "email", email));
    }

    public static RequestParamsHelper buildSendBindingEmailRequest(String email) {
        return post(userParams("user.send_binding_email", "email", email));
    }

    public static RequestParamsHelper buildBindRelationRequest(Map<String, String> map) {
        Map<String, String> params = userParams("user.set_bind_relation");
        // Merged after openId and accessToken, so map keys with those names would replace the
        // account's own values.
        params.putAll(map);
        return post(params);
    }

    public static String buildBindRelationUrl() {
        return get(userParams("user.get_bind_relation"));
    }

    public static RequestParamsHelper buildUnbindRelationRequest(String type) {
        return post(userParams("user.unbind_relation", "type", type));
    }

    public static RequestParamsHelper buildEdmSubscribeRequest(boolean isAdd, String account) {
        // isAdd true is sent as status=1, false as status=0.
        return post(userParams("user.update_edm_subscribe_status", "status", isAdd ? 1 : 0, "username", account));
    }

    public static RequestParamsHelper buildFeedbackEmailRequest(String uid, String username, String questionDetail, String questionType) {
        return post(userParams("user.feedBackBySendEmail", "uid", uid, "username", username,
                "questionDetail", questionDetail, "questionType", questionType));
    }

    /**
     * serverAddress is the host of the zone that holds the account.
     */
    public static RequestParamsHelper buildDeleteAccountRequest(String serverAddress, String username) {
        return new RequestParamsHelper(serverAddress + API_PATH, userParams("user.delete_account", "username", username));
    }

    public static String buildIsNeedMigrateUrl(String openId) {
        return get(userParams("tutkMigrate.isNeedMigrate"));
    }

    public static RequestParamsHelper buildUserAuthorizedRequest(String openId, int createOldAccounts) {
        return post(userParams("tutkMigrate.userAuthorized", "createOldAccounts", createOldAccounts));
    }

    public static String getMigratedUidUrl(String uid) {
        return get(userParams("tutkMigrate.getMigratedUid", "uid", uid));
    }

    public static String buildChatSupportUrl() {
        return get(userParams("user.isOnlineOfLiveChat"));
    }

    public static String getUserReadStatus() {
        return get(userParams("user.get_read_status"));
    }

    public static RequestParamsHelper buildMarkReadRequest(String pushNotifyId) {
        return post(userParams("user.mark_read", "pushNotifyId", pushNotifyId));
    }

    public static String getUserStorage() {
        return get(userParams("user.get_storage"));
    }

    public static RequestParamsHelper buildReportInfoRequest(int type, int status) {
        return post(userParams("report_info", "type", type, "status", status));
    }

    public static String getReportInfo() {
        return get(userParams("get_report_info"));
    }

    public static RequestParamsHelper buildReportDisturbTimeRequest(UserDisturbTimeInfo info) {
        // info is dereferenced, so it must be non-null; startTime and endTime are sent as their
        // text and isOpen as 1 or 0.
        return post(userParams("report_disturb_time", "startTime", info.startTime, "endTime", info.endTime,
                "isOpen", info.isOpen ? 1 : 0));
    }

    public static String getDisturbTimeUrl() {
        return get(userParams("get_disturb_time"));
    }

    public static RequestParamsHelper buildBehaviorReportRequest(String ipcMac, String funCode) {
        return post(userParams("user-behavior.batch_report_messages", "macAddr", ipcMac, "funCode", funCode));
    }

    // ---------------------------------------------------------------- devices

    public static String buildAllDevicesUrl() {
        return get(userParams("user_ipc_setting_v3_0.get_all_devices"));
    }

    public static String buildCameraListUrl() {
        return get(userParams("user_ipc_setting_v2_0.list"));
    }

    public static RequestParamsHelper buildAddCameraRequest(Camera camera, boolean upgrade) {
        // Only the camera password goes through PasswordCrypto.encrypt before sending; every other
        // getter value is sent as its text, null ones as empty strings. The media port goes under
        // mediaPort, and upgrade becomes 1 or 0.
        return post(userParams("user_ipc_setting_v2_0.add", "macAddr", camera.getMacAddr(), "ipcUid", camera.getIpcUid(),
                "username", camera.getUsername(), "password", PasswordCrypto.encrypt(camera.getPassword()),
                "ddns", camera.getDdns(), "ddnsPort", camera.getDdnsPort(), "ip", camera.getIp(),
                "ipPort", camera.getIpPort(), "mediaPort", camera.getIpMediaPort(), "deviceName", camera.getDeviceName(),
                "productName", camera.getProductName(), "productType", camera.getProductType(),
                "appVersion", camera.getAppVersion(), "sysVersion", camera.getSysVersion(),
                "supportRichMedia", camera.getSupportRichMedia(), "supportStore", camera.getSupportStore(),
                "hasusertag", camera.getHasusertag(), "oemCode", camera.getOemCode(), "upgrade", upgrade ? 1 : 0));
    }

    /**
     * extra, when not empty, is sent as the camera's new additional info.
     */
    public static RequestParamsHelper buildUpdateCameraRequest(Camera camera, String extra) {
        // Identifies the camera by id rather than MAC, and encrypts the password as the add call
        // does.
        Map<String, String> params = userParams("user_ipc_setting_v2_0.update", "id", camera.getId(), "ipcUid", camera.getIpcUid(),
                "username", camera.getUsername(), "password", PasswordCrypto.encrypt(camera.getPassword()),
                "deviceName", camera.getDeviceName(), "appVersion", camera.getAppVersion(),
                "sysVersion", camera.getSysVersion());
        // Null and empty both leave the key out rather than sending an empty additionInfo; when
        // present it is the last parameter.
        if (extra != null && !extra.isEmpty()) {
            params.put("additionInfo", extra);
        }
        return post(params);
    }

    public static RequestParamsHelper buildUpdateNameRequest(String deviceId, String newDevName) {
        return post(userParams("user_ipc_setting_v2_0.update_name", "id", deviceId, "deviceName", newDevName));
    }

    public static RequestParamsHelper buildUpdateHasUserTagRequest(String cameraId, String tag) {
        return post(userParams("user_ipc_setting_v2_0.update_hasusertag", "id", cameraId, "hasusertag", tag));
    }

    public static RequestParamsHelper buildUpdateIpcSupportRequest(Map<String, String> map) {
        // Map entries are merged after the credentials, so same-named keys in the map take
        // precedence.
        Map<String, String> params = userParams("user_ipc_setting_v2_0.update_support");
        params.putAll(map);
        return post(params);
    }

    public static RequestParamsHelper buildDeleteCameraRequest(String cameraId) {
        return post(userParams("user_ipc_setting_v2_0.del", "id", cameraId));
    }

    public static String buildDeleteCameraCheckUrl(String macAddr) {
        return get(userParams("user_ipc_setting_v2_0.del_check", "macAddr", macAddr));
    }

    public static RequestParamsHelper buildAddBaseStationRequest(BaseStation station) {
        // As with cameras, only the password is encrypted; station getters that return null are
        // sent as empty values.
        return post(userParams("user_bpi.addBpi", "macAddr", station.getMacAddr(), "uid", station.getUid(),
                "username", station.getUser(), "password", PasswordCrypto.encrypt(station.getPwd()),
                "deviceName", station.getDeviceName(), "productType", station.getProductType(),
                "productName", station.getProductName(), "ip", station.getIp(), "ipPort", station.getPort(),
                "channelCount", station.getChannelCount(), "appVersion", station.getAppVersion(),
                "sysVersion", station.getSysVersion(), "appClientVersion", station.getAppClientVersion(),
                "supportRichMedia", station.getSupportRichMedia(), "supportStore", station.getSupportStor(),
                "pushSwitch", station.getPushSwitch(), "storeSwitch", station.getStoreSwitch(),
                "hasusertag", station.getHasusertag()));
    }

    public static RequestParamsHelper buildChannelListRequest(BaseStation station) {
        // Sends just the station id and its current channel count.
        return post(userParams("user_bpi.updateChannelList", "id", station.getStationId(),
                "channelCount", station.getChannelCount()));
    }

    /**
     * The map's entries are the station's fields to change.
     */
    public static RequestParamsHelper buildUpdateBpiRequest(BaseStation station, Map<String, String> map) {
        Map<String, String> params = userParams("user_bpi.updateBpiInfo", "id", station.getStationId());
        // Merged after the id and credentials, so an id entry in the map would replace the
        // station's own id.
        params.putAll(map);
        return post(params);
    }

    public static RequestParamsHelper buildDeleteBpiRequest(String stationId) {
        return post(userParams("user_bpi.del", "id", stationId));
    }

    public static RequestParamsHelper buildAddNvrRequest(NVR nvr) {
        // Only the password is encrypted; the NVR's fields use their own shorter keys such as mac,
        // user and devName.
        return post(userParams("user_nvr.add", "mac", nvr.getMacAddr(), "uid", nvr.getUid(), "user", nvr.getUserName(),
                "password", PasswordCrypto.encrypt(nvr.getPassword()), "devName", nvr.getDeviceName(),
                "productType", nvr.getProductType(), "ip", nvr.getIp(), "port", nvr.getIpPort(),
                "mediaType", nvr.getChannelCount(), "conType", nvr.getConType(), "hasusertag", nvr.getHasusertag()));
    }

    public static RequestParamsHelper buildUpdateNvrNameRequest(NVR nvr, String deviceName) {
        // Shares the user_nvr.update service with buildUpdateNvrUserRequest; the two differ only
        // in the fields that follow the id.
        return post(userParams("user_nvr.update", "id", nvr.getNVRId(), "devName", deviceName));
    }

    public static RequestParamsHelper buildUpdateNvrUserRequest(NVR nvr, String userName, String userPwd) {
        // The new password is encrypted as in buildAddNvrRequest, while userName is sent as given.
        return post(userParams("user_nvr.update", "id", nvr.getNVRId(), "user", userName,
                "password", PasswordCrypto.encrypt(userPwd)));
    }

    public static RequestParamsHelper buildNvrUpdateHasUserTagRequest(String nvrId, String tag) {
        return post(userParams("user_nvr.update_hasusertag", "id", nvrId, "hasusertag", tag));
    }

    public static RequestParamsHelper buildDeleteNvrRequest(String nvrId) {
        return post(userParams("user_nvr.del", "id", nvrId));
    }

    public static RequestParamsHelper buildUpdateSmartDeviceNameRequest(String deviceId, String smartDeviceName, String region) {
        return post(userParams("user_ipc_setting_v2_0.update_smart_device_name_and_region", "id", deviceId,
                "smartDeviceName", smartDeviceName, "region", region));
    }

    public static RequestParamsHelper buildUpdateAlexaGoogleStatusRequest(String pushNotifyId, int coChannel, String deviceId) {
        // coChannel is an int sent as its text.
        return post(userParams("user_ipc_setting_v2_0.update_alexa_and_google_status", "pushNotifyId", pushNotifyId,
                "coChannel", coChannel, "id", deviceId));
    }

    public static RequestParamsHelper getSmartDeviceConfig(String userId) {
        // Posted as a RequestParamsHelper, whereas most lookups in this class return GET URLs.
        return post(userParams("user_ipc_setting_v2_0.get_alexa_google_status", "userId", userId));
    }

    public static String buildComparedDeviceUrl(String macAddr) {
        return get(userParams("function_switch.get_compared_device", "macAddr", macAddr));
    }

    public static String getFunctionSwitchStatusUrl() {
        return get(userParams("function_switch.get_function_switch_status"));
    }

    public static String buildFunctionSupportUrl(String function) {
        // The function name is appended to the service name itself: function "x" gives service
        // function_switch.support_x, and a null function would give support_null by string
        // concatenation.
        return get(userParams("function_switch.support_" + function));
    }

    public static String getFunctionStatusUrl(String appVersion) {
        // Unlike the other function_switch lookups, this service name has no prefix, and it takes
        // the app version.
        return get(userParams("get_function_switch_status", "appVersion", appVersion));
    }

    public static String buildStorageInfoUrl(String macAddr) {
        return get(userParams("permission.query_storage_info", "macAddr", macAddr));
    }

    // ---------------------------------------------------------------- sharing and family

    public static RequestParamsHelper buildShareDeviceRequest(String shareCode, String macAddr) {
        return post(userParams("share-device.share", "shareCode", shareCode, "macAddr", macAddr));
    }

    public static String buildShareInfoUrl(String macAddr) {
        return get(userParams("share-device.get-shareinfo", "macAddr", macAddr));
    }

    public static RequestParamsHelper buildVerifyShareCodeRequest(String shareCode, String account) {
        return post(userParams("share-device.verify-sharecode", "shareCode", shareCode, "account", account));
    }

    public static RequestParamsHelper buildAddShareUserRequest(String userId, String macAddr) {
        return post(userParams("share-device.add-shareuser", "userId", userId, "macAddr", macAddr));
    }

    public static RequestParamsHelper buildCancelSharedCameraRequest(String macAddr) {
        return post(userParams("share-device.cancel-sharedCamera", "macAddr", macAddr));
    }

    public static RequestParamsHelper buildDeleteSharedCameraRequest(String macAddr) {
        return post(userParams("share-device.delete-sharedCamera", "macAddr", macAddr));
    }

    public static RequestParamsHelper buildShareExpireTimeRequest(String macAddr, int days) {
        // days is sent under expireTime as an int, e.g. 7 becomes expireTime=7.
        return post(userParams("share-device.setup-expiretime", "macAddr", macAddr, "expireTime", days));
    }

    public static RequestParamsHelper buildRemoveShareUserRequest(String userId, String macAddr) {
        return post(userParams("share-device.remove-shareuser", "userId", userId, "macAddr", macAddr));
    }

    public static RequestParamsHelper inviteShareUser(String name, String email) {
        return post(userParams("share-user.invite", "name", name, "email", email));
    }

    public static String buildFamilyMemberListUrl(String userId) {
        return get(userParams("share-user.list", "userId", userId));
    }

    public static RequestParamsHelper buildUpdateMemberRequest(String userId, String name) {
        return post(userParams("share-user.modify", "userId", userId, "name", name));
    }

    public static RequestParamsHelper buildRemoveFamilyInvitationRequest(String userId) {
        return post(userParams("share-user.cancel", "userId", userId));
    }

    public static RequestParamsHelper buildDeleteMemberRequest(String userId) {
        return post(userParams("share-user.delete", "userId", userId));
    }

    // ---------------------------------------------------------------- push and messages

    public static RequestParamsHelper buildPushOpenRequest(String deviceId) {
        return post(userParams("push.open", "id", deviceId));
    }

    public static RequestParamsHelper buildPushCloseRequest(String deviceId) {
        return post(userParams("push.close", "id", deviceId));
    }

    public static String getPushSubscribeStatus(String macList) {
        return get(userParams("push.subscribe_status", "macList", macList));
    }

    public static String getRichMediaServer(String domain) {
        return get(userParams("push.getRichMediaServerInfo", "domain", domain));
    }

    public static RequestParamsHelper buildPushServerLoginUrl(String pushUrl, String clientId, String openId) {
        // Goes to the push server the caller gives, not the API host. It uses params rather than
        // userParams, so only the clientId and the openId passed in are sent, with no access
        // token.
        return query(get(pushUrl + API_PATH, params("fcm_login", "clientId", clientId, "openId", openId)));
    }

    public static RequestParamsHelper buildPushServerLogoutUrl(String pushUrl, String clientId) {
        // Same host and shape as the login URL; only clientId is sent.
        return query(get(pushUrl + API_PATH, params("fcm_logout", "clientId", clientId)));
    }

    public static RequestParamsHelper jpushLogin(String pushUrl, String registrationId, String openId) {
        // Mirrors the FCM login, keyed by registrationId instead of clientId.
        return query(get(pushUrl + API_PATH, params("jpush_login", "registrationId", registrationId, "openId", openId)));
    }

    public static RequestParamsHelper jpushLogout(String pushUrl, String registrationId) {
        // Mirrors the FCM logout, keyed by registrationId.
        return query(get(pushUrl + API_PATH, params("jpush_logout", "registrationId", registrationId)));
    }

    /**
     * Asks the access server for the push front address; jpush picks the JPush front.
     */
    public static String buildFrontAddressUrl(String accessUrl, boolean jpush) {
        // Unlike the push login URLs, this lookup to the access server carries the account's
        // openId and accessToken.
        return get(accessUrl + API_PATH, userParams(jpush ? "access.get_jpush_front" : "access.get_fcm_front"));
    }

    public static String getOfflineMessageUrl(String macAddr, long msgId) {
        // msgId is a long sent as its decimal text.
        return get(userParams("push-msg.queryLatest", "macAddr", macAddr, "msgId", msgId));
    }

    public static String getSystemMessage() {
        // lang takes defaultLanguage as it stands when this runs.
        return get(userParams("system_message.list", "lang", defaultLanguage));
    }

    public static String getPopupBanlistUrl() {
        return get(userParams("function_banlist.get_popup"));
    }

    public static RequestParamsHelper buildSwitchPopupRequest(int status) {
        return post(userParams("function_banlist.switch_popup", "status", status));
    }

    // ---------------------------------------------------------------- sos

    public static String buildSosInfoUrl() {
        return get(userParams("user.query_sos_info"));
    }

    public static String buildMergeSosInfoUrl(String name, String number, int id) {
        // Sends a change as a GET URL; name and number are percent-encoded and id is sent as its
        // int text.
        return get(userParams("user.merge_sos_info", "name", name, "number", number, "id", id));
    }

    public static String buildDeleteSosInfoUrl(int id) {
        return get(userParams("user.delete_sos_info", "id", id));
    }

    // ---------------------------------------------------------------- face

    public static RequestParamsHelper buildImageBaseInfoRequest() {
        // userTag is read from the account at call time, and a null one is sent empty; the face
        // calls below do the same.
        return post(userParams("queryImageBaseInfo", "userTag", Account.getInstance().getUserTag()));
    }

    public static RequestParamsHelper buildUpdateFaceLabelRequest(String id, String label) {
        return post(userParams("updateImageBaseInfo", "userTag", Account.getInstance().getUserTag(), "id", id, "label", label));
    }

    public static RequestParamsHelper buildDeleteFaceRequest(String id) {
        return post(userParams("deleteImageBaseInfo", "userTag", Account.getInstance().getUserTag(), "id", id));
    }

    public static RequestParamsHelper getFacePositionParams(String mediaId) {
        return post(userParams("getFacePositionByMediaId", "userTag", Account.getInstance().getUserTag(), "mediaId", mediaId));
    }

    public static RequestParamsHelper buildUserFlagLevelRequest(String macAddr) {
        return post(userParams("GetDeviceFaceSettingInfo", "macAddr", macAddr));
    }

    public static RequestParamsHelper buildSiteSimilarityRequest(String deviceId, int type, int value) {
        // deviceId is sent under the macAddr key, as in the settings read above; type and value
        // are ints.
        return post(userParams("UpdateDeviceFaceSettingInfo", "macAddr", deviceId, "type", type, "value", value));
    }

    public static String buildFaceActiveStatusUrl(String macAddr) {
        return get(userParams("face.get_active_status", "macAddr", macAddr));
    }

    public static String getAlarmImageUrl() {
        return api() + "service=face.get_alarm_image";
    }

    public static String getFaceImageUrl() {
        return api() + "service=face.get_base_image";
    }

    /**
     * An alarm's media on the account's rich-media server (its address from the rich-media
     * server lookup), signed with the cloud token's subsign.
     */
    public static String buildMediaUrl(String macAddr, String mediaRes, String mediaId, String mediaPre) {
        // Built from params, not userParams, so openId and accessToken are left out and userTag
        // and subsign are sent instead; the rich-media address is read from the account on each
        // call.
        return get(Account.getInstance().getRichMediaUrl() + API_PATH, params("file_download.get_media", "macAddr", macAddr,
                "mediaRes", mediaRes, "mediaId", mediaId, "mediaPre", mediaPre, "userTag", Account.getInstance().getUserTag(),
                "subsign", Account.getInstance().getSubsign()));
    }

    // ---------------------------------------------------------------- human detection

    public static RequestParamsHelper getHumanDetectLicenseParams(String uid, String ivid, String sk) {
        return post(userParams("pedestrian_detect.license", "uid", uid, "ivid", ivid, "sk", sk));
    }

    public static String getHumanDetectLicenseStatusUrl(String uid, String ivid) {
        return get(userParams("pedestrian_detect.getLicenseStatus", "uid", uid, "ivid", ivid));
    }

    public static RequestParamsHelper buildUpdatePedestrianLicenseRequest(String deviceId, String status) {
        return post(userParams("pedestrian_detect.updateLicenseStatus", "id", deviceId, "status", status));
    }

    // ---------------------------------------------------------------- firmware and debug

    public static String buildLatestFirmwareUrl(String productName, String macAddr, int hardwareMajor, int hardwareBuild,
                                                int hardwareRevision, int firmwareMajor, int firmwareMinor,
                                                int firmwareBuild, int firmwarePatch, String oemCode) {
        return get(userParams("firmware.latest", "productName", productName, "macAddr", macAddr,
                "hardwareVersion", hardwareMajor + "." + hardwareBuild + "." + hardwareRevision,
                "firmwareVersion", firmwareMajor + "." + firmwareMinor + "." + firmwareBuild + "." + firmwarePatch,
                "oemCode", oemCode));
    }

    public static String getLatestFirmwareUrl(String productName, String lang, int hardwareMajor, int hardwareBuild,
                                              int hardwareRevision, int firmwareMajor, int firmwareMinor,
                                              int firmwareBuild, int firmwarePatch, String oemCode) {
        // Same service and version strings as buildLatestFirmwareUrl, but sends lang where that
        // one sends macAddr.
        return get(userParams("firmware.latest", "productName", productName, "lang", lang,
                "hardwareVersion", hardwareMajor + "." + hardwareBuild + "." + hardwareRevision,
                "firmwareVersion", firmwareMajor + "." + firmwareMinor + "." + firmwareBuild + "." + firmwarePatch,
                "oemCode", oemCode));
    }

    public static String buildNvrFirmwareVersionUrl(String macAddr, String pfVersion) {
        return get(userParams("firmware.nvr-upgrade", "macAddr", macAddr, "version", pfVersion));
    }

    public static RequestParamsHelper buildSaveDownloadInfoRequest(String productName, String macAddr, int flag,
                                                                   int hardwareMajor, int hardwareBuild, int hardwareRevision,
                                                                   int firmwareMajor, int firmwareMinor, int firmwareBuild,
                                                                   int firmwarePatch) {
        // Posted rather than fetched, with the same dotted version strings; flag is sent as its
        // int text.
        return post(userParams("firmware.save_download_info", "productName", productName, "macAddr", macAddr, "flag", flag,
                "hardwareVersion", hardwareMajor + "." + hardwareBuild + "." + hardwareRevision,
                "firmwareVersion", firmwareMajor + "." + firmwareMinor + "." + firmwareBuild + "." + firmwarePatch));
    }

    public static RequestParamsHelper buildDeviceDebugStatusRequest() {
        // A GET URL wrapped by query so the caller gets a RequestParamsHelper.
        return query(get(userParams("device_debug.app_get_all_status")));
    }

    public static RequestParamsHelper buildDeviceFirmwareRequest(String macAddr) {
        return query(get(userParams("device_debug.app_get_firmware", "macAddr", macAddr)));
    }

    public static RequestParamsHelper buildModifyStatusRequest(String macAddr, String status) {
        return post(userParams("device_debug.app_modify_status", "macAddr", macAddr, "status", status));
    }

    public static RequestParamsHelper buildSaveVersionRequest(String productName, String hardwareVer, String version) {
        return post(userParams("device_debug.save_version", "productName", productName, "hardwareVersion", hardwareVer,
                "version", version));
    }

    public static RequestParamsHelper buildCopyrightContentRequest(String macAddr) {
        return query(get(userParams("device_debug.get_all_copyright_content", "macAddr", macAddr)));
    }

    public static String buildAppUpdateInfoUrl() {
        // Carries no account credentials, and the platform value is fixed.
        return get(params("app_update.info", "platform", "android"));
    }

    public static String getSecretKey(String sign, String hashCode) {
        return get(userParams("file_download.get_secret_key", "sign", sign, "hashCode", hashCode));
    }

    public static String buildEncryptedCertUrl(String sign, String hashCode) {
        return get(userParams("file_download.get_encrypted_cert", "sign", sign, "hashCode", hashCode));
    }

    // ---------------------------------------------------------------- cloud records and time

    public static String buildCloudSystemTimeUrl() {
        // Uses params only, so the request carries no credentials and does not depend on a
        // signed-in Account.
        return get(params("cloud_system.current_time"));
    }

    public static String buildCloudTokenServerUrl() {
        return get(userParams("center.getSign"));
    }

    public static String buildCloudServerOpenUrl(String macAddr, boolean all) {
        // all true is sent as all=1, false as all=0.
        return get(userParams("permission.query_group", "macAddr", macAddr, "all", all ? 1 : 0));
    }

    /**
     * Recordings are on the account's storage server, with the sign and expiry of the cloud token.
     * channelMac is the BPI channel's MAC for a base station, or null for a camera.
     */
    private static String record(String service, String macAddr, String channelMac, Object... keyValues) {
        // Reads the account once for the sign, the expiry and the storage address.
        Account account = Account.getInstance();
        Map<String, String> params = userParams(service, keyValues);
        // Added after the caller's pairs and the credentials, giving the order service, caller
        // pairs, openId, accessToken, macAddr, channelMac, sign, expire; a null channelMac, as for
        // a camera, is sent empty.
        params.put("macAddr", text(macAddr));
        params.put("channelMac", text(channelMac));
        params.put("sign", text(account.getSign()));
        params.put("expire", text(account.getExpire()));
        String storeUrl = account.getStoreUrl();
        return get(storeUrl == null || storeUrl.isEmpty() ? api() : storeUrl + API_PATH, params);
    }

    public static String buildRecordListUrl(String macAddr, String channelMac, int year, int month, int day) {
        // Date parts go as plain ints, so month 3 is sent as "3", not "03".
        return record("cloud_record.list", macAddr, channelMac, "year", year, "month", month, "day", day);
    }

    public static String buildRecordDateUrl(String macAddr, String channelMac) {
        return record("cloud_record.dates", macAddr, channelMac);
    }

    public static String buildRecordUrl(String service, String macAddr, String channelMac, long time) {
        // The caller picks the service, so this one builder serves each record lookup that takes a
        // time.
        return record(service, macAddr, channelMac, "time", time);
    }

    // ---------------------------------------------------------------- grants, plans and orders

    public static String buildValidGrantUrl(String macAddr) {
        return get(userParams("permission.query_ipc", "macAddr", macAddr));
    }

    public static String buildValidActiveGrantUrl() {
        return get(userParams("permission.query_user_ipcs_valid"));
    }

    public static String buildNotActiveGrantUrl() {
        return get(userParams("permission.query_user_not_active"));
    }

    public static String buildOrderNotActiveUrl(String orderNo, String macAddr) {
        return get(userParams("permission.query_not_active", "orderNo", orderNo, "macAddr", macAddr));
    }

    public static String buildUserServicesUrl() {
        return get(userParams("permission.query_user_all_services"));
    }

    public static String buildCloudServiceExpiredUrl(String ipcMac, String macAddr) {
        return get(userParams("permission.query_store_expire_time", "ipcMac", ipcMac, "macAddr", macAddr));
    }

    public static RequestParamsHelper buildActivatePermissionRequest(String grantId, String macAddr) {
        return post(userParams("permission.active", "grantId", grantId, "macAddr", macAddr));
    }

    public static RequestParamsHelper buildActivatePermissionWithExceptionRequest(String grantId, String macAddr, String errorMsg) {
        // Same service as buildActivatePermissionRequest with errorMsg added last; a null errorMsg
        // would be sent empty.
        return post(userParams("permission.active", "grantId", grantId, "macAddr", macAddr, "errorMsg", errorMsg));
    }

    public static RequestParamsHelper activeFreePermission(String macAddr, String activityCode) {
        return post(userParams("permission.active_free", "macAddr", macAddr, "activityCode", activityCode));
    }

    public static RequestParamsHelper grantBpiFree(String macAddr) {
        return post(userParams("fcmall.grant_bpi_free", "macAddr", macAddr));
    }

    public static String buildCurrentServiceUrl(String deviceId) {
        return get(userParams("fcmall.get_current_service", "id", deviceId));
    }

    public static String buildCurrentAiServiceUrl(String deviceId) {
        return get(userParams("fcmall.get_current_ai_service", "id", deviceId));
    }

    public static String getUnusedFreeServiceUrl(String ivid) {
        return get(userParams("fcmall.hasUnusedFreeService", "ivid", ivid));
    }

    public static String buildFreeServiceUrl(String macAddr) {
        return get(userParams("fcmall.get_free_service", "macAddr", macAddr));
    }

    public static String buildProductGroupUrl(String userId, int productType, int freeType) {
        return get(userParams("fcmall.app_prdGroup", "userId", userId, "productType", productType, "freeType", freeType));
    }

    public static String buildUpgradeListUrl(String userId) {
        return get(userParams("fcmall.get_upgrade_list", "userId", userId));
    }

    public static String buildBetaProductVerifyUrl(String macAddr) {
        return get(userParams("fcmall.query_ipc_valid_production", "macAddr", macAddr));
    }

    public static String buildValidSerialUrl(String serial) {
        return get(userParams("fcmall.get_valid_serial", "serial", serial));
    }

    public static String buildQueryOrderUrl(String userId) {
        return get(userParams("fcmall.queryOrder", "userId", userId));
    }

    public static RequestParamsHelper buildCancelOrderRequest(String orderId) {
        return post(userParams("fcmall.cancelOrder", "orderId", orderId));
    }

    public static RequestParamsHelper buildDeleteOrderRequest(String orderId) {
        return post(userParams("fcmall.deleteOrder", "orderId", orderId));
    }

    public static RequestParamsHelper buildMultiPurchaseRequest(Map<String, String> map) {
        Map<String, String> params = userParams("fcmall.app_multi_purchase");
        // Order fields are merged after the credentials, so same-named map entries take
        // precedence.
        params.putAll(map);
        return post(params);
    }

    public static RequestParamsHelper getMultiPayParams(String uid, String sk) {
        return post(userParams("fcmall.app_multi_pay", "uid", uid, "sk", sk));
    }

    public static RequestParamsHelper buildPurchaseResultRequest(String tradeOrderNo, String platformOrder) {
        return post(userParams("fcmall.app_purchaseDoPay_result", "tradeOrderNo", tradeOrderNo, "platformOrder", platformOrder));
    }

    public static String buildPanicBuyingUrl() {
        return get(userParams("fcmall.get_panic_buying"));
    }

    public static RequestParamsHelper buildCouponCodeInfoRequest(String couponCode) {
        return post(userParams("coupon.getByCouponCode", "couponCode", couponCode));
    }

    public static String buildCouponRedeemUrl(String serial) {
        return get(userParams("coupon.receiveCoupon", "serial", serial));
    }

    public static RequestParamsHelper buildPromotionPopupRequest(String macAddr, String productName, String oemCode,
                                                                 AppConstants.PromotionLocation location) {
        // location is an enum, sent through text as its toString value.
        return post(userParams("popup-purchase.getPopupByProTypeName_v2", "macAddr", macAddr, "productName", productName,
                "oemCode", oemCode, "location", location));
    }

    public static String getMarketActivityStatusUrl() {
        return get(userParams("adver.get_market_activities_status"));
    }

    public static String getPraiseUrl() {
        return get(userParams("adver.getPraise"));
    }

    public static RequestParamsHelper buildUpdatePraiseRequest(int zoneId) {
        return post(userParams("adver.updatePraise", "zoneId", zoneId));
    }

    // ---------------------------------------------------------------- outside sign-in

    public static RequestParamsHelper buildWechatAccessTokenRequest(String host, String code, String appId, String secret, String grantType) {
        // Skips the cloud API path. The host is joined directly to the path, so it must end with
        // '/', and each value is encoded by hand because get is not used.
        return query(host + "oauth2/access_token?appid=" + Uri.encode(appId) + "&secret=" + Uri.encode(secret)
                + "&code=" + Uri.encode(code) + "&grant_type=" + Uri.encode(grantType));
    }

    public static RequestParamsHelper buildWechatUserInfoRequest(String host, String accessToken, String openId) {
        // Built the same way as the access-token request, with the host joined directly to the
        // userinfo path.
        return query(host + "userinfo?access_token=" + Uri.encode(accessToken) + "&openid=" + Uri.encode(openId));
    }

    // ---------------------------------------------------------------- web pages

    public static String buildRegisterProtocolUrl(boolean isCom) {
        // Produces the same URL as buildTermsUrl.
        return page("terms", isCom);
    }

    public static String buildTermsUrl(boolean isCom) {
        return page("terms", isCom);
    }

    public static String getTermsOfServiceUrl(String lang) {
        // Follows defaultApiHost rather than an isCom choice, and inserts lang without encoding.
        return defaultApiHost + "/web/terms?lang=" + lang;
    }

    public static String buildPrivacyUrl(boolean isCom) {
        return page("privacy", isCom);
    }

    public static String buildMailSubscribeUrl(boolean isCom) {
        return page("mail_subscribe", isCom);
    }

    public static String buildMonthlyPackageUrl(boolean isCom) {
        return page("recurring", isCom);
    }

    public static String buildPresetIntroUrl(boolean isCom) {
        return page("preset_intro", isCom);
    }

    public static String buildRichMediaIntroUrl(boolean isCom) {
        return page("rich_media_intro", isCom);
    }

    public static String getFaceAiLearnMoreUrl() {
        // Uses defaultApiHost, while page picks the host from isCom.
        return defaultApiHost + "/web/face_ai?lang=" + defaultLanguage;
    }

    public static String buildUnusedFreeServiceUrl(String lang) {
        return defaultApiHost + "/web/free_service?lang=" + lang;
    }

    public static String getAppSuccessUrl(String url, String orderNo) {
        // Both values are percent-encoded, so a return URL containing '?' or '&' stays a single
        // from value.
        return defaultApiHost + "/web/pay_success?orderNo=" + Uri.encode(orderNo) + "&from=" + Uri.encode(url);
    }

    public static String getWorldpaySuccessUrl(String url) {
        // Same page as getAppSuccessUrl without an order number; the return URL is encoded the
        // same way.
        return defaultApiHost + "/web/pay_success?from=" + Uri.encode(url);
    }
}
