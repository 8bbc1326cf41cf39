/*
 * Runs the main screen: a two-tab pager of image and video fragments under a toolbar, a banner
 * slot filled by one of three ad networks, and a Play Billing purchase of the "remove_ads"
 * product. onCreate binds the views and then calls initComponent, which sets up the pager and
 * attaches two Firebase listeners. One listener stores remote ad ids in shared preferences and in
 * the fields. The other picks the network named at ads_setting/@activeAds, initializes it and
 * loads a banner. Between onResume and onPause a handler runnable reloads the banner every
 * "countDown" ms, and a persisted click counter decides when an interstitial is shown.
 */
package com.alrimex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdSize;
import com.adcolony.sdk.AdColonyAdView;
import com.adcolony.sdk.AdColonyAdViewListener;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.alrimex.R;
import com.alrimex.dialog.Premium;
import com.alrimex.fragment.FragmentImage;
import com.alrimex.fragment.FragmentVideo;
import com.alrimex.helper.MyHelper;
import com.alrimex.helper.SharedPreferenceHelper;
import com.alrimex.model.AdsModel;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Serves as its own purchase listener for the billing client and as the click listener for the
 * toolbar, tab layout, pager and ad container.
 */
public class HomeActivity extends AppCompatActivity implements PurchasesUpdatedListener, View.OnClickListener {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ads_container)
    LinearLayoutCompat ads_container;

    /**
     * Holds the most recent AdMob banner; each admobBan call replaces it, and it enters
     * ads_container only after it loads.
     */
    private AdView mAdView;
    /**
     * Read from the "consent" preference in onCreate, defaulting to true; when false, AdMob
     * requests carry an "npa" extra of "1".
     */
    private boolean isPersonalized = true;
    /**
     * These ids start from string resources in initComponent and are replaced by the stored values
     * once the ads_setting listener delivers data.
     */
    private String ads_id;
    private String ban_id;
    private String int_id;
    private String startapp_id;
    private BillingClient billingClient;
    /**
     * Stays empty until the "remove_ads" details query succeeds; the premium menu item passes it
     * as it stands.
     */
    private List<SkuDetails> sku = new ArrayList<>();
    /**
     * Created while the activity is constructed on the main thread, so banRunnable runs on the
     * main looper and may touch views.
     */
    private Handler banHandler = new Handler();
    private Runnable banRunnable;
    /**
     * Lets anonymous callbacks pass the activity where "this" would be the callback object.
     */
    private Activity act = this;
    private String colony_id;
    private String colony_ban;
    private String colony_int;
    /**
     * Both listeners are kept so that onDestroy can detach them from the same database paths.
     */
    private ValueEventListener idsListener;
    private ValueEventListener activeAdsListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When the "openApp" flag is "1", the flag is cleared, the saved language is applied and
        // the activity finishes and starts itself again; this instance still runs the rest of
        // onCreate because nothing returns early.
        if (SharedPreferenceHelper.readSP(this, "openApp", "string").toString().trim().equalsIgnoreCase(
                "1")) {
            SharedPreferenceHelper.deleteSP(this, "openApp");
            MyHelper.changeLanguage(this, (String) SharedPreferenceHelper.readSP(this, "set_lang", "string"));
            finish();
            startActivity(new Intent(this, HomeActivity.class));
        }
        super.onCreate(savedInstanceState);
        MyHelper.changeLanguage(this, (String) SharedPreferenceHelper.readSP(this, "set_lang", "string"));
        setContentView(R.layout.activity_home);
        // Binding has to come before initComponent and initToolbar, because both use the bound
        // views right away.
        ButterKnife.bind(this);
        isPersonalized = (boolean) SharedPreferenceHelper.readSP(act, "consent", true);
        initComponent();
        initToolbar();
        setupBillingClient();
    }

    /**
     * Connects to Play Billing with this activity as the purchase listener. Once setup returns OK,
     * it queries the single in-app product "remove_ads" and keeps the result in sku. Setup
     * failures, query failures and disconnects only show a toast, and nothing here reconnects.
     */
    private void setupBillingClient() {
        // Pending purchases are allowed, so they arrive in handlePurchase with state PENDING.
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(Collections.singletonList("remove_ads")).setType(BillingClient.SkuType.INAPP);
                    billingClient.querySkuDetailsAsync(params.build(), (billingResult1, list) -> {
                        if (billingResult1.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            sku = list;
                        } else {
                            Toast.makeText(HomeActivity.this, "onSkuDetailsResponse : " + billingResult1.getDebugMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    Toast.makeText(HomeActivity.this, "BillingResponseCode : " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Toast.makeText(HomeActivity.this, "You are disconnect from Billing", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Routes billing results. OK with a non-null list hands each purchase to handlePurchase.
     * USER_CANCELED shows a toast. ITEM_ALREADY_OWNED sets "premium" straight away, without
     * acknowledging anything. Any other code is ignored.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            for (Purchase purchase : list) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Toast.makeText(this, "Batal : " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            SharedPreferenceHelper.createSP(this, "premium", true);
            Premium.showDialogThanks(this);
        }
    }

    /**
     * Acknowledges a purchase only when it is PURCHASED and not yet acknowledged. An already
     * acknowledged purchase changes nothing here, and a PENDING one only shows a toast.
     */
    void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
                    // Runs whatever result code the acknowledgement reports.
                    SharedPreferenceHelper.createSP(this, "premium", true);
                    Premium.showDialogThanks(this);
                });
            }
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            Toast.makeText(this, "Tertunda", Toast.LENGTH_SHORT).show();
        }
    }

    private void initToolbar() {
        toolbar.setSelected(true);
        setSupportActionBar(toolbar);
        // Only the first call is wrapped, since it fails fast if no action bar was installed; the
        // following calls use the same bar.
        Objects.requireNonNull(getSupportActionBar()).setTitle(getString(R.string.app_name));
        getSupportActionBar().setSubtitle(getString(R.string.sub_app_name));
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    /**
     * Tab order follows the order of the addFragment calls, so images are tab 0 and videos tab 1;
     * onBackPressed relies on tab 0 being first.
     */
    private void setupViewPager(ViewPager viewPager) {
        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(FragmentImage.newInstance(this), getResources().getString(R.string.foto));
        adapter.addFragment(FragmentVideo.newInstance(this), getResources().getString(R.string.video));
        viewPager.setAdapter(adapter);
    }

    /**
     * Fills the ad ids from resources, wires the clicks and the tabs, attaches the two Firebase
     * listeners and prepares banRunnable. The listeners can fire at any later time while the
     * activity is alive.
     */
    private void initComponent() {
        ads_id = getString(R.string.ads_id);
        ban_id = getString(R.string.ban_id);
        int_id = getString(R.string.int_id);
        startapp_id = getString(R.string.startapp);
        colony_id = getString(R.string.colony_id);
        colony_int = getString(R.string.colony_int);
        colony_ban = getString(R.string.colony_ban);
        // A tap on any of these views goes to onClick, which increments the shared click counter.
        toolbar.setOnClickListener(this);
        tabLayout.setOnClickListener(this);
        viewPager.setOnClickListener(this);
        ads_container.setOnClickListener(this);
        setupViewPager(viewPager);
        // Called after the adapter is set, so the tabs take their titles from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        DatabaseReference refs = FirebaseDatabase.getInstance().getReference();
        // Fires once with the current value and again on each remote change for as long as it is
        // attached.
        idsListener = refs.child("ads_setting").child(getString(R.string.app_alias)).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                AdsModel am = dataSnapshot.getValue(AdsModel.class);
                if (am != null) {
                    // Remote ids override the bundled ones; AdMob ids are only taken when they have the expected length
                    SharedPreferenceHelper.createSP(HomeActivity.this, "ads_id", am.getAds_id() != null && am.getAds_id().length() == 38 ? am.getAds_id() : ads_id);
                    SharedPreferenceHelper.createSP(HomeActivity.this, "ban_id", am.getBan_id() != null && am.getBan_id().length() == 38 ? am.getBan_id() : ban_id);
                    SharedPreferenceHelper.createSP(HomeActivity.this, "int_id", am.getInt_id() != null && am.getInt_id().length() == 38 ? am.getInt_id() : int_id);
                    // The non-AdMob ids have no length check; any non-null remote value replaces
                    // the bundled one.
                    SharedPreferenceHelper.createSP(HomeActivity.this, "startapp_id", am.getStartapp_id() == null ? startapp_id : am.getStartapp_id());
                    SharedPreferenceHelper.createSP(HomeActivity.this, "colony_id", am.getColony_id() == null ? colony_id : am.getColony_id());
                    SharedPreferenceHelper.createSP(HomeActivity.this, "colony_ban", am.getColony_ban() == null ? colony_ban : am.getColony_ban());
                    SharedPreferenceHelper.createSP(HomeActivity.this, "colony_int", am.getColony_int() == null ? colony_int : am.getColony_int());
                    // The fields are read back from preferences, so they match exactly what was
                    // just stored.
                    ads_id = (String) SharedPreferenceHelper.readSP(HomeActivity.this, "ads_id", "string");
                    ban_id = (String) SharedPreferenceHelper.readSP(HomeActivity.this, "ban_id", "string");
                    int_id = (String) SharedPreferenceHelper.readSP(HomeActivity.this, "int_id", "string");
                    startapp_id = (String) SharedPreferenceHelper.readSP(HomeActivity.this, "startapp_id", "string");
                    colony_id = (String) SharedPreferenceHelper.readSP(HomeActivity.this, "colony_id", "string");
                    colony_ban = (String) SharedPreferenceHelper.readSP(HomeActivity.this, "colony_ban", "string");
                    colony_int = (String) SharedPreferenceHelper.readSP(HomeActivity.this, "colony_int", "string");
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(HomeActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        activeAdsListener = refs.child("ads_setting").child("@activeAds").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String val = dataSnapshot.getValue(String.class);
                // The value is stored even when it is null; banRunnable later reads this key to
                // choose a network.
                SharedPreferenceHelper.createSP(HomeActivity.this, "activeAds", val);
                if (val != null) {
                    // Example: "admob" initializes MobileAds and loads its banner, "startapp"
                    // initializes StartApp with startapp_id, and any other non-null value,
                    // whatever its case, configures AdColony.
                    if (val.equalsIgnoreCase("admob")) {
                        MobileAds.initialize(act, initializationStatus -> {});
                        admobBan();
                    } else {
                        if (val.equalsIgnoreCase("startapp")) {
                            StartAppSDK.init(HomeActivity.this, startapp_id, false);
                            StartAppAd.disableSplash();
                            startappBan();
                        } else {
                            // Both zones are registered at configure time so that the later banner
                            // and interstitial requests can use them.
                            String[] zones = {colony_ban, colony_int};
                            AdColonyAppOptions appOptions = new AdColonyAppOptions()
                                    .setGDPRRequired(true)
                                    .setKeepScreenOn(true);
                            AdColony.configure(HomeActivity.this, appOptions, colony_id, zones);
                            colonyBan();
                        }
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Only the preference is written here, and no SDK is initialized, so the next
                // banRunnable run calls startappBan without a prior StartAppSDK.init from this
                // class.
                SharedPreferenceHelper.createSP(HomeActivity.this, "activeAds", "startapp");
            }
        });
        // On each run, reads "activeAds", loads a banner from that network, then posts itself
        // again after "countDown" ms. Example: with countDown 30000 the banner is reloaded every
        // 30 s while the activity is resumed; with 0 it reposts with no delay.
        banRunnable = new Runnable() {
            @Override
            public void run() {
                String s = (String) SharedPreferenceHelper.readSP(act, "activeAds", "ads");
                if (s.equalsIgnoreCase("admob")) {
                    admobBan();
                } else {
                    if (s.equalsIgnoreCase("startapp")) {
                        startappBan();
                    } else {
                        colonyBan();
                    }
                }
                banHandler.postDelayed(this, (int) SharedPreferenceHelper.readSP(HomeActivity.this, "countDown", 0));
            }
        };
        // Every tab change, including the one the back button makes, goes through showInt and so
        // counts as a click.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showInt();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Clears the container and adds a new Banner on every call, so each refresh replaces the
     * previous view.
     */
    private void startappBan() {
        ads_container.removeAllViews();
        Banner banner = new Banner(this);
        ads_container.addView(banner);
    }

    private void startappInt() {
        StartAppAd.showAd(this);
    }

    /**
     * Requests an AdColony banner in the colony_ban zone. A filled request replaces the container
     * contents; an unfilled one reschedules banRunnable.
     */
    private void colonyBan() {
        AdColonyAdViewListener listener = new AdColonyAdViewListener() {
            @Override
            public void onRequestFilled(AdColonyAdView ad) {
                ads_container.removeAllViews();
                ads_container.addView(ad);
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                // The refresh posts itself again too; one pending refresh is kept.
                banHandler.removeCallbacks(banRunnable);
                banHandler.postDelayed(banRunnable, (int) SharedPreferenceHelper.readSP(HomeActivity.this, "countDown", 0));
            }
        };
        AdColony.requestAdView(colony_ban, listener, AdColonyAdSize.BANNER);
    }

    /**
     * Shows the interstitial as soon as it is filled; an unfilled request does nothing.
     */
    private void colonyInt() {
        AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                ad.show();
            }
        };
        AdColony.requestInterstitial(colony_int, listener);
    }

    /**
     * Builds a fresh AdView for every call. The container keeps the old banner until the new one
     * reports onAdLoaded, so a failed load leaves the previous ad in place.
     */
    private void admobBan() {
        AdRequest adRequest;
        if (isPersonalized) {
            adRequest = new AdRequest.Builder()
                    .addKeyword("insurance")
                    .build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addKeyword("insurance")
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        mAdView = new AdView(act);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(ban_id);
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                ads_container.removeAllViews();
                ads_container.addView(mAdView);
            }
        });
    }

    /**
     * Loads an interstitial with the same request rules as the banner and shows it as soon as it
     * loads; no reference to it is kept.
     */
    private void admobInt() {
        AdRequest adRequest;
        if (isPersonalized) {
            adRequest = new AdRequest.Builder()
                    .addKeyword("insurance")
                    .build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addKeyword("insurance")
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        InterstitialAd.load(act, int_id, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                interstitialAd.show(act);
            }
        });
    }

    /**
     * Increments the click counter first, then compares it with "globalClick". When it is reached,
     * this shows one interstitial from the active network and resets the counter to 0. Example:
     * globalClick 3 and counter 2 gives 3, and 3 >= 3 shows an ad and resets. With globalClick 0
     * every call shows an ad.
     */
    public void showInt() {
        String s = (String) SharedPreferenceHelper.readSP(act, "activeAds", "ads");
        if (countClick() >= (int) SharedPreferenceHelper.readSP(this, "globalClick", 0)) {
            if (s.equalsIgnoreCase("admob")) {
                admobInt();
            } else {
                if (s.equalsIgnoreCase("startapp")) {
                    startappInt();
                } else {
                    colonyInt();
                }
            }
            SharedPreferenceHelper.createSP(this, "clickCounter", 0);
        }
    }

    /**
     * Reads the stored count, adds one, writes it back and returns the new value, so the count is
     * kept across restarts.
     */
    private int countClick() {
        int clickCounter = (int) SharedPreferenceHelper.readSP(this, "clickCounter", 0) + 1;
        SharedPreferenceHelper.createSP(this, "clickCounter", clickCounter);
        return clickCounter;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.options, menu);
        // "premium" defaults to true here, so the premium group is also hidden when the preference
        // was never written.
        if (((boolean) SharedPreferenceHelper.readSP(this, "premium", true))) {
            menu.setGroupVisible(R.id.menu_premium, false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu selection adds to the count but does not call showInt; the next tab change
        // sees the higher number.
        countClick();
        switch (item.getItemId()) {
            case R.id.apps:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + getString(R.string.dev_id))));
                return true;
            case R.id.language:
                showCustomDialog();
                return true;
            case R.id.rate:
                Intent rateApp = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                startActivity(rateApp);
                return true;
            case R.id.premium:
                // sku may still be empty if the product query has not yet succeeded or has failed.
                Premium.showDialogBuyApp(this, billingClient, sku);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a full-width, cancelable dialog with two language choices. Tapping one applies "en" or
     * "in", finishes the activity and starts it again with its own intent.
     */
    private void showCustomDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_choose_language);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        View.OnClickListener listener = v -> {
            switch (v.getId()) {
                case R.id.english:
                    MyHelper.changeLanguage(this, "en");
                    finish();
                    startActivity(getIntent());
                    break;
                case R.id.indonesia:
                    MyHelper.changeLanguage(this, "in");
                    finish();
                    startActivity(getIntent());
                    break;
            }
            dialog.findViewById(R.id.indonesia).setEnabled(false);
            dialog.findViewById(R.id.english).setEnabled(false);
            dialog.findViewById(R.id.loading).setVisibility(View.VISIBLE);
            // The activity is finishing, so the dialog goes with it rather than leak its window.
            dialog.dismiss();
        };
        dialog.findViewById(R.id.indonesia).setOnClickListener(listener);
        dialog.findViewById(R.id.english).setOnClickListener(listener);
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    /**
     * From the video tab, back returns to the image tab. From tab 0, the task is sent to the
     * background instead of the activity finishing.
     */
    @Override
    public void onBackPressed() {
        if (tabLayout.getSelectedTabPosition() > 0) {
            Objects.requireNonNull(tabLayout.getTabAt(0)).select();
        } else {
            moveTaskToBack(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Shows the new value of the counter after the increment.
        Toast.makeText(this, "" + countClick(), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        MyHelper.changeLanguage(this, (String) SharedPreferenceHelper.readSP(this, "set_lang", "string"));
        // The first refresh comes only after "countDown" ms; until then, the banner comes from the
        // activeAds listener.
        banHandler.postDelayed(banRunnable, (int) SharedPreferenceHelper.readSP(this, "countDown", 0));
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Removing the pending post stops the self-reposting chain, so banners are not reloaded
        // while paused.
        banHandler.removeCallbacks(banRunnable);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The listeners are removed from the same paths they were added on, so their callbacks
        // stop writing preferences and views for this destroyed instance.
        DatabaseReference settings = FirebaseDatabase.getInstance().getReference().child("ads_setting");
        settings.child(getString(R.string.app_alias)).removeEventListener(idsListener);
        settings.child("@activeAds").removeEventListener(activeAdsListener);
        super.onDestroy();
    }

    /**
     * Keeps fragments and titles in two parallel lists that share an index, which addFragment
     * keeps in step. Fragments must be added before the adapter is set on the pager. Only the
     * visible fragment is moved to the resumed state.
     */
    private static class SectionsPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        SectionsPagerAdapter(FragmentManager fm) {
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
