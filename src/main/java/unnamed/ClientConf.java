/*
 * A value type wrapping one name; equality, hash and string form all depend on that name.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ClientConf extends Value {
   public final String name;

   public ClientConf(String name) {
      super();
      this.name = name;
   }

   @Override
   public String toString() {
      return Strings.concat3("ClientConf(name=", this.name, ")");
   }

   @Override
   public int hashCode() {
      // name must be non-null or this throws, while equals uses the null-tolerant
      // Intrinsics.areEqual.
      return this.name.hashCode();
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof ClientConf)) {
         return false;
      } else {
         ClientConf other = (ClientConf)o;
         return Intrinsics.areEqual(this.name, other.name);
      }
   }
}
