/*
 * Compose UI for sharing a connection. It emits a column holding a description, an address field,
 * a server list, an optional host-name field, and an inner column with the access-type section.
 * Then come an optional share card, a no-address notice and the shared URL, each chosen from
 * ShareState. Change flags for the seven parameters are packed into dirty. The group is skipped
 * when nothing changed, and slices of those flags are shifted into the slots that child
 * composables expect. Every startReusableNode is matched by an endNode, and each optional part
 * opens its own replaceable group even when empty.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.CompositionLocal;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.TextStyle;

import com.belrilix.app.R;

import java.util.List;
import kotlin.text.StringsKt;

public abstract class ShareConnectionScreens {
    public static final void ShareConnectionContent(final ShareState config, final EventMapper onPick, final EventMapper onAddress, final EventMapper onHost, final EventMapper onShare, final EventMapper onUdp, final Provider onAccess, Composer composer, int i) {
        int slotBits;
        config.getClass();
        final String address = config.address;
        final String hostName = config.hostName;
        final boolean readonly = config.readOnly;
        onPick.getClass();
        onAddress.getClass();
        onHost.getClass();
        onShare.getClass();
        onUdp.getClass();
        onAccess.getClass();
        composer.startRestartGroup(704287306);
        // Each parameter owns a 3-bit slot starting at bit 1, with config in bits 1–3 and onAccess
        // in bits 19–21. In each slot the higher value means changed and the lower means
        // unchanged.
        int partial = i;
        if (composer.changed(config)) {
            slotBits = 4;
        }
        else {
            slotBits = 2;
        }
        partial |= slotBits;
        if (composer.changedInstance(onPick)) {
            slotBits = 32;
        }
        else {
            slotBits = 16;
        }
        partial = partial
                | slotBits;
        if (composer.changedInstance(onAddress)) {
            slotBits = 256;
        }
        else {
            slotBits = 128;
        }
        partial = partial
                | slotBits;
        if (composer.changedInstance(onHost)) {
            slotBits = 2048;
        }
        else {
            slotBits = 1024;
        }
        partial = partial
                | slotBits;
        if (composer.changedInstance(onShare)) {
            slotBits = 16384;
        }
        else {
            slotBits = 8192;
        }
        partial = partial
                | slotBits;
        if (composer.changedInstance(onUdp)) {
            slotBits = 131072;
        }
        else {
            slotBits = 65536;
        }
        partial = partial
                | slotBits;
        if (composer.changedInstance(onAccess)) {
            slotBits = 1048576;
        }
        else {
            slotBits = 524288;
        }
        int dirty = partial
                | slotBits;

        // The mask keeps bit 0 and the "unchanged" bit of each of the seven slots. Skipping
        // happens only when all seven unchanged bits are set, bit 0 is clear, and the composer
        // allows skipping.
        if (((dirty & 0x92493) != 599186 || !composer.getSkipping())) {
            Object touchedValue = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (touchedValue == empty) {
                // The touched flag starts false on first composition and then survives
                // recompositions through the remembered slot.
                touchedValue = StateHelper.mutableStateOf(Boolean.FALSE);
                composer.updateRememberedValue(touchedValue);
            }
            final MutableBoolState touched = (MutableBoolState) touchedValue;
            final SpacedArrangement arrangement = new SpacedArrangement(16.0f, new ErrorReporter(24));
            final HorizontalAnchor alignment = Alignments.CENTER_HORIZONTALLY;
            final ColumnMeasurePolicy columnPolicy = ColumnLayout.measurePolicy(arrangement, alignment, composer, 0);
            final int keyHash = Long.hashCode(composer.getCompoundKeyHash());
            final CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();

            final ModifierRoot emptyContext = ModifierRoot.INSTANCE;

            UiModifier modifierValue = ModifierMaterializer.materialize(composer, emptyContext);
            NodeDefaults.COMPANION.getClass();
            composer.startReusableNode();
            final boolean inserting = composer.getInserting();
            final NodeFactory constructor = LayoutNodes.CONSTRUCTOR;
            // A new layout node is created only while inserting. Otherwise the existing node is
            // reused, and the setters below refresh its measure policy, locals, key hash and
            // modifier.
            if (inserting) {
                composer.createNode(constructor);
            }
            else {
                composer.useNode();
            }
            final NodeSetter setMeasurePolicy = NodeSetters.SET_MEASURE_POLICY;
            NodeUpdater.set(setMeasurePolicy, composer, columnPolicy);
            final NodeSetter setCompositionLocals = NodeSetters.SET_LOCAL_MAP;
            NodeUpdater.set(setCompositionLocals, composer, localMap);

            final Integer keyHashValue = keyHash;
            final NodeSetter setCompoundKeyHash = NodeSetters.SET_KEY_HASH;
            NodeUpdater.set(setCompoundKeyHash, composer, keyHashValue);
            NodeUpdater.syncKeyHash(composer);
            final NodeSetter setModifier = NodeSetters.SET_MODIFIER;
            NodeUpdater.set(setModifier, composer, modifierValue);
            final String description = StringResources_androidKt.stringResource(R.string.share_connection_desc, composer, 0);
            final CompositionLocal localStreamState = StreamStateKey.LOCAL;
            final TextStyle body = ((StreamState) composer.consume(localStreamState)).textStyles.body;
            Texts.text(description, null, ((StreamState) composer.consume(localStreamState)).colors.secondaryText, 0L, null, 0L, null, 0L, 0, false, 0, 0, body, composer, 0, 0, 131066);

            // Shown only after touched is true and the address is non-empty. In host-name mode, an
            // all-whitespace address is an error. Otherwise any address the validator rejects is
            // an error.
            final boolean addressError = (Boolean) touched.getValue() && address.length() > 0 && (config.usesHostName() ? StringsKt.isBlank(address) : !Validators.instance.matches(address));

            boolean enabled = !readonly;

            final FillModifier fillMax = SizeModifiers.FILL_MAX_WIDTH;
            // configBits holds the config slot (bits 1–3), and a value of exactly 4 means config
            // changed.
            final int configBits = dirty & 0xE;
            int configChanged = configBits != 0x4 ? 0 : 1;
            Object onFocusChange = composer.rememberedValue();
            // The focus callback is rebuilt when config changes so it captures the current config,
            // and it is created on first use.
            if (configChanged != 0 || onFocusChange == empty) {
                onFocusChange = new ShareRecomposeBlock(16, config, touched);
                composer.updateRememberedValue(onFocusChange);
            }
            final UiModifier fieldModifier = ModifierKt.onValueChange(fillMax, (EventMapper) onFocusChange);

            final ComposeLambdaContent addressHint = ComposableLambdaFactory.composableLambda(165456103, new CompositeLambda(3, config), composer);

            // Shifting right by 3 moves onAddress's slot (bits 7–9) into bits 4–6, the slot of
            // TextField's second argument.
            TextFieldComposable.TextField(address, onAddress, fieldModifier, enabled, false, null, TextStyles.Address, null, null, addressHint, addressError, null, null, null, true, 0, 0, null, null, composer, dirty >> 3 & 0x70 | 0x180000, 12583296, 8245168);
            final List servers = config.servers;
            final ConnectRequest request = config.request();
            // Shifting left by 3 moves onPick's slot (bits 4–6) into bits 7–9, the slot of
            // render's third argument.
            ServerListComposable.render(servers, request, onPick, composer, dirty << 3 & 0x380);
            if (config.usesHostName()) {
                composer.startReplaceableGroup(-142373357);
                boolean hostError;
                // A blank host name counts as no error. Only a non-blank name that fails the host
                // check is flagged.
                if (!StringsKt.isBlank(hostName) && !Hosts.instance.matches(hostName)) {
                    hostError = true;
                } else {
                    hostError = false;
                }

                final ComposeLambdaContent hostHint = ComposableLambdaFactory.composableLambda(-53552382, new CallLinkArguments(hostError, 7, (byte) 0), composer);
                // Shifting right by 6 moves onHost's slot (bits 10–12) into bits 4–6.
                TextFieldComposable.TextField(hostName, onHost, fillMax, enabled, false, null, TextStyles.HostName, null, null, hostHint, hostError, null, null, null, true, 0, 0, null, null, composer, dirty >> 6 & 0x70 | 0x180180, 12583296, 8245168);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceableGroup(-141590142);
                composer.endReplaceGroup();
            }

            // The inner column repeats the outer one's node setup, with 8 dp spacing.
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
            CommonUtils.applyKeyHash(hashCode, composer, setCompoundKeyHash, composer);
            NodeUpdater.set(setModifier, composer, materialize);

            SectionComposables.SectionTitle(StringResources_androidKt.stringResource(R.string.share_access_type, composer, 0), composer, 0);
            // Shifting right by 15 moves onAccess's slot (bits 19–21) into bits 4–6, while config
            // keeps bits 1–3.
            AccessTypeSection(config, onAccess, composer, dirty >> 15 & 0x70 | configBits);
            // Closes the inner column's node; the endNode below closes the outer column's.
            composer.endNode();

            final ConnectRequest sharedRequest = config.request();
            ServerSettings sharedSettings;
            String name;
            String trimmedName;
            // Any null along request → config → host leaves trimmedName null, which is then
            // treated as blank.
            if (sharedRequest != null && (sharedSettings = sharedRequest.config) != null && (name = sharedSettings.host) != null) {
                trimmedName = StringsKt.trim(name).toString();
            } else {
                trimmedName = null;
            }
            // The share card appears only for a host that is non-blank after trimming.
            if (!StringsKt.isBlank(trimmedName == null ? "" : trimmedName)) {
                composer.startReplaceableGroup(-141088221);
                SectionComposables.SectionCard(null, ComposableLambdaFactory.composableLambda(340443011, new SharePanelContent(config, onShare, onUdp, 9), composer), composer, 0x30, 0x1);
                composer.endReplaceGroup();
            }
            else {
                composer.startReplaceableGroup(-139951358);
                composer.endReplaceGroup();
            }

            final ConnectRequest noticeRequest = config.request();
            ServerSettings noticeSettings;
            String host;
            int showNoAddress;
            // Unlike the card check, this uses the untrimmed host and needs it non-null. For
            // example, a host of "  " hides the card and shows this notice, while a null host
            // shows neither.
            if (noticeRequest != null && (noticeSettings = noticeRequest.config) != null && (host = noticeSettings.host) != null && StringsKt.isBlank(host)) {
                showNoAddress = 1;
            } else {
                showNoAddress = 0;
            }
            if (showNoAddress != 0) {
                composer.startReplaceableGroup(-139895713);
                final String stringResource = StringResources_androidKt.stringResource(R.string.share_no_address, composer, 0);
                final TextStyle noAddressStyle = ((StreamState) composer.consume(localStreamState)).textStyles.body;
                Texts.text(stringResource, null, ((StreamState) composer.consume(localStreamState)).colors.secondaryText, 0L, null, 0L, null, 0L, 0, false, 0, 0, noAddressStyle, composer, 0, 0, 131066);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceableGroup(-139698398);
                composer.endReplaceGroup();
            }

            final String sharedUrl = config.sharedUrl;
            // The two branch keys differ, so switching between a missing and a present URL
            // replaces the group instead of reusing its slots.
            if (sharedUrl == null) {
                composer.startReplaceableGroup(-139663555);
                composer.endReplaceGroup();
            }
            else {
                composer.startReplaceableGroup(-139663554);
                final TextStyle urlStyle = ((StreamState) composer.consume(localStreamState)).textStyles.body;
                Texts.text(sharedUrl, null, ((StreamState) composer.consume(localStreamState)).colors.secondaryText, 0L, null, 0L, null, 0L, 0, false, 0, 0, urlStyle, composer, 0, 0, 131066);
                composer.endReplaceGroup();
            }

            // Closes the outer column opened by the first startReusableNode.
            composer.endNode();
        }
        else {
            // Reached only when every slot reported unchanged and skipping is allowed, so the
            // previous content is kept.
            composer.skipToGroupEnd();
        }

        final ScopeUpdateScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            // The restart block stores the caller's original flags i, not dirty, so change flags are
            // worked out again on recomposition.
            restartScope.updateScope(new ShareRecomposeBlock2(config, onPick, onAddress, onHost, onShare, onUdp, onAccess, i));
        }
    }

    /**
     * Shows the access-type choices in a section card. It receives config's flags in bits 1–3 and
     * handler's in bits 4–6 of n.
     */
    public static final void AccessTypeSection(final ShareState config, final Provider handler, Composer composer, int n) {
        int slotBits;
        int handlerBits;
        composer.startRestartGroup(-502151178);
        if (composer.changed(config)) {
            slotBits = 4;
        }
        else {
            slotBits = 2;
        }
        // The config slot is always compared again here, whatever n carries.
        int dirty = slotBits | n;
        // The handler is compared only when the caller passed no flags for its slot.
        if ((n & 0x30) == 0x0) {
            if (composer.changedInstance(handler)) {
                handlerBits = 32;
            }
            else {
                handlerBits = 16;
            }
            dirty |= handlerBits;
        }
        // Skips only when bit 0 is clear and both the config and handler slots report unchanged.
        if (((dirty & 0x13) != 0x12 || !composer.getSkipping())) {
            boolean local = (Boolean) composer.consume(LocalAccessKey.Local);
            // The value read from LocalAccessKey.Local is captured into the card content together
            // with config and handler.
            final ComposeLambdaContent content = ComposableLambdaFactory.composableLambda(-1893179483, new AccessTypeContent(config, handler, local), composer);
            SectionComposables.SectionCard(null, content, composer, 0x30, 0x1);
        }
        else {
            composer.skipToGroupEnd();
        }
        final ScopeUpdateScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            // Stores the caller's original n, so flags are worked out again when the scope
            // restarts.
            restartScope.updateScope(new RecomposeBlock(n, 5, config, handler));
        }
    }
}
