package com.jalvitix.iam.client.cache;

/**
 * Cache loaders are used to load missing values to the cache.
 * <p>
 */
public interface CacheLoader<K, V> {
  
  /**
   * Method used to load data missing from the cache
   * <p>
   * @param key the key of the missing value
   * @return The value that was loaded.
   */
  public V load(K key);
}
