package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

import java.util.Collection;
import java.util.UUID;

import signin.SignInSetting;

/**
 * Stands in for Facebook's LoginManager. Facebook can't be reached from here: a sign-in succeeds, on
 * the main thread, as the user of the setting "signin.facebook" (see SignInSetting), with a token of
 * the stand-in's own that becomes the current one, and is cancelled when no user is set.
 */
public class LoginManager {

    private static final LoginManager instance = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * The callbackManager is ignored and the callback is called directly, while Facebook's
     * LoginManager delivers results through the CallbackManager's onActivityResult.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * The activity is ignored, so no login screen is started.
     */
    public void logInWithReadPermissions(Activity activity, final Collection<String> permissions) {
        final FacebookCallback<LoginResult> target = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (target == null) {
                return;
            }
            String[] user = SignInSetting.user("facebook");
            if (!FacebookSdk.isInitialized()) {
                target.onError(new FacebookException("The SDK has not been initialized, call FacebookSdk.sdkInitialize first"));
            } else if (user == null) {
                target.onCancel();
            } else {
                AccessToken token = new AccessToken(UUID.randomUUID().toString(), user[0], permissions);
                AccessToken.setCurrentAccessToken(token);
                target.onSuccess(new LoginResult(token));
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
