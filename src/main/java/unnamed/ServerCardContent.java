/*
 * Draws a card as a layout node whose measure policy, a HeaderLambda, receives the header slot,
 * expansion, elevation, the title, subtitle, icon and badge states, both interaction sources, the
 * theme and the actions. The node's modifier is derived from layoutSpec and theme; an optional
 * header is emitted as a child node tagged "header" before body is drawn. The outer and header
 * nodes follow the same sequence of composer calls: c0, then k or l0, then p55.e for measure
 * policy, locals, key hash and modifier, so their order must be kept.
 */
package unnamed;

public final class ServerCardContent implements vc1 {
    public final cj4 layoutSpec;
    public final cq2 theme;
    public final vc1 header;
    public final boolean expanded;
    public final float elevation;
    public final rv3 titleState;
    public final rv3 subtitleState;
    public final rv3 iconState;
    public final yq2 onClickSource;
    public final yq2 onLongClickSource;
    public final cn actions;
    public final rv3 badgeState;
    public final vc1 body;

    public ServerCardContent(cj4 layoutSpec, cq2 theme, vc1 header, boolean expanded, float elevation, de titleState, de subtitleState, de iconState, yq2 onClickSource, yq2 onLongClickSource, cn actions, de badgeState, vc1 body) {
        this.layoutSpec = layoutSpec;
        this.theme = theme;
        this.header = header;
        this.expanded = expanded;
        this.elevation = elevation;
        this.titleState = titleState;
        this.subtitleState = subtitleState;
        this.iconState = iconState;
        this.onClickSource = onClickSource;
        this.onLongClickSource = onLongClickSource;
        this.actions = actions;
        this.badgeState = badgeState;
        this.body = body;
    }

    @Override
    public final Object d(Object composerArg, Object changedArg) {
        wd1 composer = (wd1) composerArg;
        int changed = (Integer) changedArg;
        Integer zero = 0;
        // When composer.Q answers false the whole body is skipped through composer.T; its second
        // argument is false only when the low two bits of changed equal 2.
        if (composer.Q(changed & 1, (changed & 3) != 2)) {
            ab2 rotated = kq3.n(ok5.b(kq3.b, this.layoutSpec), 360.0F, 1);
            cq2 theme = this.theme;
            ab2 merged = op5.b(rb5.h(rotated, theme));
            // A ScopeProvider(22) is built and passed to composer.i0 only when L() returns the
            // ug0.a sentinel, so it is not rebuilt on every call.
            Object rememberedValue = composer.L();
            if (rememberedValue == ug0.a) {
                rememberedValue = new ScopeProvider(22);
                composer.i0(rememberedValue);
            }
            ab2 composed = hf3.b(merged, false, (hc1) rememberedValue);
            vc1 header;
            // header is kept in a local because it is needed again below to decide whether the
            // header node is emitted.
            HeaderLambda measurePolicy = new HeaderLambda(header = this.header, this.expanded, this.elevation, this.titleState, this.subtitleState, this.iconState, this.onClickSource, this.onLongClickSource, theme, this.actions, this.badgeState);
            int compositeKeyHash = Long.hashCode(composer.U);
            qs2 localMap = composer.l();
            ab2 materialized = rq4.f(composer, composed);
            pg0.k.getClass();
            composer.c0();
            boolean inserting = composer.T;
            CompositionLocalDefaults nodeFactory = sw1.N0;
            // inserting selects between creating a node from nodeFactory with k and calling l0
            // instead.
            if (inserting) {
                composer.k(nodeFactory);
            } else {
                composer.l0();
            }
            tf0 setMeasurePolicy = ic2.b0;
            p55.e(setMeasurePolicy, composer, measurePolicy);
            tf0 setLocals = ic2.a0;
            p55.e(setLocals, composer, localMap);
            Integer hash = compositeKeyHash;
            tf0 setHash = ic2.c0;
            p55.e(setHash, composer, hash);
            p55.d(composer);
            tf0 setModifier = ic2.Z;
            p55.e(setModifier, composer, materialized);
            // With a header, composer.Z gets one key and a second node with the sw.d policy wraps
            // it; without one, a different key is passed and composer.q(false) follows at once.
            if (header != null) {
                composer.Z(1497295659);
                ab2 testTag = q95.c(xa2.a, "header");
                h82 boxPolicy = sw.d(dc0.b, false);
                int headerKeyHash = Long.hashCode(composer.U);
                qs2 headerLocalMap = composer.l();
                ab2 headerModifier = rq4.f(composer, testTag);
                composer.c0();
                if (composer.T) {
                    composer.k(nodeFactory);
                } else {
                    composer.l0();
                }
                p55.e(setMeasurePolicy, composer, boxPolicy);
                p55.e(setLocals, composer, headerLocalMap);
                Helpers.setCompositeKeyHash(headerKeyHash, composer, setHash, composer);
                p55.e(setModifier, composer, headerModifier);
                header.d(composer, zero);
                composer.q(true);
                composer.q(false);
            } else {
                composer.Z(1497385993);
                composer.q(false);
            }
            // body is drawn after the optional header, before the final composer.q(true).
            this.body.d(composer, zero);
            composer.q(true);
        } else {
            composer.T();
        }
        return wb4.a;
    }
}
