package app.camera.config;

import androidx.camera.core.b0_2;
import androidx.camera.core.impl.d_2;
import androidx.camera.core.impl.g0_2;
import androidx.camera.core.impl.k0_2;
import androidx.camera.core.impl.t0_2;
import androidx.camera.core.impl.x0_2;
import androidx.camera.core.p_2;
import androidx.camera.core.y0_2;

public class UseCaseConfigBase {

    /**
     * Throws IllegalArgumentException when the builder's config holds both k0_2.e and k0_2.h.
     * Either one alone passes.
     */
    public b0_2 buildConfig(b0_2.c builder) {
        d_2 firstOption = k0_2.e;
        t0_2 mutableConfig = builder.a;
        Object sizeObj = null;
        try {
            // An absent option surfaces as IllegalArgumentException, which is treated the same as
            // a null value.
            sizeObj = mutableConfig.a(firstOption);
        } catch (IllegalArgumentException e) {
        }
        // if there is both a target aspect ratio and a target resolution, throw an exception.
        if (sizeObj != null) {
            d_2 secondOption = k0_2.h;
            // Reset so a lookup failure on k0_2.h cannot leave the k0_2.e value behind and trigger
            // a false conflict.
            sizeObj = null;
            try {
                sizeObj = mutableConfig.a(secondOption);
            } catch (IllegalArgumentException e) {
            }

            if (sizeObj != null) {
                throw new IllegalArgumentException(
                        "Cannot use both setTargetResolution and setTargetAspectRatio on the same config.");
            }
        }

        return new b0_2(
                new g0_2(x0_2.A(mutableConfig)));
    }


    public p_2 buildPreview(p_2.a_2 builder) {
        throw null;
    }

    public y0_2 buildAnalysis(y0_2.b_2 builder) {
        throw null;
    }
}
