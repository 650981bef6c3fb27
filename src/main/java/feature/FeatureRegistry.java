package feature;

import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks;
import androidx.camera.core.impl.Quirks;

/**
 * The device quirks CameraX loaded for this phone.
 */
public final class FeatureRegistry {
    /**
     * Read once, when this class is first loaded.
     */
    public static final Quirks features = DeviceQuirks.getAll();
}
