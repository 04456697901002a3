/*
 * Binds a list of ItemPost entries into rows of the item_post layout for a ListView-style widget.
 * getView reuses a recycled row when it is given one, otherwise it inflates a new one. It then
 * fills the text fields and starts a Glide image load for the thumbnail.
 */
package net.garvalor.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.garvalor.app.R;

public class ItemPostAdapter extends ArrayAdapter<ItemPost> {

    private List<ItemPost> itemPosts;
    private Context context;

    public ItemPostAdapter(Context context, List<ItemPost> itemPosts) {
        // Resource id 0 is passed because getView inflates the row itself rather than letting
        // ArrayAdapter do it.
        super(context, 0, itemPosts);
        this.context = context;
        this.itemPosts = itemPosts;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_post, parent, false);
        }

        ItemPost itemPost = itemPosts.get(position);

        ImageView imageView = convertView.findViewById(R.id.imageThumbnail);
        TextView titleTextView = convertView.findViewById(R.id.textTitle);
        TextView versionApp = convertView.findViewById(R.id.textVersion);
        TextView developerApp = convertView.findViewById(R.id.textDeveloper);
        TextView starAvg = convertView.findViewById(R.id.textStar);
        titleTextView.setText(itemPost.getAppName());
        // Appending an empty string turns a null version or developer into the literal text null.
        versionApp.setText(itemPost.getVersionApp() + "");
        developerApp.setText(itemPost.getDeveloperApp() + "");
        // For example, a starAVG of "4.5" displays as ★ (4.5).
        starAvg.setText("\u2605" + " (" + itemPost.getStarAVG() + ")");

        Glide.with(context)
                .load(itemPost.getThumbnail())
                .into(imageView);

        return convertView;
    }

}
