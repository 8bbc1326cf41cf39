/*
 * Robolectric tests of the splash's start-up steps. Ad numbers are taken from the database first.
 * The consent step follows, covering the form, the non-EEA skip, a failed load and a failed
 * publisher-id update. Then comes the storage request with code 101, and on a grant the
 * all-files-access settings open on the first launch and Home on the second. Stored results are
 * read with defaults unlike the expected value, so a missing write fails the assertion.
 */
package com.alrimex;

import static com.alrimex.Driver.answerPermission;
import static com.alrimex.Driver.consent;
import static com.alrimex.Driver.idle;
import static com.alrimex.Driver.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.alrimex.activity.HomeActivity;
import com.alrimex.helper.SharedPreferenceHelper;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.DebugGeography;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private Object stored(String key, Object def) {
        return SharedPreferenceHelper.readSP(context, key, def);
    }

    @Test
    public void consentThenStoragePermission() {
        SplashActivity splash = launch();
        consent(AlertDialog.BUTTON_POSITIVE);
        // Consenting leads straight to the storage request, which Driver.answerPermission answers
        // with code 101.
        assertEquals(101, shadowOf(splash).getLastRequestedPermission().requestCode);
        assertEquals(true, stored("consent", false));
    }

    @Test
    public void databaseNumbersAboveZeroAreStored() {
        launch();
        // Before any database value arrives, 5 clicks and 60000 ms are stored.
        assertEquals(5, stored("globalClick", 0));
        assertEquals(60000, stored("countDown", 0));
        FirebaseDatabase.getInstance().getReference().child("ads_setting").child("@globalClick").setValue(0);
        FirebaseDatabase.getInstance().getReference().child("ads_setting").child("@countDown").setValue(null);
        idle();
        // Both 0 and a removed value are rejected, so 5 and 60000 stay; 9 is above zero and
        // replaces 5.
        assertEquals(5, stored("globalClick", 0));
        assertEquals(60000, stored("countDown", 0));
        FirebaseDatabase.getInstance().getReference().child("ads_setting").child("@globalClick").setValue(9);
        idle();
        assertEquals(9, stored("globalClick", 0));
    }

    @Test
    public void databasePublisherIdReplacesTheBundledOne() {
        // The bundled ads_id gives a valid publisher id, so the consent form shows (test above).
        // A database ads_id whose cut is no publisher id fails the update: no form, permission at once.
        FirebaseDatabase.getInstance().getReference().child("ads_setting").child("status_gallery").child("ads_id").setValue("ca-app-pubX~1");
        // The database write is in place before launch, so the splash reads it on start-up.
        SplashActivity splash = launch();
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(101, shadowOf(splash).getLastRequestedPermission().requestCode);
    }

    @Test
    public void consentFormThatFailsToLoadStillAsksPermission() {
        // Without an active network the consent form fails to load, and the splash still asks for
        // storage.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SplashActivity splash = launch();
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(101, shadowOf(splash).getLastRequestedPermission().requestCode);
    }

    @Test
    public void nonPersonalisedConsentIsStoredFalse() {
        SplashActivity splash = launch();
        consent(AlertDialog.BUTTON_NEGATIVE);
        // The default of true passes only if false was written.
        assertEquals(false, stored("consent", true));
        assertEquals(101, shadowOf(splash).getLastRequestedPermission().requestCode);
    }

    @Test
    public void adFreeClosesTheApp() {
        SplashActivity splash = launch();
        consent(AlertDialog.BUTTON_NEUTRAL);
        assertEquals("Paid Version Not Available!", ShadowToast.getTextOfLatestToast());
        // The neutral button finishes the splash with a toast and never asks for storage.
        assertTrue(splash.isFinishing());
        assertEquals(null, shadowOf(splash).getLastRequestedPermission());
    }

    @Test
    public void outsideTheEeaNoFormAndConsent() {
        // Outside the EEA no form shows, and consent is stored as true.
        ConsentInformation.getInstance(context).setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA);
        SplashActivity splash = launch();
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(true, stored("consent", false));
        assertEquals(101, shadowOf(splash).getLastRequestedPermission().requestCode);
    }

    @Test
    public void deniedPermissionClosesWithTheMessage() {
        SplashActivity splash = launch();
        consent(AlertDialog.BUTTON_POSITIVE);
        answerPermission(splash, PackageManager.PERMISSION_DENIED);
        // A denial shows R.string.permission and finishes the splash.
        assertEquals(context.getString(R.string.permission), ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void grantedOpensAllFilesAccessOnceThenHome() {
        SplashActivity splash = launch();
        consent(AlertDialog.BUTTON_POSITIVE);
        answerPermission(splash, PackageManager.PERMISSION_GRANTED);
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        // The settings intent targets this app's package URI, and the splash finishes.
        assertEquals("package:com.alrimex", settings.getDataString());
        assertTrue(splash.isFinishing());

        splash = launch();
        // Shown dialogs add up across both launches, so a count of one means the stored consent
        // skipped the form the second time.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        answerPermission(splash, PackageManager.PERMISSION_GRANTED);
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The Home intent carries FLAG_ACTIVITY_CLEAR_TOP. openApp holds the String "1" after this
        // second grant, which is the one that does not open settings again.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("1", stored("openApp", ""));
        assertTrue(splash.isFinishing());
        assertFalse(settings.equals(home));
    }
}
