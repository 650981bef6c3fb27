package app.config;

import com.google.zxing.DecodeHintType;
import com.king.zxing.DecodeFormatManager;

import java.util.EnumMap;

/**
 * The decoding hints of the QR scanner: zxing-lite's defaults (its common formats, try harder,
 * UTF-8).
 */
public final class DecodeHints {
    /**
     * This is a copy, so changing HINTS leaves zxing-lite's shared DEFAULT_HINTS untouched.
     */
    public static final EnumMap<DecodeHintType, Object> HINTS = new EnumMap<>(DecodeFormatManager.DEFAULT_HINTS);
}
