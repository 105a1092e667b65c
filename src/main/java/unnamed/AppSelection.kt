/*
 * Describes split-tunnel app rules as marker and holder types. It also parses a package list from
 * free text and checks whether a package is installed.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager

// The split tunnel's app lists: the apps it names, and which of them are installed.

/** No per-app rule: every app uses the VPN. */
object AppSelectionNone

/** Only these apps use the VPN. */
class IncludedApps(@JvmField val apps: Set<*>)

/** Every app but these uses the VPN. */
class ExcludedApps(@JvmField val apps: Set<*>)

/** An address and its prefix length. */
class CidrAddress(@JvmField val first: Any, @JvmField val second: Any)

/** The packages a split-tunnel list names (comma, space or newline separated); none in mode "all". */
object AppSelection {
    /**
     * Splits on commas, spaces and newlines, then drops empty pieces and duplicates. For example,
     * "a.b, c.d\nc.d" gives {a.b, c.d}, and mode "all" gives an empty set whatever the list holds.
     */
    @JvmStatic
    fun parsePackages(mode: String, list: String): Set<String> =
        if (mode == "all") emptySet() else list.split(',', ' ', '\n').map { it.trim() }.filter { it.isNotEmpty() }.toSet()
}

object PackageChecker {
    @JvmStatic
    fun isInstalled(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}

/** CameraX's table of Samsung models with the extra cropping quirk; the app ships without CameraX, so it is empty. */
object ExtraCroppingQuirk {
    @JvmField
    val modelSdkRanges = LinkedHashMap<String, android.util.Range<Int>?>()
}
