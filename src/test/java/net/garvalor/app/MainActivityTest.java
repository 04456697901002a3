package net.garvalor.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.Menu;
import android.widget.GridView;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void fillsTheHomeScreenAndOpensWhatIsTapped() throws Exception {
        String base = Backend.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager2 viewPager = activity.findViewById(R.id.viewPager);
        RecyclerView apps = activity.findViewById(R.id.recyclerView);
        RecyclerView games = activity.findViewById(R.id.recyclerViewGame);
        RecyclerView latest = activity.findViewById(R.id.recyclerViewLatest);
        GridView categoryGrid = activity.findViewById(R.id.categoryGrid);
        Backend.waitFor(() -> viewPager.getAdapter() != null && apps.getAdapter() != null
                && games.getAdapter() != null && latest.getAdapter() != null && categoryGrid.getAdapter() != null);

        assertEquals(List.of("Notes' Pad|", "Space Racer|"), Backend.shown(viewPager.getAdapter(), viewPager));
        assertEquals(List.of("Notes' Pad|1.2|Dev A|\u2605 (4.5)|", "Photo Editor Pro|3.0.1|Pixel Works|\u2605 (4.1)|",
                "Weather Now|5.6|Sky Labs|\u2605 (4.2)|", "Music Player - Lite|2.0|Tune Soft|\u2605 (4.0)|"),
                Backend.shown(apps.getAdapter(), apps));
        assertEquals(List.of("Space Racer|2.4|Orbit Games|\u2605 (4.8)|", "Puzzle \"Blocks\"|1.0|Brick House|\u2605 (3.9)|",
                "Chess Master|7.1|Board Co|\u2605 (4.7)|"), Backend.shown(games.getAdapter(), games));
        assertEquals(5, latest.getAdapter().getItemCount());
        assertEquals("Latest", categoryGrid.getAdapter().getItem(0));
        assertEquals("Other", categoryGrid.getAdapter().getItem(3));

        Backend.bind(games.getAdapter(), games, 1).performClick();
        Intent post = Backend.next(activity, ShowActivity.class);
        assertEquals(104, post.getIntExtra("EXTRA_ID", 0));
        assertEquals(base + "/img/104.png", post.getStringExtra("EXTRA_IMG"));
        Backend.bind(viewPager.getAdapter(), viewPager, 1).findViewById(R.id.imageView).performClick();
        assertEquals(103, Backend.next(activity, ShowActivity.class).getIntExtra("EXTRA_ID", 0));

        int[][] headers = {{R.id.rlDescovery, 3}, {R.id.rlDescoveryGame, 2}, {R.id.rlLatest, 1}};
        for (int[] header : headers) {
            activity.findViewById(header[0]).performClick();
            assertEquals(header[1], Backend.next(activity, CategoryActivity.class).getIntExtra("EXTRA_CATEGORY", 0));
        }
        categoryGrid.performItemClick(null, 2, 0);
        assertEquals(3, Backend.next(activity, CategoryActivity.class).getIntExtra("EXTRA_CATEGORY", 0));

        Menu menu = new PopupMenu(activity, viewPager).getMenu();
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(R.id.action_search));
        Backend.next(activity, SearchActivity.class);
    }
}
