/*
 * Searches posts by the typed text and lists the results, opening a detail screen for a tapped
 * row. A click on the search button clears the shared result list and calls fetchJsonData, which
 * sends a GET through this screen's Volley queue. The response listener parses a JSON array into
 * ItemPost objects appended to itemPosts, attaches a fresh ItemPostAdapter over that list and sets
 * a row-click handler that indexes the same list. The queue is made in onCreate and stopped in
 * onDestroy.
 */
package net.garvalor.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import net.garvalor.app.adapter.ItemPost;
import net.garvalor.app.adapter.ItemPostAdapter;
import net.garvalor.app.util.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity {
    ItemPostAdapter adapter;
    String key;
    private RequestQueue requestQueue;
    private ProgressBar progressBar;
    EditText etSearch;
    ListView lvSearch;
    /**
     * Shared by three users: the response listener appends to it, the adapter shows it, and the
     * row-click handler indexes it by position. Volley delivers responses on the main thread, so
     * they all touch it from one thread.
     */
    ArrayList<ItemPost> itemPosts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        this.requestQueue = Volley.newRequestQueue(this);
        progressBar = findViewById(R.id.progressBar);
        etSearch = findViewById(R.id.etSearch);
        lvSearch = findViewById(R.id.lvSearch);

        Button btSearch = findViewById(R.id.btSearch);
        btSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Results are cleared before each search because the response handler only
                // appends, so repeated searches would otherwise stack their results; the shown
                // list is told so that it drops the old rows too.
                itemPosts.clear();
                // No adapter exists until the first response has parsed, hence the null check.
                if (lvSearch.getAdapter() != null) {
                    ((ItemPostAdapter) lvSearch.getAdapter()).notifyDataSetChanged();
                }
                SearchActivity.this.fetchJsonData();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each screen starts its own queue, whose dispatcher threads would outlive it.
        this.requestQueue.stop();
    }

    /**
     * Reads the search text when called, percent-encodes it and appends it to the base search
     * address. For example, "my app" is sent as "my%20app".
     */
    private void fetchJsonData() {
        this.key = etSearch.getText().toString();
        String url = api.SEARCH_ACTIVITY + Uri.encode(this.key);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response", response);
                try {
                    // The body must be a top-level JSON array; an object or any other text throws
                    // JSONException and goes to the catch below.
                    JSONArray postsArray = new JSONArray(response);
                    for (int i = 0; i < postsArray.length(); i++) {
                        JSONObject postObject = postsArray.getJSONObject(i);
                        // A missing or wrongly typed field in any post throws and ends the loop.
                        // Posts parsed before it stay in itemPosts, but this response sets no
                        // adapter.
                        int id = postObject.getInt("id");

                        // Decode common HTML entities in the title
                        String title = postObject.getString("title").replace("&#8217;", "\'").replace("&#8220;","\"").replace("&#8221;", "\"").replace("&#8211;", "-");
                        String thumbnail = postObject.getString("thumbnail");
                        String avgRating = postObject.getString("avg_rating");

                        JSONObject custom_field = postObject.getJSONObject("custom_fields");
                        String version = custom_field.getString("version_app");
                        String developer = custom_field.getString("developer_app");

                        ItemPost item = new ItemPost(id, thumbnail, title, version, developer, avgRating);
                        itemPosts.add(item);
                    }
                    // A new adapter is built for each response, but it wraps the same itemPosts
                    // list that the search button clears.
                    ItemPostAdapter adapter = new ItemPostAdapter(SearchActivity.this, itemPosts);
                    lvSearch.setAdapter(adapter);
                    lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(SearchActivity.this, ShowActivity.class);
                            // The id and thumbnail URL are the extras that ShowActivity reads to
                            // load the detail view.
                            intent.putExtra("EXTRA_ID", itemPosts.get(position).getId());
                            intent.putExtra("EXTRA_IMG", itemPosts.get(position).getThumbnail());
                            startActivity(intent);
                        }
                    });

                } catch (JSONException e) {
                    Log.e("JSON Error", e.getMessage());
                    // "Error 2" marks a parse failure, which keeps it apart from the "Error 1"
                    // network or HTTP failures below.
                    Toast.makeText(SearchActivity.this, "Error 2: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // The bar is hidden after both success and JSON failure; the error listener hides
                // it too.
                progressBar.setVisibility(View.INVISIBLE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley Error", error.toString());
                Toast.makeText(SearchActivity.this, "Error 1: " + error.toString(), Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
        this.requestQueue.add(stringRequest);
    }
}
