/*
 * Pairs a target URL with the form fields to post; both are public fields filled by the
 * constructor.
 */
package com.zendevo.zendevo.entity;

import java.util.Map;

public class HttpPostDataHelper {
    public String url = "";
    public Map<String, String> nameValuePairs = null;

    public HttpPostDataHelper(String url, Map<String, String> nameValuePairs) {
        this.url = url;
        this.nameValuePairs = nameValuePairs;
    }
}
