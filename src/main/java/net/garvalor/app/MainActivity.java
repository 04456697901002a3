package net.garvalor.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import net.garvalor.app.adapter.ItemPost;
import net.garvalor.app.adapter.RecyclerViewAdapter;
import net.garvalor.app.util.SlideViewPage;
import net.garvalor.app.util.api;
import net.garvalor.app.viewpager.ImageSliderAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen: the slider, the apps, games and latest lists, and the category grid; each header
 * and category opens CategoryActivity, each post ShowActivity.
 */
public class MainActivity extends AppCompatActivity {
    private RequestQueue requestQueue;

    /** Handles one response body; a JSONException shows the "Error 2" toast. */
    private interface ResponseHandler {
        void handle(String response) throws JSONException;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        requestQueue = Volley.newRequestQueue(this);

        fetchSlides();
        fetchPosts(api.HOME_APP, R.id.recyclerView);
        fetchPosts(api.HOME_GAME, R.id.recyclerViewGame);
        fetchPosts(api.HOME_LATEST, R.id.recyclerViewLatest);
        fetchCategories();
        // The category ids of HOME_APP, HOME_GAME and HOME_LATEST.
        findViewById(R.id.rlDescovery).setOnClickListener(v -> openCategory(3));
        findViewById(R.id.rlDescoveryGame).setOnClickListener(v -> openCategory(2));
        findViewById(R.id.rlLatest).setOnClickListener(v -> openCategory(1));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each screen starts its own queue, whose dispatcher threads would outlive it.
        requestQueue.stop();
    }

    private void fetch(String url, ResponseHandler handler) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, response -> {
            try {
                handler.handle(response);
            } catch (JSONException e) {
                Log.e("JSON Error", e.getMessage());
                Toast.makeText(MainActivity.this, "Error 2: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, error -> {
            Log.e("Volley Error", error.toString());
            Toast.makeText(MainActivity.this, "Error 1: " + error.toString(), Toast.LENGTH_SHORT).show();
        });
        requestQueue.add(stringRequest);
    }

    private static String title(JSONObject post) throws JSONException {
        return post.getString("title").replace("&#8217;", "'").replace("&#8220;", "\"").replace("&#8221;", "\"").replace("&#8211;", "-");
    }

    private void fetchSlides() {
        ViewPager2 viewPager = findViewById(R.id.viewPager);
        fetch(api.HOME_SLIDE, response -> {
            JSONArray posts = new JSONArray(response);
            ArrayList<SlideViewPage> slides = new ArrayList<>();
            for (int i = 0; i < posts.length(); i++) {
                JSONObject post = posts.getJSONObject(i);
                slides.add(new SlideViewPage(post.getInt("id"), post.getString("thumbnail"), title(post)));
            }
            viewPager.setAdapter(new ImageSliderAdapter(slides, this));
        });
    }

    private void fetchPosts(String url, int recyclerViewId) {
        RecyclerView recyclerView = findViewById(recyclerViewId);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        fetch(url, response -> {
            JSONArray posts = new JSONArray(response);
            ArrayList<ItemPost> items = new ArrayList<>();
            for (int i = 0; i < posts.length(); i++) {
                JSONObject post = posts.getJSONObject(i);
                JSONObject custom = post.getJSONObject("custom_fields");
                items.add(new ItemPost(post.getInt("id"), post.getString("thumbnail"), title(post),
                        custom.getString("version_app"), custom.getString("developer_app"), post.getString("avg_rating")));
            }
            recyclerView.setAdapter(new RecyclerViewAdapter(items, this, position -> {
                Intent intent = new Intent(this, ShowActivity.class);
                intent.putExtra("EXTRA_ID", items.get(position).getId());
                intent.putExtra("EXTRA_IMG", items.get(position).getThumbnail());
                startActivity(intent);
            }));
        });
    }

    private void fetchCategories() {
        GridView categoryGrid = findViewById(R.id.categoryGrid);
        fetch(api.HOME_CATEGORY, response -> {
            JSONArray categories = new JSONArray(response);
            ArrayList<String> names = new ArrayList<>();
            int[] ids = new int[categories.length()];
            for (int i = 0; i < categories.length(); i++) {
                ids[i] = categories.getJSONObject(i).getInt("id");
                names.add(categories.getJSONObject(i).getString("name"));
            }
            categoryGrid.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
            categoryGrid.setOnItemClickListener((parent, view, position, id) -> openCategory(ids[position]));
        });
    }

    private void openCategory(int category) {
        startActivity(new Intent(this, CategoryActivity.class).putExtra("EXTRA_CATEGORY", category));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_actionbar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            startActivity(new Intent(this, SearchActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
