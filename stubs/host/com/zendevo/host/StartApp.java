// Host side of the start command (no part of the app): run by
//   mvn -q -B test -Dtest=StartApp [-Dstart.account=user:password] [-Dstart.camera=uid]
// It starts the cloud server stand-in, creates the app from the manifest, launches the launcher
// activity from its real intent and follows the screens that the app opens, as a new user would,
// writing each one under <build folder>/start/ (a view-tree dump, and a PNG on x86_64 and aarch64,
// where Robolectric's native graphics draw).
package com.zendevo.host;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;

@RunWith(StartApp.Runner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartApp {

    /** Draws with native graphics where they ship (x86_64, aarch64), unless the caller chose a mode. */
    public static class Runner extends RobolectricTestRunner {
        static {
            String arch = System.getProperty("os.arch", "");
            if (System.getProperty("robolectric.graphicsMode") == null
                    && (arch.equals("amd64") || arch.equals("x86_64") || arch.equals("aarch64"))) {
                System.setProperty("robolectric.graphicsMode", "NATIVE");
            }
        }

        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }
    }

    @Test
    public void start() throws Exception {
        long begin = System.currentTimeMillis();
        String account = System.getProperty("start.account", "");
        String uid = System.getProperty("start.camera", "");
        if ((!account.isEmpty() || !uid.isEmpty()) && !account.contains(":")) {
            throw new IllegalArgumentException("give start.account=user:password (start.camera needs it)");
        }
        // The application is lazy: it is created from the manifest here, after the server, so that
        // the app reads the server's hosts.
        AppHost.cloud();
        AppHost.app();
        if (!account.isEmpty()) {
            String user = account.substring(0, account.indexOf(':'));
            String password = account.substring(account.indexOf(':') + 1);
            AppHost.signUp(user, password);
            AppHost.signIn(user, password);
            if (!uid.isEmpty()) {
                AppHost.addCamera(uid);
            }
        }
        File dir = new File(System.getProperty("build.dir", "target"), "start");
        File[] old = dir.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        Activity screen = AppHost.launch();
        for (int step = 1; screen != null; step++) {
            AppHost.allow(screen);
            if (screen instanceof GuideActivity) {
                // A new user pages through the intro to the last page, which holds the enter button.
                ViewPager pager = screen.findViewById(R.id.viewpager);
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            }
            AppHost.idle(200);
            System.out.println("start: " + AppHost.write(screen, dir, step + "-" + screen.getClass().getSimpleName()));
            if (screen instanceof GuideActivity) {
                screen.findViewById(R.id.guide_tip_4_enter).performClick();
            }
            screen = AppHost.next(2000);
        }
        System.out.println("start: done in " + (System.currentTimeMillis() - begin) + " ms");
    }
}
