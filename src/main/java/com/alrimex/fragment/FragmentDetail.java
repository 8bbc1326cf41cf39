/*
 * Shows one file in a bottom sheet. The video or image fills the sheet, and the buttons save a
 * copy into DCIM, share the file, or close the sheet. The sheet receives type, path and name as a
 * three-string array that is also stored in the arguments. onCreateDialog takes the host activity
 * and that array again before building any view, so later steps find act and param set.
 * Non-premium users get an AdMob banner, with a StartApp banner as fallback, and every button
 * press, media tap and dismissal also calls HomeActivity.showInt.
 */
package com.alrimex.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.snackbar.Snackbar;
import com.alrimex.R;
import com.alrimex.activity.HomeActivity;
import com.alrimex.helper.MyHelper;
import com.alrimex.helper.SharedPreferenceHelper;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.File;

public class FragmentDetail extends BottomSheetDialogFragment {
    @BindView(R.id.btn_simpan)
    AppCompatButton btnSimpan;
    @BindView(R.id.btn_bagikan)
    AppCompatButton btnBagikan;
    @BindView(R.id.btn_close)
    AppCompatImageButton btnClose;
    @BindView(R.id.ad_container)
    LinearLayoutCompat adContainer;
    @BindView(R.id.ll)
    LinearLayoutCompat ll;
    @BindView(R.id.lyt_parent)
    CoordinatorLayout lytParent;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    private Unbinder unbinder;
    /**
     * type picks the media view: "1" for video, "2" for image. mime is set only in those two
     * branches and stays null for any other type; save and share both pass it on.
     */
    private String path, name, type, mime;
    //banner
    private AdView mAdView;
    private String[] param;
    private Activity act;

    /**
     * Set in onCreateDialog from the sheet container. initComponent and onStart both rely on it
     * being set by then.
     */
    private BottomSheetBehavior mBehavior;

    // The system recreates the sheet through this one, after a rotation for example; act and param
    // then come from the host activity and the arguments.
    public FragmentDetail() {
    }

    //constructor
    public FragmentDetail(Activity act, String[] param) {
        this.act = act;
        this.param = param;
        // Storing param in the arguments lets a sheet recreated through the empty constructor get
        // the same file back in onCreateDialog.
        Bundle args = new Bundle();
        args.putStringArray("param", param);
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both values are read again on every creation, so the constructor's fields never have to
        // survive recreation. requireArguments throws if the sheet was made without arguments.
        act = requireActivity();
        param = requireArguments().getStringArray("param");
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View contentView = View.inflate(getContext(), R.layout.fragment_detail, null);

        //binding
        unbinder = ButterKnife.bind(this, contentView);
        dialog.setContentView(contentView);
        // The behavior belongs to the parent of contentView, the sheet container that
        // setContentView just created. That is why this line must come after setContentView.
        mBehavior = BottomSheetBehavior.from((View) contentView.getParent());

        //set height
        mBehavior.setPeekHeight(BottomSheetBehavior.PEEK_HEIGHT_AUTO);
        // The indices follow the order FileAdapter builds. An array shorter than three throws
        // ArrayIndexOutOfBoundsException here.
        type = param[0];
        path = param[1];
        name = param[2];
        initComponent();
        return dialog;
    }

    private void initComponent() {
        // The stored value is cast to Boolean, so whatever readSP returns for "premium" must be a
        // Boolean, or this throws.
        boolean premium = (Boolean) SharedPreferenceHelper.readSP(act, "premium", true);
        mBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Dragging the sheet fully down hides it. dismiss then removes the fragment as
                // well, which also runs onDismiss.
                if (BottomSheetBehavior.STATE_HIDDEN == newState) {
                    dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        //uri
        Uri uri = Uri.parse(path);

        //play mp4
        if (type.equalsIgnoreCase("1")) {
            mime = "video/*";
            VideoView videoView = new VideoView(act);
            // The minimum size is the full screen size from the system display metrics, so the
            // media fills at least one screen height and width inside the sheet.
            videoView.setMinimumHeight(Resources.getSystem().
                    getDisplayMetrics().heightPixels);
            videoView.setMinimumWidth(Resources.getSystem().
                    getDisplayMetrics().widthPixels);
            // Looping can only be set on the MediaPlayer once it is prepared. From then on the
            // video restarts by itself at the end.
            videoView.setOnPreparedListener(player -> player.setLooping(true));
            videoView.setVideoURI(uri);
            videoView.requestFocus();
            videoView.start();

            //set inter
            videoView.setOnClickListener(v -> {
                //show inter
                ((HomeActivity) act).showInt();
            });

            //added to view
            ll.addView(videoView);
        }

        //show jpg
        if (type.equalsIgnoreCase("2")) {
            // Matches the images FragmentImage lists. The same mime goes into both the viewer
            // intent in simpan and the share intent.
            mime = "image/*";
            ImageView image = new ImageView(act);
            image.setMinimumHeight(Resources.getSystem().
                    getDisplayMetrics().heightPixels);
            image.setMinimumWidth(Resources.getSystem().
                    getDisplayMetrics().widthPixels);
            image.setImageURI(uri);

            //set inter
            image.setOnClickListener(v -> {
                //show inter
                ((HomeActivity) act).showInt();
            });

            //added to view
            ll.addView(image);
        }

        //show banner ad
        if (!premium) {
            // Runs on every sheet opened by a non-premium user. The completion callback is empty,
            // so the banner request does not wait for initialization.
            MobileAds.initialize(act, initializationStatus -> {
            });
            //show
            prepareBan();
        }
    }

    private void prepareBan() {
        //hapus layar
        adContainer.removeAllViews();
        //non-personalized ads when there is no consent
        boolean consent = (Boolean) SharedPreferenceHelper.readSP(act, "consent", true);
        AdRequest adRequest;
        if (consent) {
            adRequest = new AdRequest.Builder()
                    .addKeyword("insurance")
                    .build();
        } else {
            Bundle extras = new Bundle();
            // Both requests carry the same keyword and differ only by this AdMob extras bundle.
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addKeyword("insurance")
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }

        //show
        mAdView = new AdView(act);
        mAdView.setAdSize(AdSize.BANNER);
        // The unit id comes from shared preferences under "ban_id". The ad size and unit id must
        // both be set before loadAd.
        mAdView.setAdUnitId((String) SharedPreferenceHelper.readSP(act, "ban_id", "string"));
        mAdView.loadAd(adRequest);
        // The banner joins adContainer only after it has loaded, so the container stays empty
        // until one of these callbacks runs.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                //init
                StartAppSDK.init(act, getString(R.string.startapp), false);
                // On failure, the StartApp SDK is set up on demand with its splash ad turned off,
                // and its own Banner takes the slot.
                StartAppAd.disableSplash();

                //clear
                adContainer.removeAllViews();
                // removeAllViews before each addView keeps at most one banner in adContainer,
                // whichever callback runs last.
                adContainer.addView(new Banner(act));
            }

            @Override
            public void onAdLoaded() {
                //added banner
                adContainer.removeAllViews();
                adContainer.addView(mAdView);
            }
        });

    }

    private void simpan() {
        // The target is <external storage>/DCIM, so a file named a.jpg is copied to <external
        // storage>/DCIM/a.jpg under the same name.
        String output = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM;

        //buat dir
        File dir = new File(output);
        boolean dirok = dir.exists();
        if (!dirok) {
            // mkdirs also creates missing parent folders. If it returns false, the result is the
            // same save_failed message as a failed copy.
            dirok = dir.mkdirs();
        }
        if (dirok) {
            // copyFile reports success as a boolean. Only true leads to the lasting snackbar with
            // its view action.
            boolean state = MyHelper.copyFile(new File(path), new File(output + File.separator + name));
            if (state) {
                Snackbar snackbar = Snackbar.make(
                        lytParent,
                        getString(R.string.save_success),
                        Snackbar.LENGTH_INDEFINITE);
                // The action opens the saved copy, not the source. It goes through a FileProvider
                // URI whose authority is the package name plus ".provider", and the read grant
                // lets the chosen viewer open it.
                snackbar.setAction(getResources().getString(R.string.lihat), v -> {
                    snackbar.dismiss();
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(FileProvider.getUriForFile(act, act.getPackageName() + ".provider",
                            new File(output + File.separator + name)), mime);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(intent,
                            getResources().getString(R.string.open_with)));
                });

                //posisi
                View sbView = snackbar.getView();
                // The cast holds because the snackbar is made on lytParent, a CoordinatorLayout,
                // which gives its child CoordinatorLayout.LayoutParams. Setting gravity to TOP
                // moves the snackbar to the top of that layout.
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) sbView.getLayoutParams();
                params.gravity = Gravity.TOP;
                sbView.setLayoutParams(params);
                snackbar.show();
            } else {
                Snackbar.make(lytParent, getString(R.string.save_failed), Snackbar.LENGTH_LONG).show();
            }
        } else {
            Snackbar.make(lytParent, getString(R.string.save_failed), Snackbar.LENGTH_LONG).show();
        }
    }

    private void bagikan() {
        //buat uri
        Uri uri = FileProvider.getUriForFile(act, act.getPackageName() + ".provider", new File(path));
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // This second setType replaces the text/plain set above. The intent therefore goes out
        // with mime, or with no type when mime was never set.
        shareIntent.setType(mime);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(shareIntent);
    }

    /**
     * ButterKnife routes all three buttons to this one handler through FragmentDetail_ViewBinding.
     * The id switch picks the action.
     */
    @OnClick({R.id.btn_simpan, R.id.btn_bagikan, R.id.btn_close})
    void onClicked(View v) {
        //int
        ((HomeActivity) act).showInt();

        //cond
        switch (v.getId()) {
            case R.id.btn_simpan:
                simpan();
                break;
            case R.id.btn_bagikan:
                bagikan();
                break;
            case R.id.btn_close:
                // dismiss leads to onDismiss, which calls showInt again, so closing with this
                // button reaches showInt twice.
                dismiss();
                break;
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Runs however the sheet closes: button, back, outside tap, or a drag that hides it.
        super.onDismiss(dialog);
        //show int
        ((HomeActivity) act).showInt();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Collapsed on every start, so the sheet always opens at its automatic peek height instead
        // of fully expanded.
        mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    @Override
    public void onDestroyView() {
        // The unbind below throws if it runs a second time, so it must stay the only unbind call
        // for each binding.
        super.onDestroyView();
        //unbind
        unbinder.unbind();
        // A banner is made for each sheet, and goes with its view.
        if (mAdView != null) {
            mAdView.destroy();
        }
    }
}
