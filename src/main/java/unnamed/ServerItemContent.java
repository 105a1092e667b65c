/*
 * Composes one selectable list row: a full-width clickable Row with selection semantics, a
 * circular icon badge, a weighted two-line text column, an optional badge icon and an optional
 * trailing slot. Every shown value comes from the final fields set by the constructor, so new
 * content needs a new instance. Each child node is opened with startReusableNode and closed with
 * endNode in strict nesting. The replace groups around the optional parts keep the slot structure
 * stable whether or not those parts appear.
 */
package unnamed;

import androidx.compose.runtime.CompositionLocal;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.TextStyle;

import com.belrilix.app.R;
import kotlin.Unit;

public final class ServerItemContent implements Lambda2 {
    public final Lambda0 clickAction;
    public final boolean selected;
    public final String title;
    public final Lambda2 trailingContent;
    public final long backgroundColor;
    public final Integer badgeIcon;
    public final long accentColor;
    public final long tintColor;
    public final String primaryText;
    public final long primaryTextColor;
    public final String secondaryText;

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        // Low two change bits equal to 2 mean the inputs compared unchanged. Only then, and only
        // if the composer allows skipping, is the whole row skipped.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            UiModifier modifier = ClickModifiers.clickable(SizeModifiers.FILL_MAX_WIDTH, false, null, this.clickAction, composer, 54, 6);
            boolean selected = this.selected;
            // The non-short-circuit OR makes both comparisons run and record their values every
            // time. The semantics block is rebuilt when either input changed, or on first
            // composition while the slot still holds the empty marker.
            boolean semanticsChanged = composer.changed(selected) | composer.changed(this.title);
            Object empty = Composer.Companion.getEmpty();
            Object rememberedSemantics = composer.rememberedValue();
            if (semanticsChanged || rememberedSemantics == empty) {
                rememberedSemantics = new SemanticsBuilder(selected, this.title, 5);
                composer.updateRememberedValue(rememberedSemantics);
            }
            UiModifier itemModifier = SemanticsModifiers.semantics(modifier, false, (Lambda1) rememberedSemantics);
            Lambda2 trailing = this.trailingContent;
            // The third padding value drops from 16 to 4 when trailing content exists. With a
            // trailing control the row reads 16, 12, 4, 12; without one it reads 16, 12, 16, 12.
            UiModifier paddedItemModifier = PaddingModifiers.paddingEach(itemModifier, 16.0F, 12.0F, trailing != null ? 4.0F : 16.0F, 12.0F);
            VerticalAlignment middleAlignment = Alignments.CENTER_VERTICALLY;
            // Children are spaced 16 apart and centered vertically.
            RowMeasurePolicy materialRowBox = RowLayout.measurePolicy(new SpacedArrangement(16.0F, new ArrangementAlignment(24)), middleAlignment, composer, 48);
            // Key hash, locals and the materialized modifier are captured before the node starts.
            // The same four setters then run in a fixed order for every node below, and this row
            // node stays open until the final endNode.
            int iconHash = Long.hashCode(composer.getCompoundKeyHash());
            CompositionLocalMap iconLocals = composer.getCurrentCompositionLocalMap();
            UiModifier iconMeasureModifier = ModifierMaterializer.materialize(composer, paddedItemModifier);
            NodeDefaults.COMPANION.getClass();
            composer.startReusableNode();
            // A fresh layout node is created only on first insertion; on recomposition the
            // existing node is reused and only the setters run.
            if (composer.getInserting()) {
                composer.createNode(LayoutNodes.CONSTRUCTOR);
            } else {
                composer.useNode();
            }
            NodeSetter composerComposableName = NodeSetters.SET_MEASURE_POLICY;
            NodeUpdater.set(composerComposableName, composer, materialRowBox);
            NodeSetter compositionSetCompositionLocals = NodeSetters.SET_LOCAL_MAP;
            NodeUpdater.set(compositionSetCompositionLocals, composer, iconLocals);
            NodeSetter composeSetUpdater = NodeSetters.SET_KEY_HASH;
            NodeUpdater.set(composeSetUpdater, composer, iconHash);
            NodeUpdater.syncKeyHash(composer);
            NodeSetter markerSetModifierMarker = NodeSetters.SET_MODIFIER;
            NodeUpdater.set(markerSetModifierMarker, composer, iconMeasureModifier);
            // Circular badge holding the database icon.
            EmptyModifier widthModifier = EmptyModifier.INSTANCE;
            UiModifier iconSizeModifier = SizeModifiers.size(widthModifier, 44.0F);
            RoundedShape badgeShape = Shapes.circle;
            // Background is painted inside the 44-unit circle, giving the badge its
            // backgroundColor.
            UiModifier summaryRowBox = BackgroundModifiers.background(iconSizeModifier, this.backgroundColor, badgeShape);
            BoxMeasurePolicy centeredRowContainer = BoxLayout.measurePolicy(Alignments.CENTER, false);
            int rowBoxHash = Long.hashCode(composer.getCompoundKeyHash());
            CompositionLocalMap rowBoxLocals = composer.getCurrentCompositionLocalMap();
            UiModifier rowBoxMeasureModifier = ModifierMaterializer.materialize(composer, summaryRowBox);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(LayoutNodes.CONSTRUCTOR);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(composerComposableName, composer, centeredRowContainer);
            NodeUpdater.set(compositionSetCompositionLocals, composer, rowBoxLocals);
            CommonUtils.applyKeyHash(rowBoxHash, composer, composeSetUpdater, composer);
            NodeUpdater.set(markerSetModifierMarker, composer, rowBoxMeasureModifier);
            // The database drawable is drawn at 22 units inside the 44-unit badge and tinted with
            // tintColor.
            IconViews.icon(PainterResources.load(R.drawable.database_24px, 0, composer), null, SizeModifiers.size(widthModifier, 22.0F), this.tintColor, composer, 440, 0);
            // Closes the badge box; the row node is still open.
            composer.endNode();
            // Text column taking the remaining width.
            WeightModifier weightModifier = new WeightModifier(1.0F, true);
            ColumnMeasurePolicy textMeasure = ColumnLayout.measurePolicy(Arrangements.TOP, Alignments.START, composer, 0);
            int textHash = Long.hashCode(composer.getCompoundKeyHash());
            CompositionLocalMap textLocals = composer.getCurrentCompositionLocalMap();
            UiModifier textMeasureModifier = ModifierMaterializer.materialize(composer, weightModifier);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(LayoutNodes.CONSTRUCTOR);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(composerComposableName, composer, textMeasure);
            NodeUpdater.set(compositionSetCompositionLocals, composer, textLocals);
            CommonUtils.applyKeyHash(textHash, composer, composeSetUpdater, composer);
            NodeUpdater.set(markerSetModifierMarker, composer, textMeasureModifier);
            CompositionLocal rootMetrics = StreamStateKey.LOCAL;
            // Both styles are read from the StreamState composition local: title style for the
            // first line, body style for the second.
            TextStyle primaryTextStyle = ((StreamState) composer.consume(rootMetrics)).typography.titleStyle;
            TextViews.text(this.primaryText, null, this.primaryTextColor, 0L, null, 0L, null, 0L, 2, false, 1, 0, primaryTextStyle, composer, 0, 24960, 110586);
            TextStyle secondaryTextStyle = ((StreamState) composer.consume(rootMetrics)).typography.bodyStyle;
            // Same call shape as the primary line except for the text, accentColor and the body
            // style.
            TextViews.text(this.secondaryText, null, this.accentColor, 0L, null, 0L, null, 0L, 2, false, 1, 0, secondaryTextStyle, composer, 0, 24960, 110586);
            composer.endNode();
            Integer badgeIcon = this.badgeIcon;
            if (badgeIcon != null) {
                // Each branch opens its own replace group with a distinct key, so switching
                // between icon and no icon replaces the group instead of misaligning the slots
                // after it.
                composer.startReplaceGroup(-1025665096);
                // badgeIcon is passed straight to the painter loader as a drawable resource id and
                // tinted with accentColor.
                IconViews.icon(PainterResources.load(badgeIcon, 0, composer), null, null, this.accentColor, composer, 56, 4);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-1025480584);
                composer.endReplaceGroup();
            }
            if (trailing != null) {
                composer.startReplaceGroup(936752436);
                // Trailing content is called with change flags 0 inside this group.
                trailing.invoke(composer, 0);
            } else {
                composer.startReplaceGroup(-1025435944);
            }
            // One endReplaceGroup closes whichever of the two groups above was opened.
            composer.endReplaceGroup();
            // Closes the outer row node opened first.
            composer.endNode();
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Stores the references as given; a null trailingContent or badgeIcon turns its section off.
     */
    public ServerItemContent(Lambda0 clickAction, boolean selected, String title, Lambda2 trailingContent, long backgroundColor, Integer badgeIcon, long accentColor, long tintColor, String primaryText, long primaryTextColor, String secondaryText) {
        this.clickAction = clickAction;
        this.selected = selected;
        this.title = title;
        this.trailingContent = trailingContent;
        this.backgroundColor = backgroundColor;
        this.badgeIcon = badgeIcon;
        this.accentColor = accentColor;
        this.tintColor = tintColor;
        this.primaryText = primaryText;
        this.primaryTextColor = primaryTextColor;
        this.secondaryText = secondaryText;
    }
}
