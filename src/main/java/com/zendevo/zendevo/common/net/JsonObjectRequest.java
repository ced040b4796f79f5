package com.zendevo.zendevo.common.net;

import com.a.b.n;
import com.a.b.p;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Request whose response body is parsed into a JSON object.
 */
public class JsonObjectRequest extends n {

	private p.b_2<org.json.JSONObject> listener;

	private Map<String, String> headers;

	/**
	 * Delivers the parsed JSON object to the listener.
	 */
	@Override
	protected void b(Object response) {
		notifyListener((org.json.JSONObject) response);
	}

	public JsonObjectRequest(int method, String url, Map<String,String> headers,
							 p.b_2<org.json.JSONObject> listener, p.a_2 errorListener) {
		super(method, url, errorListener);
		this.listener = listener;
		this.headers =  headers;
	}


	/**
	 * Returns the headers given to the constructor as they are, which may be null.
	 */
	@Override
	protected Map<String, String> p() {
		return headers;
	}

	/**
	 * The body is decoded with the charset taken from the response. Encoding and JSON errors
	 * become an error result instead of being thrown.
	 */
	@Override
	protected p<org.json.JSONObject> a(com.a.b.j response) {
		org.json.JSONObject jsonObject = null;
		try {
			String jsonString = new String(response.b, com.a.b.a.e.a(response.c));
			jsonObject = new org.json.JSONObject(jsonString);
			return p.a(jsonObject, com.a.b.a.e.a(response));
		} catch (UnsupportedEncodingException e) {
			return p.a(new com.a.b.l(e));
		} catch (org.json.JSONException je) {
			return p.a(new com.a.b.l(je));
		}
	}

	protected void notifyListener(org.json.JSONObject response) {
		// A null listener silently drops the response.
		if(listener != null) listener.a(response);
	}

}
