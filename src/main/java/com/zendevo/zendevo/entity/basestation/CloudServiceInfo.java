/*
 * Public-field serializable record; the three strings start as "", and the server count, enable
 * bits and isEnable start at 0.
 */
package com.zendevo.zendevo.entity.basestation;

import java.io.Serializable;

/**
 * 摄像机云服务信息
 */
public class CloudServiceInfo implements Serializable {
    public String streamId = "";
    public String userTag = "";
    public String portal = "";
    public int channelSvrNum;
    public int channelSvrEnableBits;
    public int isEnable;
}
