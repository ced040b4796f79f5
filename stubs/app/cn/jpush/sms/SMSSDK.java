/*
 * Codes are six digits, zero-padded (42 becomes 000042), and a new request overwrites the number's
 * old code; a null code always fails the check.
 */
package cn.jpush.sms;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.UUID;

import cn.jpush.sms.listener.SmscheckListener;
import cn.jpush.sms.listener.SmscodeListener;

/**
 * Stands in for JPush SMS's SMSSDK. No SMS can be sent from here: a code made for a number or
 * address is kept in the shared preferences "jpush_sms" under that number and written to the log
 * (tag SMSSDK), where a test or a person trying the app reads it. A check accepts the number's last
 * code and refuses any other. Answers come on the main thread.
 */
public class SMSSDK {

    public static final int ERROR_NOT_INITIALISED = 1;

    public static final int ERROR_WRONG_CODE = 2;

    private static final String TAG = "SMSSDK";

    private static final SMSSDK instance = new SMSSDK();

    private final SecureRandom random = new SecureRandom();

    private Context context;

    public static SMSSDK getInstance() {
        return instance;
    }

    public void initSdk(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * templateId is ignored, whereas JPush's service picks the message template by it.
     */
    public void getSmsCodeAsyn(final String number, String templateId, final SmscodeListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (context == null) {
                listener.getCodeFail(ERROR_NOT_INITIALISED, "SMSSDK.initSdk was not called");
                return;
            }
            String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
            codes().edit().putString(number, code).apply();
            Log.i(TAG, "verification code for " + number + ": " + code);
            listener.getCodeSuccess(UUID.randomUUID().toString());
        });
    }

    public void checkSmsCodeAsyn(final String number, final String code, final SmscheckListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (context == null) {
                listener.checkCodeFail(ERROR_NOT_INITIALISED, "SMSSDK.initSdk was not called");
            } else if (code != null && code.equals(codes().getString(number, null))) {
                listener.checkCodeSuccess(code);
            } else {
                listener.checkCodeFail(ERROR_WRONG_CODE, "wrong verification code");
            }
        });
    }

    private SharedPreferences codes() {
        return context.getSharedPreferences("jpush_sms", Context.MODE_PRIVATE);
    }
}
