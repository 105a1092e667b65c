/*
 * A kb1 whose j returns its own identifier and whose l subtracts offset from the superclass value
 * before passing it to m84.i.
 */
package unnamed;

import java.util.UUID;

public final class VirtualDevice extends kb1 {
    public final String virtualId;
    public int offset;

    public VirtualDevice(z30 cue) {
        super(cue);
        // The random UUID gives each instance a distinct identifier, even when two are built from
        // the same cue.
        this.virtualId = "virtual-" + cue.j() + "-" + UUID.randomUUID().toString();
    }

    @Override
    public int f() {
        return l(0);
    }

    @Override
    public String j() {
        return this.virtualId;
    }

    // The wrapped value minus offset, passed through m84.i.
    @Override
    public int l(int i) {
        return m84.i(super.l(i) - this.offset);
    }
}
