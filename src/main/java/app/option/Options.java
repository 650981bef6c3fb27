/*
 * Holds option values keyed by Option, and serves them both for lookup and as part of a cache key.
 * updateDigest walks the map by index and hands each option's key bytes and stored value to that
 * option's own updater. The key is encoded with CacheKey.CHARSET once and cached on the Option.
 * get falls back to the option's default when the option is absent.
 */
package app.option;

import collection.IndexedMap;

import java.security.MessageDigest;

import maps.IndexedHashMap;

public final class Options implements CacheKey {
    public final IndexedHashMap values = new IndexedHashMap<>();

    @Override // load.CacheKey
    public final void updateDigest(MessageDigest messageDigest) {
        int index = 0;
        while (true) {
            IndexedMap map = this.values;
            // The loop ends when index reaches size, so an empty map adds nothing to the digest.
            if (index >= map.size()) {
                return;
            }
            Option option = (Option) map.keyAt(index);
            Object value = this.values.valueAt(index);
            Option.Updater updater = option.updater;
            // The cached bytes live on the Option itself, so later digests of any Options holding
            // it skip the encoding.
            if (option.keyBytes == null) {
                option.keyBytes = option.key.getBytes(CacheKey.CHARSET);
            }
            updater.update(option.keyBytes, value, messageDigest);
            index++;
        }
    }

    public final <T> T get(Option<T> option) {
        IndexedMap map = this.values;
        // containsKey is checked first, so a key stored with a null value returns null rather than
        // the default.
        Object value = map.containsKey(option) ? map.getOrDefault(option, null) : option.value;
        return (T) value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Options) {
            // Equality and hash follow the map contents, so two Options holding equal option-value
            // pairs compare equal.
            return this.values.equals(((Options) obj).values);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.values.hashCode();
    }

    @Override
    public final String toString() {
        return "Options{values=" + this.values + '}';
    }
}
