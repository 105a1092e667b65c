/*
 * Holds four nullable, reassignable drawing objects: an image bitmap, a canvas, a draw scope and a
 * border path. All four start out null. Equality and hashing are by value over all four fields, so
 * two fresh caches compare equal, and a cache's hash changes whenever one of its fields is
 * reassigned.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class BorderCache {
    public ImageBitmap imageBitmap;
    public Canvas canvas;
    public CanvasDrawScope canvasDrawScope;
    public Path borderPath;

    public BorderCache() {
        super();
        this.imageBitmap = null;
        this.canvas = null;
        this.canvasDrawScope = null;
        this.borderPath = null;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (!(object instanceof BorderCache)) {
            return false;
        }

        // Intrinsics.areEqual is null-safe: two nulls match, and a null never matches a non-null
        // value.
        if (!Intrinsics.areEqual(this.imageBitmap, ((BorderCache) object).imageBitmap)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.canvas, ((BorderCache) object).canvas)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.canvasDrawScope, ((BorderCache) object).canvasDrawScope)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.borderPath, ((BorderCache) object).borderPath)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        ImageBitmap imageBitmap = this.imageBitmap;
        // Folds the field hashes in declaration order with multiplier 31, counting null as 0. The
        // result is ((h1*31 + h2)*31 + h3)*31 + h4, so an all-null cache hashes to 0.
        int result = (imageBitmap == null ? 0 : imageBitmap.hashCode()) * 31;
        Canvas canvas = this.canvas;
        result = (result + (canvas == null ? 0 : canvas.hashCode())) * 31;
        CanvasDrawScope canvasDrawScope = this.canvasDrawScope;
        result = (result + (canvasDrawScope == null ? 0 : canvasDrawScope.hashCode())) * 31;
        Path borderPath = this.borderPath;
        return result + (borderPath != null ? borderPath.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "BorderCache(imageBitmap=" + this.imageBitmap + ", canvas=" + this.canvas + ", canvasDrawScope=" + this.canvasDrawScope + ", borderPath=" + this.borderPath + ')';
    }
}
