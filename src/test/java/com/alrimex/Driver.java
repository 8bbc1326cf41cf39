/*
 * Test helpers that walk from the launcher to Home and on into the preview dialog. Each user or
 * system step ends with idle, which advances the paused main looper by 1.1 seconds. follow turns
 * an activity's next started intent into a set-up activity and keeps its controller in last for
 * tests that recreate it.
 */
package com.alrimex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alrimex.activity.HomeActivity;
import com.alrimex.fragment.FragmentDetail;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Plays the user's and the system's part on the way into the app, as they happen on a device. */
class Driver {
    /** The last activity that follow() started, as the system holds it. */
    static ActivityController<? extends Activity> last;

    static void idle() {
        // 1100 ms is just past one second, so work posted with a one-second delay, such as the
        // splash's, has run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    static SplashActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        return splash;
    }

    /** Presses one of the consent form's buttons. */
    static void consent(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    static void answerPermission(Activity act, int result) {
        String[] asked = shadowOf(act).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        // Every permission in the last request gets the same answer; 101 matches the splash's
        // request code, as SplashActivityTest checks.
        java.util.Arrays.fill(results, result);
        act.onRequestPermissionsResult(101, asked, results);
        idle();
    }

    /** Consents, grants storage on both launches and follows Home's restart of itself. */
    static HomeActivity openHome() {
        SplashActivity splash = launch();
        consent(AlertDialog.BUTTON_POSITIVE);
        answerPermission(splash, PackageManager.PERMISSION_GRANTED);
        // The first grant only opens the all-files-access settings and finishes the splash. A
        // second launch, with consent already stored and no form, is what reaches Home.
        splash = launch();
        answerPermission(splash, PackageManager.PERMISSION_GRANTED);
        HomeActivity first = follow(splash, HomeActivity.class);
        // Home restarts itself once, so the second follow returns the instance the tests use.
        return follow(first, HomeActivity.class);
    }

    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // Each call consumes one intent from the started queue, so repeated calls follow
        // successive starts.
        Intent next = shadowOf(from).getNextStartedActivity();
        ActivityController<T> started = Robolectric.buildActivity(cls, next).setup();
        last = started;
        idle();
        return started.get();
    }

    /** The thumbnail grid of a tab: 0 images, 1 videos. */
    static RecyclerView list(HomeActivity home, int tab) {
        // The tab number is used as the pager's child index, so both pages must be attached as
        // children in tab order.
        return ((android.view.ViewGroup) home.findViewById(R.id.view_pager)).getChildAt(tab).findViewById(R.id.videoList);
    }

    /** Taps the first thumbnail of a tab and returns the preview it opens. */
    static FragmentDetail openPreview(HomeActivity home, int tab) {
        // Position 0 must be bound; in an empty grid findViewHolderForAdapterPosition returns null
        // and this line throws.
        list(home, tab).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.thumbnail).performClick();
        idle();
        return preview(home);
    }

    static FragmentDetail preview(HomeActivity home) {
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentDetail) return (FragmentDetail) f;
        }
        return null;
    }

    static View click(FragmentDetail detail, int id) {
        // The preview's buttons sit in the fragment's dialog window, so the lookup goes through
        // getDialog.
        View v = detail.getDialog().findViewById(id);
        v.performClick();
        idle();
        return v;
    }
}
