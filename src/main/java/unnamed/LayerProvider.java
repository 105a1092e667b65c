/*
 * Exposes an array of name and version pairs to its callers.
 */
package unnamed;

public interface LayerProvider {
    NameVersionPair[] getEntries();
}
