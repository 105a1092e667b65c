/*
 * Immutable value record for one content capture event: an id, a timestamp, a qj0 type and an
 * optional ma3 structure, with value equality, hashing and a readable toString.
 */
package unnamed;

public final class ContentCaptureEvent {
    public final int id;
    public final long timestamp;
    public final qj0 type;
    public final ma3 structureCompat;

    public ContentCaptureEvent(int id, long timestamp, qj0 type, ma3 structureCompat) {
        this.id = id;
        this.timestamp = timestamp;
        this.type = type;
        this.structureCompat = structureCompat;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ContentCaptureEvent) {
                final ContentCaptureEvent contentCaptureEvent = (ContentCaptureEvent) other;
                // All four fields must match; type is compared with == rather than equals, and
                // structureCompat goes through gr1.d.
                if (this.id == contentCaptureEvent.id && this.timestamp == contentCaptureEvent.timestamp && this.type == contentCaptureEvent.type && gr1.d(this.structureCompat, contentCaptureEvent.structureCompat)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The id hash times 31 is folded with the timestamp by Helpers.hashWithLong, then the type
        // hash is added and the sum multiplied by 31 again.
        int hash = Helpers.hashWithLong(Integer.hashCode(this.id) * 31, this.timestamp, 31);
        int result = (this.type.hashCode() + hash) * 31;
        ma3 structureCompat = this.structureCompat;
        // structureCompat may be null and then adds 0, so an event without a structure still
        // hashes.
        return result + (structureCompat == null ? 0 : structureCompat.hashCode());
    }

    @Override
    public final String toString() {
        return "ContentCaptureEvent(id=" + this.id + ", timestamp=" + this.timestamp + ", type=" + this.type + ", structureCompat=" + this.structureCompat + ")";
    }
}
