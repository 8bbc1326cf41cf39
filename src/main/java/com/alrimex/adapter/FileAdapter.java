/*
 * Lists media files as a grid of thumbnails. Each row inflates row_files, and Glide draws the file
 * at the model's path. Tapping a thumbnail first calls the host's showInt and then opens a
 * FragmentDetail sheet for that file. The type string passes through unchanged, so the sheet plays
 * a video for "1" and shows an image for "2".
 */
package com.alrimex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alrimex.R;
import com.alrimex.activity.HomeActivity;
import com.alrimex.fragment.FragmentDetail;
import com.alrimex.model.FileModel;

import java.util.ArrayList;

public class FileAdapter extends RecyclerView.Adapter<FileAdapter.MyViewHolder> {
    private Activity act;
    /**
     * This is the caller's list reference. The fragments clear and refill this same list before
     * giving it to a new adapter.
     */
    private ArrayList<FileModel> models;
    private String type;

    public FileAdapter(Activity act, ArrayList<FileModel> models, String type) {
        this.act = act;
        this.models = models;
        this.type = type;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_files, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final FileModel m = models.get(position);
        // The listener captures this row's model m, so a recycled holder gets a new listener for
        // its current item on every bind.
        holder.thumbnail.setOnClickListener(view -> {
            //showInt
            ((HomeActivity) act).showInt();
            // FragmentDetail reads the array back in this order: param[0] is type, param[1] is
            // path and param[2] is name.
            String[] param = new String[]{type, m.getPath(), m.getName()};
            FragmentDetail fragDetail = new FragmentDetail(act, param);
            // act must be both a HomeActivity and a FragmentActivity, or one of these casts throws
            // ClassCastException on tap.
            fragDetail.show(((FragmentActivity) act).
                    getSupportFragmentManager(), fragDetail.getTag());
        });
        Glide.with(act)
                .load("file://" + m.getPath())
                .into(holder.thumbnail);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are drawn.
        return models == null ? 0 : models.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lyt_parent;
        ImageView thumbnail;

        MyViewHolder(View v) {
            super(v);
            lyt_parent = v.findViewById(R.id.lyt_parent);
            thumbnail = v.findViewById(R.id.thumbnail);
        }
    }
}
