/*
 * Declares an Action implementation with only an empty constructor.
 */
package unnamed;

public final class NoOpCallback implements Action {
    public NoOpCallback() {
    }
}
