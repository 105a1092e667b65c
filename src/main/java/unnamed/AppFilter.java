/*
 * A predicate over PackageInfo, used as ContextFunction's kind 0 to pick which installed packages
 * the split tunnel lists. It returns true only for packages other than this app that request the
 * INTERNET permission.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import kotlin.jvm.internal.Intrinsics;

/** ContextFunction's kind 0: which installed packages the split tunnel lists. */
public final class AppFilter implements EventMapper {
    public final Context context;

    public AppFilter(Context context) {
        this.context = context;
    }

    @Override
    public final Object invoke(Object obj) {
        final Context context = this.context;
        // The cast throws ClassCastException if anything other than a PackageInfo is passed in.
        PackageInfo packageInfo = (PackageInfo) obj;
        // Keeps only other packages that request INTERNET; requestedPermissions is null
        // when a package declares none.
        return !Intrinsics.areEqual(packageInfo.packageName, context.getPackageName())
                && packageInfo.requestedPermissions != null
                && ArrayUtil.contains(packageInfo.requestedPermissions, Manifest.permission.INTERNET);
    }
}
