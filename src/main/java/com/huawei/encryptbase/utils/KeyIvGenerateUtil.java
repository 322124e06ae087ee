/*
 * Produces a random lowercase hex string from SecureRandom bytes for use as a key.
 */
package com.huawei.encryptbase.utils;

import java.security.SecureRandom;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * KEY IV GENERATE
 */
@Deprecated
public class KeyIvGenerateUtil {
    private static final Logger log = LoggerFactory.getLogger(KeyIvGenerateUtil.class);
    private static final int HEX = 255;
    private static final char HEX_LESS_0X10_FILL_0 = '0';
    private static final int BITS_TO_BYTE_TO_HEX_RATIO = 16;

    /**
     * @param secretKeyBitsLen 秘钥bit长度
     * @return String:  16进制秘钥，由secretKeyBitsLen/16个随机字节生成
     */
    public static String generateKeyBySecureRandom(int secretKeyBitsLen) {

        // The bit length is divided by 16, so 256 yields 16 random bytes and a 32-character hex
        // string; lengths below 16 yield an empty string.
        int secretKeyByteLen = secretKeyBitsLen / BITS_TO_BYTE_TO_HEX_RATIO;
        byte[] secureBytes = new byte[secretKeyByteLen];
        new SecureRandom().nextBytes(secureBytes);
        StringBuilder hexStr = new StringBuilder();
        for (byte secureByte : secureBytes) {
            // Masking keeps each byte in 0..255, and values below 16 get a leading '0' so each
            // byte always takes two characters.
            String hex = Integer.toHexString(HEX & secureByte);
            if (hex.length() == 1) {
                hexStr.append(HEX_LESS_0X10_FILL_0);
            }
            hexStr.append(hex);
        }
        return hexStr.toString();
    }

}
