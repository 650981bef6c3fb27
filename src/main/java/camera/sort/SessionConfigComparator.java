package camera.sort;

import android.media.MediaCodec;

import androidx.camera.core.VideoCapture;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.y0_2;

import java.util.Comparator;

// Orders y0_2 surfaces first and MediaCodec/VideoCapture surfaces last
public final class SessionConfigComparator implements Comparator {

    public final CameraFeatureCheck owner;

    public SessionConfigComparator(CameraFeatureCheck owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object o1, Object o2) {
        SessionConfig.e_2 a = (SessionConfig.e_2) o1;
        SessionConfig.e_2 b = (SessionConfig.e_2) o2;
        int avalue = 0;
        // Ranks: 0 for y0_2, 2 for MediaCodec or VideoCapture, 1 for any other class, including
        // null.
        Class class1 = a.d().h;
        if (class1 == MediaCodec.class
                || class1 == VideoCapture.class) {
            avalue = 2;
        } else if (class1 == y0_2.class) {
            avalue = 0;
        } else {
            avalue = 1;
        }


        int bvalue = 0;
        Class class2 = b.d().h;
        if (class2 == MediaCodec.class
                || class2 == VideoCapture.class) {
            bvalue = 2;
        } else if (class2 == y0_2.class) {
            bvalue = 0;
        } else {
            bvalue = 1;
        }
        // Ranks lie in 0..2, so this can't overflow; e.g. y0_2 vs MediaCodec gives 0 - 2 = -2, and
        // equal ranks tie at 0.
        return avalue - bvalue;
    }
}
