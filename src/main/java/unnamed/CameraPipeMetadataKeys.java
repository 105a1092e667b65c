/*
 * Holds three typed metadata keys, each built once in the static block from a value type and a
 * string name.
 */
package unnamed;

import java.util.HashMap;

public abstract class CameraPipeMetadataKeys {
    public static final CameraKey extensionModeKey;
    public static final CameraKey ignore3ARequiredParametersKey;
    public static final CameraKey captureRequestTagKey;

    static {
        // Reading this static field makes CameraKey's class initializer run before any key is
        // built.
        HashMap map = CameraKey.cache;
        extensionModeKey = ShareConnectionScreens.forKey(TypeRef.of(Integer.class), "androidx.camera.camera2.pipe.extensionMode");
        captureRequestTagKey = ShareConnectionScreens.forKey(TypeRef.of(Object.class), "androidx.camera.camera2.pipe.captureRequestTag");
        ignore3ARequiredParametersKey = ShareConnectionScreens.forKey(TypeRef.of(Boolean.class), "androidx.camera.camera2.pipe.ignore3ARequiredParameters");
    }
}
