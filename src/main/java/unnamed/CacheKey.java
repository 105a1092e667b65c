/*
 * An immutable key made of source, kind and tag for hash-based lookups. The hash is computed once
 * from all three parts, and equals compares the same three parts, so the two stay consistent.
 */
package unnamed;

import java.util.Arrays;

public final class CacheKey {
   public final CacheSource source;
   public final CacheKind kind;
   public final String tag;
   public final int hash;

   public CacheKey(CacheSource source, CacheKind kind, String tag) {
      this.source = source;
      this.kind = kind;
      this.tag = tag;
      // Arrays.hashCode accepts null elements, so any part may be null when hashing.
      this.hash = Arrays.hashCode(new Object[]{source, kind, tag});
   }

   @Override
   public boolean equals(Object o) {
      // Null is never equal, and identity returns true before any field comparison.
      if (o != null) {
         boolean result;
         if (o == this) {
            result = true;
         } else if (!(o instanceof CacheKey)) {
            result = false;
         } else {
            CacheKey other = (CacheKey)o;
            if (!Equalities.areEqual(this.source, other.source) || !Equalities.areEqual(this.kind, other.kind) || !Equalities.areEqual(this.tag, other.tag)) {
               result = false;
            } else {
               result = true;
            }
         }

         return result;
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      return this.hash;
   }
}
