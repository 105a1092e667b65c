/*
 * Declares four fixed action kinds as enum constants: APPLY, UPDATE, UPLOAD_BUILD and STOP.
 */
package unnamed;

public enum ActionType {
    APPLY,
    UPDATE,
    UPLOAD_BUILD,
    STOP
}
