/*
 * Looks up the Android Context in a dependency scope by its Kotlin class and turns a failed lookup
 * into an error telling the developer to register androidContext() in the application
 * configuration. Every throwable leaves requireContext unchanged in type through rethrowUnchecked.
 */
package unnamed;

import android.content.Context;
import kotlin.jvm.JvmClassMappingKt;

/** The rest of SplitTunnelContent: a copy of Koin's androidContext() lookup that nothing in the app calls. */
public abstract class SplitTunnelKoin {
    /**
     * Resolves the Context from the dependency scope, or fails with a setup hint.
     */
    public static final Context requireContext(DependencyScope scope) {
        try {
            try {
                // Lets the undeclared resolution exception be caught below
                if (false) {
                    throw (DefinitionException) null;
                }
                // The qualifier is null, so only the unqualified Context definition is looked up;
                // if the scope returns anything else, the cast throws ClassCastException.
                return (Context) scope.get(JvmClassMappingKt.getKotlinClass(Context.class), null);
            } catch (DefinitionException e) {
                // A missing Context definition becomes ContextMissingException carrying the
                // configuration hint.
                throw new ContextMissingException("Can't resolve Context instance. Please use androidContext() function in your KoinApplication configuration.",
                        2);
            }
        } catch (Throwable undeclared) {
            // Also catches the ContextMissingException thrown above and rethrows every throwable
            // unchanged, checked ones included.
            throw rethrowUnchecked(undeclared);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is erased, so the cast adds no runtime check and the original throwable propagates as
        // is.
        throw (T) thrown;
    }
}
