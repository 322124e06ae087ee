/*
 * Adapts the KMC ILogger to SLF4J: each level method passes its message unchanged to the same
 * level of this class's logger, and AesEncryptImpl installs an instance through
 * CryptoAPI.setJniLogger.
 */
package com.huawei.encryptbase.service.impl;

import com.huawei.kmc.common.ILogger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KmcLoggerImpl extends ILogger {
    private static final Logger log = LoggerFactory.getLogger(KmcLoggerImpl.class);

    @Override
    public void error(String msg) {
        log.error(msg);
    }

    @Override
    public void warn(String msg) {
        log.warn(msg);
    }

    @Override
    public void info(String msg) {
        log.info(msg);
    }

    @Override
    public void debug(String msg) {
        log.debug(msg);
    }

    @Override
    public void trace(String msg) {
        log.trace(msg);
    }
}
