package net.garvalor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShowActivityTest {
    private String base;

    @Before
    public void startBackend() throws Exception {
        base = Backend.start();
    }

    private static ShowActivity open(int id) throws Exception {
        Intent intent = new Intent().putExtra("EXTRA_ID", id).putExtra("EXTRA_IMG", "thumb.png");
        ShowActivity activity = Robolectric.buildActivity(ShowActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.titlePost);
        Backend.waitFor(() -> title.length() > 0 || ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    private static String text(ShowActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePostAndActsOnItsLinks() throws Exception {
        ShowActivity activity = open(101);
        assertEquals("Notes' Pad", text(activity, R.id.titlePost));
        assertEquals("2026-11-11", text(activity, R.id.textDate));
        assertEquals("Dev A", text(activity, R.id.textDeveloper));
        assertEquals("Requirements \nAndroid 5.0", text(activity, R.id.requa));
        assertEquals("Size:\n12 MB", text(activity, R.id.size));
        assertEquals("Version:\n1.2", text(activity, R.id.ver));
        WebView webView = activity.findViewById(R.id.webView);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.endsWith("<body><p>Notes' Pad for your phone, #1 in notes.</p></body></html>"));

        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.btDownload).performClick();
        assertEquals(base + "/download/101.apk", shadow.getNextStartedActivity().getDataString());

        String link = base + "/notes/";
        Menu menu = new PopupMenu(activity, activity.findViewById(R.id.titlePost)).getMenu();
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(R.id.action_share));
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(link, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        activity.onOptionsItemSelected(menu.findItem(R.id.action_copy));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        activity.onOptionsItemSelected(menu.findItem(R.id.action_home));
        Intent browser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(link, browser.getDataString());
    }

    @Test
    public void shortPublicLinkDownloadsThePrivateOneOrShowsError() throws Exception {
        ShowActivity activity = open(107);
        activity.findViewById(R.id.btDownload).performClick();
        assertEquals(base + "/private/107.apk", shadowOf(activity).getNextStartedActivity().getDataString());

        activity = open(109);
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.btDownload).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "));
    }

    @Test
    public void missingKeyShowsError() throws Exception {
        open(108);
        assertEquals("Error: No value for custom_fields", ShadowToast.getTextOfLatestToast());
    }
}
