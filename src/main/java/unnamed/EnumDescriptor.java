/*
 * Descriptor for an enum-kind type built from a name and an element count. Its per-element entries
 * come from an EnumSerializer, which runs lazily on first access. Equality and hashing look only
 * at the kind, the name and the element names, never at the entries.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class EnumDescriptor extends EnumBase {
  public final EntryKind entryKind = EntryKind.ENUM;
  public final LazyValue entries;

  public EnumDescriptor(String name, int count) {
    super(name, null, count);
    EnumSerializer serializer = new EnumSerializer(count, name, this);

    this.entries = new LazyValue(serializer);
  }

  @Override
  public final Descriptor getKind() {
      return this.entryKind;
   }

  @Override
  public final boolean equals(Object other) {
    if (this != other) {
      if (other != null && other instanceof EnumEntryType) {
        EnumEntryType sd = (EnumEntryType)other;
        // Another descriptor is equal when it is also of ENUM kind, has the same name and has the
        // same element names as reported by Notifier.elementNames.
        if (sd.getKind() == EntryKind.ENUM && this.name.equals(sd.getName()) && Intrinsics.areEqual(Notifier.elementNames(this), Notifier.elementNames(sd))) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }

  @Override
  public final int hashCode() {
    int result = this.name.hashCode();
    ArrayIterator iterator = new ArrayIterator(this);
    int namesHash = 1;

    // Element names are folded like List.hashCode, starting at 1, with null names counting as 0.
    while (iterator.hasNext()) {
      String element = (String)iterator.next();
      namesHash = namesHash * 31 + (element != null ? element.hashCode() : 0);
    }

    // With no elements the result is name.hashCode() * 31 + 1.
    return result * 31 + namesHash;
  }

  @Override
  public final EnumEntryType getEntry(int index) {
    // The first call forces the lazy serializer to build the array; an index outside that array
    // throws ArrayIndexOutOfBoundsException.
    return ((EnumEntryType[])this.entries.getValue())[index];
  }

  @Override
  public final String toString() {
    return JustKt.joinToString(new ToStringTransform(2, this), ", ", this.name + '(', ")", null, 56);
  }
}
