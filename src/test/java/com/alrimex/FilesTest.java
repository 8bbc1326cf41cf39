/*
 * Robolectric tests of what the two status tabs list and what the preview dialog does with the
 * chosen file: saving into DCIM with a snackbar, sharing and viewing through FileProvider content
 * URIs, and which banner the preview hosts. Tests seed the statuses folder, reach Home through
 * Driver, open the first thumbnail, and then check files, snackbar text and started intents.
 */
package com.alrimex;

import static com.alrimex.Driver.click;
import static com.alrimex.Driver.list;
import static com.alrimex.Driver.openHome;
import static com.alrimex.Driver.openPreview;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alrimex.activity.HomeActivity;
import com.alrimex.fragment.FragmentDetail;
import com.alrimex.helper.MyHelper;
import com.alrimex.helper.SharedPreferenceHelper;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.FirebaseDatabase;
import com.startapp.android.publish.ads.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final File dcim = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM);

    /** Each test has its own storage folders, so the roots that FileProvider keeps are dropped. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // FileProvider caches its path roots in a static map; a root kept from an earlier test
        // would resolve URIs against that test's folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    private File statuses(String... names) throws Exception {
        File dir = MyHelper.directory(null);
        dir.mkdirs();
        // Each file holds its own name as bytes, so a test can tell which file a URI delivers.
        for (String name : names) Files.write(new File(dir, name).toPath(), name.getBytes());
        return dir;
    }

    private byte[] read(Uri uri) throws Exception {
        try (java.io.InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    private String snackbar(FragmentDetail detail) {
        TextView text = detail.getDialog().findViewById(com.google.android.material.R.id.snackbar_text);
        return text.getText().toString();
    }

    @Test
    public void tabsListMatchingNamesAndRefreshReplaces() throws Exception {
        // Of the seven names, a.jpg, b.png and c.jpeg go to the image tab and e.mp4 and f.3gp to
        // the video tab. d.txt and g.gif match neither, which gives counts of 3 and 2.
        statuses("a.jpg", "b.png", "c.jpeg", "d.txt", "e.mp4", "f.3gp", "g.gif");
        HomeActivity home = openHome();
        assertEquals(3, list(home, 0).getAdapter().getItemCount());
        assertEquals(2, list(home, 1).getAdapter().getItemCount());

        SwipeRefreshLayout refresh = (SwipeRefreshLayout) list(home, 0).getParent();
        // The private mListener is fetched by reflection so the refresh can fire without a swipe
        // gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        assertEquals(3, list(home, 0).getAdapter().getItemCount());
        // The refresh also counts once toward the stored clickCounter.
        assertEquals(1, SharedPreferenceHelper.readSP(home, "clickCounter", 0));
    }

    @Test
    public void placeholderImageIsSavedIntoDcimAsImgPngAndOpens() throws Exception {
        HomeActivity home = openHome();
        // With no files seeded, the image tab still holds 10 items, and saving the first one
        // writes img.png into DCIM.
        assertEquals(10, list(home, 0).getAdapter().getItemCount());
        FragmentDetail detail = openPreview(home, 0);
        click(detail, R.id.btn_simpan);
        assertTrue(new File(dcim, "img.png").isFile());
        assertEquals(context.getString(R.string.save_success), snackbar(detail));
        click(detail, com.google.android.material.R.id.snackbar_action);
        // The intent started by the snackbar action carries the view intent under EXTRA_INTENT;
        // its content URI must deliver the saved file's bytes.
        Intent view = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", view.getType());
        assertArrayEquals(Files.readAllBytes(new File(dcim, "img.png").toPath()), read(view.getData()));
    }

    @Test
    public void saveFailsWhenDcimIsNoFolder() throws Exception {
        statuses("a.jpg");
        // A one-byte file at the DCIM path means the folder cannot be created, so the save reports
        // save_failed.
        Files.write(dcim.toPath(), new byte[1]);
        FragmentDetail detail = openPreview(openHome(), 0);
        click(detail, R.id.btn_simpan);
        assertEquals(context.getString(R.string.save_failed), snackbar(detail));
    }

    @Test
    public void shareSendsTheFileWithThePreviewsMime() throws Exception {
        statuses("clip.mp4");
        HomeActivity home = openHome();
        click(openPreview(home, 1), R.id.btn_bagikan);
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        // The shared stream's bytes equal "clip.mp4", the content statuses() wrote, so the stream
        // is that file.
        assertArrayEquals("clip.mp4".getBytes(), read(share.getParcelableExtra(Intent.EXTRA_STREAM)));
    }

    @Test
    public void previewBannerOnlyForUnpaidUsers() {
        ViewGroup ads = openPreview(openHome(), 0).getDialog().findViewById(R.id.ad_container);
        // No premium value is stored, so the container stays empty; the next test stores false to
        // get a banner.
        assertEquals(0, ads.getChildCount());
    }

    @Test
    public void previewBannerFallsBackToStartAppWhenAdMobRefuses() {
        SharedPreferenceHelper.createSP(context, "premium", false);
        HomeActivity home = openHome();
        FragmentDetail detail = openPreview(home, 0);
        assertTrue(((ViewGroup) detail.getDialog().findViewById(R.id.ad_container)).getChildAt(0) instanceof AdView);
        // preview() returns the first FragmentDetail it finds, so the old one is dismissed before
        // the next is opened.
        detail.dismiss();
        // This is a ban_id the test expects AdMob to refuse. Once idle delivers the write, the
        // next preview's container holds a StartApp Banner instead of an AdView.
        FirebaseDatabase.getInstance().getReference().child("ads_setting").child("status_gallery").child("ban_id")
                .setValue("ca-app-pub-3940256099942544/630097811x");
        Driver.idle();
        ViewGroup ads = openPreview(home, 0).getDialog().findViewById(R.id.ad_container);
        assertTrue(ads.getChildAt(0) instanceof Banner);
    }
}
