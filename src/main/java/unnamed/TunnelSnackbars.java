/*
 * Renders a queue of snackbars inside one box layout, keeping an entry for every snackbar shown
 * since the queue last changed so that each can run its own transition. SnackbarPaneContent reads
 * the current item from its queue parameter and launches a timeout effect keyed on that item and
 * the accessibility manager. It then calls SnackbarQueueContent with the root modifier.
 * SnackbarQueueContent remembers a CrossfadeQueue across compositions, rebuilds its entries when
 * the shown item changes, and emits each entry in its own movable group. Both functions compare
 * their parameters against flag slots, skip the body when nothing changed, and store a restart
 * block built from their arguments.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import com.belrilix.app.R;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

/**
 * The snackbar host of TunnelComposables: copies of material3 SnackbarHost (SnackbarPaneContent) and
 * FadeInFadeOutWithScale (SnackbarQueueContent), with its composable singletons.
 */
public abstract class TunnelSnackbars {
    /**
     * Held as static singletons, so every use shares one lambda instance instead of building a new
     * one per composition.
     */
    public static final RecomposableLambda ScreenLambdaOne = new RecomposableLambda(619570415, false, new ShiftMixer(1));
    public static final RecomposableLambda ScreenLambdaTwo = new RecomposableLambda(1166815441, false, new ComposableBody(0));

    /**
     * Shows the current snackbar alongside earlier ones so each can run its own transition.
     */
    public static final void SnackbarQueueContent(SnackbarItem state, UiModifier modifier, UiComposer composer, int changedFlags) {
        composer.startRestartGroup(-977568115);
        // dirty holds one slot per parameter above bit 0: state uses bits 1–3 (4 changed, 2 same),
        // modifier uses bits 4–6 (32/16), and animation uses bits 7–9 (256/128). For example,
        // flags 0 with nothing changed gives 2|16|128 = 146, so the body is skipped.
        int dirty;
        // A slot already set by the caller is trusted, and only unset slots are compared here.
        if ((changedFlags & 6) == 0) {
            dirty = (composer.changed(state) ? 4 : 2) | changedFlags;
        } else {
            dirty = changedFlags;
        }
        if ((changedFlags & 48) == 0) {
            dirty |= composer.changed(modifier) ? 32 : 16;
        }
        if ((changedFlags & 384) == 0) {
            // The animation slot is compared against the shared default animation, because this
            // function takes no animation parameter.
            dirty |= composer.changedInstance(FadeAnimations.defaultAnimation) ? 256 : 128;
        }
        // 147 is bit 0 plus the "same" bits 2+16+128, which sum to 146.
        if (composer.shouldExecute(dirty & 1, (dirty & 147) != 146)) {
            String paneTitle = ResourceStrings.get(R.string.m3c_snackbar_pane_title, composer);
            // The queue is kept in the composition's slot table, so it survives recomposition and
            // is created only when the slot is still empty.
            Object queueValue = composer.rememberedValue();
            if (queueValue == Composer.Companion.getEmpty()) {
                CrossfadeQueue created = new CrossfadeQueue();
                queueValue = created;
                // A fresh Object never equals any state, so the first pass always builds the
                // entries.
                created.current = new Object();
                created.items = new ArrayList<>();
                composer.updateRememberedValue(queueValue);
            }
            CrossfadeQueue queue = (CrossfadeQueue) queueValue;
            Object previous = queue.current;
            ArrayList items = queue.items;
            // Entries are rebuilt only when the item differs by equals from the one last recorded;
            // an equal item leaves the entries and their remembered transitions untouched.
            if (!Intrinsics.areEqual(state, previous)) {
                composer.startReplaceGroup(1441886385);
                queue.current = state;
                // Keys are copied before the items are cleared. The new state is added once, and
                // null keys get no entry.
                ArrayList keys = new ArrayList(items.size());
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    keys.add((SnackbarItem) ((QueueEntry) items.get(i)).key);
                }
                ArrayList allKeys = new ArrayList(keys);
                if (!allKeys.contains(state)) {
                    allKeys.add(state);
                }
                items.clear();
                // Example: entries for A with new state B give keys [A, B]. Entries [A, B] with
                // state A stay [A, B]. Entries [A] with a null state give just [A] after this
                // filter.
                ArrayList presentKeys = new ArrayList(allKeys.size());
                int allSize = allKeys.size();
                for (int i = 0; i < allSize; i++) {
                    Object key = allKeys.get(i);
                    if (key != null) {
                        presentKeys.add(key);
                    }
                }
                int presentSize = presentKeys.size();
                for (int i = 0; i < presentSize; i++) {
                    SnackbarItem item = (SnackbarItem) presentKeys.get(i);
                    // Each entry's transition receives the current state, so it can tell whether
                    // it is entering or leaving.
                    items.add(new QueueEntry(item, Lambdas.remember(-1952400805, new SnackbarTransition(item, state, queue, paneTitle, 9), composer)));
                }
                composer.endGroup(false);
            } else {
                // The empty replace group has a key different from the rebuild branch, so
                // switching between the two branches does not shift later remembered values onto
                // the wrong slots.
                composer.startReplaceGroup(1443889109);
                composer.endGroup(false);
            }
            LayoutPolicy policy = BoxLayouts.policy(Alignments.defaultAlignment, false);
            int hashCode = Long.hashCode(composer.compoundKey);
            LocalMap locals = composer.currentLocals();
            UiModifier materialized = Modifiers.materialize(composer, modifier);
            composer.startNode();
            if (composer.inserting) {
                // Creates the layout node on first insertion and reuses it afterwards.
                composer.createNode(NodeFactories.layoutNode);
            } else {
                composer.useNode();
            }
            // These node properties are applied on every pass, not only on insertion, so a changed
            // policy, locals or modifier also reaches an existing node.
            NodeUpdates.set(NodeSetters.measurePolicy, composer, policy);
            NodeUpdates.set(NodeSetters.locals, composer, locals);
            Integer keyHash = hashCode;
            NodeUpdates.set(NodeSetters.compositeKey, composer, keyHash);
            NodeUpdates.finish(composer);
            NodeUpdates.set(NodeSetters.modifier, composer, materialized);
            RestartScope currentScope = composer.currentRestartScope();
            if (currentScope == null) {
                // An active recompose scope is required here; it is stored on the queue.
                ErrorReporter.fail("no recompose scope found");
                return;
            }
            currentScope.activate();
            queue.scope = currentScope;
            composer.startReplaceGroup(-1888182177);
            int size = items.size();
            for (int i = 0; i < size; i++) {
                QueueEntry entry = (QueueEntry) items.get(i);
                SnackbarItem key = (SnackbarItem) entry.key;
                RecomposableLambda content = entry.content;
                // A movable group keyed by item lets each entry keep its state when the list
                // changes order.
                composer.startMovableGroup(1325010085, key);
                content.call(Lambdas.remember(-1893791890, new SnackbarContent(key, 0), composer), composer, 6);
                composer.endGroup(false);
            }
            composer.endGroup(false);
            // Closes the layout node opened by startNode.
            composer.endGroup(true);
        } else {
            // Nothing changed, so the whole group, including the layout node and every entry, is
            // kept from the last composition.
            composer.skipToGroupEnd();
        }
        RestartScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            // The restart block receives the caller's original flags rather than dirty, so a
            // restart begins from the same flags the caller passed.
            restartScope.block = new SnackbarRestart(changedFlags, 6, state, modifier);
        }
    }

    /**
     * Shows the snackbar held by params, launches its timeout, and hands the drawing to
     * SnackbarQueueContent with the root modifier.
     */
    public static final void SnackbarPaneContent(SnackbarQueue params, UiModifier modifier, ThreeArgFunction animation, UiComposer composer, int changedFlags) {
        composer.startRestartGroup(-1077081618);
        // 432 sets both bits of the modifier and animation slots, so the callee treats them as
        // decided and only compares the snackbar itself.
        int dirty = ((changedFlags & 6) == 0 ? (composer.changed(params) ? 4 : 2) | changedFlags : changedFlags) | 432;
        UiModifier usedModifier;
        if (composer.shouldExecute(dirty & 1, (dirty & 147) != 146)) {
            SnackbarItem current = (SnackbarItem) params.current.getValue();
            A11yManager accessibility = (A11yManager) composer.consume(PlatformLocals.accessibility);
            // The timeout effect restarts when the shown snackbar or the accessibility manager
            // changes.
            boolean timeoutKey = composer.changed(current) | composer.changedInstance(accessibility);
            Object timeoutValue = composer.rememberedValue();
            if (timeoutKey || timeoutValue == Composer.Companion.getEmpty()) {
                timeoutValue = new SnackbarTimeout(current, accessibility, null, 27);
                composer.updateRememberedValue(timeoutValue);
            }
            // The remembered timeout block is reused until one of its keys changes, so an
            // unrelated recomposition does not rebuild it.
            Effects.launchedEffect((TwoArgFunction) timeoutValue, composer, current);
            SnackbarItem shown = (SnackbarItem) params.current.getValue();
            // With dirty 436, the call below passes 436 & 0x3f0 = 432: the state slot is unset,
            // and the modifier and animation slots are marked as decided.
            ModifierRoot base = ModifierRoot.instance;
            // Only bits 4 to 9 are passed on, so the callee checks the state slot itself.
            SnackbarQueueContent(shown, base, composer, dirty & 0x3f0);
            // When executing, the root modifier and default animation are used, and the restart
            // records these values.
            animation = FadeAnimations.defaultAnimation;
            usedModifier = base;
        } else {
            composer.skipToGroupEnd();
            // When the body is skipped, the caller's own modifier and animation are kept for the
            // restart block.
            usedModifier = modifier;
        }
        ThreeArgFunction usedAnimation = animation;
        RestartScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            restartScope.block = new PaneRestart(params, usedModifier, usedAnimation, changedFlags, 15);
        }
    }
}
