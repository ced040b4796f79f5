/*
 * Client certificate validity states, each tied to an int from 0 to 3 that getStatus returns.
 */
package com.zendevo.zendevo.entity;

/**
 * 客户端证书有效性状态
 *
 */
public enum EClinetCertStatus {
    UNKNOW(0),
    NEEDCHECK(1), //需要检查有效性值
    CHECKING(2),//检查中
    LATEST(3); //最新
    private int _status = 0;

    private EClinetCertStatus(int type) {
        _status = type;
    }

    public int getStatus() {
        return _status;
    }

}
