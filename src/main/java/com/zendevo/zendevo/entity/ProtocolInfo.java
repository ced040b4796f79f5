/*
 * Immutable, serializable pair of a URL and a protocol type string, with a toString that prints
 * both values quoted.
 */
package com.zendevo.zendevo.entity;

import java.io.Serializable;

public class ProtocolInfo implements Serializable {

    /**
     * A fixed version id keeps serialized copies readable as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    private String _url;
    private String protocolType;

    public ProtocolInfo(String _url,String protocolType) {
        this._url = _url;
        this.protocolType = protocolType;
    }

    public String get_url() {
        return _url;
    }

    public String getProtocolType() {
        return protocolType;
    }

    @Override
    public String toString() {
        return "ProtocolInfo{" +
                "_url='" + _url + '\'' +
                ", protocolType='" + protocolType + '\'' +
                '}';
    }
}
