/*
 * Plain holder of RTMP streaming settings in public fields. Each int starts at -1 and each string
 * empty until assigned.
 */
package com.zendevo.zendevo.entity;

public class ZendevoRtmpInfo {
    public int isEnable = -1;

    public int iProperty = -1;

    public int isEnableAudio = -1;

    public String szStreamId = "";

    public int isMainStream = -1;

    public int szPublishToken = -1;

    public int szGuid = -1;

    public String szDevId = "";

    public String szAccessToken = "";

    public String szPortal = "";
    
    public String szSecurityPortal = "";
}
