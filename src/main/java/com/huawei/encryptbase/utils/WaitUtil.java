/*
 * Sleeps the current thread, turning bad input and interruption into log messages instead of
 * exceptions.
 */
package com.huawei.encryptbase.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * WAIT UTIL
 *
 */
public class WaitUtil {
    private static final Logger log = LoggerFactory.getLogger(WaitUtil.class);

    /**
     * private constructor
     */
    private WaitUtil() {
    }

    /**
     * waitMills
     *
     * @param millSeconds 毫秒
     */
    public static void waitMills(long millSeconds) {
        // Thread.sleep rejects negative values, so they are logged and skipped; zero still passes
        // through.
        if (millSeconds < 0L) {
            log.warn("the sleep time : {} is illegals ", millSeconds);
            return;
        }
        try {
            Thread.sleep(millSeconds);
        } catch (InterruptedException e) {
            log.error("sleep error", e);
            // Restoring the interrupt flag lets callers detect the interruption, since no
            // exception leaves this method.
            Thread.currentThread().interrupt();
        }
    }
}
