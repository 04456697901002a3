/*
 * Supplies pages of the slider_item layout to a RecyclerView-based slider from a list of
 * SlideViewPage entries. Each bound page loads the slide image with Glide, sets its title and
 * makes the image open ShowActivity for that slide. The activity is kept both to start
 * ShowActivity and to reach the application context.
 */
package net.garvalor.app.viewpager;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import net.garvalor.app.R;
import net.garvalor.app.ShowActivity;
import net.garvalor.app.util.SlideViewPage;

public class ImageSliderAdapter extends RecyclerView.Adapter<ImageSliderAdapter.SliderViewHolder> {

    private ArrayList<SlideViewPage> posts;
    private Activity activity;

    public ImageSliderAdapter(ArrayList<SlideViewPage> posts, Activity activity) {
        this.posts = posts;
        this.activity = activity;
    }

    @NonNull
    @Override
    public SliderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_item, parent, false);
        return new SliderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SliderViewHolder holder, int position) {
        // Glide is given the application context, so the load is tied to the application's
        // lifecycle rather than to this activity's.
        Glide.with(activity.getApplicationContext())
                .load(posts.get(position).getImage())
                .into(holder.imageView);
        holder.tvTitleSlide.setText(posts.get(position).getTitle());
        // The listener reads posts at the position given to this bind and passes that slide's id
        // as EXTRA_ID.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ShowActivity.class);
                intent.putExtra("EXTRA_ID", posts.get(position).getId());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    /**
     * Caches the image and title views once per inflated page.
     */
    static class SliderViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView tvTitleSlide;

        public SliderViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            tvTitleSlide = itemView.findViewById(R.id.tvTitleSlide);
        }
    }
}
