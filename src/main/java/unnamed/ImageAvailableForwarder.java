/*
 * Forwards each image-available callback from an ImageReader to a listener on the given executor.
 * Once the shared reader state is marked closed, callbacks are skipped.
 */
package unnamed;

import android.media.ImageReader;

import java.util.concurrent.Executor;

public final class ImageAvailableForwarder implements ImageReader.OnImageAvailableListener {
    public final ReaderState cache;
    public final Executor executor;
    public final ImageListener listener;

    public ImageAvailableForwarder(ReaderState state, Executor executor, ImageListener imageListener) {
        this.cache = state;
        this.executor = executor;
        this.listener = imageListener;
    }

    @Override
    public final void onImageAvailable(ImageReader imageReader) {
        ReaderState state = this.cache;
        Executor executor = this.executor;
        ImageListener imageListener = this.listener;
        Object lock = state.lock;
        // The closed check and the hand-off to the executor both happen under the state's lock, so
        // code that closes the state under that same lock cannot run between them.
        synchronized (lock) {
            if (!state.closed) {
                executor.execute(new ImageDispatchTask(1, state, imageListener));
            }
        }
    }
}
