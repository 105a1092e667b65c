/*
 * Describes one binding: a key within a scope, a factory, a binding kind and a list of extra bound
 * entries. Equality and hashing use only key and scope, so two bindings that differ only in
 * factory or kind count as equal. toString builds a bracketed summary of kind, key class name,
 * scope and binds.
 */
package unnamed;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class ScopedBinding {
    public final ArrayList binds;
    public final Key key;
    public final BindingKind kind;
    public final Scope scope;
    public final PairLambda factory;

    public ScopedBinding(Scope scope, Key key, PairLambda factory, BindingKind bindingKind) {
        EmptyComposable emptyComposable = EmptyComposable.INSTANCE;
        super();
        this.scope = scope;
        this.key = key;
        this.factory = factory;
        this.kind = bindingKind;
        // binds is filled from EmptyComposable.INSTANCE through the ArrayList copy constructor, so
        // that object is used as a collection here.
        this.binds = new ArrayList(emptyComposable);
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof ScopedBinding)) return false;
        ScopedBinding scopedBinding = (ScopedBinding) object;
        return key.equals(scopedBinding.key) && Intrinsics.areEqual(scope, scopedBinding.scope);
    }

    @Override
    public final int hashCode() {
        int n = key.hashCode();
        int n2 = scope.hashCode();
        // Key and scope hashes are combined with the 31 multiplier; for example, key hash 2 and
        // scope hash 5 give 2 * 31 + 5 = 67.
        return n * 31 + n2;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append('[');
        stringBuilder.append(kind);
        stringBuilder.append(": '");
        stringBuilder.append(ClassNames.getClassName(key));
        stringBuilder.append('\'');
        RootScope rootScope = Scopes.GLOBAL;
        Scope currentScope = this.scope;
        // The root scope is left out of the description
        if (!Intrinsics.areEqual(currentScope, rootScope)) {
            stringBuilder.append(",scope:");
            stringBuilder.append(currentScope);
        }
        ArrayList arrayList = this.binds;
        // The binds section is left out when the list is empty; otherwise each element is rendered
        // through SharedLambda(29) and joined with commas.
        if (!arrayList.isEmpty()) {
            stringBuilder.append(",binds:");
            IterableJoin.joinTo(arrayList, stringBuilder, ",", new SharedLambda(29), 60);
        }
        return stringBuilder.append(']').toString();
    }
}
