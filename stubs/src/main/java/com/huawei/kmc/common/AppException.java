/*
 * Stand-in for the key-management component, which cannot be had here: its checked exception.
 */
package com.huawei.kmc.common;

/**
 * Thrown by CryptoAPI when a key store or crypto operation fails.
 */
public class AppException extends Exception {
    public AppException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
