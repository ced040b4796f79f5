/*
 * Runs the Facebook SDK login for an Activity and turns the logged-in user's profile into a
 * ThirdLoginInfo. startLogin registers the callbacks, requestPermissions opens the login UI, and
 * onActivityResult must be forwarded so the CallbackManager can deliver the result. On success, a
 * Graph me request fetches the id and name, permissions are revoked and the SDK logs out, and the
 * profile goes to the LoginCallback.
 */
package com.zendevo.zendevo.module.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.zendevo.zendevo.entity.ThirdLoginInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class FacebookLogin {
	private Activity activity;
	CallbackManager callbackManager;
	private com.zendevo.zendevo.module.login.LoginCallback listener;

	public FacebookLogin(Activity activity) {
		this.activity = activity;

		// The SDK is initialized once per FacebookLogin instance, before any LoginManager call.
		FacebookSdk.sdkInitialize(activity.getApplicationContext());
	}

	public void startLogin(final com.zendevo.zendevo.module.login.LoginCallback callback) {
		this.listener = callback;

		// Each startLogin call creates a fresh CallbackManager, and onActivityResult forwards to
		// whichever one is current.
		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				Log.e("facabook",loginResult.getAccessToken().getUserId());
				
				GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback(){
					@Override
					public void onCompleted(JSONObject object, GraphResponse response) {
						// A null profile object is reported as an error.
						if (object != null) {
							try {
								// The profile is re-parsed from its string form; a missing or null
								// id or name stays unset on info.
								JSONObject jsonObject = new JSONObject(object.toString());
								ThirdLoginInfo info = new ThirdLoginInfo();
								if (!jsonObject.isNull("id")){
									info.openid = jsonObject.getString("id");
								}
								if (!jsonObject.isNull("name")){
									info.name = jsonObject.getString("name");
								}
								// Permissions are revoked before the callback, and
								// revokePermissions logs out once its delete completes; nickname
								// simply copies name.
								revokePermissions();
                                info.nickname = info.name;
								callback.onSuccess(info);
							} catch (JSONException e) {
								// A parse failure logs out at once and reports a fixed error
								// message, the same message used for a null profile.
								LoginManager.getInstance().logOut();
								e.printStackTrace();
								callback.onError("网络错误");
							}
						} else {
							callback.onError("网络错误");
						}
					}
				});
				request.executeAsync();
				
			}
			@Override
			public void onCancel() {
				callback.onCancel();
				
			}

			@Override
			public void onError(FacebookException exception) {
				callback.onError(exception.getMessage());
			}
		});

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that arrive before startLogin are dropped, because no CallbackManager exists
		// yet.
		if (callbackManager != null) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void requestPermissions() {
		// Only public_profile is requested, which is enough for the id and name read after login.
		List<String> permission = Arrays.asList("public_profile");
		LoginManager.getInstance().logInWithReadPermissions(activity, permission);

	}

	public void revokePermissions() {
		// With no current token there is nothing to revoke, and no logout is issued.
		if (AccessToken.getCurrentAccessToken() == null) {
			return;
		}
		// Sends a DELETE to /me/permissions/ asynchronously and logs out in the completion
		// callback whatever the response is.
		new GraphRequest(
				AccessToken.getCurrentAccessToken(),
				"/me/permissions/",
				null,
				HttpMethod.DELETE,
				new GraphRequest.Callback() {
					public void onCompleted(GraphResponse response) {
						LoginManager.getInstance().logOut();
					}
				}
		).executeAsync();
	}
}
