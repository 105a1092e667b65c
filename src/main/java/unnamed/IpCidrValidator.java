/*
 * Checks whether a string, after trimming, is an IPv4 network in CIDR form: a regex fixes the
 * shape and limits the prefix to 16 through 29, then each octet is bounded to 255 and the address
 * must have no bits set below the prefix.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public abstract class IpCidrValidator {
    public static final List allowedTypes = CollectionsKt.listOf(new String[]{"new", "external"});
    /**
     * Octets are 0 or one to three digits without a leading zero, so values 256 to 999 still match
     * and are rejected later; group 1 is the address, group 2 the prefix.
     */
    public static final Regex ipv4CidrRegex = new Regex("^((?:(?:0|[1-9]\\d{0,2})\\.){3}(?:0|[1-9]\\d{0,2}))/(1[6-9]|2[0-9])$");

    public static boolean isValidIpv4Cidr(String input) {
        input.getClass();
        String trimmed = StringsKt.trim((CharSequence) input).toString();
        MatchResult match = ipv4CidrRegex.matchEntire(trimmed);
        if (match != null) {
            List groups = match.getGroupValues();
            groups.getClass();
            Iterable parts = StringsKt.split((CharSequence) groups.get(1), new char[]{'.'}, false, 0);
            ArrayList octets = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parts, 10));
            for (String part : (Iterable<String>) parts) {
                Integer octet = StringsKt.toIntOrNull(part);
                if (octet != null) {
                    octets.add(octet);
                    continue;
                }
                return false;
            }
            if (!octets.isEmpty()) {
                for (Object element : octets) {
                    // Rejects octets such as 300 that the regex lets through.
                    if (((Number) element).intValue() > 255) {
                        return false;
                    }
                }
            }
            List groups1 = match.getGroupValues();
            groups1.getClass();
            int prefixLength = Integer.parseInt((String) groups1.get(2));
            long address = 0L;
            for (Object element : octets) {
                address = address << 8 | ((Number) element).intValue();
            }
            // the host bits below the prefix must all be zero
            long mask = (1L << (32 - prefixLength)) - 1L;
            return (address & mask) == 0L;
        }
        return false;
    }
}
