package com.huawei.encryptbase.exception;

/**
 * The exception class indicates that the encrypt process occur exception.
 */
public class ProcessEncryptException extends EncryptBaseException {

    /**
     * Constructor.
     *
     * @param msg the detail message.
     * @param cause the cause - which is saved for later retrieval by the Throwable.
     *          getCause() method - A null value is permitted, and indicates that the cause is nonexistent or unknown.
     */
    public ProcessEncryptException(String msg, Throwable cause) {
        // AesEncryptImpl wraps every CryptoAPI failure in this type and keeps the original
        // exception as the cause.
        super(msg, cause);
    }

    /**
     * Constructor.
     *
     * @param msg the detail message.
     */
    public ProcessEncryptException(String msg) {
        super(msg);
    }
}
