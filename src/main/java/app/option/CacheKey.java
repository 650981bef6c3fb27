package app.option;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * A value that feeds its identity into a cache digest (the shape of Glide's Key).
 */
public interface CacheKey {
    /**
     * This is the charset for turning a key's string parts into digest bytes.
     */
    Charset CHARSET = Charset.forName("UTF-8");

    void updateDigest(MessageDigest messageDigest);
}
