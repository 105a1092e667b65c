package unnamed;

/**
 * A single-method interface, so it can be supplied as a lambda.
 */
public interface ErrorCallback {
    /**
     * Called when an error occurs.
     *
     * @param e The exception that was thrown.
     */
    void onError(Exception e);
}
