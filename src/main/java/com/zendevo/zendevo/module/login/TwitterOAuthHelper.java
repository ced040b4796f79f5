/*
 * Both public calls go through post, which runs send on the shared thread pool and parses the
 * form-encoded body. A Reply then turns that body into the callback's result. fetchRequestToken
 * keeps the request token and its secret in fields, and fetchAccessToken sends that token and
 * signs with that secret, so one instance must make both calls in that order. Any exception,
 * including a status other than 200, goes to onError.
 */
package com.zendevo.zendevo.module.login;

import android.app.Activity;
import android.net.Uri;
import android.util.Base64;

import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.entity.ThirdLoginInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Twitter sign-in over OAuth 1.0a: fetchRequestToken gives the authorize page's URL (shown in
 * TwitterLoginWebActivity, which leaves the verifier under "oauth_verifier"), and fetchAccessToken
 * trades that verifier for the account, reported as a ThirdLoginInfo. Callbacks run on the main
 * thread.
 */
public class TwitterOAuthHelper {
    private static final String TAG = "TwitterOAuthHelper";
    private static final String CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
    private static final String CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";
    private static final String CALLBACK_URL = "https://vendor.example/twitter/callback";
    private static final String API = "https://api.twitter.com/oauth/";

    private final Activity activity;
    /**
     * Empty until fetchRequestToken succeeds, and fetchAccessToken sends whatever is stored here.
     */
    private String requestToken = "";
    private String requestTokenSecret = "";

    public TwitterOAuthHelper(Activity activity) {
        this.activity = activity;
    }

    public void fetchRequestToken(final LoginCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("oauth_callback", CALLBACK_URL);
        post("request_token", params, "", callback, new Reply() {
            @Override
            public Object read(Map<String, String> reply) {
                // Stored on the worker thread before success is posted to the main thread.
                requestToken = reply.get("oauth_token");
                requestTokenSecret = reply.get("oauth_token_secret");
                // The token is percent-encoded for the query of the URL the user opens.
                return API + "authorize?oauth_token=" + Uri.encode(requestToken);
            }
        });
    }

    public void fetchAccessToken(final LoginCallback callback, String verifier) {
        Map<String, String> params = new HashMap<>();
        params.put("oauth_token", requestToken);
        params.put("oauth_verifier", verifier);
        // The request token's secret joins the consumer secret in the signing key.
        post("access_token", params, requestTokenSecret, callback, new Reply() {
            @Override
            public Object read(Map<String, String> reply) {
                ThirdLoginInfo info = new ThirdLoginInfo();
                // user_id becomes the openid that login requires, and screen_name fills both
                // nickname and name.
                info.openid = reply.get("user_id");
                info.nickname = reply.get("screen_name");
                info.name = reply.get("screen_name");
                return info;
            }
        });
    }

    private interface Reply {
        Object read(Map<String, String> reply);
    }

    /** Signs and sends one OAuth call on a worker thread, and reads its form-encoded reply. */
    private void post(final String endpoint, final Map<String, String> params, final String tokenSecret,
                      final LoginCallback callback, final Reply reply) {
        AppGlobals.cachedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // read runs on the worker thread too, so an exception thrown inside it reaches
                    // onError just like a network failure.
                    final Object result = reply.read(parseForm(send(API + endpoint, params, tokenSecret)));
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    Logger.error(TAG, endpoint + " failed: " + e.getMessage());
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e.getMessage());
                        }
                    });
                }
            }
        });
    }

    private static String send(String url, Map<String, String> params, String tokenSecret) throws Exception {
        // The TreeMap keeps the parameters sorted by key, and both the signature base and the
        // header rely on that order.
        TreeMap<String, String> oauth = new TreeMap<>(params);
        oauth.put("oauth_consumer_key", CONSUMER_KEY);
        // Long.toHexString prints unsigned, so even a negative random value gives a nonce with no
        // minus sign.
        oauth.put("oauth_nonce", Long.toHexString(new SecureRandom().nextLong()));
        oauth.put("oauth_signature_method", "HMAC-SHA1");
        // Seconds, not milliseconds, so for example 12,345 ms gives 12.
        oauth.put("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        oauth.put("oauth_version", "1.0");
        StringBuilder base = new StringBuilder();
        for (Map.Entry<String, String> entry : oauth.entrySet()) {
            // Encoded key=value pairs are joined with & in key order, and the whole string is
            // encoded once more when it is signed.
            base.append(base.length() == 0 ? "" : "&").append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        // The key is the encoded consumer secret, then &, then the encoded token secret. For the
        // request-token call the token secret is empty, so the key ends in &.
        mac.init(new SecretKeySpec((encode(CONSUMER_SECRET) + "&" + encode(tokenSecret)).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        // The base string is the method, the encoded URL and the encoded parameter string, joined
        // with &.
        String signed = "POST&" + encode(url) + "&" + encode(base.toString());
        // The signature is added after signing, so it appears in the header but not in what was
        // signed. NO_WRAP keeps the Base64 on one line, as a header needs.
        oauth.put("oauth_signature", Base64.encodeToString(mac.doFinal(signed.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP));
        StringBuilder header = new StringBuilder("OAuth ");
        for (Map.Entry<String, String> entry : oauth.entrySet()) {
            // header.length() is 6 only right after "OAuth ", so only the first pair goes without
            // a comma.
            header.append(header.length() == 6 ? "" : ", ").append(encode(entry.getKey())).append("=\"").append(encode(entry.getValue())).append('"');
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Authorization", header.toString());
        connection.setDoOutput(true);
        // The body is empty, because every parameter travels in the Authorization header.
        connection.getOutputStream().close();
        // Any status other than 200 throws, and post reports that as an error.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IllegalStateException("HTTP " + connection.getResponseCode());
        }
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // Reads until read returns -1 at the end of the stream. It returns 0 only for an empty
        // buffer, which this 1024-byte one never is.
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        in.close();
        return body.toString("UTF-8");
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> values = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs with no = or with an empty name are skipped, and a repeated key overwrites its
            // earlier value.
            if (eq > 0) {
                values.put(Uri.decode(pair.substring(0, eq)), Uri.decode(pair.substring(eq + 1)));
            }
        }
        return values;
    }

    /** Percent-encoding as OAuth signs it (RFC 3986). */
    private static String encode(String value) throws UnsupportedEncodingException {
        // Turns URLEncoder's form encoding into RFC 3986: + becomes %20, * becomes %2A and %7E
        // goes back to ~. A null value encodes as empty.
        return URLEncoder.encode(value == null ? "" : value, "UTF-8")
                .replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }
}
