/*
 * Pairs a bounds provider with a pending continuation and renders both as a debug string. The
 * string holds the identity hash in hex and, when the continuation's context carries a
 * NameElement, its name.
 */
package unnamed;

public final class RequestInfo {
    public final BoundsProvider bounds;
    public final PendingContinuation continuation;

    public RequestInfo(BoundsProvider bounds, PendingContinuation continuation) {
        this.bounds = bounds;
        this.continuation = continuation;
    }

    @Override
    public final String toString() {
        PendingContinuation pending = this.continuation;
        // The name is null when the context has no NameElement, and that selects the plain "("
        // prefix below.
        NameElement nameElement = (NameElement) pending.context.get(NameElement.KEY);
        String str;
        String str2 = nameElement != null ? nameElement.name : null;
        int iHashCode = hashCode();
        Radix.check(16);
        // The hash is written in base 16, so 255 becomes "ff".
        String string = Integer.toString(iHashCode, 16);
        if (str2 != null) {
            str = Strings.join("[", str2, "](");
        } else {
            str = "(";
        }
        StringBuilder sb = new StringBuilder("Request@");
        string.getClass();
        sb.append(string);
        sb.append(str);
        sb.append("currentBounds()=");
        BoundsProvider boundsProvider = this.bounds;
        // Bounds are queried on each toString call, so the text shows them at that moment. Without
        // a name the result reads like Request@ff(currentBounds()=..., continuation=...).
        Object currentBounds = boundsProvider.currentBounds();
        sb.append(currentBounds);
        sb.append(", continuation=");
        sb.append(pending);
        sb.append(")");
        return sb.toString();
    }
}
