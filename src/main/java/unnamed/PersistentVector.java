/*
 * Immutable list of more than 32 elements, kept as a trie of 32-slot arrays under root plus a tail
 * array holding the last 1 to 32 elements from tailOffset on. shift gives the trie depth in steps
 * of 5, with 0 meaning root is itself one leaf. Each update copies only the arrays on the path it
 * changes and shares the rest with the old vector. A full tail is pushed into the trie as its next
 * leaf, and a removal that empties the tail pulls the last leaf back out.
 */
package unnamed;

import java.util.Arrays;
import java.util.ListIterator;

public final class PersistentVector extends AbstractPersistentList {
    public final Object[] root;
    public final Object[] tail;
    public final int size;
    public final int shift;

    public PersistentVector(Object[] root, Object[] tail, int size, int shift) {
        this.root = root;
        this.tail = tail;
        this.size = size;
        this.shift = shift;

        // Smaller lists are not held in this form; rebuild hands back a LeafList when a removal
        // would leave only the root leaf.
        boolean largeEnough = size() > 32;
        if (!largeEnough) {
            Preconditions.fail("Trie-based persistent vector should have at least 33 elements, got " + size());
        }
    }

    /**
     * Inserts value at index and shifts the subtree's later elements right by one. Each leaf's
     * pushed-out last element, node[31], becomes the first element of the next leaf. Whatever
     * leaves the subtree's final leaf is left in replacedLast for the caller to place in the tail.
     */
    public static Object[] insertIntoNode(Object[] node, int level, int index, Object value, Ref replacedLast) {
        int idx = VectorIndex.indexAt(index, level);

        if (level == 0) {
            Object[] newLeaf = (idx == 0) ? new Object[32] : Arrays.copyOf(node, 32);
            int moveStart = idx + 1;
            int moveEnd = idx;
            int moveLength = 32 - 1;
            ArrayUtil.copy(node, newLeaf, moveStart, moveEnd, moveLength);

            replacedLast.value = node[31];
            newLeaf[idx] = value;
            return newLeaf;
        }

        Object[] newInternal = Arrays.copyOf(node, 32);
        int childLevel = level - 5;

        newInternal[idx] = insertIntoNode((Object[]) node[idx], childLevel, index, value, replacedLast);

        // Later siblings take the carried element at their front; the loop stops at the first
        // empty slot, which marks the end of the used trie.
        for (int i = idx + 1; i < 32; i++) {
            if (newInternal[i] == null) {
                break;
            }
            newInternal[i] = insertIntoNode((Object[]) node[i], childLevel, 0, replacedLast.value, replacedLast);
        }
        return newInternal;
    }

    /**
     * Detaches the leaf holding index, which rebuild passes as the last trie index, and stores it
     * in popped. A node left with no children comes back null, and its parent either writes that
     * null into its slot or, at slot 0, becomes null itself.
     */
    public static Object[] popFromNode(Object[] node, int level, int index, Ref popped) {
        int idx = VectorIndex.indexAt(index, level);
        Object[] newChild;

        if (level == 5) {
            popped.value = node[idx];
            newChild = null;
        } else {
            newChild = popFromNode((Object[]) node[idx], level - 5, index, popped);
        }

        boolean shouldClearNode = (newChild == null) && (idx == 0);
        if (shouldClearNode) {
            return null;
        }

        Object[] newNode = Arrays.copyOf(node, 32);
        newNode[idx] = newChild;
        return newNode;
    }

    /**
     * Path copy for set: each level gets a copy with one slot replaced, down to the leaf where
     * value is written, while all other subtrees stay shared.
     */
    public static Object[] assocNode(int level, int index, Object value, Object[] node) {
        int idx = VectorIndex.indexAt(index, level);
        Object[] newNode = Arrays.copyOf(node, 32);

        boolean atLeaf = level == 0;
        if (atLeaf) {
            newNode[idx] = value;
        } else {
            newNode[idx] = assocNode(level - 5, index, value, (Object[]) newNode[idx]);
        }

        return newNode;
    }

    @Override
    public final int size() {
        return size;
    }

    @Override
    public final AbstractPersistentList insert(int index, Object element) {
        int currentSize = size;
        Indices.checkPositionIndex(index, currentSize);

        if (index == currentSize) {
            return append(element);
        }

        Object[] rootArr = root;
        int tailStart = tailOffset();

        if (index >= tailStart) {
            return insertTail(index - tailStart, element, rootArr);
        }

        // In the trie, elements shift right from index, and the one pushed out of the last leaf
        // becomes the tail's new first element.
        Ref popped = new Ref(null);
        Object[] newRoot = insertIntoNode(rootArr, shift, index, element, popped);
        return insertTail(0, popped.value, newRoot);
    }

    @Override
    public final AbstractPersistentList append(Object element) {
        int tailOffset = tailOffset();
        int currentSize = size;
        int tailIndex = currentSize - tailOffset;

        Object[] rootArr = root;
        Object[] tailArr = tail;

        // tailIndex lies between 1 and 32, so the tail is full exactly when it reaches 32. In that
        // case the old tail becomes a leaf and the element starts a fresh tail.
        if (tailIndex < 32) {
            Object[] updatedTail = Arrays.copyOf(tailArr, 32);
            updatedTail[tailIndex] = element;
            return new PersistentVector(rootArr, updatedTail, currentSize + 1, shift);
        }

        Object[] newTail = new Object[32];
        newTail[0] = element;
        return pushRoot(rootArr, tailArr, newTail);
    }

    @Override
    public final PersistentVectorBuilder builder() {
        PersistentVectorBuilder builder = new PersistentVectorBuilder(this, root, tail, shift);
        return builder;
    }

    @Override
    public final Object get(int index) {
        Indices.checkElementIndex(index, size());

        Object[] node;
        // Indices from tailOffset up are read from the tail. Others descend from root one level
        // per 5 of shift, and index & 0x1f picks the leaf slot.
        if (tailOffset() <= index) {
            node = tail;
        } else {
            node = root;
            for (int levelShift = shift; levelShift > 0; levelShift -= 5) {
                int childIndex = VectorIndex.indexAt(index, levelShift);
                node = (Object[]) node[childIndex];
            }
        }

        return node[index & 0x1f];
    }

    @Override
    public final AbstractPersistentList mutate(Mutator mutator) {
        PersistentVectorBuilder builder = new PersistentVectorBuilder(this, root, tail, shift);
        builder.applyMutation(mutator);
        return builder.build();
    }

    @Override
    public final AbstractPersistentList removeAt(int index) {
        Indices.checkElementIndex(index, size());

        int tailStart = tailOffset();
        int currentShift = shift;

        if (index >= tailStart) {
            return rebuild(root, tailStart, currentShift, index - tailStart);
        }

        // In the trie, later elements shift left and the tail's first element is fed into the last
        // trie slot; rebuild then drops that element from the tail.
        Ref popped = new Ref(tail[0]);
        Object[] newRoot = removeLastLeaf(root, currentShift, index, popped);
        return rebuild(newRoot, tailStart, currentShift, 0);
    }

    @Override
    public final AbstractPersistentList set(int index, Object element) {
        int currentSize = size;
        Indices.checkElementIndex(index, currentSize);

        int tailOffs = tailOffset();
        Object[] rootArr = root;
        Object[] tailArr = tail;
        int levelShift = shift;

        if (tailOffs <= index) {
            Object[] newTail = Arrays.copyOf(tailArr, 32);
            newTail[index & 0x1f] = element;
            return new PersistentVector(rootArr, newTail, currentSize, levelShift);
        }

        Object[] newRoot = assocNode(levelShift, index, element, rootArr);
        return new PersistentVector(newRoot, tailArr, currentSize, levelShift);
    }

    /**
     * Inserts element at tailIndex within the tail, using newRoot as the trie. When the tail is
     * full, the insert keeps its first 32 elements, which are pushed into the trie as a leaf, and
     * the old last element overflows into a new single-element tail.
     */
    public final PersistentVector insertTail(int tailIndex, Object element, Object[] newRoot) {
        int tailStart = tailOffset();
        int currentSize = size;
        int tailLength = currentSize - tailStart;

        Object[] oldTail = tail;
        Object[] newTail = Arrays.copyOf(oldTail, 32);

        if (tailLength < 32) {
            ArrayUtil.copy(oldTail, newTail, tailIndex + 1, tailIndex, tailLength);
            newTail[tailIndex] = element;
            return new PersistentVector(newRoot, newTail, currentSize + 1, shift);
        }

        Object overflow = oldTail[31];
        int moveLength = tailLength - 1;

        ArrayUtil.copy(oldTail, newTail, tailIndex + 1, tailIndex, moveLength);
        newTail[tailIndex] = element;

        Object[] leafContainer = new Object[32];
        leafContainer[0] = overflow;

        return pushRoot(newRoot, newTail, leafContainer);
    }

    /**
     * Returns a vector of size + 1 in which leaf joins the trie as its next leaf and the third
     * argument becomes the tail. size >> 5 counts leaves including the pushed one, and 1 << shift
     * is the trie's leaf capacity. At shift 5, 32 leaves fit, so size 1056 gives 33 and a new
     * level is added.
     */
    public final PersistentVector pushRoot(Object[] oldRoot, Object[] leaf, Object[] newRoot) {
        int currentSize = size;
        int levelShift = shift;

        int needsExpansion = currentSize >> 5;
        int maxCapacity = 1 << levelShift;
        boolean expand = needsExpansion > maxCapacity;

        if (expand) {
            // the trie is full: add one level above the old root
            Object[] expandedRoot = new Object[32];
            expandedRoot[0] = oldRoot;

            levelShift += 5;
            Object[] root = newPath(levelShift, expandedRoot, leaf);

            return new PersistentVector(root, newRoot, currentSize + 1, levelShift);
        }

        Object[] root = newPath(levelShift, oldRoot, leaf);
        return new PersistentVector(root, newRoot, currentSize + 1, levelShift);
    }

    /**
     * Copies or creates the nodes from level down to 5 along the path of index size - 1, the old
     * last element, which is where the pushed leaf belongs. It then stores newLeaf at the bottom.
     */
    public final Object[] newPath(int level, Object[] node, Object[] newLeaf) {
        int idx = VectorIndex.indexAt(size() - 1, level);
        Object[] newNode = (node != null) ? Arrays.copyOf(node, 32) : new Object[32];

        boolean atBottom = level == 5;
        if (atBottom) {
            newNode[idx] = newLeaf;
            return newNode;
        }

        Object child = newNode[idx];
        newNode[idx] = newPath(level - 5, (Object[]) child, newLeaf);
        return newNode;
    }

    /**
     * Removes the element at index and shifts later elements left across leaves. popped carries a
     * value in from the right: each leaf drops its element at the position, appends the carried
     * value in slot 31, and hands the dropped element leftward. At the end, popped holds the
     * removed element.
     */
    public final Object[] removeLastLeaf(Object[] node, int level, int index, Ref popped) {
        int idx = VectorIndex.indexAt(index, level);

        boolean atLeaf = level == 0;
        if (atLeaf) {
            Object[] newLeaf = (idx == 0) ? new Object[32] : Arrays.copyOf(node, 32);

            ArrayUtil.copy(node, newLeaf, idx, idx + 1, 32);

            newLeaf[31] = popped.value;
            popped.value = node[idx];
            return newLeaf;
        }

        Object child = node[31];
        // An empty slot 31 marks the trie's partly filled right edge, so only children up to the
        // one holding the last trie index, tailOffset - 1, are visited.
        int endIndex = (child == null) ? VectorIndex.indexAt(tailOffset() - 1, level) : 31;

        Object[] newNode = Arrays.copyOf(node, 32);

        int nextLevel = level - 5;

        if (idx + 1 <= endIndex) {
            // Children right of idx are processed from the right end back, each losing its first
            // element, so the carry reaches child idx last.
            for (int i = endIndex; ; i--) {
                newNode[i] = removeLastLeaf((Object[]) newNode[i], nextLevel, 0, popped);

                if (i == idx + 1) {
                    break;
                }
            }
        }

        newNode[idx] = removeLastLeaf((Object[]) newNode[idx], nextLevel, index, popped);
        return newNode;
    }

    public final AbstractPersistentList rebuild(Object[] root, int tailStart, int levelShift, int elementToRemove) {
        // When tailSize is 1, removing that element would empty the tail, so the last trie leaf is
        // pulled out to become the new tail.
        int tailSize = size - tailStart;

        if (tailSize == 1) {

            if (levelShift == 0) {
                Object[] newRoot = (root.length == 33) ? Arrays.copyOf(root, 32) : root;
                return new LeafList(newRoot);
            }

            Ref newLast = new Ref(null);
            Object[] updatedRoot = popFromNode(root, levelShift, tailStart - 1, newLast);

            updatedRoot.getClass();
            Object lastObj = newLast.value;
            lastObj.getClass();
            Object[] newTail = (Object[]) lastObj;

            // A root left with a single child is replaced by that child, and shift drops by 5. For
            // example, size 65 at shift 5 becomes 64 elements, with the first leaf as root and
            // elements 32 to 63 in the tail.
            boolean shouldShiftUp = updatedRoot[1] == null;
            if (shouldShiftUp) {
                Object[] reducedRoot = (Object[]) updatedRoot[0];
                return new PersistentVector(reducedRoot, newTail, tailStart, levelShift - 5);
            }

            return new PersistentVector(updatedRoot, newTail, tailStart, levelShift);
        }

        Object[] currentTail = tail;
        Object[] newTail = Arrays.copyOf(currentTail, 32);

        int lastIndex = tailSize - 1;
        if (elementToRemove < lastIndex) {
            ArrayUtil.copy(currentTail, newTail, elementToRemove, elementToRemove + 1, tailSize);
        }

        newTail[lastIndex] = null;
        return new PersistentVector(root, newTail, tailStart + tailSize - 1, levelShift);
    }

    @Override
    public final ListIterator listIterator(int index) {
        int currentSize = size;
        Indices.checkPositionIndex(index, currentSize);

        // Trie levels including leaves: shift 0 gives 1 and shift 5 gives 2.
        int levels = (shift / 5) + 1;
        return new VectorListIterator(root, tail, index, currentSize, levels);
    }

    // index of the first element that is held in the tail
    public final int tailOffset() {
        // Rounds size - 1 down to a multiple of 32: size 33 gives 32, 64 gives 32, and 65 gives
        // 64.
        return (size - 1) & ~(32 - 1);
    }
}
