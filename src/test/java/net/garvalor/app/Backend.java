package net.garvalor.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import catalog.CatalogServer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.garvalor.app.util.api;

/** Test helper: points util.api at the catalogue stand-in and waits for the app's answers. */
public final class Backend {
    private static String base;

    private Backend() {
    }

    /** Starts the stand-in once and puts its base URL in place of the site address in util.api. */
    public static String start() throws Exception {
        if (base == null) {
            base = CatalogServer.start(new File("stubs/catalog.json"));
            for (Field field : api.class.getFields()) {
                field.set(null, ((String) field.get(null)).replace("https://appcatalog.example", base));
            }
        }
        return base;
    }

    /** The texts of a list's row, joined by '|'. */
    public static String row(ListView list, int position) {
        return texts(list.getAdapter().getView(position, null, list)).toString();
    }

    /** A fresh row of the adapter, bound to the given position. */
    @SuppressWarnings("unchecked")
    public static View bind(RecyclerView.Adapter adapter, ViewGroup parent, int position) {
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The texts of every row of the adapter, a row's texts joined by '|'. */
    public static List<String> shown(RecyclerView.Adapter adapter, ViewGroup parent) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            rows.add(texts(bind(adapter, parent, i)).toString());
        }
        return rows;
    }

    private static StringBuilder texts(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('|');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return text;
    }

    /** The next activity that the given one started, checked to be of the expected class. */
    public static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Runs the main looper until the condition holds, for ten seconds at the most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
