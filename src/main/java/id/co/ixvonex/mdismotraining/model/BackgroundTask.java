/*
 * Runs each submitted Runnable on one worker thread, one at a time in submission order; after
 * shutdown, queued tasks still finish but new submissions are rejected.
 */
package id.co.ixvonex.mdismotraining.model;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundTask {
    private ExecutorService executor;

    public BackgroundTask() {
        executor = Executors.newSingleThreadExecutor();
    }

    public void runInBackground(Runnable task) {
        executor.execute(task);
    }

    public void shutdown() {
        executor.shutdown();
    }
}
