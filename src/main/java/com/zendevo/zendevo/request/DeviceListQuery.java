/*
 * Fetches the current account's device list from the cloud and merges it into the app-wide device
 * collections held in AppGlobals. The region check in CommonUtils.isComZone picks both the
 * endpoint and the reply shape. One branch reads cameras, base stations and NVRs from a single
 * object; the other reads only cameras from an array. Parsed entries are diffed by lower-cased MAC
 * address against AppGlobals.cameras, baseStations and nvrs. Matches are refreshed in place, new
 * devices are appended and queued for login, and devices missing from the reply are dropped and
 * queued for release. Priorities are then numbered over the merged global lists and copied onto
 * the parsed objects, which are handed to AppDatabaseDao on AppGlobals.cachedThreadPool.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.base.BaseDevice;
import com.zendevo.zendevo.common.check.AppDatabaseDao;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.EConnSelectType;
import com.zendevo.zendevo.entity.EFirmwareVersion;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.util.PasswordCrypto;
import com.zendevo.zendevo.util.TaskGroup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A request whose useful output is side effects: parse returns only 0 or null, while the device
 * data lands in the shared AppGlobals lists and the persistence task.
 */
public class DeviceListQuery extends ApiRequest {
    /**
     * 请求地址
     */
    private String path;
    /**
     * Tag passed to every Logger call in this class.
     */
    private String         logTag = "QueryDeviceListEntity";

    /**
     * The endpoint is chosen once, here. getServiceName and parse run the same region check again
     * on each call.
     */
    public DeviceListQuery() {
        super("QueryDeviceList", 0, 0);
        if (CommonUtils.isComZone()) {
            path = CloudApiUrls.buildAllDevicesUrl();
        } else {
            path = CloudApiUrls.buildCameraListUrl();
        }
    }

    /**
     * 根据接口版本返回服务名
     */
    @Override
    public String getServiceName() {
        // Follows the same branch as the constructor, so the v3 service name pairs with the
        // all-devices URL and the v2 name with the camera-list URL.
        if (CommonUtils.isComZone()) {
            return "user_ipc_setting_v3_0.get_all_devices";
        } else {
            return "user_ipc_setting_v2_0.list";
        }
    }

    /**
     * 请求地址
     */
    @Override
    public String getAction() {
        // Returns the URL fixed in the constructor; nothing else assigns it.
        return path;
    }

    /**
     * 返回头部信息
     */
    @Override
    public Map<String, String> getHeaders() {
        // Supplies no request-specific headers.
        return null;
    }

    @Override
    public Object parse(JSONObject json) {
        // Nothing is parsed unless isSuccess accepts the reply; otherwise the method returns null
        // without touching AppGlobals.
        if (isSuccess(json)) {
            try {
                if (CommonUtils.isComZone()) {
                    parseDeviceListV3(json);
                } else {
                    parseDeviceListV2(json);
                }
                // Both parsers catch JSONException themselves, so a reply with a malformed or
                // incomplete body still reaches this return of 0. Only other exceptions thrown out
                // of them, such as a NumberFormatException, fall to the catch below and yield
                // null.
                return 0;
            } catch (Exception e) {
                Logger.error(logTag,e.getMessage());
            }
        }
        return null;
    }
    /**
     * All three arrays under data must be present. A missing one makes getJSONArray throw before
     * any list is built, and the catch at the end then skips every sync step.
     */
    private void parseDeviceListV3(JSONObject json) {

        try {
            JSONObject    data          = json.getJSONObject("data");
            JSONArray     ipcArray      = data.getJSONArray("ipcList");
            JSONArray     bpiArray      = data.getJSONArray("bpiBaseList");
            JSONArray     nvrArray      = data.getJSONArray("nvrList");
            // These lists are final because the persistence task submitted at the end reads them
            // after this method has returned.
            final ArrayList<Camera>      cameraList   = new ArrayList<Camera>();
            final ArrayList<BaseStation> stationList  = new ArrayList<BaseStation>();
            final ArrayList<NVR>         nvrList      = new ArrayList<NVR>();
            for (int i = 0; i < ipcArray.length(); i++) {
                JSONObject ipcJson = ipcArray.getJSONObject(i);
                Camera      camera  = new Camera();
                // isNull is true both for an absent key and for JSON null, so each guard below
                // leaves that Camera field unset when the server omits it. An empty migratedUid is
                // also skipped.
                if (!ipcJson.isNull("migratedUid")) {
                    String migratedUid = ipcJson.getString("migratedUid");
                    if (!TextUtils.isEmpty(migratedUid)) {
                        camera.setMigratedUid(migratedUid);
                    }
                }
                if (!ipcJson.isNull("id")) {
                    camera.setId(ipcJson.getString("id"));
                }
                if (!ipcJson.isNull("macAddr")) {
                    camera.setMacAddr(ipcJson.getString("macAddr"));
                }
                if (!ipcJson.isNull("ipcUid")) {
                    camera.setIpcUid(ipcJson.getString("ipcUid"));
                }
                if (!ipcJson.isNull("username")) {
                    camera.setUsername(ipcJson.getString("username"));
                }
                if (!ipcJson.isNull("password")) {
                    // Passwords arrive encoded and are stored decrypted, so the credential
                    // comparison in syncCameras works on decrypted values.
                    camera.setPassword(PasswordCrypto.decrypt(ipcJson.getString("password")));
                }
                if (!ipcJson.isNull("ddns")) {
                    camera.setDdns(ipcJson.getString("ddns"));
                }
                if (!ipcJson.isNull("ddnsPort")) {
                    // Ports and numeric flags go through getInt. A value that cannot be read as a
                    // number throws JSONException, which aborts the whole parse, including all
                    // three sync steps.
                    camera.setDdnsPort(ipcJson.getInt("ddnsPort"));
                }
                if (!ipcJson.isNull("ip")) {
                    camera.setIp(ipcJson.getString("ip"));
                }
                if (!ipcJson.isNull("ipPort")) {
                    camera.setIpPort(ipcJson.getInt("ipPort"));
                }
                if (!ipcJson.isNull("mediaPort")) {
                    camera.setIpMediaPort(ipcJson.getInt("mediaPort"));
                }
                if (!ipcJson.isNull("deviceName")) {
                    camera.setDeviceName(ipcJson.getString("deviceName"));
                }
                if (!ipcJson.isNull("hasusertag")) {
                    camera.setHasusertag(ipcJson.getInt("hasusertag"));
                }
                if (!ipcJson.isNull("supportRichMedia")) {
                    camera.setSupportRichMedia(ipcJson.getInt("supportRichMedia"));
                }
                if (!ipcJson.isNull("supportStore")) {
                    camera.setSupportStore(ipcJson.getInt("supportStore"));
                }
                if (!ipcJson.isNull("appVersion")) {
                    camera.setAppVersion(ipcJson.getString("appVersion"));
                }
                if (!ipcJson.isNull("sysVersion")) {
                    camera.setSysVersion(ipcJson.getString("sysVersion"));
                }
                if (!ipcJson.isNull("productName")) {
                    camera.setProductName(ipcJson.getString("productName"));
                }
                if (!ipcJson.isNull("sharedType")) {
                    // The numeric sharedType is converted through CommonUtils.getSharedType before
                    // it is stored.
                    camera.setShareType(CommonUtils.getSharedType(ipcJson.getInt("sharedType")));
                }
                if (!ipcJson.isNull("createTime")) {
                    camera.setCreateTime(ipcJson.getLong("createTime"));
                }
                if (!ipcJson.isNull("connSelectType")) {
                    // The connection-select type arrives as a string and is mapped to the
                    // EConnSelectType enum.
                    camera.setP2pConnType(EConnSelectType.getTypeOf(ipcJson.getString("connSelectType")));
                }
                if (!ipcJson.isNull("supportAi")) {
                    camera.setSupportFaceAi(ipcJson.getInt("supportAi"));
                }
                if (!ipcJson.isNull("oemCode")) {
                    camera.setOemCode(ipcJson.getString("oemCode"));
                }
                cameraList.add(camera);
            }

            for (int i = 0; i < bpiArray.length(); i++) {
                JSONObject bpiJson = bpiArray.getJSONObject(i);
                BaseStation station = new BaseStation();
                // Base stations use different setters for the same JSON keys: password goes to
                // setPwd, ipPort to setPort, id to setStationId and username to setUser.
                if (!bpiJson.isNull("channelCount")) {
                    station.setChannelCount(bpiJson.getInt("channelCount"));
                }
                if (!bpiJson.isNull("supportRichMedia")) {
                    station.setSupportRichMedia(bpiJson.getInt("supportRichMedia"));
                }
                if (!bpiJson.isNull("password")) {
                    station.setPwd(PasswordCrypto.decrypt(bpiJson.getString("password")));
                }
                if (!bpiJson.isNull("productType")) {
                    String temStr = bpiJson.getString("productType");
                    // productType is stored only when it is a whole number with an optional sign:
                    // "12" gives 12 and "-3" gives -3, while "12a" leaves it unset. A digit string
                    // too large for int still passes the pattern, and parseInt then throws
                    // NumberFormatException, which this method does not catch.
                    if (temStr.matches("^(\\-|\\+?)\\d+$")) {
                        station.setProductType(Integer.parseInt(temStr));
                    }
                }
                if (!bpiJson.isNull("productName")) {
                    station.setProductName(bpiJson.getString("productName"));
                }
                if (!bpiJson.isNull("ip")) {
                    station.setIp(bpiJson.getString("ip"));
                }

                if (!bpiJson.isNull("ipPort")) {
                    station.setPort(bpiJson.getInt("ipPort"));
                }

                if (!bpiJson.isNull("id")) {
                    station.setStationId(bpiJson.getString("id"));
                }

                if (!bpiJson.isNull("username")) {
                    station.setUser(bpiJson.getString("username"));
                }

                if (!bpiJson.isNull("deviceName")) {
                    station.setDeviceName(bpiJson.getString("deviceName"));
                }

                if (!bpiJson.isNull("pushSwitch")) {
                    station.setPushSwitch(bpiJson.getInt("pushSwitch"));
                }

                if (!bpiJson.isNull("appClientVersion")) {
                    station.setAppClientVersion(bpiJson.getString("appClientVersion"));
                }
                if (!bpiJson.isNull("macAddr")) {
                    station.setMacAddr(bpiJson.getString("macAddr"));
                }

                if (!bpiJson.isNull("storeSwitch")) {
                    station.setStoreSwitch(bpiJson.getInt("storeSwitch"));
                }
                if (!bpiJson.isNull("hasusertag")) {
                    station.setHasusertag(bpiJson.getInt("hasusertag"));
                }
                if (!bpiJson.isNull("createTime")) {
                    station.setCreateTime(bpiJson.getLong("createTime"));
                }
                if (!bpiJson.isNull("appVersion")) {
                    station.setAppVersion(bpiJson.getString("appVersion"));
                }
                if (!bpiJson.isNull("sysVersion")) {
                    station.setSysVersion(bpiJson.getString("sysVersion"));
                }
                if (!bpiJson.isNull("uid")) {
                    station.setUid(bpiJson.getString("uid"));
                }
                if (!bpiJson.isNull("supportStore")) {
                    station.setSupportStor(bpiJson.getInt("supportStore"));
                }
                if (!bpiJson.isNull("connSelectType")) {
                    station.setP2pConnType(EConnSelectType.getTypeOf(bpiJson.getString("connSelectType")));
                }
                stationList.add(station);
            }

            // NVR entries use their own key names: mediaType fills the channel count, port the IP
            // port, user the user name, devName the device name, mac the MAC address and ctime the
            // create time.
            for (int t = 0; t < nvrArray.length(); t++) {
                JSONObject nvrJson = nvrArray.getJSONObject(t);
                NVR         nvr      = new NVR();
                if (!nvrJson.isNull("mediaType")) {
                    nvr.setChannelCount(nvrJson.getInt("mediaType"));
                }
                if (!nvrJson.isNull("password")) {
                    nvr.setPassword(PasswordCrypto.decrypt(nvrJson.getString("password")));
                }
                if (!nvrJson.isNull("productType")) {
                    nvr.setProductType(nvrJson.getString("productType"));
                }
                if (!nvrJson.isNull("ip")) {
                    nvr.setIp(nvrJson.getString("ip"));
                }

                if (!nvrJson.isNull("port")) {
                    nvr.setIpPort(nvrJson.getInt("port"));
                }

                if (!nvrJson.isNull("id")) {
                    nvr.setNVRId(nvrJson.getString("id"));
                }

                if (!nvrJson.isNull("user")) {
                    nvr.setUserName(nvrJson.getString("user"));
                }

                if (!nvrJson.isNull("devName")) {
                    nvr.setDeviceName(nvrJson.getString("devName"));
                }

                if (!nvrJson.isNull("mac")) {
                    nvr.setMacAddr(nvrJson.getString("mac"));
                }

                if (!nvrJson.isNull("ctime")) {
                    nvr.setCreateTime(nvrJson.getLong("ctime"));
                }

                if (!nvrJson.isNull("uid")) {
                    nvr.setUid(nvrJson.getString("uid"));
                }
                if (!nvrJson.isNull("conType")) {
                    nvr.setConType(nvrJson.getString("conType"));
                }
                if (!nvrJson.isNull("hasusertag")) {
                    nvr.setHasusertag(nvrJson.getInt("hasusertag"));
                }
                //只保留24位且第21、22位为"42"的uid
                if (TextUtils.isEmpty(nvr.getUid()) || nvr.getUid().length() != 24 ||
                        (!"42".equals(nvr.getUid().toUpperCase().substring(20, 22)))) {
                    // substring(20, 22) takes the characters at indices 20 and 21. An NVR dropped
                    // here never reaches syncNvrs or the persistence list, so a previously known
                    // NVR whose uid fails this test is treated as deleted there and released.
                    continue;
                }
                nvrList.add(nvr);

            }
            // The three sync calls must run before assignPriorities, which numbers the AppGlobals
            // lists these calls have just updated.
            syncCameras(cameraList);
            syncBaseStations(stationList);
            syncNvrs(nvrList);
            assignPriorities(cameraList, stationList, nvrList);
            // Persistence runs on the shared pool with the freshly parsed objects, not the
            // AppGlobals entries, which is why assignPriorities first copies priorities onto them.
            AppGlobals.cachedThreadPool.submit(new Runnable() {
                @Override
                public void run() {
                    //更新数据
                    AppDatabaseDao.syncDevices(cameraList, stationList, nvrList, Account.getInstance().getUserName());
                }
            });
        } catch (JSONException e) {
            Logger.error(logTag,e.getMessage());
        }
    }
    /**
     * 给出所有设备的优先级
     *
     * @param cameraList  设备列表
     * @param stationList 基站列表,可为null
     * @param nvrList     NVR列表,可为null
     */
    private void assignPriorities(ArrayList<Camera> cameraList, ArrayList<BaseStation> stationList, ArrayList<NVR> nvrList) {
        // Numbering covers the whole global state, not just the lists passed in, so in the v2 path
        // the base stations and NVRs already in AppGlobals still get priorities. The lists are
        // gathered as stations, cameras, then NVRs before sorting.
        ArrayList<BaseDevice> devices = new ArrayList<>();
        devices.addAll(AppGlobals.baseStations);
        devices.addAll(AppGlobals.cameras);
        devices.addAll(AppGlobals.nvrs);
        // Sorts with BaseDevice's own ordering; the order after this line alone decides each
        // priority.
        Collections.sort(devices);

        // Priorities run from 0 to size minus 1 in sorted order. With one station and two cameras,
        // the first sorted device gets 0 and the last gets 2.
        int priority = 0;
        for (int i = 0; i < devices.size(); i++) {
            BaseDevice device = (BaseDevice) devices.get(i);
            device.setPriority(priority);
            Logger.debug(logTag, "devices.get（" + i + ")=" + ((BaseDevice) devices.get(i)).getDeviceName()
                    + ",,priority=" + ((BaseDevice) devices.get(i)).getPriority()
                    + ",,createTime=" + ((BaseDevice) devices.get(i)).getCreateTime());
            priority++;
        }
        //依次设置camera、station和nvr
        for (BaseDevice device : devices) {
            // For known devices, the global entries are the older objects kept by the sync
            // methods, not the parsed ones, so each priority is copied to the parsed object with
            // the same MAC. This match uses exact, case-sensitive equals, and break stops at the
            // first parsed entry with that MAC.
            for (Camera ipc : cameraList) {
                if (ipc.getMacAddr().equals(device.getMacAddr())) {
                    ipc.setPriority(device.getPriority());
                    break;
                }
            }
            // Null station and NVR lists come from the v2 path, which only carries cameras.
            if (stationList != null) {
                for (BaseStation baseStation : stationList) {
                    if (baseStation.getMacAddr().equals(device.getMacAddr())) {
                        baseStation.setPriority(device.getPriority());
                        break;
                    }
                }
            }
            if (nvrList != null) {
                for (NVR nvr : nvrList) {
                    if (nvr.getMacAddr().equals(device.getMacAddr())) {
                        nvr.setPriority(device.getPriority());
                        break;
                    }
                }
            }

        }
    }


    /**
     * Merges parsed cameras into AppGlobals.cameras. Known cameras keep their existing objects,
     * which are refreshed from the parsed copy; new ones are appended and missing ones removed.
     * Login and release calls are queued on a TaskGroup rather than run inline.
     */
    private void syncCameras(ArrayList<Camera> cameraList) {
        // With nothing on either side there is nothing to add, update or remove.
        if (cameraList.size() == 0 && AppGlobals.cameras.size() == 0) {
            return;
        }
        Logger.error(this.logTag, "removeValidIpcConn");
        Logger.debug("", "尚未执行的预连接数：" + new TaskGroup().getPendingTasks().size());

        //原有设备的Map
        Map<String, Camera> oldCameraMaps = new HashMap<>();
        for (Camera camera : AppGlobals.cameras) {
            // Keys are lower-cased with Locale.US so MACs match regardless of case and of the
            // device locale. If two cameras share a MAC, the later one overwrites the earlier in
            // each map.
            oldCameraMaps.put(camera.getMacAddr().toLowerCase(Locale.US), camera);
        }

        Map<String, Camera> newCameraMaps = new HashMap<>();
        for (Camera camera : cameraList) {
            newCameraMaps.put(camera.getMacAddr().toLowerCase(Locale.US), camera);
        }
        //已经存在的IPC
        ArrayList<String> existMacLists = new ArrayList<>();
        TaskGroup taskGroup = new TaskGroup();
        for (final Camera camera : cameraList) {
            if (oldCameraMaps.containsKey(camera.getMacAddr().toLowerCase(Locale.US))) {

                existMacLists.add(camera.getMacAddr().toLowerCase(Locale.US));
                final Camera existCamera = oldCameraMaps.get(camera.getMacAddr().toLowerCase(Locale.US));
                // Uid and migratedUid compare case-insensitively, username and password exactly. A
                // change in any of them updates the kept camera's credentials and queues a release
                // followed by a fresh login.
                if (!existCamera.getIpcUid().toLowerCase(Locale.US).equals(camera.getIpcUid().toLowerCase(Locale.US))
                        || !existCamera.getUsername().equals(camera
                        .getUsername())
                        || !existCamera.getPassword().equals(camera
                        .getPassword())
                        || !existCamera.getMigratedUid().equalsIgnoreCase(camera.getMigratedUid())) {
                    if (!existCamera.getMigratedUid().equalsIgnoreCase(camera.getMigratedUid())) {
                        Logger.debug(logTag, "migratedUid change oldUid=" + existCamera.getMigratedUid()
                                + ",,newUid=" + camera.getMigratedUid());
                    }
                    existCamera.setIpcUid(camera.getIpcUid());
                    existCamera.setUsername(camera.getUsername());
                    existCamera.setPassword(camera.getPassword());
                    existCamera.setMigratedUid(camera.getMigratedUid());
                    taskGroup.addTask(new Runnable() {
                        @Override
                        public void run() {
                            existCamera.release();
                            existCamera.login();
                        }
                    });
                }
                //沿用原有的连接状态
                camera.setConnectType(existCamera.getConnectType());

                // The kept object is refreshed field by field. The active grant,
                // isDDNSPortUpdated, the open-cloud value, the Alexa state and the firmware state
                // are reset on every list refresh for every matched camera, whether or not its
                // credentials changed.
                existCamera.setId(camera.getId());
                existCamera.setDdns(camera.getDdns());
                existCamera.setDdnsPort(camera.getDdnsPort());
                existCamera.setIp(camera.getIp());
                existCamera.setIpPort(camera.getIpPort());
                existCamera.setIpMediaPort(camera.getIpMediaPort());
                existCamera.setDeviceName(camera.getDeviceName());
                existCamera.setHasusertag(camera.getHasusertag());
                existCamera.setSupportRichMedia(camera.getSupportRichMedia());
                existCamera.setSupportStore(camera.getSupportStore());
                existCamera.setSupportFaceAi(camera.getSupportFaceAi());
                existCamera.setAppVersion(camera.getAppVersion());
                existCamera.setSysVersion(camera.getSysVersion());
                existCamera.setProductName(camera.getProductName());
                existCamera.setCreateTime(camera.getCreateTime());
                existCamera.setSysVersion(camera.getSysVersion());
                existCamera.setOemCode(camera.getOemCode());
                existCamera.setActiveGrant(null);
                existCamera.isDDNSPortUpdated = false;
                existCamera.set_open_cloud(-1);
                existCamera.setShareType(camera.getShareType());
                existCamera.setAlexaState(null);
                existCamera.setFirmwareState(EFirmwareVersion.UNKNOW);

            } else {
                // A camera not seen before is appended to the global list as the parsed object
                // itself and queued for its first login.
                AppGlobals.cameras.add(camera);
                taskGroup.addTask(new Runnable() {
                    @Override
                    public void run() {
                        camera.login();
                    }
                });
            }
        }
        // Once every matched MAC is removed, the map holds only the cameras that the server no
        // longer lists.
        for (String mac : existMacLists) {
            oldCameraMaps.remove(mac);
        }
        //从原有的设备集合里删除后剩下的则是已经被删除的IPC
        for (Camera camera : oldCameraMaps.values()) {
            // Each of these leaves the global list at once, while its release is queued.
            AppGlobals.cameras.remove(oldCameraMaps.get(camera.getMacAddr().toLowerCase(Locale.US)));
            taskGroup.addTask(new Runnable() {
                @Override
                public void run() {
                    camera.release();
                }
            });
        }

        // Reorders AppGlobals.cameras to match the server's order, reading from a snapshot so each
        // camera is visited once while slots are overwritten. With unique MACs the global list now
        // holds exactly the parsed MACs, so each index fits. For example, server order [B, A] and
        // global [A, B] give A index 1 and B index 0, leaving global [B, A].
        ArrayList<Camera> copyCameras = new ArrayList<>();
        copyCameras.addAll(AppGlobals.cameras);
        for (Camera camera : copyCameras) {
            //存在则更新，不存在则不更新
            int index = -1;
            for (Camera c : cameraList) {
                if (c.getMacAddr().toLowerCase(Locale.US).equals(camera.getMacAddr().toLowerCase(Locale.US))) {
                    index = cameraList.indexOf(c);
                    break;
                }
            }
            if (index != -1) {
                AppGlobals.cameras.set(index, camera);
            }
        }

    }

    /**
     * @param serverBaseStations 服务器上面返回回来的基站
     */
    private void syncBaseStations(ArrayList<BaseStation> serverBaseStations) {
        // Skips the merge when both the server list and the local list are empty.
        if (serverBaseStations.size() == 0 && AppGlobals.baseStations.size() == 0) {
            return;
        }
        //原有BaseStation集合map
        Map<String, BaseStation> oldStationMaps = new HashMap<>();
        // Indexes the local stations by lower-cased MAC, the same keying used for the server
        // entries below.
        for (int index = 0; index < AppGlobals.baseStations.size(); index++) {
            final BaseStation station = AppGlobals.baseStations.get(index);
            oldStationMaps.put(station.getMacAddr().toLowerCase(Locale.US), station);
        }
        // Logs the MACs of both lists before merging, server first, then local.
        Logger.debug(logTag, "云上刷下来的基站:");
        logBaseStations(serverBaseStations);
        Logger.debug(logTag, "****************************************************");
        Logger.debug(logTag, "本地的基站:");
        logBaseStations(AppGlobals.baseStations);


        ArrayList<String> existMacLists = new ArrayList<>();
        TaskGroup taskGroup = new TaskGroup();

        for (final BaseStation station : serverBaseStations) {
            if (oldStationMaps.containsKey(station.getMacAddr().toLowerCase(Locale.US))) {
                existMacLists.add(station.getMacAddr().toLowerCase(Locale.US));
                //如果存在则更新这个基站的信息
                BaseStation existBaseStation = oldStationMaps.get(station.getMacAddr().toLowerCase(Locale.US));
                // Uid is compared case-insensitively, user and password exactly. When all three
                // match, the station keeps its current session and only a log line is written.
                if (existBaseStation.getUid().toLowerCase(Locale.US).equals(station.getUid().toLowerCase(Locale.US)) &&
                        existBaseStation.getUser().equals(station.getUser()) &&
                        existBaseStation.getPwd().equals(station
                                .getPwd())
                        ) {
                    Logger.debug(logTag,
                            " no need to login in:ip=" + existBaseStation.getIp() + ":" + existBaseStation
                                    .getPort() + ",,ddns=" + existBaseStation.getDdns() + ",,uid=" +
                                    existBaseStation
                                            .getUid());
                } else {
                    // Otherwise the kept station takes the new credentials, and a
                    // release-then-login task is queued.
                    existBaseStation.setUid(station.getUid());
                    existBaseStation.setUser(station.getUser());
                    existBaseStation.setPwd(station.getPwd());
                    taskGroup.addTask(new Runnable() {
                        @Override
                        public void run() {
                            existBaseStation.release();
                            existBaseStation.login();
                            Logger.debug(logTag, "relogin:ip=" + existBaseStation.getIp() + ":" + existBaseStation
                                    .getPort() + ",,ddns=" + existBaseStation.getDdns() + ",,uid=" +
                                    existBaseStation
                                            .getUid());
                        }
                    });
                }
                // Only these fields are refreshed on a kept station. Values parsed from the reply
                // such as ip, port, macAddr, pushSwitch and storeSwitch stay as the local object
                // had them.
                existBaseStation.setStationId(station.getStationId());
                existBaseStation.setHasusertag(station.getHasusertag());
                existBaseStation.setSupportRichMedia(station.getSupportRichMedia());
                existBaseStation.setDeviceName(station.getDeviceName());
                existBaseStation.setProductName(station.getProductName());
                existBaseStation.setCreateTime(station.getCreateTime());
                existBaseStation.setAppVersion(station.getAppVersion());
                existBaseStation.setSysVersion(station.getSysVersion());
                existBaseStation.setChannelCount(station.getChannelCount());
                // continue skips the add-and-login path below, which runs only for unknown MACs.
                continue;
            }
            //如果不存在,则新增这个基站并登录
            AppGlobals.baseStations.add(station);
            taskGroup.addTask(new Runnable() {
                @Override
                public void run() {
                    Logger.debug(logTag, "login:ip=" + station.getIp() + ":" + station.getPort
                            ()
                            + ",,ddns=" + station.getDdns() + ",,uid=" + station.getUid() + "," +
                            ",mac=" + station.getMacAddr());
                    station.login();
                }
            });

        }


        for (String mac : existMacLists) {
            oldStationMaps.remove(mac);
        }
        // Computed after the matched MACs are removed, so it is true only when at least one local
        // station is missing from the reply. Additions and credential changes alone never trigger
        // the save.
        boolean needSaveBaseStations = oldStationMaps.values().size() > 0;
        //如果剩下了已经存在的集合,则说明有基站已经删除
        for (BaseStation station : oldStationMaps.values()) {
            // Removed stations leave the global list at once, while their release is queued.
            AppGlobals.baseStations.remove(oldStationMaps.get(station.getMacAddr().toLowerCase(Locale.US)));
            taskGroup.addTask(new Runnable() {
                @Override
                public void run() {
                    station.release();
                    Logger.debug(logTag, "remove:ip=" + station.getIp() + ":" + station.getPort() + ",," +
                            "ddns=" + station.getDdns() + ",,uid=" + station.getUid());
                }
            });
        }

        // The saved MAC list is read from AppGlobals.baseStations when the pool task runs, after
        // the removals above.
        if (needSaveBaseStations) {
            //更新本地的基站信息
            AppGlobals.cachedThreadPool.submit(new Runnable() {
                @Override
                public void run() {
                    Logger.debug(logTag, "需要更新本地bpi信息");
                    CommonUtils.saveStationMacs(AppGlobals.baseStations, Account.getInstance()
                            .getUserName());
                    CommonUtils.reloadBpiInfos();
                }
            });
        }

        Logger.debug(logTag, "global data sync success----------------->>>>>>>>>>>>>>>>>>");

    }
    /**
     * Merges server NVRs into AppGlobals.nvrs with the same MAC-keyed diff as the base-station
     * merge, but with no save step and no reordering.
     */
    private void syncNvrs(ArrayList<NVR> serverNvr) {
        if (serverNvr.size() == 0 && AppGlobals.nvrs.size() == 0) {
            return;
        }
        //原有NVR集合map
        Map<String, NVR> oldNvrMaps = new HashMap<>();
        for (int index = 0; index < AppGlobals.nvrs.size(); index++) {
            final NVR nvr = AppGlobals.nvrs.get(index);
            oldNvrMaps.put(nvr.getMacAddr().toLowerCase(Locale.US), nvr);
        }
        Logger.debug(logTag, "****************************************************");



        ArrayList<String> existMacLists = new ArrayList<>();
        TaskGroup taskGroup = new TaskGroup();

        for (final NVR nvr : serverNvr) {
            if (oldNvrMaps.containsKey(nvr.getMacAddr().toLowerCase(Locale.US))) {
                existMacLists.add(nvr.getMacAddr().toLowerCase(Locale.US));
                //如果存在则更新这个NVR的信息
                NVR existBaseStation = oldNvrMaps.get(nvr.getMacAddr().toLowerCase(Locale.US));
                // Uid compares case-insensitively, user name and password exactly; only a mismatch
                // queues a release and a login.
                if (existBaseStation.getUid().toLowerCase(Locale.US).equals(nvr.getUid().toLowerCase(Locale.US)) &&
                        existBaseStation.getUserName().equals(nvr.getUserName()) &&
                        existBaseStation.getPassword().equals(nvr.getPassword())
                        ) {
                    Logger.debug(logTag, " no need to login in:ip=" + existBaseStation.getIp() + ":" +
                            existBaseStation
                                    .getIpPort() + ",,ddns=" + existBaseStation.getDdns() + ",,uid=" +
                            existBaseStation
                                    .getUid());
                } else {
                    existBaseStation.setUid(nvr.getUid());
                    existBaseStation.setUserName(nvr.getUserName());
                    existBaseStation.setPassword(nvr.getPassword());
                    taskGroup.addTask(new Runnable() {
                        @Override
                        public void run() {
                            existBaseStation.release();
                            existBaseStation.login();
                            Logger.debug(logTag, "relogin:ip=" + existBaseStation.getIp() + ":" + existBaseStation
                                    .getIpPort() + ",,ddns=" + existBaseStation.getDdns() + ",,uid=" +
                                    existBaseStation
                                            .getUid());
                        }
                    });
                }
                // On a kept NVR only the id, name, create time, channel count and user tag are
                // refreshed; ip, port and conType keep their local values.
                existBaseStation.setNVRId(nvr.getNVRId());
                existBaseStation.setDeviceName(nvr.getDeviceName());
                existBaseStation.setCreateTime(nvr.getCreateTime());
                existBaseStation.setChannelCount(nvr.getChannelCount());
                existBaseStation.setHasusertag(nvr.getHasusertag());
                continue;
            }
            //如果不存在,则新增这个NVR并登录
            AppGlobals.nvrs.add(nvr);
            taskGroup.addTask(new Runnable() {
                @Override
                public void run() {
                    Logger.debug(logTag, "login:ip=" + nvr.getIp() + ":" + nvr.getIpPort()
                            + ",,ddns=" + nvr.getDdns() + ",,uid=" + nvr.getUid() + "," +
                            ",mac=" + nvr.getMacAddr());
                    nvr.login();
                }
            });

        }


        for (String mac : existMacLists) {
            oldNvrMaps.remove(mac);
        }
        //如果剩下了已经存在的集合,则说明有NVR已经删除
        for (NVR nvr : oldNvrMaps.values()) {
            // Anything still in the map was absent from the reply, including NVRs dropped by the
            // uid filter in parseDeviceListV3.
            AppGlobals.nvrs.remove(oldNvrMaps.get(nvr.getMacAddr().toLowerCase(Locale.US)));
            taskGroup.addTask(new Runnable() {
                @Override
                public void run() {
                    nvr.release();
                    Logger.debug(logTag, "remove:ip=" + nvr.getIp() + ":" + nvr.getIpPort() + ",," +
                            "ddns=" + nvr.getDdns() + ",,uid=" + nvr.getUid());
                }
            });
        }

        Logger.debug(logTag, "global data sync success----------------->>>>>>>>>>>>>>>>>>");

    }

    /**
     * 解析v2接口返回的摄像机列表
     *
     * @param json
     */
    private void parseDeviceListV2(JSONObject json) {

        try {
            // In this format data is itself the camera array, with no base-station or NVR lists.
            JSONArray data = json.getJSONArray("data");
            final ArrayList<Camera> cameraList = new ArrayList<Camera>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject cameraData = data.getJSONObject(i);

                Camera camera = new Camera();
                // Reads a subset of the v3 camera keys. sharedType, createTime and supportAi are
                // not read here, so those Camera fields stay unset.
                if (!cameraData.isNull("migratedUid")) {
                    String migratedUid = cameraData.getString("migratedUid");
                    if (!TextUtils.isEmpty(migratedUid)) {
                        camera.setMigratedUid(migratedUid);
                    }
                }

                if (!cameraData.isNull("id")) {
                    camera.setId(cameraData.getString("id"));
                }
                if (!cameraData.isNull("macAddr")) {
                    camera.setMacAddr(cameraData.getString("macAddr"));
                }
                if (!cameraData.isNull("ipcUid")) {
                    camera.setIpcUid(cameraData.getString("ipcUid"));
                }
                if (!cameraData.isNull("username")) {
                    camera.setUsername(cameraData.getString("username"));
                }
                if (!cameraData.isNull("password")) {
                    camera.setPassword(PasswordCrypto.decrypt(cameraData.getString("password")));
                }
                if (!cameraData.isNull("ddns")) {
                    camera.setDdns(cameraData.getString("ddns"));
                }
                if (!cameraData.isNull("ddnsPort")) {
                    camera.setDdnsPort(cameraData.getInt("ddnsPort"));
                }
                if (!cameraData.isNull("ip")) {
                    camera.setIp(cameraData.getString("ip"));
                }
                if (!cameraData.isNull("ipPort")) {
                    camera.setIpPort(cameraData.getInt("ipPort"));
                }
                if (!cameraData.isNull("mediaPort")) {
                    camera.setIpMediaPort(cameraData.getInt("mediaPort"));
                }
                if (!cameraData.isNull("deviceName")) {
                    camera.setDeviceName(cameraData.getString("deviceName"));
                }
                if (!cameraData.isNull("hasusertag")) {
                    camera.setHasusertag(cameraData.getInt("hasusertag"));
                }
                if (!cameraData.isNull("supportRichMedia")) {
                    camera.setSupportRichMedia(cameraData.getInt("supportRichMedia"));
                }
                if (!cameraData.isNull("supportStore")) {
                    camera.setSupportStore(cameraData.getInt("supportStore"));
                }
                if (!cameraData.isNull("appVersion")) {
                    camera.setAppVersion(cameraData.getString("appVersion"));
                }
                if (!cameraData.isNull("sysVersion")) {
                    camera.setSysVersion(cameraData.getString("sysVersion"));
                }
                if (!cameraData.isNull("productName")) {
                    camera.setProductName(cameraData.getString("productName"));
                }

                if (!cameraData.isNull("connSelectType")) {
                    camera.setP2pConnType(EConnSelectType.getTypeOf(cameraData.getString("connSelectType")));
                }
                if (!cameraData.isNull("oemCode")) {
                    camera.setOemCode(cameraData.getString("oemCode"));
                }
                cameraList.add(camera);

            }
            // Only cameras are merged. assignPriorities gets null for the other two lists and
            // still numbers the base stations and NVRs already in AppGlobals.
            syncCameras(cameraList);
            assignPriorities(cameraList, null,null);
            //更新数据库
            AppGlobals.cachedThreadPool.submit(new Runnable() {
                @Override
                public void run() {
                    // Persists the parsed camera list through updateCameraTab on the shared pool,
                    // after assignPriorities has copied priorities onto those objects.
                    AppDatabaseDao.updateCameraTab(cameraList, Account.getInstance().getUserName());
                }
            });
        } catch (JSONException e) {
            Logger.error(logTag,e.getMessage());
        }

    }

    /**
     * Debug helper that logs each station's index and MAC address.
     */
    private void logBaseStations(ArrayList<BaseStation> baseStations) {
        for (int i = 0; i < baseStations.size(); i++) {
            Logger.debug(logTag, "baseStation.get(" + i + ")=" + baseStations.get(i).getMacAddr());
        }
    }
}
