package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.UUID;

import signin.SignInSetting;

/**
 * Stands in for WeChat's WXAPIFactory. WeChat can't be reached from here: WeChat counts as installed
 * when the setting "signin.wechat" names a user (see SignInSetting), and a sign-in request is
 * answered as WeChat answers it, by starting the app's ".wxapi.WXEntryActivity" with an auth code of
 * the stand-in's own, which handleIntent there hands to the app's handler.
 */
public final class WXAPIFactory {

    private static final String EXTRA_CODE = "wxapi_sendauth_code";

    private static final String EXTRA_STATE = "wxapi_sendauth_state";

    private WXAPIFactory() {
    }

    /**
     * appId and checkSignature are ignored, so registerApp always succeeds, while WeChat's SDK
     * registers the id and checks the WeChat app's signature when checkSignature is true.
     */
    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return SignInSetting.user("wechat") != null;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                ComponentName entry = entryActivity(context);
                // Any request other than a SendAuth.Req fails here, while WeChat's sendReq also
                // passes on other kinds, such as shares.
                if (!(req instanceof SendAuth.Req) || !isWXAppInstalled() || entry == null) {
                    return false;
                }
                context.startActivity(new Intent().setComponent(entry).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(EXTRA_CODE, UUID.randomUUID().toString().replace("-", ""))
                        .putExtra(EXTRA_STATE, ((SendAuth.Req) req).state));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_CODE)) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = BaseResp.ErrCode.ERR_OK;
                resp.code = intent.getStringExtra(EXTRA_CODE);
                resp.state = intent.getStringExtra(EXTRA_STATE);
                handler.onResp(resp);
                return true;
            }
        };
    }

    private static ComponentName entryActivity(Context context) {
        try {
            ActivityInfo[] activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo activity : activities == null ? new ActivityInfo[0] : activities) {
                if (activity.name.endsWith(".wxapi.WXEntryActivity")) {
                    return new ComponentName(context.getPackageName(), activity.name);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // the app's own package is always there
        }
        return null;
    }
}
