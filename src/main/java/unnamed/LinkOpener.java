/*
 * A producer that, when invoked, plays a selection haptic through the stored context and then asks
 * the handler to open one of three fixed addresses chosen by kind. It returns Unit in every case.
 */
package unnamed;

import android.content.Context;
import kotlin.Unit;

public final class LinkOpener implements Producer {
    public final Context context;
    public final LinkHandler opener;
    public final int kind;

    /**
     * The opener is later cast to ContextLinkHandler, so any other LinkHandler implementation
     * fails with ClassCastException in produce.
     */
    public LinkOpener(Context context, LinkHandler opener, int kind) {
        this.kind = kind;
        this.context = context;
        this.opener = opener;
    }

    @Override
    public final Object produce() {
        Object unit = Unit.INSTANCE;
        int kind = this.kind;
        HapticType hapticType = HapticType.SELECTION;
        LinkHandler handler = this.opener;
        Context context = this.context;
        // Kinds 0 and 1 each select their own address, and any other value, negative ones
        // included, falls through to the third address.
        switch (kind) {
            case 0:
                Haptics.perform(context, hapticType);
                ((ContextLinkHandler) handler).open("https://t.me/+exampleInviteCode");
                return unit;
            case 1:
                Haptics.perform(context, hapticType);
                ((ContextLinkHandler) handler).open("https://github.com/example-user/example-client");
                break;
            default:
                Haptics.perform(context, hapticType);
                ((ContextLinkHandler) handler).open("https://github.com/example-user/example-server");
                break;
        }
        return unit;
    }
}
