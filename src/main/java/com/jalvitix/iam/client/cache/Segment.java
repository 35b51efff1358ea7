package com.jalvitix.iam.client.cache;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A segment of the local cache: a bounded, access-ordered map of cache entries.
 * Missing or expired values are loaded with the cache loader. All methods are
 * thread safe.
 */
class Segment<K, V> {

  private final LinkedHashMap<K, CacheEntry<K, V>> entries;
  private final CacheLoader<K, V> cacheLoader;
  private final int size;
  private final long timeout;

  /**
   * Constructor.
   * <p>
   * @param cacheLoader the loader of missing values
   * @param size the max number of entries in this segment
   * @param timeout the time to live of an entry in milliseconds
   */
  Segment(CacheLoader<K, V> cacheLoader, int size, long timeout) {
    this.cacheLoader = cacheLoader;
    this.size = size;
    this.timeout = timeout;
    // access order: the first entry is the least recently accessed one
    this.entries = new LinkedHashMap<K, CacheEntry<K, V>>(16, 0.75f, true);
  }

  /**
   * Put an object in the segment, making room when it is full.
   */
  synchronized void put(K key, V value) {
    if (!entries.containsKey(key) && entries.size() >= size) {
      prune();
      if (entries.size() >= size) {
        Iterator<K> eldest = entries.keySet().iterator();
        eldest.next();
        eldest.remove();
      }
    }
    entries.put(key, new CacheEntry<K, V>(key, value, timeout));
  }

  /**
   * Get the live object of a key, loading it when missing or expired.
   */
  V get(K key) {
    synchronized (this) {
      CacheEntry<K, V> entry = entries.get(key);
      if (entry != null && !entry.isExpired()) {
        return entry.getObject();
      }
    }
    V value = cacheLoader.load(key);
    put(key, value);
    return value;
  }

  /**
   * Remove the expired entries.
   *
   * @return the number of entries removed
   */
  synchronized int prune() {
    int pruned = 0;
    Iterator<Map.Entry<K, CacheEntry<K, V>>> it = entries.entrySet().iterator();
    while (it.hasNext()) {
      if (it.next().getValue().isExpired()) {
        it.remove();
        pruned++;
      }
    }
    return pruned;
  }

  synchronized void remove(K key) {
    entries.remove(key);
  }

  synchronized void clear() {
    entries.clear();
  }

  synchronized int size() {
    return entries.size();
  }
}
