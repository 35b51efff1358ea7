package com.jalvitix.iam.client.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class LocalCacheTest {

    private final AtomicInteger loads = new AtomicInteger();

    private final CacheLoader<String, String> loader = new CacheLoader<String, String>() {
        @Override
        public String load(String key) {
            // Each load appends a running count, so "a1" followed by "a2" shows a second load.
            return key + loads.incrementAndGet();
        }
    };

    @Test
    public void loadsOnMissOnlyAndAgainAfterTimeout() throws InterruptedException {
        // The second argument is the size and the third the timeout. Sleeping 250 is well past the
        // timeout of 100, so prune removes exactly one entry.
        LocalCache<String, String> cache = new LocalCache<String, String>(loader, 100, 100);
        assertEquals("a1", cache.get("a"));
        assertEquals("a1", cache.get("a"));
        assertEquals(1, loads.get());
        Thread.sleep(250);
        assertEquals(1, cache.prune());
        assertEquals("a2", cache.get("a"));
    }

    @Test
    public void putPastSizeEvictsLeastRecentlyAccessed() {
        LocalCache<String, String> cache = new LocalCache<String, String>(loader, 2, 60000);
        cache.put("a", "A");
        cache.put("b", "B");
        // Reading "a" leaves "b" least recently accessed, so putting "c" evicts "b", which then
        // loads again as "b1".
        cache.get("a");
        cache.put("c", "C");
        assertEquals(2, cache.size());
        assertEquals("A", cache.get("a"));
        assertEquals("b1", cache.get("b"));
    }

    @Test
    public void refusesZeroSizeOrTimeout() {
        try {
            new LocalCache<String, String>(loader, 0, 1000);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Cache size should be greater than 0", e.getMessage());
        }
        try {
            new LocalCache<String, String>(loader, 10, 0);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Timeout should be greater than 0", e.getMessage());
        }
    }
}
