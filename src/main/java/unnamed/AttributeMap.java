/*
 * Declares keyed lookups over attributes, with getValue and getRaw as the two reads that merging
 * uses, and static helpers that merge two such maps. merge passes every key of its first map to
 * mergeEntry, which writes into md2 and treats the bl1.z key separately, and then wraps the result
 * with eo2.d.
 */
package unnamed;

import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

public interface AttributeMap {
    boolean containsKey(xo key);

    vh0 getValue(xo key);

    Object getOrDefault(xo key, Object defaultValue);

    Set keys();

    Object getRaw(xo key);

    Set getSubset(xo key);

    Object put(xo key, vh0 priority);

    void forEach(f80 action);

    // Starts from a copy of other and lays every entry of attributeMap over it.
    static eo2 merge(AttributeMap attributeMap, AttributeMap other) {
        // When both inputs are null, the shared eo2.X is returned and no map is built.
        if (attributeMap == null && other == null) {
            return eo2.X;
        }
        md2 mutableMap = other != null ? md2.p(other) : md2.o();
        if (attributeMap != null) {
            Iterator it = attributeMap.keys().iterator();
            while (it.hasNext()) {
                // Keys of attributeMap are written after other's entries, so for a key in both,
                // attributeMap's entry is the later write.
                mergeEntry(mutableMap, other, attributeMap, (xo) it.next());
            }
        }
        return eo2.d(mutableMap);
    }

    // Values under bl1.z are combined part by part; each part comes from extended unless it is null there.
    static void mergeEntry(md2 merged, AttributeMap base, AttributeMap extended, xo key) {
        if (Objects.equals(key, bl1.z)) {
            h63 extendedValue = (h63) extended.getOrDefault(key, null);
            h63 baseValue = base != null ? (h63) base.getOrDefault(key, null) : null;
            vh0 value = extended.getValue(key);
            // If extended has no h63 under this key, base's value is used as it is, which may be
            // null.
            if (extendedValue == null) {
                extendedValue = baseValue;
            } else if (baseValue != null) {
                wa2 baseFirst = baseValue.a;
                i63 baseSecond = baseValue.b;
                wa2 first = extendedValue.a;
                if (first == null) {
                    first = baseFirst;
                }
                i63 second = extendedValue.b;
                // Example: extended (null, s) over base (f, t) gives (f, s); a part is taken from
                // base only when extended's part is null.
                extendedValue = new h63(first, second != null ? second : baseSecond);
            }
            // The value written is always extended's getValue, even when the h63 came wholly from
            // base.
            merged.r(key, value, extendedValue);
            return;
        }
        // Other keys copy extended's value and raw object unchanged and never read base.
        merged.r(key, extended.getValue(key), extended.getRaw(key));
    }
}
