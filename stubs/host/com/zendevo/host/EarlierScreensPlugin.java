/*
 * Clears AppHost's screens as each test's application is set up.
 */
package com.zendevo.host;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Host: as each test's application is set up, and before Robolectric runs the looper for it,
 * takes the screens that an earlier test left open off the display. Work that test left running
 * (a device login, a cloud answer) may still post to them, and must not lay them out while the
 * next test has no application yet.
 */
public class EarlierScreensPlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        AppHost.forgetScreens();
    }
}
