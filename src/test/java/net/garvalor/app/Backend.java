package net.garvalor.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import catalog.CatalogServer;

import java.io.File;
import java.lang.reflect.Field;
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

    /** Title, version, developer and rating as the row shows them. */
    public static String row(ListView list, int position) {
        View view = list.getAdapter().getView(position, null, list);
        int[] ids = {R.id.textTitle, R.id.textVersion, R.id.textDeveloper, R.id.textStar};
        StringBuilder text = new StringBuilder();
        for (int id : ids) {
            text.append(((TextView) view.findViewById(id)).getText()).append('|');
        }
        return text.toString();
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
