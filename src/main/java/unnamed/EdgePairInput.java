/*
 * Immutable value holding two surface edges and a list of output configurations, with value-based
 * equals, hashCode and toString. The constructor rejects null edges.
 */
package unnamed;

import java.util.ArrayList;

public final class EdgePairInput {
    public final SurfaceEdge primaryEdge;
    public final SurfaceEdge secondaryEdge;
    public final ArrayList outConfigs;

    public EdgePairInput(SurfaceEdge primarySurfaceEdge, SurfaceEdge secondarySurfaceEdge, ArrayList outConfigs) {
        // Null edges are reported, and throw null raises NullPointerException if the helper
        // returns. outConfigs is stored without a check.
        if (primarySurfaceEdge == null) {
            NullChecks.reportNull("Null primarySurfaceEdge");
            throw null;
        }
        this.primaryEdge = primarySurfaceEdge;
        if (secondarySurfaceEdge == null) {
            NullChecks.reportNull("Null secondarySurfaceEdge");
            throw null;
        }
        this.secondaryEdge = secondarySurfaceEdge;
        this.outConfigs = outConfigs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof EdgePairInput) {
            EdgePairInput other = (EdgePairInput) obj;
            return this.primaryEdge.equals(other.primaryEdge) && this.secondaryEdge.equals(other.secondaryEdge) && this.outConfigs.equals(other.outConfigs);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.secondaryEdge.hashCode();
        // The fields are folded in the order primary, secondary, outConfigs. The fold starts from
        // 1000003 XOR the primary hash; each step multiplies the running value by 1000003 and XORs
        // in the next hash.
        return this.outConfigs.hashCode() ^ ((((this.primaryEdge.hashCode() ^ 1000003) * 1000003) ^ hashCode) * 1000003);
    }

    @Override
    public final String toString() {
        return "In{primarySurfaceEdge=" + this.primaryEdge + ", secondarySurfaceEdge=" + this.secondaryEdge + ", outConfigs=" + this.outConfigs + "}";
    }
}
