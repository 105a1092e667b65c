package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class IpCidrValidator {
    public static final List allowedTypes = vc0.o(new String[]{"new", "external"});
    public static final y43 ipv4CidrRegex = new y43("^((?:(?:0|[1-9]\\d{0,2})\\.){3}(?:0|[1-9]\\d{0,2}))/(1[6-9]|2[0-9])$");

    public static boolean isValidIpv4Cidr(String input) {
        input.getClass();
        String trimmed = mx3.I(input).toString();
        hc3 match = ipv4CidrRegex.a(trimmed);
        if (match != null) {
            // the match groups are created lazily and cached on the match
            if ((p72) match.Y == null) {
                match.Y = new p72(match);
            }
            p72 groups = (p72) match.Y;
            groups.getClass();
            Iterable parts = mx3.A((CharSequence) groups.get(1), new char[]{'.'});
            ArrayList octets = new ArrayList<>(vc0.i(parts, 10));
            for (String part : (Iterable<String>) parts) {
                // A part that does not parse as an integer rejects the whole input.
                Integer octet = tx3.i(part);
                if (octet != null) {
                    octets.add(octet);
                    continue;
                }
                return false;
            }
            if (!octets.isEmpty()) {
                for (Object element : octets) {
                    // The pattern admits up to three digits per octet, so values 256 to 999 are
                    // rejected here.
                    if (((Number) element).intValue() > 255) {
                        return false;
                    }
                }
            }
            if ((p72) match.Y == null) {
                match.Y = new p72(match);
            }
            p72 groups1 = (p72) match.Y;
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
