package com.jalvitix.iam.client.cache;

import com.jalvitix.iam.client.util.AssertUtils;

/**
 * A local cache class to manage objects locally in segments.
 */
public class LocalCache<K, V> implements Cache<K, V> {

  private Segment<K, V>[] segments;
  private CacheLoader<K, V> cacheLoader;
  private int cacheSize;
  private int timeout;

  
  /**
   * Constructor.
   * <p>
   * @param cacheLoader The cache loader is used load data missing from the
   *          cache
   * @param cacheSize the size of the cache
   * @param timeout the timeout before data is removed from the cache
   */
  public LocalCache(CacheLoader<K, V> cacheLoader,int cacheSize,int timeout) {

    this.cacheLoader = cacheLoader;
    this.cacheSize = cacheSize;
    this.timeout = timeout;

    validate();

    init();
  }

  /**
   * Cache creation validation function
   */
  private void validate() {

    AssertUtils.assertArgument((cacheSize > 0),"Cache size should be greater than 0");

    AssertUtils.assertArgument((timeout > 0),"Timeout should be greater than 0");
    
  }

  /**
   * Do the initialization of the cache segments.
   * 
   */
  @SuppressWarnings("unchecked")
  private void init() {
    
    // Calculate the number of segments (at least one)
    int maxSegments = Math.max(1, (int) (Math.log(this.cacheSize) / Math.log(2)));
    
    this.segments = new Segment[maxSegments];

    // Calculate the size of each segments
    final int segmentSize = this.cacheSize / maxSegments;
    
    // Create the segments of this cache.
    for (int i = 0; i < maxSegments; i++) {

      if (i < maxSegments - 1) {

        this.segments[i] = new Segment<K, V>(this.cacheLoader, segmentSize, this.timeout);

      } else {

        this.segments[i] = new Segment<K, V>(this.cacheLoader, segmentSize
            + (this.cacheSize % maxSegments), this.timeout);

      }
    }
  }

  @Override
  public int limit() {
    return this.cacheSize;
  }

  @Override
  public long timeout() {
    return this.timeout;
  }

  @Override
  public void put(K key, V value) {
    Segment<K, V> segment = getSegment(key.hashCode());
    segment.put(key, value);
  }

  /**
   * Function to get a segment.
   * <p>
   * 
   * @param hashCode
   * @return the segment associated to this key
   */
  private Segment<K, V> getSegment(final int hashCode) {
    
    final int index = Math.abs(hashCode % this.segments.length);
    return this.segments[index];
  }

  @Override
  public V get(K key) {
    Segment<K, V> segment = getSegment(key.hashCode());
    return segment.get(key);
  }

  @Override
  public int prune() {
    
    int prunedObjectsNo = 0;
    
    for (int i = 0; i < this.segments.length; i++ )
      prunedObjectsNo += this.segments[i].prune();
   
    return prunedObjectsNo;
  }

  @Override
  public boolean isFull() {
    if (this.cacheSize == 0)
      return false;
    else
      return size() >= this.cacheSize;
  }

  @Override
  public void remove(K key) {
    final Segment<K, V> segment = this.getSegment(key.hashCode());
    segment.remove(key);
  }

  @Override
  public void clear() {
    for (int i = 0; i < this.segments.length; i++) {
      this.segments[i].clear();
    }
  }

  @Override
  public int size() {
    int size = 0;
    for (int i = 0; i < this.segments.length; i++) {
      size += this.segments[i].size();
    }
    return size;
  }

  @Override
  public boolean isEmpty() {
    return size() <= 0;
  }
  
}
