/*
 * Starts two local HTTP servers on free ports, points the camera link and the stored update base
 * url at them, and then launches the app inside Robolectric. The launch resolves the launcher
 * activity from the package manager, runs the main looper and follows at most one activity that it
 * started. It then draws the front window into a PNG. The servers are stopped in a finally block,
 * so a failing launch does not leave them running.
 */
package com.pelveren.lercenker;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.pelveren.lercenker.main.service.UpdateService;
import com.pelveren.open.link.Link;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import standin.camera.CameraServer;
import standin.update.UpdateServer;
import unnamed.PreferenceStore;

/**
 * The README's start command (`mvn test -Dtest=StartApp`): Robolectric creates the manifest's application,
 * this launches the manifest's launcher activity, runs the main looper past the splash, prints the class of
 * the activity in front and saves a PNG of its window as target/start.png. The camera and the update server
 * stand-ins run on 127.0.0.1 meanwhile; the update server offers the app's own version.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        CameraServer camera = new CameraServer(0);
        camera.start();
        Link.setCameraAddress("127.0.0.1", camera.getPort());
        UpdateServer update = new UpdateServer(0, "{\"status\":1,\"data\":{\"versionName\":\"1.1.8\"}}");
        update.start();
        // Stored before launch, so the app's update code finds the local server's url.
        PreferenceStore.getInstance().putString(UpdateService.KEY_UPDATE_BASE_URL, update.getBaseUrl());
        try {
            launch();
        } finally {
            update.stop();
            camera.stop();
        }
    }

    private void launch() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first matching activity is taken; an empty result throws here.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        String launcherClass = launcher.activityInfo.name;
        Class<? extends Activity> activityClass;
        try {
            activityClass = Class.forName(launcherClass).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            // A launcher class absent from the classpath ends the run with a message, not a
            // failure.
            System.out.println("The launcher " + launcherClass + " is not built yet.");
            return;
        }
        Activity front = Robolectric.buildActivity(activityClass, launch).setup().get();
        // Advances the looper clock 3 s so delayed main-thread posts run.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = org.robolectric.Shadows.shadowOf(front).getNextStartedActivity();
        // Only one hop is followed; a further start from the new activity is not.
        if (next != null) {
            front = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        System.out.println("Activity in front: " + front.getClass().getName());
        View root = front.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so a window that was never laid out still
        // yields a 1 x 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative path, so the file lands under the working directory of the test run.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window saved as " + png.getAbsolutePath());
    }
}
