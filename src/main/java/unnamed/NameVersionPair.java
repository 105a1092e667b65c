/*
 * Parcelable pair of a name and a version, where the version may sit in either an int or a long
 * field. getVersion resolves which field counts, and equals, hashCode and toString all use that
 * resolved value. As a result, two objects storing the same version in different fields compare
 * equal.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class NameVersionPair extends SafeParcelableBase {
    public static final Parcelable.Creator<NameVersionPair> CREATOR = new ParcelCreatorImpl(20);
    public final int intVersion;
    public final String name;
    public final long longVersion;

    public NameVersionPair(String name, long longVersion) {
        this.name = name;
        this.longVersion = longVersion;
        // The int field is marked unused. If -1 is also passed as longVersion, getVersion resolves
        // to this -1.
        this.intVersion = -1;
    }

    // A long version of -1 means only the int version is set.
    public final long getVersion() {
        long version = this.longVersion;
        return version == -1 ? this.intVersion : version;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof NameVersionPair) {
            NameVersionPair other = (NameVersionPair) obj;
            String otherName = other.name;
            String ownName = this.name;
            if (ownName != null) {
                // Names match when both are null or equal. For example, (int 5, long -1, "a")
                // equals ("a", long 5), because both resolve to version 5.
                if (ownName.equals(otherName) && getVersion() == other.getVersion()) {
                    return true;
                }
            } else if (otherName == null && getVersion() == other.getVersion()) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        // Hashes the same name and resolved version that equals compares, so equal objects hash
        // alike.
        Object[] values = new Object[2];
        Long version = Long.valueOf(getVersion());
        values[0] = this.name;
        values[1] = version;
        return Arrays.hashCode(values);
    }

    public final String toString() {
        ObjectStringHelper toStringHelper = new ObjectStringHelper(this);
        toStringHelper.add(this.name, "name");
        toStringHelper.add(Long.valueOf(getVersion()), "version");
        return toStringHelper.toString();
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriterUtil.beginObjectHeader(parcel, 20293);
        ParcelWriterUtil.writeString(parcel, 1, this.name);
        // Field 2 holds the raw int version while field 3 holds the resolved version, so a reader
        // receives both.
        ParcelWriterUtil.writeHeader(parcel, 2, 4);
        int intVersion = this.intVersion;
        parcel.writeInt(intVersion);
        long version = getVersion();
        ParcelWriterUtil.writeHeader(parcel, 3, 8);
        parcel.writeLong(version);
        ParcelWriterUtil.finishObjectHeader(parcel, header);
    }

    public NameVersionPair(int intVersion, long longVersion, String name) {
        this.name = name;
        this.intVersion = intVersion;
        this.longVersion = longVersion;
    }
}
