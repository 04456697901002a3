/*
 * Shows one post's details: its thumbnail, metadata, HTML body and a download button, plus a menu
 * to share, copy or open the post's link. onCreate reads the post id and an optional thumbnail URL
 * from the launching intent, loads the thumbnail with Glide and calls fetchAppDetail.
 * fetchAppDetail requests the post by id through a Volley queue owned by this screen. Its response
 * fills the text views, wires the download button and loads the body into the WebView. It also
 * replaces homeLink, which the menu actions read, so those actions use the default link until a
 * response has parsed.
 */
package net.garvalor.app;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import net.garvalor.app.util.api;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowActivity extends AppCompatActivity {
    String thumb;
    int id;
    /**
     * Starts as the site's default link and is replaced by the post's "link" field once the detail
     * response parses.
     */
    String homeLink = api.HOME_LINK;
    private RequestQueue requestQueue;
    Button btDownload;
    ProgressBar progressBar;
    TextView tvDate, tvDev, tvRequirements, tvSize, tvVer,  tvTitle;
    WebView webView;
    ImageView imgThumbnail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show);

        Intent intent = getIntent();
        // The id falls back to 1 when the extra is absent. thumb stays null without EXTRA_IMG, and
        // the response handler checks for that to load the server's thumbnail instead.
        this.id = intent.getIntExtra("EXTRA_ID", 1);
        this.thumb = intent.getStringExtra("EXTRA_IMG");

        this.webView = findViewById(R.id.webView);
        imgThumbnail = findViewById(R.id.imageThumbnail);
        progressBar = findViewById(R.id.progress);

        tvDev = findViewById(R.id.textDeveloper);
        tvRequirements = findViewById(R.id.requa);
        tvSize = findViewById(R.id.size);
        tvVer = findViewById(R.id.ver);
        tvTitle = findViewById(R.id.titlePost);
        btDownload = findViewById(R.id.btDownload);
        tvDate = findViewById(R.id.textDate);


        // The thumbnail passed in the intent is shown at once, before the detail request returns.
        // The launcher icon stands in while it loads and if loading fails.
        Glide.with(this).load(this.thumb).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(this.imgThumbnail);
        this.requestQueue = Volley.newRequestQueue(this);
        fetchAppDetail(this.id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each screen starts its own queue, whose dispatcher threads would outlive it.
        this.requestQueue.stop();
    }

    /**
     * Appends the numeric id to the detail address, so id 42 gives SHOW_ACTIVITY + "42". The reply
     * is expected to be a single JSON object.
     */
    private void fetchAppDetail(int id) {
        String url = api.SHOW_ACTIVITY + id;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String title = jsonObject.getString("title").replace("&#8217;", "\'").replace("&#8220;","\"").replace("&#8221;", "\"").replace("&#8211;", "-");
                    String content = jsonObject.getString("content");

                    String date = jsonObject.getString("date");
                    String thumbnail = jsonObject.getString("thumbnail");
                    // The author and orignal_link values are read and discarded, but getString
                    // still throws if either key is absent. Both keys are therefore required for
                    // any of the screen to fill.
                    jsonObject.getString("author");

                    homeLink = jsonObject.getString("link");


                    JSONObject custom_field = jsonObject.getJSONObject("custom_fields");
                    String version = custom_field.getString("version_app");
                    String developer = custom_field.getString("developer_app");
                    String size = custom_field.getString("size_app");
                    String requirements = custom_field.getString("requirements_app");
                    custom_field.getString("orignal_link");
                    String linkDownload = custom_field.getString("link_download");
                    String linkDownloadPrivate = custom_field.getString("link_download_private");


                    // Whether an action bar exists depends on the theme, so the title is set only
                    // when there is one.
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().setTitle(title);
                    }
                    tvDate.setText(date);
                    tvDev.setText(developer);
                    // ".0" is appended to the requirement value, so "8" shows as "Android 8.0".
                    tvRequirements.setText("Requirements \nAndroid " + requirements + ".0");
                    tvSize.setText("Size:\n" + size);
                    tvVer.setText("Version:\n" + version);
                    tvTitle.setText(title);
                    // The server thumbnail is loaded only when the launching intent carried none,
                    // so an image already shown from the list is not loaded again.
                    if(thumb == null) {
                        Glide.with(ShowActivity.this).load(thumbnail).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(ShowActivity.this.imgThumbnail);
                    }

                    btDownload.setText("Download");
                    btDownload.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A download link longer than ten characters is opened directly;
                            // anything shorter, such as a five-character value, falls back to the
                            // private link. On the private branch, if no app can view the URI, the
                            // exception message is shown in a toast.
                            if(linkDownload.length()>10) {
                                Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkDownload));
                                startActivity(viewIntent);
                            }
                            else {
                                Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkDownloadPrivate));
                                try {
                                    startActivity(viewIntent);
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(ShowActivity.this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });


                    // Wraps the body in a minimal page whose style scales every image to the
                    // WebView's width, with the height kept in proportion.
                    String style = "<html><head><style>img {\n" +
                            "width:100%;  height: auto;}</style></head><body>";
                    content = style + content.replace("&#8220;","\"").replace("&#8221;", "\"").replace("&#8217;", "\'").replace("&#8211;", "-") + "</body></html>";
                    // With a null base URL the page loads as about:blank, so relative links or
                    // images in the body have no site address to resolve against.
                    webView.loadDataWithBaseURL(null, content, "text/html; charset=utf-8", "UTF-8", null);

                    // The client is set after the content is loaded, so onPageFinished may fire
                    // before it is attached and leave the progress bar visible.
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                } catch (JSONException e) {
                    Log.e("JSON Error", e.getMessage());
                    Toast.makeText(ShowActivity.this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley Error", error.toString());
                Toast.makeText(ShowActivity.this, "Error: " + error.toString(), Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        });
        this.requestQueue.add(stringRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_show_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, homeLink);
            startActivity(Intent.createChooser(sendIntent, "Share link using"));
            return true;
        } else if (item.getItemId() == R.id.action_copy) {
            copyToClipboard(homeLink);
            return true;
        } else if (item.getItemId() == R.id.action_home) {
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(homeLink));
            startActivity(viewIntent);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Puts the text on the system clipboard as plain text under the label "label", replacing the
     * previous clip, and confirms with a toast.
     */
    private void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
    }
}
