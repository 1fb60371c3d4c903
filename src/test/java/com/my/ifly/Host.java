package com.my.ifly;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.my.ifly.fbevents.FBEventsProxy;
import com.my.ifly.mcsocial.MCSocialWrapper;
import com.my.ifly.obbdownloaderimpl.ObbDownloaderService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays Android's part for the tests: the device's storage, the started activities and the bound
 * download service.
 */
public final class Host {
    /**
     * Robolectric keeps static fields from one test to the next; the facades that set themselves
     * up only once are set up anew for each test.
     */
    public static void resetFacades() throws Exception {
        // Each listed class must keep a static field named mProxy; if it is renamed,
        // getDeclaredField throws and every test fails in its setup.
        for (Class<?> facade : new Class<?>[]{MCSocialWrapper.class, FBEventsProxy.class}) {
            java.lang.reflect.Field proxy = facade.getDeclaredField("mProxy");
            proxy.setAccessible(true);
            // A null target works here only because the field is static. Clearing it makes the
            // facade set itself up again the next time it is used.
            proxy.set(null, null);
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * What was logged under the tag: the stand-ins' record of what they would send.
     */
    public static List<String> logs(String tag) {
        // Messages come in the order they were logged. A tag with nothing logged gives an empty
        // list.
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    public static void idle() {
        // Work posted to the main looper, such as the facades' callbacks, runs only when this is
        // called. Tests call it before reading any answer.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The main expansion file's place on mounted external storage.
     */
    public static File obbFile() {
        // Storage must be mounted and given a directory before getObbDir is asked for, which is
        // why these two lines come first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir("sdcard");
        // Named main.<version>.<package>.obb, with version code 1 here.
        return new File(app().getObbDir(), "main.1.com.my.ifly.obb");
    }

    public static File writeObb(byte[] content) throws IOException {
        File obb = obbFile();
        FileOutputStream out = new FileOutputStream(obb);
        out.write(content);
        out.close();
        return obb;
    }

    /**
     * Makes the download service answer a bind, as Android would.
     */
    public static ServiceController<ObbDownloaderService> bindableDownloadService() {
        ServiceController<ObbDownloaderService> service = Robolectric.buildService(ObbDownloaderService.class).create();
        // onBind is called once, here, so every bind to this component gets the same binder.
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), ObbDownloaderService.class), service.get().onBind(new Intent()));
        return service;
    }

    /**
     * The launcher started with a readable expansion file, then the main activity it starts.
     */
    public static MainActivity startGame() throws IOException {
        // The launcher needs a non-empty expansion file in place before it is built.
        writeObb(new byte[]{1, 2, 3});
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent main = shadowOf(launcher).getNextStartedActivity();
        // The main activity is built from the intent the launcher started, so it gets whatever the
        // launcher put in that intent.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Runs what setup posted to the main looper before the caller looks at the activity.
        idle();
        return activity;
    }
}
