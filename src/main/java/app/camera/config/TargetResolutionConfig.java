/*
 * Derives a target resolution for image analysis from the screen size. The short edge is capped at
 * targetShortEdge. The long edge is scaled by whichever of 4:3 or 16:9 is nearer the screen's
 * ratio, and the screen's orientation is kept. buildConfig sets that size as the target resolution
 * and then runs the base class check. The other two overrides just build what they are given.
 */
package app.camera.config;

import android.util.DisplayMetrics;
import android.util.Size;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.fragment.app.FragmentActivity;

import com.king.zxing.util.LogUtils;

import java.util.Locale;

public final class TargetResolutionConfig extends UseCaseConfigBase {

    public Size targetSize;

    public TargetResolutionConfig(FragmentActivity activity, int targetShortEdge) {
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        LogUtils.d(String.format(Locale.getDefault(), "displayMetrics: %dx%d", screenWidth, screenHeight));

        // A square screen falls to the landscape branch, where a ratio of 1.0 is nearer 4:3.
        if (screenWidth < screenHeight) {
            // The ratio comes from the uncapped screen, so the cap changes the scale but not the
            // choice. A portrait 1080x2340 screen with targetShortEdge 720 gives 2.17, which is
            // nearer 16:9, so the size becomes 720 by round(720*16/9)=1280.
            float phoneRatio = (float) screenHeight / screenWidth;
            // The cap only lowers: a screen narrower than targetShortEdge keeps its own width.
            screenWidth = Math.min(screenWidth, targetShortEdge);
            // The comparison is strict, so a ratio equally far from both picks 16:9.
            if (Math.abs(phoneRatio - 4.0f / 3.0f) < Math.abs(phoneRatio - 16.0f / 9.0f)) {
                targetSize = new Size(screenWidth, Math.round(screenWidth * (4.0f / 3.0f)));
            } else {
                targetSize = new Size(screenWidth, Math.round(screenWidth * (16.0f / 9.0f)));
            }
        } else {
            float phoneRatio = (float) screenWidth / screenHeight;
            screenHeight = Math.min(screenHeight, targetShortEdge);
            if (Math.abs(phoneRatio - 4.0f / 3.0f) < Math.abs(phoneRatio - 16.0f / 9.0f)) {
                targetSize = new Size(Math.round(screenHeight * (4.0f / 3.0f)), screenHeight);
            } else {
                targetSize = new Size(Math.round(screenHeight * (16.0f / 9.0f)), screenHeight);
            }
        }
        LogUtils.d("targetSize: "+ targetSize);
    }


    @Override
    public ImageAnalysis buildConfig(ImageAnalysis.Builder builder) {
        // This sets the target resolution, so the base check rejects any builder that also carries a
        // target aspect ratio.
        builder.setTargetResolution(targetSize);
        return super.buildConfig(builder);
    }

    @Override
    public CameraSelector buildPreview(CameraSelector.Builder builder) {
        return builder.build();
    }


    @Override
    public Preview buildAnalysis(Preview.Builder builder) {
        return builder.build();
    }
}
