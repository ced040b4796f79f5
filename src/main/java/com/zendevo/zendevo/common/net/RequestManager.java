/*
 * Turns ApiRequest objects into Volley requests on one shared queue and routes each reply back to
 * a ResponseListener. Callers wrap a request with newRequest(...), optionally add setPriority,
 * call build and pass the result to enqueue. toVolley then unwraps it, chooses GET or POST, and
 * connects Volley's success and error callbacks to PendingRequest.deliver and the listener. The
 * queue is created on the first getInstance call from the application object, so the application
 * must exist before that call.
 */
package com.zendevo.zendevo.common.net;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.log.Logger;

import java.util.Map;

/**
 * Sends ApiRequests to the cloud over one Volley queue. A request with parameters is posted as a
 * form, one without is fetched with GET. The parsed result reaches the listener on the main
 * thread; a null parse result or a network error is reported as a failure.
 */
public class RequestManager {
    private static final String logTag = "RequestManager";
    /**
     * Created on the first getInstance call; because getInstance is synchronized, two threads
     * cannot create two queues.
     */
    private static RequestManager instance;
    private RequestQueue queue;

    private RequestManager() {
        queue = Volley.newRequestQueue(ZendevoApplication.getInstance());
    }

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /**
     * Makes a builder for the request; the listener may be null when the result is not wanted.
     */
    public static RequestBuilder newRequest(ResponseListener listener, ApiRequest request) {
        return new RequestBuilder(listener, request);
    }

    public void enqueue(ApiRequest request) {
        queue.add(toVolley(request));
    }

    /**
     * Queues the request under a tag, so that cancel(tag) can drop it.
     */
    public void enqueue(ApiRequest request, String tag) {
        Request volleyRequest = toVolley(request);
        volleyRequest.setTag(tag);
        queue.add(volleyRequest);
    }

    public void cancel(String tag) {
        // Empty or null tags are ignored, so this never cancels requests that were queued without
        // a tag.
        if (!TextUtils.isEmpty(tag)) {
            queue.cancelAll(tag);
        }
    }

    public void cancelAll() {
        // The filter accepts every request, tagged or not, so every pending request is cancelled.
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    /**
     * A request that has not been built by a RequestBuilder is sent without a listener.
     */
    private static Request toVolley(ApiRequest request) {
        // A plain ApiRequest becomes a PendingRequest with no listener and the default priority.
        // Its reply is still parsed, so any side effect of parse still happens, but nobody is told
        // the result.
        final PendingRequest pending = request instanceof PendingRequest
                ? (PendingRequest) request : new PendingRequest(null, request, null);
        final ApiRequest target = pending.target;
        // The map from getHeaders serves as the request parameters and also decides the method:
        // null gives GET, and anything else, even an empty map, gives POST.
        Map<String, String> params = target.getHeaders();
        int method = params == null ? Request.Method.GET : Request.Method.POST;
        Request volleyRequest = new JsonObjectRequest(method, target.getAction(), params, new Response.Listener<org.json.JSONObject>() {
            @Override
            public void onResponse(org.json.JSONObject response) {
                pending.deliver(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.error(logTag, target.getUrl() + " " + error);
                if (pending.listener != null) {
                    // Network errors always report code -1 together with Volley's message, which
                    // may be null.
                    pending.listener.onResponseFailed(target, -1, error.getMessage());
                }
            }
        }) {
            @Override
            public Request.Priority getPriority() {
                // Without a priority from the builder, Volley's own default priority applies.
                return pending.priority == null ? super.getPriority() : pending.priority;
            }
        };
        // replies are live account data, never served from the cache
        volleyRequest.setShouldCache(false);
        return volleyRequest;
    }

    public static class RequestBuilder {
        private final ResponseListener listener;
        private final ApiRequest request;
        private Request.Priority priority;

        RequestBuilder(ResponseListener listener, ApiRequest request) {
            this.listener = listener;
            this.request = request;
        }

        public RequestBuilder setPriority(Request.Priority priority) {
            this.priority = priority;
            return this;
        }

        public ApiRequest build() {
            // Each build call makes a new wrapper, so one builder can produce several independent
            // requests with the same listener and priority.
            return new PendingRequest(listener, request, priority);
        }
    }

    /**
     * The request together with its listener and priority; the listener is handed the request
     * that was given to the builder.
     */
    private static class PendingRequest extends ApiRequest {
        private final ResponseListener listener;
        private final ApiRequest target;
        private final Request.Priority priority;

        PendingRequest(ResponseListener listener, ApiRequest target, Request.Priority priority) {
            // Only the URL is taken from the target here. The other calls are forwarded below, so
            // the wrapper reports the target's service name, parameters, action and parse result.
            super(target.getUrl(), 0, 0);
            this.listener = listener;
            this.target = target;
            this.priority = priority;
        }

        @Override
        public String getServiceName() {
            return target.getServiceName();
        }

        @Override
        public Map<String, String> getHeaders() {
            return target.getHeaders();
        }

        @Override
        public String getAction() {
            return target.getAction();
        }

        @Override
        public Object parse(org.json.JSONObject body) {
            return target.parse(body);
        }

        private void deliver(org.json.JSONObject response) {
            Object result = null;
            // Parsing runs before the listener check, so parse runs even when nobody listens. A
            // parse exception is logged and treated as a null result.
            try {
                result = target.parse(response);
            } catch (Exception e) {
                Logger.error(logTag, target.getUrl() + " parse " + e);
            }
            if (listener == null) {
                return;
            }
            // A non-null parse result counts as success, whatever error fields the reply carries.
            if (result != null) {
                listener.onResponseSucceed(target, result);
                return;
            }
            int errorCode = -1;
            String msg = "";
            if (response != null) {
                try {
                    // The code is read as text, so both "errorCode": 1001 and "errorCode": "1001"
                    // give 1001. A missing field gives -1, and non-numeric text such as "abc" also
                    // falls back to -1.
                    errorCode = Integer.parseInt(response.optString("errorCode", "-1"));
                } catch (NumberFormatException e) {
                    errorCode = -1;
                }
                // A reply without failureDetails gives an empty message, and so does a null
                // response.
                msg = response.optString("failureDetails", "");
            }
            listener.onResponseFailed(target, errorCode, msg);
        }
    }
}
