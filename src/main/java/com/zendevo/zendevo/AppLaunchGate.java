/*
 * Keeps one process-wide launch flag that decides whether a screen must restart the app through
 * LoadActivity. LoadActivity sets the state to 1 when it starts its device logins; until then the
 * state stays -1, and launchLoadIfNeeded sends the caller back to LoadActivity.
 */
package com.zendevo.zendevo;

import android.app.Activity;
import android.content.Intent;

public class AppLaunchGate {
    //默认状态-1,LoadActivity启动后为1
    private static AppLaunchGate instance;
    /**
     * Stays -1 until LoadActivity marks the launch; launchLoadIfNeeded tests only for -1, so any
     * other value counts as launched.
     */
    private int state = -1;

    private AppLaunchGate() {
    }

    public static AppLaunchGate getInstance() {
        if (instance == null) {
            synchronized (AppLaunchGate.class) {
                if (instance == null)
                    instance = new AppLaunchGate();
            }
        }
        return instance;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * 如果app未启动，就启动LoadActivity; <br/>
     * 返回true,activity为空或已启动LoadActivity，false,app已经启动.
     */
    public boolean launchLoadIfNeeded(Activity activity) {
        if (activity == null)
            return true;

        if (state == -1) {
            Intent intent = new Intent(activity, LoadActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            return true;
        }
        return false;
    }
}
