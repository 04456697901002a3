/*
 * Shows the posts of one category in a list, loading them a page at a time from a web service.
 * Every load (the first one, the More button and pull-to-refresh) goes through the task class into
 * a Volley GET whose JSON reply is parsed and appended to one shared list. That list, the page
 * number and the saved scroll position are shared by the callbacks: More raises the page, refresh
 * resets page and list, and each fully parsed reply rebuilds the adapter over the whole list and
 * restores the scroll spot.
 */
package net.garvalor.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import net.garvalor.app.adapter.BackgroundTask;
import net.garvalor.app.adapter.ItemPost;
import net.garvalor.app.adapter.ItemPostAdapter;
import net.garvalor.app.util.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryActivity extends AppCompatActivity {
    /**
     * Holds the rows of every page loaded so far, in order; adapter positions index straight into
     * it.
     */
    ArrayList<ItemPost> itemPosts = new ArrayList<>();
    private RequestQueue requestQueue;
    private ProgressBar progressBar;
    /**
     * Milliseconds, used as the initial timeout of the retry policy below.
     */
    int TIME_OUT = 7000;
    ListView lvPosts;
    Button btMore;
    /**
     * Defaults to 1 and is replaced by the intent extra, which also falls back to 1.
     */
    private int category = 1;
    int page = 1;
    /**
     * Row to scroll back to after a reply, since setting a new adapter puts the list back at the
     * top.
     */
    int lastVisiblePosition = 0;
    SwipeRefreshLayout swiperefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latest);

        requestQueue = Volley.newRequestQueue(this);
        progressBar = findViewById(R.id.progressBar);

        lvPosts = findViewById(R.id.gv);

        btMore = findViewById(R.id.btMore);
        btMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before the fetch so the new page appears below where the user was reading.
                lastVisiblePosition = lvPosts.getLastVisiblePosition();
                page += 1;
                progressBar.setVisibility(View.VISIBLE);
                new fetchJsonDataLatestTask().execute();
            }
        });

        // Must be set before the first fetch, because the request URL is built from it.
        category = getIntent().getIntExtra("EXTRA_CATEGORY", 1);
        new fetchJsonDataLatestTask().execute();

        swiperefresh = findViewById(R.id.swiperefresh);
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                lastVisiblePosition = 0;
                // Posts from every loaded page pile up in this list, so a refresh must empty it or
                // page 1 would be appended after the old rows; the shown list is told so that it
                // drops the old rows too.
                itemPosts.clear();
                if (lvPosts.getAdapter() != null) {
                    ((ItemPostAdapter) lvPosts.getAdapter()).notifyDataSetChanged();
                }
                // The swipe spinner is hidden at once and the progress bar shows the load instead.
                swiperefresh.setRefreshing(false);
                progressBar.setVisibility(View.VISIBLE);
                new fetchJsonDataLatestTask().execute();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each screen starts its own queue, whose dispatcher threads would outlive it.
        requestQueue.stop();
    }

    private void fetchJsonDataLatest() {
        // The query is the category then the page, so category 3, page 2 appends "3&page=2" to
        // api.CATEGORY.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, api.CATEGORY+category+"&page="+page,
                response -> {
                    Log.d("Response", response);
                    try {
                        // An empty array adds no rows but still rebuilds the adapter below.
                        JSONArray postsArray = new JSONArray(response);

                        // getInt, getString and getJSONObject throw when a key is missing, ending
                        // the loop; rows added before that stay in itemPosts, but the adapter is
                        // not rebuilt for them until a later reply succeeds.
                        for (int i = 0; i < postsArray.length(); i++) {
                            JSONObject jsonData = postsArray.getJSONObject(i);
                            int id = jsonData.getInt("id");
                            // Turns the HTML numeric references for curly quotes and the en dash
                            // into plain ASCII; other entities are left as they are.
                            String title = jsonData.getString("title").replace("&#8217;", "'").replace("&#8220;","\"").replace("&#8221;","\"").replace("&#8211;","-");
                            String thumbnail = jsonData.getString("thumbnail");
                            String avgRating = jsonData.getString("avg_rating");

                            JSONObject jsonData_custom = jsonData.getJSONObject("custom_fields");
                            String version = jsonData_custom.getString("version_app");
                            String developer = jsonData_custom.getString("developer_app");

                            ItemPost itemPost = new ItemPost(id, thumbnail, title, version, developer, avgRating);
                            itemPosts.add(itemPost);
                        }

                        // A fresh adapter over the whole accumulated list is made for each reply,
                        // and the listeners below are set again each time.
                        ItemPostAdapter adapter = new ItemPostAdapter(CategoryActivity.this, itemPosts);
                        lvPosts.setAdapter(adapter);
                        lvPosts.setOnScrollListener(new AbsListView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                            }

                            // Pull-to-refresh is only allowed when the list is scrolled to the very top
                            @Override
                            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                                boolean enable = false;
                                if (lvPosts != null && lvPosts.getChildCount() > 0) {
                                    boolean firstItemVisible = firstVisibleItem == 0;
                                    // Child 0 is the topmost visible row; a top of 0 means it is
                                    // not partly scrolled off.
                                    boolean topOfFirstItemVisible = lvPosts.getChildAt(0).getTop() == 0;
                                    enable = firstItemVisible && topOfFirstItemVisible;
                                }
                                swiperefresh.setEnabled(enable);
                            }
                        });
                        lvPosts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                Intent intent = new Intent(CategoryActivity.this, ShowActivity.class);
                                // Position i maps directly to itemPosts because the adapter was
                                // built over that same list.
                                intent.putExtra("EXTRA_ID", itemPosts.get(i).getId());
                                intent.putExtra("EXTRA_IMG", itemPosts.get(i).getThumbnail());
                                startActivity(intent);
                            }
                        });
                        // On a first load or a refresh this is 0, so the list starts at the top.
                        lvPosts.setSelection(lastVisiblePosition);
                    } catch (JSONException e) {
                        Log.e("JSON Error", e.getMessage());
                        Toast.makeText(CategoryActivity.this, "Error 2: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    // Runs after both a successful parse and a JSON failure, so the bar is hidden
                    // either way.
                    progressBar.setVisibility(View.INVISIBLE);
                },
                error -> {
                    Log.e("Volley Error", error.toString());
                    Toast.makeText(CategoryActivity.this, "Error 1: " + error.toString(), Toast.LENGTH_SHORT).show();
                    // The page number is not lowered here, so a later More asks for the next page
                    // on from it.
                    progressBar.setVisibility(View.INVISIBLE);
                });
        // The arguments are the initial timeout, the retry count and the backoff multiplier; only
        // the timeout differs from Volley's defaults.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(TIME_OUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }

    /**
     * The pre and post hooks are empty because the reply is handled in the Volley callbacks, not
     * when this task ends.
     */
    public class fetchJsonDataLatestTask extends BackgroundTask {

        @Override
        public void doInBackground() {
            fetchJsonDataLatest();
        }

        @Override
        public void onPreExecute() {

        }

        @Override
        public void onPostExecute() {

        }

    }
}
