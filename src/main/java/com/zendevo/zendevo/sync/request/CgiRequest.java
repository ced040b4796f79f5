/*
 * Plain field holder for one CGI call: device handle, command text and timeout.
 */
package com.zendevo.zendevo.sync.request;

/**
 * A CGI command ("cmd=name&key=value...") for the device behind handle.
 */
public class CgiRequest {
    public int handle;
    public String command;
    public int timeout;
}
