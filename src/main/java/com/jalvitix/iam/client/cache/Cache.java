package com.jalvitix.iam.client.cache;

public interface Cache<K, V> {

    /**
     * The max size of elements in the cache
     *
     * @return the max size of elements in the cache
     */
    public int limit();

    /**
     * The timeout time in millisecond
     *
     * @return the timeout time in millisecond
     */
    public long timeout();

    /**
     * Put an object in the cache
     *
     * @param key
     *          the key to identify the object
     * @param value
     *          the object to cache
     */
    public void put(K key, V value);

    /**
     * Retrieve an object from cache
     *
     * @param key
     *            the key to identify the object
     * @return the object identified by key or null.
     */
    public V get(K key);

    /**
     * Remove all of the objects that have passed their expiration date
     * @return the number of objects removed
     */
    public int prune();

    /**
     * Check if the cache is full
     *
     * @return true if full, false otherwise
     */
    public boolean isFull();

    /**
     * Remove an object from cache given a key
     * @param key
     *            the key to identify which object to remove
     */
    public void remove(K key);

    /**
     * Clear the cache
     */
    public void clear();

    /**
     * Get the size of the cache
     *
     * @return the number of cached objects
     */
    public int size();

    /**
     * Functions to check whether the cache is empty.
     *
     * @return true if it is empty, otherwise false.
     */
    public boolean isEmpty();
}
