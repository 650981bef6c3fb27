package feature;

import androidx.camera.core.impl.Quirk;

/**
 * The device quirk that asks for capture-session surfaces in a fixed order (Preview first,
 * encoder surfaces last). The served CameraX (1.5.3) lists no such quirk, so no device reports it.
 */
public interface SortFeature extends Quirk {
}
