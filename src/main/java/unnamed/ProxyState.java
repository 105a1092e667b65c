/*
 * Holds a state handler, a long last-update value and an enabled flag.
 */
package unnamed;

public final class ProxyState extends OutlinedFieldComposable {
    public StateHandler handler;
    public long lastUpdated;
    public boolean enabled;
}
