package net.garvalor.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (mvn -q test -Dtest=StartApp): plays the host's part, launching the app's
 * launcher activity against the catalogue stand-in, and prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("Catalogue stand-in at " + Backend.start());
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();
        ViewPager2 viewPager = home.findViewById(R.id.viewPager);
        GridView categoryGrid = home.findViewById(R.id.categoryGrid);
        int[][] lists = {{R.id.rlDescovery, R.id.recyclerView}, {R.id.rlDescoveryGame, R.id.recyclerViewGame},
                {R.id.rlLatest, R.id.recyclerViewLatest}};
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null || viewPager.getAdapter() != null
                && categoryGrid.getAdapter() != null && Arrays.stream(lists)
                .allMatch(ids -> ((RecyclerView) home.findViewById(ids[1])).getAdapter() != null));

        System.out.println("Slides:");
        if (viewPager.getAdapter() != null) {
            Backend.shown(viewPager.getAdapter(), viewPager).forEach(slide -> System.out.println("  " + slide));
        }
        for (int[] ids : lists) {
            RecyclerView list = home.findViewById(ids[1]);
            System.out.println(((TextView) home.findViewById(ids[0])).getText() + ":");
            if (list.getAdapter() != null) {
                Backend.shown(list.getAdapter(), list).forEach(row -> System.out.println("  " + row));
            }
        }
        System.out.println("Categories:");
        for (int i = 0; categoryGrid.getAdapter() != null && i < categoryGrid.getAdapter().getCount(); i++) {
            System.out.println("  " + categoryGrid.getAdapter().getItem(i));
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
