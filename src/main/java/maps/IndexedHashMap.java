package maps;

import collection.IndexedMap;

/**
 * The indexed map the options keep their values in.
 */
public final class IndexedHashMap<K, V> extends IndexedMap<K, V> {
}
