/*
 * Parameters are ignored, and the path's outer slashes are trimmed, so "/me/" matches "me"; answer
 * runs when the main looper takes the post.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import signin.SignInSetting;

/**
 * Stands in for Facebook's GraphRequest. Facebook's Graph API can't be reached from here: the
 * stand-in answers, on the main thread, for the signed-in user of the setting "signin.facebook"
 * (see SignInSetting) when the request's token is the current one: "me" with its id and name, and
 * DELETE "me/permissions", which revokes the token's permissions. Any other request gets no object.
 */
public class GraphRequest {

    /** GraphRequest.Callback */
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    /** GraphRequest.GraphJSONObjectCallback */
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;

    private final String graphPath;

    private final HttpMethod httpMethod;

    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
            Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath.replaceAll("^/+|/+$", "");
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET,
                response -> callback.onCompleted(response.getJSONObject(), response));
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(new GraphResponse(answer())));
    }

    private JSONObject answer() {
        String[] user = SignInSetting.user("facebook");
        if (user == null || accessToken == null || accessToken != AccessToken.getCurrentAccessToken()
                || !user[0].equals(accessToken.getUserId())) {
            return null;
        }
        try {
            if (httpMethod == HttpMethod.GET && graphPath.equals("me")) {
                return new JSONObject().put("id", user[0]).putOpt("name", user[1]);
            }
            if (httpMethod == HttpMethod.DELETE && graphPath.equals("me/permissions")) {
                accessToken.getPermissions().clear();
                return new JSONObject().put("success", true);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }
}
