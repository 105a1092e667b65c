/*
 * Hands out one SharedEntry per key string from the shared SharedEntry.cache map. The entry is
 * created for the first owner that asks, and any other owner is refused.
 */
package unnamed;

import java.util.HashMap;

/** The end of ShareConnectionScreens: a copy of camera2-pipe's metadata key registry that only CameraPipeMetadataKeys names. */
public abstract class SharedEntryRegistry {
    /**
     * Keeps one entry per key in a shared map under its lock. The first owner to register a key
     * keeps it, and a different owner asking for it gets IllegalStateException.
     */
    public static SharedEntry forKey(OwnerKey owner, String key) {
        HashMap map = SharedEntry.cache;
        // The lookup, the insert and the owner check all run under the map's lock, so two callers
        // racing on a new key in this method get the same entry.
        synchronized (map) {
            SharedEntry entry = (SharedEntry)map.get(key);
            if (entry == null) {
                entry = new SharedEntry(owner, key);
                map.put(key, entry);
            }
            if (!entry.owner.equals(owner)) {
                throw new IllegalStateException("Check failed.");
            }
            return entry;
        }
    }
}
