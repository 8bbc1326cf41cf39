/*
 * Builds two dialogs from the same dialog_header_buy_app layout. The first can be cancelled, and
 * its button starts a Play Billing purchase for the first product in the given list. The second
 * cannot be cancelled. It swaps in the thanks image and new texts, and its OK button restarts the
 * calling activity with that activity's own intent.
 */
package com.alrimex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;
import com.bumptech.glide.Glide;
import com.alrimex.R;

import java.util.List;
import java.util.Objects;

public class Premium {

    //dialog bisa dicancel
    public static void showDialogBuyApp(Activity act, BillingClient mBillingClient, List<SkuDetails> skuDetails) {
        // skuDetails must hold at least one entry because the buy button reads index 0. With an
        // empty list, IndexOutOfBoundsException is thrown only when the button is pressed.
        final Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_header_buy_app);

        //agar bisa scrollzz lah
        dialog.findViewById(R.id.title).setSelected(true);
        // A TextView marquee only runs while the view is selected, hence setSelected(true) on both
        // titles.
        dialog.findViewById(R.id.subTitle).setSelected(true);

        // The transparent window background removes the default dialog frame so only the layout's
        // own drawing shows. requireNonNull makes a missing window fail here, not on the next
        // call.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

        //setting klik
        dialog.findViewById(R.id.beli).setOnClickListener(v -> {
            // The dialog is closed first so it does not stay open under the purchase screen. The
            // result of launchBillingFlow is not checked.
            dialog.dismiss();
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails.get(0))
                    .build();
            mBillingClient.launchBillingFlow(act, flowParams);
        });
        dialog.show();
    }

    //dialog cuma bisa diok
    public static void showDialogThanks(final Activity act) {
        final Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_header_buy_app);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        // Back and outside taps do nothing. The only way out is the OK button, which restarts the
        // activity.
        dialog.setCancelable(false);

        //onCreate
        AppCompatImageView image = dialog.findViewById(R.id.image);
        AppCompatTextView title = dialog.findViewById(R.id.title);
        AppCompatTextView subTitle = dialog.findViewById(R.id.subTitle);
        AppCompatButton beli = dialog.findViewById(R.id.beli);

        //ganti gambar
        Glide.with(act).load(R.drawable.thanks).into(image);

        //agar bisa scrollzz
        title.setSelected(true);
        subTitle.setSelected(true);

        //sesuaikan
        title.setText("Terima Kasih");
        subTitle.setText("Semoga Kamu Menyukainya \u263a");
        // The button keeps the beli id from the shared layout, so the click listener below
        // replaces the purchase action with the restart.
        beli.setText(android.R.string.ok);

        //setting klik
        beli.setOnClickListener(v -> {
            dialog.dismiss();
            //recreate
            act.finish();
            // finish followed by startActivity with the same intent creates the activity again
            // from scratch, carrying the same extras.
            act.startActivity(act.getIntent());
        });
        dialog.show();
    }
}
