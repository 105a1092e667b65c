/*
 * Settings-screen composables that emit rows, an icon badge, a slider panel and a check or close
 * icon into the current composition. SettingsRow and ActionRow each build a padded row node
 * holding a RowIcon (optional in ActionRow), a weighted column of title and subtitle text, and a
 * trailing icon or switch. Each row passes its own interaction source into RowIcon, so a press
 * anywhere on the row drives the icon's shape animation through the shared static morph. InfoPanel
 * pairs a header with a slider whose state, sync effect and change callback it keeps in remembered
 * slots. Every function first folds its changed and defaults flags into a dirty mask and skips its
 * body when every slot reports unchanged. Otherwise it resolves defaults, and in both cases it
 * ends by registering a restart object that carries its arguments and flags.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.CompositionLocal;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.State;
import androidx.compose.foundation.Indication;
import androidx.compose.foundation.interaction.InteractionSource;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.graphics.colorspace.ColorSpace;

import android.content.Context;

import com.belrilix.app.R;

/**
 * Row composables for settings screens. Each parameter i owns three bits of dirty starting at bit
 * 3i+1: 4<<3i means "changed" and 2<<3i means "unchanged". For example, slot 1 uses 32/16 and slot
 * 9 uses 536870912/268435456.
 */
public abstract class RowComponentsKt {
   // Shape morph that the row icon background animates through while pressed.
   public static final ShapeMorph iconTint;

   static {
      // Runs once when the class is initialized, so every RowIcon shares one ShapeMorph built from
      // the default set's start and end shapes; RowIcon wraps it in a MorphShape together with its
      // animated progress.
      ShapeSet shapes = ShapeSets.DEFAULT;
      PolygonShape startShape = shapes.startShape();
      PolygonShape endShape = shapes.endShape();
      iconTint = new ShapeMorph(startShape, endShape);
   }

   /**
    * Bits in defaults: 4 is subtitle (null), 8 is endIcon (chevron), 0x10 is endIconColor
    * (unspecified), 0x20 is enabled (true), 0x40 and 0x80 are the container and icon colors from
    * the theme, and 0x100 is titleColor (unspecified).
    */
   public static final void SettingsRow(int iconRes, String title, String subtitle, Integer endIcon, long endIconColor, boolean enabled, long containerColor, long iconColor, long titleColor, Provider onClick, Composer composer, int changed, int defaults) {
      // Calling getClass on title and onClick throws NullPointerException when either is null, so
      // both are required; subtitle and endIcon may be null.
      title.getClass();
      onClick.getClass();
      // Opened here and closed by endRestartGroup on both the executed and the skipped path.
      composer.startRestartGroup(455272484);
      // Slot 0 (iconRes) and slot 1 (title) always ask the composer, and their 4/2 bits are ORed
      // with whatever the caller already put in changed. Example: a new title sets 32, an equal
      // one sets 16.
      int dirty = (composer.changed(iconRes) ? 4 : 2) | changed | (composer.changed(title) ? 32 : 16);
      int subtitleDefault = defaults & 4;
      String subtitleText;
      // A defaulted subtitle gets both bits (0x180), which include the unchanged bit 128, so it
      // never blocks skipping. Without a default, the composer is asked only when the caller left
      // the slot's bits at zero; otherwise the caller's bits stand.
      if (subtitleDefault != 0) {
         dirty |= 0x180;
         subtitleText = subtitle;
      } else if ((changed & 0x180) == 0) {
         subtitleText = subtitle;
         dirty |= composer.changed(subtitle) ? 256 : 128;
      } else {
         subtitleText = subtitle;
      }

      Integer endIconResId;
      // endIcon (slot 3) is compared only when the caller left bits 0xc00 clear, and with default
      // flag 8 it is marked unchanged (1024) without any comparison.
      if ((changed & 0xc00) == 0) {
         int endIconBits;
         if ((defaults & 8) == 0) {
            endIconResId = endIcon;
            if (composer.changed(endIcon)) {
               endIconBits = 2048;
            } else {
               endIconBits = 1024;
            }
         } else {
            endIconResId = endIcon;
            endIconBits = 1024;
         }

         dirty |= endIconBits;
      } else {
         endIconResId = endIcon;
      }

      // Slots 4 and 5 are compared whenever they are not defaulted, without first checking the
      // caller's bits; a defaulted slot gets both bits (0x6000 or 0x30000), which counts as
      // unchanged.
      int endIconColorDefault = defaults & 0x10;
      if (endIconColorDefault != 0) {
         dirty |= 0x6000;
      } else {
         dirty |= composer.changed(endIconColor) ? 16384 : 8192;
      }

      int enabledDefault = defaults & 0x20;
      if (enabledDefault != 0) {
         dirty |= 0x30000;
      } else {
         dirty |= composer.changed(enabled) ? 131072 : 65536;
      }

      // The && keeps composer.changed from running for a theme-derived color, so slots 6 and 7
      // read as unchanged (524288, 4194304) whenever their default flags 0x40 or 0x80 are set.
      if ((defaults & 0x40) == 0 && composer.changed(containerColor)) {
         dirty |= 1048576;
      } else {
         dirty |= 524288;
      }

      if ((defaults & 0x80) == 0 && composer.changed(iconColor)) {
         dirty |= 8388608;
      } else {
         dirty |= 4194304;
      }

      int titleColorDefault = defaults & 0x100;
      if (titleColorDefault != 0) {
         dirty |= 0x6000000;
      } else {
         dirty |= composer.changed(titleColor) ? 67108864 : 33554432;
      }

      // onClick is compared by identity through changedInstance, and only when the caller gave no
      // bits for slot 9 (0x30000000).
      if ((changed & 0x30000000) == 0) {
         dirty |= composer.changedInstance(onClick) ? 536870912 : 268435456;
      }

      // Mask 0x12492493 keeps bit 0 plus the unchanged bit of all ten slots. The body is skipped
      // only when the result is 306783378, meaning every slot has its unchanged bit and bit 0 is
      // clear, and the composer is also skipping. Example: a new title leaves only 32 in slot 1,
      // so bit 16 is missing and the row recomposes.
      if (((dirty & 0x12492493) != 306783378 || !composer.getSkipping())) {
         composer.startDefaults();
         // With bit 0 of changed set and defaults still valid, skipToGroupEnd keeps the previously
         // resolved defaults instead of recomputing them. The parameters keep the values passed
         // in, and the dirty bits of the endIcon and theme-color slots are cleared to zero.
         if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
            composer.skipToGroupEnd();
            if ((defaults & 8) != 0) {
               dirty &= ~0x1c00;
            }

            if ((defaults & 0x40) != 0) {
               dirty &= ~0x380000;
            }

            dirty = (defaults & 0x80) != 0 ? dirty & 0xfe3fffff : dirty;
         } else {
            if (subtitleDefault != 0) {
               subtitleText = null;
            }

            // A defaulted endIcon becomes the chevron drawable and its slot bits are cleared,
            // since those bits described the passed value, not the chevron.
            if ((defaults & 8) != 0) {
               endIconResId = R.drawable.chevron_right_24px;
               dirty &= ~0x1c00;
            }

            // This zero color in ColorSpaces.UNSPECIFIED marks "no color given"; the title and end
            // icon checks below compare against the same value to fall back to theme colors.
            endIconColor = endIconColorDefault != 0 ? ColorFactory.color(0.0F, 0.0F, 0.0F, 0.0F, ColorSpaces.UNSPECIFIED) : endIconColor;
            if (enabledDefault != 0) {
               enabled = true;
            }

            // Container and icon colors read iconContainer and iconContent from the StreamState
            // local and clear their slot bits, as the values no longer match what the caller
            // passed.
            if ((defaults & 0x40) != 0) {
               containerColor = ((StreamState)composer.consume(StreamStateKey.LOCAL)).colors.iconContainer;
               dirty &= ~0x380000;
            }

            if ((defaults & 0x80) != 0) {
               iconColor = ((StreamState)composer.consume(StreamStateKey.LOCAL)).colors.iconContent;
               dirty &= 0xfe3fffff;
            }

            if (titleColorDefault != 0) {
               titleColor = ColorFactory.color(0.0F, 0.0F, 0.0F, 0.0F, ColorSpaces.UNSPECIFIED);
            }
         }

         composer.endDefaults();
         ColorSpace unspecifiedSpace = ColorSpaces.UNSPECIFIED;
         // An unspecified title color falls back to the theme color, dimmed when disabled.
         long rowTitleColor;
         // Example: a defaulted titleColor equals the marker, so it becomes primaryText, or
         // primaryText at alpha 0.38 when disabled. Any other title color is used as given,
         // whatever enabled is.
         if (!ColorMath.equalColors(titleColor, ColorFactory.color(0.0F, 0.0F, 0.0F, 0.0F, unspecifiedSpace))) {
            // Each branch opens its own replace group with a distinct key, even when the group is
            // empty, so switching branches between recompositions replaces that group's slots
            // rather than misreading them.
            composer.startReplaceGroup(-569790858);
            composer.endReplaceGroup();
            rowTitleColor = titleColor;
         } else if (enabled) {
            composer.startReplaceGroup(-569788723);
            rowTitleColor = ((StreamState)composer.consume(StreamStateKey.LOCAL)).colors.primaryText;
            composer.endReplaceGroup();
         } else {
            composer.startReplaceGroup(-569786953);
            rowTitleColor = ColorMath.withAlpha(0.38F, ((StreamState)composer.consume(StreamStateKey.LOCAL)).colors.primaryText);
            composer.endReplaceGroup();
         }

         long subtitleColor;
         // The subtitle color is resolved even when subtitleText is null; a disabled row dims
         // secondaryText to alpha 0.38, the same factor used for the title and the end icon.
         if (enabled) {
            composer.startReplaceGroup(-569784300);
            subtitleColor = ((StreamState)composer.consume(StreamStateKey.LOCAL)).colors.secondaryText;
            composer.endReplaceGroup();
         } else {
            composer.startReplaceGroup(-569782089);
            subtitleColor = ColorMath.withAlpha(0.38F, ((StreamState)composer.consume(StreamStateKey.LOCAL)).colors.secondaryText);
            composer.endReplaceGroup();
         }

         Object remembered = composer.rememberedValue();
         // After the first composition the source is taken from the remembered slot. The same
         // MutableInteractionSource goes to clickable and to RowIcon, so presses anywhere on the
         // row reach the icon's press animation.
         MutableInteractionSource interactionSource = (MutableInteractionSource)(remembered == Composer.Companion.getEmpty() ? ComposeHelpers.rememberInteractionSource(composer) : remembered);
         FillModifier fillWidth = SizeModifiers.FILL_MAX_WIDTH;
         int dirtyShifted9 = dirty >> 9;
         // Flags for clickable: dirty >> 9 moves enabled from slot 5 to slot 2, dirty >> 15 moves
         // onClick from slot 9 to slot 4, and 0xc36 gives slots 0, 1 and 3 both bits. The result
         // is then padded by 16 and 16.
         Modifier rowModifier = PaddingModifiers.padding(ClickableModifiers.clickable(fillWidth, enabled, interactionSource, onClick, composer, dirtyShifted9 & 0x380 | 0xc36 | dirty >> 15 & 0xe000, 0), 16.0F, 16.0F);
         VerticalAlignment centerVertically = Alignments.CENTER_VERTICALLY;
         RowMeasurePolicy rowMeasurePolicy = RowLayout.measurePolicy(new SpacedArrangement(16.0F, new ArrangementAlignment(24)), centerVertically, composer, 48);
         int compositeKeyHashCode = Long.hashCode(composer.getCompoundKeyHash());
         CompositionLocalMap rowLocalMap = composer.getCurrentCompositionLocalMap();
         Modifier materializedRow = ModifierMaterializer.materialize(composer, rowModifier);
         NodeDefaults.COMPANION.getClass();
         composer.startReusableNode();
         boolean inserting = composer.getInserting();
         NodeConstructor constructor = LayoutNodes.CONSTRUCTOR;
         // A new layout node is created only while the composer is inserting. On later passes the
         // existing node is reused, and the setters below update its measure policy, locals, key
         // hash and modifier in that order.
         if (inserting) {
            composer.createNode(constructor);
         } else {
            composer.useNode();
         }

         NodeSetter setMeasurePolicy = NodeSetters.SET_MEASURE_POLICY;
         NodeUpdater.set(setMeasurePolicy, composer, rowMeasurePolicy);
         NodeSetter setLocalMap = NodeSetters.SET_LOCAL_MAP;
         NodeUpdater.set(setLocalMap, composer, rowLocalMap);
         Integer keyHash = compositeKeyHashCode;
         NodeSetter setKeyHash = NodeSetters.SET_KEY_HASH;
         NodeUpdater.set(setKeyHash, composer, keyHash);
         NodeUpdater.syncKeyHash(composer);
         NodeSetter setModifier = NodeSetters.SET_MODIFIER;
         NodeUpdater.set(setModifier, composer, materializedRow);
         int dirtyShifted12 = dirty >> 12;
         // Flag mapping for RowIcon: iconRes stays in slot 0 (dirty & 0xe), while dirty >> 12
         // moves enabled from slot 5 to slot 1, containerColor from slot 6 to slot 2 and iconColor
         // from slot 7 to slot 3. Slot 4, the source, gets both bits (0x6000), and defaults 0 uses
         // every argument as passed.
         RowIcon(iconRes, enabled, containerColor, iconColor, interactionSource, composer, dirtyShifted12 & 0x1c00 | (dirty & 0xe | 0x6000 | dirtyShifted12 & 0x70 | dirtyShifted12 & 0x380), 0);
         // Weight 1 makes the text column take the width left after the icon, the spacing and the
         // trailing icon.
         WeightModifier weight = new WeightModifier(1.0F, true);
         ColumnMeasurePolicy columnMeasurePolicy = ColumnLayout.measurePolicy(Arrangements.TOP, Alignments.START, composer, 0);
         int compositeKeyHashCode2 = Long.hashCode(composer.getCompoundKeyHash());
         CompositionLocalMap innerLocalMap = composer.getCurrentCompositionLocalMap();
         Modifier materializedColumn = ModifierMaterializer.materialize(composer, weight);
         // The column node nests inside the row; the first endNode below closes it and the second
         // closes the row.
         composer.startReusableNode();
         if (composer.getInserting()) {
            composer.createNode(constructor);
         } else {
            composer.useNode();
         }

         NodeUpdater.set(setMeasurePolicy, composer, columnMeasurePolicy);
         NodeUpdater.set(setLocalMap, composer, innerLocalMap);
         CommonUtils.applyKeyHash(compositeKeyHashCode2, composer, setKeyHash, composer);
         NodeUpdater.set(setModifier, composer, materializedColumn);
         CompositionLocal themeKey = StreamStateKey.LOCAL;
         // dirty >> 3 & 0xe moves title's bits from slot 1 to slot 0 of the text call; the
         // subtitle call below uses dirty >> 6 to move slot 2 there.
         Texts.text(title, null, rowTitleColor, 0L, null, 0L, null, 0L, 0, false, 0, 0, ((StreamState)composer.consume(themeKey)).typography.titleStyle, composer, dirty >> 3 & 0xe, 0, 131066);
         // The subtitle line exists only when subtitleText is non-null after defaults; the empty
         // replace group on the other branch keeps slot positions stable.
         if (subtitleText != null) {
            composer.startReplaceGroup(745200484);
            Texts.text(subtitleText, null, subtitleColor, 0L, null, 0L, null, 0L, 0, false, 0, 0, ((StreamState)composer.consume(themeKey)).typography.subtitleStyle, composer, dirty >> 6 & 0xe, 0, 131066);
            composer.endReplaceGroup();
         } else {
            composer.startReplaceGroup(745368132);
            composer.endReplaceGroup();
         }

         composer.endNode();
         // A null endIconResId draws no trailing icon; when the default flag is set and defaults
         // are freshly resolved, it holds the chevron.
         if (endIconResId != null) {
            composer.startReplaceGroup(-76917360);
            long resolvedColor;
            // Example: the default chevron with the default endIconColor resolves to
            // secondaryText, and on a disabled row that is drawn at alpha 0.38.
            if (ColorMath.equalColors(endIconColor, ColorFactory.color(0.0F, 0.0F, 0.0F, 0.0F, unspecifiedSpace))) {
               composer.startReplaceGroup(-833762408);
               resolvedColor = ((StreamState)composer.consume(themeKey)).colors.secondaryText;
               composer.endReplaceGroup();
            } else {
               composer.startReplaceGroup(-833761324);
               composer.endReplaceGroup();
               resolvedColor = endIconColor;
            }

            // dirtyShifted9 & 0xe moves endIcon's bits from slot 3 to slot 0 for the painter load.
            IconComponents.icon(PainterResources.load(endIconResId, dirtyShifted9 & 0xe, composer), null, null, !enabled ? ColorMath.withAlpha(0.38F, resolvedColor) : resolvedColor, composer, 56, 4);
            composer.endReplaceGroup();
         } else {
            composer.startReplaceGroup(-76569478);
            composer.endReplaceGroup();
         }

         composer.endNode();
      } else {
         composer.skipToGroupEnd();
      }

      ScopeUpdateScope scope = composer.endRestartGroup();
      if (scope != null) {
         // Re-running uses the same changed and defaults, so defaulted slots are resolved again
         // instead of keeping their current values.
         scope.updateScope(new SettingsRowRestart(iconRes, title, subtitleText, endIconResId, endIconColor, enabled, containerColor, iconColor, titleColor, onClick, changed, defaults));
      }

   }

   /**
    * Bits in defaults: 2 is isEnabled (true), 4 is containerColor and 8 is iconTint (both from the
    * theme), and 0x10 is the interaction source (null). With no source the press state is never
    * collected and the shape stays at its start.
    */
   public static final void RowIcon(int iconRes, boolean isEnabled, long containerColor, long iconTint, InteractionSource source, Composer composer, int changed, int defaults) {
      composer.startRestartGroup(-409533737);
      int dirty;
      // iconRes (slot 0) is compared only when the caller left bits 6 clear; otherwise the
      // caller's bits are taken as given.
      if ((changed & 6) == 0) {
         dirty = (composer.changed(iconRes) ? 4 : 2) | changed;
      } else {
         dirty = changed;
      }

      int enabledDefault = defaults & 2;
      if (enabledDefault != 0) {
         dirty |= 0x30;
      } else if ((changed & 0x30) == 0) {
         dirty |= composer.changed(isEnabled) ? 32 : 16;
      }

      if ((changed & 0x180) == 0) {
         int containerBits;
         // A color flagged for the theme default is not compared and counts as unchanged: 128 for
         // slot 2, 1024 for slot 3.
         if ((defaults & 4) == 0 && composer.changed(containerColor)) {
            containerBits = 256;
         } else {
            containerBits = 128;
         }

         dirty |= containerBits;
      }

      if ((changed & 0xc00) == 0) {
         int tintBits;
         if ((defaults & 8) == 0 && composer.changed(iconTint)) {
            tintBits = 2048;
         } else {
            tintBits = 1024;
         }

         dirty |= tintBits;
      }

      int sourceDefault = defaults & 0x10;
      InteractionSource interactionSource;
      // A defaulted source gets both slot-4 bits (0x6000); otherwise it is compared only when the
      // caller gave no bits for that slot.
      if (sourceDefault != 0) {
         dirty |= 0x6000;
         interactionSource = source;
      } else if ((changed & 0x6000) == 0) {
         interactionSource = source;
         dirty |= composer.changed(source) ? 16384 : 8192;
      } else {
         interactionSource = source;
      }

      // Mask 0x2493 keeps bit 0 and the unchanged bit of the five slots, and the body is skipped
      // only when the result is 9362 and the composer is skipping. Example: a caller passing
      // 0x6000 for the source, with unchanged bits elsewhere, lets an unchanged icon skip.
      if (((dirty & 0x2493) != 9362 || !composer.getSkipping())) {
         composer.startDefaults();
         State pressedState = null;
         // Defaults from the earlier run are kept when bit 0 of changed is set and they are still
         // valid. Only the bits of the two color slots are cleared, and a defaulted source keeps
         // the value passed in.
         if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
            composer.skipToGroupEnd();
            if ((defaults & 4) != 0) {
               dirty &= ~0x380;
            }

            if ((defaults & 8) != 0) {
               dirty &= ~0x1c00;
            }
         } else {
            // Fresh defaults: enabled becomes true, the colors come from the StreamState theme,
            // and a defaulted source becomes null, which turns off press tracking below.
            if (enabledDefault != 0) {
               isEnabled = true;
            }

            if ((defaults & 4) != 0) {
               containerColor = ((StreamState)composer.consume(StreamStateKey.LOCAL)).colors.iconContainer;
               dirty &= ~0x380;
            }

            if ((defaults & 8) != 0) {
               iconTint = ((StreamState)composer.consume(StreamStateKey.LOCAL)).colors.iconContent;
               dirty &= ~0x1c00;
            }

            if (sourceDefault != 0) {
               interactionSource = null;
            }
         }

         composer.endDefaults();
         float pressedTarget = 1.0F;
         float iconAlpha;
         // The alpha 0.38 for a disabled icon is applied to both the background color and the
         // tint.
         if (isEnabled) {
            iconAlpha = 1.0F;
         } else {
            iconAlpha = 0.38F;
         }

         if (interactionSource == null) {
            composer.startReplaceGroup(1582863057);
         } else {
            composer.startReplaceGroup(1575080752);
            // The press state is read only when a source was given. Otherwise pressed stays 0.
            pressedState = InteractionStates.collectIsPressed(interactionSource, composer, dirty >> 12 & 0xe);
         }

         composer.endReplaceGroup();
         // pressed is 1 only when a state exists and its value is true; a missing state counts as
         // not pressed.
         int pressed = pressedState != null && ((Boolean)pressedState.getValue()).booleanValue() ? 1 : 0;
         boolean reduceMotionState = (Boolean)composer.consume(MotionSettings.REDUCE_MOTION);
         // The background morphs only while pressed and when reduced motion is off.
         AnimatedFloat toggleProgressState = FloatAnimations.animateFloat(pressed == 0 || reduceMotionState ? 0.0F : pressedTarget, ((StreamState)composer.consume(StreamStateKey.LOCAL)).motion.defaultSpec(), "rowIconMorph", composer, 3072, 20);
         EmptyModifier emptyModifier = EmptyModifier.INSTANCE;
         // The background box is 40 by 40 and centers a 22 by 22 icon; its color is containerColor
         // with iconAlpha applied.
         Modifier sized = SizeModifiers.size(emptyModifier, 40.0F);
         long background = ColorMath.withAlpha(iconAlpha, containerColor);
         // Example: a press with reduced motion off sets the target to 1, so the progress animates
         // from 0 toward 1 with the theme's default spec; on release it animates back to 0. The
         // current progress and the shared morph go into the MorphShape.
         float toggleProgress = ((Number)toggleProgressState.getValue()).floatValue();
         ShapeMorph morph = RowComponentsKt.iconTint;
         Modifier boxModifier = BackgroundModifiers.background(sized, background, new MorphShape(morph, toggleProgress));
         BoxMeasurePolicy boxMeasurePolicy = BoxLayout.measurePolicy(Alignments.CENTER, false);
         int compositeKeyHashCode = Long.hashCode(composer.getCompoundKeyHash());
         CompositionLocalMap rowLocalMap = composer.getCurrentCompositionLocalMap();
         Modifier materializedBox = ModifierMaterializer.materialize(composer, boxModifier);
         NodeDefaults.COMPANION.getClass();
         composer.startReusableNode();
         if (composer.getInserting()) {
            composer.createNode(LayoutNodes.CONSTRUCTOR);
         } else {
            composer.useNode();
         }

         NodeUpdater.set(NodeSetters.SET_MEASURE_POLICY, composer, boxMeasurePolicy);
         NodeUpdater.set(NodeSetters.SET_LOCAL_MAP, composer, rowLocalMap);
         Integer keyHash = compositeKeyHashCode;
         NodeUpdater.set(NodeSetters.SET_KEY_HASH, composer, keyHash);
         NodeUpdater.syncKeyHash(composer);
         NodeUpdater.set(NodeSetters.SET_MODIFIER, composer, materializedBox);
         Painter painter = PainterResources.load(iconRes, dirty & 0xe, composer);
         long tint = ColorMath.withAlpha(iconAlpha, iconTint);
         IconComponents.icon(painter, null, SizeModifiers.size(emptyModifier, 22.0F), tint, composer, 440, 0);
         composer.endNode();
      } else {
         composer.skipToGroupEnd();
      }

      ScopeUpdateScope scope = composer.endRestartGroup();
      if (scope != null) {
         // The restart keeps the resolved arguments, so a defaulted source re-enters as null,
         // alongside the original changed and defaults flags.
         scope.updateScope(new RowIconRestart(iconRes, isEnabled, containerColor, iconTint, interactionSource, changed, defaults));
      }

   }

   /**
    * Slot 2 is range: 256 (4<<6) is its "changed" value and 0x380 is its mask.
    */
   public static final void InfoPanel(String title, float value, ValueRange range, SettingFunction onChange, Provider content, String valueText, Composer composer, int changed) {
      // title, onChange and content must be non-null, since getClass throws NullPointerException
      // otherwise; valueText may be null and is still compared.
      title.getClass();
      onChange.getClass();
      content.getClass();
      composer.startRestartGroup(1019334129);
      // All six slots are compared on every pass, onChange and content by instance, and the
      // caller's changed bits are ORed on top.
      int dirty = changed | (composer.changed(title) ? 4 : 2) | (composer.changed(value) ? 32 : 16) | (composer.changed(range) ? 256 : 128) | (composer.changedInstance(onChange) ? 2048 : 1024)
            | (composer.changedInstance(content) ? 16384 : 8192) | (composer.changed(valueText) ? 131072 : 65536);
      int unchanged = 0;
      // Mask 0x12493 keeps bit 0 and the unchanged bits of the six slots; skipping needs the
      // result 74898 and a skipping composer.
      if (((0x12493 & dirty) != 74898 || !composer.getSkipping())) {
         // Four remembered slots are read in a fixed order: the int holder, the slider state, the
         // sync effect and the callback. Each rememberedValue read advances one slot, so the order
         // and the count of these reads have to stay the same between compositions.
         Object remembered = composer.rememberedValue();
         Object empty = Composer.Companion.getEmpty();
         // The int holder is created only on the first composition from the rounded float. Later
         // changes to value do not reset it.
         if (remembered == empty) {
            int rounded = MathUtils.roundToInt(value);
            IntStateHolder created = new IntStateHolder(rounded);
            composer.updateRememberedValue(created);
            remembered = created;
         }

         IntStateHolder lastValue = (IntStateHolder)remembered;
         // Only an exact 256 in the range slot counts as changed; 128 or the caller's other bit
         // patterns keep the stored state. A changed range replaces the stored SliderState with
         // one built from the current value and the new range.
         int rangeChanged = (dirty & 0x380) == 256 ? 1 : 0;
         Object rememberedState = composer.rememberedValue();
         if (rangeChanged != 0 || rememberedState == empty) {
            rememberedState = new SliderState(value, range);
            composer.updateRememberedValue(rememberedState);
         }

         SliderState sliderState = (SliderState)rememberedState;
         // The non-short-circuit | makes changedInstance run on every pass, so its slot is always
         // consumed. The effect is rebuilt when value's slot is exactly 32 or when the slider
         // state instance differs from last time.
         boolean effectChanged = (dirty & 0x70) == 32 | composer.changedInstance(sliderState);
         Object rememberedEffect = composer.rememberedValue();
         if (effectChanged || rememberedEffect == empty) {
            rememberedEffect = new SliderSyncEffect(sliderState, value);
            composer.updateRememberedValue(rememberedEffect);
         }

         Effects.sideEffect((Provider)rememberedEffect, composer);
         // Shifting right by 12 moves valueText (slot 5) into slot 1 of the header call.
         SettingHeaders.header(title, valueText, composer, dirty & 0xe | dirty >> 12 & 0x70, 0);
         FillModifier fillWidth = SizeModifiers.FILL_MAX_WIDTH;
         // The callback is rebuilt when content (slot 4, 16384) or onChange (slot 3, 2048)
         // changes.
         int callbackChanged = ((dirty & 0xe000) == 16384 ? 1 : 0) | ((dirty & 0x1c00) == 2048 ? 1 : unchanged);
         Object rememberedCallback = composer.rememberedValue();
         if (callbackChanged != 0 || rememberedCallback == empty) {
            // The callback holds content, onChange and lastValue, the int holder created once
            // above; the slider receives this remembered instance, not onChange directly.
            rememberedCallback = new SliderChangeCallback(content, onChange, lastValue, 6);
            composer.updateRememberedValue(rememberedCallback);
         }

         SliderComponents.slider(sliderState, fillWidth, false, (SettingFunction)rememberedCallback, null, null, null, null, composer, 56);
      } else {
         composer.skipToGroupEnd();
      }

      ScopeUpdateScope scope = composer.endRestartGroup();
      if (scope != null) {
         scope.updateScope(new InfoPanelRestart(title, value, range, onChange, content, valueText, changed));
      }

   }

   /**
    * Bits in defaults: 8 is icon (null), 0x10 is subtitle (null) and 0x20 is showBadge (true).
    * There is no skip-defaults path, so the defaults are applied on every executed pass.
    */
   public static final void ActionRow(String label, boolean enabled, SettingFunction onClick, Integer icon, String subtitle, boolean showBadge, Composer composer, int changed, int defaults) {
      label.getClass();
      onClick.getClass();
      composer.startRestartGroup(-1331509406);
      // label, enabled and onClick (slots 0 to 2) are always compared, onClick by instance; the
      // later slots are compared only when they are not defaulted.
      int dirty = changed | (composer.changed(label) ? 4 : 2) | (composer.changed(enabled) ? 32 : 16) | (composer.changedInstance(onClick) ? 256 : 128);
      int iconDefault = defaults & 8;
      Integer iconResId;
      // A defaulted optional slot gets both bits (0xc00, 0x6000 or 0x30000) instead of a
      // comparison, which counts as unchanged.
      if (iconDefault != 0) {
         dirty |= 0xc00;
         iconResId = icon;
      } else {
         iconResId = icon;
         dirty |= composer.changed(icon) ? 2048 : 1024;
      }

      int subtitleDefault = defaults & 0x10;
      String subtitleText;
      if (subtitleDefault != 0) {
         dirty |= 0x6000;
         subtitleText = subtitle;
      } else {
         subtitleText = subtitle;
         dirty |= composer.changed(subtitle) ? 16384 : 8192;
      }

      int badgeDefault = defaults & 0x20;
      if (badgeDefault != 0) {
         dirty |= 0x30000;
      } else {
         dirty |= composer.changed(showBadge) ? 131072 : 65536;
      }

      if (((0x12493 & dirty) != 74898 || !composer.getSkipping())) {
         if (iconDefault != 0) {
            iconResId = null;
         }

         if (subtitleDefault != 0) {
            subtitleText = null;
         }

         if (badgeDefault != 0) {
            showBadge = true;
         }

         // The Android context is read from its composition local and handed to the toggle handler
         // below.
         Context context = (Context)composer.consume(AndroidLocals.LOCAL_CONTEXT);
         long titleColor;
         // Text colors follow showBadge, not enabled: with showBadge false the title is
         // primaryText at alpha 0.38 and the subtitle is secondaryText at 0.38.
         if (showBadge) {
            composer.startReplaceGroup(319724363);
            titleColor = ((StreamState)composer.consume(StreamStateKey.LOCAL)).colors.primaryText;
            composer.endReplaceGroup();
         } else {
            composer.startReplaceGroup(319726133);
            titleColor = ColorMath.withAlpha(0.38F, ((StreamState)composer.consume(StreamStateKey.LOCAL)).colors.primaryText);
            composer.endReplaceGroup();
         }

         long subtitleColor;
         if (showBadge) {
            composer.startReplaceGroup(319728786);
            subtitleColor = ((StreamState)composer.consume(StreamStateKey.LOCAL)).colors.secondaryText;
            composer.endReplaceGroup();
         } else {
            composer.startReplaceGroup(319730997);
            subtitleColor = ColorMath.withAlpha(0.38F, ((StreamState)composer.consume(StreamStateKey.LOCAL)).colors.secondaryText);
            composer.endReplaceGroup();
         }

         Object remembered = composer.rememberedValue();
         Object empty = Composer.Companion.getEmpty();
         MutableInteractionSource interactionSource = (MutableInteractionSource)(remembered == empty ? ComposeHelpers.rememberInteractionSource(composer) : remembered);
         FillModifier fillWidth = SizeModifiers.FILL_MAX_WIDTH;
         Indication indication = (Indication)composer.consume(IndicationLocals.INDICATION);
         SemanticRole interactionSource2 = new SemanticRole(2);
         // The | keeps changedInstance(context) running on every pass. The handler is rebuilt when
         // the context instance changes or onClick's slot is exactly 256; otherwise the stored
         // ToggleHandler is reused.
         boolean handlerChanged = composer.changedInstance(context) | (dirty & 0x380) == 256;
         Object rememberedHandler = composer.rememberedValue();
         if (handlerChanged || rememberedHandler == empty) {
            rememberedHandler = new ToggleHandler(context, onClick, 0);
            composer.updateRememberedValue(rememberedHandler);
         }

         // toggleable gets enabled, the shared source, the Indication from its composition local,
         // showBadge, the role and the remembered handler, and the result is padded by 16 and 16.
         Modifier paddingModifier = PaddingModifiers.padding(ToggleModifiers.toggleable(fillWidth, enabled, interactionSource, indication, showBadge, interactionSource2, (SettingFunction)rememberedHandler), 16.0F, 16.0F);
         VerticalAlignment centerVertically = Alignments.CENTER_VERTICALLY;
         RowMeasurePolicy rowMeasurePolicy = RowLayout.measurePolicy(new SpacedArrangement(16.0F, new ArrangementAlignment(24)), centerVertically, composer, 48);
         int compositeKeyHashCode = Long.hashCode(composer.getCompoundKeyHash());
         CompositionLocalMap rowLocalMap = composer.getCurrentCompositionLocalMap();
         Modifier materializedRow = ModifierMaterializer.materialize(composer, paddingModifier);
         NodeDefaults.COMPANION.getClass();
         composer.startReusableNode();
         boolean inserting = composer.getInserting();
         NodeConstructor constructor = LayoutNodes.CONSTRUCTOR;
         if (inserting) {
            composer.createNode(constructor);
         } else {
            composer.useNode();
         }

         NodeSetter setMeasurePolicy = NodeSetters.SET_MEASURE_POLICY;
         NodeUpdater.set(setMeasurePolicy, composer, rowMeasurePolicy);
         NodeSetter setLocalMap = NodeSetters.SET_LOCAL_MAP;
         NodeUpdater.set(setLocalMap, composer, rowLocalMap);
         Integer keyHash = compositeKeyHashCode;
         NodeSetter setKeyHash = NodeSetters.SET_KEY_HASH;
         NodeUpdater.set(setKeyHash, composer, keyHash);
         NodeUpdater.syncKeyHash(composer);
         NodeSetter setModifier = NodeSetters.SET_MODIFIER;
         NodeUpdater.set(setModifier, composer, materializedRow);
         if (iconResId != null) {
            composer.startReplaceGroup(1504545328);
            // RowIcon receives showBadge as isEnabled and defaults 12 (flags 4 and 8); with bit 0
            // of its changed clear it resolves fresh defaults, so the 0L colors become theme
            // colors. dirty >> 9 moves icon from slot 3 to slot 0, dirty >> 12 moves showBadge
            // from slot 5 to slot 1, and 0x6000 marks the source.
            RowIcon(iconResId, showBadge, 0L, 0L, interactionSource, composer, dirty >> 9 & 0xe | 0x6000 | dirty >> 12 & 0x70, 12);
         } else {
            composer.startReplaceGroup(-603656284);
         }

         composer.endReplaceGroup();
         WeightModifier weight = new WeightModifier(1.0F, true);
         ColumnMeasurePolicy columnMeasurePolicy = ColumnLayout.measurePolicy(Arrangements.TOP, Alignments.START, composer, 0);
         int compositeKeyHashCode2 = Long.hashCode(composer.getCompoundKeyHash());
         CompositionLocalMap innerLocalMap = composer.getCurrentCompositionLocalMap();
         Modifier materializedColumn = ModifierMaterializer.materialize(composer, weight);
         composer.startReusableNode();
         if (composer.getInserting()) {
            composer.createNode(constructor);
         } else {
            composer.useNode();
         }

         NodeUpdater.set(setMeasurePolicy, composer, columnMeasurePolicy);
         NodeUpdater.set(setLocalMap, composer, innerLocalMap);
         CommonUtils.applyKeyHash(compositeKeyHashCode2, composer, setKeyHash, composer);
         NodeUpdater.set(setModifier, composer, materializedColumn);
         CompositionLocal localStreamState = StreamStateKey.LOCAL;
         Texts.text(label, null, titleColor, 0L, null, 0L, null, 0L, 0, false, 0, 0, ((StreamState)composer.consume(localStreamState)).typography.titleStyle, composer, dirty & 0xe, 0, 131066);
         if (subtitleText != null) {
            composer.startReplaceGroup(-709875992);
            Texts.text(subtitleText, null, subtitleColor, 0L, null, 0L, null, 0L, 0, false, 0, 0, ((StreamState)composer.consume(localStreamState)).typography.subtitleStyle, composer, dirty >> 12 & 0xe, 0, 131066);
            composer.endReplaceGroup();
         } else {
            composer.startReplaceGroup(-709783302);
            composer.endReplaceGroup();
         }

         composer.endNode();
         ComposeLambdaContent thumbContent = ComposableLambdaFactory.composableLambda(1471835834, new CallLinkArguments(enabled, 3, (byte)0), composer);
         int dirty2 = dirty >> 3;
         // dirty >> 3 moves enabled from slot 1 to slot 0 and showBadge from slot 5 to slot 4;
         // 0xc30 gives slots 1 and 3 both bits.
         SwitchComponents.toggleSwitch(enabled, null, null, thumbContent, showBadge, null, composer, dirty2 & 0xe | 0xc30 | dirty2 & 0xe000);
         composer.endNode();
      } else {
         composer.skipToGroupEnd();
      }

      ScopeUpdateScope scope = composer.endRestartGroup();
      if (scope != null) {
         // The restart carries iconResId and subtitleText after defaults, together with the same
         // defaults flags, so a defaulted icon or subtitle is set to null again on the next
         // executed pass.
         scope.updateScope(new ActionRowRestart(label, enabled, onClick, iconResId, subtitleText, showBadge, changed, defaults));
      }

   }

   /**
    * Draws a 16 by 16 check drawable when enabled is true and a close drawable when it is false.
    * enabled is always compared (4 or 2 in slot 0). (dirty & 3) == 2 means unchanged with bit 0
    * clear, and together with a skipping composer it skips the draw.
    */
   public static final void CheckIcon(boolean enabled, Composer composer, int changed) {
      composer.startRestartGroup(178728830);
      int dirty = (composer.changed(enabled) ? 4 : 2) | changed;
      if (((dirty & 3) != 2 || !composer.getSkipping())) {
         IconComponents.icon(PainterResources.load(enabled ? R.drawable.check_24px : R.drawable.close_24px, 0, composer), null, SizeModifiers.size(EmptyModifier.INSTANCE, 16.0F), 0L, composer,
               56, 8);
      } else {
         composer.skipToGroupEnd();
      }

      ScopeUpdateScope scope = composer.endRestartGroup();
      if (scope != null) {
         scope.updateScope((kotlin.jvm.functions.Function2) new CallLinkArguments(changed, enabled));
      }

   }
}
