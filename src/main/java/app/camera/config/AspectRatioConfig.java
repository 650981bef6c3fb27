package app.camera.config;

import android.util.DisplayMetrics;

import androidx.camera.core.AspectRatio;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.fragment.app.FragmentActivity;

import com.king.zxing.util.LogUtils;

import java.util.Locale;

public final class AspectRatioConfig extends UseCaseConfigBase {

    public int aspectRatio;

    public AspectRatioConfig(FragmentActivity activity) {
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        LogUtils.d(String.format(Locale.getDefault(), "displayMetrics: %dx%d", screenWidth, screenHeight));

        // Long edge over short edge, so orientation does not matter. 1920x1080 gives 1.78 and
        // picks 16:9, while 1024x768 gives 1.33 and picks 4:3.
        float previewRatio = (float) Math.max(screenWidth, screenHeight) / Math.min(screenWidth, screenHeight);
        // The comparison is strict, so a ratio exactly between 4:3 and 16:9 picks 16:9.
        if (Math.abs(previewRatio - 4.0f / 3.0f) < Math.abs(previewRatio - 16.0f / 9.0f)) {
            aspectRatio = AspectRatio.RATIO_4_3;
        } else {
            aspectRatio = AspectRatio.RATIO_16_9;
        }

        LogUtils.d("aspectRatio: " + aspectRatio);
    }


    @Override
    public ImageAnalysis buildConfig(ImageAnalysis.Builder builder) {
        // The ratio is stored as the target aspect ratio before the base class checks that no
        // target resolution is also set.
        builder.setTargetAspectRatio(aspectRatio);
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
