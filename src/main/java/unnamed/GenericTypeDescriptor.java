/*
 * Adapts a DescriptorData into an EnumEntryType that is tied to one OwnerKey. The kind, element
 * names, annotations, child descriptors, optional flags and index lookups all come straight from
 * the wrapped data. Only the display name and equality also take the key into account. Both the
 * key and the data are fixed when the object is built.
 */
package unnamed;

import java.util.List;

public final class GenericTypeDescriptor implements EnumEntryType {
    public final OwnerKey kClass;
    public final DescriptorData original;
    public final String displayName;

    public GenericTypeDescriptor(DescriptorData original, OwnerKey kClass) {
        // Fails at once with a NullPointerException when kClass is null, before any field is set.
        kClass.getClass();
        this.original = original;
        this.kClass = kClass;
        // Computed once and cached. For example, an original named "Foo" with a key whose simple
        // name is "Bar" gives "Foo<Bar>".
        this.displayName = this.original.name + '<' + this.kClass.getSimpleName() + '>';
    }

    @Override
    public EntryType getKind() {
        return this.original.kind;
    }

    @Override
    public String getName() {
        return this.displayName;
    }

    @Override
    public int getIndex(String name) {
        // A null name throws here rather than reaching the wrapped lookup.
        name.getClass();
        return this.original.getIndex(name);
    }

    @Override
    public int getElementsCount() {
        return this.original.elementsCount;
    }

    @Override
    public final String getElementName(int index) {
        // All element accessors index the wrapped arrays directly, so an index outside 0 to
        // getElementsCount()-1 throws ArrayIndexOutOfBoundsException.
        return this.original.elementNames[index];
    }

    @Override
    public final List getElementAnnotations(int index) {
        return this.original.elementAnnotations[index];
    }

    @Override
    public final EnumEntryType getElementDescriptor(int index) {
        return this.original.elementDescriptors[index];
    }

    @Override
    public final boolean isElementOptional(int index) {
        return this.original.elementOptional[index];
    }

    @Override
    public final List getAnnotations() {
        return this.original.annotations;
    }

    @Override
    public final boolean isInline() {
        return false;
    }

    @Override
    public final boolean isNullable() {
        return false;
    }

    @Override
    public final boolean equals(Object obj) {
        GenericTypeDescriptor genericTypeDescriptor;
        if (obj instanceof GenericTypeDescriptor) {
            genericTypeDescriptor = (GenericTypeDescriptor) obj;
        } else {
            genericTypeDescriptor = null;
        }
        // Two descriptors are equal only when both their wrapped data and their keys match.
        return genericTypeDescriptor != null && this.original.equals(genericTypeDescriptor.original) && EqualsKt.nullableEquals(genericTypeDescriptor.kClass, this.kClass);
    }

    @Override
    public final int hashCode() {
        // Equal descriptors share the same original and key, so they also share the same display
        // name and hash.
        return this.displayName.hashCode() + (this.kClass.hashCode() * 31);
    }

    public final String toString() {
        return "ContextDescriptor(kClass: " + this.kClass + ", original: " + this.original + ')';
    }
}
