/*
 * Builds a multipart/form-data POST body by hand: getBody writes one part per form field, then an
 * optional JPEG part made from the bitmap, then the closing boundary, with a per-request boundary
 * string between parts. The response bytes are read as UTF-8 and parsed into a JSONObject, which
 * deliverResponse passes to the listener. Caching is off and the retry policy allows a single
 * attempt.
 */
package com.zendevo.zendevo.common.net;

import android.graphics.Bitmap;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.zendevo.zendevo.common.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Multipart POST request carrying form fields and an optional JPEG image;
 * the response body is parsed into a JSON object.
 */
public class MultipartUploadRequest extends Request {
	
	private Response.Listener<org.json.JSONObject> listener;
	
	private Map<String, Object> params;
	
	private Map<String, String> headers = new HashMap<>();

	private String boundary;
	
	private Charset charset;
	
	private Bitmap bitmap;
	
	private String  fileName;
	
	private final String lineEnd = "\r\n";

	@Override
	protected void deliverResponse(Object response) {
		notifyListener((org.json.JSONObject) response);
	}

	public MultipartUploadRequest( String url, Map<String, Object> params,String fileName,Bitmap bitmap,Response.Listener<org.json.JSONObject> listener,Response.ErrorListener errorListener) {
		// Method code 1 is Volley's Request.Method.POST.
		super(1, url, errorListener);
		// The current time in milliseconds makes the boundary differ between requests; the same
		// string appears in the content type and in every part delimiter.
		boundary = "androidClient-" + System.currentTimeMillis();
		charset = Charset.defaultCharset();
		this.listener = listener;
		this.params = params;
		setShouldCache(false);
		this.bitmap = bitmap;
		this.fileName = fileName;
		
		// A 40000 ms initial timeout, 0 retries and a backoff multiplier of 1, so a failed upload
		// is not resent.
		setRetryPolicy(new com.android.volley.DefaultRetryPolicy(40000, 0, 1f));
	}

	@Override
	protected Response<org.json.JSONObject> parseNetworkResponse(com.android.volley.NetworkResponse response) {
		org.json.JSONObject jsonObject = null;
		try {
			// Unlike JsonObjectRequest, the charset in the response headers is ignored and the
			// body is always decoded as UTF-8.
			String jsonString = new String(response.data, "UTF-8");
			jsonObject = new org.json.JSONObject(jsonString);
			Logger.info("upLoad", "jsonObject " + jsonObject.toString());
			return Response.success(jsonObject, com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new com.android.volley.ParseError(e));
		} catch (org.json.JSONException je) {
			return Response.error(new com.android.volley.ParseError(je));
		}
	}

	protected void notifyListener(org.json.JSONObject response) {
		listener.onResponse(response);
	}

	@Override
	public Map<String, String> getHeaders() {
		// Returns the map created at construction; no header is added to it in this class.
		return headers;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		return buildMultipartBody();
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + boundary;
	}

	private byte[] getBitmapBytes() {
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteOut);
		return byteOut.toByteArray();
	}

	private byte[] buildMultipartBody() throws AuthFailureError {
		// With no form fields and no bitmap the request falls back to Volley's default body; if
		// either is present the multipart body is built.
		if (params == null || params.size() <= 0) {
			if(bitmap == null) {
				return super.getBody();
			}
		}
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		if (params != null && params.size() >0){
			writeParams(byteArrayOutputStream);
		}
		if (bitmap != null){
			writeBitmap(byteArrayOutputStream);
		}

		// The closing delimiter is written even when only fields or only the image were present.
		// Example with fields {a=1}, no bitmap and boundary B: --B, the disposition line for a, a
		// blank line, 1, then --B--, each ending in CRLF.
		writeEndBoundary(byteArrayOutputStream);

		return byteArrayOutputStream.toByteArray();
	}

	private void writeParams(ByteArrayOutputStream byteArrayOutputStream) {
		StringBuilder sb = new StringBuilder();

		for (String key : params.keySet()) {
			final Object value = params.get(key);
			sb.append("--").append(boundary).append("\r\n");
			sb.append("Content-Disposition: form-data; name=\"").append(key).append("\"").append("\r\n");
			sb.append("\r\n");
			// A null value is written as the text null, since StringBuilder.append converts any
			// object with String.valueOf.
			sb.append(value).append("\r\n");
		}
		try {
			byteArrayOutputStream.write(sb.toString().getBytes(charset));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void writeBitmap(ByteArrayOutputStream byteArrayOutputStream){
		StringBuilder sb = new StringBuilder();
		// The image always goes under the field name fileData with the file name plus .jpg,
		// encoded as JPEG at quality 100; the part ends with a CRLF before the next delimiter.
		sb.append("--").append(boundary).append("\r\n")
				.append("Content-Disposition: form-data; name=\"").append("fileData").append("\"")
				.append(";filename=\"").append(fileName).append(".jpg").append("\"").append("\r\n")
				.append("Content-Type:").append("image/jpg").append(";charset=").append(charset).append("\r\n")
				.append("\r\n");
		try {
			byteArrayOutputStream.write(sb.toString().getBytes(charset));
			byteArrayOutputStream.write(getBitmapBytes());
			byteArrayOutputStream.write(lineEnd.getBytes(charset));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void writeEndBoundary(ByteArrayOutputStream byteArrayOutputStream){
		final String lastBoundary = "--" + boundary + "--" + lineEnd;
		try {
			byteArrayOutputStream.write(lastBoundary.getBytes(charset));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
