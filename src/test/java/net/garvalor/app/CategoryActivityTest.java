package net.garvalor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;

import net.garvalor.app.util.api;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {
    private String base;

    @Before
    public void startBackend() throws Exception {
        base = Backend.start();
    }

    private static CategoryActivity open(int category) {
        Intent intent = new Intent().putExtra("EXTRA_CATEGORY", category);
        return Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
    }

    @Test
    public void listsPagesRefreshesAndOpensAPost() throws Exception {
        CategoryActivity activity = open(1);
        ListView gv = activity.findViewById(R.id.gv);
        Backend.waitFor(() -> gv.getAdapter() != null);
        assertEquals(5, gv.getAdapter().getCount());
        assertEquals("Notes' Pad|1.2|Dev A|\u2605 (4.5)|", Backend.row(gv, 0));
        assertEquals("Puzzle \"Blocks\"|1.0|Brick House|\u2605 (3.9)|", Backend.row(gv, 3));

        activity.findViewById(R.id.btMore).performClick();
        Backend.waitFor(() -> gv.getAdapter().getCount() != 5 && gv.getChildCount() > 0);
        assertEquals(7, gv.getAdapter().getCount());
        assertEquals("Notes' Pad|1.2|Dev A|\u2605 (4.5)|", Backend.row(gv, 0));
        assertEquals("Music Player - Lite|2.0|Tune Soft|\u2605 (4.0)|", Backend.row(gv, 6));

        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swiperefresh))).onRefresh();
        // Scrolling before page 1 comes back must not draw rows of the emptied list.
        gv.scrollListBy(200);
        Backend.waitFor(() -> gv.getAdapter().getCount() > 0);
        assertEquals(5, gv.getAdapter().getCount());
        assertEquals("Notes' Pad|1.2|Dev A|\u2605 (4.5)|", Backend.row(gv, 0));

        gv.performItemClick(null, 1, 0);
        Intent started = Backend.next(activity, ShowActivity.class);
        assertEquals(102, started.getIntExtra("EXTRA_ID", 0));
        assertEquals(base + "/img/102.png", started.getStringExtra("EXTRA_IMG"));
    }

    @Test
    public void postWithoutCustomFieldsShowsError2() throws Exception {
        open(4);
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Error 2: No value for custom_fields", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreachableBackendShowsError1AndHidesTheProgressBar() throws Exception {
        String served = api.CATEGORY;
        api.CATEGORY = "http://127.0.0.1:1/item-post4.php?type=1&category_id=";
        try {
            CategoryActivity activity = open(1);
            Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Error 1: com.android.volley.NoConnectionError"));
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        } finally {
            api.CATEGORY = served;
        }
    }
}
