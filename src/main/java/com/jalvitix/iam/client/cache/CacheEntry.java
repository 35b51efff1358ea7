package com.jalvitix.iam.client.cache;

public class CacheEntry<K, V> {

    final K key;
    final V cachedObject;
    long lastAccess;
    long lastWrite;
    long accessCount;
    long ttl;
    
    /**
     * Constructor
     * <p>
     * @param key
     * @param object
     * @param ttl
     */
    CacheEntry(K key, V object, long ttl) {
        this.key = key;
        this.cachedObject = object;
        this.ttl = ttl;
        this.lastWrite = System.currentTimeMillis();
        this.lastAccess = System.currentTimeMillis();
    }

    /**
     * Function to check if the object has expired
     * @return true if expired
     */
    boolean isExpired() {
      
      // If the TTL is 0 the object never expires
      if( this.ttl == 0 )
        return false;
      
      // Check if we have not accessed the object within the given ttl
      if( this.lastAccess + this.ttl < System.currentTimeMillis() )
        return true;
      
      // Check if we have not written the object within the given ttl
      if( this.lastWrite + this.ttl < System.currentTimeMillis() )
        return true;
      
      return false;
    }
    
    /**
     * Get the cache object
     * 
     * @return the cached object
     */
    V getObject() {
      
      // Update access info
      this.lastAccess = System.currentTimeMillis();
      this.accessCount++;
      return this.cachedObject;
    }
}
