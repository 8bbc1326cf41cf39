/*
 * Shows the video files of the app's media directory in a two-column grid and lets
 * swipe-to-refresh reload them. findVideos clears and refills the single models list. It uses the
 * .mp4 and .3gp files it finds, or, when the directory is missing or cannot be listed, ten entries
 * for a sample video copied once from assets into the cache. A new FileAdapter with type "1" is
 * then set, so tapping a thumbnail opens the looping player in FragmentDetail.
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

public class FragmentVideo extends Fragment {
    /**
     * The only list instance. findVideos empties it before each fill, so a refresh never keeps
     * entries from the previous scan.
     */
    private ArrayList<FileModel> models;
    private RecyclerView videoList;
    private SwipeRefreshLayout refresh;
    private Activity act;

    /**
     * act must be a HomeActivity. onCreateView sets it again from the host, as a fragment that the
     * system recreates comes from the empty constructor.
     */
    public static FragmentVideo newInstance(Activity act) {
        FragmentVideo fragment = new FragmentVideo();
        fragment.act = act;
        return fragment;
    }

    public FragmentVideo() {
        models = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read from the host each time the view is made, so a fragment built by the system through
        // the empty constructor still gets act.
        act = requireActivity();
        View v = inflater.inflate(R.layout.fragment_files, container, false);
        refresh = v.findViewById(R.id.refresh);
        videoList = v.findViewById(R.id.videoList);

        //setup viewnya
        videoList.setLayoutManager(new GridLayoutManager(act, 2));
        videoList.setHasFixedSize(true);

        //get vid
        File appDir = MyHelper.directory(act);
        // appDir is resolved once per view and reused by every refresh.
        findVideos(appDir);
        refresh.setOnRefreshListener(() -> {
            ((HomeActivity) act).showInt();
            findVideos(appDir);
            // The rescan is synchronous, so the refresh indicator stops only after the new adapter
            // is in place.
            refresh.setRefreshing(false);
        });
        return v;
    }

    private void findVideos(File appDir) {
        FileModel model;
        models.clear();
        boolean ada = appDir.exists();
        // listFiles() returns null for a path that is not a listable directory. Both that case and
        // a missing directory lead to the sample grid.
        if (!ada || appDir.listFiles() == null) {
            File strVideo = new File(act.getCacheDir() + "/vid.mp4");
            // The cached vid.mp4 is written only when absent, so only the first fallback pays for
            // the copy.
            if (!strVideo.exists()) {
                try {
                    InputStream is = act.getAssets().open("vid.mp4");
                    // The buffer length comes from available() and is filled by one read. Any
                    // error, including a missing asset, is rethrown as a RuntimeException.
                    byte[] buffer = new byte[is.available()];
                    is.read(buffer);
                    is.close();
                    FileOutputStream fos = new FileOutputStream(strVideo);
                    fos.write(buffer);
                    fos.close();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            // Ten identical entries, all pointing at the one cached vid.mp4.
            for (int i = 0; i < 10; i++) {
                model = new FileModel();
                model.setName("vid.mp4");
                model.setPath(strVideo.getAbsolutePath());
                models.add(model);
            }
        } else {
            for (File f : appDir.listFiles()) {
                // A name passes if it contains either extension anywhere, case-sensitively: a.mp4
                // and b.3gp pass, while c.MP4 does not.
                if (f.getName().contains(".mp4") || f.getName().contains(".3gp")) {
                    model = new FileModel();
                    model.setName(f.getName());
                    model.setPath(f.getAbsolutePath());
                    models.add(model);
                }
            }
        }
        //setup adapter
        FileAdapter fileAdapter = new FileAdapter(act, models, "1");
        videoList.setAdapter(fileAdapter);
        fileAdapter.notifyDataSetChanged();
    }
}
