/*
 * Encodes text into a square black-and-white QR bitmap and decodes text back out of a bitmap with
 * ZXing. Decoding loads the pixels into a luminance source and calls tryDecode, which tries
 * HybridBinarizer and then GlobalHistogramBinarizer. If both fail, the whole attempt repeats on
 * inverted luminance. Encoding and decoding failures are logged or swallowed and surface as a null
 * return.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.InvertedLuminanceSource;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import app.config.DecodeHints;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.king.zxing.util.LogUtils;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public final class QrCodes {

    public static Bitmap createQrBitmap(final int size, final String content) {
        final Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // Uses the highest error-correction level and a one-module quiet margin, and encodes with
        // the utf-8 character set.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            final BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            // This is a row-major ARGB array: module (x, y) lands at y * size + x, so x 3, y 2 in
            // a 100-pixel code lands at index 203.
            final int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * size + x] = Color.BLACK;
                    } else {
                        pixels[y * size + x] = Color.WHITE;
                    }
                }
            }
            final Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            b.setPixels(pixels, 0, size, 0, 0, size, size);
            return b;
        } catch (Exception e) {
            LogUtils.w(String.valueOf(e.getMessage()));
        }
        // Reached only when encoding or bitmap creation throws, so callers must handle a null
        // bitmap.
        return null;
    }

    /**
     * Hints come from the shared DecodeHints.HINTS map. Returns the decoded text, or null when no
     * pass finds a code.
     */
    public static String decodeQrBitmap(final Bitmap b) {
        /* Prepare the decoding hints. */
        final EnumMap<DecodeHintType, Object> hints = DecodeHints.HINTS;
        String result = null;

        /* Read the pixels into a luminance source. */
        final int w = b.getWidth();
        final int h = b.getHeight();
        final int[] x = new int[w * h];
        // The stride equals the width, so the pixels are packed row after row with no padding.
        b.getPixels(x, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        final LuminanceSource source = new RGBLuminanceSource(w, h, x);

        /* Decode the content, retrying with inverted colors. */
        final MultiFormatReader reader = new MultiFormatReader();
        Result rawResult = null;
        try {
            reader.setHints(hints);
            rawResult = tryDecode(reader, source);
            if (rawResult == null) {
                // A second pass on inverted luminance handles codes drawn light on dark.
                rawResult = tryDecode(reader, new InvertedLuminanceSource(source));
            }
        } catch (Exception e) {
            Log.w(LogUtils.TAG, String.valueOf(e.getMessage()));
        } finally {
            // reset runs on every path, whether decoding succeeded, found nothing or threw.
            reader.reset();
        }

        /* Extract result from raw result. */
        if (rawResult != null) {
            result = rawResult.getText();
        }

        return result;
    }

    /**
     * Returns the first successful result, trying HybridBinarizer first and then
     * GlobalHistogramBinarizer on the same source. Each attempt's exceptions, including not-found,
     * are swallowed, so null means both failed.
     */
    public static Result tryDecode(MultiFormatReader reader, LuminanceSource source) {
        Result rawResult = null;

        try {
            rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception ignored) {
        }

        if (rawResult == null) {
            try {
                rawResult = reader.decodeWithState(new BinaryBitmap(new GlobalHistogramBinarizer(source)));
            } catch (Exception ignored) {
            }
        }

        return rawResult;
    }
}
