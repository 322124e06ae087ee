package com.huawei.encryptbase.exception;

/**
 * The exception class indicates that the input parameter is abnormal.
 */
public class InputParamException extends EncryptBaseException {

    /**
     * Constructor.
     *
     * @param msg the detail message.
     * @param cause the cause - which is saved for later retrieval by the Throwable.
     *          getCause() method - A null value is permitted, and indicates that the cause is nonexistent or unknown.
     */
    public InputParamException(String msg, Throwable cause) {
        super(msg, cause);
    }

    /**
     * Unchecked like its parent; a catch of EncryptBaseException also takes this, so catch it
     * first to tell it apart.
     */
    public InputParamException(String msg) {
        super(msg);
    }
}
