/*
 * Wraps a provider so its result is created once and then reused, using double-checked locking on
 * this object. Before the first result, instance holds the UNINITIALIZED marker; after it, the
 * delegate is dropped and later calls return the volatile instance without locking.
 */
package unnamed;

public final class SingletonProvider implements DependencyProvider {
    public static final Object UNINITIALIZED = new Object();
    public volatile DependencyProvider delegate;
    public volatile Object instance;

    public static DependencyProvider singletonOf(DependencyProvider dependencyProvider) {
        // An existing SingletonProvider is returned unchanged instead of being wrapped again.
        if (dependencyProvider instanceof SingletonProvider) {
            return dependencyProvider;
        }
        SingletonProvider singletonProvider = new SingletonProvider();
        singletonProvider.instance = UNINITIALIZED;
        singletonProvider.delegate = dependencyProvider;
        return singletonProvider;
    }

    @Override
    public final Object get() {
        Object object = this.instance;
        Object uninitialized = UNINITIALIZED;
        if (object == uninitialized) {
            synchronized (this) {
                object = this.instance;
                if (object == uninitialized) {
                    object = this.delegate.get();
                    // The lock is reentrant, so if delegate.get called back into this provider on
                    // the same thread, instance may already be set; a different object then means
                    // two results were made and an error is thrown.
                    Object current = this.instance;
                    if (current != uninitialized && current != object) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: "
                                + current + " & " + object + ". This is likely due to a circular dependency.");
                    }
                    this.instance = object;
                    this.delegate = null;
                }
            }
            return object;
        }
        return object;
    }
}
