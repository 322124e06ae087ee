/*
 * Produces cryptographically strong random bytes, either as a raw array or as Base64 text, with a
 * default length of 32 bytes. The string variants delegate to the byte variant, which fills the
 * array from a new SecureRandom.getInstanceStrong() on each call.
 */
package com.huawei.encryptbase.utils;

import com.huawei.encryptbase.exception.EncryptBaseException;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SecureRandomGenerateUtil {
    // 日志输出句柄
    private static final Logger log = LoggerFactory.getLogger(SecureRandomGenerateUtil.class);

    /**
     * With 32 bytes the Base64 string has 44 characters: 11 groups of 4, with one '=' for padding.
     */
    private static final int DEFAULT_SECURE_BYTES_LEN = 32;

    /**
     * 生成自定义长度的byte类型的随机字节数组
     *
     * @param bytesLen 随机字节数组长度
     * @return 随机字节数组
     */
    public static byte[] generateByteSecureRandom(final int bytesLen) {
        // A negative length throws NegativeArraySizeException before any random bytes are drawn,
        // and a length of zero gives an empty array.
        byte[] secureBytes = new byte[bytesLen];
        try {
            // If the platform has no strong algorithm configured, the exception is logged and
            // rethrown as EncryptBaseException.
            SecureRandom secureRandom = SecureRandom.getInstanceStrong();
            secureRandom.nextBytes(secureBytes);
        } catch (NoSuchAlgorithmException e) {
            log.error("NoSuchAlgorithmException", e);
            throw new EncryptBaseException("No Such Algorithm Exception", e);
        }
        return secureBytes;
    }

    /**
     * 生成32字节长度的byte类型的随机字节数组
     *
     * @return 随机字节数组
     */
    public static byte[] generateByteSecureRandom() {
        return generateByteSecureRandom(DEFAULT_SECURE_BYTES_LEN);
    }

    /**
     * 生成自定义长度的String类型Base64编码的随机数
     *
     * @param bytesLen 随机字节数组长度
     * @return String类型Base64编码的随机数
     */
    public static String generateStrSecureRandom(final int bytesLen) {
        byte[] secureBytes = generateByteSecureRandom(bytesLen);
        return Base64.encodeBase64String(secureBytes);
    }

    /**
     * 生成32字节长度的String类型Base64编码的随机数
     *
     * @return String类型Base64编码的随机数
     */
    public static String generateStrSecureRandom() {
        return generateStrSecureRandom(DEFAULT_SECURE_BYTES_LEN);
    }
}
