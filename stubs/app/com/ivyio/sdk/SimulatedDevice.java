// Stand-in for the device SDK (com.ivyio.sdk), which cannot be had here: the simulated camera, NVR
// or base station that IvyIoSdkJni connects to. It keeps its settings in memory and answers the
// JSON commands and the CGI commands from them.
package com.ivyio.sdk;

import android.util.Base64;

import com.ivyio.crypto.IvyCryptoJni;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Devices are added by a test ({@link #add}) or by the setting "ivyio.devices" (a system
 * property: entries "uid,user,password[,type]" separated by ";"), and only those are found by
 * discovery and by a session.
 */
public class SimulatedDevice {
    private static final List<SimulatedDevice> DEVICES = new CopyOnWriteArrayList<>();

    /** Set commands, each stored where its get command reads: set code to get code. */
    private static final Map<Integer, Integer> SET_TO_GET = new HashMap<>();

    static {
        int[] pairs = {24019, 24021, 24023, 24025, 24031, 24033, 24035, 24037, 24039, 24041,
                24043, 24045, 24047, 24049, 24053, 24055, 24057, 24059, 26019, 26021, 26049, 26051,
                26053, 26055, 26057, 26059, 26061, 26063, 26065, 26067, 26069, 26071, 26073, 26075,
                28033, 28035, 28037, 28039, 28045, 28047, 32023, 32025, 32027, 32029, 32031, 32033,
                24075, 24077, 24079, 24081, 34019, 34021, 34023, 34025, 34027, 34029, 34037, 34039};
        for (int i = 0; i < pairs.length; i += 2) {
            SET_TO_GET.put(pairs[i], pairs[i + 1]);
        }
    }

    public final String uid;
    public String mac;
    public String name;
    public String ip = "127.0.0.1";
    public int port = 88;
    /** Discovery type; 1002 is an NVR or base station. */
    public int type;
    public int platType;
    public int model;
    /** Wi-Fi module type that the device tells; 0 is a camera without Wi-Fi. */
    public int wifiType = 1;
    /** A pan-tilt camera (capability bit 2 of val0). */
    public boolean panTilt;
    public String user;
    public String password;
    public String firmwareVersion = "2.1.0.1";

    /** A base station's battery cameras, by channel (made when first asked: two). */
    private List<BatteryCamera> batteryCameras;

    /** JSON settings by "getCode/channel". */
    private final Map<String, JSONObject> settings = new HashMap<>();
    /** CGI settings by the name after "set"/"get". */
    private final Map<String, Map<String, String>> cgiSettings = new HashMap<>();
    /** A camera comes with the end stops of its pan and tilt as preset points. */
    private final List<String> presetPoints = new ArrayList<>(java.util.Arrays.asList("TopMost", "BottomMost",
            "LeftMost", "RightMost"));
    /** The preset point the camera last turned to. */
    private String position = "";
    /** The cruise mode last started (26029 command 27) and whether it runs. */
    private String cruiseMode = "";
    private boolean cruising;
    /** Whether a session has the talk channel open, and the talk audio received. */
    private boolean talkOpen;
    private final java.io.ByteArrayOutputStream talkReceived = new java.io.ByteArrayOutputStream();
    /** The stream type of the live video last opened (0 main, 1 sub). */
    private int streamType;
    /** The Wi-Fi networks that a scan finds: SSID to 1 for an encrypted network, 0 for an open one. */
    private final Map<String, Integer> wifiNetworks = new LinkedHashMap<>();
    /** The paired wireless sensors: id to name and type. */
    private final Map<String, String[]> sensors = new LinkedHashMap<>();
    private final List<Event> events = new ArrayList<>();

    {
        wifiNetworks.put("SimulatedWiFi", 1);
        wifiNetworks.put("SimulatedWiFi-Guest", 0);
        wifiNetworks.put("SimulatedWiFi-Office", 1);
        sensors.put("10001", new String[]{"Door sensor", "1"});
        sensors.put("10002", new String[]{"Motion sensor", "2"});
    }

    private SimulatedDevice(String uid) {
        this.uid = uid.toUpperCase(Locale.US);
        StringBuilder sb = new StringBuilder();
        int hash = this.uid.hashCode();
        for (int i = 0; i < 6; i++) {
            sb.append(String.format(Locale.US, "%02X", (hash >>> (i * 5)) & 0xFF));
        }
        mac = sb.toString();
        name = "Camera " + this.uid.substring(0, Math.min(4, this.uid.length()));
    }

    /**
     * Adds a device (or replaces the one with this uid). A null password gives the one that
     * IvyCryptoJni.generatePassword makes from the uid.
     */
    public static SimulatedDevice add(String uid, String user, String password) {
        SimulatedDevice device = new SimulatedDevice(uid);
        device.user = user;
        device.password = password != null ? password : IvyCryptoJni.generatePassword(uid);
        remove(uid);
        DEVICES.add(device);
        return device;
    }

    public static void remove(String uid) {
        for (SimulatedDevice device : DEVICES) {
            if (device.uid.equalsIgnoreCase(uid)) {
                DEVICES.remove(device);
            }
        }
    }

    public static void clear() {
        DEVICES.clear();
    }

    /** Adds the devices that the "ivyio.devices" setting names. */
    static void loadSetting() {
        String setting = System.getProperty("ivyio.devices", "");
        for (String entry : setting.split(";")) {
            String[] f = entry.trim().split(",");
            if (f.length >= 3 && !f[0].isEmpty() && find(f[0], null, null) == null) {
                add(f[0], f[1], f[2]).type = f.length > 3 ? Integer.parseInt(f[3].trim()) : 0;
            }
        }
    }

    static List<SimulatedDevice> all() {
        return DEVICES;
    }

    /** Finds a device by uid, else by address, else by MAC. */
    static SimulatedDevice find(String uid, Url url, String mac) {
        for (SimulatedDevice device : DEVICES) {
            if (uid != null && !uid.isEmpty()) {
                if (device.uid.equalsIgnoreCase(uid)) {
                    return device;
                }
            } else if (url != null && url.url != null && !url.url.isEmpty()) {
                if (device.ip.equals(url.url) && (url.port <= 0 || device.port == url.port)) {
                    return device;
                }
            } else if (mac != null && device.mac.equalsIgnoreCase(mac)) {
                return device;
            }
        }
        return null;
    }

    /** Queues an event (its code and JSON data) for the next getEvent of a session. */
    public synchronized void pushEvent(int id, String data) {
        Event event = new Event();
        event.id = id;
        event.data = data;
        events.add(event);
    }

    synchronized Event nextEvent() {
        return events.isEmpty() ? null : events.remove(0);
    }

    /** A battery camera paired with a base station, on one of its channels. */
    public static class BatteryCamera {
        public int channel;
        public String mac;
        public String name;
        /** 0 offline, 1 online. */
        public int state = 1;
        /** 0 (low) to 4 (full). */
        public int batteryLevel = 3;
        /** 0 on battery, 1 charging. */
        public int powerStatus;
        /** 0 to 4. */
        public int wifiLevel = 4;
        /** 0 too cold, 4 too hot, 2 fine. */
        public int temperature = 2;
    }

    /** A type 1002 device is a base station unless its uid has an NVR's form (24 characters, "42" at 20). */
    public boolean isStation() {
        return type == 1002 && !(uid.length() == 24 && uid.startsWith("42", 20));
    }

    /** A base station's battery cameras; a station comes with two, on channels 0 and 1. */
    public synchronized List<BatteryCamera> batteryCameras() {
        if (batteryCameras == null) {
            batteryCameras = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                BatteryCamera camera = new BatteryCamera();
                camera.channel = i;
                camera.mac = mac.substring(0, 10) + String.format(Locale.US, "%02X", 0xB0 + i);
                camera.name = "Battery camera " + (i + 1);
                batteryCameras.add(camera);
            }
        }
        return batteryCameras;
    }

    /** The station's channel states (event 12): each channel's camera, state, battery and signal. */
    synchronized String channelStates() {
        try {
            JSONArray state = new JSONArray(), battery = new JSONArray(), wifi = new JSONArray(),
                    macs = new JSONArray(), names = new JSONArray(), enCh = new JSONArray(),
                    power = new JSONArray(), temperature = new JSONArray();
            for (int ch = 0; ch < 8; ch++) {
                BatteryCamera camera = null;
                for (BatteryCamera c : batteryCameras()) {
                    if (c.channel == ch) {
                        camera = c;
                    }
                }
                state.put(camera == null ? 4 : camera.state);
                battery.put(camera == null ? -1 : camera.batteryLevel);
                wifi.put(camera == null ? -1 : camera.wifiLevel);
                macs.put(camera == null ? "" : camera.mac);
                names.put(camera == null ? "" : camera.name);
                enCh.put(camera == null ? 0 : 1);
                power.put(camera == null ? 0 : camera.powerStatus);
                temperature.put(camera == null ? 5 : camera.temperature);
            }
            return new JSONObject().put("state", state).put("battery_level", battery).put("wifiLevel", wifi)
                    .put("mac", macs).put("name", names).put("enCh", enCh).put("buzzer", 0)
                    .put("power_status", power).put("temperature", temperature).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * After a login a base station tells its channel states (event 12), and an NVR (type 1002)
     * tells of the four online cameras on its channels (event 2).
     */
    synchronized void loggedIn() {
        if (isStation()) {
            pushEvent(12, channelStates());
            return;
        }
        if (type != 1002) {
            return;
        }
        JSONArray cameras = new JSONArray();
        try {
            for (int i = 0; i < 4; i++) {
                cameras.put(new JSONObject().put("channel", i).put("devName", name + " CH" + (i + 1))
                        .put("macAddr", mac.substring(0, 10) + String.format(Locale.US, "%02X", i)).put("ip", ip)
                        .put("sysVer", firmwareVersion).put("appVer", firmwareVersion).put("isOnline", 1));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        pushEvent(2, cameras.toString());
    }

    /** The preset points the camera keeps, the edge points included. */
    public synchronized List<String> presets() {
        return new ArrayList<>(presetPoints);
    }

    /** The preset point the camera last turned to ("" before any). */
    public synchronized String position() {
        return position;
    }

    /** The cruise mode running ("Horizontal", "Vertical", "AllPresetPoint"), or null when none runs. */
    public synchronized String cruise() {
        return cruising ? cruiseMode : null;
    }

    public synchronized boolean isTalkOpen() {
        return talkOpen;
    }

    /** The talk audio received so far. */
    public synchronized byte[] talkReceived() {
        return talkReceived.toByteArray();
    }

    synchronized void setTalkOpen(boolean open) {
        talkOpen = open;
    }

    synchronized void receiveTalk(byte[] data) {
        talkReceived.write(data, 0, data.length);
    }

    /** The stream type of the live video the camera serves (0 main, 1 sub). */
    public synchronized int streamType() {
        return streamType;
    }

    synchronized void setStreamType(int type) {
        streamType = type;
    }

    synchronized boolean checkLogin(String user, String password) {
        return this.user.equals(user) && this.password.equals(password);
    }

    /** Answers one JSON command with the reply text, always carrying "ret". */
    synchronized String command(int cmd, String payload) {
        try {
            JSONObject in = payload == null || payload.trim().isEmpty() ? new JSONObject() : new JSONObject(payload);
            int channel = in.optInt("channel", 0);
            JSONObject out = new JSONObject();
            int ret = 0;
            Integer getCode = SET_TO_GET.get(cmd);
            if (getCode != null) {
                merge(setting(getCode, channel), in);
                if (cmd == 24053) {
                    // a new IR LED mode is told to the sessions: event 42022 with the mode and switch
                    pushEvent(42022, setting(getCode, channel).toString());
                }
            } else {
                switch (cmd) {
                    case 22023:
                        if (checkLogin(in.optString("usr"), in.optString("pwd"))) {
                            user = in.optString("newUsr", user);
                            password = in.optString("newPwd", password);
                        } else {
                            ret = 1;
                        }
                        break;
                    case 22025:
                        merge(out, identity());
                        break;
                    case 22027:
                        name = new String(Base64.decode(in.optString("devName"), Base64.DEFAULT));
                        break;
                    case 24065:
                        merge(setting(24063, 0), in).put("isPlaying", 1);
                        break;
                    case 24067:
                        setting(24063, 0).put("isPlaying", 0);
                        break;
                    case 24069:
                    case 24071:
                        JSONObject music = setting(24063, 0);
                        music.put("index", Math.max(0, music.optInt("index") + (cmd == 24071 ? 1 : -1)));
                        break;
                    case 26029:
                        ret = ptz(in, out);
                        break;
                    case 36021:
                        // a base station lets go of the battery camera on the channel, and tells so
                        batteryCameras().removeIf(c -> c.channel == channel);
                        pushEvent(14, "");
                        pushEvent(12, channelStates());
                        break;
                    default:
                        merge(out, setting(cmd, channel));
                        break;
                }
            }
            return out.put("ret", ret).toString();
        } catch (JSONException e) {
            return "{\"ret\":1}";
        }
    }

    /** Answers a CGI command "cmd=name&key=value..." in the device's XML reply form. */
    synchronized String cgi(String command) {
        Map<String, String> params = new LinkedHashMap<>();
        String cmd = "";
        for (String pair : command.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value;
            try {
                value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            } catch (Exception e) {
                value = pair.substring(eq + 1);
            }
            if (key.equals("cmd")) {
                cmd = value;
            } else {
                params.put(key, value);
            }
        }
        String reply = wifiOrSensorCgi(cmd, params);
        if (reply != null) {
            return reply;
        }
        StringBuilder sb = new StringBuilder("<CGI_Result>\n<result>0</result>\n");
        if (cmd.startsWith("set") && cmd.length() > 3) {
            Map<String, String> stored = cgiSettings.get(cmd.substring(3));
            if (stored == null) {
                stored = new LinkedHashMap<>();
                cgiSettings.put(cmd.substring(3), stored);
            }
            stored.putAll(params);
        } else if (cmd.startsWith("get") && cmd.length() > 3) {
            Map<String, String> stored = cgiSettings.get(cmd.substring(3));
            if (stored != null) {
                for (Map.Entry<String, String> e : stored.entrySet()) {
                    sb.append('<').append(e.getKey()).append('>').append(e.getValue())
                            .append("</").append(e.getKey()).append(">\n");
                }
            }
        } else {
            if (cmd.equals("upgradeFirmwareOnline")) {
                upgradeOnline(params.get("url"));
            } else if (cmd.equals("openWhiteLight") || cmd.equals("closeWhiteLight")) {
                // the white light's switch is kept with its mode: state 0 on, 1 off
                cgiSettings.computeIfAbsent("WhiteLightConfig", k -> new LinkedHashMap<>())
                        .put("state", cmd.startsWith("open") ? "0" : "1");
            }
            sb.append("<ctrlResult>0</ctrlResult>\n");
        }
        if (cmd.matches("(set|get)WhiteLightConfig|(open|close)WhiteLight")) {
            // the white light's mode and switch are told to the sessions: event 42053
            Map<String, String> light = cgiSettings.getOrDefault("WhiteLightConfig", new HashMap<>());
            pushEvent(42053, "{\"mode\":" + parseInt(light.get("Lightmode")) + ",\"state\":"
                    + parseInt(light.get("state")) + "}");
        }
        return sb.append("</CGI_Result>").toString();
    }

    /**
     * The network scan (10 networks a page, each "ssid+1" when encrypted, "ssid+0" when open),
     * joining a network (it becomes the Wi-Fi setting, with its password) and the paired sensors;
     * null for any other command.
     */
    private String wifiOrSensorCgi(String cmd, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        int result = 0;
        switch (cmd) {
            case "getWifiList":
                List<String> ssids = new ArrayList<>(wifiNetworks.keySet());
                int start = Math.max(0, Math.min(ssids.size(), parseInt(params.get("startNo"))));
                int count = Math.min(10, ssids.size() - start);
                sb.append("<totalCnt>").append(ssids.size()).append("</totalCnt>\n<curCnt>").append(count)
                        .append("</curCnt>\n");
                for (int i = 0; i < count; i++) {
                    String ssid = ssids.get(start + i);
                    sb.append("<ap").append(i).append('>').append(ssid).append('+').append(wifiNetworks.get(ssid))
                            .append("</ap").append(i).append(">\n");
                }
                break;
            case "setWifiSetting":
                try {
                    String ssid = params.get("ssid") == null ? "" : params.get("ssid");
                    boolean encrypted = parseInt(params.get("isEncrypt")) == 1;
                    setting(30025, 0).put("ssid", Base64.encodeToString(ssid.getBytes(), Base64.NO_WRAP))
                            .put("encType", encrypted ? 4 : 0).put("psk", encrypted ? params.get("psk") : "");
                } catch (JSONException e) {
                    result = -1;
                }
                break;
            case "getRfSensorDevList":
                int i = 0;
                for (Map.Entry<String, String[]> sensor : sensors.entrySet()) {
                    sb.append("<sensorId").append(i).append('>').append(sensor.getKey()).append("</sensorId").append(i)
                            .append(">\n<sensorName").append(i).append('>').append(sensor.getValue()[0])
                            .append("</sensorName").append(i).append(">\n<sensorType").append(i).append('>')
                            .append(sensor.getValue()[1]).append("</sensorType").append(i).append(">\n");
                    i++;
                }
                break;
            case "delRfSensorDev":
                result = sensors.remove(params.get("sensorId")) != null ? 0 : -1;
                break;
            default:
                return null;
        }
        return "<CGI_Result>\n<result>" + result + "</result>\n" + sb + "</CGI_Result>";
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * The online upgrade (its address in Base64): downloads the firmware on a thread of its own,
     * whose image here is the text of its version, and takes that version. The upgrade state
     * (1 downloading with progress, 3 done, 2 failed) goes out as events 42037 and is kept for
     * getFirmwareUpgradeState.
     */
    private void upgradeOnline(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String version = null;
                try {
                    java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(
                            new String(Base64.decode(url.replace(' ', '+'), Base64.DEFAULT), "UTF-8")).openConnection();
                    upgradeState(1, 0);
                    if (connection.getResponseCode() == 200) {
                        java.util.Scanner in = new java.util.Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
                        version = in.hasNext() ? in.next().trim() : null;
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    version = null;
                }
                synchronized (SimulatedDevice.this) {
                    if (version != null && !version.isEmpty()) {
                        firmwareVersion = version;
                    }
                }
                upgradeState(version == null || version.isEmpty() ? 2 : 3, 100);
            }
        }).start();
    }

    private synchronized void upgradeState(int state, int progress) {
        Map<String, String> stored = new LinkedHashMap<>();
        stored.put("state", String.valueOf(state));
        stored.put("progress", String.valueOf(progress));
        cgiSettings.put("FirmwareUpgradeState", stored);
        pushEvent(42037, "{\"state\":" + state + ",\"progress\":" + progress + "}");
    }

    /**
     * Preset points (21 add, 22 go to, 23 delete, 24 list) and cruise (27 start the named mode, 28
     * stop). A changed list, a point reached and a cruise started or stopped are told as events
     * 42023, 42025 and 42026.
     */
    private int ptz(JSONObject in, JSONObject out) throws JSONException {
        String point = in.optString("name");
        switch (in.optInt("cmd")) {
            case 21:
                if (!presetPoints.contains(point)) {
                    presetPoints.add(point);
                    pushEvent(42023, new JSONObject().put("pointList", new JSONArray(presetPoints)).toString());
                }
                break;
            case 22:
                if (!presetPoints.contains(point)) {
                    return 1;
                }
                position = point;
                pushEvent(42025, new JSONObject().put("name", point).toString());
                return 0;
            case 23:
                if (presetPoints.remove(point)) {
                    pushEvent(42023, new JSONObject().put("pointList", new JSONArray(presetPoints)).toString());
                }
                break;
            case 24:
                break;
            case 27:
                cruiseMode = point;
                cruising = true;
                pushEvent(42026, new JSONObject().put("name", cruiseMode).put("state", 1).toString());
                return 0;
            case 28:
                cruising = false;
                pushEvent(42026, new JSONObject().put("name", cruiseMode).put("state", 0).toString());
                return 0;
            default:
                return 0;
        }
        out.put("point", new JSONArray(presetPoints));
        return 0;
    }

    private JSONObject identity() throws JSONException {
        return new JSONObject()
                .put("productName", type == 1002 ? "NVR" : "IPC")
                .put("devType", type)
                .put("platType", platType)
                .put("sensorType", 0)
                .put("wifiType", wifiType)
                .put("language", 0)
                .put("serialNo", "SN" + uid)
                .put("devName", Base64.encodeToString(name.getBytes(), Base64.NO_WRAP))
                .put("mac", mac)
                .put("uid", uid)
                .put("firmwareVersion", firmwareVersion)
                .put("hardwareVersion", "1.0.0.1")
                .put("oemCode", "0");
    }

    /** The stored setting of a get command, made from its defaults when first asked. */
    private JSONObject setting(int getCode, int channel) throws JSONException {
        String key = getCode + "/" + channel;
        JSONObject value = settings.get(key);
        if (value == null) {
            value = defaults(getCode);
            settings.put(key, value);
        }
        return value;
    }

    private JSONObject defaults(int getCode) throws JSONException {
        JSONObject d = new JSONObject();
        // alarm schedules: every half hour (48 bits) of every day, as a camera comes
        JSONArray week = new JSONArray();
        for (int i = 0; i < 7; i++) {
            week.put((1L << 48) - 1);
        }
        switch (getCode) {
            case 22029:
                // capability bits: SD card, P2P, audio, talk, stream mode; LED switch
                d.put("val0", (1) | (1 << 7) | (1 << 9) | (1 << 10) | (1 << 13)).put("val4", 1 << 4);
                for (int i = 1; i <= 12; i++) {
                    d.put("val" + i, d.optInt("val" + i));
                }
                if (panTilt) {
                    d.put("val0", d.optInt("val0") | 1 << 2);
                }
                break;
            case 24025:
                d.put("streamMode", 0);
                break;
            case 24033:
                JSONArray area = new JSONArray();
                // platform 1 and stations: three rectangles (the first is the whole picture);
                // others: a bit mask per row
                boolean rectangles = platType == 1 || type == 1002;
                for (int i = 0; i < (rectangles ? 3 : 10); i++) {
                    area.put(rectangles ? new JSONObject().put("x", 0).put("y", 0)
                            .put("width", i == 0 ? 10000 : 0).put("height", i == 0 ? 10000 : 0)
                            .put("sensitivity", 1).put("enable", i == 0 ? 1 : 0) : (Object) 1023);
                }
                d.put("enable", 0).put("linkage", 0).put("moveAlarmEnable", 1).put("pirAlarmEnable", 0)
                        .put("sensitivity", 1).put("snapInterval", 2).put("triggerInterval", 0)
                        .put("schedule", week).put("area", area);
                break;
            case 24037:
                d.put("mirror", 0).put("flip", 0);
                break;
            case 24041:
                d.put("mode", 0);
                break;
            case 24045:
                d.put("osdType", 1).put("dispPos", 0);
                break;
            case 24049:
                d.put("volume", 50);
                break;
            case 24055:
                d.put("mode", 0).put("onoff", 0);
                break;
            case 24063:
                d.put("musicTotal", 0).put("mode", 0).put("index", 0).put("isPlaying", 0)
                        .put("listName", "");
                break;
            case 26021:
                Calendar now = Calendar.getInstance();
                d.put("year", now.get(Calendar.YEAR)).put("month", now.get(Calendar.MONTH) + 1)
                        .put("day", now.get(Calendar.DAY_OF_MONTH)).put("hour", now.get(Calendar.HOUR_OF_DAY))
                        .put("min", now.get(Calendar.MINUTE)).put("sec", now.get(Calendar.SECOND))
                        .put("timeZone", 0).put("timeSource", 1).put("ntpServer", "pool.ntp.org")
                        .put("isDst", 0).put("Dst", 0).put("dateFormat", 0).put("timeFormat", 1);
                break;
            case 26037:
                d.put("isExist", 1).put("freeSpace", "15000").put("totalSpace", "30000");
                break;
            case 26043:
            case 30039:
                d.put("enable", 1);
                break;
            case 26063:
                d.put("isEnable", 1);
                break;
            case 26071:
                d.put("onoff", 0);
                break;
            case 26067:
            case 26075:
                // a base station camera's voice prompts and alarm video sound: on
                d.put("isEnable", 1);
                break;
            case 28035:
                // a base station camera's alarm recording: for a set time (mode 0) of 30 s
                d.put("mode", 0).put("duration", 30);
                break;
            case 28039:
                d.put("location", 0);
                break;
            case 30021:
                d.put("netType", 1);
                break;
            case 30025:
                d.put("ssid", Base64.encodeToString("SimulatedWiFi".getBytes(), Base64.NO_WRAP)).put("encType", 4);
                break;
            case 30035:
                d.put("isEnable", 0).put("ddnsServer", 0).put("hostName", "").put("user", "")
                        .put("password", "").put("factoryDDNS", "").put("port", port);
                break;
            case 32025:
                d.put("enable", 0).put("linkage", 0).put("alarmLevel", 0).put("snapInterval", 2)
                        .put("triggerInterval", 0).put("schedule", week);
                break;
            case 32029:
            case 32033:
                d.put("enable", 0).put("linkage", 0).put("topLimit", getCode == 32029 ? 80 : 40)
                        .put("lowerLimit", getCode == 32029 ? 20 : 0).put("snapInterval", 2)
                        .put("triggerInterval", 0).put("schedule", week);
                break;
            case 24077:
                d.put("isEnable", 0);
                break;
            case 24081:
                d.put("area", new JSONArray());
                break;
            case 34039:
                d.put("state", 0);
                break;
            default:
                break;
        }
        return d;
    }

    private static JSONObject merge(JSONObject into, JSONObject from) throws JSONException {
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            into.put(key, from.get(key));
        }
        return into;
    }
}
