/*
 * Closes a Closeable quietly: null is ignored, and an IOException from close is logged at FINE
 * instead of thrown. Callers can therefore use it in finally blocks without replacing an exception
 * already in flight.
 */
package com.jalvitix.iam.client.util;

import java.io.Closeable;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 
 * IO工具类
 * 
 */
public final class IOUtils {

    private static final Logger LOG = Logger.getLogger(IOUtils.class.getName());

    private IOUtils() {
    }

    /**
     * 静默关闭流，允许为null.
     * 
     * @param closeable 待关闭的流
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            LOG.log(Level.FINE, "close stream error", e);
        }
    }
}
