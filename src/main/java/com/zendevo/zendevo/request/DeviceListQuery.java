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

import org.a.a_2;
import org.json.JSONException;
import org.a.c_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DeviceListQuery extends ApiRequest {
    /**
     * 请求地址
     */
    private String path;
    private String         logTag = "QueryDeviceListEntity";

    public DeviceListQuery() {
        super("QueryDeviceList", 0, 0);
        // The zone picks either the v3 all-devices endpoint or the v2 camera list. The path is
        // fixed when the query is built, while getServiceName and parse repeat the same check on
        // every call, and all three must agree.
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
        return path;
    }

    /**
     * 返回头部信息
     */
    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public Object parse(c_2 json) {
        // Returns 0 once a successful response has been handled, null otherwise.
        if (isSuccess(json)) {
            try {
                if (CommonUtils.isComZone()) {
                    parseDeviceListV3(json);
                } else {
                    parseDeviceListV2(json);
                }
                // The version parsers catch their own JSON errors and then return normally, so a
                // malformed list still yields 0 here. Other runtime exceptions reach the catch
                // below and make the result null, for example a NumberFormatException from an
                // oversized productType.
                return 0;
            } catch (Exception e) {
                Logger.error(logTag,e.getMessage());
            }
        }
        return null;
    }
    private void parseDeviceListV3(c_2 json) {

        try {
            c_2    data          = json.f("data");
            a_2     ipcArray      = data.e("ipcList");
            a_2     bpiArray      = data.e("bpiBaseList");
            a_2     nvrArray      = data.e("nvrList");
            final ArrayList<Camera>      cameraList   = new ArrayList<Camera>();
            final ArrayList<BaseStation> stationList  = new ArrayList<BaseStation>();
            final ArrayList<NVR>         nvrList      = new ArrayList<NVR>();
            for (int i = 0; i < ipcArray.a(); i++) {
                c_2 ipcJson = ipcArray.f(i);
                Camera      camera  = new Camera();
                // An empty migratedUid is ignored rather than stored.
                if (!ipcJson.j("migratedUid")) {
                    String migratedUid = ipcJson.h("migratedUid");
                    if (!TextUtils.isEmpty(migratedUid)) {
                        camera.setMigratedUid(migratedUid);
                    }
                }
                if (!ipcJson.j("id")) {
                    camera.setId(ipcJson.h("id"));
                }
                if (!ipcJson.j("macAddr")) {
                    camera.setMacAddr(ipcJson.h("macAddr"));
                }
                if (!ipcJson.j("ipcUid")) {
                    camera.setIpcUid(ipcJson.h("ipcUid"));
                }
                if (!ipcJson.j("username")) {
                    camera.setUsername(ipcJson.h("username"));
                }
                if (!ipcJson.j("password")) {
                    // Passwords are decrypted here, so later credential comparisons and logins
                    // work with the plain value.
                    camera.setPassword(PasswordCrypto.decrypt(ipcJson.h("password")));
                }
                if (!ipcJson.j("ddns")) {
                    camera.setDdns(ipcJson.h("ddns"));
                }
                if (!ipcJson.j("ddnsPort")) {
                    camera.setDdnsPort(ipcJson.d("ddnsPort"));
                }
                if (!ipcJson.j("ip")) {
                    camera.setIp(ipcJson.h("ip"));
                }
                if (!ipcJson.j("ipPort")) {
                    camera.setIpPort(ipcJson.d("ipPort"));
                }
                if (!ipcJson.j("mediaPort")) {
                    camera.setIpMediaPort(ipcJson.d("mediaPort"));
                }
                if (!ipcJson.j("deviceName")) {
                    camera.setDeviceName(ipcJson.h("deviceName"));
                }
                if (!ipcJson.j("hasusertag")) {
                    camera.setHasusertag(ipcJson.d("hasusertag"));
                }
                if (!ipcJson.j("supportRichMedia")) {
                    camera.setSupportRichMedia(ipcJson.d("supportRichMedia"));
                }
                if (!ipcJson.j("supportStore")) {
                    camera.setSupportStore(ipcJson.d("supportStore"));
                }
                if (!ipcJson.j("appVersion")) {
                    camera.setAppVersion(ipcJson.h("appVersion"));
                }
                if (!ipcJson.j("sysVersion")) {
                    camera.setSysVersion(ipcJson.h("sysVersion"));
                }
                if (!ipcJson.j("productName")) {
                    camera.setProductName(ipcJson.h("productName"));
                }
                if (!ipcJson.j("sharedType")) {
                    camera.setShareType(CommonUtils.getSharedType(ipcJson.d("sharedType")));
                }
                if (!ipcJson.j("createTime")) {
                    camera.setCreateTime(ipcJson.g("createTime"));
                }
                if (!ipcJson.j("connSelectType")) {
                    camera.setP2pConnType(EConnSelectType.getTypeOf(ipcJson.h("connSelectType")));
                }
                if (!ipcJson.j("supportAi")) {
                    camera.setSupportFaceAi(ipcJson.d("supportAi"));
                }
                if (!ipcJson.j("oemCode")) {
                    camera.setOemCode(ipcJson.h("oemCode"));
                }
                cameraList.add(camera);
            }

            for (int i = 0; i < bpiArray.a(); i++) {
                c_2 bpiJson = bpiArray.f(i);
                BaseStation station = new BaseStation();
                if (!bpiJson.j("channelCount")) {
                    station.setChannelCount(bpiJson.d("channelCount"));
                }
                if (!bpiJson.j("supportRichMedia")) {
                    station.setSupportRichMedia(bpiJson.d("supportRichMedia"));
                }
                if (!bpiJson.j("password")) {
                    station.setPwd(PasswordCrypto.decrypt(bpiJson.h("password")));
                }
                if (!bpiJson.j("productType")) {
                    String temStr = bpiJson.h("productType");
                    // Accepts only an optional sign followed by digits, e.g. "7", "-3" or "+12";
                    // "1.5" or "abc" leave the product type unset. A digit string beyond int
                    // range, such as "3000000000", still matches, so Integer.parseInt throws and
                    // the whole list is abandoned before any sync runs.
                    if (temStr.matches("^(\\-|\\+?)\\d+$")) {
                        station.setProductType(Integer.parseInt(temStr));
                    }
                }
                if (!bpiJson.j("productName")) {
                    station.setProductName(bpiJson.h("productName"));
                }
                if (!bpiJson.j("ip")) {
                    station.setIp(bpiJson.h("ip"));
                }

                if (!bpiJson.j("ipPort")) {
                    station.setPort(bpiJson.d("ipPort"));
                }

                if (!bpiJson.j("id")) {
                    station.setStationId(bpiJson.h("id"));
                }

                if (!bpiJson.j("username")) {
                    station.setUser(bpiJson.h("username"));
                }

                if (!bpiJson.j("deviceName")) {
                    station.setDeviceName(bpiJson.h("deviceName"));
                }

                if (!bpiJson.j("pushSwitch")) {
                    station.setPushSwitch(bpiJson.d("pushSwitch"));
                }

                if (!bpiJson.j("appClientVersion")) {
                    station.setAppClientVersion(bpiJson.h("appClientVersion"));
                }
                if (!bpiJson.j("macAddr")) {
                    station.setMacAddr(bpiJson.h("macAddr"));
                }

                if (!bpiJson.j("storeSwitch")) {
                    station.setStoreSwitch(bpiJson.d("storeSwitch"));
                }
                if (!bpiJson.j("hasusertag")) {
                    station.setHasusertag(bpiJson.d("hasusertag"));
                }
                if (!bpiJson.j("createTime")) {
                    station.setCreateTime(bpiJson.g("createTime"));
                }
                if (!bpiJson.j("appVersion")) {
                    station.setAppVersion(bpiJson.h("appVersion"));
                }
                if (!bpiJson.j("sysVersion")) {
                    station.setSysVersion(bpiJson.h("sysVersion"));
                }
                if (!bpiJson.j("uid")) {
                    station.setUid(bpiJson.h("uid"));
                }
                if (!bpiJson.j("supportStore")) {
                    station.setSupportStor(bpiJson.d("supportStore"));
                }
                if (!bpiJson.j("connSelectType")) {
                    station.setP2pConnType(EConnSelectType.getTypeOf(bpiJson.h("connSelectType")));
                }
                stationList.add(station);
            }

            for (int t = 0; t < nvrArray.a(); t++) {
                c_2 nvrJson = nvrArray.f(t);
                NVR         nvr      = new NVR();
                if (!nvrJson.j("mediaType")) {
                    nvr.setChannelCount(nvrJson.d("mediaType"));
                }
                if (!nvrJson.j("password")) {
                    nvr.setPassword(PasswordCrypto.decrypt(nvrJson.h("password")));
                }
                if (!nvrJson.j("productType")) {
                    nvr.setProductType(nvrJson.h("productType"));
                }
                if (!nvrJson.j("ip")) {
                    nvr.setIp(nvrJson.h("ip"));
                }

                if (!nvrJson.j("port")) {
                    nvr.setIpPort(nvrJson.d("port"));
                }

                if (!nvrJson.j("id")) {
                    nvr.setNVRId(nvrJson.h("id"));
                }

                if (!nvrJson.j("user")) {
                    nvr.setUserName(nvrJson.h("user"));
                }

                if (!nvrJson.j("devName")) {
                    nvr.setDeviceName(nvrJson.h("devName"));
                }

                if (!nvrJson.j("mac")) {
                    nvr.setMacAddr(nvrJson.h("mac"));
                }

                if (!nvrJson.j("ctime")) {
                    nvr.setCreateTime(nvrJson.g("ctime"));
                }

                if (!nvrJson.j("uid")) {
                    nvr.setUid(nvrJson.h("uid"));
                }
                if (!nvrJson.j("conType")) {
                    nvr.setConType(nvrJson.h("conType"));
                }
                if (!nvrJson.j("hasusertag")) {
                    nvr.setHasusertag(nvrJson.d("hasusertag"));
                }
                //只保留24位且第21、22位为"42"的uid
                if (TextUtils.isEmpty(nvr.getUid()) || nvr.getUid().length() != 24 ||
                        (!"42".equals(nvr.getUid().toUpperCase().substring(20, 22)))) {
                    // An NVR skipped here never reaches syncNvrs. A stored NVR whose uid now fails
                    // this check is therefore treated as deleted, removed from the global list and
                    // released.
                    continue;
                }
                nvrList.add(nvr);

            }
            // The three sync calls must run before assignPriorities, because priorities are ranked
            // from the global device lists, and those only hold newly added devices once these
            // calls have merged them in. A JSON error thrown anywhere above skips all of this and
            // leaves the global lists untouched.
            syncCameras(cameraList);
            syncBaseStations(stationList);
            syncNvrs(nvrList);
            assignPriorities(cameraList, stationList, nvrList);
            // Submitted last so the lists written to the database already carry the priorities and
            // carried-over connection types set above. The task runs on another thread and reads
            // the three lists when it executes, so they must not be changed after this point.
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
        // Ranks come from the global lists, not the parsed ones, so every device currently held
        // gets one. Sorting uses BaseDevice's natural order on a fresh list, and the order of the
        // global lists is not changed. For example, two stations, three cameras and one NVR
        // receive priorities 0 to 5.
        ArrayList<BaseDevice> devices = new ArrayList<>();
        devices.addAll(AppGlobals.baseStations);
        devices.addAll(AppGlobals.cameras);
        devices.addAll(AppGlobals.nvrs);
        Collections.sort(devices);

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
            for (Camera ipc : cameraList) {
                if (ipc.getMacAddr().equals(device.getMacAddr())) {
                    ipc.setPriority(device.getPriority());
                    break;
                }
            }
            // stationList and nvrList are null on the v2 path, which carries cameras only.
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
     * Merges the server cameras into AppGlobals.cameras, keyed by MAC lowercased with Locale.US.
     * This makes "AA:BB" and "aa:bb" the same camera and keeps the key independent of the device
     * locale. Known Camera objects are updated in place, not replaced. Returns at once when both
     * lists are empty.
     */
    private void syncCameras(ArrayList<Camera> cameraList) {
        if (cameraList.size() == 0 && AppGlobals.cameras.size() == 0) {
            return;
        }
        Logger.error(this.logTag, "removeValidIpcConn");
        Logger.debug("", "尚未执行的预连接数：" + new TaskGroup().getPendingTasks().size());

        //原有设备的Map
        Map<String, Camera> oldCameraMaps = new HashMap<>();
        for (Camera camera : AppGlobals.cameras) {
            oldCameraMaps.put(camera.getMacAddr().toLowerCase(Locale.US), camera);
        }

        Map<String, Camera> newCameraMaps = new HashMap<>();
        for (Camera camera : cameraList) {
            newCameraMaps.put(camera.getMacAddr().toLowerCase(Locale.US), camera);
        }
        //已经存在的IPC
        ArrayList<String> existMacLists = new ArrayList<>();
        // Every login, reconnect and release below is handed to taskGroup instead of running
        // inline.
        TaskGroup taskGroup = new TaskGroup();
        for (final Camera camera : cameraList) {
            if (oldCameraMaps.containsKey(camera.getMacAddr().toLowerCase(Locale.US))) {

                existMacLists.add(camera.getMacAddr().toLowerCase(Locale.US));
                final Camera existCamera = oldCameraMaps.get(camera.getMacAddr().toLowerCase(Locale.US));
                // Uid and migrated uid compare ignoring case, while username and password must
                // match exactly. The server password was decrypted during parsing. Any difference
                // queues a release followed by a login.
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
                    // Credentials are written before the task is queued so the later release and
                    // login already use the new values.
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
                // These cached states are reset on every refresh of a known camera, whether or not
                // any field changed.
                existCamera.setActiveGrant(null);
                existCamera.isDDNSPortUpdated = false;
                existCamera.set_open_cloud(-1);
                existCamera.setShareType(camera.getShareType());
                existCamera.setAlexaState(null);
                existCamera.setFirmwareState(EFirmwareVersion.UNKNOW);

            } else {
                // A new camera joins the global list immediately, while its login is only queued.
                AppGlobals.cameras.add(camera);
                taskGroup.addTask(new Runnable() {
                    @Override
                    public void run() {
                        camera.login();
                    }
                });
            }
        }
        for (String mac : existMacLists) {
            oldCameraMaps.remove(mac);
        }
        //从原有的设备集合里删除后剩下的则是已经被删除的IPC
        for (Camera camera : oldCameraMaps.values()) {
            // Removal from the global list happens now, on the calling thread; only the release is
            // queued.
            AppGlobals.cameras.remove(oldCameraMaps.get(camera.getMacAddr().toLowerCase(Locale.US)));
            taskGroup.addTask(new Runnable() {
                @Override
                public void run() {
                    camera.release();
                }
            });
        }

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
        // Same merge as for cameras, keyed by lowercased MAC. On an existing station only the
        // fields set after the credential check are refreshed; ip, port, ddns and the switches
        // keep their local values.
        if (serverBaseStations.size() == 0 && AppGlobals.baseStations.size() == 0) {
            return;
        }
        //原有BaseStation集合map
        Map<String, BaseStation> oldStationMaps = new HashMap<>();
        for (int index = 0; index < AppGlobals.baseStations.size(); index++) {
            final BaseStation station = AppGlobals.baseStations.get(index);
            oldStationMaps.put(station.getMacAddr().toLowerCase(Locale.US), station);
        }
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
                // Uid compares ignoring case; user and password must match exactly, otherwise the
                // station is released and logged in again with the new values.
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
                existBaseStation.setStationId(station.getStationId());
                existBaseStation.setHasusertag(station.getHasusertag());
                existBaseStation.setSupportRichMedia(station.getSupportRichMedia());
                existBaseStation.setDeviceName(station.getDeviceName());
                existBaseStation.setProductName(station.getProductName());
                existBaseStation.setCreateTime(station.getCreateTime());
                existBaseStation.setAppVersion(station.getAppVersion());
                existBaseStation.setSysVersion(station.getSysVersion());
                existBaseStation.setChannelCount(station.getChannelCount());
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
        // Evaluated after the known MACs are dropped, so it is true only when at least one station
        // was removed. Adding new stations alone does not save the local station MACs.
        boolean needSaveBaseStations = oldStationMaps.values().size() > 0;
        //如果剩下了已经存在的集合,则说明有基站已经删除
        for (BaseStation station : oldStationMaps.values()) {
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

        if (needSaveBaseStations) {
            //更新本地的基站信息
            AppGlobals.cachedThreadPool.submit(new Runnable() {
                @Override
                public void run() {
                    Logger.debug(logTag, "需要更新本地bpi信息");
                    // Runs on the pool and reads AppGlobals.baseStations when it executes, not a
                    // snapshot taken here.
                    CommonUtils.saveStationMacs(AppGlobals.baseStations, Account.getInstance()
                            .getUserName());
                    CommonUtils.reloadBpiInfos();
                }
            });
        }

        Logger.debug(logTag, "global data sync success----------------->>>>>>>>>>>>>>>>>>");

    }
    /**
     * Merges server NVRs into AppGlobals.nvrs by lowercased MAC, like the station merge. An
     * existing NVR has its id, name, create time, channel count and user tag refreshed. A changed
     * uid, user name or password queues a release and login. Nothing is saved locally here, unlike
     * the station merge.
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
    private void parseDeviceListV2(c_2 json) {

        // The v2 response is a bare array under "data" holding cameras only. Create time, share
        // type and the AI flag are not read on this path.
        try {
            a_2 data = json.e("data");
            final ArrayList<Camera> cameraList = new ArrayList<Camera>();
            for (int i = 0; i < data.a(); i++) {
                c_2 cameraData = data.f(i);

                Camera camera = new Camera();
                if (!cameraData.j("migratedUid")) {
                    String migratedUid = cameraData.h("migratedUid");
                    if (!TextUtils.isEmpty(migratedUid)) {
                        camera.setMigratedUid(migratedUid);
                    }
                }

                if (!cameraData.j("id")) {
                    camera.setId(cameraData.h("id"));
                }
                if (!cameraData.j("macAddr")) {
                    camera.setMacAddr(cameraData.h("macAddr"));
                }
                if (!cameraData.j("ipcUid")) {
                    camera.setIpcUid(cameraData.h("ipcUid"));
                }
                if (!cameraData.j("username")) {
                    camera.setUsername(cameraData.h("username"));
                }
                if (!cameraData.j("password")) {
                    camera.setPassword(PasswordCrypto.decrypt(cameraData.h("password")));
                }
                if (!cameraData.j("ddns")) {
                    camera.setDdns(cameraData.h("ddns"));
                }
                if (!cameraData.j("ddnsPort")) {
                    camera.setDdnsPort(cameraData.d("ddnsPort"));
                }
                if (!cameraData.j("ip")) {
                    camera.setIp(cameraData.h("ip"));
                }
                if (!cameraData.j("ipPort")) {
                    camera.setIpPort(cameraData.d("ipPort"));
                }
                if (!cameraData.j("mediaPort")) {
                    camera.setIpMediaPort(cameraData.d("mediaPort"));
                }
                if (!cameraData.j("deviceName")) {
                    camera.setDeviceName(cameraData.h("deviceName"));
                }
                if (!cameraData.j("hasusertag")) {
                    camera.setHasusertag(cameraData.d("hasusertag"));
                }
                if (!cameraData.j("supportRichMedia")) {
                    camera.setSupportRichMedia(cameraData.d("supportRichMedia"));
                }
                if (!cameraData.j("supportStore")) {
                    camera.setSupportStore(cameraData.d("supportStore"));
                }
                if (!cameraData.j("appVersion")) {
                    camera.setAppVersion(cameraData.h("appVersion"));
                }
                if (!cameraData.j("sysVersion")) {
                    camera.setSysVersion(cameraData.h("sysVersion"));
                }
                if (!cameraData.j("productName")) {
                    camera.setProductName(cameraData.h("productName"));
                }

                if (!cameraData.j("connSelectType")) {
                    camera.setP2pConnType(EConnSelectType.getTypeOf(cameraData.h("connSelectType")));
                }
                if (!cameraData.j("oemCode")) {
                    camera.setOemCode(cameraData.h("oemCode"));
                }
                cameraList.add(camera);

            }
            //更新数据库
            AppGlobals.cachedThreadPool.submit(new Runnable() {
                @Override
                public void run() {
                    AppDatabaseDao.updateCameraTab(cameraList, Account.getInstance().getUserName());
                }
            });
            syncCameras(cameraList);
            assignPriorities(cameraList, null,null);
        } catch (JSONException e) {
            Logger.error(logTag,e.getMessage());
        }

    }

    /**
     * Logs only each station's MAC, with its index.
     */
    private void logBaseStations(ArrayList<BaseStation> baseStations) {
        for (int i = 0; i < baseStations.size(); i++) {
            Logger.debug(logTag, "baseStation.get(" + i + ")=" + baseStations.get(i).getMacAddr());
        }
    }
}
