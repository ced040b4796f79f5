/*
 * Mutable push settings in public fields; each int starts at -1 and each String as empty, so a
 * field never assigned reads -1 or "" rather than 0 or null.
 */
package com.zendevo.zendevo.entity;

public class PushConfigInfo {
    public int isEnable = -1;
    public String statusMsg = "";
    public int pushServer = -1;
    public String tag = "";
    public String FosTag = "";
    public String server = "";
    public int port = -1;
    public String securityServer = "";
    public int securityPort = -1;
    public int richMediaEnable = -1;
    public int richMediaType = -1;
}
