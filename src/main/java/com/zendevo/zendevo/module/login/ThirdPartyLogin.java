/*
 * Contract for a third-party login provider: init it with an Activity, then login and fetch user
 * info, forwarding activity results.
 */
package com.zendevo.zendevo.module.login;

import android.app.Activity;
import android.content.Intent;

public interface ThirdPartyLogin {

    void init(Activity activity);

    void login(LoginCallback callback);

    void fetchUserInfo(LoginCallback callback);
	
	void logout();
	
    void onActivityResult(int requestCode, int resultCode, Intent data);

}
