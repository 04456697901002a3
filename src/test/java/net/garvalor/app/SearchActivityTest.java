package net.garvalor.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void searchesReplacesResultsAndOpensAPost() throws Exception {
        String base = Backend.start();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText etSearch = activity.findViewById(R.id.etSearch);
        ListView lvSearch = activity.findViewById(R.id.lvSearch);

        etSearch.setText("music PLAYER");
        activity.findViewById(R.id.btSearch).performClick();
        Backend.waitFor(() -> lvSearch.getAdapter() != null);
        assertEquals(1, lvSearch.getAdapter().getCount());
        assertEquals("Music Player - Lite|2.0|Tune Soft|\u2605 (4.0)|", Backend.row(lvSearch, 0));

        etSearch.setText("a");
        activity.findViewById(R.id.btSearch).performClick();
        Backend.waitFor(() -> lvSearch.getAdapter().getCount() == 5 && lvSearch.getChildCount() > 0);

        etSearch.setText("space");
        activity.findViewById(R.id.btSearch).performClick();
        // Scrolling before the answer comes back must not draw rows of the emptied list.
        lvSearch.scrollListBy(200);
        Backend.waitFor(() -> lvSearch.getAdapter().getCount() == 1
                && Backend.row(lvSearch, 0).startsWith("Space"));
        assertEquals("Space Racer|2.4|Orbit Games|\u2605 (4.8)|", Backend.row(lvSearch, 0));

        lvSearch.performItemClick(null, 0, 0);
        Intent started = Backend.next(activity, ShowActivity.class);
        assertEquals(103, started.getIntExtra("EXTRA_ID", 0));
        assertEquals(base + "/img/103.png", started.getStringExtra("EXTRA_IMG"));
    }
}
