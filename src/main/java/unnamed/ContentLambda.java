package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.View;

import com.belrilix.app.R;

import java.util.Arrays;
import java.util.List;

/**
 * Holds four captured values and a kind. Each constructor decides which value goes into which
 * slot, and c() casts the slots back by kind, so slot order and casts must agree.
 */
public final class ContentLambda implements wc1 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Kind 2 stores dialogState in fourth and openTerminal in second, matching the casts in case
     * 2. Reordering here without changing those casts gives a ClassCastException.
     */
    public ContentLambda(fc1 aboutCb, be2 dialogState, fc1 openTerminal, r62 openFileManager) {
        this.kind = 2;
        this.first = aboutCb;
        this.fourth = dialogState;
        this.second = openTerminal;
        this.third = openFileManager;
    }

    /**
     * The caller must pass values whose runtime types match the casts of the chosen kind. Any kind
     * outside 0 to 9 runs the default branch.
     */
    public ContentLambda(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final Object c(Object receiver, Object composerArg, Object changedArg) {
        int kind = this.kind;
        // Starting fade in case 9 when the value is unchanged.
        float hiddenValue = 0.0F;
        // Compared against each composer.L() result. A match means nothing is stored yet, so the
        // value is built and stored with i0.
        p05 empty = ug0.a;
        // Cases 3 and 5 OR this into changed when the composer call returns true, and 2 otherwise.
        int changedFlag = 4;
        wb4 unit = wb4.a;
        Object fourth = this.fourth;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        // Used by the default branch as colorSpecified when the color check passes.
        int enabledFlag = 1;
        // Running index in case 8. In case 1 it is still 0, so its extra test is always false.
        int itemIndex = 0;
        // The kind chosen at construction selects which body runs with the captured values.
        switch (kind) {
            case 0:
                {
                    yw2 taggedScheduler = null;
                    hy1 state = (hy1) first;
                    ab2 modifier = (ab2) second;
                    ty1 provider = (ty1) third;
                    be2 holder = (be2) fourth;
                    qa3 scope = (qa3) receiver;
                    wd1 composer = (wd1) composerArg;
                    ((Integer) changedArg).getClass();
                    // The L()/i0 pairs in this body run in a fixed order. Branches that read only
                    // on some passes are wrapped in Z(...)/q(false), so both paths stay balanced.
                    Object rememberedItems = composer.L();
                    if (rememberedItems == empty) {
                        s3 factory = new s3(holder, 19);
                        rememberedItems = new xx1(scope, factory);
                        composer.i0(rememberedItems);
                    }
                    xx1 items = (xx1) rememberedItems;
                    Object rememberedState = composer.L();
                    if (rememberedState == empty) {
                        io1 io = new io1();
                        io.b = items;
                        hd2 defaultValue = xk2.a;
                        io.r = new hd2();
                        rememberedState = new ey3(io);
                        composer.i0(rememberedState);
                    }
                    ey3 requester = (ey3) rememberedState;
                    // With a null state the prefetch effect is skipped, but an empty Z/q group is
                    // still opened and closed.
                    if (state != null) {
                        composer.Z(1743490539);
                        composer.Z(887527095);
                        String fingerprint = Build.FINGERPRINT;
                        yw2 prefetchScheduler;
                        // Under Robolectric a plain zw2 is remembered instead of a scheduler tied
                        // to a View.
                        if (fingerprint != null && fingerprint.equals("robolectric")) {
                            composer.Z(1345548711);
                            Object cachedScheduler = composer.L();
                            if (cachedScheduler == empty) {
                                cachedScheduler = new zw2();
                                composer.i0(cachedScheduler);
                            }
                            prefetchScheduler = (zw2) cachedScheduler;
                            composer.q(false);
                        } else {
                            composer.Z(1345729441);
                            View ownerView = (View) composer.j(j8.f);
                            boolean changedInstance = composer.f(ownerView);
                            Object cachedScheduler = composer.L();
                            // Rebuilt when the owner view changes. The view tag lets every
                            // composition under the same view share one scheduler: the first
                            // creates a tb and tags the view, later ones reuse the tag.
                            if (changedInstance || cachedScheduler == empty) {
                                Object tag = ownerView.getTag(R.id.compose_prefetch_scheduler);
                                // A tag of any other type is ignored and replaced by a new tb.
                                if (tag instanceof yw2) {
                                    taggedScheduler = (yw2) tag;
                                }
                                if (taggedScheduler == null) {
                                    cachedScheduler = new tb(ownerView);
                                    ownerView.setTag(R.id.compose_prefetch_scheduler, cachedScheduler);
                                } else {
                                    cachedScheduler = taggedScheduler;
                                }
                                composer.i0(cachedScheduler);
                            }
                            prefetchScheduler = (yw2) cachedScheduler;
                            composer.q(false);
                        }
                        composer.q(false);
                        Object[] keys = {state, items, requester, prefetchScheduler};
                        boolean changed = composer.f(state) | composer.h(items) | composer.h(requester) | composer.h(prefetchScheduler);
                        Object cachedEffect = composer.L();
                        if (changed || cachedEffect == empty) {
                            // Rebuilt when the state, items, requester or scheduler changes.
                            yd createdEffect = new yd(state, items, requester, prefetchScheduler, 8);
                            composer.i0(createdEffect);
                            cachedEffect = createdEffect;
                        }
                        hc1 effect = (hc1) cachedEffect;
                        // All four keys plus their count are checked. A new hu0 replaces the
                        // stored one when any key differs.
                        Object[] keyCopy = Arrays.copyOf(keys, 4);
                        boolean keysChanged = composer.d(keyCopy.length);
                        for (Object key : keyCopy) {
                            keysChanged |= composer.f(key);
                        }
                        Object cachedDisposable = composer.L();
                        if (keysChanged || cachedDisposable == empty) {
                            composer.i0(new hu0(effect));
                        }
                        composer.q(false);
                    } else {
                        composer.Z(1744076749);
                        composer.q(false);
                    }
                    // If combining with h94(state) returns null, the original modifier is kept.
                    if (state != null) {
                        ab2 combined = modifier.c(new h94(state));
                        if (combined != null) {
                            modifier = combined;
                        }
                    }
                    // The measure callback is rebuilt when items or provider change.
                    boolean changedProvider = composer.f(items) | composer.f(provider);
                    Object cachedMeasure = composer.L();
                    if (changedProvider || cachedMeasure == empty) {
                        cachedMeasure = new v42(28, items, provider);
                        composer.i0(cachedMeasure);
                    }
                    oj5.b(requester, modifier, (vc1) cachedMeasure, composer, 8);
                    return unit;
                }
            case 1:
                {
                    String code = (String) first;
                    hc1 onCodeChange = (hc1) second;
                    be2 visibleState = (be2) fourth;
                    Context context = (Context) third;
                    pd0 scope = (pd0) receiver;
                    wd1 composer = (wd1) composerArg;
                    int changed = (Integer) changedArg;
                    scope.getClass();
                    // Since itemIndex is 0, this reduces to (changed & 0x11) != 16. For example,
                    // changed = 0x10 skips via T(), and 0x11 recomposes.
                    if (composer.Q(changed & 1, (changed & 0x11) != 16 ? true : itemIndex != 0)) {
                        m51 fieldModifier = kq3.a;
                        // A true visibleState selects wa2.j0. Otherwise a new ir2 is created on
                        // every pass.
                        ai4 passwordVisualTransformation = ((Boolean) visibleState.getValue()).booleanValue() ? wa2.j0 : new ir2();
                        cv1 inputOptions = new cv1(7, 7, 115);
                        // The trailing content captures context and visibleState, so it can read
                        // and change visibility.
                        if0 trailingContent = hq4.g(1151119301, new dk3(context, visibleState, 3), composer);
                        zl5.a(code, onCodeChange, fieldModifier, false, false, null, p35.f, null, trailingContent, p35.g, false, passwordVisualTransformation, inputOptions, null, true, 0, 0,
                                null, null, composer, 806879616, 12779904, 8203704);
                    } else {
                        composer.T();
                    }
                    return unit;
                }
            case 2:
                {
                    fc1 aboutCb = (fc1) first;
                    be2 dialogState = (be2) fourth;
                    fc1 openTerminal = (fc1) second;
                    r62 openFileManager = (r62) third;
                    pd0 scope = (pd0) receiver;
                    wd1 composer = (wd1) composerArg;
                    int changed = (Integer) changedArg;
                    scope.getClass();
                    if (composer.Q(changed & 1, (changed & 0x11) != 16)) {
                        // Each row is given its index out of a count of 4. Keep the count in step
                        // when adding or removing a row.
                        yi5.b(0, 4, hq4.g(611681945, new u3(aboutCb, 0), composer), composer, 438);
                        yi5.b(1, 4, hq4.g(-1130426302, new v3(dialogState, 0), composer), composer, 438);
                        yi5.b(2, 4, hq4.g(-1545473887, new u3(openTerminal, 1), composer), composer, 438);
                        yi5.b(3, 4, hq4.g(-1960521472, new w3(0, openFileManager), composer), composer, 438);
                    } else {
                        composer.T();
                    }
                    return unit;
                }
            case 3:
                {
                    vs3 transition = (vs3) second;
                    se contentScope = (se) third;
                    if0 content = (if0) fourth;
                    af itemScope = (af) receiver;
                    wd1 composer = (wd1) composerArg;
                    int changed = (Integer) changedArg;
                    // Only computed when bits 1 and 2 are both clear. Bit 3 chooses between
                    // composer.f and composer.h. A true result ORs in 4, otherwise 2.
                    if ((changed & 6) == 0) {
                        changed |= !((changed & 8) == 0 ? composer.f(itemScope) : composer.h(itemScope)) ? 2 : changedFlag;
                    }
                    // Skips only when changed & 0x13 is 0x12. For example, 0x12 skips and 0x14
                    // recomposes.
                    if (composer.Q(changed & 1, (changed & 0x13) != 18)) {
                        boolean changedCallback = composer.f(transition) | composer.h(first) | composer.h(contentScope);
                        Object cachedCallback = composer.L();
                        if (changedCallback || cachedCallback == empty) {
                            // Rebuilt when the transition, the key in first or the content scope
                            // changes.
                            cachedCallback = new c2(transition, first, contentScope, 3);
                            composer.i0(cachedCallback);
                        }
                        d65.b(itemScope, first, (hc1) cachedCallback, composer);
                        ud2 targets = contentScope.d;
                        itemScope.getClass();
                        // Records itemScope's b under the key before the content composes.
                        targets.n(first, ((bf) itemScope).b);
                        // The le wrapper is created once and is not rebuilt if itemScope later
                        // changes.
                        Object cachedScope = composer.L();
                        if (cachedScope == empty) {
                            cachedScope = new le(itemScope);
                            composer.i0(cachedScope);
                        }
                        content.q((le) cachedScope, first, composer, 0);
                    } else {
                        composer.T();
                    }
                    return unit;
                }
            case 4:
                {
                    ScopedViewModel vm = (ScopedViewModel) first;
                    rv3 progressState = (rv3) second;
                    rv3 deployStartEnabled = (rv3) third;
                    rv3 deploying = (rv3) fourth;
                    pd0 scope = (pd0) receiver;
                    wd1 composer = (wd1) composerArg;
                    int changed = (Integer) changedArg;
                    scope.getClass();
                    if (composer.Q(changed & 1, (changed & 0x11) != 16)) {
                        // Six rows indexed 0 to 5 out of 6. The last row is the fixed tr4.b.
                        yi5.b(0, 6, hq4.g(-122188132, new pl(vm, progressState, 3), composer), composer, 438);
                        yi5.b(1, 6, hq4.g(1121650707, new wl(vm, 0), composer), composer, 438);
                        yi5.b(2, 6, hq4.g(982865300, new wl(vm, 1), composer), composer, 438);
                        yi5.b(3, 6, hq4.g(844079893, new pl(vm, deployStartEnabled, 4), composer), composer, 438);
                        yi5.b(4, 6, hq4.g(705294486, new pl(vm, deploying, 5), composer), composer, 438);
                        yi5.b(5, 6, tr4.b, composer, 438);
                    } else {
                        composer.T();
                    }
                    return unit;
                }
            case 5:
                {
                    vc1 labelProducer = (vc1) first;
                    fk0 owner = (fk0) second;
                    wc1 content = (wc1) third;
                    fc1 action = (fc1) fourth;
                    ek0 scope = (ek0) receiver;
                    wd1 composer = (wd1) composerArg;
                    int changed = (Integer) changedArg;
                    if ((changed & 6) == 0) {
                        changed |= !composer.f(scope) ? 2 : changedFlag;
                    }
                    if (composer.Q(changed & 1, (changed & 0x13) != 18)) {
                        String label = (String) labelProducer.d(composer, 0);
                        // A blank label is reported through co1.c with this message.
                        if (mx3.r(label)) {
                            co1.c("Label must not be blank");
                        }
                        owner.getClass();
                        // enabled is always TRUE for this kind.
                        Boolean enabled = Boolean.TRUE;
                        // Moves bits 1 to 3 of changed into bits 10 to 12. For example, changed =
                        // 4 gives 4 << 9 = 0x800, which survives the 0x1c00 mask.
                        Integer flags = changed << 9 & 0x1c00;
                        ks4.a.k(label, enabled, scope, content, action, composer, flags);
                    } else {
                        composer.T();
                    }
                    return unit;
                }
            // Case 6, the KCP transport options, is KcpOptionsContent.java.
            case 7:
                {
                    String optionalValue = (String) first;
                    String value = (String) second;
                    hc1 onValueChange = (hc1) third;
                    hc1 onOptionalChange = (hc1) fourth;
                    pd0 scope = (pd0) receiver;
                    wd1 composer = (wd1) composerArg;
                    int changed = (Integer) changedArg;
                    scope.getClass();
                    if (composer.Q(changed & 1, (changed & 0x11) != 16)) {
                        zi5.e(0.0F, hq4.g(-836159330, new vu0(value, onValueChange, 1), composer), composer, 48);
                        // The second field appears only when optionalValue is non-null.
                        if (optionalValue != null) {
                            composer.Z(-1204402147);
                            zi5.f(0, composer);
                            zi5.e(0.0F, hq4.g(-2001555463, new vu0(optionalValue, onOptionalChange, 2), composer), composer, 48);
                            composer.q(false);
                        } else {
                            composer.Z(-1203910115);
                            composer.q(false);
                        }
                    } else {
                        composer.T();
                    }
                    return unit;
                }
            case 9:
                {
                    nr3 currentValue = (nr3) first;
                    nr3 initialValue = (nr3) second;
                    j41 target = (j41) third;
                    String key = (String) fourth;
                    vc1 content = (vc1) receiver;
                    wd1 composer = (wd1) composerArg;
                    int changed = (Integer) changedArg;
                    if ((changed & 6) == 0) {
                        // Unlike case 3, this always uses composer.h: 4 when it returns true, 2
                        // otherwise.
                        changed |= composer.h(content) ? 4 : 2;
                    }
                    if (composer.Q(changed & 1, (changed & 0x13) != 18)) {
                        // True when the current value equals the initial one. It drives the fade,
                        // the scale and the click callback.
                        boolean unchanged = gr1.d(currentValue, initialValue);
                        u51 fadeSpec = mj5.c(4, composer);
                        boolean changedReset = composer.f(currentValue) | composer.h(target);
                        Object cachedReset = composer.L();
                        if (changedReset || cachedReset == empty) {
                            cachedReset = new mw1(17, currentValue, target);
                            composer.i0(cachedReset);
                        }
                        fc1 onReset = (fc1) cachedReset;
                        Object cachedFade = composer.L();
                        if (cachedFade == empty) {
                            // The start value is used only on first creation: 1 if changed,
                            // otherwise hiddenValue (0). Later changes reach the animatable
                            // through the effect keyed on unchanged.
                            cachedFade = p62.a(!unchanged ? 1.0F : hiddenValue);
                            composer.i0(cachedFade);
                        }
                        ce fadeAnimatable = (ce) cachedFade;
                        Boolean fadeKey = unchanged;
                        boolean changedFade = composer.h(fadeAnimatable) | composer.g(unchanged) | composer.h(fadeSpec) | composer.f(onReset);
                        Object fadeEffect = composer.L();
                        if (changedFade || fadeEffect == empty) {
                            fadeEffect = new bi3(fadeAnimatable, unchanged, fadeSpec, onReset, null);
                            composer.i0(fadeEffect);
                        }
                        d65.c((vc1) fadeEffect, composer, fadeKey);
                        jf fadeState = fadeAnimatable.d;
                        u51 scaleSpec = mj5.c(1, composer);
                        Object cachedScale = composer.L();
                        if (cachedScale == empty) {
                            // Same rule for scale: it starts at 1 if changed, otherwise 0.8.
                            cachedScale = p62.a(!unchanged ? 1.0F : 0.8F);
                            composer.i0(cachedScale);
                        }
                        ce scaleAnimatable = (ce) cachedScale;
                        Boolean scaleKey = unchanged;
                        boolean changedScale = composer.h(scaleAnimatable) | composer.g(unchanged) | composer.h(scaleSpec);
                        Object scaleEffect = composer.L();
                        if (changedScale || scaleEffect == empty) {
                            scaleEffect = new xq(scaleAnimatable, unchanged, scaleSpec, null);
                            composer.i0(scaleEffect);
                        }
                        d65.c((vc1) scaleEffect, composer, scaleKey);
                        jf scaleState = scaleAnimatable.d;
                        // The scale is read twice and passed as both of the first two values.
                        float scale = ((Number) scaleState.r.getValue()).floatValue();
                        float scale2 = ((Number) scaleState.r.getValue()).floatValue();
                        float fade = ((Number) fadeState.r.getValue()).floatValue();
                        ab2 updatedModifier = l75.b(xa2.a, scale, scale2, fade, 0.0F, 0.0F, null, false, 1048568);
                        boolean changedClick = composer.g(unchanged) | composer.f(currentValue) | composer.f(key);
                        Object cachedClick = composer.L();
                        if (changedClick || cachedClick == empty) {
                            // Rebuilt when unchanged, currentValue or key changes.
                            cachedClick = new ri0(3, key, currentValue, unchanged);
                            composer.i0(cachedClick);
                        }
                        ab2 updatedModifier2 = hf3.b(updatedModifier, false, (hc1) cachedClick);
                        h82 measurePolicy = sw.d(dc0.b, false);
                        int compositeKeyHash = Long.hashCode(composer.U);
                        qs2 currentCompositionLocalMap = composer.l();
                        ab2 finalModifier = rq4.f(composer, updatedModifier2);
                        pg0.k.getClass();
                        // composer.T selects between k(sw1.N0) and l0(). The measure policy,
                        // locals, key hash and modifier are set before content runs, and q(true)
                        // closes the group.
                        composer.c0();
                        if (composer.T) {
                            composer.k(sw1.N0);
                        } else {
                            composer.l0();
                        }
                        p55.e(ic2.b0, composer, measurePolicy);
                        p55.e(ic2.a0, composer, currentCompositionLocalMap);
                        Integer hashValue = compositeKeyHash;
                        p55.e(ic2.c0, composer, hashValue);
                        p55.d(composer);
                        p55.e(ic2.Z, composer, finalModifier);
                        // Bits 1 to 3 of changed are passed through to the content.
                        content.d(composer, changed & 0xe);
                        composer.q(true);
                    } else {
                        composer.T();
                    }
                    return unit;
                }
            default:
                {
                    ft3 colorValue = (ft3) first;
                    pz1 disableOverlayEffects = (pz1) second;
                    o44 gradientLayer = (o44) third;
                    long outline = gradientLayer.b;
                    jl2 hueOverlayIntensity = (jl2) fourth;
                    ab2 modifier = (ab2) receiver;
                    wd1 composer = (wd1) composerArg;
                    ((Integer) changedArg).getClass();
                    composer.Z(-84507373);
                    boolean localFlag = (Boolean) composer.j(lh0.z);
                    boolean changedFlagValue = composer.g(localFlag);
                    Object cachedOverlay = composer.L();
                    if (changedFlagValue || cachedOverlay == empty) {
                        // Rebuilt whenever the local flag changes.
                        cachedOverlay = new zn0(localFlag);
                        composer.i0(cachedOverlay);
                    }
                    zn0 hueOverlay = (zn0) cachedOverlay;
                    // colorSpecified is 0 when colorValue.a is 16L, which turns the overlay off.
                    int colorSpecified = colorValue.a == 16L ? 0 : enabledFlag;
                    ab2 result;
                    // All four checks must pass. Otherwise the result is xa2.a, and the incoming
                    // modifier is not returned.
                    if (((hz1) (yi4) composer.j(lh0.v)).b() && disableOverlayEffects.b() && i54.c(outline) && colorSpecified != 0) {
                        composer.Z(-707487962);
                        uf layerKey = gradientLayer.a;
                        i54 outlineKey = new i54(outline);
                        boolean changedOverlay = composer.h(hueOverlay);
                        Object cachedEffect = composer.L();
                        if (changedOverlay || cachedEffect == empty) {
                            cachedEffect = new r2(hueOverlay, null, 27);
                            composer.i0(cachedEffect);
                        }
                        // The effect restarts when the layer or the outline changes.
                        d65.d(layerKey, outlineKey, (vc1) cachedEffect, composer);
                        boolean changedDraw = composer.h(hueOverlay) | composer.h(hueOverlayIntensity) | composer.f(gradientLayer) | composer.h(disableOverlayEffects) | composer.f(colorValue);
                        Object cachedDraw = composer.L();
                        if (changedDraw || cachedDraw == empty) {
                            cachedDraw = new d3(hueOverlay, hueOverlayIntensity, gradientLayer, disableOverlayEffects, colorValue, 3);
                            composer.i0(cachedDraw);
                        }
                        result = x55.f(modifier, (hc1) cachedDraw);
                        composer.q(false);
                    } else {
                        composer.Z(-705473241);
                        composer.q(false);
                        result = xa2.a;
                    }
                    // Closes the group opened by Z(-84507373).
                    composer.q(false);
                    return result;
                }
        }
    }

    public ContentLambda(vc1 labelProducer, fk0 owner, wc1 content, fc1 action) {
        this.kind = 5;
        this.first = labelProducer;
        this.second = owner;
        this.third = content;
        this.fourth = action;
    }

    public ContentLambda(String code, hc1 onCodeChange, be2 visibleState, Context context) {
        this.kind = 1;
        this.first = code;
        this.second = onCodeChange;
        this.fourth = visibleState;
        this.third = context;
    }
}
