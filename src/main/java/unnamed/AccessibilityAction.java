/*
 * Immutable pair of a text label and an ActionFunction, whose equality, hash and text form are all
 * built from those two fields, so instances with equal label and equal action can stand in for
 * each other as map keys or set members.
 */
package unnamed;

public final class AccessibilityAction {
    public final String label;
    public final ActionFunction action;

    public AccessibilityAction(String label, ActionFunction action) {
        this.label = label;
        this.action = action;
    }

    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AccessibilityAction)) return false;

        AccessibilityAction accessibilityAction = (AccessibilityAction) other;
        if (!Intrinsics.areEqual(this.label, accessibilityAction.label)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.action, accessibilityAction.action)) {
            return false;
        }

        return true;
    }

    /**
     * Either field may be null and then counts as 0; for example, label "a" (hash 97) with a null
     * action gives 97 * 31 + 0 = 3007.
     */
    public final int hashCode() {
        String label = this.label;
        int labelHashCode = label != null ? label.hashCode() : 0;

        final ActionFunction action = this.action;
        int actionHashCode = action != null ? action.hashCode() : 0;

        return ((labelHashCode * 31) + actionHashCode);
    }

    public final String toString() {
        return "AccessibilityAction(label=" + this.label + ", action=" + this.action + ")";
    }

}
