/*
 * Fixed configuration for a metering-repeating use case. The constructor fills one option store
 * with an empty session config, the target name and the capture type, and the getters report that
 * kind and the private image format.
 */
package unnamed;

public final class MeteringRepeatingConfig implements UseCaseSettings, ImageFormatConfig {
    public final MutableOptionStore metadata;

    public MeteringRepeatingConfig() {
        MutableOptionStore options = MutableOptionStore.create();
        options.put(UseCaseSettings.SESSION_CONFIG, EmptySessionConfig.INSTANCE);
        options.put(TargetSettings.TARGET_NAME, "MeteringRepeating");
        options.put(UseCaseSettings.CAPTURE_TYPE, UseCaseKind.METERING_REPEATING);
        this.metadata = options;
    }

    @Override
    public final UseCaseKind getType() {
        return UseCaseKind.METERING_REPEATING;
    }

    @Override
    public final AttributeMap getOptions() {
        // The stored mutable store itself is returned, so callers share its entries.
        return this.metadata;
    }

    @Override
    public final int getImageFormat() {
        // ImageFormat.PRIVATE
        return 34;
    }
}
