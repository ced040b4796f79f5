/*
 * Checks a serial against the server and, on success, packs the returned details into a
 * Serialinfo. The constructor builds the URL from the serial. parse returns the Serialinfo, or
 * null when the reply fails, has no data or cannot be parsed. No headers are sent.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.basestation.Serialinfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class QueryValidSerialRequest extends ApiRequest{
    /**
     * The request URL built from the serial and returned by getAction.
     */
    private String cacheKey ;
    
    
    public QueryValidSerialRequest(String serial){
        super("QueryValidSerialEntity", 0, 0);
        cacheKey= CloudApiUrls.buildValidSerialUrl(serial);
    }

    @Override
    public String getAction() {
        return cacheKey;
    }

    @Override
    public Object parse(JSONObject jsonObject) {
        if(isSuccess(jsonObject)){
            
            try {
                if(!jsonObject.isNull("data")){
                    JSONObject dataObject=jsonObject.getJSONObject("data");
                    // String fields default to null and numeric fields to 0 when absent or JSON
                    // null. A Serialinfo built from a sparse reply can therefore carry null
                    // strings, which callers must handle.
                    String  tradeOrderNo=null;
                    String serialDesc=null;
                    String grantValue=null;
                    int channelCount=0;
                    int serviceStatus=0;
                    int capacity =0;
                    int free=0;
                    if (!dataObject.isNull("tradeOrderNo")) {
                        tradeOrderNo=dataObject.getString("tradeOrderNo");
                      }
                    if (!dataObject.isNull("serialDesc")) {
                        serialDesc=dataObject.getString("serialDesc");
                      }
                    if (!dataObject.isNull("grantValue")) {
                        grantValue=dataObject.getString("grantValue");
                      }
                    if (!dataObject.isNull("channelCount")) {
                        // getInt throws JSONException when the value cannot be read as a number.
                        // Control then goes to the catch, and the whole reply yields null.
                        channelCount=dataObject.getInt("channelCount");
                      }
                    if (!dataObject.isNull("serviceStatus")) {
                        serviceStatus=dataObject.getInt("serviceStatus");
                      }
                    if (!dataObject.isNull("capacity")) {
                        capacity=dataObject.getInt("capacity");
                      }
                    if (!dataObject.isNull("free")) {
                        free=dataObject.getInt("free");
                      }
                    Serialinfo serialinfo=new Serialinfo(tradeOrderNo, serialDesc, grantValue, channelCount, serviceStatus, capacity, free);
                    return serialinfo;    
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    @Override
    public String getServiceName() {
        return "fcmall.get_valid_serial";
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

}
