package collection;

import androidx.collection.SimpleArrayMap;

/**
 * A map whose entries are also reached by index (keyAt / valueAt).
 */
public class IndexedMap<K, V> extends SimpleArrayMap<K, V> {
}
