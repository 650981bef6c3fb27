/*
 * A named option with a default value and an updater that feeds the option's key bytes and a
 * chosen value into a MessageDigest. Identity rests on the key alone: equals and hashCode compare
 * only the key strings. Two options with the same key but different defaults are therefore equal.
 * Options fills keyBytes the first time it digests the option.
 */
package app.option;

import android.text.TextUtils;

import java.security.MessageDigest;

public final class Option<T> {
    /**
     * Writes nothing to the digest, so options made by memory() leave a digest unchanged.
     */
    public static final Updater<Object> EMPTY_UPDATER = new Updater<Object>() {
        @Override
        public final void update(byte[] bytes, Object value, MessageDigest messageDigest) {
        }
    };

    // Cached bytes of the key, filled on first use
    public volatile byte[] keyBytes;
    public final String key;
    public final Updater<T> updater;
    public final T value;

    public interface Updater<T> {
        void update(byte[] bytes, T value, MessageDigest messageDigest);
    }

    public Option(String key, T value, Updater<T> updater) {
        // Rejects null and empty keys, because equality, hashing and digesting all depend on the
        // key.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        this.key = key;
        this.value = value;
        this.updater = updater;
    }

    /**
     * The arguments come value first and then key, the reverse of the constructor's order.
     */
    public static Option memory(Object value, String key) {
        return new Option<>(key, value, EMPTY_UPDATER);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Option) {
            return this.key.equals(((Option) obj).key);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }

    @Override
    public final String toString() {
        return "Option{key='" + this.key + "'}";
    }
}
