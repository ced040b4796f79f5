/*
 * Volley request that decodes the response body as text in the charset named by the response
 * headers, parses it into a JSONObject and hands it to an optional listener; the map passed in as
 * headers is returned from getParams.
 */
package com.zendevo.zendevo.common.net;

import com.android.volley.Request;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Request whose response body is parsed into a JSON object.
 */
public class JsonObjectRequest extends Request {

	private Response.Listener<org.json.JSONObject> listener;

	private Map<String, String> headers;

	@Override
	protected void deliverResponse(Object response) {
		// The raw Request type passes the parsed value as Object; it is always a JSONObject
		// because parseNetworkResponse only returns success with one.
		notifyListener((org.json.JSONObject) response);
	}

	public JsonObjectRequest(int method, String url, Map<String,String> headers,
							 Response.Listener<org.json.JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.listener = listener;
		this.headers =  headers;
	}


	@Override
	protected Map<String, String> getParams() {
		// Volley encodes the map returned here as form parameters in the body of POST and PUT
		// requests.
		return headers;
	}

	@Override
	protected Response<org.json.JSONObject> parseNetworkResponse(com.android.volley.NetworkResponse response) {
		org.json.JSONObject jsonObject = null;
		try {
			String jsonString = new String(response.data, com.android.volley.toolbox.HttpHeaderParser.parseCharset(response.headers));
			jsonObject = new org.json.JSONObject(jsonString);
			return Response.success(jsonObject, com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new com.android.volley.ParseError(e));
		} catch (org.json.JSONException je) {
			return Response.error(new com.android.volley.ParseError(je));
		}
	}

	protected void notifyListener(org.json.JSONObject response) {
		if(listener != null) listener.onResponse(response);
	}

}
