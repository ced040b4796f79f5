/*
 * One system message with an id string and validity code, title, parameter data, description,
 * device MAC and name, a code, a type, a URL, a date, a read flag, a jump type and URL, and a
 * separate IPC MAC. dbid and _valid start at -1 and _id at "-1". The two long constructors copy
 * their arguments field for field, and the longer one also takes the jump fields; neither takes
 * the date or dbid.
 */
package com.zendevo.zendevo.entity;

public class MessageSystem {
    private int dbid = -1;
    private String _id = "-1";
    private int _valid = -1;
    private String _title = "";
    private String _dataParam = "";
    private String _description = "";
    private String _mac = "";
    private String _devName = "";
    private String _code = "";
    private int _type = 0;
    private String _url = "";
    private String _date = "";
    private boolean _read = false;

    private String jumpType = "";
    private String jump_url = "";
    /**
     * Has no initializer, so it is null unless a constructor or setIpcMac sets it. Every other
     * string starts empty.
     */
    private String _ipcMac;

    /**
     * Keeps all defaults: ids -1, strings empty except _ipcMac, which is null.
     */
    public MessageSystem() {

    }

    public MessageSystem(int dbID) {
        dbid = dbID;
    }

    /**
     * The argument order differs from the field order: _ipcMac comes third, before _title, and
     * _mac seventh. _date and dbid are not set, and the jump fields stay "".
     */
    public MessageSystem(String _id, int _valid, String _ipcMac, String _title, String _dataParam, String _description, String _mac,
                         String _devName, String _code, int _type, String _url, boolean _read) {
        this._id = _id;
        this._valid = _valid;
        this._ipcMac = _ipcMac;
        this._title = _title;
        this._dataParam = _dataParam;
        this._description = _description;
        this._mac = _mac;
        this._devName = _devName;
        this._code = _code;
        this._type = _type;
        this._url = _url;
        this._read = _read;
    }

    /**
     * Same as the constructor above plus the two jump fields. Passing null there replaces their ""
     * defaults with null.
     */
    public MessageSystem(String _id, int _valid, String _ipcMac, String _title, String _dataParam, String _description, String _mac,
                         String _devName, String _code, int _type, String _url, boolean _read, String jumpType, String jump_url) {
        this._id = _id;
        this._valid = _valid;
        this._ipcMac = _ipcMac;
        this._title = _title;
        this._dataParam = _dataParam;
        this._description = _description;
        this._mac = _mac;
        this._devName = _devName;
        this._code = _code;
        this._type = _type;
        this._url = _url;
        this._read = _read;
        this.jumpType = jumpType;
        this.jump_url = jump_url;
    }

    public void setTitle(String title) {
        this._title = title;
    }

    /**
     * The date is set only through this setter, since neither long constructor takes it.
     */
    public void setDate(String date) {
        this._date = date;
    }

    public void setRead(boolean read) {
        this._read = read;
    }

    public int getDBID() {
        return this.dbid;
    }

    /**
     * Unlike MessageAlarm, dbid here can be changed after construction.
     */
    public void setDBID(int id) {
        this.dbid = id;
    }

    public String getTitle() {
        return this._title;
    }

    public String getDate() {
        return this._date;
    }

    public boolean getRead() {
        return this._read;
    }

    public String getMac() {
        return this._mac;
    }

    public String getDevName() {
        return this._devName;
    }

    public void setMac(String mac) {
        this._mac = mac;
    }

    public void setDevName(String devName) {
        this._devName = devName;
    }

    public String getUrl() {
        return this._url;
    }

    public void setUrl(String url) {
        this._url = url;
    }

    public String getCode() {
        return this._code;
    }

    public void setCode(String code) {
        this._code = code;
    }

    public String getDataParam() {
        return this._dataParam;
    }

    public void setDataParam(String dataParam) {
        this._dataParam = dataParam;
    }

    public void setId(String id) {
        this._id = id;
    }

    public String getId() {
        return this._id;
    }

    public void setValid(int valid) {
        this._valid = valid;
    }

    public int getValid() {
        return this._valid;
    }

    public void setIpcMac(String ipcMac) {
        this._ipcMac = ipcMac;
    }

    public String getIpcMac() {
        return this._ipcMac;
    }

    public void setDescription(String description) {
        this._description = description;
    }

    public String getDescription() {
        return this._description;
    }

    public void setType(int type) {
        this._type = type;
    }

    public int getType() {
        return this._type;
    }

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    /**
     * The getter and setter keep the underscore in the jump_url name.
     */
    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }
}
