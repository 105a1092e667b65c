package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.CompositionLocal;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.text.TextStyle;

import com.belrilix.app.R;

import java.util.List;

/**
 * Share-connection screen: address and optional host fields, server list, access-type card and
 * status texts.
 */
public abstract class ShareConnectionScreens {
    public static final void ShareConnectionContent(final ShareState config, final EventMapper eventMapper, final EventMapper eventMapper2, final EventMapper eventMapper3, final EventMapper eventMapper4, final EventMapper eventMapper5, final Provider provider, Composer composer, int i) {
        int i2;
        config.getClass();
        final String address = config.address;
        final String hostName = config.hostName;
        final boolean readonly = config.readOnly;
        eventMapper.getClass();
        eventMapper2.getClass();
        eventMapper3.getClass();
        eventMapper4.getClass();
        eventMapper5.getClass();
        provider.getClass();
        composer.startRestartGroup(704287306);
        // Each parameter owns a 3-bit slot starting at bit 1, with config in bits 1–3 and provider
        // in bits 19–21. In each slot the higher value means changed and the lower means
        // unchanged.
        int n = i;
        if (composer.changed(config)) {
            i2 = 4;
        }
        else {
            i2 = 2;
        }
        n |= i2;
        if (composer.changedInstance(eventMapper)) {
            i2 = 32;
        }
        else {
            i2 = 16;
        }
        n = n
                | i2;
        if (composer.changedInstance(eventMapper2)) {
            i2 = 256;
        }
        else {
            i2 = 128;
        }
        n = n
                | i2;
        if (composer.changedInstance(eventMapper3)) {
            i2 = 2048;
        }
        else {
            i2 = 1024;
        }
        n = n
                | i2;
        if (composer.changedInstance(eventMapper4)) {
            i2 = 16384;
        }
        else {
            i2 = 8192;
        }
        n = n
                | i2;
        if (composer.changedInstance(eventMapper5)) {
            i2 = 131072;
        }
        else {
            i2 = 65536;
        }
        n = n
                | i2;
        if (composer.changedInstance(provider)) {
            i2 = 1048576;
        }
        else {
            i2 = 524288;
        }
        int n4 = n
                | i2;

        // The body may be skipped only when bit 0 is clear and all seven slots read unchanged,
        // which is 0x92492 = 599186 under the mask.
        if (((n4 & 0x92493) != 599186 || !composer.getSkipping())) {
            Object o = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            // Created once with false and kept across recompositions. The address error can only
            // show while it is true.
            if (o == empty) {
                o = StateHelper.mutableStateOf(Boolean.FALSE);
                composer.updateRememberedValue(o);
            }
            final MutableBoolState mutableBoolState = (MutableBoolState) o;
            final SpacedArrangement shape = new SpacedArrangement(16.0f, new ErrorReporter(24));
            final HorizontalAnchor alignment = Alignments.CENTER_HORIZONTALLY;
            final ColumnMeasurePolicy h = ColumnLayout.measurePolicy(shape, alignment, composer, 0);
            final int keyHash = Long.hashCode(composer.getCompoundKeyHash());
            final CompositionLocalMap o2 = composer.getCurrentCompositionLocalMap();

            final ModifierRoot emptyContext = ModifierRoot.INSTANCE;

            UiModifier modifierValue = ModifierMaterializer.materialize(composer, emptyContext);
            NodeDefaults.COMPANION.getClass();
            composer.startReusableNode();
            final boolean inserting = composer.getInserting();
            final NodeFactory constructor = LayoutNodes.CONSTRUCTOR;
            if (inserting) {
                composer.createNode(constructor);
            }
            else {
                composer.useNode();
            }
            final NodeSetter setMeasurePolicy = NodeSetters.SET_MEASURE_POLICY;
            NodeUpdater.set(setMeasurePolicy, composer, h);
            final NodeSetter setCompositionLocals = NodeSetters.SET_LOCAL_MAP;
            NodeUpdater.set(setCompositionLocals, composer, o2);

            final Integer i4 = keyHash;
            final NodeSetter setCompoundKeyHash = NodeSetters.SET_KEY_HASH;
            NodeUpdater.set(setCompoundKeyHash, composer, i4);
            NodeUpdater.syncKeyHash(composer);
            final NodeSetter setModifier = NodeSetters.SET_MODIFIER;
            NodeUpdater.set(setModifier, composer, modifierValue);
            final String description = StringResources.stringResource(R.string.share_connection_desc, composer);
            final CompositionLocal localStreamState = StreamStateKey.LOCAL;
            final TextStyle body = ((StreamState) composer.consume(localStreamState)).textStyles.body;
            Texts.text(description, null, ((StreamState) composer.consume(localStreamState)).colors.secondaryText, 0L, null, 0L, null, 0L, 0, false, 0, 0, body, composer, 0, 0, 131066);

            // An empty address never shows an error. In host-name mode only a blank address is an
            // error, for example "   ". Otherwise any address the validator rejects is an error.
            final boolean a2 = (Boolean) mutableBoolState.getValue() && address.length() > 0 && (config.usesHostName() ? StringUtil.isBlank(address) : !Validators.instance.matches(address));

            // A read-only config disables both text fields.
            boolean enabled = !readonly;

            final FillModifier fillMax = SizeModifiers.FILL_WIDTH;
            final int configBits = n4 & 0xE;
            // configBits is config's slot; value 4 means changed, so the change handler is rebuilt
            // for a new config and reused otherwise.
            int i6 = configBits != 0x4 ? 0 : 1;
            Object d = composer.rememberedValue();
            if (i6 != 0 || d == empty) {
                d = new ShareRecomposeBlock(16, config, mutableBoolState);
                composer.updateRememberedValue(d);
            }
            final UiModifier fieldModifier = ModifierKt.onValueChange(fillMax, (EventMapper) d);

            final ComposeLambdaContent a4 = ComposableLambdaFactory.composableLambda(165456103, new CompositeLambda(3, config), composer);

            // Shifting right by 3 moves eventMapper2's slot (bits 7–9) into bits 4–6, the slot of
            // TextField's second argument.
            TextFieldComposable.TextField(address, eventMapper2, fieldModifier, enabled, false, null, TextStyles.Default, null, null, a4, a2, null, null, null, true, 0, 0, null, null, composer, n4 >> 3 & 0x70 | 0x180000, 12583296, 8245168);
            final List servers = config.servers;
            final ConnectRequest request = config.request();
            // Shifting left by 3 moves eventMapper's slot (bits 4–6) into bits 7–9, the slot of
            // render's third argument.
            ServerListComposable.render(servers, request, eventMapper, composer, n4 << 3 & 0x380);
            if (config.usesHostName()) {
                // Each branch opens its own keyed group so composition stays aligned when
                // usesHostName flips.
                composer.startReplaceableGroup(-142373357);
                boolean hostError;
                // A blank host name never counts as an error. Only a non-blank host rejected by
                // the matcher does.
                if (!StringUtil.isBlank(hostName) && !Hosts.instance.matches(hostName)) {
                    hostError = true;
                } else {
                    hostError = false;
                }

                final ComposeLambdaContent a5 = ComposableLambdaFactory.composableLambda(-53552382, new CallLinkArguments(hostError, 7, (byte) 0), composer);
                // Shifting right by 6 moves eventMapper3's slot (bits 10–12) into bits 4–6.
                TextFieldComposable.TextField(hostName, eventMapper3, fillMax, enabled, false, null, TextStyles.Secondary, null, null, a5, hostError, null, null, null, true, 0, 0, null, null, composer, n4 >> 6 & 0x70 | 0x180180, 12583296, 8245168);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceableGroup(-141590142);
                composer.endReplaceGroup();
            }

            final ColumnMeasurePolicy measurePolicy = ColumnLayout.measurePolicy(new SpacedArrangement(8.0f, new ErrorReporter(24)), alignment, composer, 0);
            final int hashCode = Long.hashCode(composer.getCompoundKeyHash());
            final CompositionLocalMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
            final UiModifier materialize = ModifierMaterializer.materialize(composer, emptyContext);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(constructor);
            }
            else {
                composer.useNode();
            }
            NodeUpdater.set(setMeasurePolicy, composer, measurePolicy);
            NodeUpdater.set(setCompositionLocals, composer, currentCompositionLocalMap);
            NodeHelpers.setKeyHash(hashCode, composer, setCompoundKeyHash, composer);
            NodeUpdater.set(setModifier, composer, materialize);

            SectionComposables.SectionTitle(StringResources.stringResource(R.string.share_access_type, composer), composer, 0);
            // Shifting right by 15 moves provider's slot (bits 19–21) into bits 4–6, while config
            // keeps bits 1–3.
            AccessTypeSection(config, provider, composer, n4 >> 15 & 0x70 | configBits);
            // Closes the inner node started at 526. The endGroup at 593 closes the outer node from
            // 459.
            composer.endNode();

            final ConnectRequest v6 = config.request();
            ServerSettings v7;
            String name;
            String trimmedName;
            if (v6 != null && (v7 = v6.config) != null && (name = v7.host) != null) {
                trimmedName = StringUtil.trim(name).toString();
            } else {
                trimmedName = null;
            }
            // A null request, config or name counts as blank, so the card shows only for a name
            // with non-space text.
            if (!StringUtil.isBlank(trimmedName == null ? "" : trimmedName)) {
                composer.startReplaceableGroup(-141088221);
                SectionComposables.SectionCard(null, ComposableLambdaFactory.composableLambda(340443011, new SharePanelContent(config, eventMapper4, eventMapper5, 9), composer), composer, 0x30, 0x1);
                composer.endReplaceGroup();
            }
            else {
                composer.startReplaceableGroup(-139951358);
                composer.endReplaceGroup();
            }

            final ConnectRequest v9 = config.request();
            ServerSettings v10;
            String host;
            int n2;
            // The notice appears only when a host string exists and is blank. A null host shows
            // nothing.
            if (v9 != null && (v10 = v9.config) != null && (host = v10.host) != null && StringUtil.isBlank(host)) {
                n2 = 1;
            } else {
                n2 = 0;
            }
            if (n2 != 0) {
                composer.startReplaceableGroup(-139895713);
                final String stringResource = StringResources.stringResource(R.string.share_no_address, composer);
                final TextStyle noAddressStyle = ((StreamState) composer.consume(localStreamState)).textStyles.body;
                Texts.text(stringResource, null, ((StreamState) composer.consume(localStreamState)).colors.secondaryText, 0L, null, 0L, null, 0L, 0, false, 0, 0, noAddressStyle, composer, 0, 0, 131066);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceableGroup(-139698398);
                composer.endReplaceGroup();
            }

            final String a9 = config.sharedUrl;
            if (a9 == null) {
                composer.startReplaceableGroup(-139663555);
                composer.endReplaceGroup();
            }
            else {
                composer.startReplaceableGroup(-139663554);
                final TextStyle j = ((StreamState) composer.consume(localStreamState)).textStyles.body;
                Texts.text(a9, null, ((StreamState) composer.consume(localStreamState)).colors.secondaryText, 0L, null, 0L, null, 0L, 0, false, 0, 0, j, composer, 0, 0, 131066);
                composer.endReplaceGroup();
            }

            composer.endNode();
        }
        else {
            composer.skipToGroupEnd();
        }

        final ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            // The restart block stores the caller's original flags i, not n4, so change flags are
            // worked out again on recomposition.
            endRestartGroup.updateScope(new ShareRecomposeBlock2(config, eventMapper, eventMapper2, eventMapper3, eventMapper4, eventMapper5, provider, i));
        }
    }

    public static final void AccessTypeSection(final ShareState config, final Provider handler, Composer composer, int n) {
        int n2;
        int n4;
        composer.startRestartGroup(-502151178);
        if (composer.changed(config)) {
            n2 = 4;
        }
        else {
            n2 = 2;
        }
        int n5 = n2 | n;
        // The handler slot is filled only when the caller left bits 4–6 empty.
        if ((n & 0x30) == 0x0) {
            if (composer.changedInstance(handler)) {
                n4 = 32;
            }
            else {
                n4 = 16;
            }
            n5 |= n4;
        }
        // Mask 0x13 covers bit 0 and the unchanged bits of config and handler. 0x12 means both are
        // unchanged, so the section may be skipped.
        if (((n5 & 0x13) != 0x12 || !composer.getSkipping())) {
            boolean booleanValue = (Boolean) composer.consume(LocalAccessKey.Local);
            final ComposeLambdaContent a3 = ComposableLambdaFactory.composableLambda(-1893179483, new AccessTypeContent(config, handler, booleanValue), composer);
            SectionComposables.SectionCard(null, a3, composer, 0x30, 0x1);
        }
        else {
            composer.skipToGroupEnd();
        }
        final ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            n2 = 5;

            endRestartGroup.updateScope(new RecomposeBlock(n, n2, config, handler));
        }
    }
}
