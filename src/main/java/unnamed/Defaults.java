/*
 * Holds two shared spacing constants, both built from SpacingValues.of(0).
 */
package unnamed;

public abstract class Defaults {
   public static final SpacingValue DEFAULT_SPACING = SpacingValues.of(0);
   public static final SpacingValue DEFAULT_PADDING = SpacingValues.of(0);
}
