/*
 * Ranks each output config by the class that contains its surface and compares the ranks. Sorting
 * ascending therefore puts Preview outputs first, MediaCodec or VideoCapture outputs last, and all
 * others between them.
 */
package camera.sort;

import android.media.MediaCodec;

import androidx.camera.video.VideoCapture;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.Preview;

import java.util.Comparator;

// Orders y0_2 surfaces first and MediaCodec/VideoCapture surfaces last
public final class SessionConfigComparator implements Comparator {

    public final CameraFeatureCheck owner;

    public SessionConfigComparator(CameraFeatureCheck owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object o1, Object o2) {
        SessionConfig.OutputConfig a = (SessionConfig.OutputConfig) o1;
        SessionConfig.OutputConfig b = (SessionConfig.OutputConfig) o2;
        int avalue = 0;
        Class class1 = a.getSurface().getContainerClass();
        // The rank is 2 for MediaCodec or VideoCapture containers, 0 for Preview and 1 for any
        // other class; the same mapping is repeated for b below.
        if (class1 == MediaCodec.class
                || class1 == VideoCapture.class) {
            avalue = 2;
        } else if (class1 == Preview.class) {
            avalue = 0;
        } else {
            avalue = 1;
        }


        int bvalue = 0;
        Class class2 = b.getSurface().getContainerClass();
        if (class2 == MediaCodec.class
                || class2 == VideoCapture.class) {
            bvalue = 2;
        } else if (class2 == Preview.class) {
            bvalue = 0;
        } else {
            bvalue = 1;
        }
        // Ranks span 0 to 2, so the difference stays within -2..2 and cannot overflow. For
        // example, Preview against VideoCapture gives 0 - 2 = -2, which places the preview first.
        return avalue - bvalue;
    }
}
