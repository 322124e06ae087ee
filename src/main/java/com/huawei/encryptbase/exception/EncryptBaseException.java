/*
 * Unchecked base exception extended by InputParamException and ProcessEncryptException, with
 * message and message-plus-cause constructors.
 */
package com.huawei.encryptbase.exception;

/**
 * Encrypt base exception.
 */
public class EncryptBaseException extends RuntimeException {
    
    public EncryptBaseException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public EncryptBaseException(String msg) {
        super(msg);
    }
}
