/*
 * Splash screen that decides whether the app opens its home screen. On creation it subscribes to
 * three Realtime Database values under ads_setting: two ad-timing numbers are cached in shared
 * preferences, and an ads app id yields a publisher id for a consent check. The consent outcome is
 * stored as the "consent" flag and leads to a storage permission request with code 101. That
 * request's result either opens the all-files-access settings once on Android 11 and later,
 * finishes on denial, or applies the saved language and starts HomeActivity after one second.
 * onDestroy detaches the ads id listener kept in adsIdListener.
 */
package com.alrimex;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.alrimex.activity.HomeActivity;
import com.alrimex.helper.MyHelper;
import com.alrimex.helper.SharedPreferenceHelper;

import java.net.MalformedURLException;
import java.net.URL;

public class SplashActivity extends AppCompatActivity {

    /**
     * Order matters: onRequestPermissionsResult reads only index 0, so READ_EXTERNAL_STORAGE must
     * stay first.
     */
    private String[] permissions = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
    /**
     * Gives the anonymous listeners below a context, since "this" inside them is the listener
     * object.
     */
    private Activity act = this;
    /**
     * Kept in a field so onConsentFormLoaded can show the same form whose load() was started,
     * after the builder assignment completes.
     */
    private ConsentForm form;
    /**
     * Held so onDestroy can pass the same listener object to removeEventListener.
     */
    private ValueEventListener adsIdListener;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // Starts the whole chain: consent, permissions and navigation only happen once the ads_id
        // callback fires.
        initFirebase();

        AppCompatImageView imageView = findViewById(R.id.icon);
        imageView.setTranslationY(0);
    }

    /**
     * Outside the EEA the consent flag is set to true whatever the status. Inside the EEA or an
     * unknown location, UNKNOWN opens the form, while a known status is stored before permissions
     * are requested. A failed update skips storing consent entirely.
     */
    private void getConsentStatus(String id){
        ConsentInformation consentInformation = ConsentInformation.getInstance(act);
        String[] publisherIds = {id};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                if (ConsentInformation.getInstance(act).isRequestLocationInEeaOrUnknown()){
                    switch (consentStatus){
                        case UNKNOWN:
                            displayConsentForm();
                            break;
                        case PERSONALIZED:
                            SharedPreferenceHelper.createSP(SplashActivity.this, "consent",true);
                            ActivityCompat.requestPermissions(act, permissions, 101);
                            break;
                        case NON_PERSONALIZED:
                            SharedPreferenceHelper.createSP(SplashActivity.this, "consent", false);
                            ActivityCompat.requestPermissions(act, permissions, 101);
                            break;
                    }
                }else{
                    SharedPreferenceHelper.createSP(SplashActivity.this, "consent", true);
                    ActivityCompat.requestPermissions(act, permissions, 101);
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                ActivityCompat.requestPermissions(act, permissions, 101);
            }
        });
    }

    /**
     * The form offers personalized, non-personalized and ad-free choices and loads asynchronously;
     * nothing is shown until onConsentFormLoaded.
     */
    private void displayConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://apps.example/Wallpapers/privacy_policy.html");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        form = new ConsentForm.Builder(act, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        super.onConsentFormLoaded();
                        form.show();
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        super.onConsentFormError(errorDescription);
                        // A form that can't load is no choice either: the flow moves on to permissions.
                        ActivityCompat.requestPermissions(act, permissions, 101);
                    }

                    @Override
                    public void onConsentFormOpened() {
                        super.onConsentFormOpened();
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        super.onConsentFormClosed(consentStatus, userPrefersAdFree);
                        // An UNKNOWN status on close shows a message and ends the splash without
                        // storing consent or requesting permissions, so the app does not continue.
                        switch (consentStatus){
                            case UNKNOWN:
                                Toast.makeText(act,"Paid Version Not Available!",Toast.LENGTH_SHORT).show();
                                SplashActivity.this.finish();
                                break;
                            case PERSONALIZED:
                                SharedPreferenceHelper.createSP(SplashActivity.this, "consent",true);
                                ActivityCompat.requestPermissions(act, permissions, 101);
                                break;
                            case NON_PERSONALIZED:
                                SharedPreferenceHelper.createSP(SplashActivity.this, "consent", false);
                                ActivityCompat.requestPermissions(act, permissions, 101);
                                break;
                        }
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withAdFreeOption()
                .build();
        form.load();

    }

    /**
     * The "openApp" flag is stored as the string "1", not a number. The language is applied before
     * HomeActivity starts, and the Handler posts to this thread's looper. CLEAR_TOP together with
     * finish() keeps Back from returning to the splash.
     */
    private void nextActivity() {
        SharedPreferenceHelper.createSP(this,"openApp","1");
        String lang = (String) SharedPreferenceHelper.readSP(this,"set_lang","string");
        MyHelper.changeLanguage(this,lang);
        new Handler().postDelayed(() -> {
            Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }, 1000);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result, READ_EXTERNAL_STORAGE, decides. The request code is not checked,
        // so every request lands here.
        // An interrupted request answers with no results; the request that interrupted it answers
        // for itself.
        if (grantResults.length == 0) return;
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // "grand" records that the settings screen was already sent once, defaulting to false.
            // On API 30+, the first grant opens the all-files-access settings and finishes. On the
            // next launch the flag is true, so nextActivity runs instead. Below API 30 the flag is
            // never read into the decision.
            boolean asked = (boolean) SharedPreferenceHelper.readSP(act,"grand",false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !asked) {
                SharedPreferenceHelper.createSP(act, "grand", true);
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
                Toast.makeText(SplashActivity.this, getString(R.string.permission), Toast.LENGTH_LONG).show();
                finish();
            }
            else
                nextActivity();

        } else {
            // Denying READ_EXTERNAL_STORAGE closes the splash with a message; the user must
            // relaunch to be asked again.
            Toast.makeText(this, getString(R.string.permission), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private void initFirebase(){
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
        databaseReference.child("ads_setting").child("@globalClick").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                Integer globalClick = snapshot.getValue(Integer.class);
                // Only positive values overwrite the cache. For example, a stored 0 or a missing
                // node leaves any earlier cached globalClick untouched.
                if (globalClick!=null && globalClick>0){
                    SharedPreferenceHelper.createSP(SplashActivity.this, "globalClick",globalClick);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // A cancelled read writes the fallback of 5, replacing any value cached on an
                // earlier run.
                SharedPreferenceHelper.createSP(SplashActivity.this, "globalClick",5);
            }
        });
        databaseReference.child("ads_setting").child("@countDown").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                Integer countDown = snapshot.getValue(Integer.class);
                // Same rule as globalClick: null or non-positive values keep the previously cached
                // countDown.
                if (countDown!=null && countDown>0){
                    SharedPreferenceHelper.createSP(SplashActivity.this, "countDown",countDown);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // The fallback countDown is 60000. The code gives it no unit.
                SharedPreferenceHelper.createSP(SplashActivity.this, "countDown",60000);
            }
        });
        // addValueEventListener fires again on every later change to ads_id while the splash lives,
        // and each time the consent check and permission request run again.
        adsIdListener = databaseReference.child("ads_setting").child(getString(R.string.app_alias)).child("ads_id").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The publisher id is the part of the ads app id from "pub" up to "~"
                String localId = getString(R.string.ads_id);
                // Both "pub" and "~" must be present, with "pub" first, or substring throws. For
                // example, "ca-app-pub-12~34" gives "pub-12". The local resource is parsed even
                // when the database value will replace it.
                String id = localId.substring(localId.indexOf("pub"), localId.indexOf("~"));
                String dbId = snapshot.getValue(String.class);
                // A non-null database value overrides the resource-derived id and must meet the
                // same marker rule.
                if (dbId!=null){
                    id = dbId.substring(dbId.indexOf("pub"),dbId.indexOf("~"));
                }
                getConsentStatus(id);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // A cancelled read only shows the error. No consent check or permission request
                // follows, so the splash stays on screen.
                Toast.makeText(act,error.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The path must match the one used when adding in initFirebase, since the listener is
        // removed through this freshly built reference.
        FirebaseDatabase.getInstance().getReference().child("ads_setting").child(getString(R.string.app_alias)).child("ads_id").removeEventListener(adsIdListener);
        super.onDestroy();
    }
}
