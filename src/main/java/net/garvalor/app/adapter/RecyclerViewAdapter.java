/*
 * Feeds ItemPost entries into a RecyclerView using the item_recyclerview layout and reports row
 * taps to an OnItemClickListener. RecyclerView calls onCreateViewHolder to inflate a row and cache
 * its child views in a ViewHolder. It then calls onBindViewHolder for each position to copy that
 * item's name, developer, version and rating into the cached views and start the thumbnail load.
 * The list is stored as passed, and getItemCount reads its current size.
 */
package net.garvalor.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import net.garvalor.app.R;
import net.garvalor.app.util.OnItemClickListener;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
    private ArrayList<ItemPost> items;
    private Context context;
    private OnItemClickListener onItemClickListener;

    /**
     * The listener may be null, in which case taps are ignored.
     */
    public RecyclerViewAdapter(ArrayList<ItemPost> items, Context context, OnItemClickListener onItemClickListener) {
        this.items = items;
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview, parent, false);
        return new RecyclerViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewAdapter.ViewHolder holder, int position) {
        holder.appName.setText(items.get(position).getAppName());
        holder.developerApp.setText(items.get(position).getDeveloperApp());
        holder.versionApp.setText(items.get(position).getVersionApp());
        // Gives the same label as ItemPostAdapter, so a rating of "4.5" becomes ★ (4.5).
        holder.star.setText("\u2605 " + "(" + items.get(position).getStarAVG() + ")");
        Glide.with(context)
                .load(items.get(position).getThumbnail())
                .into(holder.thumbnail);// The image view to load your image

        // Recycled rows are rebound to other positions, so a new listener replaces the old one on
        // each bind. It reports the position given to this bind.
        holder.itemView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);  // Gọi phương thức onItemClick
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding avoids repeated findViewById
     * calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView appName;
        TextView developerApp;
        ImageView thumbnail;
        TextView versionApp;
        TextView star;

        public ViewHolder(View itemView) {
            super(itemView);
            appName = itemView.findViewById(R.id.textTitle);
            versionApp = itemView.findViewById(R.id.textVersion);
            developerApp = itemView.findViewById(R.id.textDeveloper);
            thumbnail = itemView.findViewById(R.id.imageThumbnail);
            star = itemView.findViewById(R.id.textStar);
        }
    }
}
