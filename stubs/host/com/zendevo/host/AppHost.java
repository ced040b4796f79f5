// Host side of a run under Robolectric (no part of the app): starts the cloud server stand-in and
// points the app at it, runs the main looper the way a device would, drives the app's own requests,
// follows the screens that the app starts, and writes a screen as a view-tree text dump (and a PNG
// where Robolectric's native graphics draw). Used by the start command and by the tests.
package com.zendevo.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ivyio.sdk.SimulatedDevice;
import com.zendevo.cloudserver.CloudServer;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.EFosCloudZone;
import com.zendevo.zendevo.request.AddCameraEntity;
import com.zendevo.zendevo.request.LoginFosCloudRequest;
import com.zendevo.zendevo.request.UserRegRequest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.function.BooleanSupplier;

public final class AppHost {

    private static CloudServer cloud;
    /**
     * The screens started, newest first, as a device's task keeps them: a screen that the app opens
     * over another stops that one, which is resumed once the screens over it have finished.
     */
    private static final Deque<ActivityController<?>> screens = new ArrayDeque<>();
    private static final Set<Activity> covered = new HashSet<>();

    private AppHost() {
    }

    /** Starts the cloud server once (before the app first reads its hosts) and gives it. */
    public static synchronized CloudServer cloud() {
        if (cloud == null) {
            try {
                cloud = CloudServer.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return cloud;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper (its tasks and timers) for the given real time. */
    public static void idle(long millis) {
        idleUntil(() -> false, millis);
    }

    /**
     * Runs the main looper, 50 ms of its clock at a time with a short real pause for pool threads
     * and sockets, until the condition holds or the time is up; gives whether it held.
     */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            closeFinishedScreens();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** A cloud call that the server refused, with the error the app's listener got. */
    public static class CallFailed extends RuntimeException {
        public final int errorCode;

        CallFailed(int errorCode, String message) {
            super(errorCode + ": " + message);
            this.errorCode = errorCode;
        }
    }

    /**
     * Sends one of the app's requests through RequestManager and gives what its parse made, or
     * throws CallFailed with the error that the listener got.
     */
    public static Object call(ApiRequest request) {
        Object[] result = new Object[2];
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest apiRequest, Object responseObj) {
                result[0] = responseObj;
                result[1] = Boolean.TRUE;
            }

            @Override
            public void onResponseFailed(ApiRequest apiRequest, int errorCode, String msg) {
                result[0] = new CallFailed(errorCode, msg);
                result[1] = Boolean.TRUE;
            }
        }, request).build());
        if (!idleUntil(() -> result[1] != null, 15000)) {
            throw new IllegalStateException("no answer to " + request.getClass().getSimpleName());
        }
        if (result[0] instanceof CallFailed) {
            throw (CallFailed) result[0];
        }
        return result[0];
    }

    /** Registers an account in the international zone through the app's own request. */
    public static void signUp(String user, String password) {
        call(new UserRegRequest(user, password, "US", "", "", false, EFosCloudZone.COM.toString(), true));
    }

    /** Signs in through the app's own request, which keeps the account as the app does. */
    public static void signIn(String user, String password) {
        call(new LoginFosCloudRequest(app(), user, password, EFosCloudZone.COM));
    }

    /**
     * Adds a simulated camera and puts it on the signed-in account with the request that the add
     * flow sends; gives the simulated device.
     */
    public static SimulatedDevice addCamera(String uid) {
        SimulatedDevice device = SimulatedDevice.add(uid, "admin", null);
        Camera camera = new Camera();
        camera.setIpcUid(device.uid);
        camera.setMacAddr(device.mac);
        camera.setDeviceName(device.name);
        camera.setUsername(device.user);
        camera.setPassword(device.password);
        camera.setIp(device.ip);
        camera.setIpPort(device.port);
        call(new AddCameraEntity(camera, false));
        return device;
    }

    /** Grants every permission that the manifest asks for, as a person answering "allow" would. */
    public static void grantPermissions() {
        try {
            PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            Shadows.shadowOf(app()).grantPermissions(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Answers the activity's last permission request as a person tapping "allow" would: grants
     * what it asked for and gives it the answer.
     */
    public static void allow(Activity activity) {
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            Shadows.shadowOf(app()).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length]; // all PERMISSION_GRANTED (0)
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
    }

    /** Starts the launcher activity with the launcher's own intent. */
    public static Activity launch() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(launch);
    }

    /** Creates, starts, resumes and shows the activity that the intent names. */
    public static Activity start(Intent intent) {
        // Robolectric's media player knows no clip until told; the app's sounds play as one of a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Robolectric's StatFs reports no space; the phone's storage has this machine's free space.
        File storage = Environment.getExternalStorageDirectory();
        int blocks = (int) Math.min(Integer.MAX_VALUE, storage.getUsableSpace() / ShadowStatFs.BLOCK_SIZE);
        ShadowStatFs.registerStats(storage, blocks, blocks, blocks);
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            ActivityController<?> screen = Robolectric.buildActivity(type, intent).setup();
            screens.push(screen);
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the looper until the app starts another of its own activities and gives that one,
     * started; null when none is started in time. Intents for other packages are passed by.
     */
    public static Activity next(long timeoutMillis) {
        Intent[] next = new Intent[1];
        idleUntil(() -> {
            Intent intent;
            while ((intent = Shadows.shadowOf(app()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null
                        && app().getPackageName().equals(intent.getComponent().getPackageName())) {
                    next[0] = intent;
                    return true;
                }
            }
            return false;
        }, timeoutMillis);
        if (next[0] == null) {
            return null;
        }
        ActivityController<?> under = screens.peek();
        if (under != null && !under.get().isFinishing() && covered.add(under.get())) {
            under.pause().stop();
        }
        return start(next[0]);
    }

    /** Destroys the screens that have finished, and resumes the screen that is then on top. */
    private static void closeFinishedScreens() {
        for (Iterator<ActivityController<?>> it = screens.iterator(); it.hasNext(); ) {
            ActivityController<?> screen = it.next();
            if (screen.get().isFinishing()) {
                it.remove();
                (covered.remove(screen.get()) ? screen : screen.pause().stop()).destroy();
            }
        }
        ActivityController<?> top = screens.peek();
        if (top != null && covered.remove(top.get())) {
            top.restart().resume();
        }
    }

    /**
     * Takes the screens that an earlier test left open off the display, and forgets them; called
     * as each test's application is set up, before Robolectric runs the looper for it.
     */
    static void forgetScreens() {
        boolean mainOpen = false;
        for (ActivityController<?> screen : screens) {
            mainOpen |= screen.get() instanceof MainActivity;
            View decor = screen.get().getWindow().getDecorView();
            if (decor.isAttachedToWindow()) {
                // Robolectric empties the looper for each test, so a layout that the window still
                // had scheduled there is gone: the window forgets it, then goes (without the
                // window manager, which has no display between tests)
                ReflectionHelpers.setField(decor.getParent(), "mTraversalScheduled", false);
                ReflectionHelpers.callInstanceMethod(decor.getParent(), "die",
                        ReflectionHelpers.ClassParameter.from(boolean.class, true));
            }
        }
        screens.clear();
        covered.clear();
        if (mainOpen) {
            // as the main screen's onDestroy would, so that a start from the launcher counts as the app's launch
            AppGlobals.isRegistering = false;
        }
    }

    /** The activity's view tree, one view a line: class, id, text, state and visibility. */
    public static String dump(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getName()).append('\n');
        dump(activity.getWindow().getDecorView(), "", out);
        return out.toString();
    }

    private static void dump(View view, String indent, StringBuilder out) {
        out.append(indent).append(view.getClass().getName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" id=").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                out.append(" id=").append(view.getId());
            }
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append(" text=\"").append(text).append('"');
            }
            if (view instanceof EditText && ((EditText) view).getHint() != null) {
                out.append(" hint=\"").append(((EditText) view).getHint()).append('"');
            }
        }
        if (view instanceof CompoundButton) {
            out.append(((CompoundButton) view).isChecked() ? " checked" : " unchecked");
        }
        if (view.getVisibility() != View.VISIBLE) {
            out.append(view.getVisibility() == View.GONE ? " gone" : " invisible");
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ", out);
            }
        }
    }

    /**
     * Writes dir/name.txt with the view tree and, where the screen draws, dir/name.png; gives the
     * files written.
     */
    public static String write(Activity activity, File dir, String name) throws IOException {
        dir.mkdirs();
        File text = new File(dir, name + ".txt");
        Files.write(text.toPath(), dump(activity).getBytes(StandardCharsets.UTF_8));
        String written = text.getPath();
        View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() > 0 && decor.getHeight() > 0
                && "NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File(dir, name + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            written += ", " + png.getPath();
        }
        return written;
    }
}
