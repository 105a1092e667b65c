/*
 * Two jobs sit here. One draws a row of segmented buttons for choosing among app options; the
 * other fills a VpnService.Builder from tunnel parameters and server settings. AppListSection
 * tracks which arguments changed and skips when none did. Otherwise it builds the row with one
 * button per option, remembering click and semantics handlers between passes. configureBuilder
 * applies MTU, session, addresses, routes and DNS servers, then turns the split-tunnel mode and
 * package list into an allowed list, a disallowed list or neither. parseCidr splits each address
 * or route into host and prefix length. A further check matches the build's manufacturer, model
 * and SDK level against a range table.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.Build;
import android.util.Range;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.colorspace.ColorSpace;
import com.belrilix.core.mobile.TunnelParams;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public abstract class VpnSetup {
    /**
     * Draws the options in apps as one horizontal segmented row, marks as selected the option
     * whose value equals selected, and sends clicks through onSelect. defaultFlags bits 8 and 16
     * mean the caller left modifier and enabled at their defaults, which become the empty modifier
     * and true. The method must run inside a composer pass, and it registers a restart lambda that
     * redraws with the same arguments.
     */
    public static final void AppListSection(final List apps, final Object selected, final UnaryFunction onSelect, UiModifier modifier, boolean enabled, Composer composer, final int changedFlags, final int defaultFlags) {
        composer.startRestartGroup(-1181650187);
        int dirty;
        // Each argument has a three-bit slot in dirty, where the lower bit reports unchanged and
        // the next bit changed: apps gives 2 or 4, selected 16 or 32, onSelect 128 or 256. When
        // changedFlags already fills a slot, its bits are kept as given.
        if ((changedFlags & 6) == 0) {
            dirty = (((changedFlags & 8) == 0 ? composer.changed(apps) : composer.changedInstance(apps)) ? 4 : 2) | changedFlags;
        } else {
            dirty = changedFlags;
        }
        if ((changedFlags & 48) == 0) {
            dirty |= ((changedFlags & 64) == 0 ? composer.changed(selected) : composer.changedInstance(selected)) ? 32 : 16;
        }
        if ((changedFlags & 384) == 0) {
            dirty |= composer.changedInstance(onSelect) ? 256 : 128;
        }
        int modifierDefault = defaultFlags & 8;
        UiModifier currentModifier;
        if (modifierDefault != 0) {
            // A defaulted argument sets both bits of its slot (3072 = 2048 | 1024), so it counts
            // as unchanged in the skip test below.
            dirty |= 3072;
            currentModifier = modifier;
        } else if ((changedFlags & 3072) == 0) {
            currentModifier = modifier;
            dirty |= composer.changed(modifier) ? 2048 : 1024;
        } else {
            currentModifier = modifier;
        }
        int enabledDefault = defaultFlags & 16;
        if (enabledDefault != 0) {
            dirty |= 24576;
        } else if ((changedFlags & 24576) == 0) {
            dirty |= composer.changed(enabled) ? 16384 : 8192;
        }
        // 9363 masks bit 1 and the lower bit of all five slots (2, 16, 128, 1024, 8192). The body
        // is skipped only when those lower bits are all set, bit 1 is clear, and the composer
        // allows skipping. Any argument reported as changed clears its lower bit and forces the
        // body to run.
        if ((dirty & 9363) != 9362 || !composer.getSkipping()) {
            if (modifierDefault != 0) {
                currentModifier = EmptyModifier.INSTANCE;
            }
            if (enabledDefault != 0) {
                enabled = true;
            }
            Context context = (Context) composer.consume(AndroidLocals.LOCAL_CONTEXT);
            float borderWidth = SegmentDefaults.BORDER_WIDTH;
            StreamState streamState = (StreamState) composer.consume(StreamStateKey.LOCAL);
            long selectedContainer = streamState.colors.surfaceColor;
            ColorSpace colorSpaceType = ColorSpaces.DEFAULT;
            long selectedContent = ColorUtils.pack(0.0f, 0.0f, 0.0f, 0.0f, colorSpaceType);
            long selectedBorder = ColorUtils.pack(0.0f, 0.0f, 0.0f, 0.0f, colorSpaceType);
            long disabledContent = ColorUtils.pack(0.0f, 0.0f, 0.0f, 0.0f, colorSpaceType);
            long unselectedContainer = ColorUtils.pack(0.0f, 0.0f, 0.0f, 0.0f, colorSpaceType);
            long unselectedContent = ColorUtils.pack(0.0f, 0.0f, 0.0f, 0.0f, colorSpaceType);
            ThemeColors themeColors = ((StreamState) composer.consume(StreamStateKey.LOCAL)).colors;
            TextFieldColorSet textFieldColorSet = themeColors.textFieldColorsCache;
            if (textFieldColorSet == null) {
                // The theme's color set is built once from scheme entries and cached on the
                // ThemeColors object, so later passes reuse it.
                textFieldColorSet = new TextFieldColorSet(ColorSchemes.colorFor(themeColors, 36), ColorSchemes.colorFor(themeColors, 18), ColorMath.withAlpha(0.1f, ColorSchemes.colorFor(themeColors, 17)), ColorMath.withAlpha(0.38f, ColorSchemes.colorFor(themeColors, 18)), ColorSchemes.colorFor(themeColors, 25), ColorSchemes.colorFor(themeColors, 9));
                themeColors.textFieldColorsCache = textFieldColorSet;
            }
            // 16 marks an unspecified color, which falls back to the theme default.
            if (selectedContainer == 16) {
                selectedContainer = textFieldColorSet.selectedContainer;
            }
            if (selectedContent == 16) {
                selectedContent = textFieldColorSet.selectedContent;
            }
            if (selectedBorder == 16) {
                selectedBorder = textFieldColorSet.selectedBorder;
            }
            if (disabledContent == 16) {
                disabledContent = textFieldColorSet.disabledContent;
            }
            if (unselectedContainer == 16) {
                unselectedContainer = textFieldColorSet.unselectedContainer;
            }
            if (unselectedContent == 16) {
                unselectedContent = textFieldColorSet.unselectedContent;
            }
            // Combines the surface color with the fallback-resolved values into the one color set
            // every button in the row uses.
            TextFieldColorSet colors = new TextFieldColorSet(selectedContainer, selectedContent, selectedBorder, disabledContent, unselectedContainer, unselectedContent);
            Modifier fieldModifier = currentModifier.then(CommonModifiers.FIELD);
            Object rowSemantics = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            // The row semantics handler takes no inputs, so it is stored once and reused for as
            // long as this slot lives.
            if (rowSemantics == empty) {
                rowSemantics = new RowSemanticsLambda(9);
                composer.updateRememberedValue(rowSemantics);
            }
            UiModifier rowModifier = SemanticsModifiers.semantics(fieldModifier, false, (UnaryFunction) rowSemantics);
            float spacing = SegmentShapes.ITEM_SPACING;
            MeasurePolicyHolder measurePolicy = RowColumn.rowMeasurePolicy(Arrangements.spacedBy(spacing), Alignments.VERTICAL_CENTER, composer, 0);
            int keyHash = Long.hashCode(composer.getCompoundKeyHash());
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            UiModifier materialized = ModifierMaterializer.materialize(composer, rowModifier);
            // The row node is created on the first pass and reused afterwards. Its measure policy,
            // locals, key hash and modifier are then written through the node setters.
            composer.startNode();
            if (composer.getInserting()) {
                composer.createNode(LayoutNodes.CONSTRUCTOR);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(NodeSetters.SET_MEASURE_POLICY, composer, measurePolicy);
            NodeUpdater.set(NodeSetters.SET_LOCAL_MAP, composer, localMap);
            Integer keyHashValue = keyHash;
            NodeUpdater.set(NodeSetters.SET_KEY_HASH, composer, keyHashValue);
            NodeUpdater.syncKeyHash(composer);
            NodeUpdater.set(NodeSetters.SET_MODIFIER, composer, materialized);
            composer.startReplaceGroup(-511363201);
            int index = 0;
            for (Object item : apps) {
                int nextIndex = index + 1;
                ComposableLambda icon = null;
                // index only goes negative after int overflow, and that case is reported instead
                // of continuing.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                AppOption option = (AppOption) item;
                boolean isSelected = Intrinsics.areEqual(option.value, selected);
                // An option with a disabledReason stays disabled even when the whole row is
                // enabled.
                boolean itemEnabled = enabled && option.disabledReason == null;
                Number iconRes = option.iconRes;
                if (iconRes == null) {
                    // Separate group keys for the with-icon and without-icon branches keep their
                    // stored slots apart when an option gains or loses an icon.
                    composer.startReplaceGroup(1037023951);
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(1037023952);
                    icon = ComposableLambdas.remember(1148663013, new IconLambda(iconRes.intValue(), 2), composer);
                    composer.endReplaceGroup();
                }
                // First and last segments round only their outer corners.
                SegmentShape shape;
                // A one-item list takes this branch, so its lone segment gets only the
                // first-segment corners; middle items get a plain rectangle.
                if (index == 0) {
                    composer.startReplaceGroup(587648120);
                    shape = new SegmentShape(new CornerShape(BasicShapes.NO_CORNER, CornerSizes.LARGE, CornerSizes.LARGE, BasicShapes.NO_CORNER), new CornerShape(BasicShapes.NO_CORNER, CornerSizes.SMALL, CornerSizes.SMALL, BasicShapes.NO_CORNER), SegmentShapes.BASE_SHAPE);
                    composer.endReplaceGroup();
                } else if (index == apps.size() - 1) {
                    composer.startReplaceGroup(587651065);
                    shape = new SegmentShape(new CornerShape(CornerSizes.LARGE, BasicShapes.NO_CORNER, BasicShapes.NO_CORNER, CornerSizes.LARGE), new CornerShape(CornerSizes.SMALL, BasicShapes.NO_CORNER, BasicShapes.NO_CORNER, CornerSizes.SMALL), SegmentShapes.BASE_SHAPE);
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(587653623);
                    shape = new SegmentShape(BasicShapes.RECTANGLE, new CornerShape(CornerSizes.SMALL, CornerSizes.SMALL, CornerSizes.SMALL, CornerSizes.SMALL), SegmentShapes.BASE_SHAPE);
                    composer.endReplaceGroup();
                }
                WeightModifier weight = new WeightModifier(1.0f, true);
                boolean optionChanged = composer.changedInstance(option);
                Object itemSemantics = composer.rememberedValue();
                // The semantics handler is rebuilt only when this option object changes.
                if (optionChanged || itemSemantics == empty) {
                    itemSemantics = new OptionSemantics(23, option);
                    composer.updateRememberedValue(itemSemantics);
                }
                UiModifier itemModifier = SemanticsModifiers.semantics(weight, false, (UnaryFunction) itemSemantics);
                // (dirty & 896) == 256 holds when onSelect was reported changed in its slot.
                // Together with isSelected, context and option, it decides whether the click
                // handler is rebuilt.
                boolean clickChanged = composer.changed(isSelected) | composer.changedInstance(context) | ((dirty & 896) == 256) | composer.changedInstance(option);
                Object onClick = composer.rememberedValue();
                if (clickChanged || onClick == empty) {
                    SelectionClickLambda clickLambda = new SelectionClickLambda(isSelected, context, onSelect, option, 2);
                    composer.updateRememberedValue(clickLambda);
                    onClick = clickLambda;
                }
                SegmentedButtons.render(isSelected, (UnaryFunction) onClick, itemModifier, 0.0f, itemEnabled, icon, shape, colors, null, null, ComposableLambdas.remember(-1224147554, new LabelLambda(5, option), composer), composer, 0);
                index = nextIndex;
            }
            composer.endReplaceGroup();
            composer.endNode();
        } else {
            composer.skipToGroupEnd();
        }
        // When a restart scope exists, it redraws by re-entering this method with the same lists
        // and flags and the resolved modifier and enabled values.
        ScopeUpdateScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            restartScope.updateScope(new AppListRestartLambda(apps, selected, onSelect, currentModifier, enabled, changedFlags, defaultFlags));
        }
    }

    /**
     * Reads MTU, address, route and DNS lists from interfaceConfig, and a session name,
     * split-tunnel mode and package list from serverConfig. Package lookups may throw
     * NameNotFoundException.
     */
    public static final void configureBuilder(VpnService.Builder builder, Context context, ServerSettings serverConfig, TunnelParams interfaceConfig, boolean includeSelf) throws PackageManager.NameNotFoundException {
        Object appSelection;
        builder.setMtu(interfaceConfig.mtu);
        String sessionName = serverConfig.sessionName;
        // Leading and trailing whitespace is trimmed, and a blank result falls back to a fixed
        // default session name.
        String session = StringsKt.trim(sessionName).toString();
        if (StringsKt.isBlank(session)) {
            session = "belrilix-wg";
        }
        builder.setSession(session);
        // Passing false puts the interface file descriptor in non-blocking mode.
        builder.setBlocking(false);
        Iterator addresses = interfaceConfig.addresses.iterator();
        while (addresses.hasNext()) {
            CidrAddress cidr = parseCidr((String) addresses.next());
            builder.addAddress((String) cidr.first, ((Number) cidr.second).intValue());
        }
        Iterator routes = interfaceConfig.routes.iterator();
        while (routes.hasNext()) {
            CidrAddress cidr = parseCidr((String) routes.next());
            builder.addRoute((String) cidr.first, ((Number) cidr.second).intValue());
        }
        Iterator dnsServers = interfaceConfig.dnsServers.iterator();
        while (dnsServers.hasNext()) {
            builder.addDnsServer((String) dnsServers.next());
        }
        String mode = serverConfig.splitTunnelMode;
        String appList = serverConfig.splitTunnelApps;
        String packageName = context.getPackageName();
        // Any mode other than exactly include or exclude turns split tunnelling off, and the
        // package list is then ignored.
        if (!mode.equals("include") && !mode.equals("exclude")) {
            appSelection = AppSelectionNone.INSTANCE;
        } else {
            Iterable packages = (Iterable) AppSelection.parsePackages(mode, appList);
            ArrayList installed = new ArrayList();
            for (Object candidate : packages) {
                String candidateName = (String) candidate;
                // Packages not installed on the device are dropped before either list is built,
                // since the builder rejects unknown package names.
                if (PackageChecker.isInstalled(context, candidateName)) {
                    installed.add(candidate);
                }
            }
            if (mode.equals("include")) {
                ArrayList included;
                // In include mode, includeSelf adds this app to the allowed list. Without it, this
                // app is removed even if the user listed it.
                if (includeSelf) {
                    included = new ArrayList(CollectionsKt.plus(installed, packageName));
                } else {
                    included = new ArrayList();
                    Iterator installedApps = installed.iterator();
                    while (installedApps.hasNext()) {
                        Object next = installedApps.next();
                        if (!Intrinsics.areEqual((String) next, packageName)) {
                            included.add(next);
                        }
                    }
                }
                Set set = CollectionsKt.toSet(included);
                // An empty allow list would route every app, so the app itself is allowed instead.
                if (set.isEmpty()) {
                    set = SetsKt.setOf(packageName);
                }
                appSelection = new IncludedApps(set);
            } else {
                ArrayList excluded = new ArrayList();
                Iterator installedApps = installed.iterator();
                while (installedApps.hasNext()) {
                    Object next = installedApps.next();
                    // In exclude mode, includeSelf keeps this app off the disallowed list so its
                    // own traffic stays in the tunnel. Without includeSelf, the list is kept as
                    // filtered.
                    if (!includeSelf || !Intrinsics.areEqual((String) next, packageName)) {
                        excluded.add(next);
                    }
                }
                appSelection = new ExcludedApps(CollectionsKt.toSet(excluded));
            }
        }
        // Only one of the two builder lists is filled per call, because the platform builder does
        // not accept both allowed and disallowed apps.
        if (!appSelection.equals(AppSelectionNone.INSTANCE)) {
            if (appSelection instanceof IncludedApps) {
                Iterator allowed = ((IncludedApps) appSelection).apps.iterator();
                while (allowed.hasNext()) {
                    builder.addAllowedApplication((String) allowed.next());
                }
            } else if (appSelection instanceof ExcludedApps) {
                Iterator disallowed = ((ExcludedApps) appSelection).apps.iterator();
                while (disallowed.hasNext()) {
                    builder.addDisallowedApplication((String) disallowed.next());
                }
            } else {
                throw new NoWhenBranchMatchedException();
            }
        }
    }

    /**
     * Returns true only when the manufacturer or brand matches, the upper-cased model is a key in
     * the quirk table, and the SDK level falls in that model's range. A key mapped to a null range
     * counts for every SDK level.
     */
    public static boolean isSamsungDevice() {
        String manufacturer = Build.MANUFACTURER;
        if (!manufacturer.equalsIgnoreCase("Samsung")) {
            String brand = Build.BRAND;
            if (!brand.equalsIgnoreCase("Samsung")) {
                return false;
            }
        }
        LinkedHashMap modelSdkRanges = ExtraCroppingQuirk.modelSdkRanges;
        String model = Build.MODEL;
        // Locale.ROOT keeps the upper-casing independent of the device language.
        if (!modelSdkRanges.containsKey(model.toUpperCase(Locale.ROOT))) {
            return false;
        }
        Range range = (Range) modelSdkRanges.get(model.toUpperCase(Locale.ROOT));
        return range != null ? range.contains(Integer.valueOf(Build.VERSION.SDK_INT)) : true;
    }

    // Without a prefix length, IPv6 addresses get /128 and IPv4 addresses /32.
    public static final CidrAddress parseCidr(String value) {
        String address = StringUtil.substringBefore(value, '/');
        Integer prefix = StringsKt.toIntOrNull(StringsKt.substringAfter(value, '/', ""));
        // The ':' test is made only on the part before the slash.
        Integer prefixLength = prefix != null ? prefix.intValue() : StringUtil.containsChar(address, ':') ? 128 : 32;
        return new CidrAddress(address, prefixLength);
    }
}
