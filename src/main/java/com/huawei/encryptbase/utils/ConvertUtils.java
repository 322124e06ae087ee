/*
 * Converts between strings, UTF-8 byte arrays and hex text, and wraps raw bytes as AES key specs.
 * Every method is static and keeps no state; asHex writes lowercase two-digit hex and asBin reads
 * it back, while parseByte2HexStr writes the same digits in uppercase.
 */
package com.huawei.encryptbase.utils;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Optional;

import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang3.StringUtils;

public class ConvertUtils {
    /**
     * hex 255
     */
    public static final int HEX = 255;
    private static final int HEX_MAX = 16;
    private static final int NUM_TWO = 2;
    private static final int INT0XFF = 255;
    private static final String KEY_ALGORITHM = "AES";

    /**
     * 拿到字节数组形式的字符串（UTF-8）
     *
     * @param str 要转换的字符串
     * @return 字节数组
     */
    public static byte[] strToByte(String str) {
        // Whitespace-only strings count as blank, so they give an empty array rather than their
        // encoded spaces.
        if (StringUtils.isBlank(str)) {
            return new byte[0];
        }
        return str.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * byte数组转换为str对象，UTF-8
     *
     * @param byteArray 数组
     * @return str
     */
    public static Optional<String> byteToStr(byte[] byteArray) {
        if (byteArray == null) {
            return Optional.empty();
        }
        return Optional.of(new String(byteArray, StandardCharsets.UTF_8));
    }

    /**
     * 转为大写16进制字符串
     *
     * @param buf byte数组
     * @return 16进制
     */
    public static String parseByte2HexStr(byte[] buf) {
        StringBuilder sb = new StringBuilder();
        String hex;
        for (byte bb : buf) {
            // Masking with 255 turns a signed byte into 0..255, so byte -1 becomes "ff" instead of
            // a negative number's hex; single digits get a leading zero, e.g. 10 gives "0A".
            hex = Integer.toHexString(bb & HEX);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex.toUpperCase(Locale.US));
        }
        return sb.toString();
    }

    /**
     * 将十六进制字符串转换为byte数组|是asHex的逆过程
     *
     * @param inStr 入参
     * @return byte数组
     */
    public static byte[] asBin(String inStr) {
        String str16;
        if (inStr.length() < 1) {
            return new byte[0];
        }
        // Two characters make one byte; an odd trailing character is never read, so "abc" yields
        // one byte.
        byte[] encrypted = new byte[inStr.length() / NUM_TWO];
        int insLen = inStr.length() / NUM_TWO;

        for (int ins = 0; ins < insLen; ins++) {
            int nStart = ins * NUM_TWO;
            str16 = inStr.substring(nStart, nStart + 1);
            int high = Integer.parseInt(str16, HEX_MAX);
            int nLow = ins * NUM_TWO + 1;
            str16 = inStr.substring(nLow, nLow + 1);
            int low = Integer.parseInt(str16, HEX_MAX);
            // Example: "7f" gives high 7 and low 15, so 7*16+15 = 127; "ff" gives 255, which the
            // cast stores as -1. A non-hex character makes Integer.parseInt throw
            // NumberFormatException.
            encrypted[ins] = (byte) (high * HEX_MAX + low);
        }

        return encrypted;
    }

    /**
     * 将byte数组转换为小写十六进制字符串|是asBin的逆过程
     *
     * @param inBuf 要转化的字符数组
     * @return 转化后的字符串
     */
    public static String asHex(byte[] inBuf) {
        StringBuilder strbuf = new StringBuilder(inBuf.length * NUM_TWO);
        String str = "0";

        for (byte bs : inBuf) {
            // Values below 16 print as one digit, so a "0" is put in front; byte 10 becomes "0a".
            if ((bs & INT0XFF) < HEX_MAX) {
                strbuf.append(str);
            }

            strbuf.append(Long.toString(bs & INT0XFF, HEX_MAX));
        }

        return strbuf.toString();
    }


    /**
     * byte 数组转成SecretKey 算法类型 AES
     *
     * @param key byte数组
     * @return 秘钥
     */
    public static SecretKeySpec convertToSecretKey(byte[] key) {
        return new SecretKeySpec(key, KEY_ALGORITHM);
    }
}
