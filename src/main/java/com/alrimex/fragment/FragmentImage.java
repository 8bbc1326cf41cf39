/*
 * Shows the image files of the app's media directory in a two-column grid and reloads them on
 * swipe-to-refresh. findImage refills the single models list from that directory. When the
 * directory is missing or cannot be listed, it uses ten copies of a sample image copied once from
 * assets into the cache instead. It then sets a new FileAdapter with type "2", so tapping opens
 * the image view of FragmentDetail. Each refresh calls the host's showInt first.
 */
package com.alrimex.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alrimex.R;
import com.alrimex.activity.HomeActivity;
import com.alrimex.adapter.FileAdapter;
import com.alrimex.helper.MyHelper;
import com.alrimex.model.FileModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class FragmentImage extends Fragment {
    /**
     * Created once in the constructor, then cleared and refilled by every findImage, so each
     * adapter gets this same list instance.
     */
    private ArrayList<FileModel> models;
    private RecyclerView imageList;
    private SwipeRefreshLayout refresh;
    private Activity act;

    /**
     * act must be a HomeActivity. onCreateView sets it again from the host, as a fragment that the
     * system recreates comes from the empty constructor.
     */
    public static FragmentImage newInstance(Activity act) {
        FragmentImage fragment = new FragmentImage();
        fragment.act = act;
        return fragment;
    }

    public FragmentImage() {
        // Required empty public constructor
        models = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Taken from the host here, so file lookups and refreshes also work in a fragment that was
        // recreated.
        act = requireActivity();
        View v = inflater.inflate(R.layout.fragment_files, container, false);
        refresh = v.findViewById(R.id.refresh);
        // The layout is shared with FragmentVideo, which is why the image grid uses the videoList
        // id.
        imageList = v.findViewById(R.id.videoList);

        //setup viewnya
        imageList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        imageList.setHasFixedSize(true);

        //get image
        File file = MyHelper.directory(act);
        // The refresh lambda keeps this same File, so a refresh reads the same directory again
        // without asking MyHelper.
        findImage(file);

        //swipe
        refresh.setOnRefreshListener(() -> {
            ((HomeActivity) act).showInt();
            findImage(file);
            // findImage runs to the end on the main thread, so the spinner is hidden only after
            // the list has been rebuilt.
            refresh.setRefreshing(false);
        });
        return v;
    }

    private void findImage(File file) {
        FileModel model;
        models.clear();
        boolean ada = file.exists();
        // list() returns null when the path is not a readable directory. In that case, or when the
        // path does not exist, a sample grid is shown.
        if (!ada || file.list() == null) {
            File strImage = new File(act.getCacheDir() + "/img.png");
            // The asset is copied only once. Later calls reuse the cached img.png.
            if (!strImage.exists()) {
                try {
                    InputStream is = act.getAssets().open("img.png");
                    // The buffer is sized by available() and filled by a single read. Any failure
                    // in this block is rethrown as a RuntimeException.
                    byte[] buffer = new byte[is.available()];
                    is.read(buffer);
                    is.close();
                    FileOutputStream fos = new FileOutputStream(strImage);
                    fos.write(buffer);
                    fos.close();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            // All ten entries point to the same cached file, giving a grid of ten identical
            // samples.
            for (int i = 0; i < 10; i++) {
                model = new FileModel();
                model.setName("img.png");
                model.setPath(strImage.getAbsolutePath());
                models.add(model);
            }
        } else {
            for (File f : file.listFiles()) {
                // The test is a case-sensitive substring match. a.jpeg and x.png.tmp both pass,
                // while b.JPG does not.
                if (f.getName().contains(".jpg") || f.getName().contains(".jpeg") || f.getName().contains(".png")) {
                    model = new FileModel();
                    model.setName(f.getName());
                    model.setPath(f.getAbsolutePath());
                    models.add(model);
                }
            }
        }
        //setup adapter
        FileAdapter fileAdapter = new FileAdapter(act, models, "2");
        imageList.setAdapter(fileAdapter);
        fileAdapter.notifyDataSetChanged();
    }
}
