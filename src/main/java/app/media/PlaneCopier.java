/*
 * Copies one plane of an android.media.Image into a caller's byte array, writing each sample step
 * bytes after the previous one from destOff.
 */
package app.media;

import android.media.Image;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class PlaneCopier {

    /* Copies the samples of one image plane into dest, advancing step bytes per sample. */
    public static void copyPlane(Image.Plane plane, final int size, final int len, final byte[] dest, int destOff, final int step) {
        final ByteBuffer buffer = plane.getBuffer();
        ((Buffer) buffer).rewind();
        final int capacity = buffer.limit();
        final int rowStride = plane.getRowStride();
        // Rows are the ceiling of limit over rowStride, since the last row may be shorter than a
        // full stride; for example, a limit of 1000 with a stride of 320 gives 4.
        final int rows = (capacity + rowStride - 1) / rowStride;
        if (rows == 0) {
            return;
        }
        final int scaleY = len / rows;
        // Columns are derived from the output size: len 480 over 240 rows gives scaleY 2, and size
        // 640 over 2 gives 320 columns.
        final int cols = size / scaleY;
        final int pixelStride = plane.getPixelStride();

        int offset = 0;
        int o2;
        for (int row = 0; row < rows; row++) {
            o2 = offset;
            for (int col = 0; col < cols; col++) {
                // The absolute get leaves the buffer position alone, so the rewind above is the
                // only cursor change.
                dest[destOff] = buffer.get(o2);
                destOff += step;
                o2 += pixelStride;
            }
            offset += rowStride;
        }
    }
}
