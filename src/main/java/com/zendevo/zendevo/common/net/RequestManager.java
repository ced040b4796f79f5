package com.zendevo.zendevo.common.net;

import android.text.TextUtils;

import com.a.b.n;
import com.a.b.p;
import com.a.b.u;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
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
        n volleyRequest = toVolley(request);
        volleyRequest.setTag(tag);
        queue.add(volleyRequest);
    }

    public void cancel(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            queue.cancelAll(tag);
        }
    }

    public void cancelAll() {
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
    private static n toVolley(ApiRequest request) {
        final PendingRequest pending = request instanceof PendingRequest
                ? (PendingRequest) request : new PendingRequest(null, request, null);
        final ApiRequest target = pending.target;
        Map<String, String> params = target.getHeaders();
        int method = params == null ? Request.Method.GET : Request.Method.POST;
        n volleyRequest = new JsonObjectRequest(method, target.getAction(), params, new p.b_2<org.json.JSONObject>() {
            @Override
            public void a(org.json.JSONObject response) {
                pending.deliver(response);
            }
        }, new p.a_2() {
            @Override
            public void a(u error) {
                Logger.error(logTag, target.getUrl() + " " + error);
                if (pending.listener != null) {
                    pending.listener.onResponseFailed(target, -1, error.getMessage());
                }
            }
        }) {
            @Override
            public Request.Priority getPriority() {
                return pending.priority == null ? super.getPriority() : Request.Priority.valueOf(pending.priority.name());
            }
        };
        // replies are live account data, never served from the cache
        volleyRequest.a(false);
        return volleyRequest;
    }

    public static class RequestBuilder {
        private final ResponseListener listener;
        private final ApiRequest request;
        private n.a_2 priority;

        RequestBuilder(ResponseListener listener, ApiRequest request) {
            this.listener = listener;
            this.request = request;
        }

        public RequestBuilder setPriority(n.a_2 priority) {
            this.priority = priority;
            return this;
        }

        public ApiRequest build() {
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
        private final n.a_2 priority;

        PendingRequest(ResponseListener listener, ApiRequest target, n.a_2 priority) {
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
            try {
                result = target.parse(response);
            } catch (Exception e) {
                Logger.error(logTag, target.getUrl() + " parse " + e);
            }
            if (listener == null) {
                return;
            }
            if (result != null) {
                listener.onResponseSucceed(target, result);
                return;
            }
            int errorCode = -1;
            String msg = "";
            if (response != null) {
                try {
                    errorCode = Integer.parseInt(response.optString("errorCode", "-1"));
                } catch (NumberFormatException e) {
                    errorCode = -1;
                }
                msg = response.optString("failureDetails", "");
            }
            listener.onResponseFailed(target, errorCode, msg);
        }
    }
}
