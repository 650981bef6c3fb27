package app.camera.config;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.ImageOutputConfig;
import androidx.camera.core.impl.MutableConfig;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;

public class UseCaseConfigBase {

    /**
     * Throws IllegalArgumentException when the builder's config holds both a target aspect ratio
     * and a target resolution.
     * Either one alone passes.
     */
    public ImageAnalysis buildConfig(ImageAnalysis.Builder builder) {
        Config.Option<?> firstOption = ImageOutputConfig.OPTION_TARGET_ASPECT_RATIO;
        MutableConfig mutableConfig = builder.getMutableConfig();
        Object sizeObj = null;
        try {
            // An absent option surfaces as IllegalArgumentException, which is treated the same as
            // a null value.
            sizeObj = mutableConfig.retrieveOption(firstOption);
        } catch (IllegalArgumentException e) {
        }
        // if there is both a target aspect ratio and a target resolution, throw an exception.
        if (sizeObj != null) {
            Config.Option<?> secondOption = ImageOutputConfig.OPTION_TARGET_RESOLUTION;
            // Reset so a failed lookup of the target resolution cannot leave the aspect ratio behind
            // and trigger a false conflict.
            sizeObj = null;
            try {
                sizeObj = mutableConfig.retrieveOption(secondOption);
            } catch (IllegalArgumentException e) {
            }

            if (sizeObj != null) {
                throw new IllegalArgumentException(
                        "Cannot use both setTargetResolution and setTargetAspectRatio on the same config.");
            }
        }

        return builder.build();
    }


    public CameraSelector buildPreview(CameraSelector.Builder builder) {
        throw null;
    }

    public Preview buildAnalysis(Preview.Builder builder) {
        throw null;
    }

    // The names the camera start-up (p_2 kind 4) calls these by: buildPreview makes the camera
    // selector and buildAnalysis the preview.
    public Preview createPreview(Preview.Builder builder) {
        return buildAnalysis(builder);
    }

    public CameraSelector createCameraSelector(CameraSelector.Builder builder) {
        return buildPreview(builder);
    }

    public ImageAnalysis createImageAnalysis(ImageAnalysis.Builder builder) {
        return buildConfig(builder);
    }
}
