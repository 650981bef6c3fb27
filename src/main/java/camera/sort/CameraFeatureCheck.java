/*
 * Records once, at construction, whether the feature registry holds a SortFeature entry; the flag
 * never changes afterward.
 */
package camera.sort;

import feature.FeatureRegistry;
import feature.SortFeature;

public final class CameraFeatureCheck {

    // True when SortFeature is registered
    public final boolean isSupported;

    public CameraFeatureCheck() {
        isSupported = FeatureRegistry.features.get(SortFeature.class) != null;
    }
}
