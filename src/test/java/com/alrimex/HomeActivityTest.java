/*
 * Robolectric tests of Home once Driver.openHome has reached it. They cover toolbar and tab texts,
 * the billing toast, ad ids and the active network read from the database, and banner refresh
 * scheduling. They also cover the interstitial click counter, language switching, the premium menu
 * and purchase answers. Writes through settings reach the running activity only via the main
 * looper, so each write is followed by idle() before asserting.
 */
package com.alrimex;

import static com.alrimex.Driver.follow;
import static com.alrimex.Driver.idle;
import static com.alrimex.Driver.list;
import static com.alrimex.Driver.openHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.adcolony.sdk.AdColonyAdView;
import com.alrimex.activity.HomeActivity;
import com.alrimex.helper.SharedPreferenceHelper;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.startapp.android.publish.ads.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final DatabaseReference settings = FirebaseDatabase.getInstance().getReference().child("ads_setting");

    private View banner(HomeActivity home) {
        // The banner is the first child of ads_container; switching networks replaces what sits at
        // index 0.
        return ((ViewGroup) home.findViewById(R.id.ads_container)).getChildAt(0);
    }

    private TabLayout tabs(HomeActivity home) {
        return home.findViewById(R.id.tab_layout);
    }

    @Test
    public void homeShowsTitleTabsAndAsksBilling() {
        HomeActivity home = openHome();
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        assertEquals("Status Gallery", toolbar.getTitle());
        assertEquals("Save and share statuses", toolbar.getSubtitle());
        assertEquals("Images", tabs(home).getTabAt(0).getText());
        assertEquals("Videos", tabs(home).getTabAt(1).getText());
        // Robolectric offers no billing service, so setup fails and Home shows the response in a
        // toast.
        assertTrue(ShadowToast.showedToast("BillingResponseCode : Billing service unavailable on device."));
    }

    @Test
    public void remoteAdMobIdsAreTakenOnlyAt38Characters() {
        HomeActivity home = openHome();
        // This id is 38 characters long: 11 for "ca-app-pub-", 16 digits, the slash and 10 digits,
        // so it is stored.
        settings.child("status_gallery").child("ban_id").setValue("ca-app-pub-1111111111111111/2222222222");
        // At 14 characters this id is not taken, and the bundled R.string.int_id stays stored.
        settings.child("status_gallery").child("int_id").setValue("ca-app-pub-1/2");
        // The AdColony id has no such length check: the 3-character "vz9" is stored as it is.
        settings.child("status_gallery").child("colony_ban").setValue("vz9");
        idle();
        assertEquals("ca-app-pub-1111111111111111/2222222222", SharedPreferenceHelper.readSP(home, "ban_id", ""));
        assertEquals(context.getString(R.string.int_id), SharedPreferenceHelper.readSP(home, "int_id", ""));
        assertEquals("vz9", SharedPreferenceHelper.readSP(home, "colony_ban", ""));
    }

    @Test
    public void activeNetworkShowsItsBanner() {
        HomeActivity home = openHome();
        // Before any @activeAds value is written, the banner is AdMob's AdView.
        assertTrue(banner(home) instanceof AdView);
        settings.child("@activeAds").setValue("startapp");
        idle();
        assertTrue(banner(home) instanceof Banner);
        settings.child("@activeAds").setValue("adcolony");
        idle();
        assertTrue(banner(home) instanceof AdColonyAdView);
    }

    @Test
    public void recreatedHomeKeepsTabsAndPreviewAndTheOldOneStopsListening() {
        HomeActivity home = openHome();
        Driver.openPreview(home, 0);
        // Driver.last holds Home's controller, so recreate runs the destroy-and-rebuild of a
        // configuration change, which restores the tabs and the open preview.
        Driver.last.recreate();
        HomeActivity again = (HomeActivity) Driver.last.get();
        idle();
        assertEquals(10, list(again, 0).getAdapter().getItemCount());
        assertEquals(10, list(again, 1).getAdapter().getItemCount());
        assertTrue(Driver.preview(again).getDialog().isShowing());
        settings.child("@activeAds").setValue("startapp");
        idle();
        assertTrue(banner(again) instanceof Banner);
        // The destroyed instance keeps its AdView, because only the new instance still listens for
        // @activeAds.
        assertTrue(banner(home) instanceof AdView);
    }

    @Test
    public void unfilledColonyBannerKeepsOneRefresh() throws Exception {
        HomeActivity home = openHome();
        settings.child("@activeAds").setValue("adcolony");
        idle();
        settings.child("status_gallery").child("colony_ban").setValue("vz9");
        idle();
        // Each 61-second step lets any posted refresh of the unfilled "vz9" banner run.
        for (int i = 0; i < 3; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Field runnable = HomeActivity.class.getDeclaredField("banRunnable");
        runnable.setAccessible(true);
        // MessageQueue keeps pending messages as a private linked list starting at mMessages and
        // chained through next. Each message's callback is compared by identity with the
        // activity's banRunnable.
        Field head = MessageQueue.class.getDeclaredField("mMessages");
        Field callback = android.os.Message.class.getDeclaredField("callback");
        Field next = android.os.Message.class.getDeclaredField("next");
        head.setAccessible(true);
        callback.setAccessible(true);
        next.setAccessible(true);
        int pending = 0;
        for (Object m = head.get(Looper.getMainLooper().getQueue()); m != null; m = next.get(m)) {
            if (callback.get(m) == runnable.get(home)) pending++;
        }
        // Exactly one post remains: the retries keep a refresh scheduled without stacking copies.
        assertEquals(1, pending);
    }

    @Test
    public void interstitialOnTheGlobalClickThenCounterResets() {
        HomeActivity home = openHome();
        // Dialogs shown before the clicks are counted so that only new ones are compared.
        int dialogs = ShadowDialog.getShownDialogs().size();
        View toolbar = home.findViewById(R.id.toolbar);
        // globalClick defaults to 5. Three toolbar clicks toast "3", and the tab change below
        // brings clickCounter to 4 with no ad yet.
        for (int i = 0; i < 3; i++) toolbar.performClick();
        assertEquals("3", ShadowToast.getTextOfLatestToast());
        tabs(home).getTabAt(1).select();
        idle();
        assertEquals(4, SharedPreferenceHelper.readSP(home, "clickCounter", 0));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // The fifth click reaches globalClick: the interstitial shows as an AlertDialog with the
        // message "Ad", and the counter returns to 0.
        tabs(home).getTabAt(0).select();
        idle();
        AlertDialog ad = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Ad", shadowOf(ad).getMessage());
        // The default of -1 tells a stored 0 apart from a missing key.
        assertEquals(0, SharedPreferenceHelper.readSP(home, "clickCounter", -1));
    }

    @Test
    public void languageDialogRestartsHomeInIndonesian() {
        HomeActivity home = openHome();
        // The menu item is passed straight to onOptionsItemSelected, as a toolbar tap would pass
        // it.
        home.onOptionsItemSelected(((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.language));
        ShadowDialog.getLatestDialog().findViewById(R.id.indonesia).performClick();
        // Picking Indonesian finishes Home at once, while the dialog shows its loading view and
        // disables the English choice.
        assertTrue(home.isFinishing());
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.loading).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.english).isEnabled());
        // The restarted Home shows the Indonesian strings.
        HomeActivity again = follow(home, HomeActivity.class);
        assertEquals("Foto", tabs(again).getTabAt(0).getText());
        assertEquals("Galeri Status", ((Toolbar) again.findViewById(R.id.toolbar)).getTitle());
    }

    @Test
    public void premiumItemHiddenByDefault() {
        HomeActivity home = openHome();
        // With no premium key stored, the premium item is hidden.
        assertFalse(((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.premium).isVisible());
    }

    @Test
    public void premiumItemOpensTheBuyDialogForUnpaidUsers() {
        // premium must be stored as false for the item to show; an absent key hides it, as the
        // test above shows.
        SharedPreferenceHelper.createSP(context, "premium", false);
        HomeActivity home = openHome();
        MenuItem item = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.premium);
        assertTrue(item.isVisible());
        home.onOptionsItemSelected(item);
        TextView buy = ShadowDialog.getLatestDialog().findViewById(R.id.beli);
        assertEquals("Buy", buy.getText().toString());
    }

    @Test
    public void backOnTheSecondTabSelectsTheFirst() {
        HomeActivity home = openHome();
        tabs(home).getTabAt(1).select();
        // Pressing back on the second tab moves to the first tab instead of finishing.
        home.onBackPressed();
        assertEquals(0, tabs(home).getSelectedTabPosition());
        assertFalse(home.isFinishing());
    }

    @Test
    public void purchaseAnswers() throws Exception {
        HomeActivity home = openHome();
        home.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingResponseCode.USER_CANCELED).build(), null);
        // A cancelled purchase toasts a text starting with "Batal" and leaves premium unstored, so
        // the default false comes back.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Batal"));
        assertEquals(false, SharedPreferenceHelper.readSP(home, "premium", false));

        // This purchase has purchaseState 1 and acknowledged false. idle lets Home's posted work
        // finish before premium and the "Terima Kasih" dialog are checked.
        Purchase bought = new Purchase("{\"purchaseState\":1,\"acknowledged\":false,\"purchaseToken\":\"t\"}", "");
        home.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(), Collections.singletonList(bought));
        idle();
        assertEquals(true, SharedPreferenceHelper.readSP(home, "premium", false));
        assertEquals("Terima Kasih", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void alreadyOwnedIsPremiumAtOnce() {
        HomeActivity home = openHome();
        home.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingResponseCode.ITEM_ALREADY_OWNED).build(), null);
        // ITEM_ALREADY_OWNED stores premium without a purchase list, and the dialog's beli button
        // then finishes Home.
        assertEquals(true, SharedPreferenceHelper.readSP(home, "premium", false));
        ShadowDialog.getLatestDialog().findViewById(R.id.beli).performClick();
        assertTrue(home.isFinishing());
    }
}
