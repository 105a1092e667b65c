/*
 * Kinds of haptic feedback passed to Haptics.perform, such as CLICK.
 */
package unnamed;

public enum HapticType {
    TICK,
    SELECTION,
    CLICK,
    TOGGLE_ON,
    TOGGLE_OFF,
    SUCCESS,
    ERROR,
    LAUNCH
    ;

    private HapticType() {
    }
}
