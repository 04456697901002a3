package net.garvalor.app.adapter;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs doInBackground on a worker thread between onPreExecute, called on the calling thread, and
 * onPostExecute, posted to the main thread.
 */
public abstract class BackgroundTask {

    public abstract void onPreExecute();

    public abstract void doInBackground();

    public abstract void onPostExecute();

    public void execute() {
        onPreExecute();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            doInBackground();
            mainHandler.post(this::onPostExecute);
        }).start();
    }
}
