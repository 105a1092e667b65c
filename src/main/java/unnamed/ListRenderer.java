/*
 * Compose rendering for a list of fragments owned by an item scope. renderItems remembers a
 * snapshot list holding the owner's items that are at least STARTED, or all items when the
 * composition-local flag is set. It passes that list and the full list to renderEach, which
 * observes each item's lifecycle through a remembered ItemCallback. renderItems then launches one
 * keyed composable per filtered fragment and runs a selection effect over a remembered selected
 * list. Both functions are restartable groups whose skip decision comes from bit masks of the
 * changed flags.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

public abstract class ListRenderer {
    public static final HashFunction composableLambdaCache = new HashFunction(187415613, false, new LambdaBlock(26));

    public static final void renderItems(ItemScope itemScope, Composer composer, int changed) {
        composer.startRestartGroup(294589392);
        // Two bits describe itemScope: 4 means a different instance than last time, 2 means the
        // same one; bit 0 from the caller is handed on to shouldExecute.
        int dirty = changed | (composer.changedInstance(itemScope) ? 4 : 2);
        // When (dirty & 3) equals 2 the scope counts as unchanged and the group may be skipped;
        // otherwise the whole body below runs.
        if (!composer.shouldExecute(dirty & 1, (dirty & 3) != 2)) {
            composer.skipToGroupEnd();
        } else {
            RememberedScope scope = ScopeHelper.rememberScope(composer);
            State itemsState = StateHelper.observe(itemScope.owner().items, composer);
            List items = (List) itemsState.getValue();
            boolean includeAllItems = ((Boolean) composer.consume(CapabilityKey.__composable_avoidRecompositionWithStartedUpdates)).booleanValue();
            boolean itemsChanged = composer.changed(items);
            Object remembered = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            // The filtered list is rebuilt only when the items list changes or on first
            // composition; otherwise the remembered snapshot list is reused.
            if (itemsChanged || remembered == empty) {
                remembered = new SnapshotStateList();
                SnapshotStateList startedItems = (SnapshotStateList) remembered;
                Collection destination = new ArrayList();

                // Only items that are at least STARTED are kept, unless all items are included
                for (Object element : items) {
                    Fragment item = (Fragment) element;
                    if (includeAllItems || item.lifecycle.currentState.compareTo(LifecycleState.STARTED) >= 0) {
                        destination.add(element);
                    }
                }

                startedItems.addAll((List) destination);
                composer.updateRememberedValue(remembered);
            }

            SnapshotStateList filteredItems = (SnapshotStateList) remembered;
            // renderEach gets the filtered list first and the full observed list second, so it
            // observes the lifecycle of every item, not only the started ones.
            renderEach(filteredItems, (List) itemsState.getValue(), composer, 0);
            State selectionState = StateHelper.observe(itemScope.owner().selection, composer);
            Object rememberedSelected = composer.rememberedValue();
            // The selected list is created once for this slot and is not keyed on any input, so it
            // survives recompositions.
            if (rememberedSelected == empty) {
                rememberedSelected = new SnapshotStateList();
                composer.updateRememberedValue(rememberedSelected);
            }

            SnapshotStateList selectedItems = (SnapshotStateList) rememberedSelected;

            // A replaceable group wraps the loop because the number of child groups varies with
            // the list size, which keeps the later remembered slots aligned.
            composer.startReplaceableGroup(-367419233);
            ListIterator iterator = filteredItems.listIterator();

            while (iterator.hasNext()) {
                final Fragment item = (Fragment) iterator.next();
                LifecycleOwner owner = item.viewLifecycleOwner;
                Node node = (Node) owner;
                boolean invalid = composer.changedInstance(itemScope) | composer.changedInstance(item);
                Object provider = composer.rememberedValue();
                // The provider is rebuilt when either the scope or this fragment instance changes.
                if (invalid || provider == empty) {
                    provider = new CapabilityProvider(20, itemScope, item);
                    composer.updateRememberedValue(provider);
                }

                // Each fragment's content is keyed by its view lifecycle owner's node key and
                // rendered through a composable lambda that shares the scope and the selected
                // list.
                EffectHelper.launch((Provider) provider, node.key, ComposableLambdaFactory.composableLambda(1129586364, new ItemRenderer(item, itemScope, scope, selectedItems, node, 6), composer), composer, 384);
            }

            composer.endReplaceableGroup(false);
            Set selection = (Set) selectionState.getValue();
            boolean selectionChanged = composer.changed(selectionState) | composer.changedInstance(itemScope);
            Object selectionEffect = composer.rememberedValue();
            // The effect is rebuilt when the selection state object or the scope changes, not when
            // the selection contents change; the contents go to observe separately.
            if (selectionChanged || selectionEffect == empty) {
                selectionEffect = new InboundPump(selectionState, itemScope, selectedItems, null, 6);
                composer.updateRememberedValue(selectionEffect);
            }

            SnapshotEffects.observe(selection, selectedItems, (Function2) selectionEffect, composer);
        }

        ScopeUpdateScope endScope = composer.endRestartGroup();
        // endRestartGroup returns null when nothing in the group can trigger recomposition;
        // otherwise the block set here restarts the group with the original changed flags.
        if (endScope != null) {
            endScope.block = new ItemBinder(changed, 10, itemScope);
        }
    }

    public static final void renderEach(final List items, final Collection selectedItems, Composer composer, int changed) {
        composer.startRestartGroup(1537894851);
        // items adds 4 or 2 and selectedItems adds 32 or 16. Mask 19 keeps both pairs plus bit 0,
        // and 18 means both arguments are unchanged: 2 | 16 = 18 allows skipping, while 4 | 16 =
        // 20 does not.
        int dirty = changed | (composer.changedInstance(items) ? 4 : 2) | (composer.changedInstance(selectedItems) ? 32 : 16);
        if (!composer.shouldExecute(dirty & 1, (dirty & 19) != 18)) {
            composer.skipToGroupEnd();
        } else {
            boolean includeAllItems = ((Boolean) composer.consume(CapabilityKey.__composable_avoidRecompositionWithStartedUpdates)).booleanValue();
            Iterator iterator = selectedItems.iterator();
            while (iterator.hasNext()) {
                final Fragment item = (Fragment) iterator.next();
                LifecycleRegistry lifecycle = item.lifecycle;
                // The callback is rebuilt when the flag, the list instance or the fragment
                // changes.
                boolean invalid = composer.changed(includeAllItems) | composer.changedInstance(items) | composer.changedInstance(item);
                Object remembered = composer.rememberedValue();
                Object callback;
                if (invalid || remembered == Composer.Companion.getEmpty()) {

                    callback = new ItemCallback(item, items, includeAllItems);
                    composer.updateRememberedValue(callback);
                } else {
                    callback = remembered;
                }

                SnapshotEffects.observeItem(lifecycle, (EventMapper) callback, composer);
            }
        }

        ScopeUpdateScope endScope = composer.endRestartGroup();
        if (endScope != null) {
            endScope.block = new RenderCallback(changed, 19, items, selectedItems);
        }

    }

    /**
     * Rounds up first, then Math.round converts to int. For example, 2.1 becomes 3.0 and then 3,
     * and -2.7 becomes -2.0 and then -2. NaN gives 0, and values beyond the int range clamp to
     * Integer.MIN_VALUE or Integer.MAX_VALUE.
     */
    public static final int ceilToInt(float value) {
        return Math.round((float) Math.ceil(value));
    }

}
