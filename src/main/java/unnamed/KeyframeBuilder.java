/*
 * Collects keyframes in a KeyframeMap keyed by the given time, starting from a default
 * durationMillis of 300. addKeyframe wraps each value with linear easing, stores it and returns
 * the stored Keyframe.
 */
package unnamed;

public final class KeyframeBuilder {
    public int durationMillis = 300;
    public final KeyframeMap keyframes;

    public KeyframeBuilder() {
        KeyframeMap map = KeyframeDefaults.EMPTY_MAP;
        keyframes = new KeyframeMap();
    }

    public final Keyframe addKeyframe(Float value, int durationMillis) {
        Keyframe result = new Keyframe(value, Easings.LINEAR);
        keyframes.put(durationMillis, result);
        return result;
    }
}
