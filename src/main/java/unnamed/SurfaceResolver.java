/*
 * Attaches a completer to a ManagedSurface under the surface's lock and returns a tag string
 * naming the surface. Mode 0 sets the termination completer, and any other mode sets the close
 * completer.
 */
package unnamed;

public final class SurfaceResolver implements CompleterResolver {
    public final int mode;
    public final ManagedSurface surface;

    public SurfaceResolver(ManagedSurface surface, int mode) {
        this.mode = mode;
        this.surface = surface;
    }

    @Override
    public final Object attachCompleter(FutureCompleter completer) {
        int mode = this.mode;
        ManagedSurface surface = this.surface;
        switch (mode) {
            case 0:
                // The write happens under surface.lock, the monitor shared by other users of these
                // fields.
                synchronized (surface.lock) {
                    surface.terminationCompleter = completer;
                }
                return "DeferrableSurface-termination(" + surface + ")";
            default:
                synchronized (surface.lock) {
                    surface.closeCompleter = completer;
                }
                return "DeferrableSurface-close(" + surface + ")";
        }
    }
}
