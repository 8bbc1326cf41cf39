/*
 * Follows the launch chain in a loop. Each pass builds the activity an intent names, settles the
 * looper, clicks the positive button of a showing AlertDialog and grants any pending permission
 * request. It then screenshots the window and takes the next intent from what that activity
 * started. The screens counter both numbers the PNGs and stops the loop at 12, so a chain that
 * keeps restarting itself still ends.
 */
package com.alrimex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alrimex.helper.MyHelper;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Runs the app as a user starts it: `mvn -q test -Dtest=RunApp -Dstatuses=<folder>`. The files of
 * the folder become the statuses on the device's storage; the host then opens the launcher, picks
 * personalised ads, grants storage access, relaunches after the all-files-access settings and
 * follows every activity the app starts. Each screen goes to target/screens as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    /**
     * Counts the shots written so far; it names each PNG and bounds the loop in run.
     */
    private int screens;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File statuses = MyHelper.directory(null);
        statuses.mkdirs();
        // listFiles gives null for a missing folder, which becomes an empty list. Only regular
        // files are taken, and they come from the working directory when statuses is not set.
        File[] input = new File(System.getProperty("statuses", ".")).listFiles(File::isFile);
        for (File f : input == null ? new File[0] : input) {
            // Files.copy without options fails if a file of that name is already in the statuses
            // folder.
            Files.copy(f.toPath(), new File(statuses, f.getName()).toPath());
        }
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Intent next = launcher;
        while (next != null && screens < 12) {
            // The class is read from the intent's component, so only explicit intents can be
            // followed; the loop below keeps only those.
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity act = Robolectric.buildActivity(cls, next).setup().get();
            settle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                shot(dialog.getWindow().getDecorView(), "consent form");
                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                settle();
            }
            // A finishing activity is skipped, so a splash that has closed itself is not answered.
            if (shadowOf(act).getLastRequestedPermission() != null && !act.isFinishing()) {
                String[] asked = shadowOf(act).getLastRequestedPermission().requestedPermissions;
                // Granting in the shadow application as well makes later permission checks pass,
                // not only this callback.
                shadowOf(app).grantPermissions(asked);
                int[] granted = new int[asked.length];
                java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                // The activity's own request code is passed back rather than a fixed number.
                act.onRequestPermissionsResult(shadowOf(act).getLastRequestedPermission().requestCode, asked, granted);
                settle();
            }
            shot(act.getWindow().getDecorView(), describe(act));
            next = null;
            // All started intents are drained. The settings intent cannot be opened here, so it
            // queues the launcher as the user's relaunch and wins over any other start. Otherwise
            // the first explicit intent is followed and later ones are dropped.
            for (Intent started; (started = shadowOf(act).getNextStartedActivity()) != null; ) {
                if (Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION.equals(started.getAction())) {
                    System.out.println("system: all-files-access settings for " + started.getData() + "; the user launches the app again");
                    next = launcher;
                } else if (next == null && started.getComponent() != null) {
                    next = started;
                }
            }
        }
    }

    /** Runs the posted work, the splash's one-second delay and Glide's thumbnails included. */
    private void settle() throws InterruptedException {
        // Fifteen 100 ms steps advance the looper 1.5 seconds, and the 50 ms real sleeps give
        // background threads time to post their results.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private String describe(Activity act) {
        StringBuilder s = new StringBuilder(act.getClass().getSimpleName());
        if (act.isFinishing()) s.append(" (closed itself)");
        if (act instanceof AppCompatActivity && ((AppCompatActivity) act).getSupportActionBar() != null) {
            s.append(": ").append(((AppCompatActivity) act).getSupportActionBar().getTitle());
        }
        TabLayout tabs = act.findViewById(R.id.tab_layout);
        if (tabs == null) return s.toString();
        for (Fragment f : ((AppCompatActivity) act).getSupportFragmentManager().getFragments()) {
            RecyclerView list = f.getView() == null ? null : f.getView().findViewById(R.id.videoList);
            // Any fragment other than FragmentImage is reported as the second tab.
            int index = f instanceof com.alrimex.fragment.FragmentImage ? 0 : 1;
            s.append(", tab ").append(tabs.getTabAt(index).getText()).append(tabs.getSelectedTabPosition() == index ? " (shown)" : "")
                    .append(": ").append(list == null ? 0 : list.getAdapter().getItemCount()).append(" thumbnails");
        }
        return s.toString();
    }

    private void shot(View root, String what) throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        // A view that was never laid out has zero size; a minimum of 1 by 1 keeps createBitmap
        // from throwing.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(dir, String.format("%02d.png", ++screens));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(png + " " + what);
    }
}
