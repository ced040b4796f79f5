/*
 * Builds a CGI command string from a command name and a parameter map, then sends it through
 * CgiUtils to the device behind the handle. The caller's thread gets the reply data back directly.
 */
package com.zendevo.zendevo.common.sdk;

import com.zendevo.zendevo.sync.request.CgiRequest;

import org.json.JSONObject;

import java.util.Map;

/**
 * CGI requests whose reply is read as name-value pairs.
 */
public class CgiClient {

    /**
     * Sends "cmd=<cmd>&key=value..." (values as given) to the device behind handle. Gives every tag
     * of the reply, or null when no reply came.
     */
    public static JSONObject request(int handle, String cmd, Map<String, String> params) {
        CgiRequest request = new CgiRequest();
        request.handle = handle;
        request.timeout = 30000;
        StringBuilder command = new StringBuilder("cmd=").append(cmd);
        // A null map sends just "cmd=<cmd>". Otherwise the pairs follow the map's iteration order,
        // so an insertion-ordered map keeps the order given.
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                command.append('&').append(param.getKey()).append('=').append(param.getValue());
            }
        }
        request.command = command.toString();
        return CgiUtils.sendCgiRequest(request).data;
    }
}
